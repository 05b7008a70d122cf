/*
 * Horizontal grid that reports D-pad navigation to a ViewPositionListener. Left on the first real
 * item and right on the last real item go to the listener and are consumed. Up and down go to the
 * listener and also to the superclass. All other keys go straight to the superclass. First and
 * last skip a non-focusable spacer at either end, judged from the view holder attached at that
 * position.
 */
package com.zensatro.livestream.iptv.common.rv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.OnChildSelectedListener;
import app.core.ViewPositionListener;

public class UtvHorizontalGridView1 extends HorizontalGridView {
    public ViewPositionListener boardListener;
    public int lastPosition = 0;
    public int itemCount = 0;
    public UtvHorizontalGridView1(Context context) {
        this(context, null);
    }

    public UtvHorizontalGridView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UtvHorizontalGridView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setChildrenDrawingOrderEnabled(true);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (boardListener!=null && event.getAction() == KeyEvent.ACTION_DOWN
        && event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_LEFT && isFirstSelected() )
        {
            // Returning true keeps the grid from also handling the key, so focus stays on the edge
            // item.
            boardListener.onItemClick(View.FOCUS_LEFT,this);
            return true;
        }
        else if (boardListener!=null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_RIGHT && isLastSelected() )
        {
            boardListener.onItemClick(View.FOCUS_RIGHT,this);
            return true;
        }
        else if (boardListener!=null && event.getAction() == KeyEvent.ACTION_DOWN
         && event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_DOWN )
        {
            // Not consumed: control falls through to the superclass so the grid still handles the
            // vertical move.
            boardListener.onItemClick(View.FOCUS_DOWN,this);
        }
        else if (boardListener!=null && event.getAction() == KeyEvent.ACTION_DOWN
         && event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_UP )
        {
            boardListener.onItemClick(View.FOCUS_UP,this);
        }
        // Also reached for key-up events and for every key when boardListener is null.
        return super.dispatchKeyEvent(event);
    }

    public void setBoardListener(ViewPositionListener boardListener) {
        this.boardListener = boardListener;
    }

    public void addOnChildSelectedListener(OnChildSelectedListener listener) {
        // The listener is converted by OnChildSelectedListener.toGridListener and registered as a
        // child view-holder selection listener.
        addOnChildViewHolderSelectedListener(OnChildSelectedListener.toGridListener(listener));
    }

    /**
     * Whether the first item is a spacer (a view that can't take focus) rather than an entry.
     */
    public boolean hasLeadingSpacer() {
        return isSpacer(0);
    }

    /**
     * Whether the last item is a spacer (a view that can't take focus) rather than an entry.
     */
    public boolean hasTrailingSpacer() {
        return getAdapter() != null && isSpacer(getAdapter().getItemCount() - 1);
    }

    private boolean isSpacer(int position) {
        // Only attached holders are found; if that position is not laid out, the holder is null
        // and the item does not count as a spacer.
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder != null && !holder.itemView.isFocusable();
    }

    public boolean isFirstSelected()
    {
        int current = this.getSelectedPosition();

        // When hasLeadingSpacer() holds, position 1 counts as first instead of 0.
        if(hasLeadingSpacer())
        {
            // Example: with a spacer at 0, pressing left while position 1 is selected reports
            // FOCUS_LEFT.
            return current == 1;
        }

        return current == 0;
    }

    public boolean isLastSelected()
    {
        // Without an adapter there are no items, so nothing counts as last.
        if(getAdapter() == null) {
            return false;
        }

        int current = this.getSelectedPosition();

        // With 10 items the last is position 9, or 8 when hasTrailingSpacer() holds.
        if(hasTrailingSpacer())
        {
            return current == getAdapter().getItemCount() - 2;
        }

        return current == getAdapter().getItemCount() - 1;
    }
}
