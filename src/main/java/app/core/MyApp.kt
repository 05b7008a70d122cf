package app.core

/** The application, as the resource helpers name it. */
typealias MyApp = com.zensatro.livestream.iptv.App
