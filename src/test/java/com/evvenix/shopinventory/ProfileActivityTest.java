package com.evvenix.shopinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private ProfileActivity profile;

    @Before
    public void openProfile() {
        Backend.storeUser("1", "ravi", "Corner Store", "101", "Seller");
        Backend.preferences().edit().putString("name", "Ravi Kumar").putString("mobile", "9800000001")
                .putString("mail", "ravi@example.com").putString("reg_date", "2024-01-05").commit();
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredUser() {
        assertEquals("Corner Store", text(R.id.sellerName));
        assertEquals("ravi", text(R.id.username));
        assertEquals("ravi", text(R.id.xtag));
        assertEquals("Ravi Kumar", text(R.id.name));
        assertEquals("9800000001", text(R.id.mobile));
        assertEquals("ravi@example.com", text(R.id.email));
        assertEquals("2024-01-05", text(R.id.regDate));
    }

    @Test
    public void logoutClearsTheUserAndShowsTheLoginFormAgain() {
        profile.findViewById(R.id.logoutButton).performClick();

        assertTrue(Backend.preferences().getAll().isEmpty());
        assertTrue(profile.isFinishing());
        assertTrue(shadowOf(profile).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.package.ACTION_LOGOUT".equals(sent.getAction())));
        Intent splash = shadowOf(profile).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        Intent login = shadowOf(Robolectric.buildActivity(SplashActivity.class, splash).setup().get()).getNextStartedActivity();
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());
    }

    @Test
    public void homeTabOpensTheShopList() {
        profile.findViewById(R.id.navigation_home).performClick();
        assertEquals(ShopListActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
