package com.zensatro.livestream.iptv.common.bean

/**
 * Answer of /user/v1/exist/{email}; nothing in the app reads its content.
 */
class HasRegisterData
