/*
 * Wraps the other_options layout, keeping its root ConstraintLayout and three buttons so callers
 * reach them as fields instead of by id lookups. Both inflate overloads end in bind, which finds
 * each button under the root and builds the instance through the private constructor. A missing
 * button stops construction with a NullPointerException naming its resource.
 */
package rotten.oldtimebaseball.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rotten.oldtimebaseball.R;

public final class OtherOptionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button ExportData;

    @NonNull
    public final Button ImportData;

    @NonNull
    public final Button TestUpload;

    private OtherOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull Button ExportData,
            @NonNull Button ImportData, @NonNull Button TestUpload) {
        this.rootView = rootView;
        this.ExportData = ExportData;
        this.ImportData = ImportData;
        this.TestUpload = TestUpload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OtherOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtherOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build fitting layout params. Attaching is
        // always left to the next step, so attachToParent true needs a non-null parent or addView
        // fails.
        View root = inflater.inflate(R.layout.other_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OtherOptionsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ExportData;
            Button ExportData = ViewBindings.findChildViewById(rootView, id);
            if (ExportData == null) {
                break missingId;
            }

            id = R.id.ImportData;
            Button ImportData = ViewBindings.findChildViewById(rootView, id);
            if (ImportData == null) {
                break missingId;
            }

            id = R.id.TestUpload;
            Button TestUpload = ViewBindings.findChildViewById(rootView, id);
            if (TestUpload == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new OtherOptionsBinding((ConstraintLayout) rootView, ExportData, ImportData,
                    TestUpload);
        }
        // This is reached only by a break, so id still holds the first lookup that came back null,
        // e.g. R.id.ImportData when ExportData was found but ImportData was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
