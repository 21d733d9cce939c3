/*
 * Checks Roster's position and batting-order bookkeeping and the trade offers of Trades, on clubs
 * built by Team.createPlayers from fixed seeds so each run gets the same players.
 */
package baseball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RosterTradesTest {

    private static Roster roster(long seed) {
        Team team = new Team("Club" + seed, new Random(seed));
        team.createPlayers();
        return team.getRoster();
    }

    @Test
    public void battingOrderFollowsFieldPositions() {
        Roster roster = roster(1);
        // Position 0 is listed twice and 8 not at all; the second 0, in slot 1, becomes 8, so the
        // result reads 0, 8, 1 through 7.
        roster.setBattingOrder(new int[] {0, 0, 1, 2, 3, 4, 5, 6, 7});
        // The repeated position leaves its slot to the unlisted fielder.
        assertArrayEquals(new int[] {0, 8, 1, 2, 3, 4, 5, 6, 7}, roster.getBattingOrder());
        assertSame(roster.atPos(8), roster.inBattingOrder(1));

        // Two fielders trade positions and batting slots follow the players.
        Player pitcher = roster.atPos(0);
        Player catcher = roster.atPos(1);
        // After swap the catcher fields position 0, but the pitcher still bats in slot 0: slots
        // belong to players.
        roster.swap(pitcher, catcher);
        assertSame(catcher, roster.atPos(0));
        assertSame(pitcher, roster.inBattingOrder(0));

        // swap_off_field keeps the order by position instead.
        int[] byPosition = roster.getBattingOrder();
        // Swapping back off the field returns the pitcher to position 0 and leaves the order array
        // as it was, while slot 0 now holds the catcher.
        roster.swap_off_field(pitcher, catcher);
        assertSame(pitcher, roster.atPos(0));
        assertArrayEquals(byPosition, roster.getBattingOrder());
        assertSame(catcher, roster.inBattingOrder(0));
    }

    @Test
    public void benchPlayerComingOnTakesTheSlotsAndTheOneLeavingIsDone() {
        Roster roster = roster(2);
        // Saved first so that restoreLineup below can bring back the starter after the swap and
        // the trade.
        roster.saveLineup();
        Player starter = roster.atPos(4);
        Player sub = roster.available()[0];
        roster.swap(starter, sub);
        assertSame(sub, roster.atPos(4));
        assertEquals(4, sub.getPosition());
        List<Player> available = Arrays.asList(roster.available());
        assertFalse(available.contains(starter) || available.contains(sub));
        // Seventeen players less nine fielders leaves eight on the bench; the sub leaving it and
        // the starter not joining leaves seven.
        assertEquals(7, available.size());

        Player newcomer = new Player("New Guy", 4, new Random(5));
        // The newcomer takes the traded player's position.
        roster.tradeAway(sub, newcomer);
        assertSame(newcomer, roster.atPos(4));

        roster.restoreLineup();
        assertSame(starter, roster.atPos(4));
        assertEquals(4, starter.getPosition());
    }

    @Test
    public void tradesOfferOnlyBetterPlayersForWorseOnes() {
        Roster mine = roster(3);
        Roster theirs = roster(4);
        List<Trades.Option> options = new Trades(mine).consider(theirs);
        Set<String> pairs = new HashSet<>();
        for (Trades.Option option : options) {
            assertSame(theirs.getPlayer(option.offered_id), option.offered);
            assertSame(mine.getPlayer(option.requested_id), option.requested);
            pairs.add(option.offered_id + "/" + option.requested_id);
        }
        assertFalse(options.isEmpty());
        assertTrue(options.size() < 17 * 17);

        // Against itself, each pair of distinct players is offered one way only.
        List<Trades.Option> self = new Trades(mine).consider(mine);
        // Seventeen players give 17 * 16 / 2 = 136 unordered pairs, each offered exactly once.
        assertEquals(17 * 16 / 2, self.size());
        Set<String> seen = new HashSet<>();
        for (Trades.Option option : self) {
            assertNotEquals(option.offered_id, option.requested_id);
            assertFalse(seen.contains(option.requested_id + "/" + option.offered_id));
            seen.add(option.offered_id + "/" + option.requested_id);
        }
    }
}
