/*
 * A fragment that only supplies its layout and adds no behavior.
 */
package app.core

import com.zensatro.livestream.iptv.personal.R

class SelfBuildWhatFragment : ViewModelFragment(R.layout.per_fragment_self_build_what) {
}
