package com.zensatro.livestream.iptv.common.event

/** Posted when a login completes, so screens showing the account refresh. */
class LoginStatusChangeEvent
