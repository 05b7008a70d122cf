/*
 * Fragment inflating per_fragment_self_build_create with no behavior of its own.
 */
package app.core

import com.zensatro.livestream.iptv.personal.R

class SelfBuildCreateFragment : ViewModelFragment(
    R.layout.per_fragment_self_build_create
) {

}
