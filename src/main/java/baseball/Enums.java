/*
 * Holds int codes shared across the game for wind, sides, field alignments, hit directions, pitch
 * and swing choices, fielding positions and runner leads.
 */
package baseball;

public class Enums {

  public static final int WIND_BLOWING_IN=0;
    
  public static final int WIND_BLOWING_OUT=1;

  public static final int NO_WIND = 2;

  /**
   * Each *_SIZE constant is one past the highest code of its group, e.g. WIND_SIZE 3 after NO_WIND
   * 2 and HIT_SIZE 11 after HIT_FOUL_BACK 10, so it can size an array indexed by those codes.
   */
  public static final int WIND_SIZE=3;
    
  /**
   * Side codes 0 and 1 match the range of the two-slot per-side arrays in AI.
   */
  public static final int AWAY = 1;
  public static final int HOME = 0;

  public static final int INFIELD_NORMAL=0;
  public static final int INFIELD_DP=1;
  public static final int INFIELD_IN=2;
  
  public static final int OUTFIELD_NORMAL=0;
  public static final int OUTFIELD_SHALLOW=1;

  /**
   * Hit directions run from foul left, across the field, to foul right, then foul back.
   */
  public static final int HIT_FOUL_LEFT=0;
  public static final int HIT_THIRD=1;
  public static final int HIT_LEFT=2;
  public static final int HIT_LEFT_SHORT=3;
  public static final int HIT_SECOND=4;
  public static final int HIT_CENTER=5;
  public static final int HIT_RIGHT_SHORT=6;
  public static final int HIT_RIGHT=7;
  public static final int HIT_FIRST=8;
  public static final int HIT_FOUL_RIGHT=9;
  public static final int HIT_FOUL_BACK=10;
  public static final int HIT_SIZE=11;
  
  public static final int BATTER_WINS=1;
  public static final int PITCHER_WINS=0;

  /**
   * Pitch codes fall into separate groups whose values overlap: PITCH_OVER_PLATE, PITCH_STRIKE and
   * PITCH_LOW are all 0, and PITCH_PICK_FIRST shares 1 with PITCH_MIDDLE, so a value has meaning
   * only within its own group.
   */
  public static final int PITCH_OVER_PLATE=0;
  public static final int PITCH_OFF_PLATE=1;

  public static final int PITCH_STRIKE=0;
  public static final int PITCH_HIGH=2;
  
  public static final int PITCH_LOW=0;
  public static final int PITCH_MIDDLE=1;
  public static final int PITCH_HIT_BATTER=6;
  public static final int PITCH_WILD=5;
  public static final int PITCH_INTENTIONAL_WALK=4;
  public static final int PITCH_OUT=7;
  public static final int PITCH_AWAY=10;
  public static final int PITCH_BREAKING_OVER=8;
  public static final int PITCH_BREAKING_OFF=9;
  public static final int PITCH_GIVE_UP_CONTACT=11;
  public static final int PITCH_SIZE=12;

  public static final int PITCH_PICK_FIRST=1;
  public static final int PITCH_PICK_SECOND=2;
  public static final int PITCH_PICK_THIRD=3;
  
  public static final int BAT_TAKE=0;
  public static final int BAT_SWING=1;
  public static final int BAT_PLAYERS_CALL=2;
  public static final int BAT_SIZE=3;
  /**
   * BENCH_PLAYERS and BULL_PEN_SIZE are counts of players, not codes.
   */
  public static final int BENCH_PLAYERS=4;
  public static final int BULL_PEN_SIZE = 4;

  public static final int POS_PITCHER=0;
  public static final int POS_CATCHER=1;
  public static final int POS_FIRST=2;
  public static final int POS_SECOND=3;
  public static final int POS_THIRD=4;
  public static final int POS_SHORT=5;
  public static final int POS_LEFT=6;
  public static final int POS_CENTER=7;
  public static final int POS_RIGHT=8;
  public static final int POS_SIZE=9;


  public static final int RUNNER_CLOSE_TO_BAG=0;
  public static final int RUNNER_LEADING=1;
  public static final int RUNNER_STEALING=2;
  public static final int RUNNER_DISPOSITION_SIZE=3;
}
