/*
 * Turns Android speech-recognizer results into integer command codes for a WordActor. A caller
 * picks what kind of word is expected with requestOffense, requestDefense, requestBinaryDecision
 * or requestChoiceDecision; with requestNow the recognizer starts at once, otherwise
 * reissueRequest queues it for resume(). onResults lowercases each candidate and interprets it in
 * receiveWord according to the stored request kind, and the first match goes to
 * listener.injectVoiceCommand. Yes/no and numbered-choice requests also clear the caller's Signal
 * so a waiting thread can read getBinaryResult or getChoiceResult. pause and cancelRequest destroy
 * the recognizer and set it to null, which makes later callbacks return without acting.
 */
package rotten.oldtimebaseball;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Class to handle speech commands
 */
public class SpeechProcessor implements RecognitionListener {
    /**
     * codes returned for individual spoken commands
     */
    public static final int NO_COMMAND = -1;
    /**
     * CHOICE_ONE through CHOICE_FIFTEEN are consecutive (28 to 42), so choice k has code
     * CHOICE_ONE + k - 1, e.g. 3 gives 30, CHOICE_THREE.
     */
    public static final int SWING = 0;
    public static final int TAKE = 1;
    public static final int BUNT = 2;
    public static final int HUG_FIRST = 3;
    public static final int HUG_SECOND = 4;
    public static final int HUG_THIRD = 5;
    public static final int LEAD_FIRST = 6;
    public static final int LEAD_SECOND = 7;
    public static final int LEAD_THIRD = 8;
    public static final int STEAL_SECOND = 9;
    public static final int STEAL_THIRD = 10;
    public static final int STEAL_HOME = 11;
    public static final int BATTER_CHOOSE = 12;
    public static final int FAST_BALL = 13;
    public static final int BREAK_OFF = 14;
    public static final int BREAK_OVER = 15;
    public static final int BALL = 16;
    public static final int WALK = 17;
    public static final int PICK_FIRST = 18;
    public static final int PICK_SECOND = 19;
    public static final int PICK_THIRD = 20;
    public static final int PITCH_OUT = 21;
    public static final int NO_BUNT = 22;
    public static final int NO = 23;
    public static final int YES = 24;
    public static final int BAT_LEFT_HANDED = 25;
    public static final int BAT_RIGHT_HANDED = 26;
    public static final int RELIEVER = 27;
    public static final int CHOICE_ONE = 28;
    public static final int CHOICE_TWO = 29;
    public static final int CHOICE_THREE = 30;
    public static final int CHOICE_FOUR = 31;
    public static final int CHOICE_FIVE = 32;
    public static final int CHOICE_SIX = 33;
    public static final int CHOICE_SEVEN = 34;
    public static final int CHOICE_EIGHT = 35;
    public static final int CHOICE_NINE = 36;
    public static final int CHOICE_TEN = 37;
    public static final int CHOICE_ELEVEN = 38;
    public static final int CHOICE_TWELVE = 39;
    public static final int CHOICE_THIRTEEN = 40;
    public static final int CHOICE_FOURTEEN = 41;
    public static final int CHOICE_FIFTEEN = 42;
    public static final int SUB_SWAP = 43;
    public static final int OUTFIELD_NORMAL = 44;
    public static final int OUTFIELD_SHALLOW = 45;
    public static final int INFIELD_NORMAL = 46;
    public static final int INFIELD_DP = 47;
    public static final int INFIELD_IN = 48;
    public static final int PITCH_HIGH = 49;
    public static final int PITCH_LOW = 50;
    public static final int PITCH_MID = 51;
    public static final int CHOICE_CANCEL = 52;

    /**
     * the codes for the types of requests
     */
    public static final int OFFENSE_REQUEST = 1;
    /**
     * The request field starts at 0, which is BOOLEAN_REQUEST; cancelRequest sets it to NO_COMMAND
     * (-1), which matches none of these, so receiveWord handles it in the final defensive branch.
     */
    public static final int DEFENSE_REQUEST = 2;
    public static final int CHOICE_REQUEST = 3;
    public static final int BOOLEAN_REQUEST = 0;

