package app.core

abstract class MainCoroutineDispatcher : BaseDispatcher() {
    abstract val immediate: MainCoroutineDispatcher

    /**
     * Other instances print as SimpleName@hex.
     */
    override fun toString(): String = describeMain()
        ?: "${classSimpleName(this)}@${hexAddress(this)}"


    /**
     * Name of the main dispatcher or of its immediate variant, null for any other instance.
     */
    private fun describeMain(): String? {
        val main = AppDispatchers.mainDispatcher
        if (this === main) return "Dispatchers.Main"
        // Some main dispatchers throw UnsupportedOperationException for immediate; that case
        // counts as no match.
        val immediate = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediate) return "Dispatchers.Main.immediate"
        return null
    }
}
