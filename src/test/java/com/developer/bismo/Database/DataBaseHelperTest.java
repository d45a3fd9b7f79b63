/*
 * Checks the local SQLite helper's tables for used stock, stock opname, reading indicators and
 * delivery orders through its insert, query, update, count and delete calls. Each test builds its
 * own DataBaseHelper on the Robolectric application and works on only one table. Update calls are
 * checked by the number of rows they report, and lookups by their result for both a matching key
 * and a missing one.
 */
package com.developer.bismo.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The local store as the stock, stock opname, reading indicator and delivery order screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private DataBaseHelper db;

    @Before
    public void setUp() {
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a movement row in which only the stock id and quantity vary between calls.
     */
    private static TableMovement movement(String idStock, String quantity) {
        return new TableMovement(idStock, "R1", "S1", "", "WO-1", "M1", "Brand", quantity, "PC", "", "", "", "", "", "", "", "",
                "0", "Piece", "m1.png");
    }

    @Test
    public void usedStockKeepsInsertionOrderAndCount() {
        db.InsertTableMovement(movement("ST-2", "5"));
        db.InsertTableMovement(movement("ST-1", "1"));
        // Rows come back in insertion order, so ST-2 comes before ST-1.
        List<TableMovement> rows = db.getAllMovement();
        assertEquals(2, db.CountRowUseStock());
        assertEquals("ST-2", rows.get(0).getId_stock());
        assertEquals("5", rows.get(0).getQuantity());
        // The generated row id is read back as a string and parsed, so deletion needs a row
        // already fetched from the table.
        db.deleteMovementById(Integer.parseInt(rows.get(0).getId_movement()));
        assertEquals(1, db.CountRowUseStock());
        assertEquals("ST-1", db.getAllMovement().get(0).getId_stock());
        db.deleteAllMovement();
        assertEquals(0, db.CountRowUseStock());
    }

    @Test
    public void stockOpnameRowsCarryMovementTypeAndCountedQuantity() {
        // The last three values are the quantity type, the counted quantity of 8 against the
        // recorded 10, and a note.
        db.InsertTableStockOpname(new TableStockOpname("ST-1", "R1", "S1", "SO_C", "M1", "Brand", "10", "PC", "", "", "", "0",
                "Piece", "m1.png", "Model", "UNRESTRICTED", "8", "two missing"));
        TableStockOpname row = db.GetAllStockOpname().get(0);
        assertEquals("SO_C", row.getMovement_tipe());
        assertEquals("UNRESTRICTED", row.getTipe_quantity_stock());
        assertEquals("8", row.getQuantity_axist());
        db.deleteStockOpnameById(Integer.parseInt(row.getId_stock_opname()));
        assertEquals(0, db.GetAllStockOpname().size());
    }

    @Test
    public void readingIndicatorValueIsUpdatedByParameter() {
        // The row is keyed by the parameter 7 and inserted with a null value, which the lookup
        // below returns as null.
        db.InsertTableReadIndicator(new TableDataReadIndicator("A-1", "M1", "Brand", "Voltage", "volt", "V", "2", "5", "", 7,
                "C1", null, "Reading", "1"));
        assertNull(db.GetDataReadIndicatorByID("7"));
        // The update returns the number of rows matched: 1 for parameter 7, and 0 for the unknown
        // parameter 8.
        assertEquals(1, db.UpdateDataValueReadIndicator("7", "220"));
        assertEquals("220", db.GetReadIndicatorByID("7"));
        assertEquals("220", db.GetDataReadIndicatorByID("7"));
        // A parameter with no row yields an empty string, not null.
        assertEquals("", db.GetDataReadIndicatorByID("8"));
        assertEquals(0, db.UpdateDataValueReadIndicator("8", "1"));
    }

    @Test
    public void deliveryOrderUpdatesEveryRowOfTheReservationMaterial() {
        db.InsertTableDeliveryOrder(new TableDeliveryOrder("4", "0", "M1", "RS-1", "RM-1", "", "0", "1", "", "", "10"));
        db.InsertTableDeliveryOrder(new TableDeliveryOrder("2", "0", "M1", "RS-1", "RM-1", "", "0", "1", "", "", "20"));
        db.InsertTableDeliveryOrder(new TableDeliveryOrder("1", "0", "M2", "RS-1", "RM-2", "", "0", "0", "", "", "30"));
        // Updates match on the reservation material id, so both RM-1 rows change and the RM-2 row
        // keeps its quantity of "0".
        assertEquals(2, db.UpdateDataQtyInsertDeliveryOrder("RM-1", "3"));
        assertEquals(2, db.UpdateDataSerialDeliveryOrder("RM-1", "SN-9"));
        assertEquals(2, db.UpdateDataContract("RM-1", "PH-1", "PI-1"));
        assertEquals("3", db.GetQtyDelivery("RM-1"));
        assertEquals("SN-9", db.GetSerialNumber("RM-1"));
        // A reservation material with no rows gives an empty string.
        assertEquals("", db.GetQtyDelivery("RM-9"));
        List<TableDeliveryOrder> rows = db.GetDeliveryOrderByIdReservation("RM-1");
        assertEquals(2, rows.size());
        // The second RM-1 row also carries PH-1, showing that the contract update reached both
        // rows.
        assertEquals("PH-1", rows.get(1).getId_purchase_header());
        assertEquals("0", db.GetDeliveryOrderByIdReservation("RM-2").get(0).getQty_insert());

        // This row was fetched after the contract update, so writing it back whole keeps PH-1
        // while changing only the delivery quantity.
        TableDeliveryOrder first = rows.get(0);
        first.setQty_delivery("4");
        assertEquals(1, db.UpdateAllDeliveryOrder(first));
        assertEquals("PH-1", db.GetDeliveryOrderByIdReservation("RM-1").get(0).getId_purchase_header());
        // Still three rows: UpdateAllDeliveryOrder changed one row and did not insert another.
        assertEquals(3, db.GetAllDeliveryOrder().size());
    }
}
