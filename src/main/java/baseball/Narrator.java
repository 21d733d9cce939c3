/*
 * Declares the callbacks through which game events become commentary, each handed a UI to write
 * to; EmptyNarrator answers all of them with nothing. All are void, so a narrator can report but
 * cannot return a value to the caller.
 */
package baseball;

public interface Narrator {

  public void startGame(Game game, UI ui);
  
  public void startHalfInning(Game game, UI ui);

  public void pitchingChange(Game game, Player old_pitcher, Player new_pitcher, UI ui);

  public void endGame(Game game, UI ui);

  public void wild_pitch(Player pitcher, Player runner, UI ui);

  public void runnersLeadingOff(Game game, UI ui);

  public void foulSwing(Player batter, int pitch_style, boolean bat_hit_ball, boolean success, Player catcher, UI ui);

  public void outFielderCatchesBall(Player catcher, boolean sacrifice_fly, UI ui);

  public void outFielderMissesBall(Game game, Player catcher, boolean sacrifice_fly, UI ui);

  public void inFielderMissesBall(Player catcher, boolean sacrifice_fly, UI ui);

  /**
   * Unlike the other callbacks, homeRun takes the UI before the Game.
   */
  public void homeRun(Player batter,
                      int runs_scored,
                      UI ui,
                      Game game);

  /**
   * Takes the runners as two Player arrays rather than the Game.
   */
  public void advanceRunners(Player[] runners, Player[] runner_on_advance, UI ui);
  
  public void advanceRunnersNoContest(Player[] runners, Player[] runner_on_advance, UI ui);

  public void rainDelay(UI ui);

  /**
   * pitch_to_contact and pitch_no_contact share the same swing and pitch arguments; only
   * pitch_no_contact also receives the Game.
   */
  public void pitch_to_contact(Player batter,
                               Player pitcher,
                               boolean good_swing,
                               int swing_style,
                               int pitch_style,
                               int in_hitting_zone,
                               boolean bat_hit_ball,
                               boolean success,
                               UI ui);
  
  public void defensiveRearrangement(Game game, Player pos1, Player pos2, UI ui);
    
  /**
   * pinchHitter and pinchRunner each take two players, b1 and b2, plus the Game.
   */
  public void pinchHitter(Game game, Player b1, Player b2, UI ui);
  public void pinchRunner(Game game, Player b1, Player b2, UI ui);

  public void hit_batter(Player batter,
                         Player pitcher,
                         UI ui);

  public void pitch_no_contact(Player batter,
                               Player pitcher,
                               boolean good_swing,
                               int swing_style,
                               int pitch_style,
                               int in_hitting_zone,
                               boolean bat_hit_ball,
                               boolean success,
                               Game game,
                               UI ui);

  /**
   * Takes base, out and passed_ball as plain values and no Game, so the narration must come from
   * these arguments and the two players.
   */
  public void pickOffPlay(Player pitcher,
                          Player catcher,
                          int base,
                          boolean out,
                          boolean passed_ball,
                          UI ui);

  public void announcePitch(Game game, UI ui);

  public void comingToBat(Game game,
                          UI ui);

  public void reportScore(Game game, UI ui);
  
  public void reportInfieldDisposition(Game game, UI ui);

  public void reportOutfieldDisposition(Game game, UI ui);

  /**
   * Takes a thrower, a baseman and a runner, with the base at and a foul flag; like most
   * callbacks, it gets the UI last.
   */
  public void throwOutRunner(Player thrower,
                             Player baseman,
                             Player runner,
                             int at,
                             boolean foul,
                             UI ui);
}
