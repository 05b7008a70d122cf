package app.core;

/**
 * What a main-screen page tells its activity: a return to the left menu (onReturn) or a chosen
 * index (onSelected). Implementers override only the calls they act on.
 */
public interface FragmentCallback extends SelectionListener {
    default void onReturn() {
    }

    default void onSelected(int index) {
    }

    default void onNavigateToMenu() {
        onReturn();
    }

    @Override
    default void onReset() {
        onReturn();
    }

    @Override
    default void onIndexChanged(int index) {
        onSelected(index);
    }
}
