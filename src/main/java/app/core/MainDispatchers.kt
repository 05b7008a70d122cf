package app.core

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * When true, a failure to create the Main dispatcher yields a [MissingMainDispatcher]
 * instead of an exception.
 */
internal val fastServiceLoaderEnabled: Boolean = true

/**
 * Returns a [MissingMainDispatcher] when [fastServiceLoaderEnabled] is set; otherwise rethrows [throwable]
 * or reports the missing Main dispatcher module.
 */
internal fun missingDispatcherError(throwable: Throwable? = null, hint: String? = null): MissingMainDispatcher {
    // With the flag set, the failure and hint are carried by the returned dispatcher instead of
    // being thrown here.
    if (fastServiceLoaderEnabled) {
        return MissingMainDispatcher(throwable, hint)
    }

    if (throwable != null) throw throwable else throwMissingMainDispatcher()
}

/**
 * Tries to create [MainCoroutineDispatcher] based on [DispatcherFactory] and falls back
 * to [missingDispatcherError] on failure.
 */
internal fun createMainDispatcher(factory: DispatcherFactory, allFactories: List<DispatcherFactory>): MainCoroutineDispatcher = try {
    // Any Throwable from the factory, errors included, is caught, so callers get a dispatcher back
    // while the flag is set.
    factory.createDispatcher(allFactories)
} catch (t: Throwable) {
    // hintOnError runs inside the catch; if it throws, that exception escapes in place of t.
    missingDispatcherError(t, factory.hintOnError())
}

/** [IllegalStateException] for a scenario when Main dispatcher is not available */
internal fun throwMissingMainDispatcher(): Nothing =
    throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")

/** Checks whether the immediate dispatcher of [mainDispatcher] is a MissingMainDispatcher */
internal fun isMissingDispatcher(mainDispatcher: MainCoroutineDispatcher): Boolean =
    mainDispatcher.immediate is MissingMainDispatcher
