package com.calsator.libs.request;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ServerTestBase;
import com.calsator.libs.device.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class IpRequestTest extends ServerTestBase {

    @Test
    public void clientIpIsStored() throws Exception {
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        // The stored value starts empty, so polling until it is non-empty waits for the lookup.
        waitFor(() -> !PreferenceStore.getInstance().getString("s_ip_global").isEmpty());
        assertEquals("127.0.0.1", PreferenceStore.getInstance().getString("s_ip_global"));
    }
}
