/*
 * Runs a six-team season: ten days of a generated round-robin schedule, then a best-of-three
 * pennant series between the two teams with the most wins. record[t] holds wins and losses.
 * next_day advances the day and, once the regular season is over and the top three win totals are
 * distinct, switches to series mode, builds the series schedule and clears all records. The
 * schedule and standing queries answer differently depending on decided.
 */
package baseball;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class SeasonFormat implements Serializable {


	// Serial version UID to make this implementation compatible across different class versions
	private static final long serialVersionUID = 1L;
	private static final int numTeams = 6;
	private static final int numDays = 10;
	private static final int penDays = 3;
	/**
	 * Per day, three pairs of team indexes; the code's own comment treats the two slots as home
	 * and away.
	 */
	private final int[][][] sched;
	private final int[][] record;
	private final int[][] penSched;
	private int which_day;
	/**
	 * -1 until the series starts, then 0 to 2 as an index into penSched.
	 */
	private int pen_day;
	private boolean decided;

	public SeasonFormat()
	{
		sched = new int[numDays][numTeams/2][2];
		record = new int[numTeams][2];
		penSched = new int[penDays][2];
		which_day = 0;
		pen_day = -1;
		decided = false;
		generateSchedule();
	}

	public boolean isOpeningDay()
	{
		return which_day == 0;
	}

	/**
	 * Boxed Integers are used so Collections.reverseOrder can sort the win totals in descending
	 * order.
	 */
	private int[] sortedWins(){
		Integer[] arr = new Integer[numTeams];
		for(int i = 0; i < numTeams; i++)
			arr[i] = record[i][0];
		Arrays.sort(arr, Collections.reverseOrder());
		int[] res = new int[numTeams];
		for(int i = 0; i < numTeams; i++)
			res[i] = arr[i];
		return res;
	}

	public boolean startOfPenantSeries()
	{
		return decided && pen_day == 0;
	}

	public int[][] getRecords()
	{
		return record;
	}

	public int[][] getTodaySched()
	{
		if(decided){
			int[][] tmp = new int[1][2];
			tmp[0][0] = penSched[pen_day][0];
			tmp[0][1] = penSched[pen_day][1];
			return tmp;
		} else {
			// While ties keep the season undecided past day 10, the modulo wraps back to the first
			// days' games, e.g. day 10 replays sched[0].
			return sched[which_day % numDays];
		}
	}

	public boolean isEliminated(int i)
	{
		if(decided){
			return penSched[0][0] != i && penSched[0][1] != i;
		}
		return false;
	}

	public boolean isContender(int i)
	{
		if(!decided){
			int[] a = sortedWins();
			int w = record[i][0];
			// Ties can make more than two teams contenders, e.g. wins 5,5,5 make all three count.
			return w == a[0] || w == a[1];
		} else {
			return penSched[0][0] == i || penSched[0][1] == i;
		}
	}

	public int seasonLeader()
	{
		// Once decided the records count series games only; the leader stays the first seed.
		return decided ? penSched[0][0] : seasonLeaders()[0];
	}

	/**
	 * Picks the first index with the top win total, then the first other index with the second
	 * total, so teams tied for the lead both become leaders.
	 */
	public int[] seasonLeaders()
	{
		int[] res = new int[2];
		int[] a = sortedWins();
		int a1 = 0;
		for(int i = 0; i < numTeams; i++){
			if(record[i][0] == a[0]){
				a1 = i;
				break;
			}
		}
		int a2 = (a1 + 1) % numTeams;
		for(int i = 0; i < numTeams; i++){
			if(i != a1 && record[i][0] == a[1]){
				a2 = i;
				break;
			}
		}
		res[0] = a1;
		res[1] = a2;
		return res;
	}

	/**
	 * After the series starts the records hold series games only, so this returns whichever seed
	 * has reached two series wins, or -1 if none has yet.
	 */
	public int seasonWinner()
	{
		if(!decided)
			return -1;
		int[] sl = seasonLeaders();
		int a = sl[0];
		int b = sl[1];
		if(record[a][0] >= 2)
			return a;
		if(record[b][0] >= 2)
			return b;
		return -1;
	}

	public int getDay()
	{
		return which_day;
	}

	public void next_day()
	{
		which_day++;
		if(!decided){
			decided = which_day >= numDays;
			if(decided){
				int[] a = sortedWins();
				// Distinct top three totals make both series seeds unambiguous; otherwise another
				// regular-season day is played.
				decided = a[0] != a[1] && a[1] != a[2];
			}
		}
		if(decided){
			pen_day++;
			if(pen_day == 0){
				int[] a = seasonLeaders();
				int a1 = a[0];
				int a2 = a[1];
				penSched[0][0] = a1;
				penSched[0][1] = a2;
				// Game 2 reverses the pairing that games 1 and 3 use.
				penSched[1][0] = a2;
				penSched[1][1] = a1;
				penSched[2][0] = a1;
				penSched[2][1] = a2;
				// Records are cleared so series wins are counted from zero.
				for(int i = 0; i < numTeams; i++) record[i][0] = record[i][1] = 0;
			}
		}
	}

	public void recordOutcome(int t, boolean outcome)
	{
		if(outcome)
			record[t][0]++;
		else
			record[t][1]++;
	}

	private void generateSchedule()
	{
		// Five rounds of three pairings; together they cover all 15 pairs of the six teams exactly
		// once.
		int[][][] schedSeed = { { {0,1}, {2,3}, {4,5} }, { {0,2}, {3,5}, {1,4} }, { {0,3}, {2,4}, {1,5} }, { {0,4}, {2,5}, {1,3} }, { {0,5}, {2,1}, {4,3} } };
		Random rand = new Random();
		// Each pairing's order is flipped at random, then five random round swaps shuffle the
		// order of the rounds, and a swap may pick the same round twice.
		for(int i = 0; i < 5; i++) for(int j = 0; j < 3; j++){
			if(rand.nextBoolean()){
				int a = schedSeed[i][j][0];
				schedSeed[i][j][0] = schedSeed[i][j][1];
				schedSeed[i][j][1] = a;
			}
		}
		for(int i = 0; i < 5; i++){
			int i1 = rand.nextInt(5);
			int i2 = rand.nextInt(5);
			int[][] tmp = schedSeed[i1];
			schedSeed[i1] = schedSeed[i2];
			schedSeed[i2] = tmp;
		}
		// second half of the season repeats the first with home and away swapped
		for(int i = 0; i < 5; i++) for(int j = 0; j < 3; j++){
			sched[i][j][0] = schedSeed[i][j][0];
			sched[i][j][1] = schedSeed[i][j][1];
			sched[i + 5][j][0] = schedSeed[i][j][1];
			sched[i + 5][j][1] = schedSeed[i][j][0];
		}
	}

}
