package app.core

/** AdapterProvider whose presenter is named its delegate. */
abstract class ItemAdapterBase : AdapterProvider() {
    abstract fun createDelegate(): ViewHolderBase

    override fun createAdapter(): ViewHolderBase = createDelegate()
}
