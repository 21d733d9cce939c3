/*
 * Lists one-for-one trade options between the held roster and another by comparing a single
 * combined rating. consider pairs every player of the other roster with every player of the held
 * one and keeps a pair only when the requested player outscores the offered one.
 */
package baseball;

import java.util.ArrayList;

public class Trades
{

    public static class Option
    {
        public Player offered;
        public Player requested;
        /**
         * Indexes for getPlayer on each roster, which a later swap can change.
         */
        public int offered_id;
        public int requested_id;
    }
    private final Roster roster;

    public Trades(final Roster roster)
    {
        this.roster = roster;
    }

    public ArrayList<Option> consider(final Roster other)
    {
        ArrayList<Option> res = new ArrayList<>();
        // one-for-one trades where the requested player scores higher than the offered one
        for (int i = 0; i < other.numPlayers(); i++)
        {
            for (int j = 0; j < roster.numPlayers(); j++)
            {
                Option opt = new Option();
                opt.offered_id = i;
                opt.offered = other.getPlayer(i);
                opt.requested_id = j;
                opt.requested = roster.getPlayer(j);
                // The strict comparison drops pairs with equal scores.
                if (score(opt.offered) < score(opt.requested))
                {
                    res.add(opt);
                }
            }
        }
        return res;
    }

    private double score(final Player p)
    {
        // Sums four ratings, averaging the two batting figures, e.g. 0.3 + (0.25 + 0.35) / 2 + 0.9
        // + 0.5 = 2.0.
        return p.extra_base_percentage() + (p.batting_percentage(0) + p.batting_percentage(1)) / 2.0 + p.field() + p.pitch_control_percentage();
    }
}
