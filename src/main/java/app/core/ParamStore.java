package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request headers of the live plugin's own calls (stream lists, guide), handed over by the
 * app at start-up (HelperAgent.initParams) and added one by one (HelperAgent.addParams).
 */
public class ParamStore {
    private static final Map<String, String> PARAMS = new LinkedHashMap<>();

    public static synchronized void initParams(Map<String, String> params) {
        PARAMS.clear();
        if (params != null) {
            PARAMS.putAll(params);
        }
    }

    public static synchronized void addParam(String key, String value) {
        PARAMS.put(key, value);
    }

    public static synchronized Map<String, String> getParams() {
        return new LinkedHashMap<>(PARAMS);
    }
}
