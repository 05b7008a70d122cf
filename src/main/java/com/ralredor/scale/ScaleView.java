/*
 * Plain View that runs DimenHelper.scaleView on itself the first time it is attached to a window.
 * Each constructor calls init, which sets up AppContext only in the layout editor preview.
 */
package com.ralredor.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleView extends View {


    private boolean mSelfScale = true;

    public ScaleView(Context context) {
        super(context);
        init(context,null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyle) {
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

        // Cleared before scaling, so each instance is scaled only once.
        if (mSelfScale) {
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }
    }

}
