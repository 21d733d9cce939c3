/*
 * Models one simulated ball player whose chances of contact, running, fielding, pitch control,
 * lift and power each blend a base rating, rolled at construction, with a running success ratio.
 * Callers pass a Random into trial methods such as contact, run, field, contact_elevated and
 * contact_direction. Each returns its outcome and bumps the matching success/attempt pair, so
 * later odds drift toward the player's own record. Season totals (at bats, hits, on-base tries,
 * innings, earned runs, pitch count) are kept apart through the record and pitched methods.
 * saveToFile writes a versioned text form, one field per line, and loadFromFile reads it back in
 * the same order, filling defaults or rolling ratings for older versions that lack some lines.
 */
package baseball;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.Random;

public class Player implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Pools for randomName; a name listed twice, such as "Ron" or "Luke", is drawn twice as often
	 * as the others.
	 */
	public static final String[] firstNames = {
		"Satchel",
		"Buck",
		"Andy",
		"Bruce",
		"Mitt",
		"Milt",
		"Billy",
		"Sloppy",
		"Connie",
		"Toni",
		"Mamie",
		"Willy",
		"Tom",
		"Thomas",
		"Simon",
		"Pete",
		"Josh",
		"Morts",
		"James",
		"Brian",
		"Rick",
		"Kevin",
		"Jacob",
		"Trevor",
		"Dale",
		"Frank",
		"Jake",
		"Dizzy",
		"Joe",
		"Jim",
		"Ron",
		"Ernie",
		"Francis",
		"Red",
		"Fred",
		"Kyle",
		"Johnny",
		"John",
		"Herb",
		"Ian",
		"Jack",
		"Jeff",
		"Paul",
		"Hermon",
		"Ozzy",
		"Harriet",
		"Hugo",
		"Mickey",
		"Ron",
		"Bob",
		"Minnie",
		"Jackson",
		"Rob",
		"Erin",
		"Aaron",
		"Eric",
		"Jimmy",
		"Tyrone",
		"Ty",
		"Sebastian",
		"Greg",
		"Chris",
		"Daffy",
		"Boomer",
		"Austin",
		"Marvin",
		"Mel",
		"Ike",
		"Luke",
		"George",
		"Bobby",
		"Mic",
		"Harold",
		"Russel",
		"Russ",
		"Max",
		"Evan",
		"Luke",
		"Lucas",
		"Matt",
		"Albert",
		"Truncer",
		"Bernie",
		"Jackie",
		"Erwin",
		"Vince",
		"Ross",
		"Steve",
		"Adam",
		"Forest",
		"Len",
		"Howard",
		"Darren",
		"Ash",
		"Dorn", 
		"Rip",
		"Stanislaw",
		"Peanut",
		"Julie",
		"Sandy",
		"Nolan"
	};
	
	public static final String[] lastNames = {
		"Paige",
		"Sutter",
		"Pappas",
		"Ryan",
		"Koufax",
		"Grove",
		"Johnson",
		"Morgan",
		"Stone",
		"Gibson",
		"Jeffress",
		"Hack",
		"Stewart",
		"Winkle",
		"Shearer",
		"Lely",
		"Chambers",
		"Highfield",
		"More",
		"Less",
		"Gump",
		"Cobbs",
		"Panik",
		"Rosario",
		"Robinson",
		"Dibble",
		"Montgomery",
		"Dunn",
		"Klir",
		"Ashby",
		"Clifton",
		"Lane",
		"Rogers",
		"Fuller",
		"O'Neill",
		"O'Neil",
		"Pearl",
		"Dean",
		"Schwarber",
		"Jackson",
		"Banks",
		"Jones",
		"Santo",
		"Mantle",
		"Aarons",
		"Rubio",
		"Kumer",
		"Smith",
		"Rice",
		"Fellar",
		"Slaughter",
		"Machine",
		"McIntosh",
		"McMann", 
		"Grim", 
		"Suitor",
		"Sanders",
		"Sebastian",
		"McEwin",
		"Ewing",
		"Bing",
		"Bang", 
		"Boomer",
		"Powers",
		"Richards",
		"Owens",
		"Moore",
		"August", 
		"Bishop", 
		"Hope",
		"Credence",
		"Waters",
		"Sumpter", 
		"Atkins",
		"Pleasant",
		"Zeigler",
		"Adolphus",
		"Rice",
		"Corning", 
		"Hazard", 
		"Boring",
		"Bryant",
		"Ruth",
		"Wainer",
		"Oren",
		"Rose",
		"Hendrix",
		"LaRose",
		"Elliot",
		"Bass",
		"Maize",
		"Newmar"
	};
	
	  public static String randomName() { return randomName( new Random() ) ; }
	  /**
	   * First and last names are drawn independently from the given Random, so any pairing can
	   * occur.
	   */
	  public static String randomName(Random rand) {
		  return firstNames[rand.nextInt(firstNames.length)]+" "+lastNames[rand.nextInt(lastNames.length)];
	  }
	  
	  private String name;
	  private int position; // 0=pitcher, 1=catcher, 2=1st, 3=2nd, 4=3rd, 5=ss, 6=lf, 7=cf, 8=rf

	  /**
	   * One-shot flag that run consumes: the next successful run must pass a second roll, and the
	   * flag is then cleared.
	   */
	  private boolean hobbled = false ;
	  private boolean lefty = false ;
	  private boolean switch_hits = false ;
	  
	  private double base_batting;
	  /**
	   * Success/attempt pair seeded at 1 of 2, so the ratio starts at 0.5 and never divides by
	   * zero.
	   */
	  private final int[] extra_bases = new int[2] ;
	  /**
	   * Indexed [side][successes, attempts]; saveToFile labels side 0 strikes_at_bat and side 1
	   * balls_at_bat.
	   */
	  private final int[][] batting = new int[2][2] ;
	  /**
	   * Eleven weights for hit direction, all starting at 1; contact_direction samples and
	   * reinforces them.
	   */
	  private final int[] batting_dir = new int[11];
	  private double base_elevated;
	  private final int[] elevated = new int[2];
	  private double base_power;
	  private final int[] power = new int[2];
	  private double base_control;
	  private final int[] pitching_control = new int[2];
	  private double base_fielding;
	  private final int[] fielding = new int[2];
	  private int at_bats;
	  private int base_tries;
	  private int hits;
	  private int bases;
	  private int innings_pitched;
	  private int earned_runs_against;
	  private int pitch_count = 0;
	  private double base_running;
	  
	  private Random rand = null ;


	  /**
	   * Leaves name null and every tally at zero; loadFromFile uses it and then fills in each
	   * field from the file.
	   */
	  public Player(Random rand) {
		    this.rand = rand ;
	  }
	  
	  public Player(int position, Random rand) {
		  this( randomName(rand), position, rand ) ;
	  }

	  public Player( String name, int position ) {
		    this( name, position, new Random() ) ;
	  }

	/**
	 * Seeds every tally with a nonzero denominator before rolling the base ratings, so all
	 * percentage methods are usable right away.
	 */
	public Player(String name, int position, Random rand) {
		  
		this.rand = rand ;
		  
		bases = 0;
		base_tries = 0;
		
		this.position = position;
		this.name = name;
		
		extra_bases[0] = 1 ;
		extra_bases[1] = 2 ;
		
		for (int i = 0; i < batting_dir.length; ++i) {
		  batting_dir[i] = 1;
		}

		// Pitchers start each side at 1 of 4 (0.25), everyone else at 1 of 2 (0.5).
		for (int i = 0; i < 2; ++i) {
		  if (position == 0) {
		    batting[i][1] = 4;
		  } else {
		    batting[i][1] = 2;
		  }
		  batting[i][0] = 1;
		}
		power[1] = 3;
		power[0] = 1;
		
		elevated[1] = 2;
		elevated[0] = 1;

		pitching_control[1] = 4;
		// Pitchers start control at 3 of 4 (0.75), fielders at 1 of 4 (0.25).
		if (position == 0) {
		  pitching_control[0] = -1 + pitching_control[1];
		} else {
		  pitching_control[0] = 1;
		}

		fielding[1] = 2;
		fielding[0] = -1 + fielding[1];

		innings_pitched = 0;
		earned_runs_against = 0;
		
		// Runs after position is set, because rollStatistics rerolls a pitcher until base_control
		// exceeds 0.5.
		rollStatistics() ;
		
		// Two exact names override whatever handedness rollStatistics rolled.
		if ( name.equals( "Smitty" ) ) {
			lefty = false ;
			switch_hits = true ;
			
		} else if ( name.equals( "Big Jim" ) ) {
			lefty = true ;
			switch_hits = false ;
		}
	}

	public double pitch_control() {
		// Fatigue lowers control by 0.0005 per pitch: a pitcher at 3/4 with base_control 0.6 has
		// (0.75+0.6)/2 = 0.675, and 100 pitches later 0.625.
		return pitch_control_percentage() - pitch_count * 0.0005 ;
	}
	  /**
	   * Rolls against the fatigue-adjusted control and records the outcome into the control tally,
	   * which feeds later calls.
	   */
	  public boolean pitch_control(Random rand) {
		    boolean res = false;
		    if (rand.nextDouble() < pitch_control()) {
		      res = true;
		    }
		    if (res) {
		      ++pitching_control[0];
		    }
		    ++pitching_control[1];
		    return res;
		  }

	  /**
	   * Averages the base rating with the running ratio; a new player with base 0.5 starts at
	   * (0.5+0.5)/2 = 0.5.
	   */
	  public double extra_base_percentage() {
		    return ( base_running
		             + extra_bases[0] / (double) extra_bases[1] )
		           / 2.0;
		  }
	  public double pitch_control_percentage() {
		    return ( ( pitching_control[0] / (double) pitching_control[1] )
		             + base_control )
		           / 2.0;
		  }

	  public double contact(int side) { return contact( side, false ) ; }
	  /**
	   * With side ratio 1/2 and base_batting 0.3, v is (0.5+0.3)/2 = 0.4; buff lifts that to 0.5.
	   */
	  public double contact(int side, boolean buff) {
		  double v = ( batting_percentage(side) + base_batting ) / 2.0;
		  if (buff) { v = Math.max( v, 0.5 ) ; }
		  return v ;
	  }
	  public boolean contact(Random rand, int dir) { return contact( rand, dir, false ) ; }
	  public boolean contact(Random rand, int dir, boolean buff) {
		boolean res = false;
		// Direction codes 0 and 8 use side 0; every other code uses side 1.
		int side = 1;
		if (dir == 0 || dir == 8) {
		  side = 0;
		}
		if (rand.nextDouble() < contact(side, buff)) {
		  res = true;
		}
		// A buffed attempt is not recorded, so the boost never inflates the stored ratio.
		if (!buff) {
			if( res ) {
			  ++batting[side][0];
			}
			++batting[side][1];
		}
		return res;
	  }
	  public double batting_percentage(int side) {
		  return batting[side][0] / (double)batting[side][1];
	  }

	  public boolean run(Random rand) {
		boolean res = false;
		if (rand.nextDouble() < extra_base_percentage()) {
		  res = true;
		}
		// A hobbled runner who succeeds must also pass a second roll at the same odds; the flag
		// clears either way.
		if (hobbled && res) {
			if (rand.nextDouble() < extra_base_percentage()) {
			  res = true;
			} else {
			  res = false;
			}
		    hobbled = false ;
		}
		if (res) {
		  ++extra_bases[0];
		}
		++extra_bases[1];
		return res;
	  }

	  /**
	   * Blends the running fielding ratio with base_fielding; a fresh fielder with base 0.5 gets
	   * (0.5+0.5)/2 = 0.5.
	   */
	  public double field() {
		  return ( fielding_percentage() + base_fielding ) / 2.0 ;
	  }
	  public boolean field(Random rand) {
		boolean res = false;
		if (rand.nextDouble() < field()) {
		  res = true;
		}
		if (res) {
		  ++fielding[0];
		}
		++fielding[1];
		return res;
	  }
	  private double fielding_percentage() {
		return fielding[0] / (double)fielding[1];
	  }

	  // Picks a direction weighted by past contact, then reinforces it.
	  public int contact_direction(Random rand, boolean toRight) {
		// First pass totals the weights so nextInt can pick a point anywhere in their combined
		// range.
		int s = 0;
		int ss = 0;
		for (int i = 0; i < batting_dir.length; ++i) {
		  ss += batting_dir[i];
		}
		int tar = rand.nextInt(ss);
		s = 0;
		// Default bucket if the scan ends without a match; the scan itself stops at the first
		// bucket whose running sum passes tar.
		ss = batting_dir.length-1 ;
		// With all weights 1 and tar = 3, the running sums are 1, 2, 3, 4, so bucket 3 is chosen.
		for (int i = 0; i < batting_dir.length; ++i) {
		  s += batting_dir[i];
		  if (tar < s) {
		    ss = i;
		    break;
		  }
		}
		// Half the time the pick shifts one bucket toward the hitter's side, clamped to 0..9, so
		// bucket 10 is never shifted.
		if (ss < 10) {
		  if (rand.nextBoolean()) {
		    ss += (toRight ? 1 : -1);
		    ss = Math.min(Math.max(ss, 0), 9);
		  }
		}
		// The chosen bucket gains 2 and one neighbour gains 1, so repeated directions grow more
		// likely over time.
		batting_dir[ss] += 2;
		int si = rand.nextInt(2);
		if (si == 0 && ss < 10) {
		  ++batting_dir[ss + 1];
		} else if (si == 1 && ss > 0) {
		  ++batting_dir[ss - 1];
		} else if (ss == 0) {
		  ++batting_dir[ss + 1];
		} else {
		  ++batting_dir[ss - 1];
		}
		return ss;
	  }

	  public double batting_average() {
		  // No at bats gives 0.0 instead of dividing by zero.
		  if( at_bats == 0 ) return 0.0 ;
		  return hits / (double)at_bats;
	  }
	  public double on_base_average() {
		  // No tries counts as a perfect 1.0 rather than zero.
		  if( base_tries == 0 ) return 1.0 ;
		  return bases / (double)base_tries;
	  }
	  public double era() {
		if( innings_pitched == 0 ) return 0.0 ;
	    // Scales runs to nine innings: 3 earned runs over 9 innings gives 3.0, and over 3 innings
	    // gives 9.0.
	    return earned_runs_against / ( innings_pitched / 9.0 ) ;
	  }
	  
	  public void record_on_base( boolean success ) {
		  base_tries++ ;
		  if( success ) {
			  bases++ ;
		  }
	  }
	  public void record_hit(boolean success) {
		  at_bats++ ;
		  if( success ) {
			  hits++ ;
		  }
	  }
	  
	  public void pitched_inning_result(int earned_runs) {
		innings_pitched += 1 ;
		earned_runs_against += earned_runs ;
	  }

	  /**
	   * Rolls against elevated_percentage and records the outcome, so lift odds follow the
	   * hitter's record.
	   */
	  public boolean contact_elevated(Random rand) {
		boolean res = false;
		if (rand.nextDouble() < elevated_percentage()) {
		  res = true;
		}
		if (res) {
		  ++elevated[0];
		}
		++elevated[1];
		return res;
	  }

	  /**
	   * The odds come from base_power alone; the power tally is updated and written by saveToFile.
	   */
	  public boolean home_run_ball(Random rand) {
		boolean res = false;
		if (rand.nextDouble() < base_power) {
		  res = true;
		}
		if (res) {
		  ++power[0];
		}
		++power[1];
		return res;
	  }

	  /**
	   * ERA and control are added only once the player has pitched an inning; a position code not
	   * listed below prints as pitcher.
	   */
	  public String stats_line() {
		String s = name
		           + ", Avg. = "
		           + BasicNarrator.format_batting_average_for_print( batting_average() )
		           + ", ";
		s += ( "OBA = "
		           + BasicNarrator.format_batting_average_for_print( on_base_average() )
		           + ", " ) ;
		if( position == 8 ) {
			s += "right" ;
		} else if( position == 6 ) {
			s += "left" ;
		} else if( position == 7 ) {
			s += "center" ;
		} else if( position == 4 ) {
			s += "third" ;
		} else if( position == 3 ) {
			s += "second" ;
		} else if( position == 2 ) {
			s += "first" ;
		} else if( position == 5 ) {
			s += "short" ;
		} else if( position == 1 ) {
			s += "catcher" ;
		} else {
			s += "pitcher" ;
		}
		s += " fielding % = " + String.format( Locale.getDefault(), "%.3f", field() ) ;
		if( innings_pitched > 0 ) {
			s += ", ERA = "+String.format( Locale.getDefault(), "%.2f", era() ) ;
			s += ", control = "+String.format( Locale.getDefault(), "%.3f", pitch_control_percentage() ) ;
		}
		return s ;
	  }
	  
	  /**
	   * A position code outside 0..8 is shown as bench.
	   */
	  public String getName() {
		  if ( position == 1 ) {
		    return name + " (catching)";
		  } else if ( position == 0 ) {
		    return name + " (pitching)";
		  } else if ( position == 2 ) {
		    return name + " (first)";
		  } else if ( position == 3 ) {
		    return name + " (second)";
		  } else if ( position == 4 ) {
		    return name + " (third)";
		  } else if ( position == 5 ) {
		    return name + " (short)";
		  } else if ( position == 6 ) {
		    return name + " (left)";
		  } else if ( position == 8 ) {
		    return name + " (right)";
		  } else if ( position == 7 ) {
		    return name + " (center)";
		  } else {
		    return name + " (bench)";
		  }
	  }
	  public int getPosition() {
		  return position ;
	  }
	  public void setPosition(int p) {
		  position = p ;
	  }

	  /**
	   * The tally arrays are final and filled element by element, so the copy's tallies change
	   * independently of p's; the Random is shared.
	   */
	  public Player(Player p) {
		assign(p);
	  }

	/**
	 * Copies every field from p, including the pitch count and the hobbled flag.
	 */
	public void assign(Player p) {
		
		rand = p.rand ;
		
		name = p.name;
		
		System.arraycopy(p.extra_bases, 0, extra_bases, 0, extra_bases.length);
		for (int i = 0; i < batting.length; ++i) {
		  System.arraycopy(p.batting[i], 0,
		                   batting[i], 0,
		                   batting[i].length);
		}
		System.arraycopy(p.batting_dir, 0,
		                 batting_dir, 0,
		                 batting_dir.length);
		System.arraycopy(p.elevated, 0,
		                 elevated, 0,
		                 elevated.length);
		System.arraycopy(p.power, 0,
		                 power, 0,
		                 power.length);
		System.arraycopy(p.pitching_control, 0,
		                 pitching_control, 0,
		                 pitching_control.length);
		System.arraycopy(p.fielding, 0,
		                 fielding, 0,
		                 fielding.length);
		at_bats = p.at_bats;
		hits = p.hits;
		
		position = p.position;
		
		earned_runs_against = p.earned_runs_against;
		innings_pitched = p.innings_pitched;
		base_tries = p.base_tries;
		bases = p.bases;
		hobbled = p.hobbled;
		base_fielding      = p.base_fielding      ;
		base_running       = p.base_running       ;
		base_control       = p.base_control       ;
		base_batting       = p.base_batting       ;
		base_elevated      = p.base_elevated      ;
		base_power         = p.base_power         ;
		lefty              = p.lefty              ;
		switch_hits        = p.switch_hits        ;
		pitch_count        = p.pitch_count        ;
	}

	  // Basket of stats
		private final static int PLAYER_VERSION_NUMBER = 3 ;
		/**
		 * Line order must match loadFromFile exactly, since the reader reads fixed lines by
		 * position; position is stored one-based.
		 */
		public static void saveToFile( Player p, BufferedWriter buf ) throws IOException {
			buf.write( "PLAYER_VERSION_NUMBER "+PLAYER_VERSION_NUMBER );	buf.newLine() ;
			buf.write( "name " + p.name );									buf.newLine() ;
			buf.write( "position "+(p.position+1) );							buf.newLine() ;
			buf.write( "fielding " + p.fielding[0] + " " + p.fielding[1] );							buf.newLine() ;
			// Because the version constant is 3, this condition holds for every player and the
			// control lines are always written; the denominator is written as at least 1.
			if( p.position == 0 || PLAYER_VERSION_NUMBER > 2 ) {
				buf.write( "pitch_control " + p.pitching_control[0] + " " + Math.max(1, p.pitching_control[1]) );		buf.newLine() ;
				buf.write( "pitch_count " + p.pitch_count );		buf.newLine() ;	
			}
			// Elevated and power share one line; the reader takes the power pair from tokens 4 and
			// 5.
			buf.write( "elevated " + p.elevated[0] + " " + p.elevated[1]
					+ " power " + p.power[0] + " " + p.power[1] ) ;				buf.newLine() ;
			buf.write( "extra_bases " + p.extra_bases[0] + " " + p.extra_bases[1] ) ;	buf.newLine() ;
			buf.write( "balls_at_bat " + p.batting[1][0] + " " + p.batting[1][1] ) ;	buf.newLine() ;
			buf.write( "strikes_at_bat " + p.batting[0][0] + " " + p.batting[0][1] ) ;	buf.newLine() ;
			buf.write( "spread" );
			for (int i = 0; i < p.batting_dir.length; ++i) {						buf.write(" " + p.batting_dir[i]);
			}																		buf.newLine() ;
			buf.write( "at_bats " + p.at_bats );									buf.newLine() ;
			buf.write( "hits " + p.hits );											buf.newLine() ;
			buf.write( "base_tries " + p.base_tries );								buf.newLine() ;
			buf.write( "bases " + p.bases );										buf.newLine() ;
			if( p.position == 0 || PLAYER_VERSION_NUMBER > 2 ) {
				buf.write( "innings_pitched " + p.innings_pitched );					buf.newLine() ;
				buf.write( "earned_runs_against " + p.earned_runs_against );			buf.newLine() ;
			}
			buf.write( "base_fielding "      + p.base_fielding      );						buf.newLine() ;
			buf.write( "base_running "       + p.base_running       );						buf.newLine() ;
			buf.write( "base_control "       + p.base_control       );						buf.newLine() ;
			buf.write( "base_batting "       + p.base_batting       );						buf.newLine() ;
			buf.write( "base_elevated "      + p.base_elevated      );						buf.newLine() ;
			buf.write( "base_power "         + p.base_power         );						buf.newLine() ;
			buf.write( "lefty "              + (p.lefty?1:0) );						buf.newLine() ;
			buf.write( "switch_hit "         + (p.switch_hits?1:0) );						buf.newLine() ;
		}

		public static Player loadFromFile( BufferedReader buf, Random rand ) throws IOException {
			Player p = new Player(rand);
			// The version header is optional; a file without it is read as version 0.
			String[] parts = buf.readLine().split(" ") ;
			int version = 0 ;
			if( parts[0].equals("PLAYER_VERSION_NUMBER") ) {
				version = Integer.parseInt( parts[1] ) ;
				parts = buf.readLine().split(" ") ;
			}
			// Names may contain spaces, so every token after the key is joined back together.
			StringBuilder sb = new StringBuilder( parts[1] ) ;
			int i = 2 ;
			while( i < parts.length ) {
				sb.append( " " + parts[i] ) ;
				++i ;
			}
			p.name = sb.toString() ;
	
			parts = buf.readLine().split(" ");
			p.position = Integer.parseInt(parts[1])-1;
	
			parts = buf.readLine().split(" ");
			p.fielding[0] = Integer.parseInt(parts[1]);
			p.fielding[1] = Integer.parseInt(parts[2]);
	
			// Default used when the control line is absent (version 2 or below, non-pitcher): a 0
			// of 1 ratio.
			p.pitching_control[0] = 0 ;
			p.pitching_control[1] = 1;
			if ( p.position == 0 || version > 2 ) {
				parts = buf.readLine().split(" ");
				p.pitching_control[0] = Integer.parseInt(parts[1]);
				p.pitching_control[1] = Math.max(1, Integer.parseInt(parts[2]));
				// Pitch count was added in version 2; older files start it at zero.
				if( version > 1 ) {
					parts = buf.readLine().split(" ");
					p.pitch_count = Integer.parseInt(parts[1]);
				} else {
					p.pitch_count = 0 ;
				}
			}
	
			parts = buf.readLine().split(" ");
			p.elevated[0] = Integer.parseInt(parts[1]);
			p.elevated[1] = Integer.parseInt(parts[2]);
			// Power defaults to 1 of 3 when the line carries only the elevated pair.
			p.power[0] = 1;
			p.power[1] = 3;
			if( parts.length > 3 ) {
				p.power[0] = Integer.parseInt(parts[4]);
				p.power[1] = Integer.parseInt(parts[5]);
			}
	
			parts = buf.readLine().split(" ");
			p.extra_bases[0] = Integer.parseInt(parts[1]) ;
			p.extra_bases[1] = Integer.parseInt(parts[2]) ;
	
			parts = buf.readLine().split(" ");
			p.batting[1][0] = Integer.parseInt(parts[1]);
			p.batting[1][1] = Integer.parseInt(parts[2]);
			parts = buf.readLine().split(" ");
			p.batting[0][0] = Integer.parseInt(parts[1]);
			p.batting[0][1] = Integer.parseInt(parts[2]);
	
			parts = buf.readLine().split(" ");
			for (int j = 0; j < p.batting_dir.length; ++j) {
			  p.batting_dir[j] = Integer.parseInt(parts[1+j]);
			}
	
			parts = buf.readLine().split(" ");
			p.at_bats = Integer.parseInt(parts[1]);
	
			parts = buf.readLine().split(" ");
			p.hits = Integer.parseInt(parts[1]);
	
			parts = buf.readLine().split(" ");
			p.base_tries = Integer.parseInt(parts[1]);
	
			parts = buf.readLine().split(" ");
			p.bases = Integer.parseInt(parts[1]);
	
			if( p.position == 0 || version > 2 ) {
				parts = buf.readLine().split(" ");
				p.innings_pitched = Integer.parseInt(parts[1]);
		
				parts = buf.readLine().split(" ");
				p.earned_runs_against = Integer.parseInt(parts[1]);
			}
			
			// Base ratings exist from version 1; earlier files roll fresh ones from rand.
			if( version > 0 ) {
				parts = buf.readLine().split(" ");
				p.base_fielding = Double.parseDouble( parts[1] ) ;
				parts = buf.readLine().split(" ");
				p.base_running = Double.parseDouble( parts[1] ) ;
				parts = buf.readLine().split(" ");
				p.base_control = Double.parseDouble( parts[1] ) ;
				parts = buf.readLine().split(" ");
				p.base_batting = Double.parseDouble( parts[1] ) ;
				parts = buf.readLine().split(" ");
				p.base_elevated = Double.parseDouble( parts[1] ) ;
				parts = buf.readLine().split(" ");
				p.base_power = Double.parseDouble( parts[1] ) ;
			} else {
				p.rollStatistics() ;
			}
			// Handedness exists from version 2; earlier files roll it from rand.
			if( version > 1 ) {
				parts = buf.readLine().split(" ");
				p.lefty = (Integer.parseInt( parts[1] ) == 1) ;
				parts = buf.readLine().split(" ");
				p.switch_hits = (Integer.parseInt( parts[1] ) == 1) ;
			} else {
				p.rollHandedness() ;
			}
			return p ;
	  	}

	  
	// 'p' stands for pull.
	public double[] getSpreadPercentage() {
	  
	  double[] results = new double[5] ; // (l)p, (l)l, (l&r)c, (r)p, (r)r
	  
	  // Pairs neighbouring buckets 0..9 into five groups and normalizes them to sum to 1; bucket
	  // 10 is left out. With all weights 1, each group is 2/10 = 0.2.
	  results[0] = batting_dir[1] + batting_dir[0] ;
	  results[1] = batting_dir[3] + batting_dir[2] ;
	  results[2] = batting_dir[4] + batting_dir[5] ;
	  results[3] = batting_dir[6] + batting_dir[7] ;
	  results[4] = batting_dir[8] + batting_dir[9] ;
	  
	  double t = 0.0 ;
	  for( int i = 0 ; i < 5 ; i++ ) { t += results[i] ; }
	  for( int i = 0 ; i < 5 ; i++ ) { results[i] /= t ; }
	  
	  return results ;
	}
	/**
	 * Fraction of all direction weight in buckets 2, 5 and 7; a fresh player has 3/11.
	 */
	public double batting_power() {
		int t = 0 ;
		for( int bd : batting_dir ) { t+= bd ; }
		return ( batting_dir[7] + batting_dir[2] + batting_dir[5] ) / (double)t ;
	}

	/**
	 * Averages base_elevated with the running lift ratio, which starts at 1/2.
	 */
	public double elevated_percentage() {
	    return ( base_elevated
                + elevated[0] / (double) elevated[1] )
               / 2.0;
	}
	public int getAtBats() { return at_bats ; }
	public int getInningsPitched() { return innings_pitched ; }
	
	public void setHobbled(boolean b) { hobbled = b ; }
	
	/**
	 * Averages contact (mean of both sides), running and fielding; pitchers add fatigue-adjusted
	 * control and divide by 4 instead of 3.
	 */
	public double getMeanSkill() {
		double v =   (contact(0) + contact(1)) / 2.0
		           + extra_base_percentage()
		           + field() ;
		double norm = 3.0 ;
		if( position == 0 ) { 
			v += pitch_control() ;
			norm = 4.0 ;
		}
		return v/norm ;
	}

	/**
	 * Independent draws: 25% chance of a lefty and 8% of a switch hitter.
	 */
	private void rollHandedness() {
		double r = rand.nextDouble() ;
		lefty = r < .25 ;
		r = rand.nextDouble() ;
		switch_hits = r < .08 ;
	}
	/**
	 * Rerolls the whole set, handedness included, until a pitcher's base_control exceeds 0.5;
	 * other positions keep the first roll.
	 */
	private void rollStatistics() {
		do {
			base_fielding      = d100() ;
			base_running       = d100() ;
			base_control       = d100() ;
			base_elevated      = d100() ;
			base_power         = d100() ;
			base_batting       = d100() ;
			rollHandedness() ;
		} while( position == 0 && base_control <= 0.5 ) ;
	}

	/**
	 * Sums three uniforms and maps them into 0.2..0.8, clustered around 0.5: three draws of 0.5
	 * give 0.2 + 1.5 × 0.2 = 0.5.
	 */
	private double d100() {
		return 0.2 + (rand.nextDouble() + rand.nextDouble() + rand.nextDouble()) * 0.6 / 3.0 ;
	}

	public int getPitchCount() {
		return pitch_count ;
	}
	public void incrPitchCount() {
		++pitch_count ;
	}
	public void zeroPitchCount() {
		pitch_count = 0 ;
	}
	/**
	 * Removes up to 100 pitches of fatigue, never going below zero.
	 */
	public void rest() {
		pitch_count = Math.max( 0, pitch_count-100 ) ;
	}

	public boolean isLefty() { return lefty ; }
	public boolean isSwitchHitter() { return switch_hits ; }
}
