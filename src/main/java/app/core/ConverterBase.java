package app.core;

/** A Chinese script conversion: its phrase dictionary. */
public abstract class ConverterBase {
    public abstract PhraseDictionary getConverter();
}
