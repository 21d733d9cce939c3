/*
 * Tracks per-side game records (no-hitter, perfect game, shutout, immaculate inning and the set of
 * pitchers used), indexed by side 0 or 1 and read from the shared Game. Call startPlay before each
 * play, endPlay after it, and endOfGame once at the end; the getters only report the stored flags.
 * No-hit and perfect flags start true and are cleared by play results, while shutout flags stay
 * false until endOfGame sets them.
 */
package baseball;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class RecordKeeper implements Serializable {

    private static final long serialVersionUID = 1L;
    private final boolean no_hit[] = { true, true };
    private final boolean perfect_game[] = { true, true };
    private final boolean shutout[] = { false, false };
    private final boolean immaculate_inning[] = { false, false };
    private final ArrayList<Set<String>> pitchers;
    /**
     * Stays -1 until an immaculate inning is recorded, then holds the half inning of the latest
     * one.
     */
    private int which_inning = -1;
    private Player pitcher = null;
    private final Game game;

    /**
     * Game pitch count at the last third out, so the difference from the current count gives the
     * pitches thrown in this half inning.
     */
    private int pitch_count;
    private int total_strikes;


    public RecordKeeper(Game game) {
        pitchers = new ArrayList<>(2);
        pitchers.add(new TreeSet<String>());
        pitchers.add(new TreeSet<String>());
        this.game = game;
        pitch_count = 0;
        total_strikes = 0;
    }


    public void startPlay() {
        // The fielding roster's player at index 0 is treated as the current pitcher; the TreeSet
        // keeps names sorted and drops repeats.
        pitcher = game.getRoster(game.getSideFielding()).getPlayer(0);
        pitchers.get(game.getSideFielding()).add(pitcher.getName());
    }


    public void endPlay() {
        // Any run or runner left on base after a play ends the perfect game, and nothing sets it
        // back to true.
        if (game.getOffRuns() > 0 || !game.basesEmpty())
            perfect_game[game.getSideFielding()] = false;
        no_hit[game.getSideFielding()] = (game.getHits(game.getSideBatting()) == 0);
        total_strikes += game.getStrikes();
        if (game.getOuts() == 3) {
            Player player = game.getRoster(game.getSideFielding()).getPlayer(0);
            // The pitcher from startPlay must still be at index 0, with 9 strikes summed and
            // exactly 9 pitches since the last mark, e.g. a count of 40 at the last third out and
            // 49 now.
            if (pitcher == player && total_strikes == 9 && game.getPitchCount() - pitch_count == 9) {
                immaculate_inning[game.getSideFielding()] = true;
                which_inning = game.getHalfInning();
            }
            // Marks reset at every third out, whether or not the inning qualified.
            pitch_count = game.getPitchCount();
            total_strikes = 0;
        }
    }


    public void endOfGame() {
        // Side 0 is credited with a shutout when side 1 scored no runs, and the reverse.
        shutout[0] = (game.getRuns(1) == 0);
        shutout[1] = (game.getRuns(0) == 0);
    }


    public Set<String> getPitchers(int side) {
        return pitchers.get(side);
    }


    public boolean hasImmaculateInning(int side) {
        return immaculate_inning[side];
    }


    public int whichInning() {
        return which_inning;
    }


    public boolean isShutout(int side) {
        return shutout[side];
    }


    public boolean isPerfectGame(int side) {
        return perfect_game[side];
    }


    public boolean isNoHitter(int side) {
        return no_hit[side];
    }
}
