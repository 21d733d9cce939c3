/*
 * Collects the thirty-nine required child views of the mainview layout as public final fields on a
 * holder whose root is a ConstraintLayout: fifteen buttons, six spinners, six radio buttons, two
 * radio groups, three check boxes, three linear layouts, two view switchers, one text view and one
 * image view. Both inflate methods build the tree from R.layout.mainview and pass its root to
 * bind, which can also take a tree inflated elsewhere. bind looks the views up one at a time, in
 * field order, and reaches the private constructor only when every lookup has found its view, so
 * no instance holds a null field. The holder keeps no other state and does nothing to the views
 * beyond finding them.
 */
package rotten.oldtimebaseball.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rotten.oldtimebaseball.R;

public final class MainviewBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; it is the view bind received, not a child found by
   * id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Some field names differ from their ids: AIAdvice is found by AI_advice, breakOff and breakOver
   * by break_off and break_over, and pitchAway and pitchOut by pitch_away and pitch_out. Renaming
   * an id in the layout means changing the R.id reference in bind, not just the field.
   */
  @NonNull
  public final Button AIAdvice;

  @NonNull
  public final Button batterCall;

  @NonNull
  public final Button batterSwing;

  @NonNull
  public final Button batterTake;

  @NonNull
  public final Button breakOff;

  @NonNull
  public final Button breakOver;

  /**
   * The three CheckBoxes (bunt, crowdCheckBox and voiceCmdCheckBox) are only held; no checked
   * state is set on them here.
   */
  @NonNull
  public final CheckBox bunt;

  @NonNull
  public final CheckBox crowdCheckBox;

  /**
   * Containers such as this LinearLayout are required just like widgets, so a layout without this
   * id makes bind throw.
   */
  @NonNull
  public final LinearLayout defenseView;

  @NonNull
  public final ImageView imageView2;

  /**
   * The six Spinners are only held; this class sets no adapter, listener or selection on any of
   * them.
   */
  @NonNull
  public final Spinner infieldDisposition;

  @NonNull
  public final Spinner lead1st;

  @NonNull
  public final Spinner lead2nd;

  @NonNull
  public final Spinner lead3rd;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout offenseView;

  @NonNull
  public final Spinner outfieldDisposition;

  @NonNull
  public final Button p1;

  @NonNull
  public final Button p2;

  @NonNull
  public final Button p3;

  @NonNull
  public final Button pitchAway;

  @NonNull
  public final Button pitchOut;

  /**
   * The two RadioGroups and six RadioButtons are separate fields. This class does not record which
   * group holds which button, and each button is found by its own id regardless of where it sits.
   */
  @NonNull
  public final RadioGroup radioBatterOptionLocation;

  @NonNull
  public final RadioButton radioButtonLocationContact;

  @NonNull
  public final RadioButton radioButtonLocationGround;

  @NonNull
  public final RadioButton radioButtonLocationHigh;

  @NonNull
  public final RadioButton radioButtonLocationLow;

  @NonNull
  public final RadioButton radioButtonLocationMid;

  @NonNull
  public final RadioButton radioButtonLocationPower;

  @NonNull
  public final RadioGroup radioPitchLocation;

  @NonNull
  public final Button reliever;

  /**
   * The only TextView bound; this class writes no text to it.
   */
  @NonNull
  public final TextView scoreBoard;

  @NonNull
  public final Button strike;

  @NonNull
  public final Button subSwap;

  @NonNull
  public final Spinner switchHit;

  /**
   * Both ViewSwitchers are held as is; nothing here changes which child either one shows.
   */
  @NonNull
  public final ViewSwitcher viewOffDefSwitcher;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  @NonNull
  public final CheckBox voiceCmdCheckBox;

  @NonNull
  public final Button walk;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded. The 39 view
   * parameters are positional and many share a type, so the call in bind must list them in exactly
   * this order: swapping two Buttons would compile and silently mismatch fields.
   */
  private MainviewBinding(@NonNull ConstraintLayout rootView, @NonNull Button AIAdvice,
      @NonNull Button batterCall, @NonNull Button batterSwing, @NonNull Button batterTake,
      @NonNull Button breakOff, @NonNull Button breakOver, @NonNull CheckBox bunt,
      @NonNull CheckBox crowdCheckBox, @NonNull LinearLayout defenseView,
      @NonNull ImageView imageView2, @NonNull Spinner infieldDisposition, @NonNull Spinner lead1st,
      @NonNull Spinner lead2nd, @NonNull Spinner lead3rd, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout offenseView, @NonNull Spinner outfieldDisposition, @NonNull Button p1,
      @NonNull Button p2, @NonNull Button p3, @NonNull Button pitchAway,
      @NonNull Button pitchOut, @NonNull RadioGroup radioBatterOptionLocation,
      @NonNull RadioButton radioButtonLocationContact,
      @NonNull RadioButton radioButtonLocationGround,
      @NonNull RadioButton radioButtonLocationHigh, @NonNull RadioButton radioButtonLocationLow,
      @NonNull RadioButton radioButtonLocationMid, @NonNull RadioButton radioButtonLocationPower,
      @NonNull RadioGroup radioPitchLocation, @NonNull Button reliever,
      @NonNull TextView scoreBoard, @NonNull Button strike, @NonNull Button subSwap,
      @NonNull Spinner switchHit, @NonNull ViewSwitcher viewOffDefSwitcher,
      @NonNull ViewSwitcher viewSwitcher, @NonNull CheckBox voiceCmdCheckBox, @NonNull Button walk) {
    // Each parameter is stored unchanged into the field of the same name; the fields are final, so
    // a holder always refers to the same views.
    this.rootView = rootView;
    this.AIAdvice = AIAdvice;
    this.batterCall = batterCall;
    this.batterSwing = batterSwing;
    this.batterTake = batterTake;
    this.breakOff = breakOff;
    this.breakOver = breakOver;
    this.bunt = bunt;
    this.crowdCheckBox = crowdCheckBox;
    this.defenseView = defenseView;
    this.imageView2 = imageView2;
    this.infieldDisposition = infieldDisposition;
    this.lead1st = lead1st;
    this.lead2nd = lead2nd;
    this.lead3rd = lead3rd;
    this.linearLayout = linearLayout;
    this.offenseView = offenseView;
    this.outfieldDisposition = outfieldDisposition;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.pitchAway = pitchAway;
    this.pitchOut = pitchOut;
    this.radioBatterOptionLocation = radioBatterOptionLocation;
    this.radioButtonLocationContact = radioButtonLocationContact;
    this.radioButtonLocationGround = radioButtonLocationGround;
    this.radioButtonLocationHigh = radioButtonLocationHigh;
    this.radioButtonLocationLow = radioButtonLocationLow;
    this.radioButtonLocationMid = radioButtonLocationMid;
    this.radioButtonLocationPower = radioButtonLocationPower;
    this.radioPitchLocation = radioPitchLocation;
    this.reliever = reliever;
    this.scoreBoard = scoreBoard;
    this.strike = strike;
    this.subSwap = subSwap;
    this.switchHit = switchHit;
    this.viewOffDefSwitcher = viewOffDefSwitcher;
    this.viewSwitcher = viewSwitcher;
    this.voiceCmdCheckBox = voiceCmdCheckBox;
    this.walk = walk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root, not parent; parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.mainview, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every step writes id before its lookup, so breaking out leaves id naming the missing view.
    // The checks run in field order and stop at the first failure, so if both lead2nd and walk are
    // absent only lead2nd is reported.
    missingId: {
      id = R.id.AI_advice;
      // The generic lookup result is cast to Button on assignment, so a different widget class
      // under this id throws ClassCastException rather than leaving the block.
      Button AIAdvice = ViewBindings.findChildViewById(rootView, id);
      if (AIAdvice == null) {
        break missingId;
      }

      id = R.id.batterCall;
      Button batterCall = ViewBindings.findChildViewById(rootView, id);
      if (batterCall == null) {
        break missingId;
      }

      id = R.id.batterSwing;
      Button batterSwing = ViewBindings.findChildViewById(rootView, id);
      if (batterSwing == null) {
        break missingId;
      }

      id = R.id.batterTake;
      Button batterTake = ViewBindings.findChildViewById(rootView, id);
      if (batterTake == null) {
        break missingId;
      }

      id = R.id.break_off;
      Button breakOff = ViewBindings.findChildViewById(rootView, id);
      if (breakOff == null) {
        break missingId;
      }

      id = R.id.break_over;
      Button breakOver = ViewBindings.findChildViewById(rootView, id);
      if (breakOver == null) {
        break missingId;
      }

      id = R.id.bunt;
      CheckBox bunt = ViewBindings.findChildViewById(rootView, id);
      if (bunt == null) {
        break missingId;
      }

      id = R.id.crowdCheckBox;
      CheckBox crowdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (crowdCheckBox == null) {
        break missingId;
      }

      id = R.id.defenseView;
      // The search descends through every level below rootView, so a view nested inside another
      // container is still found; only rootView itself is excluded.
      LinearLayout defenseView = ViewBindings.findChildViewById(rootView, id);
      if (defenseView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.infieldDisposition;
      Spinner infieldDisposition = ViewBindings.findChildViewById(rootView, id);
      if (infieldDisposition == null) {
        break missingId;
      }

      id = R.id.lead1st;
      Spinner lead1st = ViewBindings.findChildViewById(rootView, id);
      if (lead1st == null) {
        break missingId;
      }

      id = R.id.lead2nd;
      Spinner lead2nd = ViewBindings.findChildViewById(rootView, id);
      if (lead2nd == null) {
        break missingId;
      }

      id = R.id.lead3rd;
      Spinner lead3rd = ViewBindings.findChildViewById(rootView, id);
      if (lead3rd == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.offenseView;
      LinearLayout offenseView = ViewBindings.findChildViewById(rootView, id);
      if (offenseView == null) {
        break missingId;
      }

      id = R.id.outfieldDisposition;
      Spinner outfieldDisposition = ViewBindings.findChildViewById(rootView, id);
      if (outfieldDisposition == null) {
        break missingId;
      }

      id = R.id.p1;
      Button p1 = ViewBindings.findChildViewById(rootView, id);
      if (p1 == null) {
        break missingId;
      }

      id = R.id.p2;
      Button p2 = ViewBindings.findChildViewById(rootView, id);
      if (p2 == null) {
        break missingId;
      }

      id = R.id.p3;
      Button p3 = ViewBindings.findChildViewById(rootView, id);
      if (p3 == null) {
        break missingId;
      }

      id = R.id.pitch_away;
      Button pitchAway = ViewBindings.findChildViewById(rootView, id);
      if (pitchAway == null) {
        break missingId;
      }

      id = R.id.pitch_out;
      Button pitchOut = ViewBindings.findChildViewById(rootView, id);
      if (pitchOut == null) {
        break missingId;
      }

      id = R.id.radioBatterOptionLocation;
      RadioGroup radioBatterOptionLocation = ViewBindings.findChildViewById(rootView, id);
      if (radioBatterOptionLocation == null) {
        break missingId;
      }

      id = R.id.radioButtonLocationContact;
      // Found anywhere below the root like any other view; the lookup does not search inside
      // either RadioGroup specifically.
      RadioButton radioButtonLocationContact = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLocationContact == null) {
        break missingId;
      }

      id = R.id.radioButtonLocationGround;
      RadioButton radioButtonLocationGround = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLocationGround == null) {
        break missingId;
      }

      id = R.id.radioButtonLocationHigh;
      RadioButton radioButtonLocationHigh = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLocationHigh == null) {
        break missingId;
      }

      id = R.id.radioButtonLocationLow;
      RadioButton radioButtonLocationLow = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLocationLow == null) {
        break missingId;
      }

      id = R.id.radioButtonLocationMid;
      RadioButton radioButtonLocationMid = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLocationMid == null) {
        break missingId;
      }

      id = R.id.radioButtonLocationPower;
      RadioButton radioButtonLocationPower = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLocationPower == null) {
        break missingId;
      }

      id = R.id.radioPitchLocation;
      // This group is looked up after all six RadioButtons, so a layout missing a button fails
      // before this group is checked.
      RadioGroup radioPitchLocation = ViewBindings.findChildViewById(rootView, id);
      if (radioPitchLocation == null) {
        break missingId;
      }

      id = R.id.reliever;
      Button reliever = ViewBindings.findChildViewById(rootView, id);
      if (reliever == null) {
        break missingId;
      }

      id = R.id.scoreBoard;
      TextView scoreBoard = ViewBindings.findChildViewById(rootView, id);
      if (scoreBoard == null) {
        break missingId;
      }

      id = R.id.strike;
      Button strike = ViewBindings.findChildViewById(rootView, id);
      if (strike == null) {
        break missingId;
      }

      id = R.id.subSwap;
      Button subSwap = ViewBindings.findChildViewById(rootView, id);
      if (subSwap == null) {
        break missingId;
      }

      id = R.id.switchHit;
      Spinner switchHit = ViewBindings.findChildViewById(rootView, id);
      if (switchHit == null) {
        break missingId;
      }

      id = R.id.viewOffDefSwitcher;
      // Visibility plays no part in these lookups, so a view hidden by a ViewSwitcher is still
      // found.
      ViewSwitcher viewOffDefSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewOffDefSwitcher == null) {
        break missingId;
      }

      id = R.id.viewSwitcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      id = R.id.voiceCmdCheckBox;
      CheckBox voiceCmdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (voiceCmdCheckBox == null) {
        break missingId;
      }

      id = R.id.walk;
      // walk is checked last, so getting past this check means all 39 views were found.
      Button walk = ViewBindings.findChildViewById(rootView, id);
      if (walk == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order one for one, with rootView cast to
      // ConstraintLayout. A root of any other class throws ClassCastException here, after all
      // lookups have already run.
      return new MainviewBinding((ConstraintLayout) rootView, AIAdvice, batterCall, batterSwing,
          batterTake, breakOff, breakOver, bunt, crowdCheckBox, defenseView, imageView2,
          infieldDisposition, lead1st, lead2nd, lead3rd, linearLayout, offenseView,
          outfieldDisposition, p1, p2, p3, pitchAway, pitchOut, radioBatterOptionLocation,
          radioButtonLocationContact, radioButtonLocationGround, radioButtonLocationHigh,
          radioButtonLocationLow, radioButtonLocationMid, radioButtonLocationPower,
          radioPitchLocation, reliever, scoreBoard, strike, subSwap, switchHit, viewOffDefSwitcher,
          viewSwitcher, voiceCmdCheckBox, walk);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/lead2nd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
