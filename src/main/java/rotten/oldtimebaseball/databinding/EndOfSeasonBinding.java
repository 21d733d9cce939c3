/*
 * Gives typed access to the end_of_season layout, whose ConstraintLayout root must contain a
 * headline text view, a nested ConstraintLayout and an image view. Both inflate methods pass the
 * inflated root to bind. bind checks the three views in declaration order and either returns a
 * holder with all of them or throws, naming the first one it could not find.
 */
package rotten.oldtimebaseball.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rotten.oldtimebaseball.R;

public final class EndOfSeasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Headline;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final ImageView newsPaper;

  private EndOfSeasonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Headline,
      @NonNull ConstraintLayout frameLayout, @NonNull ImageView newsPaper) {
    this.rootView = rootView;
    this.Headline = Headline;
    this.frameLayout = frameLayout;
    this.newsPaper = newsPaper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndOfSeasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EndOfSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets parent supply the root's layout params but
    // returns the layout's own root, which is attached below only when asked.
    View root = inflater.inflate(R.layout.end_of_season, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndOfSeasonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Headline;
      TextView Headline = ViewBindings.findChildViewById(rootView, id);
      if (Headline == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      // The search covers only views below rootView, so the root itself never matches this id even
      // though it is also a ConstraintLayout.
      ConstraintLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.newsPaper;
      ImageView newsPaper = ViewBindings.findChildViewById(rootView, id);
      if (newsPaper == null) {
        break missingId;
      }

      return new EndOfSeasonBinding((ConstraintLayout) rootView, Headline, frameLayout, newsPaper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
