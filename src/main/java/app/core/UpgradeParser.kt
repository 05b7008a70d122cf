/*
 * Extends the default update parser so that, after the inherited hasUpgrade handling, UserSession
 * is marked as having an upgrade.
 */
package app.core

import com.jx.global.upgrade.entity.UpdateEntity
import com.jx.global.upgrade.proxy.impl.DefaultUpdateParser

class UpgradeParser : DefaultUpdateParser() {

    /**
     * 检测到有新版本时调用，记录存在新版本。
     *
     * @param updateEntity
     */
    override fun hasUpgrade(updateEntity: UpdateEntity?) {
        super.hasUpgrade(updateEntity)

        UserSession.getInstance().setHasUpgrade(true)
    }
}
