/*
 * Sorts pitchers by pitch control, highest first, because the operands to Double.compare are
 * swapped.
 */
package baseball;

import java.util.Comparator;

public class ComparePitchControl
  implements Comparator<Player> {
  
  @Override
  public int compare(Player pitcher1,
                     Player pitcher2) {
    return Double.compare(pitcher2.pitch_control(),pitcher1.pitch_control());
  }
}
