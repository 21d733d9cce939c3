/*
 * Simulates one baseball game between two teams, pitch by pitch, keeping the whole game state in
 * mutable fields that every method reads and changes. play() drives the game: each pass gets an
 * offense and a defense command string from the UI or the AI, the parse methods turn them into
 * leads, strategy, pitch and fielding depth, and pitch() resolves the result. It does so through
 * resolve_pitch, the fielding routines and the advance_runners family, which move players through
 * the runners array and update outs and runs. Narrator and UI only report, RecordKeeper brackets
 * each play, and end_game settles the winner, rests players and saves both teams. checkpoint()
 * serializes the whole object with a stage marker so play() can resume mid-game, and copy_for_ai
 * builds a detached copy for the AI to try plays on.
 */
package baseball;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * The implementation of a single baseball game.
 */
public class Game implements Serializable {

    /**
     * Fixed version identifier for the Java serialization that write_game_to_checkpoint uses to
     * store the entire game object.
     */
    private static final long serialVersionUID = 2L;

    /**
     * The two teams by index. def and off choose between them each half inning: team 1 bats in
     * even half innings and team 0 in odd ones.
     */
    protected final Team[] teamObjs = new Team[2];
    /**
     * Lead of the runner on each base, indexed like runners (0 first, 1 second, 2 third).
     * parse_offense_command resets all three to RUNNER_CLOSE_TO_BAG for every command, and each
     * matching digit steps one lead forward modulo 3; steal_base, pick_off and resolve_bunt read
     * it.
     */
    private final int[] runner_lead = new int[3];
    /**
     * Per team, true when the AI rather than the UI supplies commands, lineups and in-play
     * decisions.
     */
    protected final boolean[] ai = { false, false };
    /**
     * Per team base file name; loadTeam and saveTeam append ".txt" to it.
     */
    protected final String save_file[] = new String[2];
    /**
     * Set by outfield_play and resolve_bunt when an out let runners move up. play() clears it
     * before each pitch and, when it is set, does not charge the batter with a hitless at bat.
     */
    private boolean sacrifice = false;
    /**
     * start_of_game sets this to -1 so that the first increment in start_of_half_inning gives 0;
     * an even value means team 0 is in the field.
     */
    private int half_inning = 0;
    private int outs = 0;
    private int balls = 0;
    private int strikes = 0;
    /**
     * Pitch height, kept in the range PITCH_LOW to PITCH_HIGH by resolve_pitch;
     * parse_defense_command resets it to PITCH_MIDDLE for every command.
     */
    private int pitch_location = 1;
    /**
     * Batting order slot 0 to 8 per team. It advances modulo 9 only when an at bat ends, so it
     * carries over from one half inning to the team's next.
     */
    private final int[] batter = new int[2]; // next hitter, by team

    private final int[] runs = new int[2];
    /**
     * Runs from the runner on third held back by advance_runners_defer_run until the rest of the
     * play shows whether the inning ended. apply_pending_runs adds them; every advance_runners
     * call and every pitch() resets it to zero.
     */
    private int pending_runs = 0;
    private final int[] hits = new int[2];
    /**
     * Runners stranded per team, counted in play() after each third out.
     */
    private final int[] left_on_base = new int[2];

    /**
     * Base occupants: index 0 first, 1 second, 2 third, null when empty. The batter joins at index
     * 0 through advance_runners, walk or resolve_bunt.
     */
    private final Player[] runners = new Player[3];
    /**
     * Snapshot that advance_runners takes before moving anyone, so the narrator can compare the
     * bases before and after.
     */
    private final Player[] runners_before = new Player[3];
    private boolean batting_left;
    private Player pitching;
    private Player batting;
    /**
     * Set together with batting at the start of each at bat. batting becomes null once the batter
     * reaches base or is out, while this keeps the player whose stats play() records.
     */
    private Player for_batting_stats; // Pinch hitters don't mess up batting stats
    private Player catching;
    /**
     * Chosen once per game in start_of_game; within the play it is read only by the home run roll
     * in pitch().
     */
    private int wind;

    /**
     * Pitch code chosen by the defense. resolve_pitch may replace it, and parse_defense_command
     * uses 12 to mean that no pitch has been chosen yet.
     */
    private int pitch;

    /**
     * parse_offense_command uses 3 to mean that no strategy was chosen, and it rejects such a
     * command.
     */
    private int batting_strategy;
    /**
     * 0 contact, 1 power, 2 ground ball, as set by parse_offense_command. resolve_pitch makes 1
     * take low pitches and 2 take high ones, and 1 also lifts middle-height contact into the air.
     */
    private int batting_modifier;
    private boolean bunting;

    /**
     * Indexes of the fielding and batting team, always set as an opposite pair by
     * start_of_half_inning.
     */
    private int def;
    private int off;

    private int home_run_count = 0;
    private int pitch_count = 0;
    private int attempted_steals = 0;
    private final int[] num_walks = {0, 0};
    /**
     * Batting team's runs when the half inning, or the current pitcher's stint within it, began;
     * used to charge runs to pitchers. runs_at_start_of_at_bat only triggers score reports.
     */
    private int runs_at_start = 0;
    private int runs_at_start_of_at_bat = 0;
    /**
     * OUTFIELD_ and INFIELD_ depth codes set by the defense. They reset to normal at each half
     * inning and otherwise persist from one command to the next.
     */
    private int outfield_disposition = 0;
    private int infield_disposition = 0;

    /**
     * Single random source, shared with the AI, with new teams and players, and with every
     * copy_for_ai game.
     */
    protected final Random rand;
    /**
     * EmptyUI and EmptyNarrator stay in place until setUI or setNarrator replaces them.
     */
    private UI ui = new EmptyUI();
    private Narrator narrator = new EmptyNarrator();
    private RecordKeeper keeper;

    // used by ai
    protected final AI ai_obj;
    /**
     * Maps each player of this game to the matching player of the latest copy built by
     * assign_this_to_game_for_ai; it is cleared and refilled on every copy.
     */
    private final HashMap<Player,Player> map = new HashMap<>();
    /**
     * Maps each player created by recruit to the player he replaced; wasReplacedBy reads it.
     */
    private final HashMap<Player,Player> newPlayerMap = new HashMap<>();
    // tracks checkpoint location, -1 is none, 0 early in half inning before batter takes stance,
    // 1 early during at bat before bat swings at first pitch, 2 swing result on first pitch
    private int location = -1;

    public Game() {
        this(new Random());
    }

    /**
     * The record keeper and the AI are built here, and the AI draws from the same Random, so one
     * seeded Random drives the whole game.
     */
    public Game(Random rand) {
        this.rand = rand;
        keeper = new RecordKeeper(this);
        ai_obj = new AI(rand);
    }

    /**
     * Zeroes the pitch count of every player on both rosters; both teams must already be loaded.
     */
    public void startOfSeason() {
        for (int m = 0; m < 2; m++) {
            Roster r = teamObjs[m].getRoster();
            for (int n = 0; n < r.numPlayers(); n++) {
                Player pl = r.getPlayer(n);
                pl.zeroPitchCount();
            }
        }
    }

    /**
     * Loads a team from the file named name plus ".txt" into slot team. Any exception, such as a
     * missing file or bad content, discards the partly loaded Team, generates a fresh roster and
     * saves it at once, so the next load finds a file.
     */
    public void loadTeam(String name, boolean computer, int team) {
        Team T = teamObjs[team] = new Team(name,rand);
        ai[team] = computer;
        save_file[team] = name;

        try (BufferedReader in = new BufferedReader(new FileReader(name + ".txt"))) {
            T.loadTeam(in);
        } catch (Exception e) {
            ui.print("Creating new team " + name);
            teamObjs[team] = new Team(name,rand);
            teamObjs[team].createPlayers(rand);
            saveTeam(team);
        }
    }

    /**
     * Writes the team to its save file. Failures are printed and reported through the UI rather
     * than thrown, so a failed save does not stop the game.
     */
    public void saveTeam(int team) {
        try (BufferedWriter out = new BufferedWriter(new FileWriter(save_file[team] + ".txt"))) {
            Team T = teamObjs[team];
            T.saveTeam(out);
        } catch (Exception e) {
            e.printStackTrace();
            ui.print("Error saving team");
        }
    }

    public void saveTeams() {
        saveTeam(0);
        saveTeam(1);
    }

    /**
     * Main loop, plays a game to completion and declares a winner.
     */

    public void play() {
        // A null filename turns checkpointing off, because checkpoint returns at once.
        play(null);
    }

    /**
     * Sets up a fresh game: random wind, team loading through the UI when at least one side is
     * human, and for each AI side a possible recruit before its lineup is picked. Both lineups are
     * saved so end_game can restore them, and half_inning is left at -1 so the first
     * start_of_half_inning moves it to 0.
     */
    private void start_of_game() {
        wind = rand.nextInt(Enums.WIND_SIZE);

        if ( ! ai[ 0 ] || ! ai[ 1 ]) {
            ui.loadTeams( this );
        }

        if (ai[0]) {
            recruit(0);
        }

        if (ai[1]) {
            recruit(1);
        }

        for (int i = 0; i < 2; i++) {
            if (ai[i]) {
                ai_pick_lineup(i);
            }
        }

        teamObjs[0].getRoster().saveLineup();
        teamObjs[1].getRoster().saveLineup();

        narrator.startGame(this,ui);

        half_inning = -1;
    }

    /**
     * Begins the next half inning and returns false when end_game decides that the game ended with
     * the previous half. Depths are reset and half_inning incremented before that check, and def
     * and off follow its parity: half_inning 3 gives def 1 and off 0. The run total at the start
     * is stored for charging the pitcher and for score reports.
     */
    private boolean start_of_half_inning() {
        outfield_disposition = Enums.OUTFIELD_NORMAL;
        infield_disposition = Enums.INFIELD_NORMAL;
        half_inning++;
        ui.startHalfInning();

        if (end_game(true))
            return false;

        narrator.startHalfInning(this,ui);

        outs = 0;
        runners[0] = null;
        runners[1] = null;
        runners[2] = null;
        def = (half_inning % 2 == 0) ? 0 : 1;
        off = (def == 1) ? 0 : 1;
        runs_at_start = runs[off]; // for keeping track of earned runs
        runs_at_start_of_at_bat = runs_at_start;

        return true;
    }

    /**
     * Resets the count and reads the pitcher, the catcher and the batter in slot batter[off] from
     * the rosters. From half_inning 2 on, an AI defense may change pitchers first; that swaps
     * roster positions, so the pitcher is read again afterwards.
     */
    public void start_of_at_bat() {
        strikes = 0;
        balls = 0;
        pitching = teamObjs[def].getRoster().atPos(Enums.POS_PITCHER);
        catching = teamObjs[def].getRoster().atPos(Enums.POS_CATCHER);
        batting = teamObjs[off].getRoster().inBattingOrder(batter[off]);
        for_batting_stats = batting;

        if (half_inning > 1 && ai[def]) {
            ai_obj.selectPitcher(this);
            pitching = teamObjs[def].getRoster().atPos(Enums.POS_PITCHER);
        }

        narrator.comingToBat(this,ui);
    }

