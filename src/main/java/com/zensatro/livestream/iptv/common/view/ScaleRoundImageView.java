/*
 * Shapeable image view that scales its stroke width through DimenHelper in every constructor. The
 * first time it is attached to a window it registers itself with DimenHelper. pendingRegistration
 * keeps that registration to once per instance, even if the view is detached and attached again.
 */
package com.zensatro.livestream.iptv.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

import app.core.DimenHelper;

public class ScaleRoundImageView extends ShapeableImageView {

    public boolean pendingRegistration = true;

    public ScaleRoundImageView(Context context) {
        super(context);
        initStroke(context, null);
    }

    public void initStroke(Context context, AttributeSet attrs) {
        // The cast drops any fraction before scaling, so a 1.5 px stroke is scaled as 1.
        this.setStrokeWidth(DimenHelper.getInstance().scale((int) this.getStrokeWidth()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Cleared before registering, so later attachments skip this block.
        if (this.pendingRegistration) {
            this.pendingRegistration = false;
            DimenHelper.getInstance().register(this);
        }
    }

    public ScaleRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStroke(context, attrs);
    }
    public ScaleRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStroke(context, attrs);
    }
}
