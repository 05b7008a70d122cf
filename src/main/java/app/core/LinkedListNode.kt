@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * A node of a job's handler list that is called with the completion cause.
 */
abstract class LinkedListNode : LockFreeLinkedListNode(), (Throwable?) -> Unit
