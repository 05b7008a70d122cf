package app.core

import com.sport.streamflixtv.brave.retreat.R

/** The picture settings of the full-screen live page: the aspect ratio (original or stretched). */
class SettingsDialog : LiveListDialog() {
    override fun title(): String = getString(R.string.aspect_ratio)

    override fun rows() = listOf(getString(R.string.aspect_ratio_original), getString(R.string.aspect_ratio_full_stretch))

    override fun onRowClick(position: Int) {
        LivePresenter.getInstance().setAspectRatio(position)
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance() = SettingsDialog()
    }
}
