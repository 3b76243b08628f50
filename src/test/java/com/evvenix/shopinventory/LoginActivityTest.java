package com.evvenix.shopinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @ClassRule
    public static final Backend backend = new Backend();

    private PausedExecutorService tasks;

    @Before
    public void holdTasks() {
        tasks = Backend.tasks();
    }

    private LoginActivity logIn(String xtag, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.xtag)).setText(xtag);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.xtag_sign_in_button).performClick();
        return login;
    }

    @Test
    public void launcherOpensTheLoginForm() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evvenix.shopinventory");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedUserSkipsTheForm() {
        Backend.storeUser("1", "ravi", "Seller", "", "Seller");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(ShopListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheRequiredErrorAndSendNothing() {
        String required = RuntimeEnvironment.getApplication().getString(R.string.error_field_required);
        LoginActivity login = logIn("", "secret");
        assertEquals(required, ((EditText) login.findViewById(R.id.xtag)).getError().toString());
        assertFalse(tasks.hasQueuedTasks());

        login = logIn("ravi", "");
        assertEquals(required, ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(((EditText) login.findViewById(R.id.xtag)).getError());
        assertFalse(tasks.hasQueuedTasks());
    }

    @Test
    public void showPasswordSwitchesTheTransformation() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.password);
        CheckBox show = login.findViewById(R.id.cbShowPwd);
        show.setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void sellerLogsInAndGoesToTheShopList() {
        LoginActivity login = logIn("ravi", "seller123");
        Backend.run(tasks);

        assertEquals(ShopListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Backend.preferences().getString("uid", null));
        assertEquals("ravi", Backend.preferences().getString("xtag", null));
        assertEquals("Ravi Kumar", Backend.preferences().getString("name", null));
        assertEquals("ravi@example.com", Backend.preferences().getString("mail", null));
        assertEquals("9800000001", Backend.preferences().getString("mobile", null));
        assertEquals("2024-01-05", Backend.preferences().getString("reg_date", null));
        assertEquals("Seller", Backend.preferences().getString("shopName", null));
        assertEquals("", Backend.preferences().getString("shopId", null));
        assertEquals("Seller", Backend.preferences().getString("type", null));
    }

    @Test
    public void shopUserLogsInAndGoesToItsProducts() {
        LoginActivity login = logIn("greengrocer", "shop123");
        Backend.run(tasks);

        assertEquals(InventoryActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Green Grocers", Backend.preferences().getString("shopName", null));
        assertEquals("103", Backend.preferences().getString("shopId", null));
        assertEquals("Shop", Backend.preferences().getString("type", null));
    }

    @Test
    public void wrongCredentialsShowTheToastAndStoreNoUser() {
        LoginActivity login = logIn("ravi", "wrong");
        Backend.run(tasks);

        assertEquals("Wrong credentials. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Backend.preferences().contains("uid"));
        assertFalse(Backend.preferences().contains("password"));
    }

    @Test
    public void loginThatCannotReachTheBackendIgnoresAnEarlierResponse() {
        LoginActivity earlier = logIn("ravi", "seller123");
        Backend.run(tasks);
        shadowOf(earlier).clearNextStartedActivities();
        Backend.preferences().edit().clear().commit();

        LoginActivity login = backend.offline(() -> logIn("ravi", "seller123"));
        Backend.run(tasks);

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Backend.preferences().contains("uid"));
    }
}
