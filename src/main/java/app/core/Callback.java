package app.core;

import com.zensatro.livestream.iptv.common.bean.Card;

/** Told when a card of a row is clicked (OK key). */
public interface Callback {
    void onCardClick(Card card);
}
