package app.core;

/** Screen measures of the pages. */
public class ScreenUtils {
    /** The start margin of a page's rows: the first item of a row lines up with it. */
    public static int getStartOffset() {
        return DimenHelper.getInstance().scaleWidth(48);
    }
}
