/*
 * Builds MainActivity, makes it visible, draws its whole window into a bitmap the size of the
 * window, and writes that bitmap out as a PNG. It then walks the view tree and prints the text of
 * each view, so the menu can be checked without a device.
 */
package rotten.oldtimebaseball;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README.md): opens the main menu under Robolectric, writes the screen to
 * target/main_menu.png and prints the texts on it. Surefire's name patterns leave it out of the
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // visible() attaches and lays out the window, and without it the decor view would have
        // zero size and createBitmap would throw.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View screen = menu.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main_menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen);
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order: shown TextViews, buttons included, print their text, and
     * hidden ones print nothing. A Spinner prints its selected item instead of its children, and
     * it is tested before ViewGroup because a Spinner is also a ViewGroup.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof android.widget.Spinner) {
            System.out.println(((android.widget.Spinner) view).getSelectedItem());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
