package app.core;

import android.content.Context;

/** The settings store, as the request headers and the decoder setting open it. */
public class AccountPreferenceStore extends PreferenceStore {

    public AccountPreferenceStore(Context context) {
        super(context);
    }
}
