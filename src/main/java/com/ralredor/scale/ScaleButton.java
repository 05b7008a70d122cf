/*
 * Button that runs its text size and extra line spacing through DimenHelper scaling at
 * construction, and scales the whole view once through DimenHelper when first attached. Every
 * later setTextSize call is scaled too, because both overloads route through the px overload.
 */
package com.ralredor.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleButton extends Button {

    private boolean mSelfScale = true;

    public ScaleButton(Context context) {
        super(context);
        init(context,null);
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {

        if (isInEditMode()) {
            AppContext.init(context.getApplicationContext());
        }
        // getTextSize returns pixels, and the overridden setTextSize(float) applies them in px, so
        // the inflated size is scaled once without a unit change.
        this.setTextSize(getTextSize());
        float spacingadd = getLineSpacingExtra();
        // The extra spacing is truncated to an int before scaling, so 4.7 becomes 4; the
        // multiplier is kept as it is.
        setLineSpacing(DimenHelper.getInstance().scaleSize((int) spacingadd), getLineSpacingMultiplier());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before scaling, so detaching and reattaching never scales the view
        // twice.
        if (mSelfScale) {
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        try {
            // The size is scaled whatever the unit is; if scaling throws, the unscaled size is
            // applied.
            size = DimenHelper.getInstance().scaleTextSize(size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}