    private final Context context;
    private final String pkgName;
    /**
     * Null whenever nothing is listening: before the first request, after pause and after
     * cancelRequest. The callbacks use null as "canceled".
     */
    private SpeechRecognizer recognizer;
    private final WordActor listener;

    private int request;
    /**
     * Holds the caller's signal only while a yes/no or choice request is unanswered; receiveWord
     * clears and drops it on a match, and pause reads it to decide whether to reissue.
     */
    private Signal cmd_sig = null;
    private int choiceResult= NO_COMMAND;
    private int maxChoice = 0;
    private int binaryResult = NO_COMMAND;
    /**
     * Reset by startListening and set by onReadyForSpeech; onError uses it to ignore a no-match
     * raised before the recognizer was ready.
     */
    private boolean readyForSpeech = false;
    /**
     * True when a request has been recorded but not started; resume() starts it once and clears
     * the flag.
     */
    private boolean reissueRequest = false;

    /**
     * Initializer for the speech processor
     * @param w the class to return the word found by the voice recognizer
     * @param c the context to use for the voice request popup
     * @param pkg name of the package that owns the context
     */
    SpeechProcessor(WordActor w, Context c, String pkg) {
        listener = w;
        context = c;
        pkgName = pkg;
    }

    /**
     * The matchers below test loose substrings so that near-miss transcriptions still match; since
     * patterns overlap, the order of tests in receiveWord decides the result.
     */
    private boolean containsCancel(final String w) {
        return w.contains("can");
    }

    private boolean containsReliever(final String w) {
        return w.contains("rel");
    }

    private boolean containsIn(final String w) {
        return w.contains("in");
    }

    private boolean containsBase(final String w) {
        return w.contains("base");
    }

    private boolean containsDoublePlay(final String w) {
        return w.contains("double") || w.contains("dp");
    }

    private boolean containsAssert(final String w) {
        return w.contains("yes") || w.contains("go");
    }

    private boolean containsNegate(final String w) {
        return w.contains("stop") || w.contains("no");
    }

    private boolean containsSub(final String w) {
        return w.contains("sub") || w.contains("swap");
    }

    private boolean containsSwing(final String w) {
        return w.startsWith("swi") || w.contains("ing");
    }

    private boolean containsShallow(final String w) { return w.startsWith("shall"); }

    private boolean containsNormal(final String w) { return w.startsWith("norm"); }
    private boolean containsTake(final String w) {
        return (w.startsWith("ta") || w.contains("ake"));
    }

    private boolean containsBreakOff(final String w) {
        return w.contains("off");
    }

    private boolean containsBreakOver(final String w) {
        return w.contains("ver") || w.startsWith("ov");
    }

    private boolean containsBunt(final String w) {
        return (w.startsWith("bu")) && !w.contains("no");
    }

    private boolean containsNoBunt(final String w) {
        return w.contains("no") && w.contains("bu");
    }

    private boolean containsPitchOut(final String w) {
        return w.contains("out");
    }

    private boolean containsAway(final String w) {
        return w.startsWith("ba") || w.contains("all");
    }

    private boolean containsFastBall(final String w) {
        return w.startsWith("str") || w.contains("ike");
    }

    private boolean containsWalk(final String w) {
        return w.startsWith("w") || w.contains("alk");
    }

    private boolean startsWithHug(final String w) {
        return w.startsWith("hu") || w.contains("ug");
    }

    private boolean startsWithLead(final String w) { return w.startsWith("le") || w.contains("ead"); }

    private boolean startsWithSteal(final String w) {
        return w.startsWith("st") || w.contains("eal") || w.contains("eel");
    }

    private boolean containsFirst(final String w) { return w.contains("first") || w.equals("1") || w.contains("one"); }

    private boolean containsSecond(final String w) {
        return w.contains("second") || w.equals("2") || w.equals("ii") || w.contains("to") || w.contains("two");
    }

    private boolean containsThird(final String w) {
        return w.contains("third") || w.contains("three") || w.equals("3") || w.contains("iii");
    }

    private boolean containsFourth(final String w) {
        return w.contains("four") || w.equals("4") || w.equals("for");
    }

