/*
 * The suppressions let this object use kotlinx.coroutines' internal Symbol to hold one shared
 * resume-token marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.core

import kotlinx.coroutines.internal.Symbol

object ResumeTokenHolder {
    val resumeToken = Symbol("RESUME_TOKEN")
}
