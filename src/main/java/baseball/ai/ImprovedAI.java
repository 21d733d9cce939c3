/*
 * Picks offense and defense pitch commands for a baseball game by simulation: each pairing of
 * offense and defense command is played out `trials` times on a copy of the live game. The code
 * counts hits for offense or non-hits for defense, then takes the maximin choice with random tie
 * breaks. A wrapped OriginalAI is asked first; some of its decisions are returned as they are, and
 * the rest supply prefix characters that are put in front of the simulated commands and appended
 * to the result. Defense also picks a field suffix, cached per batter and set of runners.
 */
package baseball.ai;

import baseball.AI;
import baseball.AI_Impl;
import baseball.Game;
import baseball.Player;

import java.util.Random;

public class ImprovedAI implements AI_Impl {

    private static final long serialVersionUID = 1L;
    /**
     * Simulated pitches per candidate; bestChoice alone runs 7 × 12 × 60 = 5040 simulations per
     * decision.
     */
    private static final int trials = 60;
    /**
     * Field suffixes tried on a first pitch; bestDefPrefix skips entries containing 'i' without a
     * runner on third, and entries containing 'd' without a runner on first or with two outs.
     */
    private static final String field_option[] = new String[]{ "nN", "nO", "iO", "iN", "dO", "dN"};
    /**
     * Columns of the count table in bestChoice; bestChoiceForDefense returns one of these,
     * possibly with its first letter changed.
     */
    private static final String def_cmd[] = new String[]{"ah", "am", "al", "sh", "sm", "sl", "bh", "bm", "bl", "Bh", "Bm", "Bl"};
    /**
     * Rows of the count table in bestChoice; every entry except "t" qualifies for the "b"-suffix
     * test in bestChoiceForOffense.
     */
    private static final String off_cmd[] = new String[]{"t", "sc", "sg", "sP", "pc", "pg", "pP"};
    private String decision;
    private Game game;
    private boolean thinking_for_offense;
    /**
     * Characters taken from other_ai's offense decision, put in front of every simulated offense
     * command.
     */
    private String off_prefix = "";
    private String def_prefix = "";
    /**
     * Index into field_option, reused unchanged when the count is not 0-0.
     */
    private int prev_option = 0;
    /**
     * Batter and runners seen when def_prefix was last computed, compared by reference to detect a
     * new situation.
     */
    private final Player bases[] = new Player[3];
    private Player batter = null;
    private String previous_def_prefix = "";
    private final Random rand;
    private final OriginalAI other_ai;

    public ImprovedAI(Random r) {
        rand = r;
        other_ai = new OriginalAI(rand, AI.AA, AI.AA);
    }

    // create ImprovedAI with a default Random
    public ImprovedAI() {
        this(new Random());
    }

    @Override
    public void thinkForOffense(Game g, boolean useNoise) {
        game = g;
        def_prefix = "";
        off_prefix = "";
        // Any 'S' in the wrapped decision ends thinking with "S". Digits and 'l'/'r' are collected
        // in order, so "x2r" yields off_prefix "2r", and other characters are dropped.
        other_ai.thinkForOffense(g, useNoise);
        for (int i = 0; i < other_ai.getDecision().length(); i++) {
            char ch = other_ai.getDecision().charAt(i);
            if (ch == 'S') {
                decision = "S";
                return;
            } else if (ch == '1' || ch == '2' || ch == '3' || ch == 'l' || ch == 'r') {
                off_prefix += ch;
            }
        }
        // Must be set before bestChoice, which uses it to choose what to count and which selector
        // to call.
        thinking_for_offense = true;
        decision  = bestChoice();
        decision  += off_prefix;
    }

