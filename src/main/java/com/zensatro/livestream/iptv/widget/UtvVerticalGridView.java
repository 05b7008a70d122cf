package com.zensatro.livestream.iptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

import app.core.GridChildSelectedListener;

/**
 * The vertical grid of a page. Back below the first row goes back to the top (and tells the
 * back-top listener) instead of leaving the page.
 */
public class UtvVerticalGridView extends VerticalGridView {
    private Runnable backTopListener;

    public UtvVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChildSelectedListener(GridChildSelectedListener listener) {
        addOnChildViewHolderSelectedListener(listener);
    }

    public void setOnBackTopListener(Runnable listener) {
        backTopListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getSelectedPosition() > 0) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                setSelectedPosition(0);
                if (backTopListener != null) backTopListener.run();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
