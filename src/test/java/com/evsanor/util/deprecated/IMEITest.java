/*
 * Tests IMEI.getIMEI under Robolectric against a shadowed TelephonyManager. Setup grants
 * READ_PHONE_STATE and sets both an IMEI and an MEID. Each test then changes the permission, the
 * values or the SDK level, and checks which identifier comes back or that null does.
 */
package com.evsanor.util.deprecated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IMEITest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests set identifiers on this shadow to control what getIMEI reads.
     */
    private final ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone.setImei("490154203237518");
        phone.setMeid("A0000000000001");
    }

    @Test
    public void imeiWins() {
        assertEquals("490154203237518", IMEI.getIMEI(app));
    }

    @Test
    public void nullWithoutPermission() {
        // The denial overrides the grant from setup, so null is expected although an IMEI is still
        // set.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertNull(IMEI.getIMEI(app));
    }

    @Test
    public void fallsBackToMeid() {
        phone.setImei("");
        assertEquals("A0000000000001", IMEI.getIMEI(app));
        // A 257-character IMEI is rejected like an empty one, so the MEID is still returned.
        phone.setImei(String.format("%0257d", 0));
        assertEquals("A0000000000001", IMEI.getIMEI(app));
        // With both identifiers empty there is nothing to fall back to.
        phone.setMeid("");
        assertNull(IMEI.getIMEI(app));
    }

    @Test
    public void deviceIdBeforeO() {
        // Below O, getIMEI returns the device id rather than the IMEI set in setup.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        phone.setDeviceId("99000000000001");
        assertEquals("99000000000001", IMEI.getIMEI(app));
        phone.setDeviceId("");
        assertNull(IMEI.getIMEI(app));
    }
}
