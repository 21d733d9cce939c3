/*
 * Sorts players by batting average, highest first, because the operands to Double.compare are
 * swapped.
 */
package baseball;

import java.util.Comparator;

public class CompareBattingAverage
  implements Comparator<Player> {

  @Override
  public int compare(Player player1,
                     Player player2) {
    return Double.compare(player2.batting_average(),player1.batting_average());
  }
}
