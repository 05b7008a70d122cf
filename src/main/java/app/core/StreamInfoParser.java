/*
 * Reads one object from the parser into a StreamInfo. Each field name is matched by its position
 * in FIELD_NAMES, and values that match no name are skipped.
 */
package app.core;

public class StreamInfoParser {

    /**
     * Positions here become the case numbers in parseStreamInfo: nm is 0, c is 1, o is 2, tr is 3
     * and hd is 4.
     */
    public static final AnimationComposition.Options FIELD_NAMES = AnimationComposition.Options.of("nm", "c", "o", "tr", "hd");

    public static StreamInfo parseStreamInfo(AnimationComposition parser, ParseContext context) {
        String hd = null;
        ItemList c = null;
        ItemList o = null;
        Extras ex = null;
        // Each value stays null, or false for the boolean, when its field is absent from the
        // input.
        boolean tr = false;

        while (parser.hasNext()) {
            switch (parser.selectName(FIELD_NAMES)) {
                case 3:
                    ex = ExtrasParser.parseExtras(parser, context);
                    break;
                case 2:
                    o = AnimatorFactory.createScaledAlphaAnimator(parser, context, false);
                    break;
                case 1:
                    c = AnimatorFactory.createScaledAlphaAnimator(parser, context, false);
                    break;
                case 4:
                    tr = parser.nextBoolean();
                    break;
                case 0:
                    hd = parser.nextString();
                    break;
                // Any other result from selectName skips the value, so unknown fields do not stop
                // the loop.
                default:
                    parser.skipValue();
            }
        }

        return new StreamInfo(hd, c, o, ex, tr);
    }
}
