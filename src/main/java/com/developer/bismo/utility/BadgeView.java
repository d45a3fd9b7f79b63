/*
 * Styles itself in the constructor as white 10sp text on a rounded GradientDrawable and starts
 * GONE. When the target has a ViewGroup parent, the target is swapped for a FrameLayout holding
 * both the target and the badge. After that, callers only recolour the badge and call show() or
 * hide().
 */
package com.developer.bismo.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge pinned to the top right corner of a target view. The target is wrapped in a
 * FrameLayout in its own place so that the badge can sit over it. Hidden until show().
 */
public class BadgeView extends TextView {
    /**
     * Kept as a field so that setBadgeBackgroundColor recolours the same drawable that
     * setBackground installs.
     */
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Sizes are in dp: at density 2 the side padding is 8 px and the corner radius is 16 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBadgeBackgroundColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);
        // Without a ViewGroup parent nothing is wrapped and the badge is attached nowhere, so the
        // caller has to add it to a layout.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            // The frame goes in at the target's old index with the target's old LayoutParams, so
            // it takes the target's place and size among its siblings.
            parent.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show(Animation animation) {
        setVisibility(View.VISIBLE);
        if (animation != null) {
            startAnimation(animation);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
