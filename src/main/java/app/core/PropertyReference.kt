/*
 * Base for property references that carry an owner, name, signature and optional bound receiver,
 * with a flag for synthetic Java properties. When that flag is set, compute returns the reference
 * itself and getReflected throws, so full reflection is never used. Otherwise both defer to the
 * superclass. Two PropertyReference objects are equal when all four identifying fields match. Any
 * other PropertyReference2 is compared against the computed property.
 */
package app.core

import kotlin.reflect.KProperty
import kotlin.jvm.internal.CallableReference

@Suppress("CONFLICTING_INHERITED_JVM_DECLARATIONS")
public abstract class PropertyReference : CallableReference, PropertyReference2<Any?> {

    val synthetic: Boolean

    public constructor() {
        synthetic = false
    }

    // Bit 0 of flags goes to the super constructor, bit 1 marks a synthetic Java property.
    public constructor(
        receiver: Any?,
        owner: Class<*>?,
        name: String,
        signature: String,
        flags: Int
    ) : super(receiver, owner, name, signature, (flags and 1) == 1) {
        // With flags 3, both the super flag and synthetic are true. Flags 2 sets only synthetic.
        synthetic = (flags and 2) == 2
    }

    override fun getReflected(): PropertyReference2<*> {
        if (synthetic)
            throw UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties")

        return super.getReflected() as PropertyReference2<*>
    }

    override fun compute(): KProperty<*> {
        return if (synthetic) this else super.compute() as KProperty<*>
    }

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is PropertyReference) {
            return owner == other.owner &&
                    name == other.name &&
                    signature == other.signature &&
                    boundReceiver == other.boundReceiver
        }
        if (other is PropertyReference2<*>) {
            // For a PropertyReference2 that is not a PropertyReference, the result comes from that
            // value's equals against the computed property.
            return other == compute()
        }
        return false
    }

    public override fun hashCode(): Int {
        // The bound receiver is left out of the hash, so equal references still hash alike.
        // References that differ only in receiver share a hash.
        return (owner.hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode()
    }

    public override fun toString(): String {
        val reflected = compute()
        // For synthetic properties compute returns this, and calling toString on it would recurse,
        // so a fixed text is used instead.
        return if (reflected !== this) reflected.toString()
        else "property $name (Kotlin reflection is not available)"
    }
}
