/*
 * Binds the preset manager layout: two buttons, two text fields, a seek bar and two labels, all of
 * them required. Either inflate overload builds the view tree and passes its root to bind, which
 * finds the seven children in a fixed order and returns them in one object, or throws naming the
 * first one missing. The fields are final, so one binding always refers to the same views for its
 * whole life.
 */
package com.garnodex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.garnodex.app.R;

/**
 * A view binding for a layout file.
 */
public final class DialogPresetManagerBinding implements ViewBinding {

    /**
     * Private and exposed only through getRoot(), which returns it typed as LinearLayout so
     * callers need no cast.
     */
    private final LinearLayout rootView;

    public final MaterialButton btnDialogApply;

    public final MaterialButton btnDialogCancel;

    public final TextInputEditText etOverlayUrl;

    public final TextInputEditText etPresetName;

    public final SeekBar sbOverlayVolume;

    public final TextView tvPresetTitle;

    public final TextView tvVolumeLabel;

    private DialogPresetManagerBinding(LinearLayout rootView, MaterialButton btnDialogApply,
            MaterialButton btnDialogCancel, TextInputEditText etOverlayUrl, TextInputEditText etPresetName,
            SeekBar sbOverlayVolume, TextView tvPresetTitle, TextView tvVolumeLabel) {

        this.rootView = rootView;
        this.btnDialogApply = btnDialogApply;
        this.btnDialogCancel = btnDialogCancel;
        this.etOverlayUrl = etOverlayUrl;
        this.etPresetName = etPresetName;
        this.sbOverlayVolume = sbOverlayVolume;
        this.tvPresetTitle = tvPresetTitle;
        this.tvVolumeLabel = tvVolumeLabel;
    }

    @Override
    public LinearLayout getRoot() {

        return rootView;
    }

    /**
     * With a null parent the inflater has no container to build layout params for, so the root's
     * own layout attributes are not applied until the view is added somewhere.
     */
    public static DialogPresetManagerBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches here, so the result is always the layout's root; when
     * attachToParent is true a null parent makes addView throw a NullPointerException.
     */
    public static DialogPresetManagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {

        View root = inflater.inflate(R.layout.dialog_preset_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static DialogPresetManagerBinding bind(View rootView) {

        int id;
        // The lookups run in field order and id is set before each one, so on the first null the
        // break leaves id pointing at that view; for example, if etOverlayUrl is absent, the two
        // buttons are found, the search stops there and etPresetName is never looked up.
        missingId: {

            id = R.id.btnDialogApply;
            MaterialButton btnDialogApply = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogApply == null) {
                break missingId;
            }

            id = R.id.btnDialogCancel;
            MaterialButton btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogCancel == null) {
                break missingId;
            }

            id = R.id.etOverlayUrl;
            TextInputEditText etOverlayUrl = ViewBindings.findChildViewById(rootView, id);
            if (etOverlayUrl == null) {
                break missingId;
            }

            id = R.id.etPresetName;
            TextInputEditText etPresetName = ViewBindings.findChildViewById(rootView, id);
            if (etPresetName == null) {
                break missingId;
            }

            id = R.id.sbOverlayVolume;
            SeekBar sbOverlayVolume = ViewBindings.findChildViewById(rootView, id);
            if (sbOverlayVolume == null) {
                break missingId;
            }

            id = R.id.tvPresetTitle;
            TextView tvPresetTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPresetTitle == null) {
                break missingId;
            }

            id = R.id.tvVolumeLabel;
            TextView tvVolumeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvVolumeLabel == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws a ClassCastException even
            // though all seven children were found.
            return new DialogPresetManagerBinding((LinearLayout) rootView, btnDialogApply, btnDialogCancel, etOverlayUrl,
                    etPresetName, sbOverlayVolume, tvPresetTitle, tvVolumeLabel);
        }
        // The resource name turns the numeric ID into a readable name, so the exception says which
        // of the seven views the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
