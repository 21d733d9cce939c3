package rotten.oldtimebaseball;

import android.app.Application;
import android.content.Context;

import baseball.Game;
import baseball.SeasonFormat;
import baseball.Team;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A Game whose files (club files, the checkpoint) live in the app's files folder, plus the
 * season and club storage the screens share. Every activity sets app before using it.
 */
public class AndroidGame extends Game {
    private static final long serialVersionUID = 1L;
    private static final String seasonFile = "season.obj";
    private static final String savedGameFile = "saved_game.obj";

    public static Application app;

    /**
     * @return the season in progress, or a new one, saved at once, when none is saved
     */
    public static SeasonFormat getSeason() {
        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput(seasonFile))) {
            return (SeasonFormat) in.readObject();
        } catch (Exception e) {
            SeasonFormat season = new SeasonFormat();
            saveSeason(season);
            return season;
        }
    }

    public static void saveSeason(SeasonFormat season) {
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput(seasonFile, Context.MODE_PRIVATE))) {
            out.writeObject(season);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File teamFile(String name) {
        return new File(app.getFilesDir(), name + ".txt");
    }

    /**
     * Reads the club's file; a club without one is generated and saved at once.
     */
    public static Team fetchTeam(String name) {
        Team team = new Team(name);
        try (BufferedReader in = new BufferedReader(new FileReader(teamFile(name)))) {
            team.loadTeam(in);
        } catch (Exception e) {
            team = new Team(name);
            team.createPlayers();
            saveTeam(team, name);
        }
        return team;
    }

    /**
     * @param name the club's file name, which stays when the club is rebranded
     */
    public static void saveTeam(Team team, String name) {
        try (BufferedWriter out = new BufferedWriter(new FileWriter(teamFile(name)))) {
            team.saveTeam(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the game checkpointed in saved_game.obj, or null when there is none
     */
    public static AndroidGame loadSavedGame() {
        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput(savedGameFile))) {
            return (AndroidGame) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteSavedGame() {
        app.deleteFile(savedGameFile);
    }

    @Override
    public void loadTeam(String name, boolean computer, int team) {
        teamObjs[team] = fetchTeam(name);
        ai[team] = computer;
        save_file[team] = name;
    }

    @Override
    public void saveTeam(int team) {
        saveTeam(teamObjs[team], save_file[team]);
    }

    @Override
    protected void write_game_to_checkpoint(String filename) {
        super.write_game_to_checkpoint(new File(app.getFilesDir(), filename).getPath());
    }
}
