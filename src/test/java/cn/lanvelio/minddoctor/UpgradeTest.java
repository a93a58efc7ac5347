/*
 * Robolectric tests that open MainActivity as the seeded doctor after BackendServer.release has
 * set the version on offer. The release is set before the screen starts, and the upgrade dialog
 * then appears with that version's notes. Accepting the update downloads the APK to
 * UpgradeUtils.apkFile and hands an install intent to another app. AppDriver records that intent
 * in otherApps, and the tests check both the intent and the downloaded file.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.upgrade.UpgradeUtils;
import cn.lanvelio.minddoctor.business.home.MainActivity;

/** A5: the main screen is told about a new version, downloads it from the backend replacement and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();
    /**
     * Used as the Context for building the expected FileProvider URI.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Setting the token makes MainActivity open as logged in.
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent that the UpgradeService the app started (the phone runs it) hands to the installer, once downloaded. */
    private Intent installIntent() {
        // otherApps is filled only once the download has finished, so this polls; the first intent
        // handed out is the install intent.
        phone.waitUntil(() -> !phone.otherApps.isEmpty(), "the install intent");
        return phone.otherApps.get(0);
    }

    /** A5: the optional update can be accepted; the APK is downloaded and handed to the installer. */
    @Test
    public void newVersionIsDownloadedAndInstalled() throws Exception {
        server.release("1.6.0");
        phone.start(MainActivity.class, null);
        // Waiting for the release notes shows that the dialog for 1.6.0 is up.
        phone.waitForView("1.6.0 版本：新增周排班提醒，修复已知问题");
        phone.tap("button2");
        // Accepting closes the optional dialog while the download goes on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent install = installIntent();
        assertNotNull("no install intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI for the APK under the
        // "cn.lanvelio.minddoctor.FileProvider" authority, not a file path.
        assertEquals(FileProvider.getUriForFile(app, "cn.lanvelio.minddoctor.FileProvider", UpgradeUtils.apkFile), install.getData());
        try (ZipFile apk = new ZipFile(UpgradeUtils.apkFile)) {
            // The manifest entry is read as UTF-8 text, so this check holds only for an APK whose
            // manifest is stored as plain XML.
            String manifest = new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // The manifest text doubles as the failure message.
            assertTrue(manifest, manifest.contains("android:versionName=\"1.6.0\""));
        }
    }

    /** A5: a forced update offers only the update button, and neither back nor that button closes the dialog. */
    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        server.release("2.0.0");
        phone.start(MainActivity.class, null);
        phone.waitForView("2.0.0 版本：接口全面升级，旧版本已停止服务，请更新后使用");
        // With neither standard dialog button present, the update button is the only choice.
        assertNull(phone.find("button1"));
        assertNull(phone.find("button2"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back is sent as a down then up pair, like a real key press.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // The update button is found by its label text.
        phone.tap("立即更新");
        assertTrue(dialog.isShowing());
        // The dialog stays up while the download runs, and the install intent still arrives.
        assertEquals("下载完成后安装", phone.latestToast());
        assertNotNull(installIntent());
    }
}