    private boolean containsFifth(final String w) {
        return w.contains("five") || w.contains("fifth") || w.equals("5");
    }

    private boolean containsSixth(final String w) {
        return w.contains("six") || w.equals("6");
    }

    private boolean containsSeven(final String w) {
        return w.contains("seven") || w.equals("7");
    }

    private boolean containsEight(final String w) {
        return w.contains("eight") || w.contains("ate") || w.equals("8");
    }

    private boolean containsNine(final String w) {
        return w.contains("nine") || w.equals("9");
    }

    private boolean containsTen(final String w) {
        return w.contains("ten") || w.equals("10");
    }

    private boolean containsEleven(final String w) {
        return w.contains("eleven") || w.equals("11");
    }

    private boolean containsTwelve(final String w) {
        return w.contains("twelve") || w.equals("12");
    }

    private boolean containsThirteen(final String w) {
        return w.contains("thirteen") || w.equals("13");
    }

    private boolean containsFourteen(final String w) {
        return w.contains("fourteen") || w.equals("14");
    }

    private boolean containsFifteen(final String w) {
        return w.contains("fifteen") || w.equals("15");
    }

    private boolean containsHome(final String w) {
        return w.contains("ho") || w.contains("ome");
    }

    private boolean containsBatterCall(final String w) {
        return w.contains("call") || w.contains("all");
    }

    private boolean containsLeft(final String w) {
        return w.contains("left");
    }

    private boolean containsRight(final String w) {
        return w.contains("ri");
    }

    /**
     * "third" contains "hi", so it is excluded here; "pick third" then reaches containsThird and
     * gives PICK_THIRD instead of PITCH_HIGH.
     */
    private boolean containsHigh(final String w) { return w.contains("hi") && !w.contains("third"); }

    private boolean containsLow(final String w) { return w.contains("lo"); }

    private boolean containsMid(final String w) { return w.contains("mid"); }

