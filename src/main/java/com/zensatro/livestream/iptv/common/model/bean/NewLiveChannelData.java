package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

/**
 * Answer of an endpoint whose content nothing in the app reads; kept as the type ApiService names.
 */
public class NewLiveChannelData implements Serializable {
}
