/*
 * Holds the standings layout's views: a day-schedule label, three schedule-game lines, a name and
 * a win-loss label for each of six teams, and the TableLayout, all fixed once built. The inflate
 * overloads inflate the standings layout and hand the root to bind. bind looks up all seventeen
 * child views in a set order and passes them with the root to the private constructor. Any missing
 * view stops the walk at that point and throws a NullPointerException carrying that view's
 * resource name, so no instance is created with a null field.
 */
package rotten.oldtimebaseball.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rotten.oldtimebaseball.R;

public final class StandingsBinding implements ViewBinding {
    /**
     * This is the cast root from bind; getRoot returns it unchanged for the caller to place.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView DaySchedule;

    @NonNull
    public final TextView ScheduleGame1;

    @NonNull
    public final TextView ScheduleGame2;

    @NonNull
    public final TextView ScheduleGame3;

    /**
     * Team labels come in numbered pairs, a name field and a win-loss field for the same slot,
     * from 1 to 6.
     */
    @NonNull
    public final TextView Team1StandingsName;

    @NonNull
    public final TextView Team1StandingsWinLoss;

    @NonNull
    public final TextView Team2StandingsName;

    @NonNull
    public final TextView Team2StandingsWinLoss;

    @NonNull
    public final TextView Team3StandingsName;

    @NonNull
    public final TextView Team3StandingsWinLoss;

    @NonNull
    public final TextView Team4StandingsName;

    @NonNull
    public final TextView Team4StandingsWinLoss;

    @NonNull
    public final TextView Team5StandingsName;

    @NonNull
    public final TextView Team5StandingsWinLoss;

    @NonNull
    public final TextView Team6StandingsName;

    @NonNull
    public final TextView Team6StandingsWinLoss;

    /**
     * This is the only view here that is not a TextView, and it is found last in bind.
     */
    @NonNull
    public final TableLayout tableLayout;

