package com.evvidor.newtv.liveplugin.play.stream.data;

import com.google.gson.annotations.SerializedName;
import com.zensatro.livestream.iptv.common.model.bean.LiveStreamData;

/** One stream of a channel as the live plugin plays it: the service's stream and its default flag. */
public class StreamItem extends LiveStreamData.LiveStream {
    @SerializedName("isDefault")
    private boolean isDefault;

    public boolean isDefault() {
        return isDefault;
    }
}
