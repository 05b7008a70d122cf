/*
 * Binds ranked cards for a "hot" row: each card shows its poster with rounded corners, name, rank
 * image, and VIP/free and 4K badges. createViewHolder captures the parent's Context, which
 * bindCard then uses to look up the rank drawable, so a holder must be created before any card is
 * bound. Focus changes restyle a card, and a click is passed to the Callback along with a
 * vod_click analytics event that carries the tab, group name and group order given to the
 * constructor.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sport.streamflixtv.brave.retreat.R;
import com.zensatro.livestream.iptv.common.bean.Card;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotTopCardAdapter extends ViewHolderBase {
    public List<Card> cards;
    public Callback clickListener;
    public Context context;
    public String tabName; // 当前Tab名称，用于埋点
    public String groupName; // 组名，用于埋点
    public int groupOrder; // 组顺序，用于埋点

    public HotTopCardAdapter(List<Card> cards, Callback listener, String tabName, String groupName, int groupOrder) {
        this.cards = cards;
        this.clickListener = listener;
        this.tabName = tabName;
        this.groupName = groupName;
        this.groupOrder = groupOrder;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.card_hot_top, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindCard(BaseViewHolder holder, Object data) {
        if (data instanceof Card) {
            // The rank comes from the card's position in cards, found by indexOf, which returns
            // the first equal entry or -1 when the card is absent.
            int index = cards.indexOf(data);
            ViewHolder vh = (ViewHolder) holder;

            vh.focusView.setFocusable(true);
            vh.focusView.setFocusableInTouchMode(true);
            Card entity = (Card) data;
            // A null or empty image URL falls back to the placeholder drawable, with the same
            // corner radius.
            if (entity.getImg() != null && !entity.getImg().isEmpty()) {
                ImageLoader.loadRoundedUrl(
                        vh.posterImage,
                        entity.getImg(),
                        DimenHelper.getInstance().scaleWidth(8),
                        true,
                        true,
                        true,
                        true
                );
            } else {
                ImageLoader.loadRoundedRes(
                        vh.posterImage,
                        R.drawable.ic_no_pic,
                        DimenHelper.getInstance().scaleWidth(8),
                        true,
                        true,
                        true,
                        true
                );
            }
            vh.nameText.setText(entity.getName());

            // VIP 角标：vip=1 显示"会员"，否则显示"免费"
            if (UserSession.getInstance().isVip()) {
                vh.vipBadge.setVisibility(View.GONE);
            } else if (entity.getVip() == 1) {
                vh.vipBadge.setText("会员");
                vh.vipBadge.setBackgroundResource(R.drawable.bg_vip_badge);
                vh.vipBadge.setVisibility(View.VISIBLE);
            } else {
                vh.vipBadge.setText("免费");
                vh.vipBadge.setBackgroundResource(R.drawable.bg_free_badge);
                vh.vipBadge.setVisibility(View.VISIBLE);
            }

            // 4K 角标
            if (entity.getIs4K() == 1) {
                vh.badge4K.setVisibility(View.VISIBLE);
            } else {
                vh.badge4K.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled holder always acts for the card
            // bound last.
            vh.focusView.setOnFocusChangeListener((v, hasFocus) -> onCardFocusChanged(vh, v, hasFocus));

            vh.focusView.setOnClickListener(v -> notifyCardClick(entity, v));

            // 按列表位置显示排名序号图标
            int shortNumber = index + 1;
            vh.rankImage.setImageResource(context.getResources().getIdentifier("ic_hot_number" + (shortNumber), "drawable", context.getPackageName()));
        }
    }

    /**
     * 卡片焦点变化：切换焦点背景与名称样式
     */
    public static void onCardFocusChanged(ViewHolder vh, View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.bg_focus);
            vh.nameText.setSelected(true);
            TextFocusStyle.apply(vh.nameText, true);
        } else {
            v.setBackgroundResource(R.drawable.bg_no_focus);
            TextFocusStyle.apply(vh.nameText, false);
        }
    }

    /**
     * 卡片点击：上报埋点，并通知外部点击事件
     */
    private void notifyCardClick(Card entity, View v) {
        // With no listener set, neither the callback nor the analytics event happens. tab_name is
        // sent both as tab_name and as t_tag, and p_tag is always empty.
        if (clickListener != null) {
            clickListener.onCardClick(entity);
            Map<String, Object> properties = new HashMap<>();
            properties.put("group_name", groupName);
            properties.put("content_name", entity.getName());
            properties.put("tab_name", tabName);
            properties.put("t_tag", tabName);
            properties.put("c_tag", entity.getCountStr());
            properties.put("p_tag", "");
            properties.put("group_order", groupOrder);
            Analytics.reportEvent("vod_click", properties);
        }
    }

    @Override
    public void recycleViewHolder(BaseViewHolder holder) {
    }

    public class ViewHolder extends BaseViewHolder {
        public ImageView posterImage;
        public TextView nameText;
        public ImageView rankImage;
        public ConstraintLayout rootLayout;
        public View focusView;
        public TextView vipBadge;   // 会员/免费角标
        public TextView badge4K;    // 4K 角标

        @SuppressLint("RestrictedApi")
        public ViewHolder(View view) {
            super(view);
            posterImage = view.findViewById(R.id.mImagePic);
            nameText = view.findViewById(R.id.tv_name);
            rankImage = view.findViewById(R.id.iv_number);
            rootLayout = view.findViewById(R.id.root_layout);
            focusView = view.findViewById(R.id.focus_view);
            vipBadge = view.findViewById(R.id.tv_vip_badge);
            badge4K = view.findViewById(R.id.tv_4k_badge);
        }
    }

}
