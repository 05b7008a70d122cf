/*
 * Holds typed references to the views of a member screen layout: three buttons, a content frame
 * and an included section with its own DeviceInfoBinding. bind looks up each view by ID under the
 * given root, then either builds the binding or throws with the first ID it could not find. The
 * constructor only stores the references.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralredor.scale.ScaleLinearLayout;
import com.zensatro.livestream.iptv.common.view.ColorButton;
import com.zensatro.livestream.iptv.user.R;

/**
 * 包含会员须知、我的、设置按钮及内容区域的布局绑定
 */
public final class MemberViewBinding implements LayoutBinding {
    @NonNull
    public final ScaleLinearLayout rootView;

    @NonNull
    public final ColorButton btnMemberNotice;

    @NonNull
    public final ColorButton btnMine;

    @NonNull
    public final ColorButton btnSetting;

    @NonNull
    public final FrameLayout flContent;

    /**
     * Nested binding for the included layout, created from the include's own root view rather than
     * from this root.
     */
    @NonNull
    public final DeviceInfoBinding includeVipFiveDevices;

    public MemberViewBinding(@NonNull ScaleLinearLayout rootView, @NonNull ColorButton btnMemberNotice,
                             @NonNull ColorButton btnMine, @NonNull ColorButton btnSetting,
                             @NonNull FrameLayout flContent,
                             @NonNull DeviceInfoBinding includeVipFiveDevices) {
        this.rootView = rootView;
        this.btnMemberNotice = btnMemberNotice;
        this.btnMine = btnMine;
        this.btnSetting = btnSetting;
        this.flContent = flContent;
        this.includeVipFiveDevices = includeVipFiveDevices;
    }

    @NonNull
    @Override
    public ScaleLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberViewBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so after a break it names the missing view.
        int id;
        // Every failed lookup breaks out of this block to the shared error path below instead of
        // returning.
        missingId:
        {
            id = R.id.btn_member_notice;
            // findChildViewById searches beneath rootView, not rootView itself.
            ColorButton btnMemberNotice = ViewBindings.findChildViewById(rootView, id);
            if (btnMemberNotice == null) {
                break missingId;
            }

            id = R.id.btn_mine;
            ColorButton btnMine = ViewBindings.findChildViewById(rootView, id);
            if (btnMine == null) {
                break missingId;
            }

            id = R.id.btn_setting;
            ColorButton btnSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnSetting == null) {
                break missingId;
            }

            id = R.id.fl_content;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.include_vip_five_devices;
            View includeVipFiveDevices = ViewBindings.findChildViewById(rootView, id);
            if (includeVipFiveDevices == null) {
                break missingId;
            }
            // The include's root view found above is handed to DeviceInfoBinding.bind to build the
            // nested binding.
            DeviceInfoBinding binding = DeviceInfoBinding.bind(includeVipFiveDevices);

            // Casts rootView to ScaleLinearLayout; a root of any other type throws
            // ClassCastException instead of the missing-view error.
            return new MemberViewBinding((ScaleLinearLayout) rootView, btnMemberNotice, btnMine, btnSetting,
                    flContent, binding);
        }
        // getResourceName turns the int ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
