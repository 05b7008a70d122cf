package app.core

/** The VIP state and page, as the player asks for them. */
typealias VipManager = AppState

typealias VipStatusListener = OnChangeListener

typealias UserManager = AuthManager
