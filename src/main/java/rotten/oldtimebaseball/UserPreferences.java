/*
 * Serializable holder for the user's settings; it starts with AI level 0, crowd noise, transcript
 * saving and old radio ads on, and no game type chosen.
 */
package rotten.oldtimebaseball;

import java.io.Serializable;

public class UserPreferences implements Serializable {
    // GameType values
    public static final int NO_GAME = -1;
    public static final int REGULAR_GAME = 0;
    public static final int LISTEN_TO_GAME = 1;
    public static final int EXHIBITION_GAME = 2;

    public int aiLevel;
    public boolean crowdNoise;
    public boolean saveTranscript;
    public boolean oldRadioAds;
    /**
     * Holds one of the GameType constants above and stays NO_GAME until set.
     */
    public int gameType;

    public UserPreferences() {
        this.aiLevel = 0;
        this.crowdNoise = true;
        this.saveTranscript = true;
        this.oldRadioAds = true;
        this.gameType = NO_GAME;
    }
}
