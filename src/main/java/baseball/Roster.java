/*
 * Keeps a team's players in three views kept in step: players (nine starters, then the bench) with
 * on_bench flags, field indexed by position 0 to 8, and bat in batting order. Each Player's
 * position is updated alongside, with 9 meaning off the field. swap moves players between these
 * views, swap_off_field does the same while keeping the batting order tied to positions, and
 * saveLineup and restoreLineup checkpoint and restore the three arrays.
 */
package baseball;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;

public class Roster implements Serializable {

	// Serial version UID to ensure compatibility across versions of the source code
	private static final long serialVersionUID = 1L;

	// field holds players indexed by fielding position, bat holds them in batting order
	private final Player[] field = new Player[9];
	private final Player[] bat = new Player[9];
	/**
	 * Filled by saveLineup and copied back by restoreLineup.
	 */
	private final Player[] field_checkpoint = new Player[9];
	private final Player[] bat_checkpoint = new Player[9];

	// on_bench[i] tells whether players[i] is not on the field
	private final boolean[] on_bench;
	private final Player[] players;
	private final Player[] player_checkpoint;

	// Copy constructor
	Roster(final Roster roster)
	{
		// Each player is copied with Player(Player), and bat and field slots are remapped by
		// identity so they point at the new copies instead of the source roster's objects.
		this.on_bench = new boolean[roster.on_bench.length];
		this.players = new Player[roster.players.length];
		this.player_checkpoint = new Player[roster.players.length];

		for (int i = 0; i < this.players.length; i++)
		{
			this.on_bench[i] = roster.on_bench[i];
			this.players[i] = new Player(roster.players[i]);
			for (int j = 0; j < 9; j++)
			{
				if (roster.bat[j] == roster.players[i])
					this.bat[j] = this.players[i];
				if (roster.field[j] == roster.players[i])
					this.field[j] = this.players[i];
			}
		}
	}

	// Constructor
	Roster(final Player[] players)
	{
		this.on_bench = new boolean[players.length];
		this.players = players;
		this.player_checkpoint = new Player[players.length];
		// The first nine players become starters at positions 0 to 8, batting in position order;
		// take_field then benches the rest with position 9.
		for (int i = 0; i < 9; i++)
		{
			this.field[i] = this.players[i];
			players[i].setPosition(i);
			this.bat[i] = this.players[i];
		}
		this.take_field();
	}

	/**
	 * Each entry is a field position, so slot i gets the player at that position. A repeated
	 * position leaves its slot null, and the loop below fills null slots with unused fielders in
	 * position order, e.g. {1,1,2,...} leaves slot 1 for the first fielder not yet seen.
	 */
	public void setBattingOrder(final int[] battingOrder)
	{
		HashSet<Player> seen = new HashSet<>();
		Arrays.fill(bat, null);
		for(int i = 0; i < battingOrder.length; i++){
			Player p = field[ battingOrder[i] ];
			if(!seen.contains(p)){
				bat[i] = p;
				seen.add(p);
			}
		}
		for(Player other : field){
			if(!seen.contains(other)){
				for(int i = 0; i < bat.length; i++){
					if(bat[i] == null){
						bat[i] = other;
						seen.add(other);
						break;
					}
				}
			}
		}
	}

	/**
	 * Reads positions through getPosition, so it depends on setPosition having been kept in step
	 * with field.
	 */
	public int[] getBattingOrder(){
		final int[] res = new int[9];
		for(int i = 0; i < 9; i++)
			res[i] = bat[i].getPosition();
		return res;
	}

	public Player atPos(final int i){
		return field[i];
	}

	public Player inBattingOrder(final int i){
		return bat[i];
	}

	/**
	 * Replaces p by identity in all three arrays; newbie inherits p's field position if p had one,
	 * and the on_bench flag at that index is unchanged.
	 */
	public void tradeAway(Player p, Player newbie)
	{
		int i;

		for(i = 0; i < players.length; i++) if(players[i] == p) players[i] = newbie;
		for(i = 0; i < 9; i++){
			if(field[i] == p) { field[i] = newbie; newbie.setPosition(i); }
			if(bat[i] == p) bat[i] = newbie;
		}
	}

