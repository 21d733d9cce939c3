/*
 * Checks under Robolectric that each generated view binding inflates with every public view field
 * filled, can attach to a parent, and names the missing view when bind fails; a second test calls
 * the okio helper functions and checks what they return.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.NoSuchFileException;

import okio.NioSystemFileSystemApiModelOutline0Kt;
import rotten.oldtimebaseball.databinding.AboutBinding;
import rotten.oldtimebaseball.databinding.EndOfSeasonBinding;
import rotten.oldtimebaseball.databinding.MainMenuBinding;
import rotten.oldtimebaseball.databinding.MainviewBinding;
import rotten.oldtimebaseball.databinding.OtherOptionsBinding;
import rotten.oldtimebaseball.databinding.StandingsBinding;
import rotten.oldtimebaseball.databinding.TeamViewBinding;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /**
     * Only instance fields are checked; these are the bound views, so a null one means the layout
     * lacks that id.
     */
    private static void bound(ViewBinding binding) throws Exception {
        assertNotNull(binding.getRoot());
        for (Field field : binding.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertNotNull(field.getName(), field.get(binding));
            }
        }
    }

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        // A set-up MainActivity supplies an inflater with the app's context and theme.
        LayoutInflater inflater = Robolectric.buildActivity(MainActivity.class).setup().get().getLayoutInflater();
        bound(AboutBinding.inflate(inflater));
        bound(EndOfSeasonBinding.inflate(inflater));
        bound(MainMenuBinding.inflate(inflater));
        bound(MainviewBinding.inflate(inflater));
        bound(OtherOptionsBinding.inflate(inflater));
        bound(StandingsBinding.inflate(inflater));
        bound(TeamViewBinding.inflate(inflater));

        ViewGroup parent = new FrameLayout(inflater.getContext());
        // With attachToParent true the root is added to the given parent.
        MainMenuBinding attached = MainMenuBinding.inflate(inflater, parent, true);
        assertSame(parent, attached.getRoot().getParent());

        // A layout without one of the views is named in the failure.
        ViewGroup menu = MainMenuBinding.inflate(inflater).getRoot();
        // Removing PlayGame from an otherwise complete menu layout makes bind throw a
        // NullPointerException naming the full resource id.
        menu.removeView(menu.findViewById(R.id.PlayGame));
        try {
            MainMenuBinding.bind(menu);
            fail("bound without PlayGame");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: rotten.oldtimebaseball:id/PlayGame", e.getMessage());
        }
    }

    @Test
    public void kotlinHelpersAnswer() {
        // Only checked for a non-null result.
        assertNotNull(NioSystemFileSystemApiModelOutline0Kt.createCloseGuard());
        ClassValue<String> names = new ClassValue<String>() {
            @Override
            protected String computeValue(Class<?> type) {
                return type.getSimpleName();
            }
        };
        // getFromCache returns the ClassValue's value for the class, here the simple name String.
        assertEquals("String", NioSystemFileSystemApiModelOutline0Kt.getFromCache(names, String.class));
        // The three arguments come back as file, other file and reason.
        NoSuchFileException missing = NioSystemFileSystemApiModelOutline0Kt.newNoSuchFileException("a", "b", "gone");
        assertEquals("a", missing.getFile());
        assertEquals("b", missing.getOtherFile());
        assertEquals("gone", missing.getReason());
        // Null other file and reason still keep the file.
        assertEquals("c", NioSystemFileSystemApiModelOutline0Kt.newFileSystemException("c", null, null).getFile());
        // These two are only required not to throw.
        NioSystemFileSystemApiModelOutline0Kt.doNothing();
        NioSystemFileSystemApiModelOutline0Kt.doNothingInternal();
    }
}
