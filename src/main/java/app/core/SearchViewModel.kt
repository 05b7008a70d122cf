/*
 * Runs a keyword search on a background dispatcher and publishes either the response data or null
 * to searchResult. A message is shown before the request and cleared on every outcome, including
 * exceptions.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.search.bean.SearchResultBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 搜索页面
 */
class SearchViewModel : BaseViewModel() {
    val searchResult = MutableLiveData<SearchResultBean?>()

    fun keyWorksSearch(keyword: String?) {
        // Null or blank keywords return before any message is shown or request is made.
        if (keyword == null || keyword.isBlank()) return
        showMessage()
        viewModelScope.launch {
            try {
                val resp = withContext(AppDispatchers.defaultDispatcher) {
                    getSearchApi().searchWord(keyword)
                }
                // An unsuccessful response and a successful one with no data both publish null, so
                // observers cannot tell them apart.
                if (resp.isSuccess) {
                    if (resp.responseData != null) {
                        clearToast()
                        searchResult.value = (resp.responseData)
                    } else {
                        clearToast()
                        searchResult.value = null
                    }
                } else {
                    clearToast()
                    searchResult.value = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The LiveData value is set on the main dispatcher, because a thrown exception
                // lands here.
                withContext(AppDispatchers.main) {
                    clearToast()
                    searchResult.value = null
                }
            }
        }
    }
}
