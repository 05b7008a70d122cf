package com.ralredor.scale;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleSeekBar extends SeekBar {

    private boolean mSelfScale = true;

    public ScaleSeekBar(Context context) {
        this(context, null);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    /**
     * Both shorter constructors chain here with the platform seek bar style, so the preview setup always runs.
     */
    public ScaleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            AppContext.init(context.getApplicationContext());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This view is scaled on its first attach only.
        if (mSelfScale) {
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }
    }

    /** Colours the played part of the bar. */
    public void setProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
