package app.core;

/** The play state LivePlayController keeps for a channel; the controller holds its fields itself. */
public class PlaybackState {
}
