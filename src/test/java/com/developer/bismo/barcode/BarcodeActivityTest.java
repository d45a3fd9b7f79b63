package com.developer.bismo.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.google.android.gms.vision.barcode.Barcode;

import info.androidhive.barcode.BarcodeReader;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** A barcode scanned from the asset list's scan chooser becomes the list's search. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeActivityTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aScanSetsTheSearchAndMaterialDocumentClosesAndTheListSearchesForIt() throws Exception {
        // what the asset list asks the server for (the list's own results are another issue's)
        List<String> searches = new CopyOnWriteArrayList<>();
        server.on("POST", URI.create(Constant.API.GETDATAASSET).getPath().substring(1), r -> {
            searches.add(r.field("search"));
            return StubServer.Response.ok(StubServer.obj("count", "0", "data", new JSONArray()));
        });
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "0", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        HomeActivity home = Host.start(HomeActivity.class, new Intent());
        tapTile(home, home.getString(R.string.menu_asset));
        ActivityController<AssetActivity> assets = Robolectric.buildActivity(AssetActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();

        assets.get().findViewById(R.id.iv_add_asset).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.scan_barcode), chooser.getListView().getAdapter().getItem(1).toString());
        chooser.getListView().performItemClick(null, 1, 1);
        assets.pause().stop();
        BarcodeActivity scanner = (BarcodeActivity) Host.start(shadowOf(assets.get()).getNextStartedActivity());
        Barcode code = new Barcode();
        code.displayValue = "AST-0001";
        ((BarcodeReader) scanner.getSupportFragmentManager().findFragmentById(R.id.barcode_fragment)).getListener().onScanned(code);

        GlobalVariable gv = (GlobalVariable) scanner.getApplicationContext();
        assertEquals("AST-0001", gv.getSearch_ocr_asset());
        assertEquals("AST-0001", gv.getMaterial_document());
        assertTrue(scanner.isFinishing());
        assets.restart().resume();
        assertTrue(Host.until(() -> searches.contains("ast-0001")));
    }

    private static void tapTile(HomeActivity home, String label) throws Exception {
        RecyclerView menu = home.findViewById(R.id.recycle_menu);
        Host.step();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View tile = menu.getChildAt(i);
            if (label.equals(((TextView) tile.findViewById(R.id.tv_home_menu)).getText().toString())) {
                float x = tile.getLeft() + tile.getWidth() / 2f;
                float y = tile.getTop() + tile.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
