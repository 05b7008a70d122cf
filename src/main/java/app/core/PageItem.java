package app.core;

/** A page of a home pager: PagerAdapterImpl shows a list of them, one per tab. */
public abstract class PageItem extends BaseFragment {
    public PageItem(int layoutId) {
        super(layoutId);
    }
}
