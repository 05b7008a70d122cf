package app.core;

import java.util.List;
import java.util.Map;

/** A named phrase table: each phrase with its conversions. */
public class PhraseDictionary {
    private Map<String, List<String>> phrases;
    private String name;

    public void load(Map<String, List<String>> phrases) {
        this.phrases = phrases;
    }

    public void addDictionaryEntry(String name) {
        this.name = name;
    }
}
