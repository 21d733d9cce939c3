/*
 * Runs one baseball game on a worker thread while the Android main thread draws the controls and
 * plays the audio. The activity is the game's UI callback. The engine calls blocking methods such
 * as offense_command, defense_command, selectPlayer, speak and play_sound_resource from the worker
 * thread. Each of these posts UI work to the main looper, then waits on a Signal that a button
 * handler, dialog, speech recognizer or media completion clears. onCreate picks a season game with
 * background matches or another game type, and run() drives headlines, play, season bookkeeping
 * and the return to the menu.
 */
package rotten.oldtimebaseball;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import baseball.AI;
import baseball.BasicNarrator;
import baseball.Enums;
import baseball.Game;
import baseball.Player;
import baseball.Roster;
import baseball.SeasonFormat;
import baseball.Team;
import baseball.UI;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the game UI, the worker thread body, the text-to-speech init listener, the media
 * completion listener, the checkbox listener and the speech-command target, all at once.
 */
public class PlayGameActivity extends AppCompatActivity
		implements UI, Runnable, TextToSpeech.OnInitListener,
		MediaPlayer.OnCompletionListener, CompoundButton.OnCheckedChangeListener, WordActor, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Set to true only when a headline layout has just been shown; waitForHeadline then pauses the
	 * worker for four seconds so the headline stays readable.
	 */
	private boolean wait_to_read_headline = false;
	/**
	 * Handshake for run(): the worker sets it, posts a block to the main thread that clears it
	 * when done, then waits until it is clear.
	 */
	private final Signal start_sig = new Signal();
	/**
	 * True only after startRegularGame; run() uses it to decide whether to show season headlines
	 * and record results.
	 */
	private boolean seasonGame = false;
	/**
	 * Season state loaded in onCreate; run() replaces it with a fresh SeasonFormat once the season
	 * is decided.
	 */
	private SeasonFormat sf = null;
	// two background games are recorded
	private final BackgroundMatch[] outOfTown = new BackgroundMatch[2];
	/**
	 * Filled from index 0 with no gaps, so run() stops at the first null slot when joining and
	 * recording.
	 */
	private final Thread[] outOfTownThread = new Thread[2];

	/**
	 * Last command string; button handlers on the main thread write it and the worker reads it
	 * after cmd_signal clears. Binary decisions use "y" or "n".
	 */
	private String cmd = null;
	private final Random rand = new Random();

	private AndroidGame game = null;

	/**
	 * Set before a synthesis or spoken message starts; UtteranceListener clears it when the
	 * utterance ends or fails.
	 */
	private final Signal synth_signal = new Signal();
	/**
	 * Set before a MediaPlayer is started; onCompletion or a failed create clears it, which lets
	 * checkMediaPlayer continue.
	 */
	private final Signal sound_signal = new Signal();
	/**
	 * Set while the worker waits for a command or answer; issueGameCommand, dialog buttons and the
	 * speech processor clear it.
	 */
	private final Signal cmd_signal = new Signal();
	/**
	 * One-shot player for the current voice file or sound clip. The main thread creates it and the
	 * worker releases it in checkMediaPlayer.
	 */
	private MediaPlayer mp = null;
	/**
	 * Short crowd effect such as a cheer; its completion listener releases it.
	 */
	private MediaPlayer ambientNoise = null;
	/**
	 * Two looping copies of the background crowd track, with the second started half its length
	 * in.
	 */
	private MediaPlayer[] ambientPersist = null;
	/**
	 * Whether the crowd loop should be playing; it survives onPause so onResume knows whether to
	 * restart it.
	 */
	private boolean ambientNoiseRunning = false;
	/**
	 * onPause sets it and onResume clears it; the audio methods wait for it to be clear, so they
	 * block while the activity is paused.
	 */
	private final Signal isRunning = new Signal();

	/**
	 * Two temporary WAV files used in turn, one per sentence, so the next sentence can be
	 * synthesized while the previous file is free.
	 */
	private final File[] ttsFile = new File[2];

	/**
	 * Non-null only for season games with transcript saving enabled; print and
	 * checkpointTranscript do nothing otherwise.
	 */
	private Transcript transcript = null;
	/**
	 * Set in onCreate before the engine is built and cleared in onInit whether init succeeded or
	 * not, so speak never waits past initialization.
	 */
	private final Signal ttsReady = new Signal();
	/**
	 * True only when onInit reported success; speak returns silently otherwise. Several methods
	 * declare a local of the same name that reads the voice checkbox instead.
	 */
	private boolean speech_enabled = false;
	/**
	 * Count of consecutive unrecognized voice commands; any recognized command resets it to zero.
	 */
	private int voiceCommandFails = 0;

	/**
	 * Defaults stay in place if loadPreferences cannot read the saved file.
	 */
	private UserPreferences prefs = new UserPreferences();

	/**
	 * False only in listen-only mode; run() then passes no save file name to game.play.
	 */
	private boolean human_player = true;

	/**
	 * Runs on the main thread when a clip ends and releases the worker waiting in
	 * checkMediaPlayer.
	 */
	public void onCompletion(MediaPlayer mediaPlayer) {
		sound_signal.clear();
	}
	
	/**
	 * Blocks the worker until the current clip has finished, then releases the player. Both play
	 * methods end with this call, so they return only after playback.
	 */
	private void checkMediaPlayer() {
		sound_signal.wait_for_clear();
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}
	
	@Override
	public void startHalfInning() {
		new Handler(getMainLooper()).post(() -> {
			Spinner sp = findViewById(R.id.outfieldDisposition);
			sp.setSelection(0);
			sp = findViewById(R.id.infieldDisposition);
			sp.setSelection(0);
		});
	}

	@Override
	public void pitchingChange(Game game) {
		// Passing true marks this as a mid-game relief change rather than the starting choice made
		// in loadTeams.
		selectPitcher(game, true);
	}

	@Override
	public void offensiveChange(Game game) {
		// The current batter comes first, then any runners on bases 0, 1 and 2 in that order. For
		// example, with a runner only on second the list has two entries.
		ArrayList<Player> playerPtr = new ArrayList<>();
		playerPtr.add(game.currentBatter());
		for (int b = 0; b < 3; b++)
			if (game.getRunner(b) != null)
				playerPtr.add(game.getRunner(b));
		String[] candidate = new String[playerPtr.size()];
		for (int p = 0; p < playerPtr.size(); p++) {
			Player pl = playerPtr.get(p);
			// Each label holds the name, S/L/R for switch, left or right, the first letter of the
			// extra-base capability string, and the formatted batting average.
			candidate[p] = pl.getName() + " " + (pl.isSwitchHitter() ? "S" : pl.isLefty() ? "L" : "R") + " "
					+ MainActivity.getCapabilityString(pl.extra_base_percentage()).charAt(0) + " "
					+ BasicNarrator.format_batting_average_for_print(pl.batting_average());
		}
		int choice = selectPlayer(candidate, getString(R.string.yank_question));
		// A negative result means the user cancelled or no candidates were offered.
		if (choice < 0)
			return;
		Player[] alt = game.getRoster(game.getSideBatting()).available();
		String[] pinchHitter = new String[alt.length];
		for (int x = 0; x < alt.length; x++) {
			Player p = alt[x];
			pinchHitter[x] = p.getName() + " " + (p.isSwitchHitter() ? "S" : p.isLefty() ? "L" : "R") + " "
					+ MainActivity.getCapabilityString(p.extra_base_percentage()).charAt(0) + " "
					+ BasicNarrator.format_batting_average_for_print(p.batting_average());
		}
		int bench = selectPlayer(pinchHitter, getString(R.string.insert_question));
		if (bench < 0)
			return;
		// The choice indexes playerPtr and the bench pick indexes alt, since both label arrays
		// were built in the same order.
		game.playerSubSwap(playerPtr.get(choice), alt[bench], game.getSideBatting());
	}

	@Override
	public void defensiveChange(Game game) {
		String[] positions = new String[9];
		for (int p = 0; p < 9; p++) {
			Player player = game.getRoster(game.getSideFielding()).atPos(p);
			positions[p] = player.getName() + " " + MainActivity.getCapabilityString(player.field()).charAt(0);
		}
		int choice = selectPlayer(positions, getString(R.string.yank_question));
		if (choice == -1)
			return;
		Player[] options = game.getRoster(game.getSideFielding()).available();
		// The first nine entries repeat the fielders, so picking one of them swaps two fielders'
		// positions. Entry 9 and above map to bench player options[x - 9].
		String[] sub = new String[options.length + 9];
		for (int x = 0; x < sub.length; x++) {
			if (x < 9) {
				Player player = game.getRoster(game.getSideFielding()).atPos(x);
				sub[x] = player.getName() + " " + MainActivity.getCapabilityString(player.field()).charAt(0);
			} else {
				sub[x] = options[x - 9].getName() + " " + MainActivity.getCapabilityString(options[x-9].field()).charAt(0);
			}
		}
		int bench = selectPlayer(sub, getString(R.string.insert_question));
		if (bench == -1)
			return;
		// Example: with three bench players the list has 12 rows, and picking row 10 brings in
		// options[1].
		game.playerSubSwap(game.getRoster(game.getSideFielding()).atPos(choice),
				bench < 9? game.getRoster(game.getSideFielding()).atPos(bench) : options[bench - 9],
				game.getSideFielding());
	}

    /**
     * The yes/no dialog from throwOutBaseStealer or sendRunner. The worker dismisses it itself
     * when the answer came by voice.
     */
    private AlertDialog yesNoDialog;

    /**
     * Activity reference used by AlertDialog.Builder inside lambdas posted to the main looper.
     */
    private Activity myself;

	private SpeechProcessor speechProcessor;
	private TextToSpeech tts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidGame.app = this.getApplication();
		loadPreferences();

		speechProcessor = new SpeechProcessor(
				this, getApplicationContext(), getApplication().getPackageName());

		ttsReady.set();
		tts = new TextToSpeech(getApplicationContext(), this);

		myself = this;

		try {
			// If temp file creation fails the exception is only logged and the entries stay null.
			ttsFile[0] = File.createTempFile("tts0", "wav", getApplicationContext().getCacheDir());
			ttsFile[1] = File.createTempFile("tts1", "wav", getApplicationContext().getCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}

		sf = AndroidGame.getSeason();
		// A regular game is part of the season schedule; every other game type goes through
		// startOtherGame.
		if (prefs.gameType == UserPreferences.REGULAR_GAME)
			startRegularGame();
		else
			startOtherGame();
	}

	@Override
	public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == findViewById(R.id.voiceCmdCheckBox)) {
			if (isChecked) {
				// A false result means permission is still pending; the resume then happens in
				// onRequestPermissionsResult.
				if (!requestAudioPermissions())
					Toast.makeText(getApplicationContext(), "Waiting for permission to record", Toast.LENGTH_SHORT).show();
				else {
					speechProcessor.resume();
				}
			} else
				speechProcessor.pause();
			return;
		} else if (buttonView == findViewById(R.id.crowdCheckBox)) {
			prefs.crowdNoise = isChecked;
			if (!isChecked)
				stop_background();
			else
				start_background();
		}
		savePreferences();
	}

	@Override
	public synchronized void onResume() {
		loadPreferences();
		try {
			if (game != null) {
				// Only the one-shot player is resumed here; the crowd loop is rebuilt by
				// start_background_on_resume.
				if (mp != null) mp.start();
				start_background_on_resume();
				speechProcessor.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isRunning.clear();
		super.onResume();
	}

	@Override
	public synchronized void onPause() {
		isRunning.set();
		try {
			if (game != null) {
				if (mp != null)
					mp.pause();
				stop_background_on_pause();
				speechProcessor.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Frees the text-to-speech engine created in onCreate.
		tts.shutdown();
		super.onDestroy();
	}

	/**
	 * Builds three letters: outfield N (normal) or O, infield n, d or i from spinner index 0, 1 or
	 * 2, and pitch location h, l or m. Example: outfield index 1, infield index 2 and Low checked
	 * give "Oil", so the strike button sends "sOil".
	 */
	private String defenseOptions() {
		String opt = "";
		Spinner sp = findViewById(R.id.outfieldDisposition);
		opt += sp.getSelectedItemPosition() == 0 ? "N" : "O";
		sp = findViewById(R.id.infieldDisposition);
		opt += (sp.getSelectedItemPosition() == 0) ? ("n") :
				(sp.getSelectedItemPosition() == 1 ? "d" : "i");
		opt += ((RadioButton) findViewById(R.id.radioButtonLocationHigh)).isChecked() ? "h" :
				(((RadioButton) findViewById(R.id.radioButtonLocationLow)).isChecked() ? "l" : "m");
		return opt;
	}

	private CheckBox bunting;
	private Spinner lead1st;
	private Spinner lead2nd;
	private Spinner lead3rd;
	private Spinner switchHit;
	/**
	 * Builds the batting options: b for a bunt, one base digit per lead notch (spinner index 1
	 * gives "1", index 2 gives "11"), l or r from the switch-hit spinner, and P, c or g for swing
	 * type. Example: bunt, first-base lead at index 2, third at index 1, left, contact gives
	 * "b113lc".
	 */
	private String offenseOptions() {
		String opt = "";
		if (bunting.isChecked()) opt += "b";
		if (lead1st.getSelectedItemPosition() == 1) opt += "1";
		else if (lead1st.getSelectedItemPosition() == 2) opt += "11";
		if (lead2nd.getSelectedItemPosition() == 1) opt += "2";
		else if (lead2nd.getSelectedItemPosition() == 2) opt += "22";
		if (lead3rd.getSelectedItemPosition() == 1) opt += "3";
		else if (lead3rd.getSelectedItemPosition() == 2) opt += "33";
		opt += (switchHit.getSelectedItemPosition() == 0 ? "l" : "r");
		opt += ((RadioButton) findViewById(R.id.radioButtonLocationPower)).isChecked() ? "P" :
				(((RadioButton) findViewById(R.id.radioButtonLocationContact)).isChecked() ? "c" : "g");
		return opt;
	}

	private void pulseButton(Button b) {
		// Fades the button from opaque to clear in 100 ms, played once and then repeated three
		// more times, as a visual flicker.
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(100);
		animation.setRepeatCount(3);
		b.startAnimation(animation);
	}

	private Button aiAdvice;
	private Button batterTake;
	private Button batterSwing;
	private Button batterCall;
	private Button walk;
	private Button pitchStrike;
	private Button pitchOut;
	private Button pitchBreakOff;
	private Button pitchAway;
	private Button pitchBreakOver;
	private Button pickOff_1;
	private Button pickOff_2;
	private Button pickOff_3;
	private Button reliever;
	/**
	 * Asks an AI at the user's chosen level what it would do and shows the answer on the controls
	 * without sending a command. The last action letter in the decision picks the button to pulse;
	 * the option letters set the spinners, checkbox and radio buttons.
	 */
	private void showAdvice() {
		AI ai = new AI();
		ai.setCapability(prefs.aiLevel, prefs.aiLevel);
		Button b = null;

		// When the fielding side is the AI, the user is batting, so offensive advice is wanted.
		if (game.isAI(game.getSideFielding())) {
			// Cleared first because only a 'b' in the decision turns bunting on.
			bunting.setChecked(false);
			// each repeated base digit moves that runner's lead one notch further
			int lead1 = 0, lead2 = 0, lead3 = 0;

			ai.thinkForOffense(game, false);
			String decision = ai.getDecision();
			for(int d = 0; d < decision.length(); ++d) {
				char c = decision.charAt(d);
				if (c == 't') b = batterTake;
				else if (c == 's') b = batterSwing;
				else if (c == 'p') b = batterCall;
				else if (c == 'S') b = findViewById(R.id.subSwap);
				else if (c == 'b') bunting.setChecked(true);
				else if (c == '1') ++lead1;
				else if (c == '2') ++lead2;
				else if (c == '3') ++lead3;
				else if (c == 'l') switchHit.setSelection(0);
				else if (c == 'r') switchHit.setSelection(1);
				else if (c == 'P') ((RadioButton)findViewById(R.id.radioButtonLocationPower)).setChecked(true);
				else if (c == 'c') ((RadioButton)findViewById(R.id.radioButtonLocationContact)).setChecked(true);
				else if (c == 'g') ((RadioButton)findViewById(R.id.radioButtonLocationGround)).setChecked(true);
			}
			// The lead counts become spinner indexes, so "11" in the decision selects index 2.
			lead1st.setSelection(lead1);
			lead2nd.setSelection(lead2);
			lead3rd.setSelection(lead3);
		} else {
			// The defensive letters match those that defenseOptions and the pitch buttons produce.
			ai.thinkForDefense(game, false);
			String decision = ai.getDecision();
			for(int d = 0; d < decision.length(); ++d) {
				char c = decision.charAt(d);
				if (c == 'w') b = walk;
				else if (c == 'a') b = pitchAway;
				else if (c == 'b') b = pitchBreakOff;
				else if (c == 'B') b = pitchBreakOver;
				else if (c == 's') b = pitchStrike;
				else if (c == 'o') b = pitchOut;
				else if (c == '1') b = pickOff_1;
				else if (c == '2') b = pickOff_2;
				else if (c == '3') b = pickOff_3;
				else if (c == 'r') b = reliever;
				else if (c == 'S') b = findViewById(R.id.subSwap);
				else if (c == 'O') ((Spinner)findViewById(R.id.outfieldDisposition)).setSelection(1);
				else if (c == 'N') ((Spinner)findViewById(R.id.outfieldDisposition)).setSelection(0);
				else if (c == 'i') ((Spinner)findViewById(R.id.infieldDisposition)).setSelection(2);
				else if (c == 'd') ((Spinner)findViewById(R.id.infieldDisposition)).setSelection(1);
				else if (c == 'n') ((Spinner)findViewById(R.id.infieldDisposition)).setSelection(0);
				else if (c == 'h') ((RadioButton)findViewById(R.id.radioButtonLocationHigh)).setChecked(true);
				else if (c == 'm') ((RadioButton)findViewById(R.id.radioButtonLocationMid)).setChecked(true);
				else if (c == 'l') ((RadioButton)findViewById(R.id.radioButtonLocationLow)).setChecked(true);
			}
		}
		pulseButton(b);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != 0 || grantResults.length == 0)
			return;
		int granted = grantResults[0];
		if(granted == PackageManager.PERMISSION_GRANTED)
			speechProcessor.resume();
		else if (granted == PackageManager.PERMISSION_DENIED) {
			((CheckBox)findViewById(R.id.voiceCmdCheckBox)).setChecked(false);
			speechProcessor.pause();
		}
	}

	/**
	 * Asks for microphone access only when it is missing. The request completes later, so on a
	 * first request this returns false even if the user then grants it.
	 */
	private boolean requestAudioPermissions() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
		return (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Sets up tonight's schedule, where each row holds two indexes into the teams array for sides
	 * 0 and 1. A row that contains the last team index becomes the played game, resumed from a
	 * save when one exists. Every other row runs as a BackgroundMatch on its own thread.
	 */
	private void startRegularGame() {
		voiceCommandFails = 0;
		seasonGame = true;
		String[] teams = getResources().getStringArray(R.array.teams);
		int[][] tonightSched = sf.getTodaySched();
		int bgCount = 0;
		for(int[] trow : tonightSched) {
			// Example: with 8 teams, row {7, 3} becomes the main game, with team 7 on side 0.
			if (trow[0] >= teams.length -1 || trow[1] >= teams.length-1) {
				game = AndroidGame.loadSavedGame();
				if (game != null)
					game.setUI(this);
				else {
					game = new AndroidGame();
					game.setUI(this);
					game.setNarrator(new BasicNarrator(prefs.oldRadioAds));
					game.setAICap(prefs.aiLevel, prefs.aiLevel);
					// The boolean is true for every team except the last array entry.
					game.loadTeam(teams[trow[0]], trow[0] < teams.length-1, 0);
					game.loadTeam(teams[trow[1]], trow[1] < teams.length-1, 1);
					// The start-of-season call runs only for a freshly built game, not for a
					// resumed save.
					if (sf.isOpeningDay())
						game.startOfSeason();
				}
				// Skips the background setup, so bgCount counts only out-of-town rows.
				continue;
			}
			outOfTown[bgCount] = new BackgroundMatch(teams[trow[0]], teams[trow[1]], prefs.aiLevel);
			if (sf.isOpeningDay()) outOfTown[bgCount].getGame().startOfSeason();
			outOfTownThread[bgCount] = new Thread(outOfTown[bgCount]);
			outOfTownThread[bgCount].start();
			++bgCount;
		}

		// Set before the worker starts, so the clear that run() posts first has something to
		// clear.
		start_sig.set();
		// Transcripts are kept only for season games.
		if (prefs.saveTranscript)
			transcript = new Transcript(getApplicationContext(), game);
		new Thread(this).start();
	}

	private void startOtherGame() {
		// shuffle marks which of the first teams.length-1 teams are still free to pick; the last
		// entry is never drawn at random.
		String[] teams = getResources().getStringArray(R.array.teams);
		boolean[] shuffle = new boolean[teams.length-1];
		Arrays.fill(shuffle, true);
		voiceCommandFails = 0;
		seasonGame = false;
		// Exhibition: resume a saved game, or pick a random opponent against the last team with a
		// random home or away side. Any other type is listen-only, where two random distinct teams
		// play each other.
		if (prefs.gameType == UserPreferences.EXHIBITION_GAME) {
			game = AndroidGame.loadSavedGame();
			if (game != null) {
				game.setUI(this);
				// Marks the first saved team found among the selectable ones as used, so the
				// background match below cannot draw it again.
				for (int t = 0; t < teams.length-1; ++t) {
					if (teams[t].equals(game.getTeam(0)) || teams[t].equals(game.getTeam(1))) {
						shuffle[t] = false;
						break;
					}
				}
			} else {
				game = new AndroidGame();
				game.setUI(this);
				game.setNarrator(new BasicNarrator(prefs.oldRadioAds));
				// True puts the last team on side 0 and the opponent on side 1.
				boolean yankees_away = rand.nextBoolean();
				game.setAICap(prefs.aiLevel, prefs.aiLevel);
				int us;
				// Redraws until it hits a free team, so at least one entry must still be free.
				do {
					us = rand.nextInt(teams.length-1);
				} while (!shuffle[us]);
				shuffle[us] = false;
				game.loadTeam(teams[us], true, yankees_away ? 1 : 0);
				game.loadTeam(teams[teams.length-1], false, yankees_away ? 0 : 1);
			}
		} else {
			human_player = false;
			game = new AndroidGame();
			game.setUI(this);
			game.setNarrator(new BasicNarrator(prefs.oldRadioAds));
			int vis;
			do {
				vis = rand.nextInt(teams.length - 1);
			} while (!shuffle[vis]);
			shuffle[vis] = false;
			game.loadTeam(teams[vis], true, 0);
			int home;
			do {
				home = rand.nextInt(teams.length - 1);
			} while (!shuffle[home]);
			shuffle[home] = false;
			game.loadTeam(teams[home], true, 1);
		}
		// Every path then starts one more background match between two unused teams. It is not
		// stored in outOfTown, so run() neither joins it nor records its result. Listen mode draws
		// four distinct teams in total, so the array needs at least five entries for these loops
		// to finish.
		int vis, home;
		do { home = rand.nextInt(teams.length-1); } while (!shuffle[home]); shuffle[home] = false;
		do { vis = rand.nextInt(teams.length-1); } while (!shuffle[vis]); shuffle[vis] = false;
		new Thread(new BackgroundMatch(teams[vis], teams[home], prefs.aiLevel)).start();

		start_sig.set();
		new Thread(this).start();
	}

	public void checkpointTranscript() {
		if (transcript != null)
			transcript.checkpoint();
	}

	/**
	 * Runs on the main thread from a click or a forwarded voice command. It drops any pending
	 * speech request, stores the command and clears cmd_signal to wake the waiting worker.
	 */
	private void issueGameCommand(String action) {
		speechProcessor.cancelRequest();
		cmd = action;
		Log.e("cmd", action);
		cmd_signal.clear();
	}

	/**
	 * Inflates the game layout and wires every control. Pitch buttons send their action letter
	 * plus defenseOptions, batting buttons send theirs plus offenseOptions, and reliever and
	 * substitution send bare "r" and "S". All controls start disabled until offense_command or
	 * defense_command enables them.
	 */
	private void setupManagerView() {

		setContentView(R.layout.mainview);

		// Listen-only mode stays on the first child of the switcher; every other mode moves to the
		// next child.
		if (prefs.gameType != UserPreferences.LISTEN_TO_GAME) {
			((ViewSwitcher)findViewById(R.id.viewSwitcher)).showNext();
		}

		walk = findViewById(R.id.walk);
		walk.setOnClickListener(v -> issueGameCommand("w" + defenseOptions()));
		walk.setEnabled(false);

		pitchStrike = findViewById(R.id.strike);
		pitchStrike.setOnClickListener(v -> issueGameCommand("s" + defenseOptions()));
		pitchStrike.setEnabled(false);

		pitchOut = findViewById(R.id.pitch_out);
		pitchOut.setOnClickListener(v -> issueGameCommand("o" + defenseOptions()));
		pitchOut.setEnabled(false);

		pitchBreakOff = findViewById(R.id.break_off);
		pitchBreakOff.setOnClickListener(v -> issueGameCommand("b" + defenseOptions()));
		pitchBreakOff.setEnabled(false);

		pitchAway = findViewById(R.id.pitch_away);
		pitchAway.setOnClickListener(v -> issueGameCommand("a" + defenseOptions()));
		pitchAway.setEnabled(false);

		pitchBreakOver = findViewById(R.id.break_over);
		pitchBreakOver.setOnClickListener(v -> issueGameCommand("B" + defenseOptions()));
		pitchBreakOver.setEnabled(false);

		pickOff_1 = findViewById(R.id.p1);
		pickOff_1.setOnClickListener(v -> issueGameCommand("1" + defenseOptions()));
		pickOff_1.setEnabled(false);

		pickOff_2 = findViewById(R.id.p2);
		pickOff_2.setOnClickListener(v -> issueGameCommand("2" + defenseOptions()));
		pickOff_2.setEnabled(false);

		pickOff_3 = findViewById(R.id.p3);
		pickOff_3.setOnClickListener(v -> issueGameCommand("3" + defenseOptions()));
		pickOff_3.setEnabled(false);

		batterTake = findViewById(R.id.batterTake);
		batterTake.setOnClickListener(v -> issueGameCommand("t" + offenseOptions()));
		batterTake.setEnabled(false);

		batterSwing = findViewById(R.id.batterSwing);
		batterSwing.setOnClickListener(v -> issueGameCommand("s" + offenseOptions()));
		batterSwing.setEnabled(false);

		batterCall = findViewById(R.id.batterCall);
		batterCall.setOnClickListener(v -> issueGameCommand("p" + offenseOptions()));
		batterCall.setEnabled(false);

		switchHit = findViewById(R.id.switchHit);
		switchHit.setEnabled(false);

		lead1st = findViewById(R.id.lead1st);
		lead1st.setEnabled(false);
		lead2nd = findViewById(R.id.lead2nd);
		lead2nd.setEnabled(false);
		lead3rd = findViewById(R.id.lead3rd);
		lead3rd.setEnabled(false);

		bunting = findViewById(R.id.bunt);
		bunting.setEnabled(false);

		findViewById(R.id.outfieldDisposition).setEnabled(false);
		findViewById(R.id.infieldDisposition).setEnabled(false);

		((CheckBox)findViewById(R.id.voiceCmdCheckBox)).setChecked(false);
		((CheckBox)findViewById(R.id.voiceCmdCheckBox)).setOnCheckedChangeListener(this);

		((CheckBox)findViewById(R.id.crowdCheckBox)).setChecked(prefs.crowdNoise);
		((CheckBox)findViewById(R.id.crowdCheckBox)).setOnCheckedChangeListener(this);

		aiAdvice = findViewById(R.id.AI_advice);

		reliever = findViewById(R.id.reliever);
		reliever.setEnabled(false);
		reliever.setOnClickListener(v -> issueGameCommand("r"));
		aiAdvice.setOnClickListener(v -> showAdvice());
		aiAdvice.setEnabled(false);

		findViewById(R.id.subSwap).setEnabled(false);
		findViewById(R.id.subSwap).setOnClickListener(v -> issueGameCommand("S"));

		findViewById(R.id.radioButtonLocationHigh).setEnabled(false);
		findViewById(R.id.radioButtonLocationMid).setEnabled(false);
		findViewById(R.id.radioButtonLocationLow).setEnabled(false);

		findViewById(R.id.radioButtonLocationPower).setEnabled(false);
		findViewById(R.id.radioButtonLocationGround).setEnabled(false);
		findViewById(R.id.radioButtonLocationContact).setEnabled(false);

	}

	/**
	 * Writes to the transcript only when one exists; the screen is not touched.
	 */
	public void print(String msg) {
		if (transcript != null)
			transcript.append(msg);
	}

	/**
	 * Runs on the worker. It waits until the activity is running and text-to-speech init has
	 * finished. Text inside parentheses is dropped: any ')' ends skipping, so nesting is not
	 * tracked. The rest is split just after each '.', '!' or '?', and each sentence is synthesized
	 * to a file and played before the next.
	 */
	public void speak(String msg) {
		isRunning.wait_for_clear();
		ttsReady.wait_for_clear();
		if (!speech_enabled)
			return;

		StringBuilder trnsrpt = new StringBuilder();
		boolean comment = false;
		for(int c = 0; c < msg.length(); ++c) {
			if (msg.charAt(c) == '(') comment = true;
			else if (msg.charAt(c) == ')') comment = false;
			else if (!comment) {
				trnsrpt.append(msg.charAt(c));
			}
		}
		// Example: "Strike one (low). Ball!" becomes "Strike one . Ball!", then splits into
		// "Strike one ." and " Ball!", which use buffers 0 and 1.
		final String[] snts = trnsrpt.toString().split("(?<=[.!?])");
		for(int i = 0; i < snts.length; ++i) {
			final int buf = i%2;
			final String text = snts[i];
			// Set before posting; UtteranceListener.onDone clears it, and so does a synthesis
			// exception, so the wait below cannot hang on a failed call.
			synth_signal.set();
			new Handler(getMainLooper()).post(() -> {
				try {
					tts.synthesizeToFile(text, Bundle.EMPTY, ttsFile[buf], "tts");
				} catch (Exception e) {
					e.printStackTrace();
					synth_signal.clear();
				}
			});

			synth_signal.wait_for_clear();
			// Makes sure no earlier player still holds a file before the new buffer is played.
			checkMediaPlayer();
			play_voice_file(buf);
        }
		checkMediaPlayer();
	}

	/**
	 * Maps a recognized voice command to the same effect as touching the control. Action commands
	 * pulse and click their button, which goes through issueGameCommand. Option commands change a
	 * control and set error, which is used as a spoken confirmation, not only as a failure.
	 */
	public void injectVoiceCommand(int oper, String heard) {
		String error = null;
		switch (oper) {
			case SpeechProcessor.SWING:
				pulseButton(batterSwing); batterSwing.callOnClick();
				break;
			case SpeechProcessor.TAKE:
				pulseButton(batterTake); batterTake.callOnClick();
				break;
			case SpeechProcessor.BUNT:
				bunting.setChecked(true);
				error = "Bunting";
				break;
			case SpeechProcessor.NO_BUNT:
				bunting.setChecked(false);
				error = "Not bunting";
				break;
			case SpeechProcessor.HUG_FIRST:
				lead1st.setSelection(0);
				error = "Hug first";
				break;
			case SpeechProcessor.HUG_SECOND:
				lead2nd.setSelection(0);
				error = "Hug second";
				break;
			case SpeechProcessor.HUG_THIRD:
				lead3rd.setSelection(0);
				error = "Hug third";
				break;
			case SpeechProcessor.LEAD_FIRST:
				lead1st.setSelection(1);
				error = "Step off first";
				break;
			case SpeechProcessor.LEAD_SECOND:
				lead2nd.setSelection(1);
				error = "Step off second";
				break;
			case SpeechProcessor.LEAD_THIRD:
				lead3rd.setSelection(1);
				error = "Step off third";
				break;
			case SpeechProcessor.STEAL_SECOND:
				lead1st.setSelection(2);
				error = "Steal second";
				break;
			case SpeechProcessor.STEAL_THIRD:
				lead2nd.setSelection(2);
				error = "Steal third";
				break;
			case SpeechProcessor.STEAL_HOME:
				lead3rd.setSelection(2);
				error = "Steal home";
				break;
			case SpeechProcessor.BATTER_CHOOSE:
				pulseButton(batterCall); batterCall.callOnClick();
				break;
			case SpeechProcessor.FAST_BALL:
				pulseButton(pitchStrike); pitchStrike.callOnClick();
				break;
			case SpeechProcessor.BREAK_OFF:
				pulseButton(pitchBreakOff); pitchBreakOff.callOnClick();
				break;
			case SpeechProcessor.BREAK_OVER:
				pulseButton(pitchBreakOver); pitchBreakOver.callOnClick();
				break;
			case SpeechProcessor.BALL:
				pulseButton(pitchAway); pitchAway.callOnClick();
				break;
			case SpeechProcessor.WALK:
				pulseButton(walk); walk.callOnClick();
				break;
			case SpeechProcessor.PICK_FIRST:
				// Pick-off buttons are enabled only for occupied bases, so the enabled state
				// doubles as the runner check.
				if (pickOff_1.isEnabled()) {
					pulseButton(pickOff_1); pickOff_1.callOnClick();
				} else error = "Nobody is on first";
				break;
			case SpeechProcessor.PICK_SECOND:
				if (pickOff_2.isEnabled()) {
					pulseButton(pickOff_2); pickOff_2.callOnClick();
				} else error = "Nobody is on second";
				break;
			case SpeechProcessor.PICK_THIRD:
				if (pickOff_3.isEnabled()) {
					pulseButton(pickOff_3); pickOff_3.callOnClick();
				} else error = "Nobody is on third";
				break;
			case SpeechProcessor.PITCH_OUT:
				if (pitchOut.isEnabled()) {
					pulseButton(pitchOut); pitchOut.callOnClick();
				} else error = "There is nobody to throw out";
				break;
			// Yes/no and numbered choices do nothing here; the binary and list-selection paths
			// read those results from the speech processor.
			case SpeechProcessor.NO:
			case SpeechProcessor.YES:
			case SpeechProcessor.CHOICE_ONE:
			case SpeechProcessor.CHOICE_TWO:
			case SpeechProcessor.CHOICE_THREE:
			case SpeechProcessor.CHOICE_FOUR:
			case SpeechProcessor.CHOICE_FIVE:
			case SpeechProcessor.CHOICE_SIX:
			case SpeechProcessor.CHOICE_SEVEN:
			case SpeechProcessor.CHOICE_EIGHT:
			case SpeechProcessor.CHOICE_NINE:
			case SpeechProcessor.CHOICE_TEN:
			case SpeechProcessor.CHOICE_ELEVEN:
			case SpeechProcessor.CHOICE_TWELVE:
			case SpeechProcessor.CHOICE_THIRTEEN:
			case SpeechProcessor.CHOICE_FOURTEEN:
			case SpeechProcessor.CHOICE_FIFTEEN:
				break;
			case SpeechProcessor.BAT_LEFT_HANDED:
				if (switchHit.isEnabled()) {
					switchHit.setSelection(0);
					error = "Batting left handed";
				} else error = "Not a switch hitter";
				break;
			case SpeechProcessor.BAT_RIGHT_HANDED:
				if (switchHit.isEnabled()) {
					switchHit.setSelection(1);
					error = "Batting right handed";
				} else error = "Not a switch hitter";
				break;
			case SpeechProcessor.RELIEVER:
				pulseButton(reliever); reliever.callOnClick();
				break;
			case SpeechProcessor.SUB_SWAP:
				pulseButton(findViewById(R.id.subSwap)); findViewById(R.id.subSwap).callOnClick();
				break;
			case SpeechProcessor.OUTFIELD_NORMAL:
				((Spinner)findViewById(R.id.outfieldDisposition)).setSelection(0);
				error = "Outfield normal";
				break;
			case SpeechProcessor.OUTFIELD_SHALLOW:
				((Spinner)findViewById(R.id.outfieldDisposition)).setSelection(1);
				error = "Outfield shallow";
				break;
			case SpeechProcessor.INFIELD_NORMAL:
				((Spinner)findViewById(R.id.infieldDisposition)).setSelection(0);
				error = "Infield normal";
				break;
			case SpeechProcessor.INFIELD_DP:
				((Spinner)findViewById(R.id.infieldDisposition)).setSelection(1);
				error = "Infield double play";
				break;
			case SpeechProcessor.INFIELD_IN:
				((Spinner)findViewById(R.id.infieldDisposition)).setSelection(2);
				error = "Infield in";
				break;
			// When the fielding side is the AI the user is batting, so "high" selects a power
			// swing; otherwise it selects a high pitch. Low and middle map the same way, to ground
			// and contact.
			case SpeechProcessor.PITCH_HIGH: {
				if (game.isAI(game.getSideFielding()))
					((RadioButton)findViewById(R.id.radioButtonLocationPower)).setChecked(true);
				else ((RadioButton)findViewById(R.id.radioButtonLocationHigh)).setChecked(true);
				error = "Pitch high";
				break;
			}
			case SpeechProcessor.PITCH_LOW: {
				if (game.isAI(game.getSideFielding()))
					((RadioButton)findViewById(R.id.radioButtonLocationGround)).setChecked(true);
				else ((RadioButton)findViewById(R.id.radioButtonLocationLow)).setChecked(true);
				error = "Pitch low";
				break;
			}
			case SpeechProcessor.PITCH_MID: {
				if (game.isAI(game.getSideFielding()))
					((RadioButton)findViewById(R.id.radioButtonLocationContact)).setChecked(true);
				else ((RadioButton)findViewById(R.id.radioButtonLocationMid)).setChecked(true);
				error = "Pitch middle";
				break;
			}
			default:
				error = heard + "? Try again.";
				break;
		}
		// Unrecognized input (NO_COMMAND) increments the counter and anything else resets it.
		// After 31 misses in a row the voice box is unchecked, which pauses recognition through
		// the checkbox listener.
		voiceCommandFails = (oper == SpeechProcessor.NO_COMMAND) ? (voiceCommandFails+1) : 0;
		if (voiceCommandFails > 30) {
			((CheckBox)findViewById(R.id.voiceCmdCheckBox)).setChecked(false);
			voiceCommandFails = 0;
		}
		else if (error != null && ((CheckBox)findViewById(R.id.voiceCmdCheckBox)).isChecked()) {
			// The confirmation is queued on the engine and the worker waits for UtteranceListener
			// to report it finished, then the processor listens again.
			synth_signal.set();
			tts.speak(error, TextToSpeech.QUEUE_ADD, null, "error msg");
			synth_signal.wait_for_clear();
			speechProcessor.repeatRequestWord();
		}
	}

	/**
	 * Called on the worker for each batting decision. It resets cmd, sets cmd_signal, and posts a
	 * block that shows the offense panel, enables its controls and starts voice listening. It then
	 * waits for a command and posts a block that disables everything again.
	 */
	public String offense_command() {
		final boolean speech_enabled = ((CheckBox) findViewById(R.id.voiceCmdCheckBox)).isChecked();
		cmd = null;
		cmd_signal.set();
		new Handler(getMainLooper()).post(() -> {

			if (((ViewSwitcher) findViewById(R.id.viewOffDefSwitcher)).getCurrentView() != findViewById(R.id.offenseView))
				((ViewSwitcher)findViewById(R.id.viewOffDefSwitcher)).showNext();

			aiAdvice.setEnabled(true);
			batterCall.setEnabled(true);
			batterSwing.setEnabled(true);
			batterTake.setEnabled(true);
			// The batting-side spinner is enabled only for a switch hitter.
			if (game.currentBatter().isSwitchHitter())
				switchHit.setEnabled(true);
			lead1st.setEnabled(true);
			lead2nd.setEnabled(true);
			lead3rd.setEnabled(true);
			bunting.setEnabled(true);
			findViewById(R.id.subSwap).setEnabled(true);
			findViewById(R.id.radioButtonLocationPower).setEnabled(true);
			findViewById(R.id.radioButtonLocationGround).setEnabled(true);
			findViewById(R.id.radioButtonLocationContact).setEnabled(true);
			speechProcessor.requestOffense(speech_enabled);
		});
		// Loops because the signal may clear while cmd is still null; only a stored command ends
		// the wait.
		while (cmd == null)
			cmd_signal.wait_for_clear();
		new Handler(getMainLooper()).post(() -> {
			speechProcessor.cancelRequest();
			aiAdvice.setEnabled(false);

			batterCall.setEnabled(false);
			batterSwing.setEnabled(false);
			batterTake.setEnabled(false);
			switchHit.setEnabled(false);
			lead1st.setEnabled(false);
			lead2nd.setEnabled(false);
			lead3rd.setEnabled(false);
			bunting.setEnabled(false);
			findViewById(R.id.subSwap).setEnabled(false);
			findViewById(R.id.radioButtonLocationPower).setEnabled(false);
			findViewById(R.id.radioButtonLocationGround).setEnabled(false);
			findViewById(R.id.radioButtonLocationContact).setEnabled(false);
		});
		return cmd;
	}

	/**
	 * Same pattern as offense_command for the fielding panel, with some buttons enabled only when
	 * the game state allows them.
	 */
	public String defense_command() {
		final boolean speech_enabled = ((CheckBox) findViewById(R.id.voiceCmdCheckBox)).isChecked();
		cmd = null;
		cmd_signal.set();
		new Handler(getMainLooper()).post(() -> {

			if (((ViewSwitcher) findViewById(R.id.viewOffDefSwitcher)).getCurrentView() != findViewById(R.id.defenseView))
				((ViewSwitcher)findViewById(R.id.viewOffDefSwitcher)).showNext();

			findViewById(R.id.outfieldDisposition).setEnabled(true);
			findViewById(R.id.infieldDisposition).setEnabled(true);

			findViewById(R.id.radioButtonLocationHigh).setEnabled(true);
			findViewById(R.id.radioButtonLocationLow).setEnabled(true);
			findViewById(R.id.radioButtonLocationMid).setEnabled(true);

			aiAdvice.setEnabled(true);
			reliever.setEnabled(true);
			pitchBreakOff.setEnabled(true);
			pitchAway.setEnabled(true);
			pitchBreakOver.setEnabled(true);
			pitchStrike.setEnabled(true);
			// Pitchout is offered only when the game reports that a runner will steal second or
			// third.
			if (game.willStealSecond() || game.willStealThird())
				pitchOut.setEnabled(true);
			if (game.runnerOn(0)) pickOff_1.setEnabled(true);
			if (game.runnerOn(1)) pickOff_2.setEnabled(true);
			if (game.runnerOn(2)) pickOff_3.setEnabled(true);
			walk.setEnabled(true);
			findViewById(R.id.subSwap).setEnabled(true);
			speechProcessor.requestDefense(speech_enabled);
		});
		while (cmd == null)
			cmd_signal.wait_for_clear();
		new Handler(getMainLooper()).post(() -> {
			speechProcessor.cancelRequest();
			findViewById(R.id.radioButtonLocationHigh).setEnabled(false);
			findViewById(R.id.radioButtonLocationLow).setEnabled(false);
			findViewById(R.id.radioButtonLocationMid).setEnabled(false);

			findViewById(R.id.outfieldDisposition).setEnabled(false);
			findViewById(R.id.infieldDisposition).setEnabled(false);
			aiAdvice.setEnabled(false);
			reliever.setEnabled(false);
			pitchBreakOff.setEnabled(false);
			pitchAway.setEnabled(false);
			pitchBreakOver.setEnabled(false);
			pitchStrike.setEnabled(false);
			pitchOut.setEnabled(false);
			pickOff_1.setEnabled(false);
			pickOff_2.setEnabled(false);
			pickOff_3.setEnabled(false);
			walk.setEnabled(false);
			findViewById(R.id.subSwap).setEnabled(false);
		});
		return cmd;
	}

    /**
     * Asks whether to throw at a runner; target_base 0 means second, 1 means third, and anything
     * else means home. Either a dialog button or the speech processor clears cmd_signal. A
     * still-null cmd means the answer came by voice. Returns true for yes.
     */
    public boolean throwOutBaseStealer(Player base_stealer, int target_base) {
    	final boolean speech_enabled = ((CheckBox) findViewById(R.id.voiceCmdCheckBox)).isChecked();
        StringBuilder sb = new StringBuilder();
        final String question;
        sb.append("Throw out ");
        sb.append(base_stealer.getName());
        sb.append(" stealing ");
        if (target_base == 0)
            sb.append("second?");
        else if (target_base == 1)
            sb.append("third?");
        else
            sb.append("home?");
        question = sb.toString();
		// The question is spoken before the dialog appears, and speak blocks until playback ends.
		if (speech_enabled)
			speak(question);
		cmd_signal.set();
        new Handler(getMainLooper()).post(() -> {
            // Reset on the main thread just before the dialog, so only the dialog or the voice
            // path can fill it.
            cmd = null;
			speechProcessor.requestBinaryDecision(cmd_signal, speech_enabled);
            yesNoDialog = new AlertDialog.Builder(myself)
                    .setTitle("Throw out runner")
                    .setMessage(question)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Yes!", (dialog, which) -> {
						cmd = "y";
						cmd_signal.clear();
					})
                    .setNegativeButton("No!", (dialog, which) -> {
                    	cmd = "n";
                        cmd_signal.clear();
                    })
                    .setCancelable(false)
                    .show();
        });

        cmd_signal.wait_for_clear();
        // For a voice answer, YES gives "y" and any other result gives "n"; the dialog then has to
        // be closed here.
        if (cmd == null) {
            if (speechProcessor.getBinaryResult() == SpeechProcessor.YES)
                cmd = "y";
            else cmd = "n";
            yesNoDialog.dismiss();
        }
        new Handler(getMainLooper()).post(() -> {
            speechProcessor.cancelRequest();
        });
        return cmd.equals("y");

    }

    /**
     * Same flow as throwOutBaseStealer, but base numbering differs: target_base 1 means second, 2
     * means third, and anything else means home.
     */
    public boolean sendRunner(Player fast_runner, int target_base) {
    	final boolean speech_enabled = ((CheckBox) findViewById(R.id.voiceCmdCheckBox)).isChecked();
        StringBuilder sb = new StringBuilder();
        final String question;
        sb.append("Send ");
        sb.append(fast_runner.getName());
        if (target_base == 1)
            sb.append(" to second?");
        else if (target_base == 2)
            sb.append(" to third?");
        else
            sb.append(" home?");
        question = sb.toString();
		if (speech_enabled)
			speak(question);
		cmd_signal.set();
        new Handler(getMainLooper()).post(() -> {
            cmd = null;
			speechProcessor.requestBinaryDecision(cmd_signal, speech_enabled);
            yesNoDialog = new AlertDialog.Builder(myself)
                    .setTitle("Extra bases")
                    .setMessage(question)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Go!", (dialog, which) -> {
						cmd = "y";
						cmd_signal.clear();
					})
                    .setNegativeButton("Stop!", (dialog, which) -> {
						cmd = "n";
						cmd_signal.clear();
					})
                    .setCancelable(false)
                    .show();
        });

        cmd_signal.wait_for_clear();
        if (cmd == null) {
            if (speechProcessor.getBinaryResult() == SpeechProcessor.YES)
                cmd = "y";
            else cmd = "n";
            yesNoDialog.dismiss();
        }
        new Handler(getMainLooper()).post(() -> {
            speechProcessor.cancelRequest();
        });
        return cmd.equals("y");
    }

	/**
	 * Plays one synthesized file, blocking while paused and returning only after playback ends. If
	 * the player cannot be created or started, it is released and sound_signal is cleared so the
	 * wait returns at once.
	 */
	public void play_voice_file(final int num) {
		isRunning.wait_for_clear();
		sound_signal.set();
		new Handler(getMainLooper()).post(() -> {
			try {
				mp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(ttsFile[num]));
				mp.setOnCompletionListener(PlayGameActivity.this);
				mp.start();
			} catch (Exception e) {
				if (mp != null) mp.release();
				mp = null;
				sound_signal.clear();
			}
		});
		checkMediaPlayer();
	}

	@Override
	public void report(String vox, String text) {
		speak(vox);
		print(text);
	}

	/**
	 * Label of name, pitch count, L or R, and the first letter of the control capability string.
	 */
	private String pitcherDescription(Player p) {
		return p.getName() + " " + p.getPitchCount() + " " + (p.isLefty() ? "L" : "R") + " "
				+ MainActivity.getCapabilityString(p.pitch_control_percentage()).charAt(0);
	}

	private AlertDialog playerSelectDialog = null;
	/**
	 * Written by the dialog click on the main thread and read by the worker after the signal
	 * clears.
	 */
	private int player_selection;
	/**
	 * Returns a 0-based index into options, or -1 for cancel or an empty list. The list is read
	 * aloud with 1-based numbers when voice is on. A recognized spoken choice overrides the
	 * dialog, and the dialog's extra Cancel row is turned into -1 at the end.
	 */
	private int selectPlayer(String[] options, String dialogTitle) {
		final Signal sig = new Signal();
		final boolean speech_enabled = ((CheckBox) findViewById(R.id.voiceCmdCheckBox)).isChecked();
		player_selection = -1;
		StringBuilder sb_spk = new StringBuilder();
		int count = 0;
		if (options.length == 0)
			sb_spk.append("You're out of options");
		for (String option : options) {
			++count;
			sb_spk.append(count);
			sb_spk.append(" ");
			sb_spk.append(option);
			sb_spk.append("\n");
		}
		if (speech_enabled) speak(sb_spk.toString());
		sig.set();
		new Handler(getMainLooper()).post(() -> {
			// With no options the signal is cleared at once and player_selection stays -1.
			if (options.length == 0) {
				Toast.makeText(getApplicationContext(), "You're out of options...", Toast.LENGTH_LONG).show();
				sig.clear();
				return;
			}
			speechProcessor.requestChoiceDecision(options.length, sig, speech_enabled);
			String[] message = new String[options.length+1];	// make room for cancel button
			for(int i = 0; i < options.length; ++i)
				message[i] = "(" + (i+1) +") " + options[i];
			// Example: three options give four rows, and tapping Cancel returns 3, which the range
			// check below turns into -1.
			message[message.length-1] = "\u2613 Cancel";
			playerSelectDialog = new AlertDialog.Builder(myself)
					.setTitle(dialogTitle)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setItems(message, (dialog, selection) -> {
						player_selection = selection;
						sig.clear();
					})
					.setCancelable(false)
					.show();
		});
		sig.wait_for_clear();
		// Example: saying "two" gives index 1, and a spoken number above the list length is
		// rejected by the same check below.
		if (count > 0 && speech_enabled && speechProcessor.getChoiceResult() != SpeechProcessor.NO_COMMAND) {
			// spoken choices one to fifteen map to list entries 0..14
			switch (speechProcessor.getChoiceResult()) {
				case SpeechProcessor.CHOICE_ONE: player_selection = 0; break;
				case SpeechProcessor.CHOICE_TWO: player_selection = 1; break;
				case SpeechProcessor.CHOICE_THREE: player_selection = 2; break;
				case SpeechProcessor.CHOICE_FOUR: player_selection = 3; break;
				case SpeechProcessor.CHOICE_FIVE: player_selection = 4; break;
				case SpeechProcessor.CHOICE_SIX: player_selection = 5; break;
				case SpeechProcessor.CHOICE_SEVEN: player_selection = 6; break;
				case SpeechProcessor.CHOICE_EIGHT: player_selection = 7; break;
				case SpeechProcessor.CHOICE_NINE: player_selection = 8; break;
				case SpeechProcessor.CHOICE_TEN: player_selection = 9; break;
				case SpeechProcessor.CHOICE_ELEVEN: player_selection = 10; break;
				case SpeechProcessor.CHOICE_TWELVE: player_selection = 11; break;
				case SpeechProcessor.CHOICE_THIRTEEN: player_selection = 12; break;
				case SpeechProcessor.CHOICE_FOURTEEN: player_selection = 13; break;
				case SpeechProcessor.CHOICE_FIFTEEN: player_selection = 14; break;
				default: player_selection = -1; break;
			}
		}
		new Handler(getMainLooper()).post(() -> {
			speechProcessor.cancelRequest();
		});
		// Dismissed here because a voice answer leaves the dialog open.
		if (playerSelectDialog != null)
			playerSelectDialog.dismiss();
		if (player_selection >= options.length)
			player_selection = -1;
		return player_selection;
	}

	/**
	 * The human side is taken to be side 1 when side 0 is the AI, and side 0 otherwise. fatigue is
	 * passed through unchanged to the game.
	 */
	private void selectPitcher(Game game, boolean fatigue) {
		int ai = game.isAI(0) ? 1 : 0;
		Player[] choices = game.getAvailablePitching(ai, fatigue);
		String[] desc = new String[choices.length];
		for(int c = 0; c < desc.length; ++c)
			desc[c] = pitcherDescription(choices[c]);
		int selection = selectPlayer(desc, getString(R.string.reliever_question));
		if (selection == -1)
			return;
		game.selectPitcher(choices[selection], ai, fatigue);
	}

	@Override
	public void loadTeams(Game game) {
		// The scoreboard is drawn as an advisory, so it is not written to the transcript, before
		// the starting pitcher is chosen.
		scoreboardAdvisory(game);
		selectPitcher(game, false);
	}

	@Override
	public void playRadioAd() {
		// nextInt(45) yields 0 to 44: values 1 to 44 each pick a listed clip, and 0 falls to the
		// default, so every clip has a 1 in 45 chance.
		switch (rand.nextInt(45)) {
			case 1: play_sound_resource(R.raw.vintagecommercialsadmiral); break;
			case 2: play_sound_resource(R.raw.vintagecommercialsajax); break;
			case 3: play_sound_resource(R.raw.vintagecommercialsalkaseltzerplopplopfizzfizz); break;
			case 4: play_sound_resource(R.raw.vintagecommercialsanacin); break;
			case 5: play_sound_resource(R.raw.vintagecommercialsanchorhocking); break;
			case 6: play_sound_resource(R.raw.vintagecommercialsariddeoderant); break;
			case 7: play_sound_resource(R.raw.vintagecommercialsarmourhotdogs); break;
			case 8: play_sound_resource(R.raw.vintagecommercialsautolite); break;
			case 9: play_sound_resource(R.raw.vintagecommercialsbromoseltzer); break;
			case 10: play_sound_resource(R.raw.vintagecommercialsbudweiser); break;
			case 11: play_sound_resource(R.raw.vintagecommercialscampana_1); break;
			case 12: play_sound_resource(R.raw.vintagecommercialscampbellssoup); break;
			case 13: play_sound_resource(R.raw.vintagecommercialscheverolet); break;
			case 14: play_sound_resource(R.raw.vintagecommercialschevrolet1957); break;
			case 15: play_sound_resource(R.raw.vintagecommercialscreamocigars); break;
			case 16: play_sound_resource(R.raw.vintagecommercialsdinahshore); break;
			case 17: play_sound_resource(R.raw.vintagecommercialsdodge); break;
			case 18: play_sound_resource(R.raw.vintagecommercialsdoublemintgum); break;
			case 19: play_sound_resource(R.raw.vintagecommercialsfitch_1); break;
			case 20: play_sound_resource(R.raw.vintagecommercialsglocoatwax); break;
			case 21: play_sound_resource(R.raw.vintagecommercialsgmguardianmaintenance); break;
			case 22: play_sound_resource(R.raw.vintagecommercialshouseholdfinancecorp); break;
			case 23: play_sound_resource(R.raw.vintagecommercialsingramgasoline); break;
			case 24: play_sound_resource(R.raw.vintagecommercialsjackbennydennisdayfortexaco); break;
			case 25: play_sound_resource(R.raw.vintagecommercialsjackbennyfranknelsonforkodak); break;
			case 26: play_sound_resource(R.raw.vintagecommercialslowenbraubeer); break;
			case 27: play_sound_resource(R.raw.vintagecommercialspepsicola); break;
			case 28: play_sound_resource(R.raw.vintagecommercialspepsicommercial); break;
			case 29: play_sound_resource(R.raw.vintagecommercialspepsodent); break;
			case 30: play_sound_resource(R.raw.vintagecommercialsrheingold); break;
			case 31: play_sound_resource(R.raw.vintagecommercialsricearoni); break;
			case 32: play_sound_resource(R.raw.vintagecommercialstempocigarettes); break;
			case 33: play_sound_resource(R.raw.vintagecommercialstingpimplecream); break;
			case 34: play_sound_resource(R.raw.vintagecommercialswildrootcreamoil); break;
			case 35: play_sound_resource(R.raw.vintagecommercialswingcigarettes); break;
			case 36: play_sound_resource(R.raw.vintagecommercialsyeast); break;
			case 37: play_sound_resource(R.raw.exlax); break;
			case 38: play_sound_resource(R.raw.gellete_blue_blades); break;
			case 39: play_sound_resource(R.raw.schiltz_beer); break;
			case 40: play_sound_resource(R.raw.velveeta); break;
			case 41: play_sound_resource(R.raw.vintagecommercialsfitch_2); break;
			case 42: play_sound_resource(R.raw.vintagecommercialsfitch_3); break;
			case 43: play_sound_resource(R.raw.vintagecommercialscampana_2); break;
			case 44: play_sound_resource(R.raw.vintagecommercialscampana_3); break;
			default: play_sound_resource(R.raw.scottishspring); break;
		}
	}

	@Override
	public void bat_hits_ball() {
		play_sound_resource(R.raw.bathitball);
	}

	/**
	 * Same blocking flow as play_voice_file for a bundled sound, without the create-failure
	 * handling.
	 */
	public void play_sound_resource(final int resId) {
		isRunning.wait_for_clear();
		sound_signal.set();
		new Handler(getMainLooper()).post(() -> {
			mp = MediaPlayer.create(getApplicationContext(), resId);
			mp.setOnCompletionListener(PlayGameActivity.this);
			mp.start();
		});
		checkMediaPlayer();
	}

	@Override
	public void scoreboardAdvisory(Game game) {
		drawScoreboard(game, true);
	}

	@Override
	public void scoreboard(Game game) {
		drawScoreboard(game, false);
	}

	/**
	 * Draws a 5-row by 38-column text board and posts it to the score view. The first four rows
	 * are also written to the transcript unless advisory is set.
	 */
	private void drawScoreboard(Game game, boolean advisory) {
		// Even half-innings are tops; example: half-inning 5 gives inning 3, bottom, shown with a
		// down arrow.
		boolean top = game.getHalfInning() % 2 == 0;
		char[][] board = new char[5][38];
		for(char[] row : board) Arrays.fill(row, ' ');

		int i = 0;
		for(int t = 0; t < "Inning".length(); ++t, ++i)
			board[0][i] = "Inning".charAt(t);
		int inning = game.getHalfInning()/2+1;
		String g = Integer.toString(inning);
		// The inning number and both run totals start at column 26 (38 minus 12), so they line up.
		i = (board[0].length-12);
		for(int t = 0; t < g.length(); ++t, ++i)
			board[0][i] = g.charAt(t);
		if (top)
			board[0][i+1] = '\u25B2';
		else
			board[0][i+1] = '\u25BC';
		// Side 1 goes on row 1 and side 0 on row 2, with names cut to 26 characters so they do not
		// reach the score column.
		for(int t = 0, sb = 0; t < game.getTeam(1).length() && sb < 26; ++t, ++sb)
			board[1][sb] = game.getTeam(1).charAt(t);
		for(int t = 0, sb = 0; t < game.getTeam(0).length() && sb < 26; ++t, ++sb)
			board[2][sb] = game.getTeam(0).charAt(t);
		i = (board[0].length-12);
		g = Integer.toString(game.getRuns(1));
		for (int t = 0; t < g.length(); ++t, ++i)
			board[1][i] = g.charAt(t);
		g = Integer.toString(game.getRuns(0));
		i = (board[0].length-12);
		for (int t = 0; t < g.length(); ++t, ++i)
			board[2][i] = g.charAt(t);

		i = 0;
		for(int t = 0; t < "Balls".length(); ++t, ++i)
			board[3][i] = "Balls".charAt(t);
		// Only the first digit of each count is shown. Row 3 reads like "Balls 2  Strikes 1   Outs
		// 0", with the outs digit at column 26.
		board[3][++i] = Integer.toString(game.getBalls()).charAt(0);
		++i;
		for(int t = 0; t < "  Strikes".length(); ++t, ++i)
			board[3][i] = "  Strikes".charAt(t);
		board[3][++i] = Integer.toString(game.getStrikes()).charAt(0);
		++i;
		for(int t = 0; t < "   Outs".length(); ++t, ++i)
			board[3][i] = "   Outs".charAt(t);
		board[3][++i] = Integer.toString(game.getOuts()).charAt(0);

		// Base markers are filled when the base is occupied and hollow when empty: second base is
		// at row 1 column 35, third at row 3 column 33, first at row 3 column 37.
		int body = board[0].length - 3;
		if (game.runnerOn(1)) board[1][body] = '\u25C6';
		else board[1][body] = '\u25C7';
        if (game.runnerOn(2)) board[3][body-2] = '\u25C6';
        else board[3][body-2] = '\u25C7';
        if (game.runnerOn(0)) board[3][body+2] = '\u25C6';
        else board[3][body+2] = '\u25C7';

		i = 0;
		Roster currentFielding = game.getRoster(game.getSideFielding());
		// Row 4 starts with one capability letter for each of the nine positions; the position 0
		// letter is uppercased for a lefty.
		for(int j = 0; j < 9; ++j, ++i) {
			char c = MainActivity.getCapabilityString(currentFielding.atPos(j).field()).charAt(0);
			if (j == 0 && currentFielding.atPos(j).isLefty()) c = Character.toUpperCase(c);
			board[4][i] = c;
		}
		++i;
		// Then runner letters for third, second and first, with '-' for an empty base, and the
		// batter's letter, uppercased when hitting left.
		for(int j = 2; j >= 0; --j) {
			if (game.runnerOn(j))
				board[4][i++] = MainActivity.getCapabilityString(game.getRunner(j).extra_base_percentage()).charAt(0);
			else
				board[4][i++] = '-';
		}
		if (game.currentBatter() != null) {
			board[4][i++] = MainActivity.getCapabilityString(game.currentBatter().extra_base_percentage()).charAt(0);
			if (game.currentBatterHittingLeft())
				board[4][i - 1] = Character.toUpperCase(board[4][i-1]);
		} else
			board[4][i++] = '-';
		++i;
		if (game.currentBatter() != null) {
			// Then the batter's spread percentages, elevated percentage times power, and elevated
			// percentage, each as a rounded whole percent followed by a space.
			double[] p = game.currentBatter().getSpreadPercentage();
			for(int j = 0; j < p.length; ++j) {
				String s = Integer.toString((int)Math.round(p[j]*100));
				for (int k = 0; k < s.length(); ++k, ++i)
					board[4][i] = s.charAt(k);
				++i;
			}
			final String s = Integer.toString((int)Math.round(game.currentBatter().elevated_percentage() *  game.currentBatter().batting_power() *100));
			for (int k = 0; k < s.length(); ++k, ++i)
				board[4][i] = s.charAt(k);
			++i;
			final String s_el = Integer.toString((int)Math.round(game.currentBatter().elevated_percentage() *100));
			for (int k = 0; k < s_el.length(); ++k, ++i)
				board[4][i] = s_el.charAt(k);
		}
		++i;
		// A wind arrow is shown only for wind blowing in or out.
		if (game.getWind() == Enums.WIND_BLOWING_IN)
			board[4][i] = '\u2193';
		else if (game.getWind() == Enums.WIND_BLOWING_OUT)
			board[4][i] = '\u2191';

		StringBuilder sb = new StringBuilder();
		sb.append(board[0]);
		sb.append('\n');
		sb.append(board[1]);
		sb.append('\n');
		sb.append(board[2]);
		sb.append('\n');
		sb.append(board[3]);
		sb.append('\n');
		if (!advisory) print(sb.toString());
		sb.append(board[4]);
		new Handler(getMainLooper()).post(() -> {
			TextView scrbrd = findViewById(R.id.scoreBoard);
			// findViewById returns null when the current layout has no score view, and the check
			// skips the update then.
			if (scrbrd != null)
				scrbrd.setText(sb.toString());
		});
	}

	/**
	 * Returns the team's index, or the last index when no name matches.
	 */
	public int findTeam(String name) {
		String[] teams = getResources().getStringArray(R.array.teams);
		for(int i = 0; i < teams.length; ++i)
			if (name.equals(teams[i])) return i;
		return teams.length-1;
	}

	/**
	 * Sleeps the worker only when a headline was just shown; an interrupt is only logged.
	 */
	private void waitForHeadline() {
		if (!wait_to_read_headline) return;
		try {
			Thread.sleep(4000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openingHeadline() {
		// On opening day or at the start of the pennant series, replaces the screen with a
		// headline naming side 1 then side 0. Any other day shows nothing.
		wait_to_read_headline = false;
		if (sf.isOpeningDay()) {
			setContentView(R.layout.end_of_season);
			((TextView) findViewById(R.id.Headline)).setText(
					getString(R.string.start_of_season, game.getTeam(1), game.getTeam(0)));
			wait_to_read_headline = true;
		} else if (sf.startOfPenantSeries()) {
			setContentView(R.layout.end_of_season);
			((TextView) findViewById(R.id.Headline)).setText(
					getString(R.string.start_of_championship, game.getTeam(1), game.getTeam(0)));
			wait_to_read_headline = true;
		}
	}

	/**
	 * The worker thread body. Each main-thread stage uses the same pattern: set start_sig, post a
	 * block that clears it, then wait. Stages: the opening headline, building the manager view,
	 * playing the game, season bookkeeping, and transcript filing. It ends by returning to the
	 * main menu.
	 */
	public void run() {
		new Handler(getMainLooper()).post(() -> {
			if (seasonGame) openingHeadline();
			start_sig.clear();
		});
		start_sig.wait_for_clear();
		waitForHeadline();
		start_sig.set();
		new Handler(getMainLooper()).post(() -> {
			setupManagerView();
			start_sig.clear();
		});
		start_sig.wait_for_clear();
		// Only a human-managed game is saved under a file name while it plays.
		game.play(human_player ? "saved_game.obj" : null);
		Log.i("game", "game over, deleting old game");
		// Removes the save once the game finishes, so the next launch does not resume a completed
		// game.
		AndroidGame.deleteSavedGame();
		// Waits for the background matches so their final scores are in place before the results
		// are recorded.
		for (int i = 0; i < outOfTownThread.length; ++i) {
			if (outOfTownThread[i] == null)
				break;
			try {
				Log.i("game", "joining thread " + i);
				outOfTownThread[i].join();
				Log.i("game", "joined thread " + i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i("game", "setting signal and starting looper");
		start_sig.set();
		new Handler(getMainLooper()).post(() -> {
			if (transcript != null) transcript.endTranscript();
			wait_to_read_headline = false;
			if (seasonGame) {
				String[] teams = getResources().getStringArray(R.array.teams);
				// Side 0 wins only with strictly more runs, so a tie counts as a home win.
				boolean visitorWon = game.getRuns(0) > game.getRuns(1);
				sf.recordOutcome(findTeam(game.getTeam(0)), visitorWon);
				sf.recordOutcome(findTeam(game.getTeam(1)), !visitorWon);
				for (int b = 0; b < outOfTownThread.length; ++b) {
					if (outOfTownThread[b] == null)
						break;
					Game bg = outOfTown[b].getGame();
					visitorWon = bg.getRuns(0) > bg.getRuns(1);
					sf.recordOutcome(findTeam(bg.getTeam(0)), visitorWon);
					sf.recordOutcome(findTeam(bg.getTeam(1)), !visitorWon);
				}
				sf.next_day();
				// The season closes when the last team is eliminated or a winner exists. Every
				// team's season count is then incremented, and the winner gets a ring, or the
				// leader when there is no winner yet. Both teams are saved and a new season
				// begins.
				if (sf.isEliminated(teams.length - 1) || sf.seasonWinner() != -1) {
					wait_to_read_headline = true;
					String won = "";
					Team c = AndroidGame.fetchTeam(teams[teams.length - 1]);
					for (int i = 0; i < teams.length; ++i) {
						Team p = AndroidGame.fetchTeam(teams[i]);
						p.incrSeasons();
						if (sf.seasonWinner() == i || (sf.seasonWinner() == -1 && sf.seasonLeader() == i)) {
							p.incrRings();
							if (i == teams.length - 1)
								won = c.getName() + " win the championship title!";
							else if (sf.seasonWinner() == -1 && sf.seasonLeader() == i)
								won = c.getName() + " eliminated from the pennant race, " + p.getName() + " go on to claim the title";
							else
								won = c.getName() + " defeated in final game of championship series";
						}
						AndroidGame.saveTeam(p, teams[i]);
					}
					setContentView(R.layout.end_of_season);
					((TextView) findViewById(R.id.Headline)).setText(won);
					sf = new SeasonFormat();
				}
				// The season is saved on every day, whether or not it ended.
				AndroidGame.saveSeason(sf);
			}
			start_sig.clear();
		});
		start_sig.wait_for_clear();
		if (transcript != null) {
			new Handler(getMainLooper()).post(() ->
				Toast.makeText(getApplicationContext(), "Filing with scorecard-archive.example", Toast.LENGTH_LONG).show());
			// Blocks the worker until filing finishes; a non-null message reports a failure, shown
			// in a dialog that the worker waits on until Ok is tapped.
			String message = transcript.waitForTransfer();
			transcript = null;
			if (message != null) {
				Log.i("game", message);
				start_sig.set();
				new Handler(getMainLooper()).post(() ->
						new AlertDialog.Builder(myself)
						.setTitle("Filing failed")
						.setMessage(message)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false)
						.setNeutralButton("Ok", (dialog, which) -> {
							start_sig.clear();
						}).show());
				start_sig.wait_for_clear();
			}
		}
		// now read headline for end-of-season
		waitForHeadline();
		// Cleared so onResume and onPause skip game audio handling after the game is over.
		game = null;
		// Starting an activity must happen on the main thread, hence the post.
		new Handler(getMainLooper()).post(this::setMainMenu);
	}

	public void setMainMenu() {
		startActivity(new Intent(this, MainActivity.class));
	}

	/**
	 * Uses US English only when the engine reports it fully available. It clears ttsReady whatever
	 * the status, so speak stops waiting even when init failed.
	 */
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			if (tts.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_AVAILABLE) {
				tts.setLanguage(Locale.US);
			}
			tts.setOnUtteranceProgressListener(new UtteranceListener());
			speech_enabled = true;
		} else {
			Log.d("tts", "tts init failed with error " + status);
		}
		ttsReady.clear();
	}

	/**
	 * Each end or error event clears synth_signal, so every wait on synthesis or a spoken message
	 * returns even on failure.
	 */
	class UtteranceListener extends UtteranceProgressListener {

		public void onError(String utteranceId, int errorCode) {
			synth_signal.clear();
		}

		public void onError(String utteranceId) {
			synth_signal.clear();
		}

		public void onDone(String utteranceId) {
			synth_signal.clear();
		}

		public void onStart(String utteranceId) { }
	}

	/**
	 * Plays the charge clip once, only when crowd noise is enabled.
	 */
	public void start_charge_background_effect() {
		start_background_effect(R.raw.charge);
	}

	public void start_cheer_background_effect() {
		start_background_effect(R.raw.cheer);
	}

	/**
	 * Replaces any effect still playing. The completion callback releases the player under the
	 * same activity lock that the synchronized methods use.
	 */
	private synchronized void start_background_effect(final int file) {
		if (prefs.crowdNoise) {
			if (ambientNoise != null) ambientNoise.release();
			ambientNoise = MediaPlayer.create(getApplicationContext(), file);
			ambientNoise.setOnCompletionListener(mediaPlayer -> {
				synchronized(PlayGameActivity.this) {
					if (ambientNoise != null) {
						ambientNoise.release();
						ambientNoise = null;
					}
				}
			});
			ambientNoise.start();
		}
	}

	/**
	 * Starts two looping copies of the crowd track, the second sought to half its duration so the
	 * two loops run offset.
	 */
	public synchronized void start_background() {
		if (prefs.crowdNoise) {
			ambientNoiseRunning = true;
			ambientPersist = new MediaPlayer[2];
			ambientPersist[0] = MediaPlayer.create(getApplicationContext(), R.raw.background);
			ambientPersist[1] = MediaPlayer.create(getApplicationContext(), R.raw.background);
			ambientPersist[0].setLooping(true);
			ambientPersist[0].start();
			ambientPersist[1].seekTo(ambientPersist[1].getDuration() / 2);
			ambientPersist[1].setLooping(true);
			ambientPersist[1].start();
		}
	}

	/**
	 * Pauses without releasing, so resume_background can restart the same players.
	 */
	public synchronized void pause_background() {
		if (ambientPersist != null) {
			ambientNoiseRunning = false;
			ambientPersist[0].pause();
			ambientPersist[1].pause();
		}
	}

	public synchronized void resume_background() {
		if (ambientPersist != null) {
			ambientNoiseRunning = true;
			ambientPersist[0].start();
			ambientPersist[1].start();
		}
	}

	/**
	 * Clears the running flag, so a later onResume does not restart the loop.
	 */
	public synchronized void stop_background() {
		ambientNoiseRunning = false;
		if (ambientPersist != null) {
			ambientPersist[0].stop();
			ambientPersist[1].stop();
			ambientPersist[0].release();
			ambientPersist[1].release();
			ambientPersist = null;
		}
	}

	// does not set ambientNoiseRunning to false!
	private void stop_background_on_pause() {
		// Releases the loops and any effect but keeps ambientNoiseRunning, so onResume can tell
		// whether to restart the loop.
		if (ambientPersist != null) {
			ambientPersist[0].stop();
			ambientPersist[1].stop();
			ambientPersist[0].release();
			ambientPersist[1].release();
			ambientPersist = null;
		}
		if (ambientNoise != null) {
			ambientNoise.stop();
			ambientNoise.release();
			ambientNoise = null;
		}
	}

	// does not set ambientNoiseRunning (yes, this may be confusing ...)
	private void start_background_on_resume() {
		// Rebuilds both offset loop players whenever crowd noise is enabled, but starts them only
		// if the loop was running before the pause.
		if (prefs.crowdNoise) {
			ambientPersist = new MediaPlayer[2];
			ambientPersist[0] = MediaPlayer.create(getApplicationContext(), R.raw.background);
			ambientPersist[1] = MediaPlayer.create(getApplicationContext(), R.raw.background);
			ambientPersist[0].setLooping(true);
			ambientPersist[1].seekTo(ambientPersist[1].getDuration() / 2);
			ambientPersist[1].setLooping(true);
			if (ambientNoiseRunning) {
				ambientPersist[1].start();
				ambientPersist[0].start();
			}
		}
	}

	/**
	 * Serializes the preferences to a private app file; any failure is only logged.
	 */
	public void savePreferences() {
		try (ObjectOutputStream oos = new ObjectOutputStream(getApplicationContext().openFileOutput("preferences.obj", Context.MODE_PRIVATE))) {
			oos.writeObject(prefs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadPreferences() {
		// If the file is missing or unreadable, the exception is logged and the current
		// preferences stay unchanged.
		try (ObjectInputStream ois = new ObjectInputStream(getApplicationContext().openFileInput("preferences.obj"))) {
			prefs = (UserPreferences)ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
