/*
 * Fields are final and are set only by the constructor, which stores the source, channel id and
 * stream list without checking them. source is meant to hold DATA_SERVER or DATA_CACHE.
 */
package app.core;

import com.evvidor.newtv.liveplugin.play.stream.data.StreamItem;

import java.util.List;

/** The streams StreamLoader found for a channel and where they came from (0 server, 1 cache). */
public class LoadResult {
    /**
     * These are the values of source; a caller can still pass any int.
     */
    public static final int DATA_SERVER = 0;
    public static final int DATA_CACHE = 1;

    private final int source;
    private final String channelId;
    private final List<StreamItem> streams;

    public LoadResult(int source, String channelId, List<StreamItem> streams) {
        this.source = source;
        this.channelId = channelId;
        this.streams = streams;
    }

    public int getSource() {
        return source;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<StreamItem> getStreams() {
        return streams;
    }
}
