/*
 * Opens the profile from settings, checks the user data it shows, and replaces the photo through
 * the change-photo dialog. The gallery path goes through the cropper; the camera path does not.
 * Both paths end in assertUploaded. It waits for the upload toast, reads the new image name from
 * the session and downloads that image from the stub server. It then compares the download with
 * the server's answer for a name that was never stored. The test pictures are small PNGs written
 * with ImageIO on the JVM.
 */
package com.developer.bismo.UserManagement;

import static com.developer.bismo.UserManagement.SettingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The profile shows the stored user; a new photo is uploaded, stored by the server and named in the session. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private final StubServer server = Host.startServer();
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    private SettingActivity setting;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the profile from the settings menu and picks an entry of the change-photo dialog. */
    private Intent changePhoto(int choice) throws Exception {
        // Each call opens settings from a fresh login and keeps the activity in the field for the
        // tests' later checks.
        setting = SettingActivityTest.openSettings();
        setting.findViewById(R.id.ll_profile_setting).performClick();
        Host.step();
        setting.findViewById(R.id.ll_button_change_profile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        // The intent the choice started, which the test later answers with receiveResult.
        return shadowOf(setting).getNextStartedActivity();
    }

    /** The upload's answer: the session names the new picture, which the server now serves. */
    private void assertUploaded() throws Exception {
        assertTrue(Host.until(() -> "Profile image updated".equals(ShadowToast.getTextOfLatestToast())));
        String image = session.getUserProfile().get("image_user");
        // The new name starts with profile_1_, and a failed check prints the actual name.
        assertTrue(image, image.startsWith("profile_1_"));
        // The API token is unchanged by the profile update.
        assertEquals("seed-token-tech", session.getUserProfile().get("api_token"));
        // The stored picture must differ from what the server returns for an unknown name, which
        // shows the upload reached the server.
        assertFalse(Arrays.equals(read(Constant.API.GETIMAGEPROFILE + "never-stored.png"),
                read(Constant.API.GETIMAGEPROFILE + image)));
    }

    @Test
    public void showsTheProfileAndAGalleryPhotoGoesThroughTheCropperToTheServer() throws Exception {
        Intent pick = changePhoto(1);
        assertEquals("Budi Santoso", text(setting, R.id.tv_full_name_profile));
        assertEquals("tech@example.com", text(setting, R.id.tv_email_profile));
        assertEquals("081200000101", text(setting, R.id.tv_phonenumber_profile));
        assertEquals("Field technician", text(setting, R.id.tv_job_profile));
        assertEquals("Basecamp Kebayoran", text(setting, R.id.tv_basecamp_profile));
        // The gallery choice starts an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Writes a real PNG in the cache directory and returns it as the gallery pick.
        File photo = png(new File(setting.getCacheDir(), "gallery.png"));
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Answering the pick makes settings start the cropper, whose intent is then run as a real
        // CropImageActivity.
        Intent crop = shadowOf(setting).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // Passes the cropper's result code and intent back to settings as the answer to the crop
        // request.
        shadowOf(setting).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertUploaded();
    }

    @Test
    public void aCameraPhotoIsUploadedWithoutCropping() throws Exception {
        Intent camera = changePhoto(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answer carries no data, so the photo has to exist as 1.PNG in the public
        // Pictures directory before the result is delivered.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the directory when the emulated storage lacks it.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        png(new File(dir, "1.PNG"));
        // A null data intent with RESULT_OK goes straight to the upload, with no cropper started.
        shadowOf(setting).receiveResult(camera, Activity.RESULT_OK, null);
        assertUploaded();
    }

    private static File png(File file) throws Exception {
        // A 40x30 RGB image with one red pixel, so the file has real content.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFF0000);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static byte[] read(String url) throws Exception {
        // An HTTP error status makes openStream throw, so the comparison needs the server to
        // answer both names.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }
}
