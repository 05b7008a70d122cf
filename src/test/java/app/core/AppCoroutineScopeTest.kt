/*
 * Checks the app's background pattern: a coroutine launched on AppCoroutineScope does its work in
 * an AppDispatchers.getIo() context, then switches to AppDispatchers.main for the result. The
 * thread seen in each block is recorded and compared with the test thread, which under Robolectric
 * is the main thread.
 */
package app.core

import android.os.Looper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's background pattern: work on an AppDispatchers pool, the result back on the main thread. */
@RunWith(RobolectricTestRunner::class)
class AppCoroutineScopeTest {
    @Test
    fun workRunsOffMainAndItsResultComesBackOnMain() {
        val main = Thread.currentThread()
        var worker: Thread? = null
        var resultThread: Thread? = null
        var result = 0
        // Both blocks write captured vars, and the test reads them only after the job completes.
        val job = AppCoroutineScope.launch {
            val value = withContext(AppDispatchers.getIo()) {
                worker = Thread.currentThread()
                delay(10)
                42
            }
            withContext(AppDispatchers.main) {
                resultThread = Thread.currentThread()
                result = value
            }
        }
        // Waits at most 5 s. Idling the main looper on each turn lets the AppDispatchers.main step
        // run, since it is queued there.
        val deadline = System.currentTimeMillis() + 5_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(42, result)
        // The work ran on a thread other than main.
        assertNotSame(main, worker)
        // The result arrived back on the main thread.
        assertSame(main, resultThread)
    }
}
