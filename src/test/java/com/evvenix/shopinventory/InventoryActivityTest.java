package com.evvenix.shopinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class InventoryActivityTest {

    @ClassRule
    public static final Backend backend = new Backend();

    private PausedExecutorService tasks;
    private InventoryActivity products;

    @Before
    public void openSellersShop() {
        tasks = Backend.tasks();
        Backend.storeUser("1", "ravi", "Corner Store", "101", "Seller");
        products = Robolectric.buildActivity(InventoryActivity.class).setup().get();
    }

    private TableLayout search(String text) {
        ((EditText) products.findViewById(R.id.order_search)).setText(text);
        products.findViewById(R.id.search).performClick();
        Backend.run(tasks);
        return products.findViewById(R.id.tableLayout);
    }

    private String text(int id) {
        return ((TextView) products.findViewById(id)).getText().toString();
    }

    @Test
    public void searchUnderThreeCharactersAsksForMoreAndSendsNothing() {
        ((EditText) products.findViewById(R.id.order_search)).setText("ri");
        products.findViewById(R.id.search).performClick();

        assertEquals("Please Enter Minimum 3 characters", Backend.latestDialogMessage());
        assertFalse(tasks.hasQueuedTasks());
    }

    @Test
    public void searchListsTheShopsMatchingProducts() {
        assertEquals("ravi", text(R.id.sellerName));
        assertEquals("Corner Store", text(R.id.shop_name));

        TableLayout table = search("rice");

        assertEquals("Product Name", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(3, Backend.rows(table));
        assertEquals("Brown Rice", Backend.cell(table, 0, 1));
        assertEquals("Daawat", Backend.cell(table, 0, 2));
        assertEquals("\uf00d", Backend.cell(table, 0, 6));
        assertEquals("Rice Bran Oil", Backend.cell(table, 1, 1));
        assertEquals("Basmati Rice", Backend.cell(table, 2, 1));
        assertEquals("650.00", Backend.cell(table, 2, 3));
        assertEquals("600.00", Backend.cell(table, 2, 4));
        assertEquals("07.69", Backend.cell(table, 2, 5));
        assertEquals("\uf00c", Backend.cell(table, 2, 6));
        assertEquals("Total Active Product : 3/4", text(R.id.total_active_products));
        assertEquals("3", text(R.id.countOrder));
    }

    @Test
    public void productNameHeaderSortsAscendingThenDescending() {
        TableLayout table = search("rice");

        ((TableRow) table.getChildAt(0)).getChildAt(1).performClick();
        Backend.run(tasks);
        assertEquals("Basmati Rice", Backend.cell(table, 0, 1));
        assertEquals("Brown Rice", Backend.cell(table, 1, 1));
        assertEquals("Rice Bran Oil", Backend.cell(table, 2, 1));

        ((TableRow) table.getChildAt(0)).getChildAt(1).performClick();
        Backend.run(tasks);
        assertEquals("Rice Bran Oil", Backend.cell(table, 0, 1));
        assertEquals("Brown Rice", Backend.cell(table, 1, 1));
        assertEquals("Basmati Rice", Backend.cell(table, 2, 1));
    }

    @Test
    public void searchThatCannotReachTheBackendShowsNoEarlierResults() {
        search("rice");
        products = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        TableLayout table = backend.offline(() -> search("tea"));
        assertEquals(0, table.getChildCount());
    }

    @Test
    public void resetClearsTheSearchField() {
        ((EditText) products.findViewById(R.id.order_search)).setText("rice");
        products.findViewById(R.id.reset).performClick();
        assertEquals("", text(R.id.order_search));
    }

    @Test
    public void pickingAReleasedProductOpensItsEditScreen() {
        TableLayout table = search("rice");
        ((TableRow) table.getChildAt(6)).getChildAt(0).performClick();

        Intent edit = shadowOf(products).getNextStartedActivity();
        assertEquals(UpdateInventoryActivity.class.getName(), edit.getComponent().getClassName());
        UpdateInventoryActivity update = Robolectric.buildActivity(UpdateInventoryActivity.class, edit).setup().get();
        assertEquals("Tilda", ((TextView) update.findViewById(R.id.brand)).getText().toString());
        assertEquals("Basmati Rice", ((TextView) update.findViewById(R.id.prod_name)).getText().toString());
        assertEquals("5 kg", ((TextView) update.findViewById(R.id.packing)).getText().toString());
        assertEquals(650.0, Double.parseDouble(((TextView) update.findViewById(R.id.mrp_val)).getText().toString()), 0);
        assertEquals(600.0, Double.parseDouble(((TextView) update.findViewById(R.id.msp_val)).getText().toString()), 0);
        assertEquals(7.69, Double.parseDouble(((TextView) update.findViewById(R.id.discount_val)).getText().toString()), 0);
    }

    @Test
    public void pickingASuspendedProductOnlyShowsTheUpgradeMessage() {
        TableLayout table = search("rice");
        ((TableRow) table.getChildAt(2)).getChildAt(0).performClick();

        assertEquals("You Can Not Update Product Anymore, Please Upgrade the Shop for More Facilities", Backend.latestDialogMessage());
        assertNull(shadowOf(products).getNextStartedActivity());
    }

    @Test
    public void tabsAndBackLeadToTheShopListAndProfile() {
        products.findViewById(R.id.navigation_home).performClick();
        assertEquals(ShopListActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
        products.findViewById(R.id.navigation_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());

        products.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShopListActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabKeepsAShopUserOnItsProducts() {
        Backend.storeUser("2", "greengrocer", "Green Grocers", "103", "Shop");
        InventoryActivity shopProducts = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        shopProducts.findViewById(R.id.navigation_home).performClick();
        assertNull(shadowOf(shopProducts).getNextStartedActivity());
    }
}
