/*
 * Contract for a singleton-annotated component with paired initialize and release calls.
 */
package app.core

import com.therouter.inject.Singleton

@Singleton
interface Releasable {

    fun initialize()

    fun release()

}