    private int receiveWord(String wrd) {
        // Matching is case-insensitive because every candidate is lowercased before the tests.
        wrd = wrd.toLowerCase();

        if (request == BOOLEAN_REQUEST) {
            // Negation is tested first, so a phrase holding both "no" and "go" gives NO; any word
            // containing "no", such as "not", does as well.
            if (containsNegate(wrd)) {
                binaryResult = NO;
                cmd_sig.clear();
                cmd_sig = null;
                return NO;
            }

            else if (containsAssert(wrd)) {
                binaryResult = YES;
                cmd_sig.clear();
                cmd_sig = null;
                return YES;
            }

            return NO_COMMAND;
        }

        if (request == CHOICE_REQUEST) {
            choiceResult = NO_COMMAND;

            // Numbers are tried in ascending order, each gated by maxChoice. E.g. with maxChoice
            // 2, "three" fails one and two, skips the rest, is not "can…", and stays NO_COMMAND.
            if ((maxChoice >= 1) && containsFirst(wrd)) {
                choiceResult = CHOICE_ONE;
            }

            else if ((maxChoice >= 2) && containsSecond(wrd)) {
                choiceResult = CHOICE_TWO;
            }

            else if ((maxChoice >= 3) && containsThird(wrd)) {
                choiceResult = CHOICE_THREE;
            }

            else if ((maxChoice >= 4) && containsFourth(wrd)) {
                choiceResult = CHOICE_FOUR;
            }

            else if ((maxChoice >= 5) && containsFifth(wrd)) {
                choiceResult = CHOICE_FIVE;
            }

            else if ((maxChoice >= 6) && containsSixth(wrd)) {
                choiceResult = CHOICE_SIX;
            }

            else if ((maxChoice >= 7) && containsSeven(wrd)) {
                choiceResult = CHOICE_SEVEN;
            }

            else if ((maxChoice >= 8) && containsEight(wrd)) {
                choiceResult = CHOICE_EIGHT;
            }

            else if ((maxChoice >= 9) && containsNine(wrd)) {
                choiceResult = CHOICE_NINE;
            }

            else if ((maxChoice >= 10) && containsTen(wrd)) {
                choiceResult = CHOICE_TEN;
            }

            else if ((maxChoice >= 11) && containsEleven(wrd)) {
                choiceResult = CHOICE_ELEVEN;
            }

            else if ((maxChoice >= 12) && containsTwelve(wrd)) {
                choiceResult = CHOICE_TWELVE;
            }

            else if ((maxChoice >= 13) && containsThirteen(wrd)) {
                choiceResult = CHOICE_THIRTEEN;
            }

            else if ((maxChoice >= 14) && containsFourteen(wrd)) {
                choiceResult = CHOICE_FOURTEEN;
            }

            else if ((maxChoice >= 15) && containsFifteen(wrd)) {
                choiceResult = CHOICE_FIFTEEN;
            }

            else if (containsCancel(wrd)) {
                choiceResult = CHOICE_CANCEL;
            }

            // Only a recognized choice or cancel releases the caller; on NO_COMMAND cmd_sig stays
            // set, so the caller keeps waiting and pause will still reissue the request.
            if (choiceResult != NO_COMMAND) {
                cmd_sig.clear();
                cmd_sig = null;
            }

            return choiceResult;
        }

        else if (request == OFFENSE_REQUEST) {
            // Offensive and defensive codes go back only through onResults to the listener; they
            // never touch cmd_sig. E.g. "steal home" fails every earlier test, fails steal-second
            // and steal-third, and matches "ho", giving STEAL_HOME.
            if (containsSwing(wrd)) {
                return SWING;
            }

            else if (containsLeft(wrd)) {
                return BAT_LEFT_HANDED;
            }

            else if (containsRight(wrd)) {
                return BAT_RIGHT_HANDED;
            }

            else if (containsTake(wrd)) {
                return TAKE;
            }

            else if (containsBatterCall(wrd)) {
                return BATTER_CHOOSE;
            }

            else if (startsWithHug(wrd) && containsFirst(wrd)) {
                return HUG_FIRST;
            }

            else if (startsWithHug(wrd) && containsSecond(wrd)) {
                return HUG_SECOND;
            }

            else if (startsWithHug(wrd) && containsThird(wrd)) {
                return HUG_THIRD;
            }

            else if (startsWithLead(wrd) && containsFirst(wrd)) {
                return LEAD_FIRST;
            }

            else if (startsWithLead(wrd) && containsSecond(wrd)) {
                return LEAD_SECOND;
            }

            else if (startsWithLead(wrd) && containsThird(wrd)) {
                return LEAD_THIRD;
            }

            else if (startsWithSteal(wrd) && containsSecond(wrd)) {
                return STEAL_SECOND;
            }

            else if (startsWithSteal(wrd) && containsThird(wrd)) {
                return STEAL_THIRD;
            }

            else if (startsWithSteal(wrd) && containsHome(wrd)) {
                return STEAL_HOME;
            }

            else if (containsBunt(wrd)) {
                return BUNT;
            }

            else if (containsNoBunt(wrd)) {
                return NO_BUNT;
            }

            else if (containsSub(wrd)) {
                return SUB_SWAP;
            }
        }

        else {
            if (containsFastBall(wrd)) {
                return FAST_BALL;
            }

            else if (containsBreakOver(wrd)) {
                return BREAK_OVER;
            }

            else if (containsBreakOff(wrd)) {
                return BREAK_OFF;
            }

            // "shallow" holds "all", so it is tested before the pitch away.
            else if (containsShallow(wrd)) {
                return OUTFIELD_SHALLOW;
            }

            else if (containsAway(wrd)) {
                return BALL;
            }

            else if (containsHigh(wrd)) {
                return PITCH_HIGH;
            }

            else if (containsLow(wrd)) {
                return PITCH_LOW;
            }

            else if (containsMid(wrd)) {
                return PITCH_MID;
            }

            else if (containsPitchOut(wrd)) {
                return PITCH_OUT;
            }

            else if (containsFirst(wrd)) {
                return PICK_FIRST;
            }

            else if (containsSecond(wrd)) {
                return PICK_SECOND;
            }

            else if (containsThird(wrd)) {
                return PICK_THIRD;
            }

            else if (containsWalk(wrd)) {
                return WALK;
            }

            else if (containsReliever(wrd)) {
                return RELIEVER;
            }

            else if (containsSub(wrd)) {
                return SUB_SWAP;
            }

            else if (containsNormal(wrd)) {
                return OUTFIELD_NORMAL;
            }

            else if (containsBase(wrd)) {
                return INFIELD_NORMAL;
            }

            else if (containsIn(wrd)) {
                return INFIELD_IN;
            }

            else if (containsDoublePlay(wrd)) {
                return INFIELD_DP;
            }
        }

        // Reached when an offensive or defensive phrase matched none of the tests.
        return NO_COMMAND;
    }

