/*
 * Binds the floating HUD layout: seven image buttons, an image view used as a drag handle, and the
 * container that holds them. Either inflate overload builds the view tree and passes its root to
 * bind, which finds the eight children in a fixed order and returns one object holding them all,
 * or throws naming the first view missing. The container is not a separate child: hudContainer and
 * getRoot() return the same root LinearLayout.
 */
package com.garnodex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnodex.app.R;

/**
 * A view binding for a layout file.
 */
public final class ViewFloatingHudBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageButton btnCameraFlip;

    /**
     * Typed as ImageView, unlike the other controls; bind assigns the found view to this type, so
     * a view of an unrelated class under that ID throws a ClassCastException.
     */
    public final ImageView btnDragHandle;

    public final ImageButton btnOverlayToggle;

    public final ImageButton btnPauseBRB;

    public final ImageButton btnPresets;

    public final ImageButton btnRefreshOverlay;

    public final ImageButton btnTouchLock;

    public final ImageButton btnVolume;

    /**
     * Same object as rootView, filled from the root itself in bind rather than by a lookup.
     */
    public final LinearLayout hudContainer;

    private ViewFloatingHudBinding(LinearLayout rootView, ImageButton btnCameraFlip, ImageView btnDragHandle,
            ImageButton btnOverlayToggle, ImageButton btnPauseBRB, ImageButton btnPresets,
            ImageButton btnRefreshOverlay, ImageButton btnTouchLock, ImageButton btnVolume,
            LinearLayout hudContainer) {

        this.rootView = rootView;
        this.btnCameraFlip = btnCameraFlip;
        this.btnDragHandle = btnDragHandle;
        this.btnOverlayToggle = btnOverlayToggle;
        this.btnPauseBRB = btnPauseBRB;
        this.btnPresets = btnPresets;
        this.btnRefreshOverlay = btnRefreshOverlay;
        this.btnTouchLock = btnTouchLock;
        this.btnVolume = btnVolume;
        this.hudContainer = hudContainer;
    }

    @Override
    public LinearLayout getRoot() {

        return rootView;
    }

    /**
     * With a null parent the inflater builds no layout params for the root, so its layout
     * attributes take effect only once a caller adds it to a container.
     */
    public static ViewFloatingHudBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches here, so bind always receives the HUD's own root; attachToParent
     * true with a null parent throws a NullPointerException at addView.
     */
    public static ViewFloatingHudBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {

        View root = inflater.inflate(R.layout.view_floating_hud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ViewFloatingHudBinding bind(View rootView) {

        int id;
        // Each step stores its ID in id before the search, so a break out of this block leaves id
        // at the first missing view; for example, if btnPresets is absent, the four lookups before
        // it succeed and the last three never run.
        missingId: {

            id = R.id.btnCameraFlip;
            ImageButton btnCameraFlip = ViewBindings.findChildViewById(rootView, id);
            if (btnCameraFlip == null) {
                break missingId;
            }

            id = R.id.btnDragHandle;
            ImageView btnDragHandle = ViewBindings.findChildViewById(rootView, id);
            if (btnDragHandle == null) {
                break missingId;
            }

            id = R.id.btnOverlayToggle;
            ImageButton btnOverlayToggle = ViewBindings.findChildViewById(rootView, id);
            if (btnOverlayToggle == null) {
                break missingId;
            }

            id = R.id.btnPauseBRB;
            ImageButton btnPauseBRB = ViewBindings.findChildViewById(rootView, id);
            if (btnPauseBRB == null) {
                break missingId;
            }

            id = R.id.btnPresets;
            ImageButton btnPresets = ViewBindings.findChildViewById(rootView, id);
            if (btnPresets == null) {
                break missingId;
            }

            id = R.id.btnRefreshOverlay;
            ImageButton btnRefreshOverlay = ViewBindings.findChildViewById(rootView, id);
            if (btnRefreshOverlay == null) {
                break missingId;
            }

            id = R.id.btnTouchLock;
            ImageButton btnTouchLock = ViewBindings.findChildViewById(rootView, id);
            if (btnTouchLock == null) {
                break missingId;
            }

            id = R.id.btnVolume;
            ImageButton btnVolume = ViewBindings.findChildViewById(rootView, id);
            if (btnVolume == null) {
                break missingId;
            }

            // Because the container is the root, rootView must be a LinearLayout, or this cast
            // throws a ClassCastException after all eight lookups have succeeded.
            LinearLayout hudContainer = (LinearLayout) rootView;

            return new ViewFloatingHudBinding((LinearLayout) rootView, btnCameraFlip, btnDragHandle,
                    btnOverlayToggle, btnPauseBRB, btnPresets, btnRefreshOverlay, btnTouchLock, btnVolume,
                    hudContainer);
        }
        // Reached only through a break, so id always holds a real ID from this layout, and its
        // resource name tells which HUD control is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
