package rotten.oldtimebaseball;

import baseball.Game;

/**
 * A game between two computer clubs, played without narration when run.
 */
public class BackgroundMatch implements Runnable {
    private final AndroidGame game = new AndroidGame();

    /**
     * @param home club loaded as team 0
     * @param visitor club loaded as team 1
     * @param aiLevel level of baseball.AI for both clubs
     */
    public BackgroundMatch(String home, String visitor, int aiLevel) {
        game.setAICap(aiLevel, aiLevel);
        game.loadTeam(home, true, 0);
        game.loadTeam(visitor, true, 1);
    }

    public Game getGame() {
        return game;
    }

    @Override
    public void run() {
        game.play();
    }
}
