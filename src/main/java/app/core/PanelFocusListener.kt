package app.core

/** Told when the focus enters or leaves a FocusablePanel (none of the pages sets one yet). */
interface PanelFocusListener
