package app.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sport.streamflixtv.brave.retreat.R;
import com.zensatro.livestream.iptv.common.model.pagedata.SetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's left menu: one SetBean per tab the user may open (0 search, 10 index home
 * when signed in, 1 home, 2 live, 3 sport, 4 watchlist, 5 history; live mode has no 10, 2 or 3,
 * limited users no sport, guests sport only). Names show only while the menu is expanded; the
 * selected tab's name is white. Focus changes go to the item binder, OK to the key listener, and a
 * D-pad key leaving the list (1 up from the first item, 2 right, 3 down from the last, 0 left) to
 * the focus listener; such keys are consumed.
 */
public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.Holder> {

    static final class Holder extends RecyclerView.ViewHolder {
        final ViewHolderBase.BaseViewHolder base;

        Holder(View view) {
            super(view);
            base = new ViewHolderBase.BaseViewHolder(view);
        }
    }

    private final Context context;
    private final List<SetBean> items = new ArrayList<>();
    private final List<Integer> icons = new ArrayList<>();
    private boolean expanded;
    private int selectedId = -1;
    private MenuItemBinder itemBinder;
    private FocusListener focusListener;
    private MenuKeyListener keyListener;

    public LeftMenuAdapter(Context context) {
        this.context = context;
        setLoggedIn(false);
    }

    /** Rebuilds the entries for the login state (the index home is for signed-in users). */
    public void setLoggedIn(boolean loggedIn) {
        AuthManager auth = AuthManager.getInstance();
        boolean live = auth.isLiveMode();
        items.clear();
        icons.clear();
        if (auth.isGuest()) {
            add(3, R.string.main_tab_sport, R.drawable.ic_tab_sport);
            return;
        }
        add(0, R.string.main_tab_search, R.drawable.ic_tab_search);
        if (loggedIn && !live) add(10, R.string.main_tab_index_home, R.drawable.ic_tab_index);
        add(1, R.string.main_tab_home, R.drawable.ic_tab_home);
        if (!live) add(2, R.string.main_tab_live, R.drawable.ic_tab_live);
        if (!live && !auth.isRestricted() && !auth.isOpen2Vip()) add(3, R.string.main_tab_sport, R.drawable.ic_tab_sport);
        add(4, R.string.main_tab_collect, R.drawable.ic_tab_collect);
        add(5, R.string.main_tab_local_play_history, R.drawable.ic_tab_history);
    }

    private void add(int id, int name, int icon) {
        items.add(new SetBean(id, context.getString(name)));
        icons.add(icon);
    }

    public void setItemBinder(MenuItemBinder itemBinder) {
        this.itemBinder = itemBinder;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setKeyListener(MenuKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /** The list position of a tab id; 0 when the menu has no such tab. */
    public int positionOf(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) return i;
        }
        return 0;
    }

    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /** Draws an entry's state: a click makes its tab the selected one; focus lights its icon. */
    public void bindSelection(ViewHolderBase.BaseViewHolder holder, boolean clicked, boolean focused, Object item, int id) {
        if (clicked) selectedId = id;
        View view = holder.itemView;
        view.setSelected(id == selectedId);
        view.findViewById(R.id.fl_icon).setBackgroundResource(focused ? R.drawable.item_focus_menu_bg : R.color.transparent);
        ((TextView) view.findViewById(R.id.tv_menu_name)).setTextColor(context.getResources()
                .getColor(focused || id == selectedId ? R.color.white : R.color.white_50));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SetBean item = items.get(position);
        View view = holder.itemView;
        ((ImageView) view.findViewById(R.id.iv_menu_icon)).setImageResource(icons.get(position));
        TextView name = view.findViewById(R.id.tv_menu_name);
        name.setText(item.getName());
        name.setVisibility(expanded ? View.VISIBLE : View.GONE);
        bindSelection(holder.base, false, view.hasFocus(), item, item.getId());
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (itemBinder != null) itemBinder.onItemFocusChanged(v, holder.base, item, holder.getBindingAdapterPosition(), hasFocus);
        });
        view.setOnClickListener(v -> {
            if (keyListener != null) keyListener.onItemSelected(v, holder.getBindingAdapterPosition(), holder.base, item);
        });
        view.setOnKeyListener((v, keyCode, event) -> {
            int at = holder.getBindingAdapterPosition();
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? 0 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 2
                    : keyCode == KeyEvent.KEYCODE_DPAD_UP && at == 0 ? 1
                    : keyCode == KeyEvent.KEYCODE_DPAD_DOWN && at == items.size() - 1 ? 3 : -1;
            if (direction < 0 || event.getAction() != KeyEvent.ACTION_DOWN) return direction >= 0;
            if (focusListener != null) focusListener.onOverstepBorder(v, holder.base, direction);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
