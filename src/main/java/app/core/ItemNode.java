package app.core;

/**
 * A node that {@link CommandSink#moveNode} moves between parents.
 */
public interface ItemNode {
}
