/*
 * Open NullPointerException subtype with no-argument and message constructors.
 */
package app.core

open class NullValueException : NullPointerException {

    constructor() : super() {}

    constructor(s: String?) : super(s) {}

}
