package app.core

import kotlin.Function

/** A function of three parameters. */
public interface TriFunction<in P1, in P2, in P3, out R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
