package com.zensatro.livestream.iptv.common.bean;

import java.io.Serializable;

/**
 * Answer of the home page and VOD recommend endpoints; nothing in the app reads its content.
 */
public class HomePageData implements Serializable {
}
