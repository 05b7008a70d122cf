/*
 * EditText that scales its text size and extra line spacing through DimenHelper at construction,
 * sets an autofill mode on newer platforms, and scales the whole view once on first attach. Both
 * setTextSize overloads pass through DimenHelper, so any later size change is scaled as well.
 */
package com.ralredor.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleEditView extends EditText {

    private boolean mSelfScale = true;

    public ScaleEditView(Context context) {
        super(context);
        init(context,null);
        if (isInEditMode()) {
            AppContext.init(context.getApplicationContext());
        }
    }

    public ScaleEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ScaleEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {

        if (isInEditMode()) {
            AppContext.init(context.getApplicationContext());
        }

        // A failure to set the autofill mode is printed, and construction carries on.
        try{
            // Android 10 及以上
            if (Build.VERSION.SDK_INT > 28) {
                setImportantForAutofill(8);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The current pixel size goes through the overridden px path, so the inflated size is
        // scaled exactly once here.
        this.setTextSize(getTextSize());

        float spacingadd = getLineSpacingExtra();
        // The spacing is truncated to an int before scaling, so 2.9 px becomes 2.
        setLineSpacing(DimenHelper.getInstance().scaleSize((int) spacingadd), getLineSpacingMultiplier());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Scaling happens on the first attachment only, because the flag is cleared first.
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
            // The unit is kept, but the value is always scaled; on an exception the original value
            // is used.
            size = DimenHelper.getInstance().scaleTextSize(size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.setTextSize(unit, size);
    }
}
