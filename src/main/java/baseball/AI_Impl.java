/*
 * Defines one side's decision strategy, which AI picks per side and drives. A think call followed
 * by getDecision yields a command string, the other calls answer single in-game questions, and
 * updateHistory and endOfGame feed it results.
 */
package baseball;

import java.io.Serializable;

public interface AI_Impl
  extends Serializable {

  public void thinkForOffense(Game game, boolean useNoise);
    
  public void thinkForDefense(Game game, boolean useNoise);
    
  public String getDecision();
  
  public boolean offensiveSub(Game game);
    
  public void selectPitcher(Game game);
  
  public boolean throw_out_base_stealer(Game game,
                                        int base,
                                        int from);
  
  public boolean send_runner_decision(Game game,
                                      Player player,
                                      int base);

  public void updateHistory(Game game, int side, String decision);
    
  public void endOfGame(Game game);
}
