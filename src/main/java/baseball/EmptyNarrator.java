/*
 * Implements every Narrator callback as a method that does nothing, so a game given this narrator
 * runs with no commentary. Because it is Serializable, it can be saved along with objects that
 * hold it.
 */
package baseball;

import java.io.Serializable;

public class EmptyNarrator
  implements Narrator, Serializable {

  /**
   * Kept fixed at 1 so saved instances stay readable while the class's fields stay compatible;
   * Java serialization rejects a stream whose value does not match.
   */
  public static final long serialVersionUID = 1L;

  public void startGame(Game game, UI ui) {
  }

  public void endGame(Game game, UI ui) {
  }

  public void wild_pitch(Player pitcher, Player runner, UI ui) {
  }

  public void runnersLeadingOff(Game game, UI ui) {
  }

  public void foulSwing(Player batter, int pitch_style, boolean bat_hit_ball, boolean success, Player catcher, UI ui) {
  }

  public void outFielderCatchesBall(Player catcher, boolean sacrifice_fly, UI ui) {
  }

  public void outFielderMissesBall(Game game, Player catcher, boolean sacrifice_fly, UI ui) {
  }

  public void inFielderMissesBall(Player catcher, boolean sacrifice_fly, UI ui) {
  }

  /**
   * Neither the batter nor runs_scored is recorded here, so any scoring happens outside the
   * narrator.
   */
  public void homeRun(Player batter,
                      int runs_scored,
                      UI ui,
                      Game game) {
  }

  /**
   * The runner arrays are only received, never read or changed.
   */
  public void advanceRunners(Player[] runners, Player[] runner_on_advance, UI ui) {
  }
  
  public void advanceRunnersNoContest(Player[] runners, Player[] runner_on_advance, UI ui) {
  }
  
  public void rainDelay(UI ui) {
  }

  /**
   * Ignores all the pitch outcome arguments, and with no return value the narration cannot feed
   * back into the outcome.
   */
  public void pitch_to_contact(Player batter,
                               Player pitcher,
                               boolean good_swing,
                               int swing_style,
                               int pitch_style,
                               int in_hitting_zone,
                               boolean bat_hit_ball,
                               boolean success,
                               UI ui) {
  }

  /**
   * Pitching, defensive and pinch changes are all silent here; the players passed in are not
   * touched.
   */
  public void pitchingChange(Game game, Player old_pitcher, Player new_pitcher, UI ui) {
  }
  
  public void defensiveRearrangement(Game game, Player pos1, Player pos2, UI ui) {
  }
    
  public void pinchHitter(Game game, Player batter1, Player batter2, UI ui) {
  }
  
  public void pinchRunner(Game game, Player runner1, Player runner2, UI ui) {
  }

  public void hit_batter(Player batter,
                         Player pitcher,
                         UI ui) {
  }

  public void pitch_no_contact(Player batter,
                               Player pitcher,
                               boolean good_swing,
                               int swing_style,
                               int pitch_style,
                               int in_hitting_zone,
                               boolean bat_hit_ball,
                               boolean success,
                               Game game,
                               UI ui) {
  }

  /**
   * Ignores base, out and passed_ball, and nothing is written to ui for pick-off attempts.
   */
  public void pickOffPlay(Player pitcher,
                          Player catcher,
                          int base,
                          boolean out,
                          boolean passed_ball,
                          UI ui) {
  }

  public void announcePitch(Game game, UI ui) {
  }

  public void comingToBat(Game game,
                          UI ui) {
  }
  
  public void startHalfInning(Game game, UI ui) {
  }

  public void reportScore(Game game, UI ui) {
  }
  
  public void reportInfieldDisposition(Game game, UI ui) {
  }

  public void reportOutfieldDisposition(Game game, UI ui) {
  }

  /**
   * Like the rest, ignores its players, the at base and the foul flag, and writes nothing to ui.
   */
  public void throwOutRunner(Player thrower,
                             Player baseman,
                             Player runner,
                             int at,
                             boolean foul,
                             UI ui) {
  }

}