    /**
     * The constructor is private so instances come only from bind, after every argument has been
     * checked non-null.
     */
    private StandingsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView DaySchedule,
            @NonNull TextView ScheduleGame1, @NonNull TextView ScheduleGame2,
            @NonNull TextView ScheduleGame3, @NonNull TextView Team1StandingsName,
            @NonNull TextView Team1StandingsWinLoss, @NonNull TextView Team2StandingsName,
            @NonNull TextView Team2StandingsWinLoss, @NonNull TextView Team3StandingsName,
            @NonNull TextView Team3StandingsWinLoss, @NonNull TextView Team4StandingsName,
            @NonNull TextView Team4StandingsWinLoss, @NonNull TextView Team5StandingsName,
            @NonNull TextView Team5StandingsWinLoss, @NonNull TextView Team6StandingsName,
            @NonNull TextView Team6StandingsWinLoss, @NonNull TableLayout tableLayout) {
        this.rootView = rootView;
        this.DaySchedule = DaySchedule;
        this.ScheduleGame1 = ScheduleGame1;
        this.ScheduleGame2 = ScheduleGame2;
        this.ScheduleGame3 = ScheduleGame3;
        this.Team1StandingsName = Team1StandingsName;
        this.Team1StandingsWinLoss = Team1StandingsWinLoss;
        this.Team2StandingsName = Team2StandingsName;
        this.Team2StandingsWinLoss = Team2StandingsWinLoss;
        this.Team3StandingsName = Team3StandingsName;
        this.Team3StandingsWinLoss = Team3StandingsWinLoss;
        this.Team4StandingsName = Team4StandingsName;
        this.Team4StandingsWinLoss = Team4StandingsWinLoss;
        this.Team5StandingsName = Team5StandingsName;
        this.Team5StandingsWinLoss = Team5StandingsWinLoss;
        this.Team6StandingsName = Team6StandingsName;
        this.Team6StandingsWinLoss = Team6StandingsWinLoss;
        this.tableLayout = tableLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This inflates with no parent, so the root is left detached for the caller to place.
     */
    @NonNull
    public static StandingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StandingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This always inflates with attachToRoot false, using parent only for layout params, and
        // adds the view itself when asked. With attachToParent true, a null parent makes addView
        // throw.
        View root = inflater.inflate(R.layout.standings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing view throws with the root already attached to
        // parent.
        return bind(root);
    }

    @NonNull
    public static StandingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // In this labeled block, each failed lookup breaks straight to the throw below and skips
        // the constructor call, while a full pass returns from inside the block.
        missingId: {
            id = R.id.DaySchedule;
            TextView DaySchedule = ViewBindings.findChildViewById(rootView, id);
            if (DaySchedule == null) {
                break missingId;
            }

            id = R.id.ScheduleGame1;
            TextView ScheduleGame1 = ViewBindings.findChildViewById(rootView, id);
            if (ScheduleGame1 == null) {
                break missingId;
            }

            id = R.id.ScheduleGame2;
            TextView ScheduleGame2 = ViewBindings.findChildViewById(rootView, id);
            if (ScheduleGame2 == null) {
                break missingId;
            }

            id = R.id.ScheduleGame3;
            TextView ScheduleGame3 = ViewBindings.findChildViewById(rootView, id);
            if (ScheduleGame3 == null) {
                break missingId;
            }

            // The twelve team lookups run in slot order, name before win-loss. So if
            // Team3StandingsName is missing, the eight lookups above it succeed, the error names
            // that view, and later ones are never checked.
            id = R.id.Team1StandingsName;
            TextView Team1StandingsName = ViewBindings.findChildViewById(rootView, id);
            if (Team1StandingsName == null) {
                break missingId;
            }

            id = R.id.Team1StandingsWinLoss;
            TextView Team1StandingsWinLoss = ViewBindings.findChildViewById(rootView, id);
            if (Team1StandingsWinLoss == null) {
                break missingId;
            }

            id = R.id.Team2StandingsName;
            TextView Team2StandingsName = ViewBindings.findChildViewById(rootView, id);
            if (Team2StandingsName == null) {
                break missingId;
            }

            id = R.id.Team2StandingsWinLoss;
            TextView Team2StandingsWinLoss = ViewBindings.findChildViewById(rootView, id);
            if (Team2StandingsWinLoss == null) {
                break missingId;
            }

            id = R.id.Team3StandingsName;
            TextView Team3StandingsName = ViewBindings.findChildViewById(rootView, id);
            if (Team3StandingsName == null) {
                break missingId;
            }

            id = R.id.Team3StandingsWinLoss;
            TextView Team3StandingsWinLoss = ViewBindings.findChildViewById(rootView, id);
            if (Team3StandingsWinLoss == null) {
                break missingId;
            }

            id = R.id.Team4StandingsName;
            TextView Team4StandingsName = ViewBindings.findChildViewById(rootView, id);
            if (Team4StandingsName == null) {
                break missingId;
            }

            id = R.id.Team4StandingsWinLoss;
            TextView Team4StandingsWinLoss = ViewBindings.findChildViewById(rootView, id);
            if (Team4StandingsWinLoss == null) {
                break missingId;
            }

            id = R.id.Team5StandingsName;
            TextView Team5StandingsName = ViewBindings.findChildViewById(rootView, id);
            if (Team5StandingsName == null) {
                break missingId;
            }

            id = R.id.Team5StandingsWinLoss;
            TextView Team5StandingsWinLoss = ViewBindings.findChildViewById(rootView, id);
            if (Team5StandingsWinLoss == null) {
                break missingId;
            }

            id = R.id.Team6StandingsName;
            TextView Team6StandingsName = ViewBindings.findChildViewById(rootView, id);
            if (Team6StandingsName == null) {
                break missingId;
            }

            id = R.id.Team6StandingsWinLoss;
            TextView Team6StandingsWinLoss = ViewBindings.findChildViewById(rootView, id);
            if (Team6StandingsWinLoss == null) {
                break missingId;
            }

            // Lookups go by view id only, so the TableLayout is found anywhere below the root,
            // whether or not the team labels sit inside it.
            id = R.id.tableLayout;
            TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
            if (tableLayout == null) {
                break missingId;
            }

            // This cast throws a ClassCastException if the standings layout's root is not a
            // ConstraintLayout, even when all seventeen views were found.
            return new StandingsBinding((ConstraintLayout) rootView, DaySchedule, ScheduleGame1,
                    ScheduleGame2, ScheduleGame3, Team1StandingsName, Team1StandingsWinLoss,
                    Team2StandingsName, Team2StandingsWinLoss, Team3StandingsName,
                    Team3StandingsWinLoss, Team4StandingsName, Team4StandingsWinLoss,
                    Team5StandingsName, Team5StandingsWinLoss, Team6StandingsName,
                    Team6StandingsWinLoss, tableLayout);
        }
        // getResourceName turns the numeric id back into its full resource name for the message;
        // it is used only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that name, e.g. ending in
        // id/Team3StandingsName for the case traced above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
