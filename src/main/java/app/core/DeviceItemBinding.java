/*
 * Binds a device list item layout to typed fields. The static bind method looks up each required
 * child of a given root view by resource ID, checks it is present and casts it, then passes them
 * all to the constructor. If any lookup returns null it stops and throws an exception naming that
 * resource. getRoot hands back the root frame layout so callers can attach or reuse the item view.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralredor.scale.ScaleFrameLayout;
import com.ralredor.scale.ScaleTextView;
import com.zensatro.livestream.iptv.user.R;

/**
 * 视图绑定类
 */
public final class DeviceItemBinding implements LayoutBinding, ViewBinding {
    /**
     * Outermost view of the item; bind casts the view it receives to this type, so it must be the
     * layout's root.
     */
    public final ScaleFrameLayout rootView;

    public final ScaleTextView btnRemoveDevice;

    public final LinearLayout llDeviceBrandContainer;

    public final ScaleTextView tvCurrentDeviceTag;

    public final ScaleTextView tvDeviceBrand;

    public final ScaleTextView tvDeviceId;

    public final ScaleTextView tvIp;

    public final ScaleTextView tvLoginTime;

    /**
     * Stores the views as given, with no null checks; bind is the path that checks each view is
     * present first.
     */
    public DeviceItemBinding(ScaleFrameLayout rootView, ScaleTextView btnRemoveDevice, LinearLayout llDeviceBrandContainer, ScaleTextView tvCurrentDeviceTag, ScaleTextView tvDeviceBrand, ScaleTextView tvDeviceId, ScaleTextView tvIp, ScaleTextView tvLoginTime) {
        this.rootView = rootView;
        this.btnRemoveDevice = btnRemoveDevice;
        this.llDeviceBrandContainer = llDeviceBrandContainer;
        this.tvCurrentDeviceTag = tvCurrentDeviceTag;
        this.tvDeviceBrand = tvDeviceBrand;
        this.tvDeviceId = tvDeviceId;
        this.tvIp = tvIp;
        this.tvLoginTime = tvLoginTime;
    }

    @Override
    public ScaleFrameLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in a fixed order, and a child whose view is not a ScaleTextView or LinearLayout
     * as cast fails with ClassCastException rather than the missing-view error.
     */
    public static DeviceItemBinding bind(View rootView) {
        // 资源标识符，用于匹配异常信息
        int id;
        // Each step sets id before its lookup, so any break leaves id at the ID that failed. For
        // example, if tv_ip is absent, the lookups for btn_remove_device through tv_device_id
        // succeed and the break leaves id equal to R.id.tv_ip.
        missingId: {
            id = R.id.btn_remove_device;
            ScaleTextView btnRemoveDevice = (ScaleTextView) BindingViews.findChildView(rootView, id);
            if (btnRemoveDevice == null) {
                break missingId;
            }

            id = R.id.ll_device_brand_container;
            LinearLayout llDeviceBrandContainer = (LinearLayout) BindingViews.findChildView(rootView, id);
            if (llDeviceBrandContainer == null) {
                break missingId;
            }

            id = R.id.tv_current_device_tag;
            ScaleTextView tvCurrentDeviceTag = (ScaleTextView) BindingViews.findChildView(rootView, id);
            if (tvCurrentDeviceTag == null) {
                break missingId;
            }

            id = R.id.tv_device_brand;
            ScaleTextView tvDeviceBrand = (ScaleTextView) BindingViews.findChildView(rootView, id);
            if (tvDeviceBrand == null) {
                break missingId;
            }

            id = R.id.tv_device_id;
            ScaleTextView tvDeviceId = (ScaleTextView) BindingViews.findChildView(rootView, id);
            if (tvDeviceId == null) {
                break missingId;
            }

            id = R.id.tv_ip;
            ScaleTextView tvIp = (ScaleTextView) BindingViews.findChildView(rootView, id);
            if (tvIp == null) {
                break missingId;
            }

            id = R.id.tv_login_time;
            ScaleTextView tvLoginTime = (ScaleTextView) BindingViews.findChildView(rootView, id);
            if (tvLoginTime == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null views.
            return new DeviceItemBinding((ScaleFrameLayout) rootView, btnRemoveDevice,
                    llDeviceBrandContainer, tvCurrentDeviceTag, tvDeviceBrand, tvDeviceId, tvIp,
                    tvLoginTime);
        }
        // Turns the failing numeric ID into its resource name so the message says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
