/*
 * Binds a pay-screen layout to typed view references by looking up each required child by resource
 * id. bind walks the ids in a fixed order and casts each found view to its expected widget type.
 * On the first absent id it breaks out of a labeled block and throws a NullPointerException naming
 * that resource. When every view is present, it passes them, with the root cast to
 * ScaleConstraintLayout, to the constructor, which only stores them. The included device-info
 * section is wrapped in its own DeviceInfoBinding rather than kept as a raw view.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralredor.scale.ScaleButton;
import com.ralredor.scale.ScaleConstraintLayout;
import com.ralredor.scale.ScaleImageView;
import com.ralredor.scale.ScaleLinearLayout;
import com.ralredor.scale.ScaleTextView;
import com.ralredor.scale.ScaleView;
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView;
import com.zensatro.livestream.iptv.common.loading.PagLoadingView;
import com.zensatro.livestream.iptv.common.view.RoundImageView;
import com.zensatro.livestream.iptv.sport.R;

/**
 * Every field is final and, when built through bind, refers to a view that was found and cast
 * successfully.
 */
public final class SportPayViewBinding implements LayoutBinding {

    /**
     * The view passed to bind itself rather than a child lookup; getRoot returns it.
     */
    public final ScaleConstraintLayout root;
    public final ScaleButton loginButton;
    /**
     * A nested binding over the view found under include_vip_five_devices, so that section's inner
     * views are reached through it rather than from this root.
     */
    public final DeviceInfoBinding vipFiveDevicesBinding;
    public final RoundImageView avatar;
    public final ScaleImageView patTypeTips;
    public final ScaleImageView payType1Icon;
    public final ScaleTextView payType1Text;
    public final ScaleImageView payType2Icon;
    public final ScaleImageView qrCode;
    public final PagLoadingView loadView;
    public final ScaleLinearLayout noLoginView;
    /**
     * The six numbered slots pair up by index: payTypeImgN, payTypeLayoutN and payTypeTxtN come
     * from pay_type_img_N, pay_type_ll_N and pay_type_txt_N.
     */
    public final ScaleImageView payTypeImg1;
    public final ScaleImageView payTypeImg2;
    public final ScaleImageView payTypeImg3;
    public final ScaleImageView payTypeImg4;
    public final ScaleImageView payTypeImg5;
    public final ScaleImageView payTypeImg6;
    public final LinearLayout payTypeLayout1;
    public final LinearLayout payTypeLayout2;
    public final LinearLayout payTypeLayout3;
    public final LinearLayout payTypeLayout4;
    public final LinearLayout payTypeLayout5;
    public final LinearLayout payTypeLayout6;
    public final ScaleTextView payTypeTxt1;
    public final ScaleTextView payTypeTxt2;
    public final ScaleTextView payTypeTxt3;
    public final ScaleTextView payTypeTxt4;
    public final ScaleTextView payTypeTxt5;
    public final ScaleTextView payTypeTxt6;
    public final LinearLayout payTypesRow;
    public final ScaleView qrBg;
    public final TvVerticalGridView rvGoods;
    public final ScaleView topBg;
    public final ScaleView topDivider;
    public final ScaleTextView tvPayPrompt;
    public final ScaleTextView tvSportNoLoginSub;
    public final ScaleTextView tvSportNoLoginTitle;
    public final ScaleTextView tvSportPageScope;
    public final ScaleTextView tvSportPageSubtitle;
    public final ScaleTextView tvSportPageTitle;
    public final ScaleTextView tvSportPayBanner;
    public final ScaleTextView tvSportQrCardTitle;
    public final ScaleTextView tvSportSectionPackages;
    public final ScaleTextView tvSportSectionPackagesSub;
    public final ScaleTextView tvUserName;
    /**
     * Last view bind looks up; the field order matches the constructor's parameter order.
     */
    public final ScaleTextView tvVipDesc;

