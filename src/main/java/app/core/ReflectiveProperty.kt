/*
 * Describes a one-receiver property by owner, name, signature and flags without a bound receiver,
 * but reading its value through get always throws UnsupportedOperationException.
 */
package app.core

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.CallableReference

open class ReflectiveProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : PropertyReference1(CallableReference.NO_RECEIVER, owner, name, signature, flags) {
    override operator fun get(receiver: Any?): Any? {
        return unsupported()
    }
}

private fun unsupported(): Nothing = throw UnsupportedOperationException("Kotlin reflection is not available")
