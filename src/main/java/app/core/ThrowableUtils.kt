/*
 * Attaches one throwable as suppressed to another, skipping self-suppression, which
 * Throwable.addSuppressed rejects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import app.core.Defaults.platformImplementations

object ThrowableUtils {
    fun addSuppressed(e: Throwable, exception: Throwable) {
        if (e !== exception) {
            platformImplementations.addSuppressed(e, exception)
        }
    }
}
