/*
 * ConstraintLayout that scales itself through DimenHelper the first time it is attached to a
 * window. Every constructor ends in the three-argument one, which sets up AppContext only in the
 * layout editor preview.
 */
package com.ralredor.scale;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleConstraintLayout extends ConstraintLayout {

    private boolean mSelfScale = true;

    public ScaleConstraintLayout(Context context) {
        this(context, null);
    }

    public ScaleConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            AppContext.init(context.getApplicationContext());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One-shot flag, cleared before scaling, so later reattachments leave the already scaled
        // layout alone.
        if (mSelfScale) {
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }
    }

}
