package app.core;

/**
 * One choice of a selection list (VOD lines, live qualities, decoders): its position, name, state
 * and VIP label.
 */
public interface SelectableItem {
    int getItemPosition();

    boolean isSelected();

    boolean isVip();

    String getVipLabel();

    String getItemName();
}
