package com.zensatro.livestream.iptv.common.event

import android.view.View

/** Back asked for from a page's view (posted on the event bus); the main screen opens its menu. */
class BackEvent(val view: View?)
