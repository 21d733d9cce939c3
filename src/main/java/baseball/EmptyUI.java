/*
 * Implements UI with no output and fixed answers, so a game can run without a screen or a user.
 */
package baseball;

import java.io.Serializable;

public class EmptyUI
  implements UI, Serializable {

  public static final long serialVersionUID = 1L;
    
  public void print(String text) {
  }

  public void startHalfInning() {
  }

  public void loadTeams(Game game) {
  }

  public void checkpointTranscript() {
  }

  /**
   * Both prompts answer false, so a caller asking this UI always gets a no.
   */
  public boolean throwOutBaseStealer(Player runner, int base) {
    return false;
  }

  public boolean sendRunner(Player runner, int base) {
    return false;
  }

  /**
   * Returns the empty string as the command; defense_command does the same.
   */
  public String offense_command() {
    return "";
  }

  public void offensiveChange(Game game) {
  }

  public void pitchingChange(Game game) {
  }

  public void defensiveChange(Game game) {
  }

  public void scoreboard(Game game) {
  }

  public void scoreboardAdvisory(Game game) {
  }

  public void start_background() {
  }

  public void bat_hits_ball() {
  }

  public void start_charge_background_effect() {
  }

  public void start_cheer_background_effect() {
  }

  public void pause_background() {
  }

  public void resume_background() {
  }

  public void stop_background() {
  }

  public void playRadioAd() {
  }
  
  public String defense_command() {
    return "";
  }

  /**
   * report drops both the title and the text.
   */
  public void report(String title, String text) {
  }

}
