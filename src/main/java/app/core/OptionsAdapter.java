/*
 * Adapter for a settings option list of QualityItem rows, each sized from scaled p_260 by p_90
 * dimensions. OptionPresenterSelector picks the presenter per item. Favorite items get
 * FavPresenter, which shows a collected or collection label with a checked or unchecked mark.
 * Other items get OptionPresenter, which shows the title and, when selected, a check mark and
 * accent colour. Each presenter sets a focus listener on the row that changes the title colour on
 * focus and on blur.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.player.R;

public class OptionsAdapter extends PresenterAdapter {
    /**
     * Computed once in the constructor and shared by every row of both presenters.
     */
    public final int itemWidth;

    public final int itemHeight;

    public OptionsAdapter(Context context) {
        Resources resources = context.getResources();
        DimenHelper dimenAdapter = DimenHelper.getInstance();
        // getDimension returns pixels as a float; the cast truncates before DimenHelper scales the
        // value.
        itemWidth = dimenAdapter.scaleWidth((int)resources.getDimension(R.dimen.p_260));
        itemHeight = dimenAdapter.scaleHeight((int)resources.getDimension(R.dimen.p_90));
    }

    @Override
    public PresenterSelectorBase createPresenterSelector() {
        return new OptionPresenterSelector();
    }

    /**
     * Exactly one of the checked and unchecked views is visible.
     */
    public class FavPresenter extends ViewHolderBase {
        @Override
        public void onBindViewHolder(ViewHolderBase.BaseViewHolder holder, Object item) {
            // A holder or item of another type leaves the row untouched.
            if (holder instanceof FavViewHolder && item instanceof QualityItem) {
                FavViewHolder favViewHolder = (FavViewHolder)holder;
                QualityItem qualityItem = (QualityItem)item;
                // The selected state decides both the label string and which of the two marks is
                // shown.
                if (qualityItem.isSelected()) {
                    favViewHolder.titleView.setText(R.string.collected);
                    favViewHolder.checkedView.setVisibility(View.VISIBLE);
                    favViewHolder.uncheckedView.setVisibility(View.GONE);
                } else {
                    favViewHolder.titleView.setText(R.string.collection);
                    favViewHolder.checkedView.setVisibility(View.GONE);
                    favViewHolder.uncheckedView.setVisibility(View.VISIBLE);
                }
                // A new listener is set on every bind, so a recycled view reacts to its latest
                // item. Focus gives opaque white and blur gives the same white at cc alpha, about
                // 80 percent.
                favViewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            favViewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            favViewHolder.titleView.setTextColor(Color.parseColor("#ccffffff"));
                        }
                    }
                });
            }
        }

        @Override
        public ViewHolderBase.BaseViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.sport.streamflixtv.brave.retreat.R.layout.item_settings_option_fav, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // If inflation gave no params, new ones are made; otherwise the existing ones are
            // overwritten, so every row ends up with the same scaled size.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            } else {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }
            view.setLayoutParams(layoutParams);
            return new OptionsAdapter.FavViewHolder(view);
        }

        @Override
        public void onUnbindViewHolder(ViewHolderBase.BaseViewHolder holder) {}
    }

    /**
     * Caches the checked mark, unchecked mark and title of a favorite row so binding does no
     * lookups.
     */
    public static class FavViewHolder extends ViewHolderBase.BaseViewHolder {
        public final View checkedView;

        public final TextView titleView;

        public final View uncheckedView;

        public FavViewHolder(View view) {
            super(view);
            checkedView = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.v_checked);
            uncheckedView = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.v_unchecked);
            titleView = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.tv_title);
        }
    }

    /**
     * Plain rows have only a check mark and a title, with no unchecked mark.
     */
    public static class OptionViewHolder extends ViewHolderBase.BaseViewHolder {
        public final View checkedView;

        public final TextView titleView;

        public OptionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.tv_title);
            checkedView = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.v_checked);
        }
    }

    public class OptionPresenter extends ViewHolderBase {
        @Override
        public void onBindViewHolder(ViewHolderBase.BaseViewHolder holder, Object item) {
            if (holder instanceof OptionViewHolder && item instanceof QualityItem) {
                OptionViewHolder optionViewHolder = (OptionViewHolder)holder;
                QualityItem qualityItem = (QualityItem)item;
                optionViewHolder.titleView.setText(qualityItem.getTitle());
                // A selected row has the colour that the listener below gives it when the focus
                // leaves it.
                optionViewHolder.checkedView.setVisibility(qualityItem.isSelected() ? View.VISIBLE : View.GONE);
                if (qualityItem.isSelected()) {
                    optionViewHolder.titleView.setTextColor(Color.parseColor("#F15B31"));
                } else {
                    optionViewHolder.titleView.setTextColor(Color.parseColor("#ccffffff"));
                }
                // On focus the title turns white and a selected row swaps its mark to the focused
                // drawable. On blur a selected row gets back the episode icon and accent colour
                // and returns early, so only unselected rows fall through to the dimmed white.
                optionViewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            optionViewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
                            if (qualityItem.isSelected())
                                optionViewHolder.checkedView.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.icon_exispode_select);
                        } else {
                            if (qualityItem.isSelected()) {
                                optionViewHolder.checkedView.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.icon_episode_select);
                                optionViewHolder.titleView.setTextColor(Color.parseColor("#F15B31"));
                                return;
                            }
                            optionViewHolder.titleView.setTextColor(Color.parseColor("#ccffffff"));
                        }
                    }
                });
            }
        }

        @Override
        public ViewHolderBase.BaseViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.sport.streamflixtv.brave.retreat.R.layout.item_settings_option_common, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            } else {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }
            view.setLayoutParams(layoutParams);
            return new OptionsAdapter.OptionViewHolder(view);
        }

        @Override
        public void onUnbindViewHolder(ViewHolderBase.BaseViewHolder holder) {}
    }

    public class OptionPresenterSelector extends PresenterSelectorBase {
        @Override
        public ViewHolderBase selectPresenter(Object item) {
            // A new presenter is created on each call: FavPresenter for favorite items,
            // OptionPresenter for other QualityItem objects, and null for anything else.
            return (item instanceof QualityItem) ? (((QualityItem)item).isFavorite() ? new OptionsAdapter.FavPresenter() : new OptionsAdapter.OptionPresenter()) : null;
        }
    }
}
