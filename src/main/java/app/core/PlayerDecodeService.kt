/*
 * Chooses which player engine factory handles video decoding and keeps that choice in account
 * preferences under one key. applyDecodeType maps 0, 1 and any other value to the Exo, Ijk and
 * Android media player factories. It installs the chosen factory globally and only then saves the
 * requested type. restoreDecodeType reapplies the stored value, and toggleDecodeType flips between
 * 0 and 1.
 */
package app.core

import android.os.Build
import com.jx.global.engine.player.core.PlayerFactory
import com.jx.global.engine.player.exo.ExoMediaPlayerFactory
import com.jx.global.engine.player.helper.setMPlayerFactory
import com.jx.global.engine.player.ijk.IjkPlayerFactory
import com.jx.global.engine.player.media.AndroidMediaPlayerFactory
import com.therouter.inject.ServiceProvider

@ServiceProvider
class PlayerDecodeService : StartupTask {

    private val exoFactory = ExoMediaPlayerFactory.create()
    private val ijkFactory = IjkPlayerFactory.create()
    private val androidFactory = AndroidMediaPlayerFactory.create()
    private val settings = AccountPreferenceStore(AppContext.get())

    /**
     * Defaults to 1, which selects the Ijk factory, when nothing is stored.
     */
    val decodeType: Int
        get() = settings.getInt("VIDEO_VOD_DECODE_TYPE", 1)

    val isMagicBox: Boolean
        get() = Build.MODEL.contains("MagicBox", ignoreCase = true)

    override fun applyDecodeType(type: Int): Boolean {
        // On MagicBox models a requested 0 selects factory 1, but the value saved afterwards is
        // still the original type.
        val normalizedType = if (isMagicBox && type == 0) 1 else type
        val selectedType =
            selectOrDefault(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH, normalizedType, 1)
        return try {
            val playerFactory: PlayerFactory = when (selectedType) {
                0 -> exoFactory
                1 -> ijkFactory
                else -> androidFactory
            }
            setMPlayerFactory(playerFactory)
            settings.putInt(
                "VIDEO_VOD_DECODE_TYPE",
                type
            )
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun restoreDecodeType() {
        applyDecodeType(settings.getInt("VIDEO_VOD_DECODE_TYPE", 1))
    }

    override fun toggleDecodeType(): Boolean {
        val newType = if (decodeType == 0) {
            1
        } else {
            0
        }
        applyDecodeType(newType)
        // Returns true only when the stored type now matches the new one, which does not happen if
        // applyDecodeType failed before saving.
        return newType == decodeType
    }

}
