/*
 * A clickable text span that, when tapped, runs a stored accessibility action on a stored node,
 * putting this span's id in the argument bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID so the
 * action receives it along with the call.
 */
package app.core;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickSpan extends ClickableSpan {

    public final AccessibilityNodeInfoCompat delegate;
    public final int action;
    public final int spanId;

    public AccessibleClickSpan(int spanId, AccessibilityNodeInfoCompat delegate, int action) {
        this.spanId = spanId;
        this.delegate = delegate;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        // perform the stored action, passing this span's id as argument
        final Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        delegate.performAction(action, arguments);
    }
}