    /**
     * Only stores references and checks nothing; nulls are rejected in bind, so direct callers get
     * no such guarantee.
     */
    public SportPayViewBinding(
            ScaleConstraintLayout root,
            ScaleButton loginButton,
            DeviceInfoBinding vipFiveDevicesBinding,
            RoundImageView avatar,
            ScaleImageView patTypeTips,
            ScaleImageView payType1Icon,
            ScaleTextView payType1Text,
            ScaleImageView payType2Icon,
            ScaleImageView qrCode,
            PagLoadingView loadView,
            ScaleLinearLayout noLoginView,
            ScaleImageView payTypeImg1,
            ScaleImageView payTypeImg2,
            ScaleImageView payTypeImg3,
            ScaleImageView payTypeImg4,
            ScaleImageView payTypeImg5,
            ScaleImageView payTypeImg6,
            LinearLayout payTypeLayout1,
            LinearLayout payTypeLayout2,
            LinearLayout payTypeLayout3,
            LinearLayout payTypeLayout4,
            LinearLayout payTypeLayout5,
            LinearLayout payTypeLayout6,
            ScaleTextView payTypeTxt1,
            ScaleTextView payTypeTxt2,
            ScaleTextView payTypeTxt3,
            ScaleTextView payTypeTxt4,
            ScaleTextView payTypeTxt5,
            ScaleTextView payTypeTxt6,
            LinearLayout payTypesRow,
            ScaleView qrBg,
            TvVerticalGridView rvGoods,
            ScaleView topBg,
            ScaleView topDivider,
            ScaleTextView tvPayPrompt,
            ScaleTextView tvSportNoLoginSub,
            ScaleTextView tvSportNoLoginTitle,
            ScaleTextView tvSportPageScope,
            ScaleTextView tvSportPageSubtitle,
            ScaleTextView tvSportPageTitle,
            ScaleTextView tvSportPayBanner,
            ScaleTextView tvSportQrCardTitle,
            ScaleTextView tvSportSectionPackages,
            ScaleTextView tvSportSectionPackagesSub,
            ScaleTextView tvUserName,
            ScaleTextView tvVipDesc) {
        // The call in bind must keep exactly this parameter order, because many neighbouring
        // parameters share a type and a swap would still compile.
        this.root = root;
        this.loginButton = loginButton;
        this.vipFiveDevicesBinding = vipFiveDevicesBinding;
        this.avatar = avatar;
        this.patTypeTips = patTypeTips;
        this.payType1Icon = payType1Icon;
        this.payType1Text = payType1Text;
        this.payType2Icon = payType2Icon;
        this.qrCode = qrCode;
        this.loadView = loadView;
        this.noLoginView = noLoginView;
        this.payTypeImg1 = payTypeImg1;
        this.payTypeImg2 = payTypeImg2;
        this.payTypeImg3 = payTypeImg3;
        this.payTypeImg4 = payTypeImg4;
        this.payTypeImg5 = payTypeImg5;
        this.payTypeImg6 = payTypeImg6;
        this.payTypeLayout1 = payTypeLayout1;
        this.payTypeLayout2 = payTypeLayout2;
        this.payTypeLayout3 = payTypeLayout3;
        this.payTypeLayout4 = payTypeLayout4;
        this.payTypeLayout5 = payTypeLayout5;
        this.payTypeLayout6 = payTypeLayout6;
        this.payTypeTxt1 = payTypeTxt1;
        this.payTypeTxt2 = payTypeTxt2;
        this.payTypeTxt3 = payTypeTxt3;
        this.payTypeTxt4 = payTypeTxt4;
        this.payTypeTxt5 = payTypeTxt5;
        this.payTypeTxt6 = payTypeTxt6;
        this.payTypesRow = payTypesRow;
        this.qrBg = qrBg;
        this.rvGoods = rvGoods;
        this.topBg = topBg;
        this.topDivider = topDivider;
        this.tvPayPrompt = tvPayPrompt;
        this.tvSportNoLoginSub = tvSportNoLoginSub;
        this.tvSportNoLoginTitle = tvSportNoLoginTitle;
        this.tvSportPageScope = tvSportPageScope;
        this.tvSportPageSubtitle = tvSportPageSubtitle;
        this.tvSportPageTitle = tvSportPageTitle;
        this.tvSportPayBanner = tvSportPayBanner;
        this.tvSportQrCardTitle = tvSportQrCardTitle;
        this.tvSportSectionPackages = tvSportSectionPackages;
        this.tvSportSectionPackagesSub = tvSportSectionPackagesSub;
        this.tvUserName = tvUserName;
        this.tvVipDesc = tvVipDesc;
    }

