/*
 * Wraps a Roster with a name, win and loss counts, seasons and rings, saves and loads them as
 * line-based text, and averages player ratings into team figures. The named constructors leave
 * roster null until createPlayers or loadTeam builds one, so roster-based methods need one of
 * those calls first. The copy constructor makes a separate roster.
 */
package baseball;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Random;

public class Team implements Serializable {

    // Serial version UID to ensure compatibility during deserialization
    private static final long serialVersionUID = 1L;

    // Randomizer for generating random values, marked as final for immutability
    private final Random rand;

    // Team statistics
    private int win;
    private int loss;
    private int seasons;
    private int rings;

    // Team name and roster
    private String name;
    private Roster roster;

    // Copy constructor
    public Team(Team team) {
        // The Random is shared with the source team, while the roster is rebuilt through the
        // Roster copy constructor.
        this.rand = team.rand;
        this.win = team.win;
        this.loss = team.loss;
        this.seasons = team.seasons;
        this.rings = team.rings;
        this.name = team.name;
        this.roster = new Roster(team.roster);
    }

    // Constructor with default Random instance
    public Team(String name) {
        this(name, new Random());
    }

    // Constructor with provided Random instance
    public Team(String name, Random rand) {
        this.rand = rand;
        this.name = name;
        this.loss = 0;
        this.win = 0;
        this.rings = 0;
        this.seasons = 0;
    }

    // Setter for team name
    public void setName(String name) {
        this.name = name;
    }

    // Save team data to file
    public void saveTeam(BufferedWriter file) throws IOException {
        // Writes name, "win N", "loss N", the nine fielders by position, "batting_lineup" with
        // nine positions, "seasons N", "rings N", then the bench; loadTeam reads in this same
        // order.
        file.write(name); file.newLine();
        file.write("win " + win); file.newLine();
        file.write("loss " + loss); file.newLine();
        for (int i = 0; i < 9; i++) Player.saveToFile(roster.atPos(i), file);
        file.write("batting_lineup");
        int[] battingOrder = roster.getBattingOrder();
        for (int batt : battingOrder) file.write(" " + batt);
        file.newLine();

        file.write("seasons " + seasons); file.newLine();
        file.write("rings " + rings); file.newLine();
        Player[] p = roster.getBench();
        for (Player b : p) Player.saveToFile(b, file);
    }

    // Load team data from file
    public void loadTeam(BufferedReader file) throws IOException {
        // Nine starters followed by up to eight bench players.
        Player[] players = new Player[17];
        int[] batting_lineup = new int[9];
        name = file.readLine();
        // Each labelled line is split on spaces, and the value after the label is parsed.
        win = Integer.parseInt(file.readLine().split(" ")[1]);
        loss = Integer.parseInt(file.readLine().split(" ")[1]);
        for (int i = 0; i < 9; i++) players[i] = Player.loadFromFile(file, rand);
        String[] parts = file.readLine().split(" ");
        // parts[0] is the "batting_lineup" label, so the nine positions start at index 1.
        for (int i = 1; i <= 9; i++) batting_lineup[i - 1] = Integer.parseInt(parts[i]);
        seasons = Integer.parseInt(file.readLine().split(" ")[1]);
        rings = Integer.parseInt(file.readLine().split(" ")[1]);

        // A bench read that throws is replaced by a generated player, with argument 0 for the
        // first four slots and 1 for the rest; later slots are still attempted after a failure.
        for (int i = 0; i < 8; i++) {
            try {
                players[i + 9] = Player.loadFromFile(file, rand);
            } catch (Exception e) {
                if (i < 4) players[i + 9] = new Player(0, rand);
                else players[i + 9] = new Player(1, rand);
            }
        }
        // The first nine players become starters by position, and the saved order is then applied
        // as positions.
        roster = new Roster(players);
        roster.setBattingOrder(batting_lineup);
    }

