package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents an array in JSON. An array contains values, and there can be no names
 * for values. You can add values of type {@link JsonElement} to an array and iterate over them.
 *
 * <p>This implementation is not thread safe</p>
 */

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {

    public final List<JsonElement> elements = new ArrayList<>();

    public JsonArray() {
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when both element lists hold equal elements in the same order; hashCode
        // hashes that same list, so the two stay consistent.
        return other == this || other instanceof JsonArray && ((JsonArray) other).elements.equals(elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    /**
     * Adds the specified element to this array.
     *
     * @param element the element that is added, can be {@code null}; it is then stored as {@link JsonNull#INSTANCE}
     */
    public void add(JsonElement element) {
        if (element == null) {
            element = JsonNull.INSTANCE;
        }
        elements.add(element);
    }



    /** A new array holding deep copies of this array's elements. */
    @Override
    public JsonArray deepCopy() {
        JsonArray copy = new JsonArray();
        for (JsonElement element : elements) {
            copy.add(element.deepCopy());
        }
        return copy;
    }

    @Override
    public Iterator<JsonElement> iterator() {
        // This is the backing list's own iterator, so remove() through it removes from this array.
        return elements.iterator();
    }
}
