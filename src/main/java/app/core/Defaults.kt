/*
 * Holds one shared PlatformImplementations instance, reached by suppressing Kotlin's internal
 * visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.core

import kotlin.internal.PlatformImplementations

object Defaults {
    val platformImplementations: PlatformImplementations = PlatformImplementations()
}
