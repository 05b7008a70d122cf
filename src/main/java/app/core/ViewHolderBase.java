package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

/**
 * The app's presenter: HistoryAdapter holds the items, AdapterWrapper asks the presenter chosen
 * for each item to create, bind and release its holder. Subclasses implement one of the names of
 * each step; each name hands on to the next until one is overridden.
 */
public abstract class ViewHolderBase extends Presenter {

    /**
     * Holder of one item view; view, itemView and mContext are the same for the holder's life.
     */
    public static class BaseViewHolder extends Presenter.ViewHolder {
        public final View itemView;
        public final Context mContext;

        public BaseViewHolder(View view) {
            super(view);
            itemView = view;
            mContext = view.getContext();
        }

        public Context getContext() {
            return mContext;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return onCreate(parent);
    }

    public BaseViewHolder onCreate(ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " creates no view holder");
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        onBindViewHolder((BaseViewHolder) holder, item);
    }

    public void onBindViewHolder(BaseViewHolder holder, Object item) {
        bindViewHolder(holder, item);
    }

    public void bindViewHolder(BaseViewHolder holder, Object item) {
        bind(holder, item);
    }

    public void bind(BaseViewHolder holder, Object item) {
        onBind(holder, item);
    }

    public void onBind(BaseViewHolder holder, Object item) {
        bindData(holder, item);
    }

    public void bindData(BaseViewHolder holder, Object item) {
        bindCard(holder, item);
    }

    public void bindCard(BaseViewHolder holder, Object item) {
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder holder) {
        onUnbindViewHolder((BaseViewHolder) holder);
    }

    public void onUnbindViewHolder(BaseViewHolder holder) {
        unbindViewHolder(holder);
    }

    public void unbindViewHolder(BaseViewHolder holder) {
        unbind(holder);
    }

    public void unbind(BaseViewHolder holder) {
        onUnbind(holder);
    }

    public void onUnbind(BaseViewHolder holder) {
        onViewRecycled(holder);
    }

    public void onViewRecycled(BaseViewHolder holder) {
        recycleViewHolder(holder);
    }

    public void recycleViewHolder(BaseViewHolder holder) {
    }
}