    /**
     * Narrows the return type to ScaleConstraintLayout, so callers get the root without a cast.
     */
    @Override
    public ScaleConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up each required view under rootView and returns a binding, or throws
     * NullPointerException naming the first resource id that could not be found.
     */
    public static SportPayViewBinding bind(View rootView) {
        // Declared outside the labeled block so the throw after it can still read the id of the
        // lookup that failed.
        int id;
        // A break out of this block skips the return at its end and lands on the throw; the only
        // other way out is that return.
        missingId:
        {
            // Each step sets id before searching, so a failure at this step reports btn_login.
            id = R.id.btn_login;
            // The cast happens before the null check, so a view with this id but another type
            // throws ClassCastException instead of the missing-view error.
            ScaleButton loginButton = (ScaleButton) ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            // Only the included root is looked up here; the found view is handed to
            // DeviceInfoBinding.bind, whose own failures propagate out of this method unchanged.
            id = R.id.include_vip_five_devices;
            View vipFiveDevices = ViewBindings.findChildViewById(rootView, id);
            if (vipFiveDevices == null) {
                break missingId;
            }
            // Built before the remaining lookups, so an error inside the included layout surfaces
            // even if a later view here is also missing.
            DeviceInfoBinding vipFiveDevicesBinding = DeviceInfoBinding.bind(vipFiveDevices);

            // The layout must declare a RoundImageView here; another view class fails the cast.
            id = R.id.iv_avatar;
            RoundImageView avatar = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.iv_pat_type_tips;
            ScaleImageView patTypeTips = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (patTypeTips == null) {
                break missingId;
            }

            // iv_pay_type1 and iv_pay_type2 bind to payType1Icon and payType2Icon, separate from
            // the six numbered pay type image slots further down.
            id = R.id.iv_pay_type1;
            ScaleImageView payType1Icon = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (payType1Icon == null) {
                break missingId;
            }

            // Despite the iv_ prefix, this id must resolve to a ScaleTextView.
            id = R.id.iv_pay_type1_text;
            ScaleTextView payType1Text = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (payType1Text == null) {
                break missingId;
            }

            id = R.id.iv_pay_type2;
            ScaleImageView payType2Icon = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (payType2Icon == null) {
                break missingId;
            }

            // iv_qr_code binds to qrCode as a ScaleImageView; qr_bg further down is a separate
            // ScaleView.
            id = R.id.iv_qr_code;
            ScaleImageView qrCode = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (qrCode == null) {
                break missingId;
            }

            // A missing load_view aborts binding like any other view; no view in this layout is
            // optional.
            id = R.id.load_view;
            PagLoadingView loadView = (PagLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadView == null) {
                break missingId;
            }

            // no_login_view is cast to ScaleLinearLayout, so a plain LinearLayout with this id
            // would fail the cast.
            id = R.id.no_login_view;
            ScaleLinearLayout noLoginView = (ScaleLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (noLoginView == null) {
                break missingId;
            }

            // The six image slots are checked in index order, so if several are missing the
            // message names the lowest-numbered one.
            id = R.id.pay_type_img_1;
            ScaleImageView payTypeImg1 = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeImg1 == null) {
                break missingId;
            }

            id = R.id.pay_type_img_2;
            ScaleImageView payTypeImg2 = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeImg2 == null) {
                break missingId;
            }

            id = R.id.pay_type_img_3;
            ScaleImageView payTypeImg3 = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeImg3 == null) {
                break missingId;
            }

