package app.core;

import java.util.Arrays;
import java.util.List;

/**
 * The JSON keys whose values ImageUrlInterceptor keeps as received.
 */
public class FilterFields {
    public static List<String> of(String... keys) {
        return Arrays.asList(keys);
    }
}
