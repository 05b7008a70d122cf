package app.core;

import androidx.leanback.widget.ItemBridgeAdapter;

/** A grid adapter whose item views report clicks to the listener getOnItemClickListener gives. */
public class ClickableItemAdapter extends AdapterWrapper {

    public ClickableItemAdapter(HistoryAdapter adapter) {
        super(adapter);
    }

    public OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    protected void onBind(ItemBridgeAdapter.ViewHolder viewHolder) {
        super.onBind(viewHolder);
        viewHolder.itemView.setOnClickListener(view -> {
            OnItemClickListener listener = getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(view, (ViewHolderBase.BaseViewHolder) viewHolder.getViewHolder(), viewHolder.getItem());
            }
        });
    }
}