    public void onBeginningOfSpeech() {

    }

    public void onBufferReceived(byte[] buffer) {
    }

    public void onEndOfSpeech() {

    }

    /**
     * Synchronized with onResults, pause and cancelRequest so the null check sees a consistent
     * recognizer.
     */
    public synchronized void onError(int error) {
        // If recognizer is null, then we were canceled.  Ignore that error
        if (recognizer == null) {
            return;
        }

        String msg;

        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                msg = "Audio error";
                break;

            case SpeechRecognizer.ERROR_CLIENT:
                msg = "Client error";
                break;

            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                msg = "Insufficient permissions";
                break;

            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
                msg = "Language not supported";
                break;

            case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                msg = "Language model unavailable";
                break;

            case SpeechRecognizer.ERROR_NETWORK:
                msg = "Network error";
                break;

            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                msg = "Network timeout error";
                break;

            case SpeechRecognizer.ERROR_NO_MATCH:
                // A no-match reported before onReadyForSpeech is dropped silently instead of being
                // sent to the listener.
                if (!readyForSpeech) {
                    return;
                }

                msg = "No match";
                break;

            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                msg = "Recognizer busy";
                break;

            case SpeechRecognizer.ERROR_SERVER:
                msg = "Server error";
                break;

            case SpeechRecognizer.ERROR_SERVER_DISCONNECTED:
                msg = "Cannot reach server";
                break;

            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                msg = "Speech timeout";
                break;

            case SpeechRecognizer.ERROR_TOO_MANY_REQUESTS:
                msg = "Too many speech recognition requests";
                break;

            default:
                msg = "Unknown error";
                break;
        }