    private void bestDefPrefix(Game g) {
        // Set def_prefix either to previous_def_prefix, OR to the best n/i/d prefix for field
        // on the first pitch

        if (g.currentBatter() == batter && bases[0] == g.getRunner(0)
            && bases[1] == g.getRunner(1) && bases[2] == g.getRunner(2)) {
            def_prefix = previous_def_prefix;
            return;
        }

        batter = g.currentBatter();

        for (int i = 0; i < 3; i++) {
            bases[i] = g.getRunner(i);
        }

        boolean first_pitch = (g.getBalls() == 0 && g.getStrikes() == 0);

        // When the count is not 0-0 the loop below never runs, so b_i stays at prev_option and the
        // earlier choice is kept.
        int start = (first_pitch) ? 0 : prev_option;

        Game imaginary_game = new Game();
        // Because the comparison is strict, option 0 ("nN") wins if no allowed option produces any
        // outs.
        int b_i = start, b_v = 0;
        for (int i = 0; i < field_option.length && first_pitch; i++) {
            // can't call indoors unless there is someone on 3rd
            if (field_option[i].contains("i") && g.getRunner(2) == null) continue;
            // can only call double play with less than 2 outs and
            // a runner on first
            if (field_option[i].contains("d") && (g.getRunner(0) == null || g.getOuts() == 2)) continue;
            int v = 0;
            for (int j = 0; j < trials; j++) {
                g.assign_this_to_game_for_ai(imaginary_game);
                imaginary_game.parse_offense_command("s");
                imaginary_game.parse_defense_command("g" + field_option[i]);
                imaginary_game.pitch();
                // Totals the game's outs after the pitch, including outs already recorded; that
                // base is the same for every option, so the ranking is unaffected.
                v += imaginary_game.getOuts();
            }
            if (v > b_v) {
                b_v = v;
                b_i = i;
            }
        }

        prev_option = b_i;
        previous_def_prefix = def_prefix = field_option[b_i];
    }

    /**
     * Takes each offense command's worst hit count over all defenses, then the best of those. On a
     * tie, each later equal entry replaces the current one with probability 1/2, so with three
     * tied the chances are 1/4, 1/4, 1/2.
     */
    private String bestChoiceForOffense(int[][] cum) {
        int[] best_for_offense = new int[off_cmd.length];
        for (int o = 0; o < off_cmd.length; o++) {
            best_for_offense[o] = cum[o][0];
            for (int d = 0; d < def_cmd.length; d++) {
                best_for_offense[o] = Math.min(best_for_offense[o], cum[o][d]);
            }
        }
        int best_off = 0;
        for (int o = 1; o < best_for_offense.length; o++) {
            if (best_for_offense[o] > best_for_offense[best_off]) {
                best_off = o;
            } else if (best_for_offense[o] == best_for_offense[best_off] && rand.nextBoolean()) {
                best_off = o;
            }
        }
        if (off_cmd[best_off].contains("s") || off_cmd[best_off].contains("p")) {
            // compare the command with and without the "b" suffix by simulation
            int v = 0;
            Game imaginary_game = new Game();
            int cur_runner = 0;
            // Highest occupied base numbered 1 to 3, or 0 with bases empty.
            for (int rbn = 0; rbn < 3; rbn++) if (game.runnerOn(rbn)) cur_runner = rbn + 1;
            // Each trial plays both the "b" and plain variants from the same copied state.
            for (int i = 0; i < trials; i++) {
                for (int b = 0; b < 2; b++) {
                    game.assign_this_to_game_for_ai(imaginary_game);
                    if (b == 0) {
                        imaginary_game.parse_offense_command(off_prefix + off_cmd[best_off] + "b");
                    }
                    else {
                        imaginary_game.parse_offense_command(off_prefix + off_cmd[best_off]);
                    }
                    imaginary_game.parse_defense_command(def_prefix + "g");
                    imaginary_game.pitch();
                    // r is 4 if any run scored, otherwise the highest occupied base after the
                    // pitch.
                    int r = 0;
                    if ((game.getOffRuns() < imaginary_game.getOffRuns())) {
                        r = 4;
                    } else {
                        for (int j = 0; j < 3; j++) {
                            if (imaginary_game.runnerOn(j)) {
                                r = j + 1;
                            }
                        }
                    }
                    // v is the number of trials where the "b" variant moved the lead runner past
                    // cur_runner, minus those where the plain variant did.
                    if (b == 0) {
                        v += r > cur_runner ? 1 : 0;
                    } else {
                        v -= r > cur_runner ? 1 : 0;
                    }
                }
            }
            // "b" is added only on a strict advantage; a tie keeps the plain command.
            if (v > 0) {
                return off_cmd[best_off] + "b";
            }
        }
        return off_cmd[best_off];
    }

