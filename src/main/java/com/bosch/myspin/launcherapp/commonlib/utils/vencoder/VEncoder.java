package com.bosch.myspin.launcherapp.commonlib.utils.vencoder;

import android.content.Context;

import java.io.IOException;

/**
 * Reader of the encoded password asset. This build has no decoder for it: a configuration must
 * give its password in plain text (UseEncryptedPasswordFileInsteadOfPlainText false).
 */
public class VEncoder {

    public VEncoder(Context context) {
    }

    /**
     * @param assetPath the encoded asset
     * @throws IOException always: the encoded form is not supported
     */
    public String decode(String assetPath) throws IOException {
        throw new IOException("Encoded password assets are not supported: " + assetPath);
    }
}
