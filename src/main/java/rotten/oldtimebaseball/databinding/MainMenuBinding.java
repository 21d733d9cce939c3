/*
 * Gives typed access to the main menu layout: thirteen required views (seven buttons, two text
 * views, two check boxes, a spinner and an image view) held as public final fields under a
 * ConstraintLayout root. Callers either inflate R.layout.main_menu with an inflate method or hand
 * an already inflated tree to bind. Both paths end in bind, the only caller of the private
 * constructor. After that, reading a field is a plain field access with no further lookup.
 */
package rotten.oldtimebaseball.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rotten.oldtimebaseball.R;

public final class MainMenuBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button About;

  @NonNull
  public final Button ListenGame;

  @NonNull
  public final Button PlayGame;

  @NonNull
  public final Button PlaySeasonGame;

  @NonNull
  public final Button Standings;

  @NonNull
  public final Button ViewTeams;

  @NonNull
  public final TextView adCapLabel;

  @NonNull
  public final Spinner aiCapability;

  @NonNull
  public final TextView backgroundCaption;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button cancelGameButton;

  @NonNull
  public final CheckBox radioAdBox;

  @NonNull
  public final CheckBox transcriptBox;

  /**
   * Private, so an instance exists only after bind has found every view; the references are stored
   * as given, with no further checks.
   */
  private MainMenuBinding(@NonNull ConstraintLayout rootView, @NonNull Button About,
      @NonNull Button ListenGame, @NonNull Button PlayGame, @NonNull Button PlaySeasonGame,
      @NonNull Button Standings, @NonNull Button ViewTeams, @NonNull TextView adCapLabel,
      @NonNull Spinner aiCapability, @NonNull TextView backgroundCaption,
      @NonNull ImageView backgroundImage, @NonNull Button cancelGameButton,
      @NonNull CheckBox radioAdBox, @NonNull CheckBox transcriptBox) {
    this.rootView = rootView;
    this.About = About;
    this.ListenGame = ListenGame;
    this.PlayGame = PlayGame;
    this.PlaySeasonGame = PlaySeasonGame;
    this.Standings = Standings;
    this.ViewTeams = ViewTeams;
    this.adCapLabel = adCapLabel;
    this.aiCapability = aiCapability;
    this.backgroundCaption = backgroundCaption;
    this.backgroundImage = backgroundImage;
    this.cancelGameButton = cancelGameButton;
    this.radioAdBox = radioAdBox;
    this.transcriptBox = transcriptBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. Attaching happens by hand below when asked, and in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup so that a break leaves id naming the missing view.
    // For example, with About present but ListenGame absent, the block exits at the second check
    // with id equal to R.id.ListenGame, and later views are never searched.
    missingId: {
      id = R.id.About;
      // The lookup's generic result is cast to the declared type on assignment, so a view of
      // another class under this id throws ClassCastException instead of breaking out.
      Button About = ViewBindings.findChildViewById(rootView, id);
      if (About == null) {
        break missingId;
      }

      id = R.id.ListenGame;
      Button ListenGame = ViewBindings.findChildViewById(rootView, id);
      if (ListenGame == null) {
        break missingId;
      }

      id = R.id.PlayGame;
      Button PlayGame = ViewBindings.findChildViewById(rootView, id);
      if (PlayGame == null) {
        break missingId;
      }

      id = R.id.PlaySeasonGame;
      Button PlaySeasonGame = ViewBindings.findChildViewById(rootView, id);
      if (PlaySeasonGame == null) {
        break missingId;
      }

      id = R.id.Standings;
      Button Standings = ViewBindings.findChildViewById(rootView, id);
      if (Standings == null) {
        break missingId;
      }

      id = R.id.ViewTeams;
      Button ViewTeams = ViewBindings.findChildViewById(rootView, id);
      if (ViewTeams == null) {
        break missingId;
      }

      id = R.id.adCapLabel;
      TextView adCapLabel = ViewBindings.findChildViewById(rootView, id);
      if (adCapLabel == null) {
        break missingId;
      }

      id = R.id.aiCapability;
      Spinner aiCapability = ViewBindings.findChildViewById(rootView, id);
      if (aiCapability == null) {
        break missingId;
      }

      id = R.id.backgroundCaption;
      TextView backgroundCaption = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCaption == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cancelGameButton;
      Button cancelGameButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelGameButton == null) {
        break missingId;
      }

      id = R.id.radioAdBox;
      CheckBox radioAdBox = ViewBindings.findChildViewById(rootView, id);
      if (radioAdBox == null) {
        break missingId;
      }

      id = R.id.transcriptBox;
      CheckBox transcriptBox = ViewBindings.findChildViewById(rootView, id);
      if (transcriptBox == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The arguments must follow the
      // constructor's parameter order; several share the Button type, so a swap would still
      // compile.
      return new MainMenuBinding((ConstraintLayout) rootView, About, ListenGame, PlayGame,
          PlaySeasonGame, Standings, ViewTeams, adCapLabel, aiCapability, backgroundCaption,
          backgroundImage, cancelGameButton, radioAdBox, transcriptBox);
    }
    // getResourceName yields the full package:type/entry form, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
