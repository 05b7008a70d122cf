package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvidor.newtv.liveplugin.HelperAgent;

/**
 * The live player's default decoder, kept in the plugin's preferences: 0 system (the default),
 * 1 smart hardware, 2 smart software.
 */
public class DecoderConfig {
    private static final DecoderConfig INSTANCE = new DecoderConfig();
    private static final String KEY = "live_default_decoder";

    public static DecoderConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return HelperAgent.getApplication().getSharedPreferences("live_plugin", Context.MODE_PRIVATE);
    }

    public boolean isSupported(int decoderType) {
        return decoderType >= 0 && decoderType <= 2;
    }

    public int getDecoder() {
        return prefs().getInt(KEY, 0);
    }

    public void saveDecoder(int decoderType) {
        prefs().edit().putInt(KEY, decoderType).apply();
    }

    public void clear() {
        prefs().edit().remove(KEY).apply();
    }
}
