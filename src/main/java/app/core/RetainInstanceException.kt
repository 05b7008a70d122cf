/*
 * Strict-mode violation raised when setting retain instance on a fragment; the suppressions allow
 * access to fragment library members that are not normally visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.fragment.app.strictmode.RetainInstanceUsageViolation
import androidx.fragment.app.Fragment

class RetainInstanceException(fragment: Fragment) :
    RetainInstanceUsageViolation(fragment, "Attempting to set retain instance for fragment $fragment")
