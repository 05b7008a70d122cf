package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.player.R;

/**
 * Shows QualityItem rows. Favorite items get a check/uncheck toggle row; the others get a plain
 * option row.
 */
public class OptionsAdapter extends PresenterAdapter {
    public final int itemWidth;

    public final int itemHeight;

    public OptionsAdapter(Context context) {
        Resources resources = context.getResources();
        DimenHelper dimenAdapter = DimenHelper.getInstance();
        // The sizes are scaled once here. Every row from both presenters gets the same fixed width
        // and height.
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
        public void onBindViewHolder(ViewHolderBase.BaseViewHolder param1ViewHolder, Object param1Object) {
            if (param1ViewHolder instanceof FavViewHolder && param1Object instanceof QualityItem) {
                FavViewHolder favViewHolder = (FavViewHolder)param1ViewHolder;
                QualityItem qualityItem = (QualityItem)param1Object;
                if (qualityItem.isSelected()) {
                    favViewHolder.titleView.setText(R.string.collected);
                    favViewHolder.checkedView.setVisibility(View.VISIBLE);
                    favViewHolder.uncheckedView.setVisibility(View.GONE);
                } else {
                    favViewHolder.titleView.setText(R.string.collection);
                    favViewHolder.checkedView.setVisibility(View.GONE);
                    favViewHolder.uncheckedView.setVisibility(View.VISIBLE);
                }
                // The focus listener is replaced on every bind, so a recycled view never keeps the
                // previous item's listener.
                favViewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View param2View, boolean param2Boolean) {
                        if (param2Boolean) {
                            favViewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            // #ccffffff is white at about 80% opacity (0xcc = 204, and 204 / 255 =
                            // 0.8).
                            favViewHolder.titleView.setTextColor(Color.parseColor("#ccffffff"));
                        }
                    }
                });
            }
        }

        @Override
        public ViewHolderBase.BaseViewHolder onCreateViewHolder(ViewGroup param1ViewGroup) {
            View view = LayoutInflater.from(param1ViewGroup.getContext()).inflate(com.sport.streamflixtv.brave.retreat.R.layout.item_settings_option_fav, param1ViewGroup, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Either branch forces the fixed item size over whatever the layout declared.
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
        public void onUnbindViewHolder(ViewHolderBase.BaseViewHolder param1ViewHolder) {}
    }

    public static class FavViewHolder extends ViewHolderBase.BaseViewHolder {
        public final View checkedView;

        public final TextView titleView;

        public final View uncheckedView;

        public FavViewHolder(View param1View) {
            super(param1View);
            checkedView = param1View.findViewById(com.sport.streamflixtv.brave.retreat.R.id.v_checked);
            uncheckedView = param1View.findViewById(com.sport.streamflixtv.brave.retreat.R.id.v_unchecked);
            titleView = param1View.findViewById(com.sport.streamflixtv.brave.retreat.R.id.tv_title);
        }
    }

    /**
     * The same ids as FavViewHolder, minus the unchecked view.
     */
    public static class OptionViewHolder extends ViewHolderBase.BaseViewHolder {
        public final View checkedView;

        public final TextView titleView;

        public OptionViewHolder(View param1View) {
            super(param1View);
            titleView = param1View.findViewById(com.sport.streamflixtv.brave.retreat.R.id.tv_title);
            checkedView = param1View.findViewById(com.sport.streamflixtv.brave.retreat.R.id.v_checked);
        }
    }

    public class OptionPresenter extends ViewHolderBase {
        @Override
        public void onBindViewHolder(ViewHolderBase.BaseViewHolder param1ViewHolder, Object param1Object) {
            if (param1ViewHolder instanceof OptionViewHolder && param1Object instanceof QualityItem) {
                OptionViewHolder optionViewHolder = (OptionViewHolder)param1ViewHolder;
                QualityItem qualityItem = (QualityItem)param1Object;
                optionViewHolder.titleView.setText(qualityItem.getTitle());
                // A selected row has the colour that the listener below gives it when the focus
                // leaves it.
                optionViewHolder.checkedView.setVisibility(qualityItem.isSelected() ? View.VISIBLE : View.GONE);
                if (qualityItem.isSelected()) {
                    optionViewHolder.titleView.setTextColor(Color.parseColor("#F15B31"));
                } else {
                    optionViewHolder.titleView.setTextColor(Color.parseColor("#ccffffff"));
                }
                optionViewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View param2View, boolean param2Boolean) {
                        if (param2Boolean) {
                            optionViewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
                            // A selected row swaps its check drawable as focus enters and leaves.
                            if (qualityItem.isSelected())
                                optionViewHolder.checkedView.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.icon_exispode_select);
                        } else {
                            if (qualityItem.isSelected()) {
                                optionViewHolder.checkedView.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.icon_episode_select);
                                optionViewHolder.titleView.setTextColor(Color.parseColor("#F15B31"));
                                // The early return keeps the selected color from being overwritten
                                // by the unselected one.
                                return;
                            }
                            optionViewHolder.titleView.setTextColor(Color.parseColor("#ccffffff"));
                        }
                    }
                });
            }
        }

        @Override
        public ViewHolderBase.BaseViewHolder onCreateViewHolder(ViewGroup param1ViewGroup) {
            View view = LayoutInflater.from(param1ViewGroup.getContext()).inflate(com.sport.streamflixtv.brave.retreat.R.layout.item_settings_option_common, param1ViewGroup, false);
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
        public void onUnbindViewHolder(ViewHolderBase.BaseViewHolder param1ViewHolder) {}
    }

    /**
     * Returns null for anything that is not a QualityItem. A new presenter is created on every
     * call.
     */
    public class OptionPresenterSelector extends PresenterSelectorBase {
        @Override
        public ViewHolderBase selectPresenter(Object param1Object) {
            return (param1Object instanceof QualityItem) ? (((QualityItem)param1Object).isFavorite() ? new OptionsAdapter.FavPresenter() : new OptionsAdapter.OptionPresenter()) : null;
        }
    }
}
