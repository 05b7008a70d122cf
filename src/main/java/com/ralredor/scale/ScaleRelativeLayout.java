/*
 * RelativeLayout that applies DimenHelper.scaleView to itself on its first attachment to a window
 * and never again. Each constructor calls init, which sets up AppContext only in the layout editor
 * preview.
 */
package com.ralredor.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleRelativeLayout extends RelativeLayout {


    private boolean mSelfScale = true;

    public ScaleRelativeLayout(Context context) {
        super(context);
        init(context,null);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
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

        // The flag is cleared before scaling, so a later reattach keeps the size from the first
        // scaling.
        if ( mSelfScale) {
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }
    }

}
