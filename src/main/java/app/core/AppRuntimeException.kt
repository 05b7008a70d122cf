/*
 * Unchecked exception type built with no message or cause.
 */
package app.core

class AppRuntimeException : RuntimeException {

    constructor() : super() {}

}
