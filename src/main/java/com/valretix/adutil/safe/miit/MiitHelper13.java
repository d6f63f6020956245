/*
 * Asks IdProvider for the advertising ids. When its listener answers, the three ids are copied
 * into a new APPIDS and handed to the updater set through setAppIdsUpdate.
 */
package com.valretix.adutil.safe.miit;

import android.content.Context;

import com.mdid.provider.IdProvider;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.BaseMiiHelper;

/** Asks the device-id provider of MiitInfo13 and hands its ids on. */
public class MiitHelper13 extends BaseMiiHelper {

    @Override
    public void getDeviceIds(Context context) {
        IdProvider.requestIds(context, new IdProvider.IdsListener() {
            @Override
            public void onIds(String oaid, String vaid, String aaid) {
                // A fresh APPIDS is built for each answer, so the updater may keep it.
                APPIDS ids = new APPIDS();
                ids.oaid = oaid;
                ids.vaid = vaid;
                ids.aaid = aaid;
                // The updater must be set before the provider answers; if none is set, the ids are
                // dropped.
                if (mAppIdsUpdater != null) {
                    mAppIdsUpdater.onCatch(ids);
                }
            }
        });
    }
}
