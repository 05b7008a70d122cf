/*
 * ViewModel holding an insertion-ordered map of ViewModelStore instances keyed by string.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

class NamedCache : ViewModel() {

    val entries: MutableMap<String, ViewModelStore> = LinkedHashMap()

}
