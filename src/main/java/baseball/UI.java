/*
 * Callbacks the game engine uses for display, background sound, the transcript and user decisions.
 * Several take the Game to read state; the two command methods return text, while sendRunner and
 * throwOutBaseStealer return a yes or no choice for a runner and base.
 */
package baseball;

public interface UI {

    void pause_background();
    void start_background();
    void stop_background();
    void checkpointTranscript();
    void loadTeams(Game game);
    void offensiveChange(Game game);
    void defensiveChange(Game game);
    void startHalfInning();
    void bat_hits_ball();
    void resume_background();
    void pitchingChange(Game game);
    void start_charge_background_effect();
    void start_cheer_background_effect();
    void scoreboard(Game game);
    void print(String text);
    void scoreboardAdvisory(Game game);
    void report(String title, String message);
    String defense_command();
    boolean sendRunner(Player runner, int base);
    boolean throwOutBaseStealer(Player runner, int base);

	void playRadioAd();

	String offense_command();
	
}
