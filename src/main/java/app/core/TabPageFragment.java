package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvrecyclerview.widget.TvVerticalGridView;
import com.sport.streamflixtv.brave.retreat.R;
import com.zensatro.livestream.iptv.common.bean.Card;
import com.zensatro.livestream.iptv.common.bean.VodPageData;
import com.zensatro.livestream.iptv.common.model.repository.DataCallback;
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository;
import com.zensatro.livestream.iptv.player.vod.VodActivity;

/**
 * One tab of the VOD home: the rows of cards of its page (/v3/api/dianbo/pages/{pageId}); a hot
 * row shows ranked cards. OK on a card opens it in the VOD player. Up from the first row goes to
 * the host's tabs, left at a row's start goes to the host (which opens the menu or its tab list);
 * the host's title hides while a row below the first is selected.
 */
public class TabPageFragment extends PageItem implements Callback {

    /** The host's side of its pages: load timing (tab_display) and the view holding its tabs. */
    public interface TabPageCallback {
        void reportTabDisplay(String tabName, long time, String sucDisplay);

        void setInterval(long interval);

        default View getTabView() {
            return getFocusView();
        }

        default View getFocusView() {
            return null;
        }
    }

    /** Told "uriHideTitle" / "uriShowTitle" as the page scrolls off its first row and back. */
    public interface TabPageEvents {
        default void onTitleVisibilityUri(Uri uri) {
            onUriReceived(uri);
        }

        default void onUriReceived(Uri uri) {
        }
    }

    private TabPageCallback pageCallback;
    private TabPageEvents pageEvents;
    private ViewPagerHost parentHost;
    private TvVerticalGridView rows;
    private final HistoryAdapter rowItems = new HistoryAdapter(new RowPresenter());
    private boolean titleShown = true;
    private boolean focusAfterLoad;

    public TabPageFragment() {
        super(R.layout.fragment_tab_page);
    }

    public void setPageCallback(TabPageCallback callback) {
        pageCallback = callback;
    }

    public void setTabPageCallback(TabPageCallback callback) {
        setPageCallback(callback);
    }

    public void setPageEventListener(TabPageEvents events) {
        pageEvents = events;
    }

    public void setTabPageEvents(TabPageEvents events) {
        setPageEventListener(events);
    }

    public void setParentHost(ViewPagerHost host) {
        parentHost = host;
    }

    public void setViewPagerHost(ViewPagerHost host) {
        setParentHost(host);
    }

    private String tabName() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString("tabName", "");
    }

    @Override
    public void initView(View view) {
        rows = view.findViewById(R.id.grid_rows);
        rows.setVerticalSpacing(DimenHelper.getInstance().scaleHeight(30));
        rows.setAdapter(new AdapterWrapper(rowItems));
        rows.setOverstepBorderListener((focused, holder, direction) -> onOverstep(focused, direction));
        rows.addOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                showTitle(position == 0);
            }
        });
    }

    @Override
    public void initData() {
        loadPage(true);
    }

    /** The first tab's page may come from the launch screen's preload; a refresh always asks. */
    private void loadPage(boolean useCache) {
        Bundle args = getArguments();
        if (pageCallback != null) {
            pageCallback.setInterval(System.currentTimeMillis());
        }
        VodPageData preloaded = HomeDataCache.getInstance().getVodPageData();
        if (useCache && preloaded != null && args != null && args.getInt("position") == 0) {
            showPage(preloaded);
            return;
        }
        long pageId = Long.parseLong(args == null ? "0" : args.getString("pageId", "0"));
        ULiveTvDataRepository.getInstance().getVodPage(pageId, new DataCallback<VodPageData>() {
            @Override
            public void onSuccess(VodPageData data) {
                if (isAdded()) {
                    showPage(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                AppLog.log("TabPageFragment", "page " + pageId + " failed: " + code + " " + msg);
                if (pageCallback != null) {
                    pageCallback.reportTabDisplay(tabName(), System.currentTimeMillis(), "0");
                }
            }
        });
    }

    private void showPage(VodPageData data) {
        rowItems.setItems(data == null ? null : data.getCards());
        if (pageCallback != null) {
            pageCallback.reportTabDisplay(tabName(), System.currentTimeMillis(), "1");
        }
        if (focusAfterLoad && rowItems.size() > 0) {
            focusAfterLoad = false;
            rows.setSelectedPosition(0);
            rows.post(() -> rows.requestFocus());
        }
    }

    /** The focus comes down from the tab bar: it lands on the first row. */
    public void handleLeftBorder() {
        if (rows != null) {
            rows.setSelectedPosition(0);
        }
    }

    /** Loads the page again from the server; when it comes, the first row takes the focus. */
    public void refreshPage() {
        focusAfterLoad = true;
        loadPage(false);
    }

    private boolean onOverstep(View focused, int direction) {
        if (direction == 0) {
            if (parentHost instanceof ViewPositionListener) {
                ((ViewPositionListener) parentHost).onItemClick(View.FOCUS_LEFT, focused);
            }
            return true;
        }
        if (direction == 1) {
            View tabs = pageCallback == null ? null : pageCallback.getTabView();
            return tabs != null && tabs.requestFocus();
        }
        // right past the last card, down past the last row: the focus stays
        return true;
    }

    private void showTitle(boolean show) {
        if (show != titleShown && pageEvents != null) {
            pageEvents.onTitleVisibilityUri(Uri.parse(show ? "uriShowTitle" : "uriHideTitle"));
        }
        titleShown = show;
    }

    @Override
    public void onItemClick(Object card) {
        VodActivity.LAUNCHER.launch(getContext(), ((Card) card).getId(), "首页", tabName());
    }

    /** A row: its name over its cards, ranked cards for a hot row. */
    private class RowPresenter extends ViewHolderBase {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_page_row, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, Object item) {
            VodPageData.Cards row = (VodPageData.Cards) item;
            ((TextView) holder.itemView.findViewById(R.id.tv_row_title)).setText(row.getName());
            boolean hot = row.getType() != null && row.getType() == VodPageData.CardType.TYPE_HOT;
            ViewHolderBase presenter = hot
                    ? new HotTopCardAdapter(row.getCard(), TabPageFragment.this, tabName(), row.getName(), rowItems.indexOf(row))
                    : new CardPresenter();
            HistoryAdapter cards = new HistoryAdapter(presenter);
            cards.setItems(row.getCard());
            AdapterWrapper adapter = new AdapterWrapper(cards);
            if (!hot) {
                adapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
                    @Override
                    public void onBind(ItemBridgeAdapter.ViewHolder viewHolder) {
                        viewHolder.itemView.setOnClickListener(v -> onCardClick(viewHolder.getItem()));
                    }
                });
            }
            HorizontalGridView grid = holder.itemView.findViewById(R.id.grid_row_cards);
            grid.setHorizontalSpacing(DimenHelper.getInstance().scaleWidth(24));
            grid.setAdapter(adapter);
        }
    }
}
