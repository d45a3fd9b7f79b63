/*
 * Opens a network entity's children under a header that repeats the parent's card, then searches
 * them, drills one level deeper, and opens a child's update and detail forms. The Cables helper
 * waits for rows after each step. After each drill the header holds the entity the list now
 * belongs to. Back presses walk out of the material picker and the update form before the detail
 * form is opened.
 */
package com.developer.bismo.asset_cable;

import static com.developer.bismo.asset_cable.Cables.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A network entity's children under its header: search, drill-down, and the children's update and detail forms. */
@RunWith(RobolectricTestRunner.class)
public class CableHierarchyTest {
    /**
     * Each test gets its own stub server, stopped in tearDown.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void childrenAreSearchedDrilledAndOpened() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        // MH-0201, the first entity, opens its children in ListHirarkyAssetFragment.
        Cables.click(Cables.rows(activity).getChildAt(0), R.id.ll_child_custom_superior);
        assertTrue(Cables.shown(activity) instanceof ListHirarkyAssetFragment);
        RecyclerView children = Cables.rows(activity);
        View header = Cables.shown(activity).getView();
        assertEquals("MH-0201", text(header, R.id.tv_code_custom_superior));
        // The serial is the serial_asset label, a space, then the value.
        assertEquals(activity.getString(R.string.serial_asset) + " SN-MH-0201", text(header, R.id.tv_serial_number_custom_superior));
        assertEquals("SC-0211", text(children.getChildAt(0), R.id.tv_code_custom_superior));

        Cables.search(activity, "pump");
        // An unmatched search says "No child asset found", a newline, then " Not found pump".
        assertTrue(Host.until(() -> "No child asset found\n Not found pump".equals(text(activity, R.id.tv_error))));
        // a cleared search brings the children back
        assertEquals(1, Cables.search(activity, "").getAdapter().getItemCount());

        // Drilling into SC-0211 makes it the header and lists its own child, CBL-0224.
        Cables.click(Cables.rows(activity).getChildAt(0), R.id.ll_child_custom_superior);
        RecyclerView drops = Cables.rows(activity);
        assertEquals("SC-0211", text(Cables.shown(activity).getView(), R.id.tv_code_custom_superior));
        assertEquals("CBL-0224", text(drops.getChildAt(0), R.id.tv_code_custom_superior));

        Cables.click(drops.getChildAt(0), R.id.ll_update_custom_superior);
        assertTrue(Cables.shown(activity) instanceof FormAddAssetCableFragment);
        assertEquals("Drop cable Melawai 1", ((EditText) activity.findViewById(R.id.et_desc_asset_form_asset)).getText().toString());
        RecyclerView parameters = activity.findViewById(R.id.recycle_classification_parameter);
        // The form loads the drop cable's 2 classification parameters; the first holds 35.
        assertTrue(Host.until(() -> parameters.getChildCount() == 2));
        assertEquals("35", ((EditText) parameters.getChildAt(0).findViewById(R.id.et_value_asset_class)).getText().toString());
        // the material picker keeps to the entity's category
        Cables.click(activity, R.id.tv_material_form_asset);
        RecyclerView materials = activity.findViewById(R.id.recycle_material_asset);
        assertTrue(Host.until(() -> materials.getChildCount() == 2));
        assertEquals("Furukawa - Fiber cable 24 core", text(materials.getChildAt(0), R.id.tv_material_custom_material));
        // The first Back closes the material picker and the second leaves the update form for the
        // child list.
        activity.onBackPressed();
        Host.step();
        activity.onBackPressed();
        Cables.click(Cables.rows(activity).getChildAt(0), R.id.ll_detail_custom_superior);
        assertTrue(Cables.shown(activity) instanceof FormAddAssetCableFragment);
        assertFalse(activity.findViewById(R.id.et_desc_asset_form_asset).isEnabled());
        // The detail form hides the toolbar's save icon, as the asset detail form does.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_toolbar).getVisibility());
    }
}
