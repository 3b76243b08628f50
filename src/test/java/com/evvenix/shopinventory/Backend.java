package com.evvenix.shopinventory;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helpers. As a rule: runs the backend stand-in, stubs/ShopBackend.java, on a free port and
 * points the app at it (shopinventory.server). Also the app's AsyncTasks, its stored user and tables.
 */
final class Backend extends ExternalResource {

    private Process process;
    private String address;

    @Override
    protected void before() throws IOException {
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/ShopBackend.java", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        address = line.substring(line.indexOf("http://"));
        System.setProperty("shopinventory.server", address);
    }

    /** Does what the user does while the backend can't be reached (a closed port here), then points back. */
    <T> T offline(Supplier<T> steps) {
        System.setProperty("shopinventory.server", "http://127.0.0.1:1");
        try {
            return steps.get();
        } finally {
            System.setProperty("shopinventory.server", address);
        }
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /** Holds the app's AsyncTasks until run(). */
    static PausedExecutorService tasks() {
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        return tasks;
    }

    /** Runs the held doInBackground calls (real requests), then their onPostExecute. */
    static void run(PausedExecutorService tasks) {
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a user in "UserDetails" as the login and shop list screens do. */
    static void storeUser(String uid, String xtag, String shopName, String shopId, String type) {
        preferences().edit().putString("uid", uid).putString("xtag", xtag).putString("shopName", shopName)
                .putString("shopId", shopId).putString("type", type).commit();
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", 0);
    }

    static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(((ShadowAlertDialog) Shadow.extract(dialog)).getMessage());
    }

    /** The text of one cell of a data row: rows stand at 2, 4, ... behind the header and its divider. */
    static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(2 + 2 * row)).getChildAt(column)).getText().toString();
    }

    static int rows(TableLayout table) {
        return (table.getChildCount() - 2) / 2;
    }
}
