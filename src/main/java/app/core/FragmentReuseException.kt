/*
 * Exception for a fragment reused while it still carries a previous ID, which the message names.
 */
package app.core

import androidx.fragment.app.Fragment

class FragmentReuseException(
    fragment: Fragment,
    val previousFragmentId: String
) : FragmentLifecycleException(fragment, "Attempting to reuse fragment " +
        fragment + " with previous ID " + previousFragmentId)
