package app.core

class LazyCoroutine<T>(
    context: CoroutineContext,
    block: BinaryFunction<HasJob, Continuation<T>, Any?>
) : LazyCoroutineBase<T>(context, false) {
    @JvmField
    val continuation = CoroutineFactory.createCoroutine(block, this, this)
    /**
     * The coroutine is built with false, so the block starts only here, through a cancellable
     * start.
     */
    override fun onStart() {
        CoroutineLauncher.startCancellable(continuation, this)
    }
}
