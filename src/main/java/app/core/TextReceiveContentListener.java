/*
 * Handles content pasted or dropped into a TextView whose text is an Editable, inserting the text
 * of every clip item. The first item replaces the current selection, and each later one is added
 * at the cursor after a newline, so three items A, B and C become A, newline, B, newline, C. Each
 * item is turned into plain or styled text according to the payload flags, and a payload whose
 * source is 2 is returned unchanged for the platform to handle.
 */
package app.core;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;
import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class TextReceiveContentListener implements OnReceiveContentListener {
    @Override
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        if (payload.getSource() == 2) {
            return payload;
        }
        final ClipData clip = payload.getClip();
        final int flags = payload.getFlags();
        // The casts assume the view is a TextView whose text is Editable; any other view fails
        // with a ClassCastException.
        final TextView textView = (TextView) view;
        final Editable editable = (Editable) textView.getText();
        final Context context = textView.getContext();
        boolean done = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence itemText = extractItemText(context, clip.getItemAt(i), flags);
            if (itemText != null) {
                if (!done) {
                    replaceSelection(editable, itemText);
                    done = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), itemText);
                }
            }
        }
        // Returning null tells the caller that nothing is left over for default handling, even
        // when no item gave any text.
        return null; // fully handled
    }

    public static CharSequence extractItemText(Context context, ClipData.Item clipItem, int flags) {
        return ClipItemHelper.coerceItemText(context, clipItem, flags);
    }

    public static final class ClipItemHelper {
        public static CharSequence coerceItemText(Context context, ClipData.Item clipItem, int flags) {
            // 标志位 1：转为纯文本
            if ((flags & 1) != 0) {
                CharSequence text = clipItem.coerceToText(context);
                // A styled result is flattened to a String so that no spans reach the Editable.
                return (text instanceof Spanned) ? text.toString() : text;
            } else {
                return clipItem.coerceToStyledText(context);
            }
        }
    }

    public static void replaceSelection(Editable editable, CharSequence replacement) {
        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        // This normalizes a reversed or missing selection: start 5 and end 2 become the range 2 to
        // 5, and negative values are clamped to 0.
        int start = Math.max(0, Math.min(selStart, selEnd));
        int end = Math.max(0, Math.max(selStart, selEnd));
        // The cursor is first moved to the end of the range, so after the replace it sits after
        // the inserted text, where the later items are inserted.
        Selection.setSelection(editable, end);
        editable.replace(start, end, replacement);
    }
}
