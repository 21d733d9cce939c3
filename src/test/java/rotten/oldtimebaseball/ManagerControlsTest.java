/*
 * Plays whole games through GameDriver to check the in-game manager controls: the offense and
 * defense command lines, the substitution and reliever dialogs, the runner questions, AI advice,
 * crowd noise and voice commands. Each test starts a regular-season game, plays until a chosen
 * button is ready, and sets spinners and radio buttons on the activity. It then presses a command
 * and searches the returned log for the expected line. Helpers at the top wait for turns, answer
 * dialogs on the way and poll for dialogs, so the game's work can finish between UI steps.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerControlsTest {

    /**
     * Preferences are saved before start so the game sees the regular-game type; only the voice
     * test passes true to start.
     */
    private static GameDriver seasonGame(boolean speech) throws Exception {
        GameDriver driver = new GameDriver();
        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.REGULAR_GAME));
        driver.start(speech);
        return driver;
    }

    private static void select(GameDriver driver, int spinner, int position) {
        ((Spinner) driver.activity.findViewById(spinner)).setSelection(position);
    }

    private static void check(GameDriver driver, int button) {
        ((CompoundButton) driver.activity.findViewById(button)).setChecked(true);
    }

    /**
     * Waits for the next command the game asks for, answering runner questions on the way, and
     * returns the log as checkpointed then.
     */
    private static String logAfterTurn(GameDriver driver) throws Exception {
        // A dialog open at a turn is a question that must be answered before the next command
        // prompt; each answer is followed by another wait, and the loop ends only at a turn with
        // no dialog open.
        assertTrue(driver.waitForTurn());
        while (driver.openDialog() != null) {
            driver.answer(driver.openDialog());
            assertTrue(driver.waitForTurn());
        }
        return driver.transcript();
    }

    private static AlertDialog awaitDialog(GameDriver driver) {
        // Idles up to 500 times while no dialog is open, then returns the open dialog, or null if
        // none appeared.
        for (int i = 0; i < 500 && driver.openDialog() == null; i++) {
            driver.idle();
        }
        return driver.openDialog();
    }

    @Test
    public void offenseSendsTheOptionsChosenOnTheView() throws Exception {
        GameDriver driver = seasonGame(false);
        // With bunt ticked, first-base lead at 2, second-base lead at 1 and power location, a take
        // must log "tb112lP".
        driver.playUntil(R.id.batterSwing);
        check(driver, R.id.bunt);
        select(driver, R.id.lead1st, 2);
        select(driver, R.id.lead2nd, 1);
        check(driver, R.id.radioButtonLocationPower);
        driver.command(R.id.batterTake);
        assertTrue(logAfterTurn(driver).contains("Offense >> tb112lP"));

        // This turn sets different values from the first, clearing bunt and setting the third-base
        // lead, and a call must log "p133lg".
        driver.playUntil(R.id.batterSwing);
        ((CheckBox) driver.activity.findViewById(R.id.bunt)).setChecked(false);
        select(driver, R.id.lead1st, 1);
        select(driver, R.id.lead2nd, 0);
        select(driver, R.id.lead3rd, 2);
        check(driver, R.id.radioButtonLocationGround);
        driver.command(R.id.batterCall);
        assertTrue(logAfterTurn(driver).contains("Offense >> p133lg"));

        // Only contact, third lead and first lead are set; the second-base lead is left at 0 from
        // the previous turn, and the swing line "slc" is found by contains.
        driver.playUntil(R.id.batterSwing);
        check(driver, R.id.radioButtonLocationContact);
        select(driver, R.id.lead3rd, 0);
        select(driver, R.id.lead1st, 0);
        driver.command(R.id.batterSwing);
        assertTrue(logAfterTurn(driver).contains("Offense >> slc"));
    }

    @Test
    public void defenseSendsPitchDepthAndHeightAndOffersOnlyLivePlays() throws Exception {
        GameDriver driver = seasonGame(false);
        // Defense turns wait on the strike button.
        driver.playUntil(R.id.strike);
        // A half inning starts with the bases empty: no pick-off, no pitch-out.
        for (int play : new int[] {R.id.p1, R.id.p2, R.id.p3, R.id.pitch_out}) {
            // Each of these four plays must be disabled while no runner is on base.
            assertFalse(driver.enabled(play));
        }
        // Outfield position 1, infield position 2 and high location, pitched with the strike
        // button, must log "sOih".
        select(driver, R.id.outfieldDisposition, 1);
        select(driver, R.id.infieldDisposition, 2);
        check(driver, R.id.radioButtonLocationHigh);
        driver.command(R.id.strike);
        assertTrue(logAfterTurn(driver).contains("Defense >> sOih"));

        // The arrays are parallel: pass p presses buttons[p] with outfield 0, infield 1 and low
        // location, and expects pitches[p] followed by "Ndl", so the break-off button expects
        // "bNdl".
        String[] pitches = {"b", "B", "a"};
        int[] buttons = {R.id.break_off, R.id.break_over, R.id.pitch_away};
        for (int p = 0; p < pitches.length; p++) {
            driver.playUntil(R.id.strike);
            select(driver, R.id.outfieldDisposition, 0);
            select(driver, R.id.infieldDisposition, 1);
            check(driver, R.id.radioButtonLocationLow);
            driver.command(buttons[p]);
            assertTrue(logAfterTurn(driver).contains("Defense >> " + pitches[p] + "Ndl"));
        }

        // An intentional walk puts a runner on first, whom the next pitch can try to pick off.
        driver.playUntil(R.id.strike);
        // Only location and infield are set before the walk; the outfield spinner is left at 0
        // from the loop.
        check(driver, R.id.radioButtonLocationMid);
        select(driver, R.id.infieldDisposition, 0);
        driver.command(R.id.walk);
        assertTrue(logAfterTurn(driver).contains("Defense >> wNnm"));
        driver.playUntil(R.id.strike);
        // Once the walk has put a runner on first, the first pick-off button must be enabled, and
        // its line must end with the same "Nnm" as the walk's, since no setting changed.
        assertTrue(driver.enabled(R.id.p1));
        driver.command(R.id.p1);
        assertTrue(logAfterTurn(driver).contains("Defense >> 1Nnm"));
    }

    /** An entry of a player list, without its number. */
    private static String itemName(AlertDialog dialog, int item) {
        // Keeps the text after the first ") ", so an entry like "3) Name (catching)" gives "Name
        // (catching)".
        String text = dialog.getListView().getAdapter().getItem(item).toString();
        return text.substring(text.indexOf(") ") + 2);
    }

    /** The name in a pitcher's entry, without the place he plays. */
    private static String pitcherName(String entry) {
        // Cuts at the first " (", so "Name (pitching)" becomes "Name"; an entry without it makes
        // substring throw StringIndexOutOfBoundsException.
        return entry.substring(0, entry.indexOf(" ("));
    }

    @Test
    public void relieverAndSubstitutionDialogsSwapPlayers() throws Exception {
        GameDriver driver = seasonGame(false);
        driver.playUntil(R.id.strike);

        // The pitcher and the catcher trade places.
        driver.activity.findViewById(R.id.subSwap).performClick();
        // The removal list must hold ten entries under its title.
        AlertDialog yank = awaitDialog(driver);
        assertEquals("Which player comes out?", String.valueOf(shadowOf(yank).getTitle()));
        assertEquals(10, yank.getListView().getCount());
        driver.answer(yank);
        // answer() takes the first entry, the pitcher; the insert list then offers the others.
        AlertDialog insert = awaitDialog(driver);
        assertEquals("Who goes in?", String.valueOf(shadowOf(insert).getTitle()));
        // Entry 1 of the insert list is kept with its position text, so it can be found after the
        // swap with the position swapped.
        String catcher = itemName(insert, 1);
        shadowOf(insert).clickOnItem(1);
        driver.playUntil(R.id.strike);
        driver.activity.findViewById(R.id.subSwap).performClick();
        yank = awaitDialog(driver);
        // Names carry the position they play.
        assertEquals(catcher.replace("(catching)", "(pitching)"), itemName(yank, 0));
        // Picks the last entry to close the second removal list; the test does not check what that
        // choice does.
        shadowOf(yank).clickOnItem(yank.getListView().getCount() - 1);

        // Cancel leaves the pitcher; each choice brings in a reliever until none is left.
        driver.playUntil(R.id.strike);
        driver.activity.findViewById(R.id.reliever).performClick();
        AlertDialog relief = awaitDialog(driver);
        // The relief list has one entry more than there are relievers, and clicking index
        // relievers picks that last entry, the cancel the comment above describes.
        int relievers = relief.getListView().getCount() - 1;
        shadowOf(relief).clickOnItem(relievers);
        List<String> used = new ArrayList<>();
        for (int change = 0; change < relievers; change++) {
            driver.playUntil(R.id.strike);
            driver.activity.findViewById(R.id.reliever).performClick();
            relief = awaitDialog(driver);
            assertEquals("Who pitches?", String.valueOf(shadowOf(relief).getTitle()));
            // Each change must shorten the list by one: with three relievers, the lists offer 3, 2
            // and then 1 pitchers, each plus the extra entry.
            assertEquals(relievers - change, relief.getListView().getCount() - 1);
            for (int item = 0; item < relievers - change; item++) {
                // No name still offered may be one already brought in.
                assertFalse(used.contains(pitcherName(itemName(relief, item))));
            }
            // The first entry is always the one brought in, and its name is recorded for the later
            // checks.
            used.add(pitcherName(itemName(relief, 0)));
            shadowOf(relief).clickOnItem(0);
        }
        driver.playUntil(R.id.strike);
        driver.activity.findViewById(R.id.reliever).performClick();
        // Polls for a toast rather than a dialog, because with no relievers left the button is
        // expected to show a message.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            driver.idle();
        }
        assertEquals("You're out of options...", ShadowToast.getTextOfLatestToast());
    }

    private static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void runnerDialogsAnswerTheGame() throws Exception {
        List<String> expected = new ArrayList<>();
        int sent = 0;
        int thrown = 0;
        // Plays at most four games and stops early once two extra-base and two throw questions
        // have been answered; the counters carry across games, so Go/Stop and Yes/No keep
        // alternating.
        for (int game = 0; game < 4 && (sent < 2 || thrown < 2); game++) {
            GameDriver driver = seasonGame(false);
            // The loop runs until waitForTurn returns false; an open dialog is a question,
            // otherwise command is called with both the swing and strike ids.
            while (driver.waitForTurn()) {
                AlertDialog dialog = driver.openDialog();
                String question = dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
                if (dialog != null && title(dialog).equals("Extra bases")) {
                    // "Send <name> to second?" or "Send <name> home?": Go, then Stop, in turn.
                    boolean go = sent++ % 2 == 0;
                    // to marks where the runner's name ends: "Send Name to second?" gives base
                    // "second" and expects "Name is going for second!", while "Send Name home?"
                    // gives base "home".
                    int to = question.contains(" to ") ? question.indexOf(" to ") : question.indexOf(" home?");
                    String base = question.substring(question.lastIndexOf(' ') + 1, question.length() - 1);
                    if (go) {
                        expected.add(question.substring("Send ".length(), to) + " is going for " + base + "!");
                    }
                    // The positive button is Go and the negative is Stop; only Go adds an expected
                    // line.
                    dialog.getButton(go ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                } else if (dialog != null && title(dialog).equals("Throw out runner")) {
                    boolean yes = thrown++ % 2 == 0;
                    // Yes expects a line containing " makes the throw!" after some name, and No
                    // expects the unopposed-advance sentence.
                    expected.add(yes ? " makes the throw!" : "The runner advances unopposed.");
                    dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                } else if (dialog != null) {
                    driver.answer(dialog);
                } else {
                    driver.command(R.id.batterSwing, R.id.strike);
                }
            }
            // Every line expected in this game must appear in the first filed log, and the list is
            // cleared before the next game.
            String log = driver.filed().get(0);
            for (String line : expected) {
                assertTrue(line, log.contains(line));
            }
            expected.clear();
        }
        // Fails if four games never produced two questions of each kind.
        assertTrue(sent >= 2 && thrown >= 2);
    }

    /**
     * A button counts as pulsing when it has an animation set; true if any listed button has one.
     */
    private static boolean pulsing(GameDriver driver, int... buttons) {
        for (int id : buttons) {
            if (driver.activity.findViewById(id).getAnimation() != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void adviceSetsTheAIsChoiceAndPulsesItsButton() throws Exception {
        GameDriver driver = seasonGame(false);
        driver.playUntil(R.id.batterSwing);
        driver.activity.findViewById(R.id.AI_advice).performClick();
        // Advice only needs to pulse one of the buttons that could be chosen this turn, and the
        // substitution button counts as one.
        assertTrue(pulsing(driver, R.id.batterSwing, R.id.batterTake, R.id.batterCall, R.id.subSwap));
        driver.command(R.id.batterSwing);

        driver.playUntil(R.id.strike);
        driver.activity.findViewById(R.id.AI_advice).performClick();
        assertTrue(pulsing(driver, R.id.strike, R.id.break_off, R.id.break_over, R.id.pitch_away,
                R.id.walk, R.id.pitch_out, R.id.p1, R.id.p2, R.id.p3, R.id.reliever, R.id.subSwap));
    }

    private static int backgrounds(GameDriver driver) {
        int count = 0;
        for (Object sound : driver.played) {
            // Counts the recorded sounds equal to the background sound's entry.
            count += sound.equals(GameDriver.sound(R.raw.background)) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void crowdCheckBoxStopsAndStartsTheBackground() throws Exception {
        GameDriver driver = seasonGame(false);
        assertTrue(driver.waitForTurn());
        CheckBox crowd = driver.activity.findViewById(R.id.crowdCheckBox);
        assertTrue(crowd.isChecked());
        int before = backgrounds(driver);
        // Two background sounds must have played by the first turn; unticking and reticking the
        // box must store each change in preferences at once and add exactly two more.
        assertEquals(2, before);

        crowd.setChecked(false);
        assertFalse(GameDriver.savedPreferences().crowdNoise);
        crowd.setChecked(true);
        assertTrue(GameDriver.savedPreferences().crowdNoise);
        assertEquals(before + 2, backgrounds(driver));
    }

    /**
     * Finishes each spoken reply off the main thread, as a device's speech engine does, and
     * returns the replies.
     */
    private static List<String> speechEngineFinishesUtterances() {
        // Uses the last TextToSpeech instance Robolectric made, so this must be called after the
        // game has set up speech.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine thread appends while the test thread reads, hence a list safe for that.
        List<String> spoken = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Polls every 2 ms, stores each new spoken text, clears it so it is seen once, and reports
        // the utterance done under the id "error msg"; the same text spoken twice between polls is
        // seen once.
        Thread engine = new Thread(() -> {
            while (true) {
                String text = shadowOf(tts).getLastSpokenText();
                if (text != null) {
                    shadowOf(tts).clearLastSpokenText();
                    spoken.add(text);
                    shadowOf(tts).getUtteranceProgressListener().onDone("error msg");
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the endless loop cannot keep the JVM running after the tests; it stops
        // early only if interrupted.
        engine.setDaemon(true);
        engine.start();
        return spoken;
    }

    private static void hear(String words) {
        Bundle results = new Bundle();
        // Delivers the words as the only recognition result to the newest recognizer, as if speech
        // had been understood.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void voiceCommandsDriveTheGame() throws Exception {
        GameDriver driver = seasonGame(true);
        PlayGameActivity activity = driver.activity;
        driver.playUntil(R.id.batterSwing);

        CheckBox voice = activity.findViewById(R.id.voiceCmdCheckBox);
        voice.setChecked(true);
        // Ticking voice commands must first request RECORD_AUDIO; the box stays ticked once the
        // grant is passed back.
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The request opens the system's permission screen, which answers:
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(voice.isChecked());
        assertNotNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        List<String> spoken = speechEngineFinishesUtterances();

        hear("steal second");
        // "steal second" must set the first-base lead to position 2 and be spoken back as "Steal
        // second".
        assertEquals(2, ((Spinner) activity.findViewById(R.id.lead1st)).getSelectedItemPosition());
        assertTrue(spoken.contains("Steal second"));
        hear("swing");
        // After the spoken swing, taken is called with that button instead of command, and the log
        // must then show "s11lc".
        driver.taken(R.id.batterSwing);
        assertTrue(logAfterTurn(driver).contains("Offense >> s11lc"));

        driver.playUntil(R.id.strike);
        hear("infield in");
        assertEquals(2, ((Spinner) activity.findViewById(R.id.infieldDisposition)).getSelectedItemPosition());
        hear("relief pitcher");
        AlertDialog relief = awaitDialog(driver);
        int relievers = relief.getListView().getCount() - 1;
        // The second relief entry's name is kept; after "two", a later relief list must be one
        // shorter and must not offer that pitcher.
        String second = pitcherName(itemName(relief, 1));
        hear("two");
        driver.answeredElsewhere(relief);
        driver.playUntil(R.id.strike);
        // The fast ball is called "strike": "ball" alone asks for a pitch away.
        hear("strike");
        driver.taken(R.id.strike);
        // Infield position 2 from "infield in" is expected to show in the line "sNim".
        assertTrue(logAfterTurn(driver).contains("Defense >> sNim"));
        driver.playUntil(R.id.strike);
        activity.findViewById(R.id.reliever).performClick();
        relief = awaitDialog(driver);
        assertEquals(relievers - 1, relief.getListView().getCount() - 1);
        for (int item = 0; item < relievers - 1; item++) {
            assertFalse(pitcherName(itemName(relief, item)).equals(second));
        }
        // Picks the last entry to leave this list without a change.
        shadowOf(relief).clickOnItem(relievers - 1);

        driver.playUntil(R.id.strike);
        hear("jazz");
        // An unrecognized word is spoken back followed by "? Try again.".
        assertEquals("jazz? Try again.", spoken.get(spoken.size() - 1));
        // The box must still be ticked after each of the first 30 misses and unticked after the
        // 31st.
        for (int miss = 0; miss < 30; miss++) {
            assertTrue(voice.isChecked());
            hear("jazz");
        }
        assertFalse(voice.isChecked());

        // Refused the microphone, the box unticks.
        voice.setChecked(true);
        // A denied result must untick the box that was just ticked.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(voice.isChecked());
    }
}
