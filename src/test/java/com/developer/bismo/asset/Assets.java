package com.developer.bismo.asset;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The asset tests' way through the app: Home's Asset tile, the search box, list rows and the server's answers. */
final class Assets {
    private Assets() {
    }

    /** Signs the technician in, opens Home and taps its Asset tile (third with every module on). */
    static ActivityController<AssetActivity> openFromHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        HomeActivity home = Host.start(HomeActivity.class, new Intent());
        Host.step();
        tap(home.findViewById(R.id.recycle_menu), 2);
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AssetActivity.class, started).setup();
    }

    /** Taps the row at the position as a finger does (the lists take taps through touch listeners). */
    static void tap(RecyclerView list, int position) throws Exception {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.step();
    }

    /** Types into the toolbar search box and waits out the debounce until the list holds rows (or the wait ends). */
    static RecyclerView search(AssetActivity activity, String text) throws Exception {
        ((SearchView) activity.findViewById(R.id.searchView_asset)).setQuery(text, false);
        RecyclerView list = activity.findViewById(R.id.recycle_list_asset);
        Host.until(() -> list.getChildCount() > 0);
        return list;
    }

    /** The row at the adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Host.step();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Fragment shown(AssetActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.form_asset);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(AssetActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void click(AssetActivity activity, int id) throws Exception {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Clicks a view, then lets the app run (ButterKnife takes one click per frame). */
    static void click(View parent, int id) throws Exception {
        parent.findViewById(id).performClick();
        Host.step();
    }

    /** The first asset row the server finds for the search, as the list receives it. */
    static JSONObject stored(String search) throws Exception {
        return new JSONObject(post(Constant.API.GETDATAASSET, "{\"offset\":0,\"search\":\"" + search + "\"}"))
                .getJSONArray("data").getJSONObject(0);
    }

    static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }
}