    /**
     * Runs the game loop. When filename is not null it writes a checkpoint before each half inning
     * (stage 0), each at bat (stage 1) and each pitch (stage 2). A game read back from a
     * checkpoint enters with location set, so loaded skips start_of_game and every step before the
     * saved stage. Stage 2, for example, skips both start_of_half_inning and start_of_at_bat and
     * goes straight to the next pitch; loaded is cleared once that stage is reached.
     */
    public void play(String filename) {

        boolean loaded = (location != -1);
        if (loaded) {
            narrator.rainDelay(ui);
        }

        if ( ! loaded) {
            start_of_game();
        }

        // One half inning per pass; the loop ends only through break or return, once end_game
        // reports the game over.
        do {

            if ( ! loaded) {
                checkpoint(filename,0);
            }


            if ( ! loaded || location == 0) {
                if ( ! start_of_half_inning()) {
                    break;
                }
                loaded = false;
            }

            // One at bat per pass. end_game is also checked before each at bat and each pitch, so
            // team 0 taking the lead in an odd half inning ends the game at once.
            while (outs < 3) {

                if (end_game(false))
                    return;

                if ( ! loaded) {
                    checkpoint(filename,1);
                }

                if ( ! loaded || location == 1) {
                    start_of_at_bat();
                    loaded = false;
                }

                // One pitch or pick-off per pass, left once the at bat ends or the third out is
                // made.
                for (;;) {

                    if ( ! loaded) {
                        checkpoint(filename, 2);
                    }

                    if (end_game(false))
                        return;

                    // Handedness is reset on every pitch; the offense command that follows can
                    // then switch a switch hitter with 'l' or 'r'.
                    batting_left = batting.isLefty();

                    // Saved so that depth changes are narrated only when the defense command
                    // actually changed them.
                    int old_outfield_disposition = outfield_disposition;
                    int old_infield_disposition = infield_disposition;

                    // Dropped before the offense decides whenever third base is empty, so
                    // infield-in chosen for an earlier runner does not linger.
                    if (infield_disposition == Enums.INFIELD_IN && runners[2] == null) {
                        infield_disposition = Enums.INFIELD_NORMAL;
                    }

                    String offense_command;
                    // Repeats until parse_offense_command accepts. Help, the substitution command
                    // and any command without t, s or p return false and ask again. An AI offense
                    // thinks before the scoreboard is shown.
                    do {
                        if ( ! ai[ off ] ) {
                            ui.scoreboard(this);
                            narrator.announcePitch(this,ui);
                            offense_command = ui.offense_command();
                        } else {
                            ai_obj.thinkForOffense(this);
                            ui.scoreboard(this);
                            narrator.announcePitch(this,ui);
                            offense_command = ai_obj.getDecision();
                        }
                    } while ( ! parse_offense_command(offense_command));
                    ui.print("Offense >> " + offense_command);

                    // Sets the hobbled flags from the leads just chosen, before the defense
                    // decides.
                    setRunnerDisposition();

                    String defense_command;
                    do {
                        // Read again on every try, because an 'r' command can bring in a new
                        // pitcher before a command is accepted.
                        pitching = teamObjs[def].getRoster().atPos(Enums.POS_PITCHER);                        
                        if ( ! ai[ def ] ) {
                            ui.scoreboardAdvisory( this );
                            narrator.runnersLeadingOff(this,ui);
                            defense_command = ui.defense_command();
                        } else {
                            ai_obj.thinkForDefense(this);
                            ui.scoreboardAdvisory(this);
                            narrator.runnersLeadingOff(this,ui);
                            defense_command = ai_obj.getDecision();
                        }
                    } while ( ! parse_defense_command(defense_command));
                    ui.print("Defense >> " + defense_command);

                    ui.scoreboardAdvisory(this);

                    // The defense choice is always recorded, pick-offs and walks included.
                    ai_obj.updateHistory(this, getSideFielding(), defense_command);
                    // The offensive choice enters AI history only for a real pitch, not for
                    // pick-offs, walks, pitch-outs or a pitch that gives up contact.
                    switch (pitch) {
                        case Enums.PITCH_STRIKE:
                        case Enums.PITCH_BREAKING_OVER:
                        case Enums.PITCH_BREAKING_OFF:
                        case Enums.PITCH_AWAY:
                            ai_obj.updateHistory(this, getSideBatting(), offense_command);
                            break;
                    }

                    // Infield in only applies with a runner on third
                    if (infield_disposition == Enums.INFIELD_IN && runners[2] == null) {
                        infield_disposition = Enums.INFIELD_NORMAL;
                    }

                    if (outfield_disposition != old_outfield_disposition) {
                        narrator.reportOutfieldDisposition(this,ui);
                    }

                    if (infield_disposition != old_infield_disposition) {
                        narrator.reportInfieldDisposition(this,ui);
                    }

                    // The record keeper brackets each pitch with startPlay and endPlay. The walk
                    // and out counts are saved so the result can be classified after pitch().
                    keeper.startPlay();
                    sacrifice = false;
                    int old_num_walks = num_walks[def];
                    int old_outs = outs; // for comparing in case we have a successful sacrifice

                    pitch();

                    // A null batter means the at bat ended; the checks run in order. More walks
                    // issued by the defense means a walk or hit batter, counted on base without a
                    // hit. The batter found on base means a hit. Any runner left or a new out
                    // means the batter made an out, which is not charged as hitless after a
                    // sacrifice. Otherwise the bases are empty, no out was added and the batter is
                    // gone, which is how home_run leaves things, for example after a solo shot.
                    if (batting == null) {
                        // check for walk
                        if (old_num_walks < num_walks[def]) {
                            for_batting_stats.record_on_base(true);
                        } else if (runner_on_base(for_batting_stats)) {
                            for_batting_stats.record_hit(true);
                            for_batting_stats.record_on_base(true);
                            hits[off]++;
                        } else if ( ! (runners[0] == null && runners[1] == null && runners[2] == null && outs == old_outs)) {
                            if ( ! sacrifice) {
                                for_batting_stats.record_hit(false);
                            }
                            for_batting_stats.record_on_base(false);
                        } else {
                            for_batting_stats.record_hit(true);
                            for_batting_stats.record_on_base(true);
                            hits[off]++;
                        }
                    }

                    keeper.endPlay();
                    loaded = false;

                    // Same as batting == null || outs == 3. The slot advances only when the batter
                    // is done, so if a caught stealing or pick-off makes the third out, the same
                    // batter leads off the team's next half inning with a fresh count.
                    if ((batting != null && outs != 3) == false) {
                        if (batting == null) {
                            batter[off] = (batter[off] + 1) % 9;
                        }
                        break;
                    }
                }

                // Any change in score triggers a score report at the end of the at bat.
                if (runs_at_start_of_at_bat != runs[off]) {
                    runs_at_start_of_at_bat = runs[off];
                    narrator.reportScore(this,ui);
                }
                
            }

            // Runners stay in the array after the third out until the next start_of_half_inning
            // clears them, so they can be counted as left on base here.
            for (int i = 0; i < 3; i++) {
                if (runners[i] != null) {
                    left_on_base[off]++;
                }
            }

            // The local variable runs shadows the field. Runs since runs_at_start are charged to
            // whoever is pitching at the end of the half; selectPitcher moves runs_at_start
            // forward on a mid-inning change, so earlier runs are not charged twice.
            int runs = this.runs[off] - runs_at_start;
            teamObjs[def].getRoster().atPos(Enums.POS_PITCHER).pitched_inning_result(runs);
        } while (true);
    }

    /**
     * Builds an AI lineup. The pitcher candidates are the current pitcher plus the available
     * players, sorted by ComparePitchControl. The scan keeps the highest pitch_control among those
     * under 100 pitches and falls back to whoever sorted first. The nine fielders are sorted with
     * CompareBattingAverage, and their positions in that order become the batting order.
     */
    protected void ai_pick_lineup(int team) {
        teamObjs[team].getRoster().take_field();
        Player [] pitchers = getAvailablePitching(team,false);
        Arrays.sort(pitchers,new ComparePitchControl());
        int best = 0;
        for (int i = 1; i < pitchers.length; i++) {
            if (pitchers[i].pitch_control() > pitchers[best].pitch_control() && pitchers[i].getPitchCount() < 100) {
                best = i;
            }
        }
        selectPitcher(pitchers[best],team,false);
        // take_field runs again after the pitcher swap, so the nine positions read below come from
        // the updated roster.
        teamObjs[team].getRoster().take_field();
        Player [] batting = new Player[9];
        int [] num_order = new int[9];
        for (int i = 0; i < 9; i++) {
            batting[i] = teamObjs[team].getRoster().atPos(i);
        }
        Arrays.sort(batting,new CompareBattingAverage());
        for (int i = 0; i < 9; i++) {
            num_order[i] = batting[i].getPosition();
        }
        teamObjs[team].setBattingOrder(num_order);
    }

    /**
     * Decides whether the game is over; nothing ends before half_inning 17. During play
     * (half_inning_over false) it ends only when team 0 leads in an odd half. At the start of a
     * half (true) it ends when an odd half is about to begin with team 0 ahead, or an even half is
     * about to begin without a tie. Starting half 17 with team 0 up 4-2 skips that half; starting
     * half 18 at 5-5 plays on.
     */
    private boolean end_game(boolean half_inning_over) {
        if (half_inning < 17)
            return false;
        boolean bottom = (half_inning%2) != 0;
        if ( ! bottom || runs[0] <= runs[1]) {
            if ( ! half_inning_over || bottom)
                return false;
            if (runs[0] == runs[1])
                return false;
        }

        // Game over!
        if (runs[0] > runs[1]) {
            teamObjs[0].incrWins();
            teamObjs[1].incrLosses();
        } else {
            teamObjs[1].incrWins();
            teamObjs[0].incrLosses();
        }

        for (int j = 0; j < 2; j++) {
            for (Player p : teamObjs[j].getRoster().available()) {
                p.rest();
            }
        }

        // The record keeper closes the game, then the lineups saved in start_of_game are restored
        // and both team files rewritten.
        keeper.endOfGame();
        teamObjs[0].getRoster().restoreLineup();
        teamObjs[1].getRoster().restoreLineup();
        saveTeams();

        narrator.endGame(this,ui);
        ai_obj.endOfGame(this);

        return true;
    }

    /**
     * Tries to pick off the runner on base (0 first, 1 second, 2 third). The pitcher rolls first,
     * the runner next and then the baseman covering that base. Only the runner is affected, and
     * the batter stays at the plate whatever the outcome.
     */
    private void pick_off(int base) {
        boolean pitcher_out = teamObjs[def].getRoster().atPos(Enums.POS_PITCHER).field(rand);
        // && binds tighter than ||: throws to second, and throws to third by a pitcher who is not
        // left-handed, need a second true roll to succeed.
        if (base == 1 || base == 2 && ! teamObjs[def].getRoster().atPos(Enums.POS_PITCHER).isLefty()) {
            if (pitcher_out) {
                pitcher_out = teamObjs[def].getRoster().atPos(Enums.POS_PITCHER).field(rand);
            }
        }
        // A runner who is not stealing gets a second roll when his first one is false.
        boolean error = runners[base].run(rand);
        boolean stealing = (runner_lead[base] == Enums.RUNNER_STEALING);
        if ( ! stealing && ! error) {
            error = runners[base].run(rand);
        }
        boolean baseman_out;
        if (base == 0 ) {
            baseman_out = teamObjs[def].getRoster().atPos(Enums.POS_FIRST).field(rand);
        } else if (base == 1) {
            baseman_out = teamObjs[def].getRoster().atPos(Enums.POS_SECOND).field(rand);
        } else {
            baseman_out = teamObjs[def].getRoster().atPos(Enums.POS_THIRD).field(rand);
        }
        // An out needs a lead beyond close to the bag, a false runner roll and both defensive
        // rolls true. When both defensive rolls are false every runner moves up a base, a runner
        // on third scoring, while the batter stays at the plate.
        if (runner_lead[base] != Enums.RUNNER_CLOSE_TO_BAG && ! error && pitcher_out && baseman_out) {
            narrator.pickOffPlay(teamObjs[def].getRoster().atPos(Enums.POS_PITCHER), runners[base], base, false, false, ui);
            outs++;
            runners[base] = null;
        } else if (! pitcher_out && ! baseman_out) {
            narrator.pickOffPlay(teamObjs[def].getRoster().atPos(Enums.POS_PITCHER), runners[base], base, true, true, ui);
            advance_runners(true,true);
        } else {
            narrator.pickOffPlay(teamObjs[def].getRoster().atPos(Enums.POS_PITCHER), runners[base], base, true, false, ui);
        }
    }

