/*
 * Builds the live page's channel rows: createViewHolder inflates and aligns one horizontal grid
 * per holder, and bindViewHolder fills it from a NormalLiveType. The grid reads navigationListener
 * when the row binds, and the click lambda reads clickListener when a card is clicked, so set both
 * through setListeners before rows bind. Each click also sends a channel_click analytics event
 * with the group and channel names.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;

import com.sport.streamflixtv.brave.retreat.R;
import com.zensatro.livestream.iptv.common.bean.Card;
import com.zensatro.livestream.iptv.common.rv.UtvHorizontalGridView1;
import com.zensatro.livestream.iptv.entity.NormalLiveType;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel row of the live page: the group's channel cards in a horizontal grid. A click goes to
 * the Callback; the row's edges (left on the first card) go to the ViewPositionListener.
 */
public class ChannelPresenter extends ViewHolderBase {
    private ViewPositionListener navigationListener;
    private Callback clickListener;

    public void setListeners(ViewPositionListener navigationListener, Callback clickListener) {
        this.navigationListener = navigationListener;
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        UtvHorizontalGridView1 row = (UtvHorizontalGridView1) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_channel_row, parent, false);
        row.setHorizontalSpacing((int) parent.getResources().getDimension(com.ralredor.player.R.dimen.p_20));
        // Low-edge alignment at zero percent plus the start offset keeps the focused card at a
        // fixed distance from the row's left edge instead of centring it.
        row.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_LOW_EDGE);
        row.setWindowAlignmentOffsetPercent(0f);
        row.setWindowAlignmentOffset(ScreenUtils.getStartOffset());
        row.setItemAlignmentOffsetPercent(0f);
        return new BaseViewHolder(row);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item) {
        NormalLiveType row = (NormalLiveType) item;
        UtvHorizontalGridView1 grid = (UtvHorizontalGridView1) holder.itemView;
        grid.setBoardListener(navigationListener);
        // A new adapter on each bind, so a recycled row drops the previous group's cards.
        HistoryAdapter cards = new HistoryAdapter(new ChannelCardPresenter());
        grid.setAdapter(new ClickableItemAdapter(cards) {
            @Override
            public OnItemClickListener getOnItemClickListener() {
                return (view, viewHolder, card) -> {
                    // With no Callback set, a click does nothing, not even the analytics event;
                    // the cast to Card throws for any other item type.
                    if (clickListener != null) {
                        clickListener.onChannelClick(card);
                        Map<String, Object> params = new HashMap<>();
                        params.put("group_name", row.getGroupName());
                        params.put("channel_name", ((Card) card).getName());
                        Analytics.track("channel_click", params);
                    }
                };
            }
        });
        // A null header list leaves the row with no cards.
        if (row.getHeaderDataList() != null) {
            cards.addAll(0, row.getHeaderDataList());
        }
    }
}
