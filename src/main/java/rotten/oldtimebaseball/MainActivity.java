/*
 * Runs the main menu: its buttons save the chosen game type and open the game screen, open the
 * standings, club and options screens, or swap in an about page, while its spinner and two check
 * boxes edit a UserPreferences object. Preferences live in preferences.obj in the app's private
 * files. Every edit writes the whole object back at once, and onResume reads it again so that
 * changes made elsewhere show. onCreate also sets AndroidGame.app, which AndroidGame's static file
 * methods need.
 */
package rotten.oldtimebaseball;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import rotten.oldtimebaseball.databinding.AboutBinding;
import rotten.oldtimebaseball.databinding.MainMenuBinding;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The main menu: starts the games and the other screens, and keeps the user's settings.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Indexed 0 to 3 by getCapabilityString, from the lowest band up.
     */
    private static final String[] capability = {"poor", "fair", "good", "excellent"};

    /**
     * Replaced as a whole by loadPreferences on each resume; the instance made here only serves
     * until then.
     */
    private UserPreferences prefs = new UserPreferences();
    private MainMenuBinding menu;
    private boolean showingAbout = false;

    /**
     * Names the level of a skill between 0 and 1; each word starts with its own letter.
     */
    public static String getCapabilityString(double value) {
        // Bands are half-open: 0.39 gives poor, 0.4 and 0.45 give fair, 0.55 gives good, and 0.6
        // or anything higher, above 1 too, gives excellent.
        if (value < 0.4) return capability[0];
        if (value < 0.5) return capability[1];
        if (value < 0.6) return capability[2];
        return capability[3];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any listener can run, since the cancel button's deleteSavedGame works through
        // it.
        AndroidGame.app = getApplication();
        menu = MainMenuBinding.inflate(getLayoutInflater());
        setContentView(menu.getRoot());

        menu.PlaySeasonGame.setOnClickListener(v -> startGame(UserPreferences.REGULAR_GAME));
        menu.PlayGame.setOnClickListener(v -> startGame(UserPreferences.EXHIBITION_GAME));
        menu.ListenGame.setOnClickListener(v -> startGame(UserPreferences.LISTEN_TO_GAME));
        menu.Standings.setOnClickListener(v -> startActivity(new Intent(this, StandingsActivity.class)));
        menu.ViewTeams.setOnClickListener(v -> startActivity(new Intent(this, ViewTeamActivity.class)));
        menu.About.setOnClickListener(v -> showAbout());
        menu.cancelGameButton.setOnClickListener(v -> {
            AndroidGame.deleteSavedGame();
            Transcript.deleteSavedTranscript(this);
            Toast.makeText(this, R.string.cancel_game, Toast.LENGTH_SHORT).show();
        });
        menu.aiCapability.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Restoring the saved level with setSelection in onResume fires this too; the
                // check skips rewriting the file when nothing changed.
                if (prefs.aiLevel != position) {
                    prefs.aiLevel = position;
                    savePreferences();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        menu.radioAdBox.setOnCheckedChangeListener((b, checked) -> {
            prefs.oldRadioAds = checked;
            savePreferences();
        });
        menu.transcriptBox.setOnCheckedChangeListener((b, checked) -> {
            prefs.saveTranscript = checked;
            savePreferences();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A game may have changed the preferences (crowd noise) since this menu was made.
        loadPreferences();
        menu.aiCapability.setSelection(prefs.aiLevel);
        menu.radioAdBox.setChecked(prefs.oldRadioAds);
        menu.transcriptBox.setChecked(prefs.saveTranscript);
    }

    private void startGame(int gameType) {
        // The Intent carries no extras; the type is stored in preferences.obj before the game
        // screen starts.
        prefs.gameType = gameType;
        savePreferences();
        startActivity(new Intent(this, PlayGameActivity.class));
    }

    private void showAbout() {
        AboutBinding about = AboutBinding.inflate(getLayoutInflater());
        about.aboutWebView.loadData(getString(R.string.about_page), "text/html", "utf-8");
        setContentView(about.getRoot());
        showingAbout = true;
    }

    @Override
    public void onBackPressed() {
        // The about page replaces the menu's content view in the same activity, so back first puts
        // the kept menu binding back instead of closing the screen.
        if (showingAbout) {
            showingAbout = false;
            setContentView(menu.getRoot());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu options) {
        options.add(R.string.other_options);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The options menu has one item, so any selection opens the other options screen.
        startActivity(new Intent(this, OtherOptionsActivity.class));
        return true;
    }

    private void loadPreferences() {
        // Any failure, a missing file or one that does not read as UserPreferences, falls back to
        // defaults.
        try (ObjectInputStream in = new ObjectInputStream(openFileInput("preferences.obj"))) {
            prefs = (UserPreferences) in.readObject();
        } catch (Exception e) {
            prefs = new UserPreferences();
        }
    }

    private void savePreferences() {
        try (ObjectOutputStream out = new ObjectOutputStream(openFileOutput("preferences.obj", Context.MODE_PRIVATE))) {
            out.writeObject(prefs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
