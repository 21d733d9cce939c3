/*
 * Gives typed access to the widgets of the team_view layout, so screen code can reach spinners,
 * buttons and stat text views without its own id lookups. Control enters through an inflate
 * overload, which inflates the layout and passes its root view to bind. bind looks up each
 * required id beneath that root in a fixed order and calls the private constructor only once every
 * lookup has returned a view. The first id that cannot be found ends the call with a
 * NullPointerException naming that resource. The resulting object never changes: each field is
 * final, is set once, and getRoot returns the layout's top ConstraintLayout.
 */
package rotten.oldtimebaseball.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rotten.oldtimebaseball.R;

public final class TeamViewBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, taken from the view given to bind and cast to
   * ConstraintLayout; it is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field mirrors a layout id and is filled only by bind; a field is never null once
   * an instance exists, because bind throws instead of constructing when a lookup fails.
   */
  @NonNull
  public final TextView BaseRunningDisplay;

  @NonNull
  public final TextView ERADisplay;

  @NonNull
  public final TextView FieldingDisplay;

  /**
   * The field name differs from its id here: bind finds this view under R.id.OBP_Display, so
   * renaming that id in the layout means changing the lookup, not this field.
   */
  @NonNull
  public final TextView OBPDisplay;

  /**
   * The declared widget type has to match the class used in the layout, because bind assigns the
   * lookup result to a Spinner local and a mismatched view would throw ClassCastException there.
   */
  @NonNull
  public final Spinner PlayerSpinner;

  /**
   * A container rather than a leaf widget; callers get the LinearLayout itself and can reach its
   * children through it.
   */
  @NonNull
  public final LinearLayout PlayerSummaryDisplay;

  @NonNull
  public final Spinner PlayerTradeSpinner;

  @NonNull
  public final LinearLayout TeamSummaryDisplay;

  @NonNull
  public final TextView atBatDisplay;

  @NonNull
  public final TextView ballClubName;

  @NonNull
  public final TextView battingAverageDisplay;

  @NonNull
  public final TextView inningsPitchedDisplay;

  @NonNull
  public final Spinner lineupSpinner;

  @NonNull
  public final TextView pitchCount;

  @NonNull
  public final TextView pitchCountDisplay;

  @NonNull
  public final TextView pitchDisplay;

  @NonNull
  public final TextView playerPositionDisplay;

  /**
   * The two Button fields are the only clickable controls held here; listeners are attached by
   * callers, not by this class.
   */
  @NonNull
  public final Button rebrandTeam;

  @NonNull
  public final Button releasePlayer;

  @NonNull
  public final TextView switchHitsDisplay;

  @NonNull
  public final TextView switchHitsText;

  @NonNull
  public final TextView teamBatAvgDisplay;

  @NonNull
  public final TextView teamFieldingDisplay;

  @NonNull
  public final TextView teamOnBaseDisplay;

  @NonNull
  public final TextView teamPitchingDisplay;

  @NonNull
  public final TextView teamRunningDisplay;

  @NonNull
  public final TextView textHandedness;

  @NonNull
  public final TextView textHandednessDisplay;

  @NonNull
  public final TextView textSeasonsData;

  @NonNull
  public final TextView textSeasonsLabel;

  /**
   * The numbered names copy the layout ids unchanged, so they say nothing about content; treat
   * them by what the layout puts in them.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  /**
   * Looked up under R.id.textView1700, in the same way as the other numbered ids.
   */
  @NonNull
  public final TextView textView1700;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textViewAtBats;

  @NonNull
  public final TextView textViewERA;

  @NonNull
  public final TextView textViewFielding;

  @NonNull
  public final TextView textViewInningsPitched;

  @NonNull
  public final TextView textViewLineup;

  @NonNull
  public final TextView textViewOBP;

  @NonNull
  public final TextView textViewPitch;

  @NonNull
  public final TextView textViewPitchingLabel;

  @NonNull
  public final TextView textViewRunning;

  @NonNull
  public final TextView textViewTradeFor;

  @NonNull
  public final TextView winLossRecord;

  private TeamViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView BaseRunningDisplay,
      @NonNull TextView ERADisplay, @NonNull TextView FieldingDisplay,
      @NonNull TextView OBPDisplay, @NonNull Spinner PlayerSpinner,
      @NonNull LinearLayout PlayerSummaryDisplay, @NonNull Spinner PlayerTradeSpinner,
      @NonNull LinearLayout TeamSummaryDisplay, @NonNull TextView atBatDisplay,
      @NonNull TextView ballClubName, @NonNull TextView battingAverageDisplay,
      @NonNull TextView inningsPitchedDisplay, @NonNull Spinner lineupSpinner,
      @NonNull TextView pitchCount, @NonNull TextView pitchCountDisplay, @NonNull TextView pitchDisplay,
      @NonNull TextView playerPositionDisplay, @NonNull Button rebrandTeam,
      @NonNull Button releasePlayer, @NonNull TextView switchHitsDisplay,
      @NonNull TextView switchHitsText, @NonNull TextView teamBatAvgDisplay,
      @NonNull TextView teamFieldingDisplay, @NonNull TextView teamOnBaseDisplay,
      @NonNull TextView teamPitchingDisplay, @NonNull TextView teamRunningDisplay,
      @NonNull TextView textHandedness, @NonNull TextView textHandednessDisplay,
      @NonNull TextView textSeasonsData, @NonNull TextView textSeasonsLabel,
      @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16,
      @NonNull TextView textView17, @NonNull TextView textView1700, @NonNull TextView textView18,
      @NonNull TextView textViewAtBats, @NonNull TextView textViewERA,
      @NonNull TextView textViewFielding, @NonNull TextView textViewInningsPitched,
      @NonNull TextView textViewLineup, @NonNull TextView textViewOBP, @NonNull TextView textViewPitch,
      @NonNull TextView textViewPitchingLabel, @NonNull TextView textViewRunning,
      @NonNull TextView textViewTradeFor, @NonNull TextView winLossRecord) {
    // Fields are assigned one to one from parameters; since most parameters share the TextView
    // type, swapping two arguments in the call in bind would still compile and silently point a
    // field at the wrong widget.
    this.rootView = rootView;
    this.BaseRunningDisplay = BaseRunningDisplay;
    this.ERADisplay = ERADisplay;
    this.FieldingDisplay = FieldingDisplay;
    this.OBPDisplay = OBPDisplay;
    this.PlayerSpinner = PlayerSpinner;
    this.PlayerSummaryDisplay = PlayerSummaryDisplay;
    this.PlayerTradeSpinner = PlayerTradeSpinner;
    this.TeamSummaryDisplay = TeamSummaryDisplay;
    this.atBatDisplay = atBatDisplay;
    this.ballClubName = ballClubName;
    this.battingAverageDisplay = battingAverageDisplay;
    this.inningsPitchedDisplay = inningsPitchedDisplay;
    this.lineupSpinner = lineupSpinner;
    this.pitchCount = pitchCount;
    this.pitchCountDisplay = pitchCountDisplay;
    this.pitchDisplay = pitchDisplay;
    this.playerPositionDisplay = playerPositionDisplay;
    this.rebrandTeam = rebrandTeam;
    this.releasePlayer = releasePlayer;
    this.switchHitsDisplay = switchHitsDisplay;
    this.switchHitsText = switchHitsText;
    this.teamBatAvgDisplay = teamBatAvgDisplay;
    this.teamFieldingDisplay = teamFieldingDisplay;
    this.teamOnBaseDisplay = teamOnBaseDisplay;
    this.teamPitchingDisplay = teamPitchingDisplay;
    this.teamRunningDisplay = teamRunningDisplay;
    this.textHandedness = textHandedness;
    this.textHandednessDisplay = textHandednessDisplay;
    this.textSeasonsData = textSeasonsData;
    this.textSeasonsLabel = textSeasonsLabel;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView1700 = textView1700;
    this.textView18 = textView18;
    this.textViewAtBats = textViewAtBats;
    this.textViewERA = textViewERA;
    this.textViewFielding = textViewFielding;
    this.textViewInningsPitched = textViewInningsPitched;
    this.textViewLineup = textViewLineup;
    this.textViewOBP = textViewOBP;
    this.textViewPitch = textViewPitch;
    this.textViewPitchingLabel = textViewPitchingLabel;
    this.textViewRunning = textViewRunning;
    this.textViewTradeFor = textViewTradeFor;
    this.winLossRecord = winLossRecord;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, which is what a caller hands to
   * setContentView or returns from a fragment's view creation.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a binding with no parent: with a null parent, LayoutInflater cannot build the
   * root's layout_ parameters, so the root has no layout params until it is added to a container.
   */
  @NonNull
  public static TeamViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Use this overload when a parent is available, so the root's layout parameters are built for
   * that parent even when attachToParent is false.
   */
  @NonNull
  public static TeamViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater returns the parent instead of the
    // new root when attaching, and bind would then receive the parent and fail its lookups or its
    // cast.
    View root = inflater.inflate(R.layout.team_view, parent, false);
    // Attachment is done by hand after inflating; with attachToParent true and a null parent,
    // addView is called on null and throws NullPointerException, so callers must pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object wraps the same root that now sits
    // inside parent.
    return bind(root);
  }

  /**
   * Also usable on its own for a tree that was inflated elsewhere; rootView must be the root of a
   * team_view layout, since every required id is searched for beneath it.
   */
  @NonNull
  public static TeamViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block acts as a single failure exit: any failed lookup breaks out, and the
    // return at its end is the only way to leave with a result, so code after the block runs only
    // when a view is missing.
    missingId: {
      // id is set before each lookup, so on a break it still holds the id that failed and the
      // message below names the right view.
      id = R.id.BaseRunningDisplay;
      TextView BaseRunningDisplay = ViewBindings.findChildViewById(rootView, id);
      if (BaseRunningDisplay == null) {
        break missingId;
      }

      id = R.id.ERADisplay;
      TextView ERADisplay = ViewBindings.findChildViewById(rootView, id);
      if (ERADisplay == null) {
        break missingId;
      }

      id = R.id.FieldingDisplay;
      TextView FieldingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (FieldingDisplay == null) {
        break missingId;
      }

      // The one lookup whose id spelling differs from the field name it fills.
      id = R.id.OBP_Display;
      TextView OBPDisplay = ViewBindings.findChildViewById(rootView, id);
      if (OBPDisplay == null) {
        break missingId;
      }

      id = R.id.PlayerSpinner;
      // The generic result is checked against Spinner at this assignment, so a layout that uses
      // another view class under this id fails here with ClassCastException, not with the
      // missing-view error.
      Spinner PlayerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (PlayerSpinner == null) {
        break missingId;
      }

      id = R.id.PlayerSummaryDisplay;
      // Containers are looked up like any leaf view; their children are reached through the
      // container, not bound separately.
      LinearLayout PlayerSummaryDisplay = ViewBindings.findChildViewById(rootView, id);
      if (PlayerSummaryDisplay == null) {
        break missingId;
      }

      id = R.id.PlayerTradeSpinner;
      Spinner PlayerTradeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (PlayerTradeSpinner == null) {
        break missingId;
      }

      id = R.id.TeamSummaryDisplay;
      LinearLayout TeamSummaryDisplay = ViewBindings.findChildViewById(rootView, id);
      if (TeamSummaryDisplay == null) {
        break missingId;
      }

      id = R.id.atBatDisplay;
      TextView atBatDisplay = ViewBindings.findChildViewById(rootView, id);
      if (atBatDisplay == null) {
        break missingId;
      }

      id = R.id.ballClubName;
      TextView ballClubName = ViewBindings.findChildViewById(rootView, id);
      if (ballClubName == null) {
        break missingId;
      }

      id = R.id.battingAverageDisplay;
      TextView battingAverageDisplay = ViewBindings.findChildViewById(rootView, id);
      if (battingAverageDisplay == null) {
        break missingId;
      }

      id = R.id.inningsPitchedDisplay;
      TextView inningsPitchedDisplay = ViewBindings.findChildViewById(rootView, id);
      if (inningsPitchedDisplay == null) {
        break missingId;
      }

      id = R.id.lineupSpinner;
      Spinner lineupSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lineupSpinner == null) {
        break missingId;
      }

      id = R.id.pitchCount;
      TextView pitchCount = ViewBindings.findChildViewById(rootView, id);
      if (pitchCount == null) {
        break missingId;
      }

      id = R.id.pitchCountDisplay;
      TextView pitchCountDisplay = ViewBindings.findChildViewById(rootView, id);
      if (pitchCountDisplay == null) {
        break missingId;
      }

      id = R.id.pitchDisplay;
      TextView pitchDisplay = ViewBindings.findChildViewById(rootView, id);
      if (pitchDisplay == null) {
        break missingId;
      }

      id = R.id.playerPositionDisplay;
      TextView playerPositionDisplay = ViewBindings.findChildViewById(rootView, id);
      if (playerPositionDisplay == null) {
        break missingId;
      }

      id = R.id.rebrandTeam;
      // Both buttons are looked up the same way as the text views; a layout that makes them
      // another widget class fails at this assignment.
      Button rebrandTeam = ViewBindings.findChildViewById(rootView, id);
      if (rebrandTeam == null) {
        break missingId;
      }

      id = R.id.releasePlayer;
      Button releasePlayer = ViewBindings.findChildViewById(rootView, id);
      if (releasePlayer == null) {
        break missingId;
      }

      id = R.id.switchHitsDisplay;
      TextView switchHitsDisplay = ViewBindings.findChildViewById(rootView, id);
      if (switchHitsDisplay == null) {
        break missingId;
      }

      id = R.id.switchHitsText;
      TextView switchHitsText = ViewBindings.findChildViewById(rootView, id);
      if (switchHitsText == null) {
        break missingId;
      }

      id = R.id.teamBatAvgDisplay;
      TextView teamBatAvgDisplay = ViewBindings.findChildViewById(rootView, id);
      if (teamBatAvgDisplay == null) {
        break missingId;
      }

      id = R.id.teamFieldingDisplay;
      TextView teamFieldingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (teamFieldingDisplay == null) {
        break missingId;
      }

      id = R.id.teamOnBaseDisplay;
      TextView teamOnBaseDisplay = ViewBindings.findChildViewById(rootView, id);
      if (teamOnBaseDisplay == null) {
        break missingId;
      }

      id = R.id.teamPitchingDisplay;
      TextView teamPitchingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (teamPitchingDisplay == null) {
        break missingId;
      }

      id = R.id.teamRunningDisplay;
      TextView teamRunningDisplay = ViewBindings.findChildViewById(rootView, id);
      if (teamRunningDisplay == null) {
        break missingId;
      }

      id = R.id.textHandedness;
      TextView textHandedness = ViewBindings.findChildViewById(rootView, id);
      if (textHandedness == null) {
        break missingId;
      }

      id = R.id.textHandednessDisplay;
      TextView textHandednessDisplay = ViewBindings.findChildViewById(rootView, id);
      if (textHandednessDisplay == null) {
        break missingId;
      }

      id = R.id.textSeasonsData;
      TextView textSeasonsData = ViewBindings.findChildViewById(rootView, id);
      if (textSeasonsData == null) {
        break missingId;
      }

      id = R.id.textSeasonsLabel;
      TextView textSeasonsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textSeasonsLabel == null) {
        break missingId;
      }

      // Numbered ids go through the same check; if one is removed from the layout, bind throws
      // with that id's name even though nothing may read the field.
      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // The lookup order only decides which missing id gets reported first; it has no other effect
      // on the result.
      id = R.id.textView1700;
      TextView textView1700 = ViewBindings.findChildViewById(rootView, id);
      if (textView1700 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textViewAtBats;
      TextView textViewAtBats = ViewBindings.findChildViewById(rootView, id);
      if (textViewAtBats == null) {
        break missingId;
      }

      id = R.id.textViewERA;
      TextView textViewERA = ViewBindings.findChildViewById(rootView, id);
      if (textViewERA == null) {
        break missingId;
      }

      id = R.id.textViewFielding;
      TextView textViewFielding = ViewBindings.findChildViewById(rootView, id);
      if (textViewFielding == null) {
        break missingId;
      }

      id = R.id.textViewInningsPitched;
      TextView textViewInningsPitched = ViewBindings.findChildViewById(rootView, id);
      if (textViewInningsPitched == null) {
        break missingId;
      }

      id = R.id.textViewLineup;
      TextView textViewLineup = ViewBindings.findChildViewById(rootView, id);
      if (textViewLineup == null) {
        break missingId;
      }

      id = R.id.textViewOBP;
      TextView textViewOBP = ViewBindings.findChildViewById(rootView, id);
      if (textViewOBP == null) {
        break missingId;
      }

      id = R.id.textViewPitch;
      TextView textViewPitch = ViewBindings.findChildViewById(rootView, id);
      if (textViewPitch == null) {
        break missingId;
      }

      id = R.id.textViewPitchingLabel;
      TextView textViewPitchingLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPitchingLabel == null) {
        break missingId;
      }

      id = R.id.textViewRunning;
      TextView textViewRunning = ViewBindings.findChildViewById(rootView, id);
      if (textViewRunning == null) {
        break missingId;
      }

      id = R.id.textViewTradeFor;
      TextView textViewTradeFor = ViewBindings.findChildViewById(rootView, id);
      if (textViewTradeFor == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every local holds a non-null view of the declared
      // type.
      id = R.id.winLossRecord;
      TextView winLossRecord = ViewBindings.findChildViewById(rootView, id);
      if (winLossRecord == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; if every id is found
      // beneath a view of another class, this line throws ClassCastException.
      return new TeamViewBinding((ConstraintLayout) rootView, BaseRunningDisplay, ERADisplay,
          FieldingDisplay, OBPDisplay, PlayerSpinner, PlayerSummaryDisplay, PlayerTradeSpinner,
          TeamSummaryDisplay, atBatDisplay, ballClubName, battingAverageDisplay,
          inningsPitchedDisplay, lineupSpinner, pitchCount, pitchCountDisplay, pitchDisplay,
          playerPositionDisplay, rebrandTeam, releasePlayer, switchHitsDisplay, switchHitsText,
          teamBatAvgDisplay, teamFieldingDisplay, teamOnBaseDisplay, teamPitchingDisplay,
          teamRunningDisplay, textHandedness, textHandednessDisplay, textSeasonsData,
          textSeasonsLabel, textView11, textView12, textView13, textView14, textView15, textView16,
          textView17, textView1700, textView18, textViewAtBats, textViewERA, textViewFielding,
          textViewInningsPitched, textViewLineup, textViewOBP, textViewPitch, textViewPitchingLabel,
          textViewRunning, textViewTradeFor, winLossRecord);
    }
    // getResourceName returns the package:type/entry form, so a missing last view would be
    // reported as "rotten.oldtimebaseball:id/winLossRecord" rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never hold a partly bound object, and the
    // failure shows up at bind time, not at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
