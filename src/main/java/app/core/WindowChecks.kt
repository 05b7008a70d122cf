/*
 * Rejects a non-positive size or step by throwing IllegalArgumentException.
 */
package app.core

fun checkSizeAndStep(size: Int, step: Int) {
    require(size > 0 && step > 0) {
        if (size != step) "Both size $size and step $step must be greater than zero."
        else "size $size must be greater than zero."
    }
}