    /**
     * Here cum counts non-hits. Each defense command is scored by its worst case over offenses,
     * and the maximin command is picked with the same tie rule.
     */
    private String bestChoiceForDefense(int[][] cum) {
        int[] best_for_defense = new int[def_cmd.length];
        for (int d = 0; d < def_cmd.length; d++) {
            best_for_defense[d] = cum[0][d];
            for (int o = 0; o < off_cmd.length; o++) {
                best_for_defense[d] = Math.min(best_for_defense[d], cum[o][d]);
            }
        }
        int best_def = 0;
        for (int d = 0; d < best_for_defense.length; d++) {
            if (best_for_defense[d] > best_for_defense[best_def]) {
                best_def = d;
            } else if (best_for_defense[d] == best_for_defense[best_def] && rand.nextBoolean()) {
                best_def = d;
            }
        }
        String r = def_cmd[best_def];
        // Only with fewer than 3 balls. For "sh", case 0 gives "ah", case 1 "bh", case 2 leaves
        // "sh" and case 3 gives "Bh"; for "Bm", case 2 gives "sm".
        if ((r.contains("s") || r.contains("B")) && game.getBalls() < 3) {
            // randomly vary the pitch command
            switch (rand.nextInt(4)) {
                case 0: r = r.replace('s', 'a').replace('B', 'a');
                    break;
                case 1: r = r.replace('s', 'b').replace('B', 'b');
                    break;
                case 2: r = r.replace('B', 's');
                    break;
                default: r = r.replace('s', 'B');
                    break;
            }
        }

        return r;
    }

    private String bestChoice() {

        int cum[][] = new int[off_cmd.length][def_cmd.length];

        Game imaginary_game = new Game();

        for (int o = 0; o < off_cmd.length; o++) {
            for (int d = 0; d < def_cmd.length; d++) {
                for (int i = 0; i < trials; i++) {
                    game.assign_this_to_game_for_ai(imaginary_game);
                    imaginary_game.parse_offense_command(off_prefix + off_cmd[o]);
                    imaginary_game.parse_defense_command(def_prefix + def_cmd[d]);
                    // Results 5, 6 and 1 are counted as hits; every other result counts for
                    // defense.
                    int res = imaginary_game.resolve_pitch();
                    boolean is_hit = (res == 5 || res == 6 || res == 1);
                    if (thinking_for_offense && is_hit) {
                        cum[o][d]++;
                    } else if (!is_hit && !thinking_for_offense) {
                        cum[o][d]++;
                    }
                }
            }
        }

        if (thinking_for_offense) {
            return bestChoiceForOffense(cum);
        } else {
            return bestChoiceForDefense(cum);
        }
    }

    @Override
    public void thinkForDefense(Game g, boolean useNoise) {
        game = g;
        def_prefix = "";
        other_ai.thinkForDefense(g, useNoise);
        for (int i = 0; i < other_ai.getDecision().length(); i++) {
            char ch = other_ai.getDecision().charAt(i);
            // Any of these characters returns the wrapped AI's decision verbatim, leaving
            // bestDefPrefix's cache untouched.
            if (ch == 'r' || ch == 'S' || ch == 'o' || ch == '1' || ch == '2' || ch == '3' || ch == 'w'){
                decision = other_ai.getDecision();
                return;
            }
        }
        thinking_for_offense = false;
        // def_prefix must be set before bestChoice, because every simulated defense command begins
        // with it.
        bestDefPrefix(g);
        decision = bestChoice();
        decision += def_prefix;
    }

    @Override
    public String getDecision() {
        return decision;
    }

    // Just delegate all other AI_Impl functions to other_ai
    
    @Override
    public void updateHistory(Game g, int side, String decision) {
        // Forwarding keeps the wrapped AI informed, and its decisions are consulted at the start
        // of each think call.
        other_ai.updateHistory(g, side, decision);
    }

    @Override
    public void selectPitcher(Game g) {
        other_ai.selectPitcher(g);
    }

    @Override
    public boolean offensiveSub(Game g) {
        return other_ai.offensiveSub(g);
    }

    @Override
    public boolean throw_out_base_stealer(Game g, int base, int from) {
        return other_ai.throw_out_base_stealer(g, base, from);
    }

    @Override
    public boolean send_runner_decision(Game g, Player p, int b) {
        return other_ai.send_runner_decision(g, p, b);
    }

    @Override
    public void endOfGame(Game g) {
        other_ai.endOfGame(g);
    }
}
