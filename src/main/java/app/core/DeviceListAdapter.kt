/*
 * Binds each UserInfo.Device row of the device list. Null text fields fall back to placeholder
 * labels. The remove button shows only on rows other than the device whose id the request headers
 * carry. A click on it hands that device to removeListener, which the owner sets; the listener is
 * read at click time, so setting it after binding still works. Unbinding clears the button's click
 * listener, so a recycled holder keeps no reference to an old device.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ViewHolderBase.BaseViewHolder
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.user.R

class DeviceListAdapter : ClickableItemBase() {
    public var removeListener: ((UserInfo.Device) -> Unit)? = null
    override public fun onBindViewHolder(viewHolder: BaseViewHolder, data: Any?) {
        // Data of another type returns early and leaves whatever the recycled holder showed
        // before.
        val device = data as? UserInfo.Device ?: return
                // The cast relies on every holder coming from onCreateViewHolder below.
                val binding = (viewHolder as DeviceViewHolder).binding
        binding.tvDeviceBrand.text = device.hwBrand ?: "未知设备"
        binding.tvDeviceId.text = "设备ID: ${device.deviceId ?: "未知"}"
        binding.tvIp.text = "IP: ${device.loginIP ?: "未知"}"
        binding.tvLoginTime.text = "登录时间: ${device.time ?: "未知"}"
        // This device is the one whose id the requests carry (the deviceId header). An empty id
        // matches no row, so no device is marked as current.
        val isCurrent = RequestHeaders.buildHeaders(viewHolder.context)["deviceId"].orEmpty().let { uid -> uid.isNotEmpty() && uid == device.deviceId }
        binding.tvCurrentDeviceTag.setViewVisible(isCurrent)
        // Both branches set visibility and the listener explicitly because holders are recycled; a
        // row reused from the current device would otherwise keep a hidden button.
        if (isCurrent) {
            binding.btnRemoveDevice.setViewVisible(false)
            binding.btnRemoveDevice.setOnClickListener(null)
        } else {
            binding.btnRemoveDevice.setViewVisible(true)
            binding.btnRemoveDevice.setOnClickListener { view -> removeListener?.invoke(device) }
        }
    }
    override public fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false)
        return DeviceViewHolder(view)
    }
    override public fun onUnbindViewHolder(viewHolder: BaseViewHolder) {
        (viewHolder as? DeviceViewHolder)?.let { holder -> holder.binding.btnRemoveDevice.setOnClickListener(null) }
    }
    public class DeviceViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The binding is created on first access from the holder's item view.
         */
        public val binding: DeviceItemBinding by LazyViewBindingProperty { holder: BaseViewHolder -> DeviceItemBinding.bind(holder.itemView) }
    }
}
