/*
 * Shapeable image view whose shape comes from XML attributes. It is either fully circular or has
 * all corners rounded by a radius scaled through DimenHelper. It can optionally show a placeholder
 * drawable as its first image. Every constructor calls applyAttributes after the superclass
 * constructor, and stroke widths set later are also scaled.
 */
package com.zensatro.livestream.iptv.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zensatro.livestream.iptv.common.R;

import app.core.DimenHelper;
import app.core.ShapeHelper;

public class RoundImageView extends ScaleRoundImageView {

    public Drawable placeholder;

    public int cornerRadius;
    public boolean circular;

    public RoundImageView(Context context) {
        super(context);
        applyAttributes(null);
    }
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }
    /**
     * With null attrs, as from the code-only constructor, circular stays false and cornerRadius
     * stays 0, so the rounded-corner branch runs with radius 0.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            this.circular = a.getBoolean(R.styleable.RoundImageView_circular, false);
            this.placeholder = a.getDrawable(R.styleable.RoundImageView_image_placeholder);

            if (!this.circular) {
                // Defaults to 20 px when the attribute is absent; circular views skip this, so
                // their radius stays 0.
                this.cornerRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_image_radius, 20);
            }
            // Scaling is applied after reading, so the XML value is in unscaled pixels.
            this.cornerRadius = DimenHelper.getInstance().scale(this.cornerRadius);
            a.recycle();
        }

        if (null != placeholder) {
            setImageDrawable(placeholder);
        }

        if (this.circular) {
            this.setShapeAppearanceModel(ShapeHelper.getInstance().setAllCorners(ShapeHelper.CIRCLE).build());
        }
        else {
            this.setShapeAppearanceModel(ShapeHelper.getInstance().setAllCornerSizes(0, this.cornerRadius).build());
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // The width is cast to int before scaling, so a fractional value such as 2.7 is scaled as
        // 2.
        super.setStrokeWidth(DimenHelper.getInstance().scale((int) strokeWidth));

    }
}
