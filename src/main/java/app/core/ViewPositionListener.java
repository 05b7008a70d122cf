/*
 * Callback reporting a clicked item's position together with its view.
 */
package app.core;

import android.view.View;

public interface ViewPositionListener {
    void onItemClick(int position, View itemView);
}
