/*
 * Supplies a simplified-to-traditional phrase dictionary to ConverterBase. The dictionary is
 * loaded from the STPhrases asset once, during class initialisation, and every instance returns
 * that same object.
 */
package app.core;

/**
 * 简体转繁体词组转换
 */
public class SimplifiedToTraditional extends ConverterBase {

    public static final PhraseDictionary converter;

    static {
        synchronized (SimplifiedToTraditional.class) {
            app.core.PhraseDictionary pd = new app.core.PhraseDictionary();
            pd.load(app.core.AssetReader.readAsset("/data/dictionary/STPhrases.txt"));
            pd.addDictionaryEntry("中国大陆简体转繁体词组数据");
            converter = pd;
        }
    }

    @Override
    public app.core.PhraseDictionary getConverter() {
        return converter;
    }
}
