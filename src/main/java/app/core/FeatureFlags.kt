/*
 * Reports the flag as always on; isEnabled returns constant true.
 */
package app.core

object FeatureFlags {
    @JvmStatic
    fun isEnabled(): Boolean {
        return true
    }
}