    /**
     * Compares by identity, so it finds the very Player object that the batter became on the
     * bases.
     */
    private boolean runner_on_base(Player p) {
        for (int i = 0; i < 3; i++) {
            if (runners[i] == p) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ground ball to third. runner_on_first and runner_on_second describe the bases before the
     * play, but advance_runners_defer_run has already moved everyone up. runners[2] is therefore
     * the former runner on second, forced only when first and second were both occupied;
     * runners[1] is the former runner on first and runners[0] the batter. The run from third stays
     * pending and is added only while fewer than three outs stand.
     */
    private void play_at_third(boolean runner_on_first, boolean runner_on_second) {
        advance_runners_defer_run();
        int old_outs = outs;
        Player third = teamObjs[def].getRoster().atPos(Enums.POS_THIRD);
        if (third.field(rand)) {
            // forced out at third
            if (runner_on_second) {
                if (third.field(rand) && ! runners[2].run(rand)) {
                    report(third.getName() + " forces out " + runners[2].getName() + " at third.");
                    outs++;
                    runners[2] = null;
                    if (outs == 3)
                        return;
                } else {
                    report("There is no play at third.");
                }
            } 
            // Throw to second for the former runner on first. When that fails, or there is no such
            // runner, a throw to first for the batter still follows.
            if (runner_on_first && third.field(rand) && ! runners[1].run(rand)) {
                if ( ! teamObjs[def].getRoster().atPos(Enums.POS_SECOND).field(rand) && infield_disposition != Enums.INFIELD_DP) {
                    report("The throw to second! Safe!");
                    throw_out_at_first(teamObjs[def].getRoster().atPos(Enums.POS_SECOND));
                } else {
                    outs++;
                    runners[1] = null;
                    report("The throw to second! Out!");
                    if (outs == 3)
                        return;
                    if (throw_out_at_first(teamObjs[def].getRoster().atPos(Enums.POS_SECOND))) {
                        // old_outs 0 and three outs now means this one play recorded all three.
                        if (old_outs == 0 && outs == 3) {
                            report("A five four three triple play ends the inning!");
                        }
                    }
                }
            } else {
                throw_out_at_first(third);
            }
            if (outs < 3) {
                apply_pending_runs();
            }
        } else {
            // A missed ball counts the pending run at once and leaves the left fielder to back up.
            apply_pending_runs();
            narrator.inFielderMissesBall(third, false, ui);
            backup_play(teamObjs[def].getRoster().atPos(Enums.POS_LEFT));
        }
    }

    /**
     * Ground ball with the infield drawn in; play() drops that setting before each pitch when
     * third is empty. p0 is the infielder in the ball's path and p1 the backup outfielder, with a
     * coin flip between two outfielders on either side of short. The ball is handled when p0's
     * roll is true and either the pitcher's control roll is true or the batter's contact roll
     * false. The runner from third is then forced home with the bases loaded, tagged on a true
     * catcher roll, or beats the throw.
     */
    private void infield_in_play(int direction) {

        boolean loaded = runners[0] != null && runners[1] != null && runners[2] != null;

        Player catcher = teamObjs[def].getRoster().atPos(Enums.POS_CATCHER);

        Player p0, p1;
        if (direction == Enums.HIT_THIRD) {
            p0 = teamObjs[def].getRoster().atPos(Enums.POS_THIRD);
            p1 = teamObjs[def].getRoster().atPos(Enums.POS_LEFT);
        } else if (direction == Enums.HIT_LEFT_SHORT) {
            p0 = teamObjs[def].getRoster().atPos(Enums.POS_SHORT);
            p1 = teamObjs[def].getRoster().atPos(rand.nextBoolean() ? Enums.POS_LEFT : Enums.POS_CENTER);
        } else if (direction == Enums.HIT_SECOND) {
            p0 = teamObjs[def].getRoster().atPos(Enums.POS_SECOND);
            p1 = teamObjs[def].getRoster().atPos(Enums.POS_CENTER);
        } else if (direction == Enums.HIT_RIGHT_SHORT) {
            p0 = teamObjs[def].getRoster().atPos(Enums.POS_SECOND);
            p1 = teamObjs[def].getRoster().atPos(rand.nextBoolean() ? Enums.POS_RIGHT : Enums.POS_CENTER);
        } else if (direction == Enums.HIT_FIRST) {
            p0 = teamObjs[def].getRoster().atPos(Enums.POS_FIRST);
            p1 = teamObjs[def].getRoster().atPos(Enums.POS_RIGHT);
        } else {
            p0 = null;
            p1 = null;
        }
        // First sniff
        if (p0.field(rand) && (pitching.pitch_control(rand) || ! batting.contact(rand, pitch, true))) {
            // Looks like a groundball out. Now what about the infield disposition?
            if (loaded) {
                report(p0.getName() + " fields the ball and tosses to " + catcher.getName() + " forcing out the runner");
                outs++;
                // The out is counted before the runner is removed; on the third out the method
                // returns at once and pitch() clears the batter.
                if (outs == 3)
                    return;
                runners[2] = null;
                advance_runners();
            }
            else if ( catcher.field(rand) ) {
                report(p0.getName() + " fields the ball, tosses to " + catcher.getName() + " who tags out the runner");
                outs++;
                if (outs == 3)
                    return;
                runners[2] = null;
                // advance_runners then moves the rest up and puts the batter on first; a runner
                // still on third scores here.
                advance_runners();
            } else {
                report(p0.getName() + " fields the ball, tosses to " + catcher.getName() + " but too late!");
                advance_runners();
            }
        } else {
            narrator.inFielderMissesBall(p0, false, ui);
            advance_runners();
            backup_play(p1);
        }
    }

    /**
     * Ground ball to first. After advance_runners_defer_run, runners[1] is the former runner on
     * first and runners[0] the batter. When the first baseman fields it, a coin flip chooses
     * between handling it himself, either as a double play try or by running to the bag, and
     * tossing to the pitcher covering. The double play try needs a runner on first before the
     * play, fewer than two outs, a false runner roll, and either a second true fielding roll or
     * double-play depth.
     */
    private void play_at_first(boolean runner_on_first) {
        advance_runners_defer_run();
        String result = "";
        Player first = teamObjs[def].getRoster().atPos(Enums.POS_FIRST);
        if (first.field(rand)) {
            result = first.getName() + " picks up the ball ";
            if (rand.nextBoolean()) {
                if (runner_on_first && outs < 2 && 
                    ! runners[1].run(rand) && (first.field(rand) || infield_disposition == Enums.INFIELD_DP)
                ) {
                    result += "and throws to second! ";
                    outs++;
                    result += "Out!";
                    runners[1] = null;
                    report(result);
                    // throw_out_at_first returns true only when the batter is out, so an out total
                    // of 2 or 3 here follows a completed double play.
                    if (throw_out_at_first(teamObjs[def].getRoster().atPos(Enums.POS_SECOND))) {
                        if (outs == 3) {
                            report("A three four three twin killing ends the inning.");
                            return;
                        }
                        if (outs == 2) {
                            report("A three four three double play!");
                        }
                    }
                    apply_pending_runs();
                    return;
                } else {
                    // An unassisted out at first removes the batter, while the runners keep the
                    // bases they were already moved to.
                    result += "and runs to the base to get the out.";
                    outs++;
                    runners[0] = null;
                }
            } else {
                if (teamObjs[def].getRoster().atPos(Enums.POS_PITCHER).field(rand)) {
                    result += "and tosses it to " + teamObjs[def].getRoster().atPos(Enums.POS_PITCHER).getName() + " who steps on the bag for the out.";
                    outs++;
                    runners[0] = null;
                } else {
                    result += " but can't get to the base in time and the runner is safe!";
                }
            }
            report(result);
            if (outs < 3) {
                apply_pending_runs();
            }
        } else {
            apply_pending_runs();
            narrator.inFielderMissesBall(first, false, ui);
            backup_play(teamObjs[def].getRoster().atPos(Enums.POS_RIGHT));
        }
    }
    
    /**
     * Extra check for a true fielding roll when the infield is not at normal depth: true when the
     * pitcher's control roll is true or the contact roll fails. It is only called after
     * advance_runners_defer_run, so runners[0] is the batter.
     */
    private boolean double_play_depth_adjustment() {
        return pitching.pitch_control(rand) || ! runners[0].contact(rand, pitch, true);
    }

    /**
     * Ground ball to second, laid out like play_at_third. The force on the former runner on first,
     * now runners[1], fails when the infield is not at double-play depth and either the second
     * baseman's next roll is false or the runner's roll is true. The batter is thrown at first in
     * either case.
     */
    private void play_at_second(boolean runner_on_first) {
        advance_runners_defer_run();
        Player second = teamObjs[def].getRoster().atPos(Enums.POS_SECOND);
        if (second.field(rand) && (infield_disposition == Enums.INFIELD_NORMAL || double_play_depth_adjustment())) {
            if (runner_on_first) {
                if (infield_disposition != Enums.INFIELD_DP && ( ! second.field(rand) || runners[1].run(rand))) {
                    report("There is no play at second.");
                } else {
                    report(second.getName() + " forces out " + runners[1].getName() + " at second.");
                    outs++;
                    runners[1] = null;
                    if (outs == 3)
                        return;
                }
            }
            throw_out_at_first(second);
            if (outs < 3) {
                apply_pending_runs();
            }
        } else {
            apply_pending_runs();
            narrator.inFielderMissesBall(second, false, ui);
            backup_play(teamObjs[def].getRoster().atPos(Enums.POS_CENTER));
        }
    }

    /**
     * Ball between second and first, toward right: runners and batter move up at once, with no
     * deferred run. If the right fielder then misses, everyone moves another base and a runner may
     * try for one more.
     */
    private void play_at_short_right() {
        advance_runners();
        Player right_fielder = teamObjs[def].getRoster().atPos(Enums.POS_RIGHT);
        if (right_fielder.field(rand)) {
            narrator.outFielderCatchesBall(right_fielder, false, ui);
        } else {
            narrator.outFielderMissesBall(this, right_fielder, false, ui);
            advance_runners();
            extra_base(right_fielder);
        }
    }

    /**
     * Ground ball to short. With normal depth and first and second occupied before the play, the
     * former runner on second, now runners[2], is tagged on a false run roll. A runner on first
     * before the play draws a throw to second. A missed catch outside double-play depth counts the
     * pending run and sends the center fielder to back up; otherwise the force is made and the
     * batter is thrown at first.
     */
    private void play_at_short_left(boolean runner_on_first, boolean runner_on_second) {
        advance_runners_defer_run();
        Player shortstop = teamObjs[def].getRoster().atPos(Enums.POS_SHORT);
        if (shortstop.field(rand) && (infield_disposition == Enums.INFIELD_NORMAL || double_play_depth_adjustment())) {
            if (infield_disposition == Enums.INFIELD_NORMAL && runner_on_second) {
                if ( ! runners[2].run(rand)) {
                    report(shortstop.getName() + " tags out " + runners[2].getName() + ".");
                    outs++;
                    runners[2] = null;
                    if (outs == 3)
                        return;
                }
            }
            if (runner_on_first && (shortstop.field(rand) || infield_disposition == Enums.INFIELD_DP)) {
                report(shortstop.getName() + " throws to second.");
                if ( ! teamObjs[def].getRoster().atPos(Enums.POS_SECOND).field(rand) && infield_disposition != Enums.INFIELD_DP) {
                    apply_pending_runs();
                    report(teamObjs[def].getRoster().atPos(Enums.POS_SECOND).getName() + " misses the throw!");
                    backup_play(teamObjs[def].getRoster().atPos(Enums.POS_CENTER));
                } else {
                    report(teamObjs[def].getRoster().atPos(Enums.POS_SECOND).getName() + " gets the forced out.");
                    outs++;
                    runners[1] = null;
                    if (outs == 3)
                        return;
                    throw_out_at_first(teamObjs[def].getRoster().atPos(Enums.POS_SECOND));
                }
            } else {
                throw_out_at_first(shortstop);
            }
            if (outs < 3) {
                apply_pending_runs();
            }
        } else {
            apply_pending_runs();
            narrator.inFielderMissesBall(shortstop, false, ui);
            backup_play(teamObjs[def].getRoster().atPos(Enums.POS_LEFT));
        }
    }

    /**
     * Resolves one steal from base (0 first, 1 second, 2 third), with fielder as the throwing
     * position. The runner is lifted off his base first; without a throw he takes the next base,
     * or scores from third. With a throw judgePlay decides the out, and a false thrower roll on a
     * pitch-out gets one more try. Returns false only when both defensive rolls are false, so
     * steal_base stops; otherwise true, including after an out.
     */
    public boolean resolveStealAttempt( int fielder, int base, boolean throwAttempt ) {
        attempted_steals++;
        Player fielder_player = teamObjs[def].getRoster().atPos( fielder );
        Player runner = runners[base];
        runners[base] = null;
        Player fielder_receiving;
        if (base == 0) {
            fielder_receiving = teamObjs[def].getRoster().atPos(Enums.POS_SECOND); // use second baseman
        } else if (base == 1) {
            fielder_receiving = teamObjs[def].getRoster().atPos(Enums.POS_THIRD); // use third baseman
        } else {
            fielder_receiving = teamObjs[def].getRoster().atPos(Enums.POS_CATCHER); // use catcher
        }
        if ( ! throwAttempt ) {
            report( "The runner advances unopposed." );
            if (base == 2) {
                runs[off]++;
            } else {
                runners[base + 1] = runner;
            }
        } else {
            boolean runner_error = runner.run(rand);
            boolean fielder_error = fielder_receiving.field(rand);
            boolean thrower_error = fielder_player.field(rand);
            if (pitch == Enums.PITCH_OUT && ! thrower_error) {
                thrower_error = fielder_player.field(rand);
            }
            report( fielder_player.getName() + " makes the throw!" );
            boolean out = judgePlay( thrower_error, fielder_error, runner_error );
            if (out) {
                report("Out!");
                outs++;
            } else if ( ! fielder_error && ! thrower_error ) {
                // The throw gets away: the runner takes the next base, then every runner moves up
                // once more while the batter stays. A runner stealing second thus ends on third,
                // and a runner on third scores.
                report("The ball sails past " + fielder_receiving.getName() + "!");
                if (base == 2) {
                    report(runner.getName() + " crosses home plate!");
                    runs[off]++;
                } else {
                    runners[base + 1] = runner;
                }
                advance_runners_on_base_only();
                return false;
            } else {
                report("Safe!");
                if (base == 2) {
                    runs[off]++;
                } else {
                    runners[base + 1] = runner;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Handles steals after a pitch, lead runner first: the runner on second, then the runner on
     * first, each only when the next base is empty and his lead is RUNNER_STEALING. With four
     * balls and every base behind him occupied the runner is forced anyway, so no steal is tried;
     * for the runner on first that means any ball four. On the first throw the catcher always
     * throws on a pitch-out; otherwise the UI or the AI decides.
     */
    private void steal_base() {
        // Look for runners stealing, lead runner first
        boolean on_third = runners[2] != null;
        int fielder = 1; // catcher makes the first throw
        for (int base = 1; base >= 0; base--) {
            if (runners[base] != null && runners[base + 1] == null && runner_lead[base] == Enums.RUNNER_STEALING) {
                // Example: runners on first and second with ball four keep walk_pressure true for
                // the runner on second, because first is occupied.
                boolean walk_pressure = balls == 4;
                for (int i = base - 1; i >= 0; i--) {
                    walk_pressure = runners[i] != null && walk_pressure;
                }
                if ( ! walk_pressure) {

                    if (base == 1) {
                        report(runners[base].getName() + " is stealing third!");
                    } else {
                        report(runners[base].getName() + " is stealing second!");
                    }
                    boolean throwAttempt = fielder == 1 && pitch == Enums.PITCH_OUT
                        || ( ! ai[ def ] && ui.throwOutBaseStealer(runners[base], base))
                        || (ai[ def ] && ai_obj.throw_out_base_stealer(this,base,fielder));
                    // Stops when the throw got away (resolveStealAttempt returned false) or when
                    // the third out was made.
                    if ( ! resolveStealAttempt( fielder, base, throwAttempt ) || outs == 3) {
                        return;
                    }
                    // After a thrown-on steal the next throw comes from a different position. A
                    // runner who was on third at the start and is also stealing then tries for
                    // home on that throw.
                    if (throwAttempt) {
                        if (base == 0) {
                            fielder = 3;
                        } else {
                            fielder = 4;
                        }
                        if (on_third && runner_lead[2] == Enums.RUNNER_STEALING) {
                            report(runners[2].getName() + " is stealing home!");
                            resolveStealAttempt(fielder, 2,
                                ( ! ai[ def ] && ui.throwOutBaseStealer(runners[2], 2)) || (ai[ def ] && ai_obj.throw_out_base_stealer(this, 2, fielder))
                            );
                        }
                    }
                }

            }
        }
    }

    /**
     * A runner tries for one more base on a throw from p. He is moved ahead before the throw and
     * taken off again on an out, so runners already shows the result. A true first throw roll must
     * be confirmed by a second one for home throws from position codes 6, 7 or 8, and for throws
     * to third from code 8. A safe runner from third scores.
     */
    public void resolve_extra_base(Player p, int base) {

        String result = runners[base].getName() + " is going for ";
        if (base == 0) {
            result += "second";
        } else if (base == 1) {
            result += "third";
        } else {
            result += "home";
        }
        result += "!";
        // preemptively advance runner to keep us honest
        if (base < 2) {
            runners[base + 1] = runners[base];
        }
        boolean error = runners[base].run(rand);
        runners[base] = null;

        report(result);

        Player receiving;
        if (base == 0) {
            receiving = teamObjs[def].getRoster().atPos(Enums.POS_SECOND);
        } else if (base == 1) {
            receiving = teamObjs[def].getRoster().atPos(Enums.POS_THIRD);
        } else {
            receiving = teamObjs[def].getRoster().atPos(Enums.POS_CATCHER);
        }
        boolean error_r = receiving.field(rand);
        boolean error_f = p.field(rand);
        if (base == 2 && error_f && (p.getPosition() == 6 || p.getPosition() == 8 || p.getPosition() == 7)) {
            error_f = p.field(rand);
        } else if (base == 1 && error_f && p.getPosition() == 8) {
            error_f = p.field(rand);
        }
        report(p.getName() + " makes the throw!");
        boolean out = judgePlay(error_f, error_r, error);
        if (out) {
            report("Out!");
            outs ++;
            if (base < 2) {
                runners[base + 1] = null;
            }
        } else {
            if (base == 2) {
                runs[off]++;
            }
            report("Safe!");
        }
    }

    /**
     * Offers at most one extra-base try after a play, checked from third downward. The runner on
     * third may try for home unless p is the catcher; the others only when the next base is empty.
     * The first runner the AI or UI sends is resolved and the method returns; ui.sendRunner
     * receives the base number counted from 1.
     */
    private void extra_base(Player p) {
        for (int i = 2; i >= 0; i--) {
            if (runners[i] != null && (i == 2 && p != teamObjs[def].getRoster().atPos(Enums.POS_CATCHER) || i < 2 && runners[i + 1] == null)) {
                if (ai[off] ? ai_obj.send_runner_decision(this, p, i) : ui.sendRunner(runners[i], i + 1)) {
                    resolve_extra_base(p,i);
                    return;
                }
            }
        }
    }

    /**
     * Scores every runner plus the batter. With runners on first and third the total rises by 3,
     * and that is the RBI passed to the narrator. pitch() clears the batter afterwards.
     */
    private void home_run() {
        home_run_count++;
        int old_runs = runs[off];
        for (int i = 0; i < runners.length; i++) {
            if (runners[i] != null) {
                runs[off]++;
            }
            runners[i] = null;
        }
        runs[off]++;
        int rbi = runs[off] - old_runs;
        narrator.homeRun(batting,rbi,ui,this);
    }

    /**
     * Ball hit to the outfield, played by the outfielder in that direction. A ground ball fielded
     * cleanly with a shallow outfield brings a throw at the lead runner, or at the batter when the
     * bases are empty. A fly with a shallow outfield, or a failed fielding roll, moves everyone
     * two bases and offers an extra base. Otherwise a fly is caught for an out with runners
     * tagging up, and a grounder at normal depth is a single. Fielding rolls are drawn only where
     * the conditions reach them, so the number of random draws varies.
     */
    private void outfield_play(int direction, boolean air) {
        Player p;
        if (direction == Enums.HIT_LEFT) {
            p = teamObjs[def].getRoster().atPos(Enums.POS_LEFT);
        } else if (direction == Enums.HIT_RIGHT) {
            p = teamObjs[def].getRoster().atPos(Enums.POS_RIGHT);
        } else { // 5, center field
            p = teamObjs[def].getRoster().atPos(Enums.POS_CENTER);
        }
        boolean sacrifice;


            boolean result = false;
            if ( ! air && outfield_disposition == Enums.OUTFIELD_SHALLOW && p.field(rand)) {
                narrator.outFielderCatchesBall(p, false, ui);
                Player runner = batting;
                int out_base = -1;
                if (runners[2] != null) {
                    runner = runners[2];
                    out_base = 2;
                } else if (runners[1] != null) {
                    runner = runners[1];
                    out_base = 1;
                } else if (runners[0] != null) {
                    runner = runners[0];
                    out_base = 0;
                }
                Player receiving;
                if (out_base == 0) {
                    receiving = teamObjs[def].getRoster().atPos(Enums.POS_SECOND);
                } else if (out_base == 1) {
                    receiving = teamObjs[def].getRoster().atPos(Enums.POS_THIRD);
                } else if (out_base == 2) {
                    receiving = teamObjs[def].getRoster().atPos(Enums.POS_CATCHER);
                } else {
                    receiving = teamObjs[def].getRoster().atPos(Enums.POS_FIRST);
                }

                boolean error_1 = p.field(rand);
                boolean error_2 = receiving.field(rand);
                boolean error_3 = runner.run(rand);
                result = judgePlay(error_1,error_2,error_3);
                if (result) {
                    outs++;
                    // forced out if we are on first or we are on second and first is occupied
                    boolean forced = (out_base == -1 || out_base == 0 || out_base == 1 && runners[0] != null || out_base == 2 && runners[0] != null && runners[1] != null);
                    narrator.throwOutRunner(p, receiving, runner, out_base + 1, forced, ui);
                    if (out_base == -1) {
                        batting = null;
                    } else {
                        runners[out_base] = null;
                    }
                }
                // Whether or not the out was made, the remaining runners and the batter, unless he
                // was thrown out, move up one base.
                advance_runners();

            } else if ( air && outfield_disposition == Enums.OUTFIELD_SHALLOW || p.field(rand) == false ) {
                advance_runners(); // Oops
                narrator.outFielderMissesBall(this, p, air, ui);
                advance_runners();
                extra_base(p);
            } else {
                sacrifice = false;
                if (air) {
                    narrator.outFielderCatchesBall(p, true, ui);
                    batting = null;
                    outs++;
                    if (outs == 3)
                        return;

                    // sacrifice records whether any runner was aboard to tag up; it is copied to
                    // the field at the end for play()'s hitless at bat check.
                    sacrifice = true;
                    result = false;
                    int ct = 0;
                    for (int i = 0; i < 3; i++) {
                        if (runners[i] != null) {
                            ct++;
                            result = true;
                        }
                    }
                    if (ct > 1) {
                        report("The runners tag up.");                        
                    } else if (ct == 1) {
                        report("The runner tags up.");
                    }
                }
                if ( ! result && sacrifice) {
                    sacrifice = false;
                }
                // After a catch the batter is already null, so only the runners advance; on a
                // grounder this puts the batter on first.
                advance_runners();
                if ( ! air) {
                    narrator.outFielderCatchesBall(p, false, ui);
                }

                this.sacrifice = sacrifice;
            }
    }

    /**
     * A foul is caught only when it is in the air and the fielder's roll is true: left fielder,
     * right fielder or catcher, chosen by direction. Otherwise it is a strike only before two
     * strikes, so a foul never makes strike three here; pitch() ends the at bat on a caught foul.
     */
    private void foul_ball(int direction, boolean air) {
        Player p;
        if (direction == Enums.HIT_FOUL_LEFT) {
            p = teamObjs[def].getRoster().atPos(Enums.POS_LEFT);
        } else if (direction == Enums.HIT_FOUL_RIGHT) {
            p = teamObjs[def].getRoster().atPos(Enums.POS_RIGHT);
        } else { // 10, up
            p = teamObjs[def].getRoster().atPos(Enums.POS_CATCHER); // catcher
        }

        boolean caught = p.field(rand) && air;
        narrator.foulSwing(batting, direction, air, caught, p, ui);
        if (caught) {
            outs++;
        } else {
            if (strikes < 2) {
                strikes++;
            } else {
                report("And we'll do it again.");
            }
        }
    }

    /**
     * Throws from p to first for the batter, whom advance_runners has put at runners[0]; returns
     * true only on the out. When both rolls are false the ball gets away: pending runs count,
     * everyone moves up again and an extra base may follow. advance_runners zeroes pending_runs,
     * so the caller's later apply_pending_runs does not add those runs twice.
     */
    private boolean throw_out_at_first(Player p) {
        Player first = teamObjs[def].getRoster().atPos(Enums.POS_FIRST);
        String report = p.getName() + " throws to " + first.getName();
        boolean first_error = first.field(rand);
        boolean third_error = p.field(rand);
        boolean out = judgePlay(third_error, first_error, runners[0].run(rand));
        if (out) {
            report += " and gets the out!";
            runners[0] = null;
            outs++;
            report(report);
            return true;
        }
        if ( ! first_error && ! third_error) {
            report(report + " who drops the ball!");
            apply_pending_runs();
            advance_runners();
            extra_base(first);
            return false;
        }
        report += " but too late and the runner is safe.";
        report(report);
        return false;
    }

    /**
     * An outfielder backs up a ball the infielder missed. A failed roll moves everyone another
     * base, and either way a runner may try for an extra base.
     */
    private void backup_play(Player p) {
        if (p.field(rand)) {
            narrator.outFielderCatchesBall(p, false, ui);
        } else {
            narrator.outFielderMissesBall(this,p, false, ui);           
            advance_runners();
        }
        extra_base(p);
    }

    /**
     * Plain advance: runners and batter move up, and the run from third counts at once.
     */
    private void advance_runners() {
        advance_runners(false,false,false);
    }

    /**
     * Runners move up while the batter stays at the plate.
     */
    private void advance_runners_on_base_only() {
        advance_runners(true,false,false);
    }

    private void advance_runners(boolean runners_dont_advance, boolean successful_throw) {
        advance_runners(runners_dont_advance,successful_throw,false);
    }

    /**
     * Like advance_runners(), but the run from third goes into pending_runs instead of the score.
     */
    private void advance_runners_defer_run() {
        advance_runners(false,false,true);
    }

    /**
     * Moves every runner up one base, working from third down so no one is overwritten. The run
     * from third counts at once, or with defer_run goes into pending_runs, which is reset first,
     * so earlier pending runs not yet applied are dropped. The batter goes to first unless
     * runners_dont_advance is set or he is already null. Example: runners on first and third with
     * defer_run give pending_runs 1, the old first runner on second and the batter on first.
     */
    private void advance_runners(boolean runners_dont_advance, boolean successful_throw, boolean defer_run) {
        pending_runs = 0;
        System.arraycopy(runners,0,runners_before,0,runners.length);
        for (int i = 2; i >= 0; i--) {
            if (runners[i] != null) {
                if (i == 2) {
                    if (defer_run) {
                        pending_runs++;
                    } else {
                        runs[off]++;
                    }
                }
                if (i < 2) {
                    runners[i + 1] = runners[i];
                }
                runners[i] = null;
            }
        }
        if ( ! runners_dont_advance && batting != null) {
            runners[ 0 ] = batting;
            batting = null;
        }
        if (successful_throw) {
            narrator.advanceRunnersNoContest(runners_before,runners,ui);
        } else {
            narrator.advanceRunners(runners_before,runners,ui);
        }
    }

    /**
     * Adds the deferred runs; after an out the callers check for fewer than three outs first, so a
     * run pending on the third out is never counted.
     */
    private void apply_pending_runs() {
        runs[off] += pending_runs;
        pending_runs = 0;
    }

    private void report_score() {
        report("The score is " + teamObjs[0].getName() + " " + runs[0] + " and " + teamObjs[1].getName() + " " + runs[1]);
    }

    /**
     * Resolves a bunt; old_runs lets runs scored on the play be taken back if the throw to first
     * makes the third out. A bunt popped up and caught by the catcher is an out. A foul bunt is a
     * strike and ends the at bat on strike three, unlike a swung foul.
     */
    private void resolve_bunt(int direction, boolean air) {

        int old_runs = runs[off];
        bunting = false;
        Player catcher = teamObjs[def].getRoster().atPos(Enums.POS_CATCHER);
        if (air && (catcher.field(rand))) {
            report(catcher.getName() + " catches it for the out.");
            outs++;
            batting = null;
        } else {
            if (direction == Enums.HIT_FOUL_LEFT || direction == Enums.HIT_FOUL_RIGHT || direction == Enums.HIT_FOUL_BACK) {
                strikes++;
                if (strikes == 3) {
                    balls = 0;
                    strikes = 0;
                    outs++;
                    report(batting.getName() + " is out!");
                    batting = null;
                }
            } else if (infield_disposition == Enums.INFIELD_IN) {
                Player fielder;
                if (direction <= 2) {
                    fielder = teamObjs[def].getRoster().atPos(Enums.POS_THIRD);
                } else if (direction <= 4) {
                    fielder = teamObjs[def].getRoster().atPos(Enums.POS_SHORT);
                } else if (direction <= 6) {
                    fielder = teamObjs[def].getRoster().atPos(Enums.POS_SECOND);
                } else {
                    fielder = teamObjs[def].getRoster().atPos(Enums.POS_FIRST);
                }
                // Sniffed it out
                Player catcher_p = teamObjs[def].getRoster().atPos(Enums.POS_CATCHER);
                report(fielder.getName() + " picks up the ball.");
                if (runners[2] != null) {
                    report("The throw home!");
                    // Out?
                    boolean error_1 = fielder.field(rand);
                    boolean error_2 = catcher_p.field(rand);
                    boolean error_3 = runners[2].run(rand);
                    boolean result = judgePlay(error_1,error_2,error_3);
                    if (result) {
                        boolean forced = runners[0] != null && runners[1] != null && runners[2] != null;
                        if (forced) {
                            report(runners[2].getName() + " is forced out!");
                        } else {
                            report(runners[2].getName() + " gets tagged out!");
                        }
                        runners[2] = null;
                        outs++;
                        if (outs == 3) {
                            batting = null;
                            return;
                        }
                    } else {
                        report("Its late!");
                    }
                }
                advance_runners();
            } else {
                // If there is a play at the plate, resolve that first
                report(catcher.getName() + " picks up the ball.");
                // advance becomes true when any runner scores or moves up, which turns a following
                // out at first into a sacrifice.
                boolean advance = false;
                if (runners[0] != null && runners[1] != null && runners[2] != null && catcher.field(rand) && runners[2].run(rand) == false) {
                    report(runners[2].getName() + " is forced out at home.");
                    runners[2] = null;
                    outs++;
                    if (outs == 3) {
                        batting = null;
                        return;
                    }
                }
                if (runners[2] != null) {
                    // A runner on third who stayed close to the bag is tagged on a false run roll
                    // or a true catcher roll; with any other lead he scores.
                    if (runner_lead[2] == Enums.RUNNER_CLOSE_TO_BAG && ( ! runners[2].run(rand) || catcher.field(rand))) {
                        report(runners[2].getName() + " gets tagged out!");
                        runners[2] = null;
                        outs++;
                        if (outs == 3) {
                            batting = null;
                            return;
                        }
                    } else {
                        report(runners[2].getName() + " crosses the plate!");
                        runners[2] = null;
                        runs[off]++;
                        advance = true;
                    }
                }
                // Each runner moves up only if the base ahead of him is now empty.
                if (runners[2] == null && runners[1] != null) {
                    runners[2] = runners[1];
                    runners[1] = null;
                    report(runners[2].getName() + " advances to third");
                    advance = true;
                }
                if (runners[1] == null && runners[0] != null) {
                    runners[1] = runners[0];
                    runners[0] = null;
                    report(runners[1].getName() + " advances to second");
                    advance = true;
                }
                if (catcher.field(rand)) {
                    this.sacrifice = advance;
                    runners[0] = null;
                    outs++;
                    // A third out at first cancels the runs scored on the bunt: with two outs and
                    // the runner from third crossing, a throw to first in time restores old_runs.
                    if (outs == 3 && old_runs != runs[off]) {
                        report("The throw to first is in time and ends the inning!");
                        runs[off] = old_runs;
                    } else {
                        report("The throw to first is in time!");
                    }
                } else {
                    runners[0] = batting;
                    report("The runner is safe at first!");
                }
                batting = null;
            }
        }

    }

    /**
     * Clears the hobbled flag on all nine positions of both teams, then sets it on each runner who
     * is close to the bag and on the batter when he is not batting left.
     */
    private void setRunnerDisposition() {
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 9; j++) {
                teamObjs[i].getRoster().atPos(j).setHobbled(false);
            }
        }
        for (int i = 0; i < runners.length; i++) {
            if (runners[i] != null) {
                runners[i].setHobbled(runner_lead[i] == Enums.RUNNER_CLOSE_TO_BAG);
            }
        }
        batting.setHobbled(batting_left == false);
    }

    /**
     * Decides what happens to the pitch: 0 for a strike, 1 for either a ball or contact, 5 for a
     * wild pitch and 6 for a hit batter. In the last two cases pitch is rewritten, so pitch()
     * tells them apart by the pitch value. pitch() treats 1 with PITCH_BREAKING_OFF or PITCH_AWAY
     * as a ball, and any other 1 as contact.
     */
    public int resolve_pitch() {
        // Give-up contact is turned into a strike and returned as contact without any rolls.
        if (pitch == Enums.PITCH_GIVE_UP_CONTACT) {
            pitch = Enums.PITCH_STRIKE;
            return 1;
        }
        // Computed before the control roll below, so a pitch can count as a contact pitch here and
        // still drift in height.
        boolean contact_pitch = pitch == Enums.PITCH_STRIKE || pitch == Enums.PITCH_AWAY || pitching.pitch_control(rand);

        // A failed control roll moves the height: up when nextInt() % 3 is zero, down otherwise.
        // Going past either end pins it at PITCH_LOW or PITCH_HIGH and turns the pitch into
        // PITCH_AWAY.
        if ( ! pitching.pitch_control(rand)) {

            if (rand.nextInt() % 3 == 0) {
                pitch_location++;
            } else {
                pitch_location--;
            }
            if (pitch_location < 0) {
                pitch_location = Enums.PITCH_LOW; pitch = Enums.PITCH_AWAY;
            } else if (pitch_location > 2) {
                pitch_location = Enums.PITCH_HIGH; pitch = Enums.PITCH_AWAY;
            }

        }

        // For a non-contact pitch, a wild roll needs nextInt() % 10 to be zero and a failed
        // control roll. A wild breaking ball over the plate hits the batter; with runners aboard,
        // a failed catcher roll makes it a wild pitch. Otherwise a coin flip makes it a breaking
        // ball over or off the plate.
        if ( ! contact_pitch) {
            boolean wild_pitch = rand.nextInt() % 10 == 0 && pitching.pitch_control(rand) == false;

            if (wild_pitch && pitch == Enums.PITCH_BREAKING_OVER) {
                pitch = Enums.PITCH_HIT_BATTER;
                return 6;
            }
            if (wild_pitch && ! basesAreEmpty() && catching.field(rand) == false) {
                pitch = Enums.PITCH_WILD;
                return 5;
            }

            if (rand.nextBoolean()) {
                pitch = Enums.PITCH_BREAKING_OVER;
            } else {
                pitch = Enums.PITCH_BREAKING_OFF;
            }
        }

        // Power overrides the strategy to take low pitches, and ground ball overrides it to take
        // high ones.
        if (batting_modifier == 1 && pitch_location == Enums.PITCH_LOW || batting_modifier == 2 && pitch_location == Enums.PITCH_HIGH) {
            batting_strategy = Enums.BAT_TAKE;
        }
        
        // Swinging: a contact roll on a strike or a breaking ball over the plate gives contact; a
        // missed swing, or a swing at a pitch off the plate, falls through to a strike.
        if (batting_strategy == Enums.BAT_SWING && (pitch == Enums.PITCH_BREAKING_OVER || pitch == Enums.PITCH_STRIKE) && batting.contact(rand, pitch)) {
            return 1;
        }
        // Taking: pitches off the plate are balls, and anything else falls through to a strike.
        if (batting_strategy == Enums.BAT_TAKE) {
            if (pitch == Enums.PITCH_BREAKING_OFF || pitch == Enums.PITCH_AWAY)
                return 1;
        }

        // Batter's call: the pitch goes on if it was not a contact pitch, or if any of up to three
        // contact rolls succeeds, with extra tries for an opposite-handed matchup and for a bunt.
        // Off-plate pitches are then balls, and others need one more contact roll for contact.
        if (batting_strategy == Enums.BAT_PLAYERS_CALL) {
            if ( ! contact_pitch
                || batting_left != pitching.isLefty() && batting.contact(rand, pitch, true)
                || bunting && batting.contact(rand, pitch, true)
                || batting.contact(rand, pitch, true)
            ) {
                if (pitch == Enums.PITCH_BREAKING_OFF || pitch == Enums.PITCH_AWAY || batting.contact(rand, pitch)) {
                    return 1;
                }
            }

        }

        return 0;
    }

    /**
     * Carries out the pitch or move chosen by the defense command. Intentional walks and pick-offs
     * return before any pitch is counted. A pitch-out is always a ball and gives the catcher a
     * sure throw on steals. Every other pitch goes through resolve_pitch and ends as a hit batter,
     * wild pitch, strike, ball or ball in play, and runners may steal after a strike or ball.
     * Setting batting to null tells play() that the at bat is over.
     */
    public void pitch() {
        pending_runs = 0;
        setRunnerDisposition();
        if (pitch == Enums.PITCH_INTENTIONAL_WALK) {
            report(pitching.getName() + " intentionally walks " + batting.getName());
            walk();
            return;
        } else if (pitch == Enums.PITCH_PICK_FIRST) {
            pick_off(0);
            return;
        } else if (pitch == Enums.PITCH_PICK_SECOND) {
            pick_off(1);
            return;
        } else if (pitch == Enums.PITCH_PICK_THIRD) {
            pick_off(2);
            return;
        }

        pitch_count++;
        pitching.incrPitchCount();

        if (pitch == Enums.PITCH_OUT) {
            balls++;
            String tmp = "The pitch is high and outside!";
            ui.report(tmp, tmp);

            steal_base();
            // Ball four is checked after the steals, and the walk is given only if the steals left
            // fewer than three outs.
            if (balls == 4 && outs < 3) {
                strikes = 0;
                balls = 0;
                tmp = "That was ball four. " + batting.getName() + " walks.";
                ui.report(tmp, tmp);
                walk();
            }
            return;
        }
        boolean strike_zone;

        // Give-up contact counts as a strike here, so strike_zone stays true when resolve_pitch
        // turns it into PITCH_STRIKE.
        int desired_pitch = pitch == Enums.PITCH_GIVE_UP_CONTACT ? Enums.PITCH_STRIKE : pitch;
        int desired = resolve_pitch();
        // True when resolve_pitch left the pitch type as the defense intended.
        strike_zone = desired_pitch == pitch;

        if (pitch == Enums.PITCH_HIT_BATTER) {
            narrator.hit_batter(pitching, batting, ui);
            ConsistencyCheck nocommit = new ConsistencyCheck( this );
            walk();
        } else if (pitch == Enums.PITCH_WILD) {

            narrator.wild_pitch(pitching, catching, ui);
            ConsistencyCheck nocommit = new ConsistencyCheck( this );

            // Runners move up a base and the batter stays; the ball is counted after that advance,
            // and ball four then walks the batter.
            advance_runners(true,true);
            extra_base(catching);
            balls++;
            if (balls == 4) {
                balls = 0;
                strikes = 0;
                String report = "That was ball four. " + batting.getName() + " walks.";
                ui.report(report, report);
                walk();
            }
        } else if (desired != 1) {
            strikes++;
            narrator.pitch_no_contact(pitching, batting, strike_zone, desired_pitch, pitch, pitch_location, bunting,
                pitch == Enums.PITCH_BREAKING_OFF || pitch == Enums.PITCH_AWAY || batting_strategy == Enums.BAT_SWING, this, ui
            );

            if (strikes == 3) {
                balls = 0;
                strikes = 0;
                outs++;
                batting = null;
            }
            if (outs < 3) {
                steal_base();
            }
        } else if (pitch == Enums.PITCH_BREAKING_OFF || pitch == Enums.PITCH_AWAY) {
            balls++;
            narrator.pitch_no_contact(pitching, batting, strike_zone, desired_pitch, pitch, pitch_location, bunting, false, this, ui);
            steal_base();
            if (balls == 4 && outs < 3) {
                strikes = 0;
                balls = 0;
                walk();
            }
        } else {

            ConsistencyCheck nocommit = new ConsistencyCheck( this );

            ui.bat_hits_ball();
            // Direction comes from the side the batter hits from this pitch. High pitches are
            // always hit in the air, middle ones when the elevation roll succeeds or power was
            // chosen, and low ones never.
            int direction = batting.contact_direction(rand, batting_left);
            boolean air = pitch_location == Enums.PITCH_HIGH || pitch_location == Enums.PITCH_MIDDLE && (batting.contact_elevated(rand) || batting_modifier == 1);  
            
            narrator.pitch_to_contact(pitching, batting, strike_zone, desired_pitch, pitch, direction, air, bunting, ui);

            if (bunting) {
                resolve_bunt(direction, air);
                return;
            }

            // Fouls and balls to the outfield are played here; the rest stay in the infield.
            if (direction == Enums.HIT_FOUL_LEFT || direction == Enums.HIT_FOUL_RIGHT || direction == Enums.HIT_FOUL_BACK) {
                // The at bat ends on a caught foul, which shows up as the out count rising.
                int old_outs = outs;
                foul_ball(direction, air);
                if (strikes == 3 || old_outs < outs) {
                    balls = 0;
                    strikes = 0;
                    batting = null;
                }
                return;
            }

            if (direction == Enums.HIT_LEFT || direction == Enums.HIT_RIGHT || direction == Enums.HIT_CENTER) {
                boolean home_run_ball = false;
                if (air) {
                    home_run_ball = batting.home_run_ball(rand);
                    // Wind blowing in needs a second true roll, wind blowing out gives a second
                    // chance after a false one, and no wind changes nothing. The roll just below
                    // must also come up true.
                    if (wind == Enums.WIND_BLOWING_IN && home_run_ball) {
                        home_run_ball = batting.home_run_ball(rand);
                    } else if (wind == Enums.WIND_BLOWING_OUT && ! home_run_ball) {
                        home_run_ball = batting.home_run_ball(rand);
                    }
                    if (home_run_ball && batting.home_run_ball(rand)) {
                        home_run();
                    } else {
                        outfield_play(direction, true);
                    }
                } else {
                    outfield_play(direction, false);
                }


                // Whatever happened in the outfield, the batter is now on base, has scored or is
                // out.
                batting = null;
                return;
            }

            // runner_on_second is true only when first is also occupied, that is, when the runner
            // on second would be forced.
            boolean runner_on_first = runners[0] != null;
            boolean runner_on_second = runner_on_first && runners[1] != null;
            // Infield pop-up: the infielder may catch it, and with a shallow outfield the
            // outfielder gets a second chance. Otherwise runners and batter advance and the
            // outfielder p1 plays it, a miss giving everyone one more base. A ball to the right of
            // short has no infielder roll.
            if (air) {
                Player p0, p1;
                if (direction == Enums.HIT_THIRD) {
                    p0 = teamObjs[def].getRoster().atPos(Enums.POS_THIRD);
                    p1 = teamObjs[def].getRoster().atPos(Enums.POS_LEFT);
                } else if (direction == Enums.HIT_SECOND) {
                    p0 = teamObjs[def].getRoster().atPos(Enums.POS_SECOND);
                    p1 = teamObjs[def].getRoster().atPos(Enums.POS_CENTER);
                } else if (direction == Enums.HIT_FIRST) {
                    p0 = teamObjs[def].getRoster().atPos(Enums.POS_FIRST);
                    p1 = teamObjs[def].getRoster().atPos(Enums.POS_RIGHT);
                } else if (direction == Enums.HIT_LEFT_SHORT) {
                    p0 = teamObjs[def].getRoster().atPos(Enums.POS_SHORT);
                    p1 = teamObjs[def].getRoster().atPos(Enums.POS_LEFT);
                } else if (direction == Enums.HIT_RIGHT_SHORT) {
                    p0 = null;
                    p1 = teamObjs[def].getRoster().atPos(Enums.POS_RIGHT);
                } else {
                    p0 = null;
                    p1 = null;
                }
                boolean caught = p0 != null && p0.field(rand);
                if (caught) {
                    report(p0.getName() + " catches it for the out.");
                    outs++;
                } else if (outfield_disposition == Enums.OUTFIELD_SHALLOW && p1 != null && p1.field(rand)) {
                    report(p1.getName() + " catches it for the out.");
                    outs++;
                    caught = true;
                } else {
                    caught = false;
                    advance_runners();
                }
                if ( ! caught) {
                    if (p0 != null) {
                        narrator.inFielderMissesBall(p0, true, ui);
                    }
                    if ( ! p1.field(rand)) {
                        narrator.outFielderMissesBall(this, p1, false, ui);
                        advance_runners();
                    } else {
                        narrator.outFielderCatchesBall(p1, false, ui);
                    }
                    extra_base(p1);
                }
                batting = null;
                return;
            } else {
                // On grounders infield-in takes precedence over the direction; otherwise each
                // direction has its own play routine.
                if (infield_disposition == Enums.INFIELD_IN) {
                    infield_in_play(direction);
                } else if (direction == Enums.HIT_THIRD) {
                    play_at_third(runner_on_first, runner_on_second);
                } else if (direction == Enums.HIT_LEFT_SHORT) {
                    play_at_short_left(runner_on_first,runner_on_second);
                } else if (direction == Enums.HIT_SECOND) {
                    play_at_second(runner_on_first);
                } else if (direction == Enums.HIT_RIGHT_SHORT) { // right center of the infield
                    play_at_short_right();
                } else { // grounder
                    play_at_first(runner_on_first);
                }
            }

            batting = null;
        }
    }

    /**
     * Advances only forced runners. With runners on first and third, the runner on first walks to
     * second, the runner on third stays and the batter takes first. Every walk, intentional or
     * from a hit batter, adds to num_walks[def], which play() uses to tell a walk from a hit.
     */
    private void walk() {
        boolean walk_around = (runners[2] != null && runners[1] != null && runners[0] != null);
        boolean walk_to_third = (runners[1] != null && runners[0] != null);
        boolean walk_to_second = (runners[0] != null);

        if (walk_around) {
            report(runners[2].getName() + " walks home.");
            runs[off]++;
            report_score();
            runners[2] = null;
        }

        if (walk_to_third) {
            report(runners[1].getName() + " walks to third.");
            runners[2] = runners[1];
            runners[1] = null;
        }

        if (walk_to_second) {
            report(runners[0].getName() + " walks to second.");
            runners[1] = runners[0];
        }

        runners[0] = batting;
        num_walks[def]++;
        batting = null;
    }

    /**
     * Turns an offense command into leads, strategy, bunt and modifier. All of them are reset
     * first, so each command stands alone, and strategy starts at 3 so that a command without t, s
     * or p is rejected with false. Characters apply left to right, later ones override earlier
     * ones, and unknown characters are ignored. "help" prints the options and the AI's advice, and
     * 'S' hands off to a substitution and returns false at once, ignoring the rest.
     */
    public boolean parse_offense_command(String command) {
        runner_lead[2] = Enums.RUNNER_CLOSE_TO_BAG;
        runner_lead[1] = Enums.RUNNER_CLOSE_TO_BAG;
        runner_lead[0] = Enums.RUNNER_CLOSE_TO_BAG;
        bunting = false;
        batting_strategy = 3;
        batting_modifier = 0;
        if (command.equals("help")) {
            ui.print("t - Batter takes");
            ui.print("s - Batter swings");
            ui.print("p - Batter's call");
            ui.print("b - Bunt");
            ui.print("P - Hit for power");
            ui.print("c - Hit for contact");
            ui.print("g - Hit for a ground ball");
            ui.print("1 - For each entry advance lead by one, at two entries you attempt to steal");
            ui.print("2 - See above");
            ui.print("3 - See above");
            ui.print("l - Bat from left side if a switch hitter");
            ui.print("r - Bat from right side if a switch hitter");
            ui.print("S - Offensive player substitution");

            ai_obj.thinkForOffense(this);
            String decision = ai_obj.getDecision();
            ui.print("The AI recommends " + decision);
            return false;
        }
        for (int i = 0; i < command.length(); i++) {
            final char c = command.charAt(i);
            if (c == 't') {
                batting_strategy = Enums.BAT_TAKE;
            } else if (c == 's') {
                batting_strategy = Enums.BAT_SWING;
            } else if (c == 'p') {
                batting_strategy = Enums.BAT_PLAYERS_CALL;
            } else if (c == 'b') {
                bunting = true;
            } else if (c == 'P') { // power
                batting_modifier = 1;
            } else if (c == 'c') { // contact
                batting_modifier = 0;
            } else if (c == 'g') { // ground ball
                batting_modifier = 2;
            } else if (c == '1') { // lead
                // Each '1' steps the lead one further modulo 3, so three presses return it to
                // where it started.
                runner_lead[0] = (runner_lead[0] + 1) % 3;
            } else if (c == '2') {
                runner_lead[1] = (runner_lead[1] + 1) % 3;
            } else if (c == '3') {
                runner_lead[2] = (runner_lead[2] + 1) % 3;
            } else if (c == 'l' && batting.isSwitchHitter()) {
                batting_left = true;
            } else if (c == 'r' && batting.isSwitchHitter()) {
                batting_left = false;
            } else if (c == 'S') {
                if (ai[off]) {
                    ai_obj.offensiveSub(this);
                } else {
                    ui.offensiveChange(this);
                }
                return false;
            }
        }
        if (batting_strategy == 3)
            return false;
        return true;
    }

    /**
     * Turns a defense command into pitch, height and depth. Height resets to middle and pitch to
     * 12, which marks no pitch chosen and makes the command fail, while depth settings carry over
     * from earlier commands. The last pitch character wins, and pick-off digits count only when
     * that base is occupied. 'r' and 'S' return false, so the command is asked for again after the
     * change.
     */
    public boolean parse_defense_command(String command) {
        pitch_location = Enums.PITCH_MIDDLE;
        pitch = 12;
        if (command.equals("help")) {
            ui.print("g - Give up the hit. For testing.");
            ui.print("d - Infield at double play depth");
            ui.print("i - Infield in");
            ui.print("n - Infield normal depth");
            ui.print("N - Bring outfield to normal depth");
            ui.print("O - Bring outfield to shallow depth");
            ui.print("b - Breaking ball off the plate");
            ui.print("B - Breaking ball over the plate");
            ui.print("s - Fast ball");
            ui.print("a - Pitch away from the plate");
            ui.print("w - Intentional walk");
            ui.print("o - Pitch out");
            ui.print("h - High in the zone. Try to induce a fly ball.");
            ui.print("m - Middle of zone. Default if neither h nor l are set.");
            ui.print("l - Low in the zone. Try to induce a ground ball.");
            ui.print("1, 2, or 3 - Pick off at first, second, or third");
            ui.print("r - Relieve pitcher");
            ui.print("S - Defensive player substitution");

            ai_obj.thinkForDefense(this, false);
            String decision = ai_obj.getDecision();
            ui.print("The AI recommends " + decision);
            return false;
        }
        for (int i = 0; i < command.length(); i++) {
            final char c = command.charAt(i);
            if (c == 'g') {
                pitch = Enums.PITCH_GIVE_UP_CONTACT;
            } else if (c == 'w') {
                pitch = Enums.PITCH_INTENTIONAL_WALK;
            } else if (c == 'h') {
                pitch_location = Enums.PITCH_HIGH;
            } else if (c == 'l') {
                // low 0
                pitch_location = Enums.PITCH_LOW;
            } else if (c == 'm') {
                pitch_location = Enums.PITCH_MIDDLE;
            } else if (c == 'd') {
                infield_disposition = Enums.INFIELD_DP;
            } else if (c == 'n') {
                infield_disposition = Enums.INFIELD_NORMAL;
            } else if (c == 'i') {
                infield_disposition = Enums.INFIELD_IN;
            } else if (c == '1' && runners[0] != null) {
                pitch = Enums.PITCH_PICK_FIRST;
            } else if (c == '2' && runners[1] != null) {
                pitch = Enums.PITCH_PICK_SECOND;
            } else if (c == '3' && runners[2] != null) {
                pitch = Enums.PITCH_PICK_THIRD;
            } else if (c == 'b') {
                pitch = Enums.PITCH_BREAKING_OFF;
            } else if (c == 'a') {
                pitch = Enums.PITCH_AWAY;
            } else if (c == 'B') {
                pitch = Enums.PITCH_BREAKING_OVER;
            } else if (c == 's') {
                pitch = Enums.PITCH_STRIKE;
            } else if (c == 'o') {
                pitch = Enums.PITCH_OUT;
            } else if (c == 'N') {
                outfield_disposition = Enums.OUTFIELD_NORMAL;
            } else if (c == 'O') {
                outfield_disposition = Enums.OUTFIELD_SHALLOW;
            } else if (c == 'r') {
                if (ai[def]) {
                    ai_obj.selectPitcher(this);
                } else {
                    ui.pitchingChange(this);
                }
                return false;
            } else if (c == 'S') {
                if ( ! ai[ def ]) {
                    ui.defensiveChange(this);
                }
                return false;
            }
        }
        if (pitch == 12)
            return false;
        return true;
    }

    /**
     * A null news report prints only the command report; otherwise both go to the UI.
     */
    private void report(String news_report, String command_report) {
        if (news_report == null) {
            ui.print( command_report );
        } else {
            ui.report(news_report, command_report);
        }
    }

    protected void report(String command_report) {
        report( command_report, command_report );
    }

    public void setPitch(int p) {
        this.pitch = p;
    }

    /**
     * Switch hitters bat from the side opposite the pitcher's throwing hand; everyone else keeps
     * his natural side.
     */
    public void matchBatterToPitcher() {
        batting_left = batting.isLefty();
        if (batting.isSwitchHitter()) {
            batting_left = ! pitching.isLefty();
        }
    }

    public void setBattingStrategy(int s) {
        this.batting_strategy = s;
    }

    public void setBattingModifier(int s) {
        this.batting_modifier = s;
    }

    public void setBunting(boolean c) { bunting = c; }

    // For AI
    public Player getBatter(int side, int pos) {
        return teamObjs[ side ].getRoster().inBattingOrder(pos);
    }

    public boolean basesAreEmpty() {
        for (int i = 0; i < 3; i++) {
            if (runners[i] != null) {
                return false;
            }
        }
        return true;
    }

    public boolean currentBatterHittingLeft() {
        return batting_left;
    }

    public Player currentBatter() {
        return batting;
    }

    /**
     * batter[off] still holds the current batter's slot during the at bat, so this is the one
     * after him, wrapping from 8 back to 0.
     */
    public Player nextBatter() {
        return teamObjs[off].getRoster().inBattingOrder((batter[off] + 1) % 9);
    }

    public boolean runnerOn(int base) {
        return runners[base] != null;
    }

    /**
     * Gives the same answer as basesAreEmpty, checking through runnerOn.
     */
    public boolean basesEmpty() {
        for (int i = 0; i < 3; i++) {
            if (runnerOn(i)) {
                return false;
            }
        }
        return true;
    }

    public Roster getRoster(int team) {
        return teamObjs[team].getRoster();
    }

    /**
     * Puts the current pitcher at index 0, ahead of the available players, unless
     * excludeCurrPitcher is set.
     */
    public Player [] getAvailablePitching(int team, boolean excludeCurrPitcher) {
        Player [] pitchers = teamObjs[team].getRoster().available();
        if ( ! excludeCurrPitcher) {
            Player[] ret = new Player[ pitchers.length + 1 ];
            ret[ 0 ] = teamObjs[ team ].getRoster().atPos(Enums.POS_PITCHER);
            System.arraycopy(pitchers, 0, ret, 1, pitchers.length);
            return ret;
        } else {
            return pitchers;
        }
    }


    /**
     * Swaps two players on a roster and every live reference to them (batter, pitcher, stats
     * batter, catcher, runners), so the game follows the roster. Swapping the batter is narrated
     * as a pinch hitter and swapping a runner as a pinch runner; a swap on the fielding side is
     * also narrated as a defensive rearrangement. Passing the same player twice does nothing.
     */
    public void playerSubSwap(Player p1, Player p2, int team) {
        if (p1 == p2) {
            return;
        }
        teamObjs[team].getRoster().swap(p1,p2);
        if (batting == p1) {
            batting = p2;
            batting_left = batting.isLefty();
            narrator.pinchHitter(this,p1,p2,ui);
        } else if (batting == p2) {
            batting = p1;
            batting_left = batting.isLefty();
            narrator.pinchHitter(this, p2, p1, ui);
        }
        if (pitching == p1) {
            pitching = p2;
        } else if (pitching == p2) {
            pitching = p1;
        }
        if (for_batting_stats == p1) {
            for_batting_stats = p2;
        } else if (for_batting_stats == p2) {
            for_batting_stats = p1;
        }
        if (catching == p1) {
            catching = p2;
        } else if (catching == p2) {
            catching = p1;
        }
        for (int i = 0; i < runners.length; i++) {
            if (runners[i] == p1) {
                runners[i] = p2;
                narrator.pinchRunner(this,p1,p2,ui);
            } else if (runners[i] == p2) {
                runners[i] = p1;
                narrator.pinchRunner(this,p2,p1,ui);
            }
        }
        if (team == getSideFielding()) {
            narrator.defensiveRearrangement(this,p1,p2,ui);
        }
    }

    /**
     * Makes p the pitcher unless he already is. With update_stats, runs since runs_at_start are
     * charged to the outgoing pitcher and the baseline is moved up: runs going 2 to 5 charge him
     * 3, and if the half ends at 6 the new pitcher is charged 1. Without update_stats, used before
     * the game, take_field is called instead of narrating the change.
     */
    public void selectPitcher(Player p, int team, boolean update_stats) {
        if (p == teamObjs[team].getRoster().atPos(Enums.POS_PITCHER))
            return;
        Player last = teamObjs[team].getRoster().atPos(Enums.POS_PITCHER);
        if (update_stats) {
            last.pitched_inning_result(runs[off] - runs_at_start);
            runs_at_start = runs[off];
        }
        teamObjs[team].getRoster().swap(p, last);

        if (update_stats) {
            narrator.pitchingChange(this, last, p, ui);
        } else {
            teamObjs[team].getRoster().take_field();
        }
    }

    public Player getRunner(int base) {
        return runners[base];
    }

    public int getHits(int team) {
        return hits[team];
    }

    public int leftOnBase(int team) {
        return left_on_base[team];
    }

    public int getRuns(int team) {
        return runs[team];
    }

    public int getOffRuns() {
        return runs[off];
    }

    public int getOuts() {
        return outs;
    }

    public int getStrikes() {
        return strikes;
    }

    public int getBalls() {
        return balls;
    }

    public int getHalfInning() {
        return half_inning;
    }

    public String getTeam(int team) {
        return teamObjs[team].getName();
    }

    public String getTeamBatting() {
        return teamObjs[off].getName();
    }

    public int getSideBatting() {
        return off;
    }

    /**
     * Computed from off, so during play it equals def.
     */
    public int getSideFielding() {
        return (off + 1) % 2;
    }

    public int getWins(int team) {
        return teamObjs[team].getWins();
    }

    public int getLosses(int team) {
        return teamObjs[team].getLosses();
    }

    public void setBattingOrder(int [] newOrder, int team) {
        teamObjs[team].getRoster().setBattingOrder(newOrder);
    }

    public int getWind() {
        return wind;
    }

    public int getNumWalks(int team) {
        return num_walks[team];
    }

    public int getNumWalksDef() {
        return num_walks[def];
    }

    public int getOutfieldDisposition() {
        return outfield_disposition;
    }

    public int getInfieldDisposition() {
        return infield_disposition;
    }

    public int getHomeRunCount() {
        return home_run_count;
    }

    public int getPitchCount() {
        return pitch_count;
    }

    public int getStealAttempts() {
        return attempted_steals;
    }

    public int getPendingRuns() {
        return pending_runs;
    }

    /**
     * Unless the team has the one name excluded here, there is a one in twenty chance of swapping
     * out the player with the lowest mean skill, the first such player on ties, for a newly
     * generated one. The pair is kept in newPlayerMap and the old player is traded away.
     */
    public void recruit(int team) {
        if (teamObjs[team].getName().equals("Wolves") == false && rand.nextInt(20) == 0) {
            int worst_player_pos = 0;
            for (int i = 0; i < teamObjs[team].getRoster().numPlayers(); i++) {
                if (teamObjs[team].getRoster().getPlayer(i).getMeanSkill() < teamObjs[team].getRoster().getPlayer(worst_player_pos).getMeanSkill()) {
                    worst_player_pos = i;
                }
            }
            Player p = new Player(worst_player_pos,rand);
            newPlayerMap.put(p, teamObjs[team].getRoster().getPlayer(worst_player_pos));
            teamObjs[team].getRoster().tradeAway(
                teamObjs[team].getRoster().getPlayer(worst_player_pos),
                p
            );
        }
    }

    /**
     * Returns the player that p replaced, or null when p was not recruited, since HashMap.get
     * returns null for a missing key.
     */
    public Player wasReplacedBy(Player p) {
        return newPlayerMap.get(p);
    }

    /**
     * Copies this game's state into g for AI lookahead. The teams are duplicated through Team's
     * copy constructor, and each player is paired with the player at the same roster index in the
     * copy, so batter, pitcher, catcher, stats batter and runners refer to the copy's players.
     * Both sides of g are AI. Counters such as hits, walks, left on base and the checkpoint
     * location are not copied.
     */
    public void assign_this_to_game_for_ai( Game g ) {
        g.teamObjs[0] = new Team(teamObjs[0]);
        g.teamObjs[1] = new Team(teamObjs[1]);
        map.clear();
        System.arraycopy(runner_lead, 0, g.runner_lead, 0, runner_lead.length);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < teamObjs[i].getRoster().numPlayers(); j++) {
                map.put(
                    teamObjs[i].getRoster().getPlayer(j),
                    g.teamObjs[i].getRoster().getPlayer(j)
                );
            }
        }
        g.ai[0] = g.ai[1] = true;
        g.batting = batting == null ?  null : map.get(batting);
        g.pitching = pitching == null ? null : map.get(pitching);
        g.catching = catching == null ? null : map.get(catching);
        g.for_batting_stats = for_batting_stats == null ? null : map.get(for_batting_stats);
        g.wind = wind;
        g.runs_at_start = runs_at_start;

        g.half_inning = half_inning;
        g.outs = outs;
        g.balls = balls;
        g.strikes = strikes;
        g.pitch = pitch;
        g.pitch_location = pitch_location;
        g.batting_strategy = batting_strategy;
        g.batting_modifier = batting_modifier;
        g.def = def;
        g.off = off;
        g.bunting = bunting;
        g.batting_left = batting_left;
        System.arraycopy(batter, 0, g.batter, 0, batter.length);
        System.arraycopy(runs, 0, g.runs, 0 , runs.length);
        g.pending_runs = pending_runs;
        for (int i = 0; i < runners.length; i++) {
            g.runners[i] = runners[i] == null ? null : map.get(runners[i]);
        }
        g.outfield_disposition = outfield_disposition;
        g.infield_disposition = infield_disposition;
    }

    /**
     * The copy shares this game's Random, so trial plays by the AI draw from the same stream;
     * EmptyUI keeps it silent.
     */
    public Game copy_for_ai() {
        Game ret = new Game(rand);
        ret.setUI(new EmptyUI());
        assign_this_to_game_for_ai(ret);
        return ret;
    }

    public RecordKeeper getRecordKeeper() {
        return keeper;
    }

    public void setRecordKeeper(RecordKeeper keeper) {
        this.keeper = keeper;
    }

    public void setNarrator(Narrator narrator) {
        this.narrator = narrator;
    }

    public void setUI(UI ui) {
        this.ui = ui;
    }

    /**
     * Matches the condition steal_base uses for the runner on first, without the ball-four check.
     */
    public boolean willStealSecond() {
        return runners[0] != null && runners[1] == null && runner_lead[0] == Enums.RUNNER_STEALING;
    }

    public boolean willStealThird() {
        return runners[1] != null && runners[2] == null && runner_lead[1] == Enums.RUNNER_STEALING;
    }

    public void setLead(int lead, int base) {
        runner_lead[base] = lead;

    }

    public boolean isStealingFrom(int base) {
        return runners[base] != null && runner_lead[base] == Enums.RUNNER_STEALING;
    }

    /**
     * True for any lead other than close to the bag, stealing included.
     */
    public boolean isLeadingOff(int base) {
        return runners[base] != null && runner_lead[base] != Enums.RUNNER_CLOSE_TO_BAG;
    }

    public void setAICap(int team, int value) {
        ai_obj.setCapability(team, value);
    }

    public int getAICap(int team) {
        return ai_obj.getCapability(team);
    }

    public boolean isAI(int side) {
        return ai[side];
    }

    /**
     * Serializes the whole game object graph. Any referenced object that cannot be serialized
     * makes writeObject throw an IOException, which is only printed here.
     */
    protected void write_game_to_checkpoint(String filename) {
        try (ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream(filename) )) {
            out.writeObject( this );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the stage in location before writing, so a resumed play() knows where to re-enter.
     * The UI is taken out during the write and put back afterwards, then told to checkpoint its
     * transcript. A null filename does nothing.
     */
    private void checkpoint(String filename, int location) {
        if (filename == null)
            return;
        this.location = location;
        UI ui_copy = ui;
        // the UI is left out of the serialized game
        ui = null;
        write_game_to_checkpoint( filename );
        ui = ui_copy;
        ui.checkpointTranscript();
    }
    
    /**
     * Out when the first two rolls are both true, or when either one is true and the third is
     * false. (true, false, false) is an out, (true, false, true) is safe, and two false defensive
     * rolls are always safe.
     */
    private boolean judgePlay(boolean are_we_at_fault, boolean are_we_standing, boolean are_we_running) {
        return are_we_at_fault && are_we_standing || (are_we_at_fault || are_we_standing) && ! are_we_running;
    }
}
