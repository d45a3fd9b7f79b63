/*
 * Checks the photo queue kept in the session and the upload service that Home starts. One test
 * queues one photo of each type and checks that they are posted in order, one every 10 s, and that
 * each is then served by the server. Other tests cover a server that is down and then returns, a
 * device on wifi only, and a photo queued while an upload is under way. queued reads the queue
 * length from the session, and read fetches a served file so its bytes can be compared.
 */
package com.developer.bismo.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import stubserver.StubServer;

/** Photos queued by the screens are uploaded by the service Home starts, one every 10 s, and then served. */
@RunWith(RobolectricTestRunner.class)
public class UploadFotoServiceTest {
    /**
     * The queue is built in this order, and uploads must follow it.
     */
    private static final String[] TYPES = {Constant.Code.Tipe_Image_CM, Constant.Code.Tipe_Image_Asset,
            Constant.Code.Tipe_Image_Task, Constant.Code.Tipe_Image_Asset_360};
    private StubServer server;
    private SessionManager session;

    @Before
    public void setUp() {
        server = Host.startServer();
        session = new SessionManager(RuntimeEnvironment.getApplication());
        // A signed-in session is in place before Home starts in each test.
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "0", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTypeIsPostedInTurnDequeuedAndServed() throws Exception {
        JSONArray queue = new JSONArray();
        for (String type : TYPES) {
            queue.put(photo(type));
        }
        session.CreateArrayUploadFoto(queue.toString());
        HomeActivity home = Host.start(HomeActivity.class, new Intent());

        // left counts down from 3 to 0 and is the queue length after each upload. For example,
        // when left is 3, the photo served must be TYPES[0], which is CM.jpg.
        for (int left = TYPES.length - 1; left >= 0; left--) {
            // The lambda needs an unchanging copy of the loop variable.
            int expected = left;
            assertTrue(Host.until(() -> queued() == expected));
            String name = TYPES[TYPES.length - 1 - left] + ".jpg";
            // The served file must hold the same bytes that photo encoded, "photo " followed by
            // the name.
            assertArrayEquals(("photo " + name).getBytes(), read(Constant.API.GETIMAGEASSET + name));
            if (left > 0) {
                // Waits out most of the 10 s interval before polling for the next upload. Nothing
                // follows the last upload, so this step is skipped for it.
                Host.follow(home, 9000);
            }
        }
    }

    @Test
    public void aPhotoStaysQueuedWhileTheServerIsUnreachableAndGoesOnceItIsBack() throws Exception {
        server.stop();
        session.CreateArrayUploadFoto(new JSONArray().put(photo(Constant.Code.Tipe_Image_CM)).toString());
        // With the server down, 2500 ms pass after Home starts, and the photo must still be
        // queued.
        Activity home = Host.follow(Host.start(HomeActivity.class, new Intent()), 2500);
        assertEquals(1, queued());

        // Restarts the stub on the port named in BASE_URL, the address the app sends to.
        server = StubServer.start(URI.create(Constant.BASE_URL).getPort());
        Host.follow(home, 9000);
        assertTrue(Host.until(() -> queued() == 0));
        assertArrayEquals("photo CM.jpg".getBytes(), read(Constant.API.GETIMAGEASSET + "CM.jpg"));
    }

    @Test
    public void aPhotoIsUploadedOnADeviceWithWifiOnly() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes mobile data and reports wifi as connected, so wifi is the only network.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        session.CreateArrayUploadFoto(new JSONArray().put(photo(Constant.Code.Tipe_Image_CM)).toString());
        Host.start(HomeActivity.class, new Intent());
        assertTrue(Host.until(() -> queued() == 0));
        assertArrayEquals("photo CM.jpg".getBytes(), read(Constant.API.GETIMAGEASSET + "CM.jpg"));
    }

    @Test
    public void aPhotoQueuedWhileAnotherIsUploadingStaysQueued() throws Exception {
        session.CreateArrayUploadFoto(new JSONArray().put(photo(Constant.Code.Tipe_Image_CM)).toString());
        // An array, so the handler lambda can record that the upload request arrived.
        boolean[] answered = {false};
        // The handler path is the upload address's path without its leading slash.
        server.on("POST", URI.create(Constant.API.POSTUPLOADIMAGEWO).getPath().substring(1), r -> {
            answered[0] = true;
            // a screen queues its photo while the server is still taking the first one
            session.CreateArrayUploadFoto(new JSONArray().put(photo(Constant.Code.Tipe_Image_CM))
                    .put(photo(Constant.Code.Tipe_Image_Task)).toString());
            return StubServer.Response.ok(StubServer.obj("message", "Uploaded"));
        });
        Host.start(HomeActivity.class, new Intent());
        // Waits until the upload has been answered and the queue has changed from the two entries
        // the handler wrote.
        assertTrue(Host.until(() -> answered[0] && queued() != 2));
        assertEquals(1, queued());
        // Only the sent CM entry may be removed, leaving the Task photo queued at the head.
        assertEquals(Constant.Code.Tipe_Image_Task, new JSONArray(session.getArrayUploadFoto().get("array_uploadfoto"))
                .getJSONObject(0).getString("tipe_image"));
    }

    /** A queue entry as the screens make it. */
    private static org.json.JSONObject photo(String type) {
        String name = type + ".jpg";
        // The encoded content is "photo " followed by the file name, which lets read compare
        // served bytes against it.
        return new SessionUploadFoto(Base64.encodeToString(("photo " + name).getBytes(), Base64.DEFAULT), name,
                "WO-0001", "1", Constant.Code.StatusWOStartWork, "1", "1", type, "", "", "", "").getJSONObject();
    }

    private int queued() {
        String queue = session.getArrayUploadFoto().get("array_uploadfoto");
        try {
            // A missing or empty queue counts as 0, and a queue that is not valid JSON fails the
            // test.
            return queue == null || queue.isEmpty() ? 0 : new JSONArray(queue).length();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies one byte at a time until the stream ends; the try block closes the stream.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }
}
