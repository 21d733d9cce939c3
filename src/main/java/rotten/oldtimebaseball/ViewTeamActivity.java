/*
 * Shows one team's season figures and one chosen player's stats, and lets the user edit only their
 * own team, which is always the last entry of the teams string array. Swiping on the team summary
 * moves between teams, and swiping on the player summary moves between players. Every edit follows
 * the same path: fetch the team with AndroidGame.fetchTeam, change its roster, save it with
 * AndroidGame.saveTeam, rebuild the player and trade spinners, then call viewTeamAndPlayer to
 * refresh the screen. team_view_idx, player_view_idx and the trades list are the state these steps
 * share.
 */
package rotten.oldtimebaseball;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import baseball.BasicNarrator;
import baseball.Player;
import baseball.Roster;
import baseball.Team;
import baseball.Trades;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewTeamActivity extends AppCompatActivity implements View.OnTouchListener, AdapterView.OnItemSelectedListener {

    /**
     * Built from a single code point with Character.toChars; one copy is appended per ring in the
     * seasons display.
     */
    static final private String trophy = new String(Character.toChars(0x1F3C6));
    /**
     * Trade options listed in the trade spinner after its "Don't trade" entry, so spinner position
     * p maps to trades.get(p - 1); buildTradeSpinner refills it.
     */
    private final ArrayList<Trades.Option> trades = new ArrayList<>();
    /**
     * Index into the teams array of the team on screen; the last index is the user's team.
     */
    private int team_view_idx = 5;
    /**
     * Player shown on screen: 0 to 8 is a starter by field position (atPos) and also indexes the
     * positions array; 9 and above is bench slot player_view_idx - 9.
     */
    private int player_view_idx = 0;
    /**
     * X coordinate at ACTION_DOWN, compared with the X at ACTION_UP to tell a left swipe from a
     * right one.
     */
    private float x_down = 0.f;

    public static String getCapabilityString(double value){
        return MainActivity.getCapabilityString(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidGame.app = getApplication();

        setContentView(R.layout.team_view);
        findViewById(R.id.rebrandTeam).setOnClickListener(t->rebrandTeam());
        findViewById(R.id.releasePlayer).setOnClickListener(t->releasePlayer());
        ((Spinner)findViewById(R.id.PlayerSpinner)).setOnItemSelectedListener(this);
        ((Spinner)findViewById(R.id.lineupSpinner)).setOnItemSelectedListener(this);

        findViewById(R.id.TeamSummaryDisplay).setOnTouchListener(this); //allows user to swipe between teams
        findViewById(R.id.PlayerSummaryDisplay).setOnTouchListener(this); //allows user to swipe through players

        // Both spinners must have adapters before viewTeamAndPlayer sets their selections.
        buildPlayerSpinner();
        buildTradeSpinner();
        viewTeamAndPlayer(team_view_idx, player_view_idx);
        Toast.makeText(getApplicationContext(), R.string.view_team_instructions, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if(parent == findViewById(R.id.lineupSpinner)){
            // The lineup and position spinners are disabled while another team is shown, so
            // selections arriving then change nothing.
            if(!findViewById(R.id.lineupSpinner).isEnabled())return;
            changeLineupSpot(player_view_idx, position);
        } else if(parent == findViewById(R.id.PlayerSpinner)){
            if(!findViewById(R.id.PlayerSpinner).isEnabled())return;
            changeFieldSpot(player_view_idx, position);
        } else if(parent == findViewById(R.id.PlayerTradeSpinner)){
            // Position 0 is "Don't trade", and makeTrade ignores it.
            makeTrade(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true below consumes the whole gesture, so ACTION_UP is still delivered after
        // ACTION_DOWN.
        view.performClick();
        int eventaction = motionEvent.getAction();
        String[] teams = getResources().getStringArray(R.array.teams);
        // Stays -1 on the team summary, so a swipe there changes team; on the player summary it is
        // the user's roster size, so a swipe changes player.
        int num_players = -1;
        if(view == findViewById(R.id.PlayerSummaryDisplay)) {
            num_players = AndroidGame.fetchTeam(teams[teams.length - 1]).getRoster().numPlayers();
        }

        if (eventaction == MotionEvent.ACTION_DOWN) {
            // finger touches the screen
            x_down = motionEvent.getX();
        }
        else if (eventaction == MotionEvent.ACTION_UP) {// finger leaves the screen
            // A swipe to the left moves forward and wraps to the start, e.g. player 11 of 12 goes
            // to 0.
            if(motionEvent.getX() < x_down) {
                if(num_players > 0){
                    player_view_idx = (player_view_idx + 1) % num_players;
                } else {
                    team_view_idx = (team_view_idx + 1) % teams.length;
                }
            } else if (motionEvent.getX() > x_down){
                if(num_players > 0){
                    // A swipe to the right moves back and wraps to the end: team 0 of 3 gives ((0
                    // > 0) ? 0 : 3) - 1 = 2. Equal X values change no index but still rebuild the
                    // view.
                    player_view_idx = (player_view_idx > 0) ? player_view_idx - 1 : num_players - 1;
                } else {
                    team_view_idx = ((team_view_idx > 0) ? team_view_idx : teams.length) - 1;
                }
            }
            // Changing team keeps player_view_idx, so the same position is shown on the new team.
            buildPlayerSpinner();   //show new team's players
            buildTradeSpinner();
            viewTeamAndPlayer(team_view_idx, player_view_idx);  //show new stats from swiping
        }
        return true;
    }

    /**
     * Notify a player that he is now manning a new position
     * @param player_owner_index -
     * @param field_loc -
     */
    private void changeFieldSpot(int player_owner_index, int field_loc){
        String[] teams = getResources().getStringArray(R.array.teams);
        Team team = AndroidGame.fetchTeam(teams[teams.length-1]);
        Player player;
        // Starters are looked up by field position and bench players by bench slot, the same
        // mapping used in viewTeamAndPlayer.
        if(player_owner_index < 9) { //player selected starter
            player = team.getRoster().atPos(player_owner_index);
        } else { //player selected bench
            player = team.getRoster().getBench()[player_owner_index - 9];
        }
        // field_loc is a PlayerSpinner position, which lists roster.getPlayer order, so it picks
        // the player whose spot is taken over.
        if(player == team.getRoster().getPlayer(field_loc))return; //no change-- shouldn't happen, but just to be safe

        team.getRoster().swap_off_field(player, team.getRoster().getPlayer(field_loc));

        AndroidGame.saveTeam(team, teams[teams.length-1]);
        buildPlayerSpinner();
        buildTradeSpinner();
        viewTeamAndPlayer(team_view_idx, player_view_idx);
    }

    /**
     * Move the player to a new slot in the order
     * @param player_index -
     * @param lineup_index -
     */
    private void changeLineupSpot(int player_index, int lineup_index){
        String[] teams = getResources().getStringArray(R.array.teams);
        final Team team = AndroidGame.fetchTeam(teams[teams.length-1]);
        int[] lineup = team.getBattingOrder();
        // Ends as the batting slot currently held by player_index.
        int old_location = 0;

        // Choosing the bench entry (9) for a starter is refused: the spinner is reset to the slot
        // the starter already bats in and nothing is saved.
        if(lineup_index >= 9 && player_index < 9) { //reinsert starter from bench
            for(int i = 0; i < lineup.length; i++){
                if(lineup[i] == player_index){
                    ((Spinner)findViewById(R.id.lineupSpinner)).setSelection(i);
                    return;
                }
            }
        } else if(player_index >= 9){
            ((Spinner)findViewById(R.id.lineupSpinner)).setSelection(9); //replace item
            return;
        }

        while(old_location < lineup.length && player_index != lineup[old_location]){
            old_location++;
        }
        // Swaps two slots. For example, if lineup[0] is 3 and player 5 bats at slot 1, choosing
        // slot 0 gives lineup[0] = 5 and lineup[1] = 3.
        int old_player = lineup[lineup_index];
        // Re-selecting the slot the player already holds changes nothing, so nothing is saved.
        if(old_location == lineup_index && old_player == player_index)return;
        lineup[lineup_index] = player_index;
        lineup[old_location] = old_player;
        team.getRoster().setBattingOrder(lineup);

        AndroidGame.saveTeam(team, teams[teams.length-1]);
        viewTeamAndPlayer(team_view_idx, player_view_idx);
    }

    /**
     * new player comes in, which forces dumping of old player
     * @param name -
     */
    public void releasePlayer(String name){
        String[] teams = getResources().getStringArray(R.array.teams);
        Team team = AndroidGame.fetchTeam(teams[teams.length-1]);
        // The player replaced is the one selected in PlayerSpinner, i.e. roster.getPlayer(sel).
        int sel = ((Spinner)findViewById(R.id.PlayerSpinner)).getSelectedItemPosition();
        // A starter's replacement is built with the on-screen position index, and a bench
        // replacement with 0.
        if(player_view_idx < 9){
            team.getRoster().tradeAway(team.getRoster().getPlayer(sel),
                    new Player(name, player_view_idx));
        } else {
            team.getRoster().tradeAway(team.getRoster().getPlayer(sel),
                    new Player(name, 0));
        }
        AndroidGame.saveTeam(team, teams[teams.length-1]);
        buildPlayerSpinner();
        buildTradeSpinner();
        viewTeamAndPlayer(team_view_idx, player_view_idx);
    }

    /**
     * Every caller passes the player_view_idx field, so the parameter and this.player_view_idx
     * hold the same value here.
     */
    private void viewTeamAndPlayer(int team_index, int player_view_idx){
        String[] teams = getResources().getStringArray(R.array.teams);
        // Editing controls are enabled only for the user's own team.
        if(team_index == teams.length - 1){ //checking out user's personal team... change team name now.
            findViewById(R.id.rebrandTeam).setEnabled(true);
            findViewById(R.id.releasePlayer).setEnabled(true);
            findViewById(R.id.lineupSpinner).setEnabled(true);
            findViewById(R.id.PlayerSpinner).setEnabled(true);
        } else {
            findViewById(R.id.rebrandTeam).setEnabled(false);
            findViewById(R.id.releasePlayer).setEnabled(false);
            findViewById(R.id.lineupSpinner).setEnabled(false);
            findViewById(R.id.PlayerSpinner).setEnabled(false);
        }
        Team team = AndroidGame.fetchTeam(getResources().getStringArray(R.array.teams)[team_index]);
        Player player;
        if(this.player_view_idx < 9) { //player selected starter
            player = team.getRoster().atPos(this.player_view_idx);
        } else { //player selected bench
            player = team.getRoster().getBench()[this.player_view_idx - 9];
        }
        // Found by identity in roster.getPlayer order so PlayerSpinner can select it; it reaches
        // numPlayers() if no entry matches.
        int player_index = 0; //to be set to index in Team object
        while(player_index < team.getRoster().numPlayers() && team.getRoster().getPlayer(player_index) != player){
            player_index++;
        }
        // The lineup spinner shows the batting slot whose order entry equals this position index;
        // bench players show entry 9.
        if(player_view_idx < 9) {
            for(int i =0; i < team.getBattingOrder().length; i++){
                if(team.getBattingOrder()[i] == player_view_idx){
                    ((Spinner)findViewById(R.id.lineupSpinner)).setSelection(i);
                    break;
                }
            }
        } else {
            ((Spinner)findViewById(R.id.lineupSpinner)).setSelection(9);
        }
        ((TextView)findViewById(R.id.playerPositionDisplay)).setText(
                getResources().getStringArray(R.array.positions)[player_view_idx]);
        ((TextView)findViewById(R.id.atBatDisplay)).setText(
                String.format(Locale.getDefault(), "%d", player.getAtBats()));
        ((Spinner)findViewById(R.id.PlayerSpinner)).setSelection(player_index);
        ((TextView)findViewById(R.id.ballClubName)).setText(team.getName());
        // Seasons count, then a space and one trophy per ring, e.g. 4 seasons and 2 rings gives "4
        // " plus two trophies; no space is added with 0 rings.
        StringBuilder trophies = new StringBuilder(Integer.toString(team.getSeasons()));
        if(team.getRings() > 0)trophies.append(' ');
        for(int i = 0; i < team.getRings(); i++){
            trophies.append(trophy);
        }
        ((TextView)findViewById(R.id.teamPitchingDisplay)).setText(
                getCapabilityString(team.getPitchControl()));
        ((TextView)findViewById(R.id.textSeasonsData)).setText(trophies.toString());
        ((TextView)findViewById(R.id.winLossRecord)).setText(
                String.format(Locale.getDefault(), "%d - %d",
                        team.getWins(), team.getLosses()));
        ((TextView)findViewById(R.id.teamBatAvgDisplay)).setText(
                BasicNarrator.format_batting_average_for_print(
                        team.getBattingAverage()));
        ((TextView)findViewById(R.id.teamOnBaseDisplay)).setText(
                BasicNarrator.format_batting_average_for_print(team.getOnBasePercentage()));
        ((TextView)findViewById(R.id.teamFieldingDisplay)).setText(
                getCapabilityString(team.fielding()));
        ((TextView)findViewById(R.id.teamRunningDisplay)).setText(
                getCapabilityString(team.running()));

        ((TextView)findViewById(R.id.battingAverageDisplay)).setText(
                BasicNarrator.format_batting_average_for_print(player.batting_average()));
        ((TextView)findViewById(R.id.OBP_Display)).setText(
                BasicNarrator.format_batting_average_for_print(player.on_base_average()));
        ((TextView)findViewById(R.id.FieldingDisplay)).setText(
                getCapabilityString(player.field()));
        ((TextView)findViewById(R.id.BaseRunningDisplay)).setText(
                getCapabilityString(player.extra_base_percentage()));
        ((TextView)findViewById(R.id.pitchCountDisplay)).setText(
                String.format(Locale.getDefault(), "%d", player.getPitchCount()));
        ((TextView)findViewById(R.id.textHandednessDisplay)).setText(
                (player.isLefty())?"Left":"Right");
        ((TextView)findViewById(R.id.switchHitsDisplay)).setText(
                (player.isSwitchHitter())?"Yes":"No");

        ((TextView)findViewById(R.id.ERADisplay)).setText(
                String.format(Locale.getDefault(), "%.2f", player.era()));
        ((TextView)findViewById(R.id.pitchDisplay)).setText(
                getCapabilityString(player.pitch_control_percentage()));
        ((TextView)findViewById(R.id.inningsPitchedDisplay)).setText(
                String.format(Locale.getDefault(), "%d", player.getInningsPitched()));
    }

    /**
     * Renaming starts the team afresh: wins, losses and season numbers are reset before saving.
     */
    public void rebrandTeam(String name){
        String[] teams = getResources().getStringArray(R.array.teams);
        Team team = AndroidGame.fetchTeam(teams[teams.length-1]);
        team.setName(name);
        team.resetWinLoss();
        team.resetSeasonNumbers();

        AndroidGame.saveTeam(team, teams[teams.length-1]);
        viewTeamAndPlayer(team_view_idx, player_view_idx);
    }

    private void makeTrade(int index){
        // Index 0 is the "Don't trade" entry.
        if(index == 0)return; //not trading
        Trades.Option option = trades.get(index - 1);
        // The dialog cannot be dismissed without a choice, so either Yes performs the trade or No
        // puts the spinner back on "Don't trade".
        new AlertDialog.Builder(this)
                .setTitle("Make trade?")
                .setMessage("Trade " + option.requested.getName() + " for " + option.offered.getName())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", (dialog, whichButton) -> {
                    String[] names = getResources().getStringArray(R.array.teams);
                    Team forming_team = AndroidGame.fetchTeam(names[names.length-1]);
                    // team_view_idx is read when Yes is pressed, which is the team whose trade
                    // list was built.
                    Team accepting_team = AndroidGame.fetchTeam(names[team_view_idx]);
                    // requested_id indexes the user's roster and offered_id indexes the viewed
                    // team's roster; each roster then swaps its own player for the other's, and
                    // both teams are saved.
                    Player forming_buy = forming_team.getRoster().getPlayer(option.requested_id);
                    Player accepting_buy = accepting_team.getRoster().getPlayer(option.offered_id);
                    forming_team.getRoster().tradeAway(forming_buy, accepting_buy);
                    accepting_team.getRoster().tradeAway(accepting_buy, forming_buy);

                    AndroidGame.saveTeam(forming_team, names[names.length-1]);
                    AndroidGame.saveTeam(accepting_team, names[team_view_idx]);
                    buildPlayerSpinner();
                    buildTradeSpinner();
                    viewTeamAndPlayer(team_view_idx, player_view_idx);
                })
                .setNegativeButton("No", (dialog, whichButton) ->
                    ((Spinner)findViewById(R.id.PlayerTradeSpinner)).setSelection(0)) //revert
                .setCancelable(false)
                .show();
    }

    private void buildTradeSpinner(){
        trades.clear();

        List<String> names = new ArrayList<>();
        names.add("Don't trade");
        Spinner player_trade_spinner = findViewById(R.id.PlayerTradeSpinner);
        // Detached while the adapter and selection are replaced, and reattached at the end.
        player_trade_spinner.setOnItemSelectedListener(null);
        String[] team_names = getResources().getStringArray(R.array.teams);
        // Trades are offered only while another team is shown; on the user's own team the list
        // holds just "Don't trade".
        if(team_view_idx != team_names.length - 1) {
            Team me = AndroidGame.fetchTeam(team_names[team_names.length - 1]);
            Trades trades = new Trades(me.getRoster());
            ArrayList<Trades.Option> options = trades.consider(AndroidGame.fetchTeam(team_names[team_view_idx]).getRoster());
            for (Trades.Option opt : options) {
                // Only options whose offered_id equals the on-screen player index are kept, so the
                // list covers trades for the player being viewed.
                if (opt.offered_id == player_view_idx) {
                    this.trades.add(opt);
                    names.add(opt.requested.getName());
                }
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        player_trade_spinner.setAdapter(dataAdapter);
        player_trade_spinner.setSelection(0); //Don't trade is default (index 0)
        // The local Trades is out of scope here, so this checks the field; the spinner is disabled
        // when no option was found.
        player_trade_spinner.setEnabled( trades.size() > 0);

        player_trade_spinner.setOnItemSelectedListener(this);
    }

    /**
     * Lists the viewed team's players in roster.getPlayer order, so spinner position i is
     * roster.getPlayer(i), which changeFieldSpot and releasePlayer(String) rely on.
     */
    private void buildPlayerSpinner(){
        Spinner player_select_spinner = findViewById(R.id.PlayerSpinner);
        String[] names = getResources().getStringArray(R.array.teams);
        Team me = AndroidGame.fetchTeam(names[team_view_idx]);
        Roster roster = me.getRoster();

        List<String> player_names = new ArrayList<>();
        for(int i = 0; i < roster.numPlayers(); i++){
            player_names.add(roster.getPlayer(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, player_names);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        player_select_spinner.setAdapter(dataAdapter);
        player_select_spinner.setSelection(player_view_idx);
    }

    /**
     * get the new team name from user. Could be like 'The Fighting Camembert'
     */
    @SuppressLint("SuspiciousIndentation")
    private void rebrandTeam(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Rebrand your team");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);
        alert.setPositiveButton("OK", (dialogInterface, i) -> {
            // An empty name is ignored, and the team stays unchanged.
            if(input.getText().toString().length() > 0){
                rebrandTeam( input.getText().toString());
            }
        });
        alert.setNegativeButton("Cancel", (dialogInterface, i) -> {});
        alert.show();
    }

    /**
     * get name of new player that's replacing the old one. Player gets a random name
     * as the default.
     */
    @SuppressLint("SuspiciousIndentation")
    private void releasePlayer(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Title follows the on-screen index: 0 to 8 are field positions, and any bench slot is
        // treated as a relief pitcher.
        if(player_view_idx == 0) alert.setTitle("New pitcher?");
        else if(player_view_idx == 1) alert.setTitle("New Catcher?");
        else if(player_view_idx == 2) alert.setTitle("New 1st baseman?");
        else if(player_view_idx == 3) alert.setTitle("New 2nd baseman?");
        else if(player_view_idx == 4) alert.setTitle("New 3rd baseman?");
        else if(player_view_idx == 5) alert.setTitle("New short stop?");
        else if(player_view_idx == 6) alert.setTitle("New left fielder?");
        else if(player_view_idx == 7) alert.setTitle("New center fielder?");
        else if(player_view_idx == 8) alert.setTitle("New right fielder?");
        else alert.setTitle("New relief pitcher?");
        final EditText input = new EditText(this);
        input.setText(Player.randomName());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);
        alert.setPositiveButton("OK", (dialogInterface, i) -> {
            if(input.getText().toString().length() > 0){
                releasePlayer( input.getText().toString());
            }
        });
        alert.setNegativeButton("Cancel", (dialogInterface, i) -> {});
        alert.show();
        // show() does not wait for the user, so these rebuild at once; pressing OK later rebuilds
        // again through releasePlayer(String).
        buildPlayerSpinner();
        buildTradeSpinner();
    }

}
