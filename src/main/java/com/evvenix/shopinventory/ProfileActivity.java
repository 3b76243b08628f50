/*
 * Shows the signed-in user's profile from the "UserDetails" preferences and handles logout.
 * onCreate registers a receiver for the "com.package.ACTION_LOGOUT" broadcast that finishes the
 * activity, and onDestroy unregisters it. The logout button sends that broadcast, clears all
 * stored user details and opens SplashActivity. The bottom navigation's home item opens
 * ShopListActivity.
 */
package com.evvenix.shopinventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ProfileActivity extends AppCompatActivity {

    private static final String TAG = "ProfileActivity";

    private TextView mTextMessage;
    private BroadcastReceiver logoutReceiver;

    String loggedInUserXtag = null;
    String loggedInUserId = null;
    String loggedInShop = null;
    String loggedInEmail = null;
    String loggedInName = null;
    String loggedInRegDate = null;
    String loggedInType  = null;
    String loggedInMobile  = null;

    /**
     * Returning false means the tapped item is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            if (item.getItemId() == R.id.navigation_home) {
                Intent shopListActivity  = new Intent(ProfileActivity.this, ShopListActivity.class);
                startActivity(shopListActivity );
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // The receiver is stored in logoutReceiver so that onDestroy can unregister the same
        // instance.
        registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        }, intentFilter);


        Button logoutButton = findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // sending an action
                Intent broadcastIntent = new Intent();
                // Any receiver registered for this action gets the broadcast, including this
                // activity's own receiver, which calls finish.
                broadcastIntent.setAction("com.package.ACTION_LOGOUT");
                sendBroadcast(broadcastIntent);
                SharedPreferences preferences = getSharedPreferences("UserDetails",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // clear removes every key, including uid. LoginActivity skips its form only when a
                // uid is stored, so its form will show again.
                editor.clear();
                editor.commit();
                finish();
                // Back to the splash screen
                Intent logoutActivity  = new Intent(ProfileActivity.this, SplashActivity.class);
                startActivity(logoutActivity );
            }
        });

        // Each value falls back to "" when absent, so the text views show empty text rather than
        // null.
        SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);
        loggedInUserXtag = settings.getString("xtag", "").toString();
        loggedInUserId = settings.getString("uid", "").toString();
        loggedInEmail = settings.getString("mail", "").toString();
        loggedInName = settings.getString("name", "").toString();
        loggedInRegDate = settings.getString("reg_date", "").toString();
        loggedInShop = settings.getString("shopName", "").toString();
        loggedInMobile = settings.getString("mobile", "").toString();
        loggedInType = settings.getString("type","").toString();


        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


            TextView seller = findViewById(R.id.sellerName);
            Log.d(TAG, "onCreate: !tag" + loggedInShop);
            seller.setText(loggedInShop);

            // The username view and the xtag view below both show the stored xtag.
            TextView userNameTag = findViewById(R.id.username);
            Log.d(TAG, "onCreate: !tag" + loggedInUserXtag);
            userNameTag.setText(loggedInUserXtag);

            TextView userName = findViewById(R.id.name);
            Log.d(TAG, "onCreate: !name" + loggedInName);
            userName.setText(loggedInName);

            TextView tag = findViewById(R.id.xtag);
            Log.d(TAG, "onCreate: !tag" + loggedInUserXtag);
            tag.setText(loggedInUserXtag);

            TextView mobileNo = findViewById(R.id.mobile);
            Log.d(TAG, "onCreate: !mobile" + loggedInMobile);
            mobileNo.setText(loggedInMobile);

            TextView email = findViewById(R.id.email);
            Log.d(TAG, "onCreate: !email" + loggedInEmail);
            email.setText(loggedInEmail);

            TextView registrationDate = findViewById(R.id.regDate);
            Log.d(TAG, "onCreate: !reg_date" + loggedInRegDate);
            registrationDate.setText(loggedInRegDate);

            // loggedInType is only logged here and not shown in any view.
            Log.e(TAG, "loggedInType: " + loggedInType);




        mTextMessage = findViewById(R.id.message);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; without it, the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

}
