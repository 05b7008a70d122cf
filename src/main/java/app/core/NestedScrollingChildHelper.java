/*
 * Tracks a view's nested-scrolling parents, one for touch (type 0) and one for non-touch (type 1),
 * and forwards pre-scroll, scroll and fling events to them through ViewParentCompat.
 * startNestedScroll walks up the parent chain, stores the first parent that accepts, and tells it
 * so. The dispatch methods then report to that stored parent, and stopNestedScroll clears it.
 * Events are sent only while nested scrolling is enabled and a parent is stored for the type.
 * Overloads without a type use type 0.
 */
package app.core;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;
import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {
    public boolean mIsNestedScrollingEnabled;
    public ViewParent mNestedScrollingParentNonTouch;
    public ViewParent mNestedScrollingParentTouch;
    /**
     * Shared two-element buffer used when a caller passes no consumed array. It is reused on every
     * call, so its values last only until the next dispatch.
     */
    public int[] mTempNestedScrollConsumed;
    public final View mView;

    public NestedScrollingChildHelper(View view) {
        this.mView = view;
    }

    /**
     * If scrolling is enabled, any current nested scroll is stopped through ViewCompat on the view
     * before the flag changes, even when enabled is unchanged.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (this.mIsNestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(this.mView);
        }
        this.mIsNestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return this.mIsNestedScrollingEnabled;
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(0);
    }

    public boolean hasNestedScrollingParent(int type) {
        return getNestedScrollingParentForType(type) != null;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, 0);
    }

    /**
     * A parent already stored for the type gives true without a new search. During the walk, view
     * is the child of parent on the path down to mView, and it moves up only when parent is a
     * View. Example: mView in a FrameLayout in a CoordinatorLayout; if the FrameLayout declines,
     * the CoordinatorLayout is asked with the FrameLayout as child and mView as target.
     */
    public boolean startNestedScroll(int axes, int type) {
        if (hasNestedScrollingParent(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent parent = this.mView.getParent();
            View view = this.mView;
            while (parent != null) {
                if (ViewParentCompat.onStartNestedScroll(parent, view, this.mView, axes, type)) {
                    setNestedScrollingParentForType(type, parent);
                    ViewParentCompat.onNestedScrollAccepted(parent, view, this.mView, axes, type);
                    return true;
                }
                if (parent instanceof View) {
                    view = (View) parent;
                }
                parent = parent.getParent();
            }
            return false;
        }
        return false;
    }

    public void stopNestedScroll() {
        stopNestedScroll(0);
    }

    /**
     * Clearing the stored parent makes the next startNestedScroll search the chain again.
     */
    public void stopNestedScroll(int type) {
        ViewParent nestedScrollingParentForType = getNestedScrollingParentForType(type);
        if (nestedScrollingParentForType != null) {
            ViewParentCompat.onStopNestedScroll(nestedScrollingParentForType, this.mView, type);
            setNestedScrollingParentForType(type, null);
        }
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    /**
     * consumed is zeroed before the parent fills it, and the result is true when any part was
     * consumed. offsetInWindow gets how far mView moved in the window while the parent handled the
     * event: for example, y 300 before and 280 after gives -20. Zero deltas skip the parent and
     * only zero the offset.
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            ViewParent nestedScrollingParentForType = getNestedScrollingParentForType(type);
            if (nestedScrollingParentForType == null) {
                return false;
            }
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    this.mView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                if (consumed == null) {
                    consumed = getTempNestedScrollConsumed();
                }
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(nestedScrollingParentForType, this.mView, dx, dy, consumed, type);
                if (offsetInWindow != null) {
                    this.mView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] = offsetInWindow[0] - startX;
                    offsetInWindow[1] = offsetInWindow[1] - startY;
                }
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow == null) {
                return false;
            } else {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
                return false;
            }
        }
        return false;
    }

    public void dispatchNestedScrollConsumed(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, null);
    }

    /**
     * Returns true whenever a parent was told of any nonzero movement, whether or not it consumed
     * anything. A consumed array passed by the caller goes through as given; only the internal
     * buffer is zeroed.
     */
    public final boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent nestedScrollingParentForType = getNestedScrollingParentForType(type);
            if (nestedScrollingParentForType == null) {
                return false;
            }
            if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                    return false;
                }
                return false;
            }
            int startX = 0;
            int startY = 0;
            if (offsetInWindow != null) {
                this.mView.getLocationInWindow(offsetInWindow);
                startX = offsetInWindow[0];
                startY = offsetInWindow[1];
            }
            if (consumed == null) {
                consumed = getTempNestedScrollConsumed();
                consumed[0] = 0;
                consumed[1] = 0;
            }
            ViewParentCompat.onNestedScroll(nestedScrollingParentForType, this.mView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
            if (offsetInWindow != null) {
                this.mView.getLocationInWindow(offsetInWindow);
                offsetInWindow[0] = offsetInWindow[0] - startX;
                offsetInWindow[1] = offsetInWindow[1] - startY;
            }
            return true;
        }
        return false;
    }

    /**
     * Fling and pre-fling always go to the touch parent (type 0).
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent nestedScrollingParentForType = getNestedScrollingParentForType(0);
            if (nestedScrollingParentForType != null) {
                return ViewParentCompat.onNestedFling(nestedScrollingParentForType, this.mView, velocityX, velocityY, consumed);
            }
            return false;
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            ViewParent nestedScrollingParentForType = getNestedScrollingParentForType(0);
            if (nestedScrollingParentForType != null) {
                return ViewParentCompat.onNestedPreFling(nestedScrollingParentForType, this.mView, velocityX, velocityY);
            }
            return false;
        }
        return false;
    }

    /**
     * Types other than 0 and 1 have no parent here, so they never dispatch, and setting a parent
     * for them is ignored.
     */
    public final ViewParent getNestedScrollingParentForType(int type) {
        if (type != 0) {
            if (type != 1) {
                return null;
            }
            return this.mNestedScrollingParentNonTouch;
        }
        return this.mNestedScrollingParentTouch;
    }

    public final void setNestedScrollingParentForType(int type, ViewParent p) {
        if (type != 0) {
            if (type == 1) {
                this.mNestedScrollingParentNonTouch = p;
                return;
            }
            return;
        }
        this.mNestedScrollingParentTouch = p;
    }

    public final int[] getTempNestedScrollConsumed() {
        if (this.mTempNestedScrollConsumed == null) {
            this.mTempNestedScrollConsumed = new int[2];
        }
        return this.mTempNestedScrollConsumed;
    }
}
