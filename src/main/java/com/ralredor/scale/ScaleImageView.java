/*
 * Image view that scales itself once through DimenHelper when first attached. The shorter
 * constructors chain to the three-argument one, passing a null attribute set and a zero default
 * style.
 */
package com.ralredor.scale;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppContext;
import app.core.DimenHelper;

public class ScaleImageView extends AppCompatImageView{

    private boolean mSelfScale = true;

    public ScaleImageView(Context context) {
        this(context,null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            AppContext.init(context.getApplicationContext());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guard so that repeated attach cycles scale the view only the first time.
        if (mSelfScale) {
            mSelfScale = false;
            DimenHelper.getInstance().scaleView(this);
        }
    }

}
