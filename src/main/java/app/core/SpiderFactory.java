package app.core;

/** The spider for a stream link: RequestRegistry for http(s) links, none for any other scheme. */
public class SpiderFactory {
    public static Spider create(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return new RequestRegistry();
        }
        return null;
    }
}
