package rotten.oldtimebaseball;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the device and the user while PlayGameActivity runs a game: media files get a
 * duration, text-to-speech is ready when asked, the main looper runs while the game thread waits,
 * dialogs are answered and each command the game asks for is given with the manager's buttons.
 */
class GameDriver {
    /** Every sound the game opened, in order. */
    final List<DataSource> played = new CopyOnWriteArrayList<>();
    /** Every headline shown. */
    final List<String> headlines = new CopyOnWriteArrayList<>();
    /** Titles of the dialogs answered. */
    final List<String> dialogs = new CopyOnWriteArrayList<>();
    ActivityController<PlayGameActivity> controller;
    /** How long the game may go without asking anything, in milliseconds. */
    long stallLimit = 60_000;
    PlayGameActivity activity;
    private AlertDialog answered;

    /** The folder that stands for the transcript bucket. */
    final File bucket;

    GameDriver() throws IOException {
        bucket = Files.createTempDirectory("bucket").toFile();
        System.setProperty("s3.bucket.dir", bucket.getPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // The crowd background loops; it is long enough never to come round in a test.
            return new ShadowMediaPlayer.MediaInfo(source.equals(sound(R.raw.background)) ? 3_600_000 : 200, 0);
        });
    }

    static DataSource sound(int rawId) {
        return DataSource.toDataSource("android.resource://rotten.oldtimebaseball/" + rawId);
    }

    static void savePreferences(UserPreferences prefs) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("preferences.obj", 0))) {
            out.writeObject(prefs);
        }
    }

    static UserPreferences savedPreferences() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(
                RuntimeEnvironment.getApplication().openFileInput("preferences.obj"))) {
            return (UserPreferences) in.readObject();
        }
    }

    static UserPreferences prefs(int gameType) {
        UserPreferences prefs = new UserPreferences();
        prefs.gameType = gameType;
        return prefs;
    }

    /** Opens the game screen; speech tells whether text-to-speech comes up. */
    PlayGameActivity start(boolean speech) {
        // Screens started before this game are no sign of its end.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        controller = Robolectric.buildActivity(PlayGameActivity.class).setup();
        activity = controller.get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        shadowOf(tts).getOnInitListener().onInit(speech ? TextToSpeech.SUCCESS : TextToSpeech.ERROR);
        return activity;
    }

    /** Runs the main looper once and records a headline on show. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView headline = activity.findViewById(R.id.Headline);
        if (headline != null && headline.isShown() && (headlines.isEmpty()
                || !headlines.get(headlines.size() - 1).contentEquals(headline.getText()))) {
            headlines.add(headline.getText().toString());
        }
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    boolean gameOver() {
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    /** A showing dialog not answered yet, or null. */
    AlertDialog openDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog != answered && dialog.isShowing() ? dialog : null;
    }

    /** Answers a player choice with its first entry, a question with yes, a notice with Ok. */
    void answer(AlertDialog dialog) {
        answered = dialog;
        dialogs.add(String.valueOf(shadowOf(dialog).getTitle()));
        if (dialog.getListView() != null) {
            shadowOf(dialog).clickOnItem(0);
        } else if (dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        }
    }

    /** The transcripts filed in the bucket, in no order. */
    List<String> filed() throws IOException {
        List<String> texts = new java.util.ArrayList<>();
        for (File file : bucket.listFiles()) {
            texts.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        return texts;
    }

    /**
     * Clicks the first enabled button of the ones given, and waits for the game to take it: the
     * button goes off, unless the game asks again at once.
     */
    boolean command(int... buttons) {
        for (int id : buttons) {
            if (enabled(id)) {
                activity.findViewById(id).performClick();
                taken(id);
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for the game to take a command given with the button: the button goes off. Tasks run
     * one at a time, so that the button's next request cannot hide that.
     */
    void taken(int button) {
        long end = System.currentTimeMillis() + 2_000;
        while (enabled(button) && !gameOver() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                idle();
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Marks a dialog answered some other way, by voice. */
    void answeredElsewhere(AlertDialog dialog) {
        answered = dialog;
    }

    /** Waits until the game asks for a command or a dialog, or ends; false when it ended. */
    boolean waitForTurn() {
        long deadline = System.currentTimeMillis() + stallLimit;
        while (!gameOver()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("The game stopped moving");
            }
            idle();
            if (openDialog() != null || enabled(R.id.batterSwing) || enabled(R.id.strike)) {
                return true;
            }
        }
        return false;
    }

    boolean enabled(int id) {
        return activity.findViewById(id) != null && activity.findViewById(id).isEnabled();
    }

    /**
     * Plays on with swings and fast balls, answering dialogs, until the given button is live.
     */
    void playUntil(int button) {
        while (!enabled(button) || openDialog() != null) {
            assertTrue("the game ended", waitForTurn());
            if (openDialog() != null) {
                answer(openDialog());
            } else if (!enabled(button)) {
                command(R.id.batterSwing, R.id.strike);
            }
        }
    }

    /** The game's log as last checkpointed. */
    String transcript() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(activity.openFileInput("transcript.obj"))) {
            in.readObject();
            return in.readObject().toString();
        }
    }

    /** Plays on with swings and fast balls, answering every dialog, until the game ends. */
    void playToEnd() {
        while (waitForTurn()) {
            AlertDialog dialog = openDialog();
            if (dialog != null) {
                answer(dialog);
            } else {
                command(R.id.batterSwing, R.id.strike);
            }
        }
    }
}
