/*
 * Takes a snapshot of outs, runs and occupied bases when built, then checks that a play neither
 * created nor lost runners.
 */
package baseball;

/** A class to double-check that runners and outs are being properly updated.
 */
public class ConsistencyCheck {

  private final int outs;
  
  private final int runs;

  private int runners_on;

  public ConsistencyCheck(Game game) {
    outs = game.getOuts();
    runs = game.getOffRuns();
    runners_on = 0;
    for (int i = 0; i < 3; i++) {
      runners_on += game.getRunner(i) != null ? 1 : 0;
    }
  }

  public boolean afterBallInPlay(Game game) {
    boolean runner_check = false;
    int runners = 0;
    for (int i = 0; i < 3; i++) {
      runners += game.getRunner(i) != null ? 1 : 0;
    }
    int outs_diff = game.getOuts()-outs;
    int runs_diff = game.getOffRuns()-runs;
    // Everyone on base before, plus the batter, must now be on base, out, scored or pending.
    // Example: 2 on, then 1 on, 1 out, 1 run and 0 pending gives 2+1-(1+1+1+0)=0, so the check is
    // true.
    int total = runners_on+1-(runners+outs_diff+runs_diff+game.getPendingRuns());
    runner_check = (total==0);
    return runner_check;
  }
  
  public boolean afterBallInPlayBatterStays(Game game) {
    boolean runner_check = false;
    int runners = 0;
    for (int i = 0; i < 3; i++) {
      runners += game.getRunner(i) != null ? 1 : 0;
    }
    int outs_diff = game.getOuts()-outs;
    int runs_diff = game.getOffRuns()-runs;
    // Same balance, but without the batter and without pending runs.
    int total = runners_on-(runners+outs_diff+runs_diff);
    runner_check = (total==0);
    return runner_check;
  }
}
