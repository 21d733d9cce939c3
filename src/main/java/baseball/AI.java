/*
 * Routes each game decision to one of two AI_Impl strategies, indexed 0 and 1 by side, and keeps a
 * capability level for each side. thinkForOffense and thinkForDefense take a snapshot of the game
 * through copy_for_ai, record which side is thinking, and start a thread whose run calls that
 * side's strategy. getDecision then joins the thread and reads the answer, so a think call must
 * come first. Pitcher choice, substitutions, steals and runner sends run at once on the current
 * batting or fielding side, while history updates and end of game go to both strategies.
 */
package baseball;

import baseball.ai.ImprovedAI;
import baseball.ai.OriginalAI;

import java.io.Serializable;
import java.util.Random;

public class AI implements Serializable, Runnable {

  private static final long serialVersionUID = 1L;

  public static final int LOW_A = 0;
  public static final int HIGH_A = 1;
  public static final int AA = 2;
  public static final int AAA = 3;

  private boolean consider;
    
  private boolean think_for_offense;
    
  /**
   * Side index (0 or 1) whose strategy the pending think runs on; getDecision reads the answer
   * from this same slot.
   */
  private int prior_think;
    
  private Thread thinkThread;
    
  private final Random rand;
    
  private Game game;
    
  private final int[] capability = new int[2];
    
  private final AI_Impl[] ai = new AI_Impl[2];
    
  public AI(Random rand) {
    this.rand = rand;
    for (int i = 0; i < 2; i++) {
      capability[i] = AAA;
      ai[i] = new ImprovedAI(rand);
    }
  }
    
  public AI() {
    this(new Random());
  }
    
  /**
   * A side at AAA gets ImprovedAI; any other level gets OriginalAI, built with its own level and
   * the opponent's level capped at AA. Example: end1_cap HIGH_A (1) and end2_cap AAA (3) give
   * ai[0] OriginalAI(1, min(3,2)=2) and ai[1] ImprovedAI.
   */
  public void setCapability(int end1_cap,
                            int end2_cap) {
    capability[0] = end1_cap;
    capability[1] = end2_cap;
    if (end1_cap == AAA) {
      ai[0] = new ImprovedAI(rand);
    } else {
      ai[0] = new OriginalAI(rand, capability[0], Math.min(end2_cap, AA));
    }
    if (end2_cap == AAA) {
      ai[1] = new ImprovedAI(rand);
    } else {
      ai[1] = new OriginalAI(rand, Math.min(end1_cap, AA), capability[1]);
    }
  }
    
  public int getCapability(int team) {
    return capability[team];
  }
    
  public void thinkForOffense(Game game) {
    thinkForOffense(game, true);
  }
    
  public void thinkForOffense(Game game, boolean useNoise) {
    this.game = game.copy_for_ai();
    consider = useNoise;
    think_for_offense = true;
    prior_think = game.getSideBatting();
    thinkThread = new Thread(this);
    thinkThread.start();
  }
 
  public void thinkForDefense(Game game) {
    thinkForDefense(game, true);
  }
    
  public void thinkForDefense(Game game, boolean useNoise) {
    this.game = game.copy_for_ai();
    consider = useNoise;
    think_for_offense = false;
    prior_think = game.getSideFielding();
    thinkThread = new Thread(this);
    thinkThread.start();
  }

  @Override
  public void run() {
    if (think_for_offense) {
      ai[prior_think].thinkForOffense(game, consider);
    } else {
      ai[prior_think].thinkForDefense(game, consider);
    }
  }
    
  public String getDecision() {
    try {
      // Blocks until run has finished, so the chosen strategy's decision is complete; clearing
      // game and thinkThread afterwards drops the copied state.
      thinkThread.join();
      game = null;
      thinkThread = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ai[prior_think].getDecision();
  }

  public void updateHistory(Game game, int side, String decision) {
    for (int i = 0; i < 2; i++) {
      ai[i].updateHistory(game, side, decision);
    }
  }
  
  public void selectPitcher(Game game) {
    ai[game.getSideFielding()].selectPitcher(game);
  }
  
  public void offensiveSub(Game game) {
    ai[game.getSideBatting()].offensiveSub(game);
  }
  
  public boolean throw_out_base_stealer(Game game,
                                        int base,
                                        int from) {
    return ai[game.getSideFielding()].throw_out_base_stealer(game, base, from);
  }
  
  public boolean send_runner_decision(Game game,
                                      Player player,
                                      int base) {
    return ai[game.getSideBatting()].send_runner_decision(game, player, base);
  }
  
  public void endOfGame(Game game) {
    for (int i = 0; i < 2; i++) {
      ai[i].endOfGame(game);
    }
  }


}
