package app.core;

/**
 * Told when an item of a page is clicked (a channel card, a recent play, the last play, a home
 * card). Implementers override onItemClick; callers use any of the names.
 */
public interface Callback {
    void onItemClick(Object item);

    default void onChannelClick(Object item) {
        onItemClick(item);
    }

    default void onCardClick(Object item) {
        onItemClick(item);
    }
}