        // Every reported error reaches the listener as NO_COMMAND with a readable message.
        listener.injectVoiceCommand(NO_COMMAND, msg);
    }

    public void onEvent(int eventType, Bundle params) {
    }

    public void onPartialResults(Bundle partialResults) {
    }

    public void onReadyForSpeech(Bundle params) {
        readyForSpeech = true;
    }

    public void onRmsChanged(float rmsdB) {
    }

    public synchronized void onResults(Bundle results) {
        // If recognizer is null, then we were canceled.  Ignore the results
        if (recognizer == null) {
            return;
        }

        // Up to 20 alternative transcriptions, as requested by EXTRA_MAX_RESULTS in
        // startListening.
        final ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);

        if ((texts != null) && !texts.isEmpty()) {
            // Alternatives are tried in the recognizer's order and the first that yields a code
            // wins. E.g. in an offensive request, ["hog first", "hug first"] skips the first and
            // returns HUG_FIRST.
            for (String s : texts) {
                int code = receiveWord(s);

                if (code != NO_COMMAND) {
                    listener.injectVoiceCommand(code, s);
                    return;
                }
            }

            // With no match, the top alternative is passed with NO_COMMAND so the listener gets
            // the heard text.
            listener.injectVoiceCommand(NO_COMMAND, texts.get(0));
        }

        else {
            // A null or empty result list is reported the same way as a client error.
            onError(SpeechRecognizer.ERROR_CLIENT);
        }
    }

    /**
     * Pause listening for speech commands
     */
    public synchronized void pause() {
        // A live recognizer is destroyed and its request, unless already answered, is marked for
        // resume(). With no live recognizer, any queued request is dropped, so a second pause
        // before resume leaves nothing to restart.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
            // The request kind and maxChoice are left unchanged, so the listen that resume()
            // starts interprets words the same way.
            reissueRequest = cmd_sig != null || request == OFFENSE_REQUEST || request == DEFENSE_REQUEST;
        }

        else {
            reissueRequest = false;
        }
    }

    /**
     * Resume listening for speech commands
     */
    public synchronized void resume() {
        if (reissueRequest) {
            reissueRequest = false;
            // pause set recognizer to null, so requestWord builds a fresh one here.
            requestWord();
        }
    }

    /**
     * Cancel the current speech request
     */
    public synchronized void cancelRequest() {
        if (recognizer != null) {
            recognizer.destroy();
        }

        // The signal is dropped without being cleared, so a thread blocked in wait_for_clear on it
        // is not released by this call.
        cmd_sig = null;
        recognizer = null;
        reissueRequest = false;
        request = NO_COMMAND;
        binaryResult = NO_COMMAND;
        choiceResult = NO_COMMAND;
    }

    /**
     * Request a word that can be either one of two values
     * @param s Signal to clear when request is completed
     * @param requestNow If true, execute request now; otherwise queue for future execution
     */
    public void requestBinaryDecision(Signal s, boolean requestNow) {
        // Signal.clear only notifies when the signal is set, and wait_for_clear returns at once
        // when it is not, so the caller must set() it before waiting. The result is read with
        // getBinaryResult after the wait returns.
        cmd_sig = s;
        request = BOOLEAN_REQUEST;
        binaryResult = NO_COMMAND;
        // When requestNow is false, nothing listens until resume() sees this flag.
        reissueRequest = !requestNow;

        if (requestNow) {
            requestWord();
        }
    }

    /**
     * Speech request to choose from one of a set of words associated with a number >= 1
     * @param n The maximum number (starting from 1) for which the command will be identified
     * @param s Signal to clear when request is completed
     * @param requestNow If true, execute request now; otherwise queue for future execution
     */
    public void requestChoiceDecision(int n, Signal s, boolean requestNow) {
        cmd_sig = s;
        request = CHOICE_REQUEST;
        choiceResult = NO_COMMAND;
        // Limits which numbers receiveWord accepts, e.g. n = 3 accepts one to three or cancel.
        maxChoice = n;
        reissueRequest = !requestNow;

        if (requestNow) {
            requestWord();
        }
    }

    /**
     * Method to get the results from a speech request to choose a number >= 1
     * @return The command selected or NO_COMMAND if none found
     */
    public int getChoiceResult() {
        return choiceResult;
    }

    /**
     * Method to get the results from a speech request with two possible results
     * @return The command selected or NO_COMMAND if none found
     */
    public int getBinaryResult() {
        return binaryResult;
    }

    /**
     * Start listening for a voice command
     */
    private void startListening() {
        Intent listenIntent;

        // Cleared before each start so a no-match from this attempt is ignored until the
        // recognizer reports ready.
        readyForSpeech = false;
        listenIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        listenIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        listenIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        listenIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,20);
        listenIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, pkgName);
        // Registered on every start, so a recognizer freshly created in requestWord reports back
        // here.
        recognizer.setRecognitionListener(this);
        recognizer.startListening(listenIntent);
    }

    /**
     * Request a spoken command on the SpeechRecognizer display
     */
    private synchronized void requestWord() {
        // Created lazily and reused across requests until pause or cancelRequest destroys it.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        }

        startListening();
    }

    /**
     * Request the next spoken command expected for an offensive play
     * @param requestNow If true, execute request now; otherwise queue for future execution
     */
    public synchronized void requestOffense(boolean requestNow) {
        request = OFFENSE_REQUEST;
        reissueRequest = !requestNow;

        if (requestNow) {
            requestWord();
        }
    }

    /**
     * Request the next spoken command expected for a defensive play
     * @param requestNow If true, execute request now; otherwise queue for future execution
     */
    public synchronized void requestDefense(boolean requestNow) {
        request = DEFENSE_REQUEST;
        reissueRequest = !requestNow;

        if (requestNow) {
            requestWord();
        }
    }

    /**
     * Repeat a command request
     */
    public void repeatRequestWord() {
        // Starts listening again with the stored request kind and limits, e.g. after the listener
        // got NO_COMMAND for an unrecognized phrase.
        requestWord();
    }
}
