package com.evvenix.shopinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateInventoryActivityTest {

    /** A new stand-in for each test, as an update changes its data. */
    @Rule
    public final Backend backend = new Backend();

    private PausedExecutorService tasks;
    private UpdateInventoryActivity edit;
    private EditText mrp, msp, discount;

    /** The seller searches Main Street Mart for "tea" and picks Green Tea (MRP 150, MSP 135, 10 %). */
    @Before
    public void editGreenTea() {
        tasks = Backend.tasks();
        Backend.storeUser("1", "ravi", "Main Street Mart", "102", "Seller");
        InventoryActivity products = searchTea();
        ((TableRow) table(products).getChildAt(4)).getChildAt(0).performClick();
        edit = Robolectric.buildActivity(UpdateInventoryActivity.class, shadowOf(products).getNextStartedActivity()).setup().get();
        mrp = edit.findViewById(R.id.mrp_val);
        msp = edit.findViewById(R.id.msp_val);
        discount = edit.findViewById(R.id.discount_val);
    }

    private InventoryActivity searchTea() {
        InventoryActivity products = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        ((EditText) products.findViewById(R.id.order_search)).setText("tea");
        products.findViewById(R.id.search).performClick();
        Backend.run(tasks);
        return products;
    }

    private static TableLayout table(InventoryActivity products) {
        return products.findViewById(R.id.tableLayout);
    }

    /** Types into a field and leaves it, as a user moving to the next field does. */
    private void enter(EditText field, String value, EditText next) {
        field.requestFocus();
        field.setText(value);
        next.requestFocus();
    }

    /** In a locale whose decimal separator is a comma, as in Germany. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void leavingMspRecomputesTheDiscountAndLeavingTheDiscountRecomputesMsp() {
        enter(msp, "120", discount);
        assertEquals("120.00", msp.getText().toString());
        assertEquals("20.00", discount.getText().toString());

        enter(discount, "40", mrp);
        assertEquals("90.00", msp.getText().toString());
    }

    @Test
    public void mspAboveMrpOrDiscountAbove100IsRefusedAndNothingIsSent() {
        msp.setText("151");
        edit.findViewById(R.id.update_inventory).performClick();
        assertEquals("MSP cannot be more than MRP", Backend.latestDialogMessage());
        assertFalse(tasks.hasQueuedTasks());

        msp.setText("135");
        discount.setText("101");
        edit.findViewById(R.id.update_inventory).performClick();
        assertEquals("Discount should be less than 100", Backend.latestDialogMessage());
        assertFalse(tasks.hasQueuedTasks());
    }

    @Test
    public void updateWithAPriceClearedInItsFieldCountsItAsZero() {
        msp.requestFocus();
        msp.setText("");
        edit.findViewById(R.id.update_inventory).performClick();
        assertEquals("00.00", msp.getText().toString());
        assertEquals("100.00", discount.getText().toString());
        assertTrue(tasks.hasQueuedTasks());
    }

    @Test
    public void updateSendsTheValuesAndTheNextSearchShowsThem() {
        mrp.setText("160");
        msp.setText("144");
        discount.setText("10");
        ((Spinner) edit.findViewById(R.id.status_spinner)).setSelection(1);
        edit.findViewById(R.id.update_inventory).performClick();
        Backend.run(tasks);
        assertEquals("Green Tea updated successfully", Backend.latestDialogMessage());
        // Pressed again on the same screen, the update sends the same name.
        edit.findViewById(R.id.update_inventory).performClick();
        Backend.run(tasks);

        TableLayout table = table(searchTea());
        assertEquals("Green Tea", Backend.cell(table, 1, 1));
        assertEquals("160.0", Backend.cell(table, 1, 3));
        assertEquals("144.0", Backend.cell(table, 1, 4));
        assertEquals("10.0", Backend.cell(table, 1, 5));
        assertEquals("\uf00d", Backend.cell(table, 1, 6));
    }

    @Test
    public void updateThatCannotReachTheBackendShowsNoEarlierSuccess() {
        edit.findViewById(R.id.update_inventory).performClick();
        Backend.run(tasks);
        backend.offline(() -> edit.findViewById(R.id.update_inventory).performClick());
        Backend.run(tasks);
        assertEquals("Updating Data...", Backend.latestDialogMessage());
    }

    @Test
    public void cancelReturnsToTheProducts() {
        edit.findViewById(R.id.cancel_order).performClick();
        assertEquals(InventoryActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void touchingTheImageOpensThePopup() {
        edit.findViewById(R.id.wv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(R.id.txtclose));
    }

    @Test
    public void tabsAndBackLeadToTheOtherScreens() {
        edit.findViewById(R.id.navigation_home).performClick();
        assertEquals(ShopListActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        edit.findViewById(R.id.navigation_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        edit.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(InventoryActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
