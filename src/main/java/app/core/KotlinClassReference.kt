/*
 * Class reference for a Java class without Kotlin reflection support. It compares and hashes by
 * the wrapped class only, and listing its members throws.
 */
package app.core

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

class KotlinClassReference(override val jClass: Class<*>, val moduleName:String) : ClassBasedDeclarationContainer {
    /**
     * moduleName takes no part in equality.
     */
    override fun equals(other: Any?): Boolean =
        other is KotlinClassReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"

    override val members: Collection<KCallable<*>> get() = throw KotlinReflectionNotSupportedError()
}
