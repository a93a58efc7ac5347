/*
 * Drives the app as a phone through AppDriver against a backend started fresh for each test. A
 * description record with two picture URLs opens its page, the second grid item is tapped, and the
 * browser's pager is polled until every page child has a drawable. One test long-presses the shown
 * picture, checks the dimmed popup in a screenshot and saves the picture to the camera directory.
 * The other withholds all-files access and checks that the save popup appears only once access is
 * granted.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.config.AppConstants;
import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.business.patient.detail.describe.PatientDescAndFileActivity;

/** A9: a patient's attached pictures (from the backend's /files/) open full-screen, and one is saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBrowserTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;
    private final AppDriver phone = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // The token is set before any activity starts, so the app's requests during the test carry
        // it.
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The record's description page, as the patient record opens it, with two pictures; the second is tapped. */
    private View openSecondPicture() {
        // Read after setUp has started the server, and both picture URLs are built on it under
        // /files/.
        String base = System.getProperty("minddoctor.baseUrl");
        DiseaseMedicalModel record = new DiseaseMedicalModel();
        record.symptomDesc = "失眠两周，白天心慌";
        // Two URLs give the grid items at index 0 and 1, and the tap below picks index 1.
        record.symptomDescFile = new ArrayList<>(Arrays.asList(base + "/files/case1.png", base + "/files/case2.png"));
        phone.start(PatientDescAndFileActivity.class, new Intent().putExtra("data", record));
        phone.tapItem("grid", 1);
        phone.waitForActivity(ImageBrowserActivity.class);
        // The pager is looked up by its id only after the browser activity is current.
        ViewPager pager = (ViewPager) phone.waitForView("viewpager");
        // A pager with no children would pass the loop, which is why the child count is checked at
        // the end; the condition is polled until every page holds a drawable.
        phone.waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() == null) return false;
            }
            return pager.getChildCount() > 0;
        }, "pictures loaded");
        // Opening from the second grid item must land the pager on page index 1.
        assertEquals(1, pager.getCurrentItem());
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(((ImageView) pager.getChildAt(i)).getDrawable());
            // The pager keeps neighbouring pages as children too, and the one whose left edge
            // equals the scroll offset is on screen: with pages w apart, item 1 sits at left w
            // when scrollX is w.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        // Null if no child lines up with the scroll offset.
        return shown;
    }

    @Test
    public void viewAndSaveAPicture() throws Exception {
        View picture = openSecondPicture();
        phone.longPress(picture);
        // the popup shows at the bottom, the browser behind it at half its alpha (white turns grey)
        File shot = File.createTempFile("screen", ".png");
        phone.screenshot(shot);
        BufferedImage screen = ImageIO.read(shot);
        // The bottom-left pixel lies on the popup and must be opaque white.
        assertEquals(0xFFFFFFFF, screen.getRGB(0, screen.getHeight() - 1));
        // The top-left pixel lies on the dimmed browser: white at half alpha gives a blue channel
        // of about 0xFF / 2, so 0x80 is accepted within 1, that is 0x7F to 0x81.
        assertEquals(0x80, screen.getRGB(0, 0) & 0xFF, 1);
        // the phone runs the DownLoadService that the app starts
        phone.tap("save_picture");
        phone.waitForToast("保存成功");
        // listFiles counts every file in the camera directory, so a length of one means this save
        // wrote a single file; if the directory is missing the result is null and the test fails
        // here.
        File[] saved = new File(AppConstants.cameraDir).listFiles();
        assertEquals(1, saved.length);
        BufferedImage image = ImageIO.read(saved[0]);
        // The saved file must decode as an image of 640 by 480 pixels.
        assertEquals(640, image.getWidth());
        assertEquals(480, image.getHeight());

        // Back closes the browser and returns to the description page.
        phone.back();
        phone.waitForActivity(PatientDescAndFileActivity.class);
    }

    /** Without all-files access the long press asks for it in the system settings; coming back without it says so. */
    @Test
    public void savingNeedsAllFilesAccess() {
        View picture = openSecondPicture();
        // Access is withdrawn after the pictures have loaded, so only the long press meets the
        // missing access.
        phone.allowAllFiles(false);
        phone.longPress(picture);
        // Without access, the long press shows no save popup.
        assertNull(phone.find("save_picture"));
        Activity browser = phone.current();
        Intent settings = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + app.getPackageName()));
        // The settings intent must equal the one the browser started for a result, including the
        // app's package URI, for the cancelled result to reach it.
        shadowOf(browser).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Returning from settings without access shows the failure toast.
        assertEquals("存储权限获取失败", phone.latestToast());

        // Once access is granted, the same long press opens the popup.
        phone.allowAllFiles(true);
        phone.longPress(picture);
        assertNotNull(phone.find("save_picture"));
    }
}
