package app.core

// Classes that the Kotlin callers reach under other names.

/** The VIP state and page, as the player asks for them. */
typealias VipManager = AppState

typealias VipStatusListener = OnChangeListener

/** The account, as the player asks for it. */
typealias UserManager = AuthManager

/** The event bus, as the login page posts to it. */
typealias AppStateEventBus = EventBus
