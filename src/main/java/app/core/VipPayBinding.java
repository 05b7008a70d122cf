/*
 * Holds typed references to the views of a payment screen layout so callers reach them without
 * repeated lookups. The static bind method takes an already inflated root and finds each required
 * child by resource id. It stops at the first one that is absent and puts that id's resource name
 * into the exception it throws. The included device info section is wrapped by
 * DeviceInfoBinding.bind, and the constructor then stores every reference in a final field. The
 * root passed to bind must be a ScaleConstraintLayout, since bind casts it and any other type
 * fails with ClassCastException, and getRoot returns that same view.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;

import com.ralredor.tvrecyclerview.widget.TvVerticalGridView;
import com.zensatro.livestream.iptv.common.loading.PagLoadingView;
import com.zensatro.livestream.iptv.common.view.RoundImageView;
import com.zensatro.livestream.iptv.user.R;

public final class VipPayBinding implements LayoutBinding {

  /**
   * The view given to bind, stored as is rather than looked up, and returned by getRoot.
   */
  public final com.ralredor.scale.ScaleConstraintLayout rootView;

  public final com.ralredor.scale.ScaleButton btnLogin;

  public final RoundImageView ivAvatar;

  public final com.ralredor.scale.ScaleImageView ivPatTypeTips;

  public final com.ralredor.scale.ScaleImageView ivPayType1;

  public final com.ralredor.scale.ScaleTextView ivPayType1Text;

  public final com.ralredor.scale.ScaleImageView ivPayType2;

  public final com.ralredor.scale.ScaleImageView ivQrCode;

  public final PagLoadingView loadView;

  public final com.ralredor.scale.ScaleLinearLayout noLoginView;

  /**
   * The image, text and LinearLayout fields come in numbered sets one to six, and each is looked
   * up by its own id. Adding a seventh needs a field, a constructor parameter, an assignment, a
   * lookup in bind and an argument in the final constructor call.
   */
  public final com.ralredor.scale.ScaleImageView payTypeImg1;

  public final com.ralredor.scale.ScaleImageView payTypeImg2;

  public final com.ralredor.scale.ScaleImageView payTypeImg3;

  public final com.ralredor.scale.ScaleImageView payTypeImg4;

  public final com.ralredor.scale.ScaleImageView payTypeImg5;

  public final com.ralredor.scale.ScaleImageView payTypeImg6;

  public final LinearLayout payTypeLl1;

  public final LinearLayout payTypeLl2;

  public final LinearLayout payTypeLl3;

  public final LinearLayout payTypeLl4;

  public final LinearLayout payTypeLl5;

  public final LinearLayout payTypeLl6;

  public final com.ralredor.scale.ScaleTextView payTypeTxt1;

  public final com.ralredor.scale.ScaleTextView payTypeTxt2;

  public final com.ralredor.scale.ScaleTextView payTypeTxt3;

  public final com.ralredor.scale.ScaleTextView payTypeTxt4;

  public final com.ralredor.scale.ScaleTextView payTypeTxt5;

  public final com.ralredor.scale.ScaleTextView payTypeTxt6;

  public final com.ralredor.scale.ScaleView qrBg;

  public final TvVerticalGridView rvGoods;

  public final com.ralredor.scale.ScaleView topBg;

  public final com.ralredor.scale.ScaleTextView tvLsInfo;

  public final com.ralredor.scale.ScaleTextView tvUserName;

  public final com.ralredor.scale.ScaleTextView tvVipDesc;

  /**
   * A wrapper for the included sub-layout rather than a raw view; bind builds it from the view
   * found under include_vip_five_devices.
   */
  public final DeviceInfoBinding includeVipFiveDevices;

  /**
   * The parameter order differs from the field order, because tvLsInfo and includeVipFiveDevices
   * come right after rootView, so the call at the end of bind must match this list position by
   * position. Many neighbouring parameters share a type, so a swap would still compile and wire
   * the wrong view.
   */
  public VipPayBinding(
      com.ralredor.scale.ScaleConstraintLayout rootView,
      com.ralredor.scale.ScaleTextView tvLsInfo,
      com.ralredor.scale.ScaleButton btnLogin,
      DeviceInfoBinding includeVipFiveDevices,
      RoundImageView ivAvatar,
      com.ralredor.scale.ScaleImageView ivPatTypeTips,
      com.ralredor.scale.ScaleImageView ivPayType1,
      com.ralredor.scale.ScaleTextView ivPayType1Text,
      com.ralredor.scale.ScaleImageView ivPayType2,
      com.ralredor.scale.ScaleImageView ivQrCode,
      PagLoadingView loadView,
      com.ralredor.scale.ScaleLinearLayout noLoginView,
      com.ralredor.scale.ScaleImageView payTypeImg1,
      com.ralredor.scale.ScaleImageView payTypeImg2,
      com.ralredor.scale.ScaleImageView payTypeImg3,
      com.ralredor.scale.ScaleImageView payTypeImg4,
      com.ralredor.scale.ScaleImageView payTypeImg5,
      com.ralredor.scale.ScaleImageView payTypeImg6,
      LinearLayout payTypeLl1,
      LinearLayout payTypeLl2,
      LinearLayout payTypeLl3,
      LinearLayout payTypeLl4,
      LinearLayout payTypeLl5,
      LinearLayout payTypeLl6,
      com.ralredor.scale.ScaleTextView payTypeTxt1,
      com.ralredor.scale.ScaleTextView payTypeTxt2,
      com.ralredor.scale.ScaleTextView payTypeTxt3,
      com.ralredor.scale.ScaleTextView payTypeTxt4,
      com.ralredor.scale.ScaleTextView payTypeTxt5,
      com.ralredor.scale.ScaleTextView payTypeTxt6,
      com.ralredor.scale.ScaleView qrBg,
      TvVerticalGridView rvGoods,
      com.ralredor.scale.ScaleView topBg,
      com.ralredor.scale.ScaleTextView tvUserName,
      com.ralredor.scale.ScaleTextView tvVipDesc) {
    // Each parameter is assigned exactly once; the order of these assignments has no effect, only
    // the parameter list does.
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.ivAvatar = ivAvatar;
    this.ivPatTypeTips = ivPatTypeTips;
    this.ivPayType1 = ivPayType1;
    this.ivPayType1Text = ivPayType1Text;
    this.ivPayType2 = ivPayType2;
    this.ivQrCode = ivQrCode;
    this.loadView = loadView;
    this.noLoginView = noLoginView;
    this.payTypeImg1 = payTypeImg1;
    this.payTypeImg2 = payTypeImg2;
    this.payTypeImg3 = payTypeImg3;
    this.payTypeImg4 = payTypeImg4;
    this.payTypeImg5 = payTypeImg5;
    this.payTypeImg6 = payTypeImg6;
    this.payTypeLl1 = payTypeLl1;
    this.payTypeLl2 = payTypeLl2;
    this.payTypeLl3 = payTypeLl3;
    this.payTypeLl4 = payTypeLl4;
    this.payTypeLl5 = payTypeLl5;
    this.payTypeLl6 = payTypeLl6;
    this.payTypeTxt1 = payTypeTxt1;
    this.payTypeTxt2 = payTypeTxt2;
    this.payTypeTxt3 = payTypeTxt3;
    this.payTypeTxt4 = payTypeTxt4;
    this.payTypeTxt5 = payTypeTxt5;
    this.payTypeTxt6 = payTypeTxt6;
    this.qrBg = qrBg;
    this.rvGoods = rvGoods;
    this.topBg = topBg;
    this.tvLsInfo = tvLsInfo;
    this.tvUserName = tvUserName;
    this.tvVipDesc = tvVipDesc;
    this.includeVipFiveDevices = includeVipFiveDevices;
  }

  /**
   * Fulfils LayoutBinding by returning the bound root, typed as the layout's own root class.
   */
  @Override
  public com.ralredor.scale.ScaleConstraintLayout getRoot() {
    return rootView;
  }

  // The names VipActivity reads these views by.
  public TvVerticalGridView getGoodsList() { return rvGoods; }
  public com.ralredor.scale.ScaleImageView getQrCodeImage() { return ivQrCode; }
  public com.ralredor.scale.ScaleTextView getUserNameText() { return tvUserName; }
  public com.ralredor.scale.ScaleTextView getVipDescText() { return tvVipDesc; }
  public com.ralredor.scale.ScaleImageView getPayType1Image() { return ivPayType1; }
  public com.ralredor.scale.ScaleImageView getPayType2Image() { return ivPayType2; }
  public com.ralredor.scale.ScaleImageView getPatTypeTipsImage() { return ivPatTypeTips; }
  /**
   * Views such as ivAvatar, loadView, noLoginView, qrBg, topBg and the numbered pay type sets have
   * no accessor here and are reached only through their public fields.
   */
  public com.ralredor.scale.ScaleButton getLoginButton() { return btnLogin; }

  /**
   * Each required view under rootView is found in a fixed order before the binding is built. A
   * missing id at any step aborts the whole bind, so a layout variant that drops even one of these
   * ids cannot be bound.
   */
  public static VipPayBinding bind(View rootView) {
    // Declared outside the labelled block so that, after a break, the code below still knows which
    // lookup failed.
    int id;
    // A labelled block used as a single exit for failed lookups: each break skips the remaining
    // lookups and the return, and control lands on the exception code after the block.
    missingId: {
      // Lookups follow constructor-parameter order, so the first missing id in that order is the
      // one reported; if both btn_login and tv_vip_desc are absent, only btn_login is named.
      id = R.id.TextView_LS;
      com.ralredor.scale.ScaleTextView tvLsInfo = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (tvLsInfo == null) {
        break missingId;
      }

      id = R.id.btn_login;
      com.ralredor.scale.ScaleButton btnLogin = (com.ralredor.scale.ScaleButton) BindingViews.findChild(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.include_vip_five_devices;
      // Fetched as a plain View because it is the root of an included layout, and null-checked
      // before it is passed to DeviceInfoBinding.bind.
      View includeVipFiveDevices = BindingViews.findChild(rootView, id);
      if (includeVipFiveDevices == null) {
        break missingId;
      }
      // The included section is wrapped here, before the remaining lookups, and the constructor
      // receives this wrapper, not the raw view.
      DeviceInfoBinding binding_includeVipFiveDevices = DeviceInfoBinding.bind(includeVipFiveDevices);

      id = R.id.iv_avatar;
      RoundImageView ivAvatar = (RoundImageView) BindingViews.findChild(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pat_type_tips;
      com.ralredor.scale.ScaleImageView ivPatTypeTips = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (ivPatTypeTips == null) {
        break missingId;
      }

      id = R.id.iv_pay_type1;
      com.ralredor.scale.ScaleImageView ivPayType1 = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (ivPayType1 == null) {
        break missingId;
      }

      id = R.id.iv_pay_type1_text;
      com.ralredor.scale.ScaleTextView ivPayType1Text = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (ivPayType1Text == null) {
        break missingId;
      }

      id = R.id.iv_pay_type2;
      com.ralredor.scale.ScaleImageView ivPayType2 = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (ivPayType2 == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      com.ralredor.scale.ScaleImageView ivQrCode = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.load_view;
      PagLoadingView loadView = (PagLoadingView) BindingViews.findChild(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.no_login_view;
      com.ralredor.scale.ScaleLinearLayout noLoginView = (com.ralredor.scale.ScaleLinearLayout) BindingViews.findChild(rootView, id);
      if (noLoginView == null) {
        break missingId;
      }

      id = R.id.pay_type_img_1;
      com.ralredor.scale.ScaleImageView payTypeImg1 = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (payTypeImg1 == null) {
        break missingId;
      }

      id = R.id.pay_type_img_2;
      com.ralredor.scale.ScaleImageView payTypeImg2 = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (payTypeImg2 == null) {
        break missingId;
      }

      id = R.id.pay_type_img_3;
      com.ralredor.scale.ScaleImageView payTypeImg3 = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (payTypeImg3 == null) {
        break missingId;
      }

      id = R.id.pay_type_img_4;
      com.ralredor.scale.ScaleImageView payTypeImg4 = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (payTypeImg4 == null) {
        break missingId;
      }

      id = R.id.pay_type_img_5;
      com.ralredor.scale.ScaleImageView payTypeImg5 = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (payTypeImg5 == null) {
        break missingId;
      }

      id = R.id.pay_type_img_6;
      com.ralredor.scale.ScaleImageView payTypeImg6 = (com.ralredor.scale.ScaleImageView) BindingViews.findChild(rootView, id);
      if (payTypeImg6 == null) {
        break missingId;
      }

      id = R.id.pay_type_ll_1;
      LinearLayout payTypeLl1 = (LinearLayout) BindingViews.findChild(rootView, id);
      if (payTypeLl1 == null) {
        break missingId;
      }

      id = R.id.pay_type_ll_2;
      LinearLayout payTypeLl2 = (LinearLayout) BindingViews.findChild(rootView, id);
      if (payTypeLl2 == null) {
        break missingId;
      }

      id = R.id.pay_type_ll_3;
      LinearLayout payTypeLl3 = (LinearLayout) BindingViews.findChild(rootView, id);
      if (payTypeLl3 == null) {
        break missingId;
      }

      id = R.id.pay_type_ll_4;
      LinearLayout payTypeLl4 = (LinearLayout) BindingViews.findChild(rootView, id);
      if (payTypeLl4 == null) {
        break missingId;
      }

      id = R.id.pay_type_ll_5;
      LinearLayout payTypeLl5 = (LinearLayout) BindingViews.findChild(rootView, id);
      if (payTypeLl5 == null) {
        break missingId;
      }

      id = R.id.pay_type_ll_6;
      LinearLayout payTypeLl6 = (LinearLayout) BindingViews.findChild(rootView, id);
      if (payTypeLl6 == null) {
        break missingId;
      }

      id = R.id.pay_type_txt_1;
      com.ralredor.scale.ScaleTextView payTypeTxt1 = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (payTypeTxt1 == null) {
        break missingId;
      }

      id = R.id.pay_type_txt_2;
      com.ralredor.scale.ScaleTextView payTypeTxt2 = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (payTypeTxt2 == null) {
        break missingId;
      }

      id = R.id.pay_type_txt_3;
      com.ralredor.scale.ScaleTextView payTypeTxt3 = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (payTypeTxt3 == null) {
        break missingId;
      }

      id = R.id.pay_type_txt_4;
      com.ralredor.scale.ScaleTextView payTypeTxt4 = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (payTypeTxt4 == null) {
        break missingId;
      }

      id = R.id.pay_type_txt_5;
      com.ralredor.scale.ScaleTextView payTypeTxt5 = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (payTypeTxt5 == null) {
        break missingId;
      }

      id = R.id.pay_type_txt_6;
      com.ralredor.scale.ScaleTextView payTypeTxt6 = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (payTypeTxt6 == null) {
        break missingId;
      }

      id = R.id.qr_bg;
      com.ralredor.scale.ScaleView qrBg = (com.ralredor.scale.ScaleView) BindingViews.findChild(rootView, id);
      if (qrBg == null) {
        break missingId;
      }

      id = R.id.rv_goods;
      // Like every lookup here, the result is cast to a declared view class, so a different class
      // under rv_goods throws ClassCastException instead of the missing view exception.
      TvVerticalGridView rvGoods = (TvVerticalGridView) BindingViews.findChild(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.top_bg;
      com.ralredor.scale.ScaleView topBg = (com.ralredor.scale.ScaleView) BindingViews.findChild(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      com.ralredor.scale.ScaleTextView tvUserName = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The last lookup; once it passes, no break is left and control reaches the return.
      id = R.id.tv_vip_desc;
      com.ralredor.scale.ScaleTextView tvVipDesc = (com.ralredor.scale.ScaleTextView) BindingViews.findChild(rootView, id);
      if (tvVipDesc == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to the layout class, and the
      // arguments follow the constructor's parameter order, not the field declarations.
      return new VipPayBinding((com.ralredor.scale.ScaleConstraintLayout) rootView, tvLsInfo, btnLogin,
          binding_includeVipFiveDevices, ivAvatar, ivPatTypeTips, ivPayType1, ivPayType1Text,
          ivPayType2, ivQrCode, loadView, noLoginView, payTypeImg1, payTypeImg2, payTypeImg3,
          payTypeImg4, payTypeImg5, payTypeImg6, payTypeLl1, payTypeLl2, payTypeLl3, payTypeLl4,
          payTypeLl5, payTypeLl6, payTypeTxt1, payTypeTxt2, payTypeTxt3, payTypeTxt4, payTypeTxt5,
          payTypeTxt6, qrBg, rvGoods, topBg, tvUserName, tvVipDesc);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName turns
    // it into the full name in package:id/entry form, for example the entry iv_qr_code when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers get either a binding whose looked-up
    // views are all non-null or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
