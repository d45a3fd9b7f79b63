/*
 * Exercises the jointing part of AssetCableActivity. This covers the third tab of splice closures
 * and a closure's kasset list. It also covers the form that adds a kasset between an input and an
 * output cable. On the jointing screen, free input and output cores are paired, and a dialog ties
 * each pair to a customer and a kasset number before the tube joint is saved. Each test opens the
 * activity from home against its own server and checks what was saved in that server's store.
 * openKasset reaches the tube-joint list of the first closure's first kasset, and pair, addPair
 * and pickCable bundle the picker taps the tests repeat.
 */
package com.developer.bismo.asset_cable;

import static com.developer.bismo.asset_cable.Cables.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager;
import android.widget.Spinner;

import com.developer.bismo.Host;
import com.developer.bismo.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The jointing tab: splice closures, their kassets, a new kasset, tube joints and core splicing for a customer. */
@RunWith(RobolectricTestRunner.class)
public class JointingTest {
    /**
     * A new server per test method, since JUnit makes a fresh instance for each; tearDown stops
     * it.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aClosureTakesANewKassetBetweenTwoPickedCables() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        // Tab index 2 lists three closures; searching senopati narrows it so the first row is
        // SC-0212.
        assertEquals(3, Cables.tab(activity, 2).getAdapter().getItemCount());
        assertEquals("SC-0212", text(Cables.search(activity, "senopati").getChildAt(0), R.id.tv_code_custom_superior));
        // The search is cleared before the refresh, so the first row is the first closure again.
        Cables.search(activity, "");
        // Tapping a closure row opens its kasset list.
        Cables.refresh(activity).getChildAt(0).performClick();
        Host.step();
        assertTrue(Cables.shown(activity) instanceof ListKassetSCFragment);
        assertEquals("SC-0211-K1", text(Cables.rows(activity).getChildAt(0), R.id.tv_kaset_name_custom_kasset));
        // The counter reads 1/4 here and must read 2/4 once the new kasset exists.
        assertEquals(activity.getString(R.string.kasset) + " 1/4", text(activity, R.id.tv_count_kasset));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_count_kasset).getVisibility());

        Cables.click(activity, R.id.fab);
        // The input cable is checked before the output cable, so this first refusal names the
        // input side.
        assertRefused(activity, R.string.cable_input_check);
        // Position 2 is the third cable in the picker, which shows as CBL-0223 in the input field.
        pickCable(activity, R.id.tv_input_cable_form_kasset, 2);
        // backing out of the other side's picker leaves that side empty
        Cables.click(activity, R.id.tv_output_cable_form_kasset);
        activity.onBackPressed();
        Host.step();
        // The input choice must survive the back press out of the output picker.
        assertEquals("CBL-0223", text(activity, R.id.tv_input_cable_form_kasset));
        assertRefused(activity, R.string.cable_output_check);
        pickCable(activity, R.id.tv_output_cable_form_kasset, 3);
        Cables.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof ListKassetSCFragment));
        // The new kasset takes the closure's code with the next number, K1 becoming K2.
        assertEquals("Kasset SC-0211-K2 created", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.until(() -> Cables.list(activity).getChildCount() == 2));
        assertEquals(activity.getString(R.string.kasset) + " 2/4", text(activity, R.id.tv_count_kasset));

        // its cables have no tubes yet: nothing is jointed, and the jointing screen stays usable
        Cables.click(Cables.list(activity).getChildAt(1), R.id.ll_joint_cable_custom_kasset);
        assertTrue(Host.until(() -> "No tube is jointed in SC-0211-K2 yet".equals(text(activity, R.id.tv_error))));
        Cables.click(activity, R.id.fab);
        // Once loading ends, the window flags masked with FLAG_NOT_TOUCHABLE must be 0, meaning
        // touches reach the screen again.
        assertTrue(Host.until(() -> activity.findViewById(R.id.ll_progress).getVisibility() == View.GONE));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void newCorePairsAreSplicedForACustomerInANewTubeJoint() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        // an entity form leaves its valuation in the shared state; the jointing screen must not take it for a customer
        Cables.click(Cables.rows(activity).getChildAt(0), R.id.ll_detail_custom_superior);
        // Back from the detail form, before the jointing screen is opened in the same activity.
        activity.onBackPressed();
        openKasset(activity);
        RecyclerView tubes = Cables.rows(activity);
        // The first tube joint row shows the input colour Blue.
        assertEquals("Blue", text(tubes.getChildAt(0), R.id.tv_color_input));
        Cables.click(activity, R.id.fab);
        // With the default tube selection the input side offers two free cores; choosing spinner
        // position 1 on both sides gives four on each side.
        assertTrue(Host.until(() -> cores(activity, R.id.recycle_unselect_color_input).getAdapter().getItemCount() == 2));
        ((Spinner) activity.findViewById(R.id.spinner_tube_input)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_tube_output)).setSelection(1);
        assertTrue(Host.until(() -> cores(activity, R.id.recycle_unselect_color_input).getAdapter().getItemCount() == 4
                && cores(activity, R.id.recycle_unselect_color_output).getAdapter().getItemCount() == 4));

        // Pairs the first input core with the second output core. Saving the dialog with no
        // customer is refused with all_fields_required.
        Dialog pair = pair(activity, 0, 1);
        Cables.click(pair.findViewById(R.id.btn_save_join_cable), R.id.btn_save_join_cable);
        assertEquals(activity.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());
        Cables.click(pair.findViewById(R.id.tv_input_id_customer), R.id.tv_input_id_customer);
        // The customer tile opens CustomerFragment with three customers. Searching klinik leaves
        // one, and clearing and refreshing brings back all three.
        assertTrue(Cables.shown(activity) instanceof CustomerFragment);
        assertEquals(3, Cables.rows(activity).getAdapter().getItemCount());
        assertEquals(1, Cables.search(activity, "klinik").getAdapter().getItemCount());
        Cables.search(activity, "");
        RecyclerView customers = Cables.refresh(activity);
        assertEquals(3, customers.getAdapter().getItemCount());
        Cables.click(Cables.row(customers, 2), R.id.ll_customer);
        // The pairing dialog is read again as the latest dialog after the customer pick; it now
        // shows the picked customer's name.
        pair = ShadowDialog.getLatestDialog();
        assertEquals("Klinik Pratama Gunawarman", text(pair.findViewById(R.id.tv_input_id_customer), R.id.tv_input_id_customer));
        ((Spinner) pair.findViewById(R.id.spinner_kasset_list)).setSelection(1);
        // Kasset spinner position 1 is stored as kasset_number 2.
        Host.step();
        Cables.click(pair.findViewById(R.id.btn_save_join_cable), R.id.btn_save_join_cable);
        RecyclerView pairs = activity.findViewById(R.id.recycle_select_color);
        assertEquals("Blue", text(pairs.getChildAt(0), R.id.tv_color_input));
        assertEquals("Orange", text(pairs.getChildAt(0), R.id.tv_color_output));
        // The saved pair is listed with its two colours, and the free input cores drop from four
        // to three.
        assertEquals(3, cores(activity, R.id.recycle_unselect_color_input).getAdapter().getItemCount());

        Cables.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof ListJointingTubeFragment));
        assertEquals(activity.getString(R.string.insert_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.until(() -> Cables.list(activity).getChildCount() == 2));
        // SC-0211-K1-T2 is the new tube joint on kasset K1. It has one splice, for customer id 3,
        // the third row picked above, with kasset number 2.
        List<JSONObject> spliced = server.store().where("core_splices", "code_join_tube", "SC-0211-K1-T2");
        assertEquals(1, spliced.size());
        assertEquals("3", spliced.get(0).getString("id_costumer"));
        assertEquals("2", spliced.get(0).getString("kasset_number"));
    }

    @Test
    public void aJointedTubeShowsItsPairsAndSendsOnlyTheNewOnes() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        openKasset(activity);
        // The detail area of the first tube joint opens the jointing screen with its two saved
        // pairs.
        Cables.click(Cables.rows(activity).getChildAt(0), R.id.ll_detail_joint_tube);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof JointingCableFragment));
        RecyclerView pairs = activity.findViewById(R.id.recycle_select_color);
        assertTrue(Host.until(() -> pairs.getChildCount() == 2));
        // the screen takes touches once the tubes have arrived
        assertTrue(Host.until(() -> (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0));
        // A detail view has no save icon.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_toolbar).getVisibility());
        // Tapping a saved pair shows its dialog with that pair's customer; the dialog is saved and
        // the screen left with back.
        pairs.getChildAt(0).performClick();
        Host.step();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Apartemen Senopati Suites", text(shown.findViewById(R.id.tv_input_id_customer), R.id.tv_input_id_customer));
        shown.findViewById(R.id.btn_save_join_cable).performClick();
        activity.onBackPressed();

        // The update area opens the same screen with two free output cores. An existing pair, such
        // as row 1, shows no delete button.
        Cables.click(Cables.rows(activity).getChildAt(0), R.id.ll_update_joint_tube);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof JointingCableFragment));
        assertTrue(Host.until(() -> cores(activity, R.id.recycle_unselect_color_output).getAdapter().getItemCount() == 2));
        RecyclerView saved = activity.findViewById(R.id.recycle_select_color);
        assertEquals(View.GONE, saved.getChildAt(1).findViewById(R.id.btn_del_pair_core).getVisibility());
        addPair(activity, 0);
        // A new pair makes the save icon appear.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_toolbar).getVisibility());
        saved = activity.findViewById(R.id.recycle_select_color);
        // a new pair may be taken back, which leaves nothing to send
        Cables.click(Cables.row(saved, 2), R.id.btn_del_pair_core);
        // Deleting the new third row brings the list back to two pairs and hides the save icon
        // again.
        assertEquals(2, saved.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_toolbar).getVisibility());
        addPair(activity, 1);
        Cables.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof ListJointingTubeFragment));
        assertEquals(activity.getString(R.string.insert_success), ShadowToast.getTextOfLatestToast());
        // Two saved pairs plus the one new pair give three splices under SC-0211-K1-T1.
        assertEquals(3, server.store().where("core_splices", "code_join_tube", "SC-0211-K1-T1").size());
    }

    @Test
    public void aShownPairClosedWithBackDoesNotFillTheNextPair() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        openKasset(activity);
        Cables.click(Cables.rows(activity).getChildAt(0), R.id.ll_update_joint_tube);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof JointingCableFragment));
        assertTrue(Host.until(() -> cores(activity, R.id.recycle_unselect_color_output).getAdapter().getItemCount() == 2));
        ((RecyclerView) activity.findViewById(R.id.recycle_select_color)).getChildAt(0).performClick();
        Host.step();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Apartemen Senopati Suites", text(shown.findViewById(R.id.tv_input_id_customer), R.id.tv_input_id_customer));
        shown.cancel(); // Back, or a tap outside
        Host.step();
        Dialog next = pair(activity, 0, 0);
        // The next pair's dialog must start with an empty customer, not the one of the pair just
        // cancelled.
        assertEquals("", text(next.findViewById(R.id.tv_input_id_customer), R.id.tv_input_id_customer));
    }

    /** From the jointing tab to the tube joints of SC-0211's first kasset. */
    private static void openKasset(AssetCableActivity activity) throws Exception {
        // Tab index 2 is the closure list; its first row is SC-0211.
        Cables.tab(activity, 2).getChildAt(0).performClick();
        Host.step();
        Cables.click(Cables.rows(activity).getChildAt(0), R.id.ll_joint_cable_custom_kasset);
    }

