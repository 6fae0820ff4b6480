/*
 * Inflates or wraps the main screen layout and hands back typed references to its HUD, its two web
 * views and its root frame. Both inflate overloads end in bind, which looks up each required child
 * in a fixed order and either returns one object holding them all or throws, naming the first view
 * it could not find. The root frame is reachable twice, as getRoot() and as rootContainer, and
 * both are the same object.
 */
package com.garnodex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnodex.app.R;
import com.garnodex.app.hud.FloatingHudView;
import com.garnodex.app.webview.PrimaryStreamWebView;
import com.garnodex.app.webview.SecondaryOverlayWebView;

/**
 * A view binding for a layout file.
 */
public final class ActivityMainBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final FloatingHudView floatingHud;

    public final PrimaryStreamWebView primaryWebView;

    public final FrameLayout rootContainer;

    public final SecondaryOverlayWebView secondaryOverlayWebView;

    private ActivityMainBinding(FrameLayout rootView, FloatingHudView floatingHud, PrimaryStreamWebView primaryWebView,
            FrameLayout rootContainer, SecondaryOverlayWebView secondaryOverlayWebView) {

        this.rootView = rootView;
        this.floatingHud = floatingHud;
        this.primaryWebView = primaryWebView;
        this.rootContainer = rootContainer;
        this.secondaryOverlayWebView = secondaryOverlayWebView;
    }

    @Override
    public FrameLayout getRoot() {

        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach false so that bind receives the layout's own root
     * instead of the parent; when attachToParent is true the parent must be non-null, or addView
     * throws a NullPointerException.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {

        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {

        int id;
        // Each lookup writes its ID into id before searching, so a break out of this labeled block
        // leaves id naming the first absent view, and the lookups after it never run.
        missingId: {

            id = R.id.floatingHud;
            FloatingHudView floatingHud = ViewBindings.findChildViewById(rootView, id);
            if (floatingHud == null) {
                break missingId;
            }

            id = R.id.primaryWebView;
            PrimaryStreamWebView primaryWebView = ViewBindings.findChildViewById(rootView, id);
            if (primaryWebView == null) {
                break missingId;
            }

            // The container is the root itself, not a child, so rootView must be a FrameLayout or
            // this cast throws a ClassCastException.
            FrameLayout rootContainer = (FrameLayout) rootView;

            id = R.id.secondaryOverlayWebView;
            SecondaryOverlayWebView secondaryOverlayWebView = ViewBindings.findChildViewById(rootView, id);
            if (secondaryOverlayWebView == null) {
                break missingId;
            }

            return new ActivityMainBinding((FrameLayout) rootView, floatingHud, primaryWebView, rootContainer,
                    secondaryOverlayWebView);
        }
        // Reached only through a break; for example, with primaryWebView absent, id still holds
        // R.id.primaryWebView and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
