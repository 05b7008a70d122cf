/*
 * FrameLayout that applies DimenHelper.scaleView to itself once, on its first attachment to a
 * window. Construction only sets up AppContext when running in the layout editor preview.
 */
package com.ralredor.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleFrameLayout extends FrameLayout {

    private boolean mSelfScale = true;

    public ScaleFrameLayout(Context context) {
        super(context);
        init(context,null);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // Clearing the flag before scaling means a detached and reattached layout is never scaled
        // again.
        if( mSelfScale){
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }
    }

}
