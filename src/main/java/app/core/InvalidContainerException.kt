/*
 * Lifecycle exception for a fragment put into a container through a <fragment> tag; it keeps that
 * container.
 */
package app.core

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class InvalidContainerException(target: Fragment, val container: ViewGroup) :
    FragmentLifecycleException(
        target,
        "Attempting to use <fragment> tag to add fragment $target to container $container"
    ) {

}
