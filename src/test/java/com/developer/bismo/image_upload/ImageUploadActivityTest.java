/*
 * Checks the pending-upload screen against the photo queue held in the session. The test queues
 * two photos, opens the screen from Home's drawer, and checks each row's name, type label, label
 * colour and thumbnail. Home's upload service then sends the head of the queue, and the list must
 * drop that row. A pull must rebuild the list from the queue even when the queue length stays at
 * one.
 */
package com.developer.bismo.image_upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The drawer's pending-upload list shows the queued photos and follows the queue as the service sends them. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own stub server and session
     * object.
     */
    private final StubServer server = Host.startServer();
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    /**
     * Set in the test and read by assertRow.
     */
    private RecyclerView list;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsQueuedPhotosFollowsTheUploadsAndRefreshesOnPull() throws Exception {
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "0", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        // Queues a Corrective Maintenance photo first and an Asset photo second; the rows must
        // follow this order.
        session.CreateArrayUploadFoto(new JSONArray().put(photo(Constant.Code.Tipe_Image_CM))
                .put(photo(Constant.Code.Tipe_Image_Asset)).toString());
        // Home starts the upload service that later drains the queue.
        HomeActivity home = Host.start(HomeActivity.class, new Intent());
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ll_image_upload).performClick();
        ImageUploadActivity upload = (ImageUploadActivity) Host.start(shadowOf(home).getNextStartedActivity());
        list = upload.findViewById(R.id.recycle_image_upload);
        Host.step();
        assertEquals(2, list.getAdapter().getItemCount());
        // Each type is shown with its own label and colour: Corrective Maintenance in orange,
        // Asset in red and Task in blue_template.
        assertRow(0, Constant.Code.Tipe_Image_CM + ".jpg", "Corrective Maintenance Image", R.color.orange);
        assertRow(1, Constant.Code.Tipe_Image_Asset + ".jpg", "Asset Image", R.color.red);

        // the service sends the head of the queue; the list drops its row
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 1));
        // After the head was sent, the Asset photo moves up to position 0.
        assertRow(0, Constant.Code.Tipe_Image_Asset + ".jpg", "Asset Image", R.color.red);

        // a pull rebuilds the list even when the number of queued photos is unchanged
        session.CreateArrayUploadFoto(new JSONArray().put(photo(Constant.Code.Tipe_Image_Task)).toString());
        SwipeRefreshLayout swipe = upload.findViewById(R.id.swipe_image_upload);
        // The listener field is private, so reflection reads it to fire a refresh without a swipe
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.step();
        assertRow(0, Constant.Code.Tipe_Image_Task + ".jpg", "Task Image", R.color.blue_template);
        // The spinner must be off once the rebuild is done.
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Lays out the list before it looks up the view holder; a position with no laid-out view would
     * give no holder.
     */
    private void assertRow(int position, String name, String label, int colour) throws Exception {
        Host.step();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_name_image_custom_uploadfoto)).getText().toString());
        TextView type = row.findViewById(R.id.tv_tipe_image_custom_uploadfoto);
        assertEquals(label, type.getText().toString());
        assertEquals(ContextCompat.getColor(list.getContext(), colour), type.getCurrentTextColor());
        // The thumbnail must have decoded into a drawable.
        assertNotNull(((ImageView) row.findViewById(R.id.iv_foto_custom_uploadfoto)).getDrawable());
    }

    /** A queue entry as the screens make it, with a small PNG thumbnail. */
    private static JSONObject photo(String type) throws Exception {
        // An 8 by 8 RGB image is encoded to PNG and then to Base64, so the row has a real image to
        // decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        return new SessionUploadFoto(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), type + ".jpg",
                "WO-0001", "1", Constant.Code.StatusWOStartWork, "1", "1", type, "", "", "", "").getJSONObject();
    }
}
