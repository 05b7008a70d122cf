/*
 * ViewPager that scales itself once through DimenHelper on its first attachment. Its one-argument
 * constructor passes null attributes to the two-argument one, which sets up AppContext only in the
 * layout editor preview.
 */
package com.ralredor.scale;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleViewPager extends ViewPager {

    private boolean mSelfScale = true;

    public ScaleViewPager(Context context) {
        this(context, null);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            AppContext.init(context.getApplicationContext());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One-shot guard against scaling again after a detach and reattach.
        if (mSelfScale) {
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }
    }

}
