/*
 * Loads bundled asset files as UTF-8 text from the Application's AssetManager, which
 * setApplication must supply before getScript or loadAdHtml is used. getScript tries a fixed list
 * of candidate paths in order and caches the first non-empty result in a volatile static. It uses
 * double-checked locking so concurrent first calls read the assets only once.
 */
package com.velvovik.exchange.sdk.viewability;

import android.app.Application;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class ViewabilityAssets {

    /**
     * Tried in this order, and the first file that opens and is non-empty wins.
     */
    private static final String[] scriptPaths = {
            "casx_omsdk.js",
            "libs/casx_omsdk.js",
            "cas-exchange/casx_omsdk.js"
    };

    private static volatile String cachedScript;
    private static volatile Application application;

    public static String getScript() {
        if (!TextUtils.isEmpty(ViewabilityAssets.cachedScript)) {
            return ViewabilityAssets.cachedScript;
        }

        synchronized (ViewabilityAssets.class) {
            if (!TextUtils.isEmpty(ViewabilityAssets.cachedScript)) {
                return ViewabilityAssets.cachedScript;
            }

            if (ViewabilityAssets.application == null) {
                throw new IllegalStateException("Viewability Assets is not initialized");
            }

            AssetManager assetManager = ViewabilityAssets.application.getAssets();
            IOException lastError = null;

            for (String path : scriptPaths) {
                try {
                    // Assigned before the emptiness check, so an empty file leaves an empty cache
                    // and the loop moves on to the next path.
                    ViewabilityAssets.cachedScript = readAsset(assetManager, path);
                    if (!TextUtils.isEmpty(ViewabilityAssets.cachedScript)) {
                        return ViewabilityAssets.cachedScript;
                    }
                } catch (IOException e) {
                    lastError = e;
                }
            }

            // Reached when every path either failed to open or was empty. The cause is the last
            // IOException, or null if every file opened but was empty.
            throw new RuntimeException(
                    "Failed to read omsdk.js. Checked paths: "
                            + "libs/omsdk.js, omsdk.js, cas-exchange/omsdk.js, omsdk.js",
                    lastError
            );
        }
    }

    public static void setApplication(Application application) {
        ViewabilityAssets.application = application;
    }

    public static String loadAdHtml() throws IOException {
        // Neither cached nor synchronized, and it reads the asset again on every call.
        AssetManager assetManager = ViewabilityAssets.application.getAssets();
        return readAsset(assetManager, "casx_ad.html");
    }

    public static String readAsset(AssetManager assetManager, String assetPath) throws IOException {
        try (InputStream inputStream = assetManager.open(assetPath);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream(4096)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // Decoding happens once, after all bytes are collected, so a multi-byte character
            // split across two 4096-byte reads stays intact.
            return outputStream.toString(StandardCharsets.UTF_8.name());
        }
    }
}
