package app.core;

import android.content.Context;

import com.evvidor.newtv.liveplugin.play.stream.data.StreamItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads a channel's streams from the service (/v3/api/zhibo/streams/{id}). Strategy 1: the server
 * first, else the list last fetched for the channel. Blocks: the controller calls it on its
 * PlayControl thread.
 */
public class StreamLoader {
    private final Map<String, List<StreamItem>> cache = new ConcurrentHashMap<>();

    public StreamLoader(Context context) {
    }

    /** Returns null when neither the server nor the cache has a stream for the channel. */
    public LoadResult load(int strategy, String channelId, boolean isLive) {
        try {
            String data = data(ServiceManager.getInstance().get("/v3/api/zhibo/streams/" + channelId, true));
            if (data != null) {
                JsonElement list = new JsonParser().parse(data).getAsJsonObject().get("list");
                List<StreamItem> streams = new Gson().fromJson(list, new TypeToken<List<StreamItem>>() { }.getType());
                if (streams != null && !streams.isEmpty()) {
                    cache.put(channelId, streams);
                    return new LoadResult(LoadResult.DATA_SERVER, channelId, streams);
                }
            }
        } catch (Exception e) {
            LiveLogger.warn("StreamLoader", "load " + channelId, e);
        }
        List<StreamItem> cached = cache.get(channelId);
        return cached == null ? null : new LoadResult(LoadResult.DATA_CACHE, channelId, cached);
    }

    /** The data of a service answer {code, msg, data} when code is 0, as JSON; else null. */
    static String data(String body) {
        if (body == null) return null;
        JsonObject answer = new JsonParser().parse(body).getAsJsonObject();
        if (!answer.has("code") || answer.get("code").getAsInt() != 0 || !answer.has("data") || answer.get("data").isJsonNull()) {
            return null;
        }
        return answer.get("data").toString();
    }
}
