package app.core

import androidx.fragment.app.Fragment

/**
 * Base class for exceptions that refer to a [Fragment].
 */
abstract class FragmentLifecycleException(fragment: Fragment, message: String?) : RuntimeException(message) {
    /**
     * The fragment this exception refers to.
     */
    public val fragment: Fragment = fragment
}
