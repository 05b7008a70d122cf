/*
 * Extends the Leanback horizontal grid so that left and right D-pad presses the grid does not
 * consume get a second focus search inside its own subtree. dispatchKeyEvent lets the superclass
 * try first and passes unconsumed left/right events to handleArrowKey. handleArrowKey keeps only
 * key-down events and maps the key to a focus direction for moveFocus. moveFocus asks FocusFinder
 * for a candidate from the focused descendant and updates edgeAttempts when none is found at an
 * edge; it never requests focus and always returns false, so these events stay unconsumed.
 */
package com.zensatro.livestream.iptv.common.rv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.Logger;
import app.core.ViewPositionListener;

public class UtvHorizontalGridView extends HorizontalGridView {
    public ViewPositionListener boardListener;
    public ViewPager viewPager;
    /**
     * Counts edge hits in moveFocus: it alternates between 0 and 1 on right-edge hits, and on
     * left-edge hits when no boardListener is set; a left-edge hit with a boardListener resets it
     * to 0.
     */
    public int edgeAttempts = 0;
    /**
     * Index of the focused direct child among attached children, or -1 when no child has focus;
     * refreshed on each call to getChildDrawingOrder.
     */
    public int focusIndex = 0;
    public boolean focusWrapEnabled = true;
    public UtvHorizontalGridView(Context context) {
        this(context, null);
    }

    public UtvHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UtvHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without this the framework does not call getChildDrawingOrder, which is where focusIndex
        // is refreshed.
        setChildrenDrawingOrderEnabled(true);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
        {
            // Short-circuit order matters: handleArrowKey only runs when the grid itself did not
            // consume the key, such as at the first or last item.
            return super.dispatchKeyEvent(event) || handleArrowKey(event);
        }
        else
        {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }


    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        Logger.debug("UtvHorizontalGridView:" + "layoutManager:" + layoutManager.toString());
        if (layoutManager != null) {
            // getFocusedChild returns the direct child holding or containing focus, so focusIndex
            // is a child index, not an adapter position.
            focusIndex = indexOfChild(getFocusedChild());
            Logger.debug("UtvHorizontalGridView:" + "focusIndex:" + focusIndex);
        }
        // The drawing order itself is left entirely to the superclass.
        return super.getChildDrawingOrder(childCount, i);
    }

    public void setBoardListener(ViewPositionListener boardListener) {
        this.boardListener = boardListener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public boolean moveFocus(int direction) {
        View currentFocus = findFocus();
        // When the grid itself holds focus there is no descendant to start from, so a null start
        // lets FocusFinder pick its own first candidate.
        if (currentFocus == this) {
            currentFocus = null;
        } else if (currentFocus != null) {
            // 判断当前焦点视图是否位于本视图之内，不在则不作为查找起点
            boolean isChild = false;
            ViewParent parent = currentFocus.getParent();
            // Walks ancestors until it reaches this grid or the top of the view hierarchy, where
            // the parent is no longer a ViewGroup.
            while (parent instanceof ViewGroup) {
                if (parent == this) {
                    isChild = true;
                    break;
                }
                parent = parent.getParent();
            }
            if (!isChild) {
                parent = currentFocus.getParent();
                while (parent instanceof ViewGroup) {
                    parent = parent.getParent();
                }
                // A focused view outside this grid cannot be a starting point for a search inside
                // it.
                currentFocus = null;
            }
        }

        // 使用FocusFinder在本视图的子树中查找候选焦点
        FocusFinder focusFinder = FocusFinder.getInstance();
        // The search root is this grid, so only its descendants can be returned.
        View nextFocus = focusFinder.findNextFocus(this, currentFocus, direction);

        // 处理焦点移动到最外边界的情况（遍历完子树后无下一个焦点，或下一个焦点相同）
        if (nextFocus == null || nextFocus == currentFocus) {
            if ((direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) ) {
                if (direction == View.FOCUS_LEFT && boardListener !=null)
                {
                    edgeAttempts = 0;
                }
                else
                {
                    // Example: first right-edge press sets it to 1, the second resets it to 0, the
                    // third sets it to 1 again.
                    if (edgeAttempts == 0) {
                        edgeAttempts++;
                    }
                    else
                    {
                        edgeAttempts = 0;
                    }
                }

            }
        }

        // The search result is never used to move focus, so dispatchKeyEvent still returns false
        // for these arrow keys.
        return false;
    }

    /**
     * 处理左右方向键按下事件，在当前视图的子视图树中查找下一个焦点
     * @param event 按键事件
     * @return 是否消费该事件
     */
    public boolean handleArrowKey(KeyEvent event) {
        // Ignoring key-up means each press reaches moveFocus only once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return moveFocus(View.FOCUS_LEFT);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveFocus(View.FOCUS_RIGHT);
            default:
                return false;
        }
    }


}
