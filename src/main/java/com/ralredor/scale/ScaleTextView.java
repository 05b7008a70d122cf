/*
 * TextView that scales its inflated text size and extra line spacing through DimenHelper at
 * construction, and scales the whole view once on first attach. Both setTextSize overloads route
 * through the scaled px overload, so every size set later is scaled as well, whichever overload is
 * called.
 */
package com.ralredor.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleTextView extends TextView {

    private boolean mSelfScale = true;

    public ScaleTextView(Context context) {
        super(context);
        init(context,null);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {

        if (isInEditMode()) {
            AppContext.init(context.getApplicationContext());
        }

        // getTextSize gives pixels and the override applies pixels, so only the DimenHelper
        // scaling changes the size.
        this.setTextSize(getTextSize());

        float spacingadd = getLineSpacingExtra();
        // The extra spacing is cut to an int before scaling, so 3.6 becomes 3.
        setLineSpacing(DimenHelper.getInstance().scaleSize((int) spacingadd), getLineSpacingMultiplier());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // One-shot guard, cleared first, so reattachment does not scale the view twice.
        if ( mSelfScale) {
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }

    }

    /**
     * Sets the text colour from a colour resource, a state list included.
     */
    public void setTextColorRes(int colorRes) {
        // Resolves the colour resource against the current theme, so theme-dependent and state
        // colours apply.
        setTextColor(getResources().getColorStateList(colorRes, getContext().getTheme()));
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        try {
            // Any unit is accepted, but the number is always scaled; if scaling throws, the size
            // is set unscaled.
            size = DimenHelper.getInstance().scaleTextSize(size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.setTextSize(unit, size);
    }

}
