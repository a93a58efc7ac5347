package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.DoctorApplication;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationFromManifestOpensThePreferencesAndKeepsOneDeviceId() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DoctorApplication);
        BaseApplication app = BaseApplication.getInstance();
        SpUtils.getInstance().putString("token", "t-1", false);
        String id = app.getAppDeviceId();
        assertEquals(id, app.getAppDeviceId());
        assertEquals("t-1", app.getSharedPreferences("minddoctor", Context.MODE_PRIVATE).getString("token", null));
    }
}
