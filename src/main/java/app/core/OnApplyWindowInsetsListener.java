package app.core;

import androidx.core.view.WindowInsetsCompat;
import android.view.View;

/**
 * Callback invoked when a view receives new window insets.
 */
public interface OnApplyWindowInsetsListener {
  /**
   * @param v The view that received the insets.
   * @param insets The window insets being applied.
   * @return The insets to use further.
   */
  WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
