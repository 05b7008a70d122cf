/*
 * Combines SwitchBase with the Marker type in one abstract base.
 */
package app.core

abstract class AbstractSwitchable : SwitchBase(), Marker
