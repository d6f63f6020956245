/*
 * Starts the system package installer for a downloaded APK, launches installed apps and passes
 * package add, replace and remove broadcasts to registered listeners. installApk checks that the
 * path is non-empty and that the file exists, then records the package name. It then posts a
 * message to a main-looper Handler, which builds the view intent with a content or file URI
 * depending on the platform level. One PackageChangeReceiver is registered lazily with the first
 * added listener and unregistered when the added-listener queue empties. installAdvert chains
 * these steps: it starts the install, reports the start, then registers a one-shot listener that
 * reports completion for the matching package and removes itself.
 */
package com.calsator.libs.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.report.AdvertReportDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 安装apk、启动应用，并监听应用的安装和卸载广播
 */
public class ApkInstaller {
    /**
     * Lazily created singleton, volatile so that the double-checked creation in getInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile ApkInstaller instance;
    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * does not keep an Activity alive.
     */
    private Context appContext;
    /**
     * A concurrent queue lets a broadcast iterate the listeners while a listener removes itself
     * inside its own callback, as the installAdvert listener does.
     */
    private ConcurrentLinkedQueue<PackageAddedListener> addedListeners = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<PackageRemovedListener> removedListeners = new ConcurrentLinkedQueue<>();
    /**
     * Non-null exactly while registered with appContext; addListener and removeListener use it as
     * the registration flag.
     */
    private PackageChangeReceiver receiver;
    /**
     * Package names whose installer has been requested; an entry leaves when the handler starts
     * the installer or when an added or replaced broadcast arrives for it.
     */
    private List<String> installingPackages = Collections.synchronizedList(new ArrayList<String>());
    private List<String> removingPackages = Collections.synchronizedList(new ArrayList<String>());

    private ApkInstaller(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * The context from the first call decides appContext; contexts passed on later calls are
     * ignored.
     */
    public static ApkInstaller getInstance(Context appContext) {
        if (instance == null) {
            synchronized (ApkInstaller.class) {
                if (instance == null) {
                    instance = new ApkInstaller(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * The duplicate check compares references, so registering the same listener object twice
     * stores it once; the receiver is registered only when none is registered yet.
     */
    public void addListener(PackageAddedListener listener) {
        if (listener == null) {
            return;
        }
        boolean alreadyAdded = false;
        for (PackageAddedListener packageAddedListener : addedListeners) {
            if (listener == packageAddedListener) {
                alreadyAdded = true;
                break;
            }
        }
        if (alreadyAdded) {
            return;
        }
        addedListeners.add(listener);
        if (receiver != null) {
            return;
        }
        receiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // PACKAGE_REPLACED is included so that reinstalling over an existing package also reaches
        // the added listeners.
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI, and without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        appContext.registerReceiver(receiver, filter);
    }

    /**
     * The receiver's lifetime follows addedListeners only: once that queue is empty the receiver
     * is unregistered and reset to null, so a later addListener registers a fresh one.
     */
    public void removeListener(PackageAddedListener listener) {
        if (listener == null) {
            return;
        }
        PackageAddedListener toRemove = null;
        for (PackageAddedListener packageAddedListener : addedListeners) {
            if (listener == packageAddedListener) {
                toRemove = packageAddedListener;
                break;
            }
        }
        if (toRemove != null) {
            addedListeners.remove(toRemove);
        }
        if (addedListeners.isEmpty() && receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * type is not read; a null or empty path is ignored, and a path to a missing file is dropped
     * in queueInstall without any callback.
     */
    public void installApk(String path, int type, String packageName) {
        Logger.info("ApkHelper", "installapp  path---->" + path);
        if (!TextUtils.isEmpty(path)) {
            queueInstall(path, packageName);
        }
    }

    private void queueInstall(String path, String packageName) {
        File file = new File(path);
        if (file.exists()) {
            installingPackages.add(packageName);
            sendInstallMessage(path, packageName);
        }
    }

    /**
     * Returns true only when the package has a launch intent and startActivity returned without
     * throwing; NEW_TASK is required because appContext is not an Activity.
     */
    public boolean launchApp(String packageName) {
        boolean result = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                Intent localIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
                if (localIntent != null) {
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(localIntent);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parses the archive at the given path without installing it; returns true when the package
     * manager can read package info, and false on null info or any exception.
     */
    public static boolean isArchiveValid(Context context, String packageArchive) {
        boolean result = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(packageArchive, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Completion is matched by advertModel.appPackageName, so broadcasts for other packages leave
     * the listener registered; after reporting once it removes itself, which unregisters the
     * receiver if it was the last added listener.
     */
    public void installAdvert(final AdvertModel advertModel) {
        installApk(advertModel.appDownPath, 0, advertModel.appPackageName);
        AdvertReportDispatcher.dispatchInstallBegin(advertModel);
        addListener(new ApkInstaller.PackageAddedListener() {
            @Override
            public void onPackageAdded(String packageName) {
                if (!packageName.equals(advertModel.appPackageName)) {
                    return;
                }
                AdvertReportDispatcher.dispatchInstallComplete(advertModel);
                removeListener(this);
            }
        });
    }

    public interface PackageAddedListener {
        void onPackageAdded(String packageName);
    }

    public interface PackageRemovedListener {
        void onPackageRemoved(String packageName);
    }

    /**
     * Bound to the main looper, so the installer screens start on the UI thread whichever thread
     * called installApk. For what 1, obj holds the APK path and the bundle holds the package name;
     * for what 2, obj is treated as a package name and the uninstall screen opens.
     */
    private Handler installHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            final String path = (String) msg.obj;

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (msg.what) {
                case 1: {
                    String pkg = msg.getData().getString("packageName");
                    installingPackages.remove(pkg);

                    intent.setAction(Intent.ACTION_VIEW);
                    Uri data;
                    String type = "application/vnd.android.package-archive";

                    File file = new File(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        String authority = QYSdk.getAppContext().getPackageName() + ".qysFileProvider";
                        data = FileProvider.getUriForFile(appContext, authority, file);
                    } else {
                        data = Uri.fromFile(file);
                    }
                    intent.setDataAndType(data, type);
                    appContext.startActivity(intent);
                    break;
                }
                case 2: {
                    // In this branch path holds a package name; it is used both as the
                    // removingPackages entry and in the package: URI.
                    removingPackages.remove(path);
                    intent.setAction(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + path));
                    appContext.startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The package name is the scheme-specific part of the broadcast URI; for example,
     * package:com.example.app gives com.example.app.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            String packageName = data.getSchemeSpecificPart();

            if ("android.intent.action.PACKAGE_ADDED".equals(action) || "android.intent.action.PACKAGE_REPLACED".equals(action)) {
                installingPackages.remove(packageName);
                Logger.info("ApkHelper", packageName + "被安装");
                for (PackageAddedListener listener : addedListeners) {
                    listener.onPackageAdded(packageName);
                }
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                removingPackages.remove(packageName);
                for (PackageRemovedListener listener : removedListeners) {
                    listener.onPackageRemoved(packageName);
                }
            }
        }

    }

    /**
     * what 1 selects the install branch in installHandler; obtainMessage takes a pooled Message
     * already targeted at that handler.
     */
    private void sendInstallMessage(String path, String pkg) {
        Message message = installHandler.obtainMessage(1, path);

        Bundle data = new Bundle();
        data.putString("packageName", pkg);

        message.setData(data);
        message.sendToTarget();
    }
}
