package com.developer.bismo.asset_cable;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** The cable tests' way through the app: Home's Cable Route tile, the three tabs, list rows and toolbar. */
final class Cables {
    private Cables() {
    }

    /** Signs the technician in, opens Home and taps its Cable Route tile (fourth with every module on). */
    static ActivityController<AssetCableActivity> openFromHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        HomeActivity home = Host.start(HomeActivity.class, new Intent());
        Host.step();
        tap(home.findViewById(R.id.recycle_menu), 3);
        ActivityController<AssetCableActivity> controller =
                Robolectric.buildActivity(AssetCableActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Host.step();
        return controller;
    }

    /** Selects a tab (0 network entities, 1 routes, 2 jointing) and waits for its list to hold rows. */
    static RecyclerView tab(AssetCableActivity activity, int index) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        Host.step();
        return rows(activity);
    }

    /** The list shown in the form, once it holds rows (or the wait ends). */
    static RecyclerView rows(AssetCableActivity activity) throws Exception {
        Host.until(() -> list(activity) != null && list(activity).getChildCount() > 0);
        return list(activity);
    }

    /** Types into the toolbar's search box and waits out the debounce until the list holds rows (or the wait ends). */
    static RecyclerView search(AssetCableActivity activity, String text) throws Exception {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(text, false);
        Host.follow(activity, 1200);
        return rows(activity);
    }

    /** Pulls the shown list down to refresh it, and waits for its rows. */
    static RecyclerView refresh(AssetCableActivity activity) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.until(() -> !swipe.isRefreshing());
        return rows(activity);
    }

    static RecyclerView list(AssetCableActivity activity) {
        return activity.findViewById(R.id.recycle_list);
    }

    /** Taps the row at the position as a finger does (some lists take taps through touch listeners). */
    static void tap(RecyclerView list, int position) throws Exception {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.step();
    }

    /** The row at the adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Host.step();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Fragment shown(AssetCableActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.form);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(AssetCableActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks a view, then lets the app run (ButterKnife takes one click per frame). */
    static void click(View parent, int id) throws Exception {
        parent.findViewById(id).performClick();
        Host.step();
    }

    static void click(AssetCableActivity activity, int id) throws Exception {
        click(activity.getWindow().getDecorView(), id);
    }

    /** A small picture file, as a camera or gallery leaves it (a bare name goes to the cache folder). */
    static File image(String path) throws Exception {
        File file = path.startsWith("/") ? new File(path) : new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