    /**
     * side is the view id of either the input or the output free-core list.
     */
    private static RecyclerView cores(AssetCableActivity activity, int side) {
        return activity.findViewById(side);
    }

    /** Picks the first free input core and the free output core at the position; returns the pairing dialog. */
    private static Dialog pair(AssetCableActivity activity, int input, int output) throws Exception {
        // Picking the input core first and then the output core is what raises the pairing dialog,
        // so the latest dialog is read after the second tap.
        Cables.click(Cables.row(cores(activity, R.id.recycle_unselect_color_input), input), R.id.radio_color);
        Cables.click(Cables.row(cores(activity, R.id.recycle_unselect_color_output), output), R.id.radio_color);
        return ShadowDialog.getLatestDialog();
    }

    /** Pairs the first free cores of both sides for the customer at the position, kasset 1. */
    private static void addPair(AssetCableActivity activity, int customer) throws Exception {
        // Positions 0 and 0 each time: a saved pair leaves the free lists, as the input count
        // falling from four to three shows, so each call takes the next free cores.
        Dialog dialog = pair(activity, 0, 0);
        Cables.click(dialog.findViewById(R.id.tv_input_id_customer), R.id.tv_input_id_customer);
        Cables.click(Cables.row(Cables.rows(activity), customer), R.id.ll_customer);
        Cables.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_join_cable), R.id.btn_save_join_cable);
    }

    private static void assertRefused(AssetCableActivity activity, int message) throws Exception {
        // Reads the latest toast right after the tap, so the refusal must be raised without
        // waiting on the server.
        Cables.click(activity, R.id.iv_toolbar);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Opens a side's cable picker in the kasset form and taps the cable at the position. */
    private static void pickCable(AssetCableActivity activity, int side, int position) throws Exception {
        // Both sides use the same picker list, recycle_superior_asset, which must hold four cables
        // before a row is tapped.
        Cables.click(activity, side);
        RecyclerView cables = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> cables.getAdapter().getItemCount() == 4));
        Cables.row(cables, position).performClick();
        Host.step();
    }
}
