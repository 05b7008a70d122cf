package app.core

/**
 * The live player's default decoder (TheRouter service): 0 the system decoder (default),
 * 1 hardware, 2 software. Kept in the preferences under KEY, where the live player reads it.
 */
interface LiveDecodeService {
    fun getDecodeType(): Int

    fun setDecodeType(type: Int)

    companion object {
        const val KEY = "VIDEO_LIVE_DECODE_TYPE"
    }
}

class LiveDecodeSetting : LiveDecodeService {
    private val store get() = PreferenceStore(AppContext.getContext())

    override fun getDecodeType() = store.getInt(LiveDecodeService.KEY, 0)

    override fun setDecodeType(type: Int) = store.putInt(LiveDecodeService.KEY, type)
}
