/*
 * Abstract FragmentLifecycleException subclass that forwards fragment and tag and adds no members.
 */
package app.core

import androidx.fragment.app.Fragment

abstract class FragmentTabSpec(fragment: Fragment, tag: String?) : FragmentLifecycleException(fragment, tag)
