/*
 * Offers a static character comparison that can ignore case, callable from Java.
 */
package app.core

open class StringMatcher : MatcherBase() {
    companion object {
        @JvmStatic
        fun charsMatch(cur: Char, target: Char, ignoreCase: Boolean): Boolean {
            if (cur == target) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            // The uppercase forms are compared first, then their lowercase forms, so 'a' and 'A'
            // already match on the first test.
            var curChar = Character.toUpperCase(cur)
            var targetChar = Character.toUpperCase(target)
            if (curChar != targetChar) {
                curChar = Character.toLowerCase(curChar)
                targetChar = Character.toLowerCase(targetChar)
                return curChar == targetChar
            }
            return true
        }

    }
}