    // Create the "Who's on First" players used by the team named Wolves
    private Player[] createWhosOnFirst() {
        // Indexes 0 to 8 hold starters built with their own index as the second argument; index 9
        // gets 9, indexes 10 to 12 get 0, and indexes 13 to 16 stay null for createPlayers to
        // fill.
        Player[] players = new Player[17];

        players[8] = new Player("Lou Costello", 8, rand);
        players[2] = new Player("Who", 2, rand);
        players[3] = new Player("What", 3, rand);
        players[4] = new Player("I Don't Know", 4, rand);
        players[6] = new Player("Why", 6, rand);
        players[7] = new Player("Because", 7, rand);
        players[0] = new Player("Tomorrow", 0, rand);
        players[1] = new Player("Today", 1, rand);
        players[5] = new Player("I Don't Give a Darn", 5, rand);

        players[9] = new Player("Bud Abbot", 9, rand);
        players[10] = new Player("Mellonhead", 0, rand);
        players[11] = new Player("Marilyn Maxwell", 0, rand);
        players[12] = new Player("Connie Haynes", 0, rand);

        return players;
    }

    // Create players for the team with no arguments
    public void createPlayers() {
        createPlayers(rand);
    }

    /**
     * The parameter shadows the field for generated players, though createWhosOnFirst still uses
     * the field.
     */
    public void createPlayers(Random rand)
    {
        Player[] players;
        if (name.equals("Wolves"))
            players = createWhosOnFirst();
        else
        {
            players = new Player[17];
            for (int i = 0; i < 9; i++) players[i] = new Player(i, rand);
        }
        // Any empty bench slot among indexes 9 to 16 gets a Player(0, rand); for the Wolves set
        // this fills 13 to 16.
        for (int i = 0; i < 8; i++)
        {
            if (players[i + 9] == null) players[i + 9] = new Player(0, rand);
        }
        roster = new Roster(players);
    }

    public double getPitchControl()
    {
        // Averages the current pitcher with every available() player, e.g. 0.6 plus 0.4 and 0.5
        // gives 1.5 / 3 = 0.5.
        double tot = roster.atPos(Enums.POS_PITCHER).pitch_control();
        Player[] bp = roster.available(); // bullpen
        for(Player p : bp)
            tot += p.pitch_control();
        return tot / (1 + bp.length);
    }

    public double getBattingAverage()
    {
        // Averages over every roster player, bench included, not just the batting lineup.
        double tot = 0;
        for(int i = 0; i < roster.numPlayers(); i++)
            tot += roster.getPlayer(i).batting_average();
        return tot / roster.numPlayers();
    }

    public double getOnBasePercentage()
    {
        double tot = 0;
        for(int i = 0; i < roster.numPlayers(); i++)
            tot += roster.getPlayer(i).on_base_average();
        return tot / roster.numPlayers();
    }

    public double fielding()
    {
        double tot = 0;
        for(int i = 0; i < roster.numPlayers(); i++)
            tot += roster.getPlayer(i).field();
        return tot / roster.numPlayers();
    }

    public double running()
    {
        double tot = 0;
        for(int i = 0; i < roster.numPlayers(); i++)
            tot += roster.getPlayer(i).extra_base_percentage();
        return tot / roster.numPlayers();
    }

    public int getWins()
    {
        return win;
    }

    public int getLosses()
    {
        return loss;
    }

    public void incrWins()
    {
        win++;
    }

    public void incrLosses()
    {
        loss++;
    }

    public void resetWinLoss()
    {
        // Only wins and losses are reset; seasons and rings are cleared by resetSeasonNumbers.
        loss = win = 0;
    }

    public void setBattingOrder(int[] batting_order)
    {
        roster.setBattingOrder(batting_order);
    }

    public int[] getBattingOrder()
    {
        return roster.getBattingOrder();
    }

    public String getName()
    {
        return name;
    }

    public void incrSeasons()
    {
        seasons++;
    }

    public void incrRings()
    {
        rings++;
    }

    public void resetSeasonNumbers()
    {
        seasons = 0;
        rings = 0;
    }

    public int getSeasons()
    {
        return seasons;
    }

    public int getRings()
    {
        return rings;
    }

    public Roster getRoster()
    {
        return roster;
    }
}
