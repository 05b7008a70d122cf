package app.core;

import androidx.core.view.ViewCompat;

/** androidx ViewCompat under the name the code uses (setElevation). */
public class ViewElevationHelper extends ViewCompat {
}