	/**
	 * Positions are captured before the swap and the order is rebuilt from them, so a batting slot
	 * follows the position and not the player.
	 */
	public void swap_off_field(final Player a, final Player b){
		int []battingOrder = getBattingOrder();
		swap(a,b);
		setBattingOrder(battingOrder);
	}

	/**
	 * Two fielders trade positions but keep their batting slots. A fielder and a bench player: the
	 * bench player takes the fielder's position and batting slot. Then their players indexes and
	 * on_bench flags are exchanged, so whoever takes a's slot also takes a's getPlayer index. In
	 * the fielder-for-bench case both flags end false, so the removed player is no longer returned
	 * by available().
	 */
	public void swap(final Player a, final Player b){
		if ( a == b)
			return;
		int i;
		int ia = -1;
		int ib = -1;
		int ia_field = -1;
		int ib_field = -1;
		int ia_bat = -1;
		int ib_bat = -1;
		for(i = 0; i < players.length; i++){
			if(i < 9){
				if(bat[i] == a) ia_bat = i;
				if(bat[i] == b) ib_bat = i;
				if(field[i] == a) ia_field = i;
				if(field[i] == b) ib_field = i;
			}
			if(players[i] == a) ia = i;
			if(players[i] == b) ib = i;
		}
		if(ia_field != -1 && ib_field != -1){
			field[ia_field] = b;
			field[ib_field] = a;
			a.setPosition(ib_field);
			b.setPosition(ia_field);
		} else if(ia_field != -1 && ib_field == -1){
			on_bench[ib] = false;
			bat[ia_bat] = b;
			field[ia_field] = b;
			b.setPosition(ia_field);
		} else if(ib_field != -1 && ia_field == -1){
			on_bench[ia] = false;
			bat[ib_bat] = a;
			field[ib_field] = a;
			a.setPosition(ib_field);
		}
		Player p = players[ia];
		boolean a_on_bench = on_bench[ia];
		players[ia] = players[ib];
		on_bench[ia] = on_bench[ib];
		players[ib] = p;
		on_bench[ib] = a_on_bench;
	}

	public Player[] getBench()
	{
		// Collects every player not found in field by identity, sized for players beyond the nine
		// fielders.
		final Player[] res = new Player[players.length - field.length];
		int j = 0;
		for(final Player p : players){
			int i;
			for(i = 0; i < field.length; i++){
				if(field[i] == p) break;
			}
			if(i == field.length){
				res[j] = p;
				j++;
			}
		}
		return res;
	}

	/**
	 * Unlike getBench, returns only players whose on_bench flag is true, so players removed by
	 * swap are left out.
	 */
	public Player[] available()
	{
		int n = 0;
		for(final boolean b : on_bench)
			n += b ? 1 : 0;
		final Player[] res = new Player[n];
		n = 0;
		for(int i = 0; i < on_bench.length; i++){
			if(on_bench[i]){
				res[n] = players[i];
				n++;
			}
		}
		return res;
	}

	/**
	 * Recomputes on_bench and positions from field, with 9 for anyone not found there.
	 */
	void take_field()
	{
		for(int i = 0; i < players.length; i++){
			on_bench[i] = true;
			players[i].setPosition(9);
			for(int j = 0; j < field.length; j++){
				if(field[j] == players[i]) {
					players[i].setPosition(j);
					on_bench[i] = false;
					break;
				}
			}
		}
	}

	public int numPlayers(){
		return players.length;
	}

	public Player getPlayer(int i){
		return players[i];
	}


	public void saveLineup()
	{
		// Copies references only, so changes to the Player objects after a save are not undone by
		// restoreLineup.
		System.arraycopy(field, 0, field_checkpoint, 0, field.length);
		System.arraycopy(bat, 0, bat_checkpoint, 0, bat.length);
		System.arraycopy(players, 0, player_checkpoint, 0, players.length);
	}


	public void restoreLineup()
	{
		System.arraycopy(field_checkpoint, 0, field, 0, field.length);
		System.arraycopy(bat_checkpoint, 0, bat, 0, bat.length);
		System.arraycopy(player_checkpoint, 0, players, 0, players.length);
		// All positions are reset to 9 first so benched players are not left with stale positions;
		// on_bench is not restored.
		for (Player p : players)
			p.setPosition(9);
		for(int j = 0; j < field.length; j++) field[j].setPosition(j);
	}


}
