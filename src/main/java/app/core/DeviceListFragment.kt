/*
 * Lists the devices logged into the account, taken from the allLogin field of the user info, and
 * shows an empty view when there are none. Each row's remove action opens a reused confirmation
 * dialog. Confirming posts that device's token as a JSON body to the logoff endpoint. On success
 * the whole list is fetched again, so the removed device disappears.
 */
package app.core

import android.view.View
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.google.gson.Gson
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import com.zensatro.livestream.iptv.user.R

class DeviceListFragment : BaseFragment(R.layout.fragment_device_list) {
    private var gridView: TvVerticalGridView? = null
    private var adapter: HistoryAdapter? = null
    private var emptyView: View? = null
    private var deviceBinder: DeviceListAdapter? = null
    private var removeDialog: RemoveDeviceDialog? = null

    /**
     * A failed fetch is ignored, leaving the current list as it is.
     */
    private fun loadDevices() {
        ULiveTvDataRepository.getInstance().getUserInfo(object : DataCallback<UserInfo?> {
            override fun onSuccess(data: UserInfo?) {
                showDevices(data?.allLogin)
            }

            override fun onFail(code: Int, msg: String?) {}
        })
    }

    private fun logoffDevice(device: UserInfo.Device) {
        // A null token counts as empty and is rejected before any request. Otherwise the body is a
        // one-key JSON object, for example {"token":"abc"}.
        val token = device.token ?: ""
        if (token.isEmpty()) {
            ToastUtil.showTip("设备token为空，无法剔除")
            return
        }
        val params = mapOf("token" to token)
        val json = Gson().toJson(params)
        val requestBody = ApiRegistry.createRequestBody(json)
        ULiveTvDataRepository.getInstance().logoffDevice(requestBody, object : DataCallback<Any?> {
            override fun onFail(code: Int, msg: String?) {
                ToastUtil.showTip(msg ?: "剔除设备失败")
            }

            override fun onSuccess(data: Any?) {
                ToastUtil.showTip("剔除设备成功")
                loadDevices()
            }
        })
    }

    fun showDevices(loginList: List<UserInfo.Device?>?) {
        // May be called before initView. It then retries on the view's message queue until the
        // adapter and grid exist, and the call is dropped if there is no view.
        if (adapter == null || gridView == null) {
            view?.post { showDevices(loginList) }
            return
        }
        // Clearing first means an empty result also removes stale rows before the grid is hidden.
        adapter?.clear()
        if (loginList.isNullOrEmpty()) {
            gridView?.setVisible(false)
            emptyView?.setVisible(true)
            return
        }

        gridView?.setVisible(true)
        emptyView?.setVisible(false)
        adapter?.insertAll(0, loginList)

    }

    private fun showRemoveDialog(device: UserInfo.Device) {
        // Works as a toggle: if the dialog is already shown, this call dismisses it instead of
        // showing it again.
        if (removeDialog != null && removeDialog!!.isAdded) {
            removeDialog?.dismissAllowingStateLoss()

            return
        }
        if (removeDialog == null) {
            removeDialog = RemoveDeviceDialog.newInstance()
        }
        // The dialog instance is reused, so the callback is replaced on each call and confirming
        // acts on the latest device.
        removeDialog?.setCallback(object : RemoveDeviceDialog.Callback {
            override fun onConfirm() {
                logoffDevice(device)
            }

            override fun cancel() {}
        })
        removeDialog?.showDialog(parentFragmentManager, "RemoveDeviceDialog")
    }

    override fun initView(view: View) {
        gridView = view.findViewById(R.id.grid_device_list)
        emptyView = view.findViewById(R.id.fl_empty)
        gridView?.setNumColumns(1)
        gridView?.setVerticalSpacing((20 * ApiRegistry.getHeightScale()).toInt())
        gridView?.setEnableAutoSelected(false)

        deviceBinder = DeviceListAdapter()
        deviceBinder?.removeListener = { removeDevice ->
            showRemoveDialog(removeDevice)
        }
        // deviceBinder was assigned just above, so the non-null assertion holds.
        adapter = HistoryAdapter(deviceBinder!!)
        gridView?.setAdapter(AdapterWrapper(adapter))
    }

}