            id = R.id.pay_type_img_4;
            ScaleImageView payTypeImg4 = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeImg4 == null) {
                break missingId;
            }

            id = R.id.pay_type_img_5;
            ScaleImageView payTypeImg5 = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeImg5 == null) {
                break missingId;
            }

            id = R.id.pay_type_img_6;
            ScaleImageView payTypeImg6 = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeImg6 == null) {
                break missingId;
            }

            // The layout slots are cast to plain LinearLayout, so any LinearLayout subclass with
            // these ids also binds.
            id = R.id.pay_type_ll_1;
            LinearLayout payTypeLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payTypeLayout1 == null) {
                break missingId;
            }

            id = R.id.pay_type_ll_2;
            LinearLayout payTypeLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payTypeLayout2 == null) {
                break missingId;
            }

            id = R.id.pay_type_ll_3;
            LinearLayout payTypeLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payTypeLayout3 == null) {
                break missingId;
            }

            id = R.id.pay_type_ll_4;
            LinearLayout payTypeLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payTypeLayout4 == null) {
                break missingId;
            }

            id = R.id.pay_type_ll_5;
            LinearLayout payTypeLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payTypeLayout5 == null) {
                break missingId;
            }

            id = R.id.pay_type_ll_6;
            LinearLayout payTypeLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payTypeLayout6 == null) {
                break missingId;
            }

            // Text slots follow the same index order as the images and layouts above.
            id = R.id.pay_type_txt_1;
            ScaleTextView payTypeTxt1 = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeTxt1 == null) {
                break missingId;
            }

            id = R.id.pay_type_txt_2;
            ScaleTextView payTypeTxt2 = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeTxt2 == null) {
                break missingId;
            }

            id = R.id.pay_type_txt_3;
            ScaleTextView payTypeTxt3 = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeTxt3 == null) {
                break missingId;
            }

            id = R.id.pay_type_txt_4;
            ScaleTextView payTypeTxt4 = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeTxt4 == null) {
                break missingId;
            }

            id = R.id.pay_type_txt_5;
            ScaleTextView payTypeTxt5 = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeTxt5 == null) {
                break missingId;
            }

            id = R.id.pay_type_txt_6;
            ScaleTextView payTypeTxt6 = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (payTypeTxt6 == null) {
                break missingId;
            }

            // Checked after all eighteen numbered slots, so a missing row is reported only when
            // every slot was found.
            id = R.id.pay_types_row;
            LinearLayout payTypesRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payTypesRow == null) {
                break missingId;
            }

            // qr_bg, top_bg and top_divider bind as ScaleView rather than as an image or text
            // widget.
            id = R.id.qr_bg;
            ScaleView qrBg = (ScaleView) ViewBindings.findChildViewById(rootView, id);
            if (qrBg == null) {
                break missingId;
            }

            // Must be a TvVerticalGridView; the cast rejects any other list widget.
            id = R.id.rv_goods;
            TvVerticalGridView rvGoods = (TvVerticalGridView) ViewBindings.findChildViewById(rootView, id);
            if (rvGoods == null) {
                break missingId;
            }

            id = R.id.top_bg;
            ScaleView topBg = (ScaleView) ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.top_divider;
            ScaleView topDivider = (ScaleView) ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            // The remaining text views follow resource-name order, e.g. tv_pay_prompt is tried
            // before tv_sport_no_login_sub.
            id = R.id.tv_pay_prompt;
            ScaleTextView tvPayPrompt = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPayPrompt == null) {
                break missingId;
            }

            // tv_sport_no_login_sub is checked before tv_sport_no_login_title, following
            // alphabetical resource order.
            id = R.id.tv_sport_no_login_sub;
            ScaleTextView tvSportNoLoginSub = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportNoLoginSub == null) {
                break missingId;
            }

            id = R.id.tv_sport_no_login_title;
            ScaleTextView tvSportNoLoginTitle = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportNoLoginTitle == null) {
                break missingId;
            }

            id = R.id.tv_sport_page_scope;
            ScaleTextView tvSportPageScope = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportPageScope == null) {
                break missingId;
            }

            id = R.id.tv_sport_page_subtitle;
            ScaleTextView tvSportPageSubtitle = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportPageSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_sport_page_title;
            ScaleTextView tvSportPageTitle = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportPageTitle == null) {
                break missingId;
            }

            id = R.id.tv_sport_pay_banner;
            ScaleTextView tvSportPayBanner = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportPayBanner == null) {
                break missingId;
            }

            id = R.id.tv_sport_qr_card_title;
            ScaleTextView tvSportQrCardTitle = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportQrCardTitle == null) {
                break missingId;
            }

            // tv_sport_section_packages precedes tv_sport_section_packages_sub, since the shorter
            // name sorts first.
            id = R.id.tv_sport_section_packages;
            ScaleTextView tvSportSectionPackages = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportSectionPackages == null) {
                break missingId;
            }

            id = R.id.tv_sport_section_packages_sub;
            ScaleTextView tvSportSectionPackagesSub = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSportSectionPackagesSub == null) {
                break missingId;
            }

            // If both tv_user_name and tv_vip_desc are missing, only tv_user_name is reported,
            // because the first failure ends the search.
            id = R.id.tv_user_name;
            ScaleTextView tvUserName = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tv_vip_desc;
            ScaleTextView tvVipDesc = (ScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVipDesc == null) {
                break missingId;
            }

            // rootView is cast only here, so a root of another type fails with ClassCastException
            // even after every child lookup succeeded.
            return new SportPayViewBinding(
                    (ScaleConstraintLayout) rootView,
                    loginButton,
                    vipFiveDevicesBinding,
                    avatar,
                    patTypeTips,
                    payType1Icon,
                    payType1Text,
                    payType2Icon,
                    qrCode,
                    loadView,
                    noLoginView,
                    payTypeImg1,
                    payTypeImg2,
                    payTypeImg3,
                    payTypeImg4,
                    payTypeImg5,
                    payTypeImg6,
                    payTypeLayout1,
                    payTypeLayout2,
                    payTypeLayout3,
                    payTypeLayout4,
                    payTypeLayout5,
                    payTypeLayout6,
                    payTypeTxt1,
                    payTypeTxt2,
                    payTypeTxt3,
                    payTypeTxt4,
                    payTypeTxt5,
                    payTypeTxt6,
                    payTypesRow,
                    qrBg,
                    rvGoods,
                    topBg,
                    topDivider,
                    tvPayPrompt,
                    tvSportNoLoginSub,
                    tvSportNoLoginTitle,
                    tvSportPageScope,
                    tvSportPageSubtitle,
                    tvSportPageTitle,
                    tvSportPayBanner,
                    tvSportQrCardTitle,
                    tvSportSectionPackages,
                    tvSportSectionPackagesSub,
                    tvUserName,
                    tvVipDesc);
        }
        // Reached only through a break; id holds the resource of the failed lookup, which
        // getResourceName turns into its package-qualified name for the message.
        throw new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id));
    }
}
