package com.developer.bismo.ComponentThreePL;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrder.WorkOrderDriver;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import stubserver.Store;
import stubserver.StubServer;

/** The stock tests' way in: the login, Home's 3PL or Corrective Maintenance tile, and the stock lists' gestures. */
public final class StockDriver {
    private StockDriver() {
    }

    /** Logs in and taps Home's 3PL tile; the 3PL screen is kept under the test's control. */
    static ActivityController<ThreePLActivity> threePL(String email, String password) throws Exception {
        return Robolectric.buildActivity(ThreePLActivity.class, tile(email, password, R.string.menu_3pl)).setup();
    }

    /** Logs the technician in, taps Corrective Maintenance and the order's row; the detail shows. */
    static ActivityController<WorkOrderActivity> workOrder(String codeWo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new SessionManager(app).setLocation("Jl. Melati 1, Jakarta", "-6.2400", "106.7800");
        ActivityController<WorkOrderActivity> controller = Robolectric.buildActivity(WorkOrderActivity.class,
                tile("tech@example.com", "tech123", R.string.menu_cm)).setup();
        WorkOrderActivity activity = controller.get();
        Host.until(() -> WorkOrderDriver.list(activity, R.id.recycle_wo_completed).getAdapter().getItemCount() > 0);
        WorkOrderDriver.detail(activity, codeWo);
        return controller;
    }

    private static android.content.Intent tile(String email, String password, int name) throws Exception {
        Activity home = Host.login(email, password);
        RecyclerView menu = home.findViewById(R.id.recycle_menu);
        WorkOrderDriver.tap(menu, WorkOrderDriver.row(menu, home.getString(name)));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the list holds that many rows. */
    static boolean rows(RecyclerView list, int count) throws Exception {
        return Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** Clicks the view with that id inside the row at the position. */
    static void click(RecyclerView list, int position, int id) throws Exception {
        list.scrollToPosition(position);
        Host.step();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        Host.step();
    }

    /** Taps the row itself (the pickers take their pick from the row's own click). */
    static void pick(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Host.step();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.step();
    }

    static View view(RecyclerView list, int position, int id) throws Exception {
        list.scrollToPosition(position);
        Host.step();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(RecyclerView list, int position, int id) throws Exception {
        return ((android.widget.TextView) view(list, position, id)).getText().toString();
    }

    /** A pull on the list's refresh layout, as the finger gives it. */
    public static void pull(Activity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.step();
    }

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step while the server holds its answers, as a real network delays them: a search box that is cleared
     * or collapsed reloads the list, and the list cancels that reload at once, before a real network could answer it.
     */
    public static void slowNetwork(StubServer server, Step step) throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        server.on("POST", "test/hold", r -> {
            answer.await();
            return StubServer.Response.ok(new JSONObject());
        });
        Thread held = new Thread(() -> {
            try {
                HttpURLConnection hold = (HttpURLConnection) new URL(Constant.BASE_URL + "test/hold").openConnection();
                hold.setRequestMethod("POST");
                hold.getResponseCode();
            } catch (Exception ignored) {
                // only the server's wait matters
            }
        });
        held.start();
        Thread.sleep(300);
        step.run();
        answer.countDown();
        held.join();
    }

    /** Scrolls the list to its end and waits out the next page's loading row. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100000);
        for (int i = 0; i < 15; i++) {
            Host.step();
        }
    }

    /** Adds stock rows of a material to a storage, as goods received would. */
    static void receive(Store store, String idStorage, String idMaterial, int rows) throws Exception {
        for (int i = 0; i < rows; i++) {
            store.insert("stock", new JSONObject().put("id_plant", "1").put("id_storage", idStorage).put("id_material", idMaterial)
                    .put("batch", "B-1" + i).put("qty_unrestricted", "5").put("qty_blocked", "0").put("qty_transit", "0")
                    .put("qty_qa", "0").put("id_uoms", "2").put("code_uom", "PC").put("description_uom", "Piece")
                    .put("serial_profile", "").put("decimal", "0").put("qty_stock_minimum", ""));
        }
    }
}
