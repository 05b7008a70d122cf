package app.core;

import com.evvidor.newtv.liveplugin.HelperAgent;

/**
 * The live player's default decoder: 0 system (the default), 1 smart hardware, 2 smart software.
 * Kept where the decoder setting page keeps it (LiveDecodeService.KEY); clear() goes back to 0.
 */
public class DecoderConfig {
    private static final DecoderConfig INSTANCE = new DecoderConfig();

    public static DecoderConfig getInstance() {
        return INSTANCE;
    }

    private PreferenceStore store() {
        return new PreferenceStore(HelperAgent.getApplication());
    }

    public boolean isSupported(int decoderType) {
        return decoderType >= 0 && decoderType <= 2;
    }

    public int getDecoder() {
        return store().getInt(LiveDecodeService.KEY, 0);
    }

    public void saveDecoder(int decoderType) {
        store().putInt(LiveDecodeService.KEY, decoderType);
    }

    public void clear() {
        saveDecoder(0);
    }
}
