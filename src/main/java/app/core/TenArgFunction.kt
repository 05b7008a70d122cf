/*
 * Typed marker for ten-argument functions, built on FunctionN.
 */
package app.core

import kotlin.jvm.functions.FunctionN

interface TenArgFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, in P10, out R> :
    FunctionN<R>
