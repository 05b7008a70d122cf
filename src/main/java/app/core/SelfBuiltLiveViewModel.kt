package app.core

import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.common.bean.LeftMenuData
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.bean.SelfBuiltChannelData.SelfBuiltChannelChildData
import kotlinx.coroutines.launch

/**
 * The self-built live screen and its pages (import, create, manage, what-is): the menu, the
 * import by code, and the user's groups and channels as rows (a header per group, then its
 * channels), which the user blocks, unblocks or deletes.
 */
class SelfBuiltLiveViewModel : BaseViewModel() {
    private val api: ChannelApi by lazy { PaySdkInit.instance().create(ChannelApi::class.java) }
    private val focusMenu = SafeMutableLiveData<Int>()
    private val resetMenu = SafeMutableLiveData<Int>()
    private val channelList = SafeMutableLiveData<List<SelfBuiltChannelChildData>>()
    private val updatedPosition = SafeMutableLiveData<Int>()

    /** Empty after a successful import, else the reason it failed. */
    val importResult = SafeMutableLiveData<String?>()

    /** Whether the user already has a self-built source (importing replaces it). */
    val hasSelfBuild = SafeMutableLiveData<Boolean>()

    fun loadMenuList(): ArrayList<LeftMenuData> = arrayListOf(
        R.string.import_self_build_channel_group, R.string.create_self_build_channel_group,
        R.string.manage_self_build_channel, R.string.what_self_build_channel
    ).mapIndexedTo(ArrayList()) { index, name -> LeftMenuData(getStringRes(name), index, index == 0) }

    /** A page asks for the menu focus at the given entry. */
    fun focusMenuEvent() = focusMenu

    fun tabFocusData() = focusMenu

    /** A page asks to go back to the first entry (import). */
    fun resetMenuEvent() = resetMenu

    fun tabSwitchData() = resetMenu

    fun channelListData() = channelList

    fun updatedPositionData() = updatedPosition

    fun checkImportCode(code: String) = request({ api.getAddedSource(code) }, ::importFailed) {
        hasSelfBuild.setOrPost(it?.isImport == true)
    }

    fun importCode(code: String) = request({ api.importSource(code) }, ::importFailed) {
        PreferenceStore2.put(SELF_BUILD_SUCCESS_KEY, true)
        importResult.setOrPost("")
    }

    private fun importFailed(msg: String?) {
        importResult.setOrPost(msg.takeUnless { it.isNullOrEmpty() } ?: getStringRes(R.string.per_import_self_build_error))
    }

    fun refresh() = request({ api.getSources() }, ToastUtil::show) { bean ->
        channelList.setOrPost(bean?.data.orEmpty().flatMap { group ->
            listOf(SelfBuiltChannelChildData(group.id, group.name, group.id, group.alive, true)) + group.channels.orEmpty()
        })
    }

    /**
     * A channel row was clicked while it had the given alive state: the row flips it, and it flips
     * back when the server refuses.
     */
    fun onChannelClick(data: SelfBuiltChannelChildData) = setAlive(data.id, !data.alive, {
        data.alive = !data.alive
        channelList.value?.indexOfFirst { it === data }?.takeIf { it >= 0 }?.let { updatedPosition.setOrPost(it) }
    }) {}

    /** Blocks the header's group, or lifts its block. */
    fun blockChannel(data: SelfBuiltChannelChildData) = setAlive(data.parentId, !data.alive, {}) { refresh() }

    fun deleteChannelGroup(parentId: String) = request({ api.deleteSource(parentId) }, ToastUtil::show) { refresh() }

    private fun setAlive(id: String, alive: Boolean, onFail: () -> Unit, onSuccess: () -> Unit) = request(
        { api.checkSourceAlive(ApiRegistry.toJsonBody(mapOf("id" to id, "alive" to alive))) },
        { ToastUtil.show(it); onFail() }
    ) { onSuccess() }

    private fun <T> request(call: suspend () -> ApiCodeResponse<T>, onFail: (String?) -> Unit, onSuccess: (T?) -> Unit) {
        viewModelScope.launch {
            val response = runCatching { call() }.onFailure { it.printStackTrace() }.getOrNull()
            if (response?.isSuccess == true) onSuccess(response.data) else onFail(response?.msg)
        }
    }

    companion object {
        /** Read by the live tab and this screen's Back, which then load the channels again. */
        const val SELF_BUILD_SUCCESS_KEY = "has_self_build_success_recent"
    }
}
