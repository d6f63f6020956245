/*
 * Stand-in for the device-id provider that MiitHelper13 asks (an outside id SDK that can't be had
 * here; the app ships it with its asset file, see MiitInfo13). It derives stable ids from the
 * device's Android id: the oaid per device, the vaid per device and vendor, the aaid per app.
 */
package com.mdid.provider;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class IdProvider {

    public interface IdsListener {
        void onIds(String oaid, String vaid, String aaid);
    }

    public static void requestIds(Context context, IdsListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onIds(id("oaid", androidId), id("vaid", androidId + Build.MANUFACTURER),
            id("aaid", androidId + context.getPackageName()));
    }

    private static String id(String kind, String seed) {
        return UUID.nameUUIDFromBytes((kind + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
