package app.core;

import androidx.core.content.ContextCompat;

/** androidx ContextCompat under the name the code uses. */
public class ContextCompatHelper extends ContextCompat {
}
