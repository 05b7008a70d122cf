package app.core

/**
 * The VOD player's decoder (TheRouter service, PlayerDecodeService): 0 Exo, 1 Ijk (default),
 * 2 the system player. run applies the stored choice at start.
 */
interface StartupTask {
    fun applyDecodeType(type: Int): Boolean

    fun restoreDecodeType()

    fun toggleDecodeType(): Boolean

    fun setDecodeType(type: Int) {
        applyDecodeType(type)
    }

    fun run() = restoreDecodeType()
}
