package com.evvenix.shopinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    @ClassRule
    public static final Backend backend = new Backend();

    private ShopListActivity shops;

    @Before
    public void openAsSeller() {
        PausedExecutorService tasks = Backend.tasks();
        Backend.storeUser("1", "ravi", "Seller", "", "Seller");
        shops = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        Backend.run(tasks);
    }

    @Test
    public void listsTheSellersShopsAndPickingOneOpensItsProducts() {
        assertEquals("ravi", ((TextView) shops.findViewById(R.id.sellerName)).getText().toString());
        TableLayout table = shops.findViewById(R.id.tableLayout);
        assertEquals(2, Backend.rows(table));
        assertEquals("Corner Store", Backend.cell(table, 0, 1));
        assertEquals("Main Street Mart", Backend.cell(table, 1, 1));

        ((TableRow) table.getChildAt(4)).getChildAt(0).performClick();

        assertEquals(InventoryActivity.class.getName(), shadowOf(shops).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Main Street Mart", Backend.preferences().getString("shopName", null));
        assertEquals("102", Backend.preferences().getString("shopId", null));
        assertEquals("Seller", Backend.preferences().getString("type", null));
    }

    @Test
    public void listThatCannotBeDownloadedShowsNoEarlierShops() {
        PausedExecutorService tasks = Backend.tasks();
        ShopListActivity again = backend.offline(() -> Robolectric.buildActivity(ShopListActivity.class).setup().get());
        Backend.run(tasks);
        assertEquals(0, ((TableLayout) again.findViewById(R.id.tableLayout)).getChildCount());
    }

    @Test
    public void profileTabOpensTheProfile() {
        shops.findViewById(R.id.navigation_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(shops).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnlyPointsToTheProfilePage() {
        shops.onBackPressed();
        assertEquals("Please Go to Profile Page To Logout", ShadowToast.getTextOfLatestToast());
        assertFalse(shops.isFinishing());
    }
}
