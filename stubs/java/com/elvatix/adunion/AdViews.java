/*
 * Part of the AdUnion ad SDK stand-in, not the real SDK: the main-thread handler and the plain views
 * its ads show (the ad, which reports a tap, and a close control).
 */
package com.elvatix.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

class AdViews {

    private AdViews() {
    }

    /** Answers on the main thread: succeeded, or failed when the id it was given is empty. */
    static void answer(String id, Runnable succeeded, Consumer<String> failed) {
        post(() -> {
            if (id == null || id.isEmpty()) {
                failed.accept("empty id");
            } else {
                succeeded.run();
            }
        });
    }

    static void post(Runnable task) {
        postDelayed(task, 0);
    }

    static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /** The ad (child 0, a tap is a click) beside its close control (child 1). */
    static LinearLayout adView(Context context, String text, Runnable onClick, Runnable onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.addView(label(context, text, Color.rgb(255, 193, 7), Color.BLACK, onClick));
        layout.addView(label(context, "X", Color.DKGRAY, Color.WHITE, onClose));
        return layout;
    }

    /** Shows the ad in a dialog; its close control or a dismissal closes it once. */
    static void showDialog(Activity activity, String text, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView(activity, text, onClick, dialog::dismiss));
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }

    private static TextView label(Context context, String text, int background, int color, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setBackgroundColor(background);
        view.setTextColor(color);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }
}
