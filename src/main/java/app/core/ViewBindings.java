package app.core;

import android.view.View;

/** The hand-written bindings' view lookup: androidx's ViewBindings under the name they use. */
public class ViewBindings {
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }
}
