/*
 * Adds attach and detach hooks that take a View to BaseViewCallback.
 */
package app.core;

import android.view.View;

public interface ViewCallback extends BaseViewCallback {

    void attachView(View view);

    void detachView(View view);

}
