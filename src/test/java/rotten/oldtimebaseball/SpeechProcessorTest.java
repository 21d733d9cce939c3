/*
 * Feeds recognition results straight to SpeechProcessor through the latest shadow SpeechRecognizer
 * and checks the command code each phrase maps to. Each request (offense, defense, choice or
 * yes/no) chooses which set of words is matched, and the processor reports every result to its
 * callback as a code and the text it matched. The cases with two meanings show the order of the
 * word tests: the first test that matches wins. Choice and yes/no requests also clear the Signal
 * they were given when they are answered.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechProcessorTest {
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    /**
     * Collects every reported code and text in arrival order, and the helpers below read the
     * latest entry.
     */
    private final SpeechProcessor speech = new SpeechProcessor((code, words) -> {
        codes.add(code);
        texts.add(words);
    }, RuntimeEnvironment.getApplication(), "rotten.oldtimebaseball");

    /**
     * Wraps the candidates in a single result bundle and returns the last code reported. A request
     * must come first so that a recognizer exists to trigger.
     */
    private int hear(String... candidates) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(candidates)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        return codes.get(codes.size() - 1);
    }

    /**
     * Takes alternating phrase and code pairs, such as "Swing" then SWING, and the phrase doubles
     * as the failure message.
     */
    private void expect(Object... wordsAndCodes) {
        for (int i = 0; i < wordsAndCodes.length; i += 2) {
            assertEquals((String) wordsAndCodes[i], (int) (Integer) wordsAndCodes[i + 1], hear((String) wordsAndCodes[i]));
        }
    }

    @Test
    public void offenseWords() {
        speech.requestOffense(true);
        expect("Swing", SpeechProcessor.SWING, "take", SpeechProcessor.TAKE,
                "batter's call", SpeechProcessor.BATTER_CHOOSE, "bunt", SpeechProcessor.BUNT,
                "no bunt", SpeechProcessor.NO_BUNT, "hug first", SpeechProcessor.HUG_FIRST,
                "lead second", SpeechProcessor.LEAD_SECOND, "hug three", SpeechProcessor.HUG_THIRD,
                "steal second", SpeechProcessor.STEAL_SECOND, "steal third", SpeechProcessor.STEAL_THIRD,
                "steal home", SpeechProcessor.STEAL_HOME,
                "bat left", SpeechProcessor.BAT_LEFT_HANDED, "sub", SpeechProcessor.SUB_SWAP,
                // Earlier tests win: anything with "ing" swings, "ri" bats right before a lead.
                "bring it", SpeechProcessor.SWING, "lead right", SpeechProcessor.BAT_RIGHT_HANDED,
                "jazz", SpeechProcessor.NO_COMMAND);
    }

    @Test
    public void defenseWords() {
        speech.requestDefense(true);
        expect("strike", SpeechProcessor.FAST_BALL, "over", SpeechProcessor.BREAK_OVER,
                "off", SpeechProcessor.BREAK_OFF, "ball", SpeechProcessor.BALL,
                "high", SpeechProcessor.PITCH_HIGH, "low", SpeechProcessor.PITCH_LOW,
                "middle", SpeechProcessor.PITCH_MID, "pitch out", SpeechProcessor.PITCH_OUT,
                "first", SpeechProcessor.PICK_FIRST, "second", SpeechProcessor.PICK_SECOND,
                "third", SpeechProcessor.PICK_THIRD, "walk", SpeechProcessor.WALK,
                "relief", SpeechProcessor.RELIEVER, "swap", SpeechProcessor.SUB_SWAP,
                "normal", SpeechProcessor.OUTFIELD_NORMAL, "shallow", SpeechProcessor.OUTFIELD_SHALLOW,
                "infield base", SpeechProcessor.INFIELD_NORMAL, "infield in", SpeechProcessor.INFIELD_IN,
                "double play", SpeechProcessor.INFIELD_DP,
                // "fast ball" holds "all", the pitch away; "reliever" holds "ver", the ball over.
                "fast ball", SpeechProcessor.BALL, "reliever", SpeechProcessor.BREAK_OVER);
    }

    @Test
    public void choicesAndAnswersClearTheirSignal() {
        Signal choice = new Signal();
        choice.set();
        // Fourteen choices are offered, so any number up to fourteen may be heard.
        speech.requestChoiceDecision(14, choice, true);
        // Lower numbers are tried first: "fourteen" holds "four".
        expect("fourteen", SpeechProcessor.CHOICE_FOUR);
        // The match has already cleared the signal, so this returns at once.
        choice.wait_for_clear();
        assertEquals(SpeechProcessor.CHOICE_FOUR, speech.getChoiceResult());

        speech.requestChoiceDecision(3, new Signal(), true);
        // Only three choices are offered, so "four" is out of range and gives NO_COMMAND, while
        // the digit "2" is understood as two.
        expect("four", SpeechProcessor.NO_COMMAND, "2", SpeechProcessor.CHOICE_TWO);
        speech.requestChoiceDecision(3, new Signal(), true);
        expect("cancel", SpeechProcessor.CHOICE_CANCEL);

        Signal answer = new Signal();
        answer.set();
        speech.requestBinaryDecision(answer, true);
        // Negation is tested first.
        expect("no go", SpeechProcessor.NO);
        answer.wait_for_clear();
        assertEquals(SpeechProcessor.NO, speech.getBinaryResult());
        speech.requestBinaryDecision(new Signal(), true);
        // A phrase with neither negation nor assent gives NO_COMMAND, and the request stays open
        // for the next phrase.
        expect("maybe", SpeechProcessor.NO_COMMAND, "go", SpeechProcessor.YES);

        // An answered question is not asked again when the screen pauses and resumes.
        SpeechRecognizer answered = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        speech.pause();
        speech.resume();
        assertSame(answered, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void firstCandidateThatMeansSomethingWinsAndMissesReportWhatWasHeard() {
        speech.requestOffense(true);
        // Candidates are tried in order: "jazz" matches nothing, "take" matches, and "swing" is
        // never tried. The text reported is the candidate that matched.
        assertEquals(SpeechProcessor.TAKE, hear("jazz", "take", "swing"));
        assertEquals("take", texts.get(0));
        // When nothing matches, the first candidate is reported as what was heard.
        assertEquals(SpeechProcessor.NO_COMMAND, hear("jazz", "blues"));
        assertEquals("jazz", texts.get(1));

        // After a cancel nothing more is reported.
        speech.cancelRequest();
        int heard = codes.size();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("swing")));
        // onResults is called directly because the recognizer has been destroyed; no code may
        // reach the callback.
        speech.onResults(results);
        assertEquals(heard, codes.size());
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }
}
