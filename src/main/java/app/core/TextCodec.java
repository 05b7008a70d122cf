package app.core;

/**
 * Body codec of the API traffic (ImageUrlInterceptor: filter request bodies, decoded responses).
 * The scheme of the original server is not part of this tree and is not reconstructed: the
 * replacement server (stubs/server) speaks plain JSON, so both directions pass the text as it is.
 */
public class TextCodec {
    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
