/*
 * Lists the logged-in seller's shops and lets them pick one to work in. onCreate reads the user
 * and shop values saved under the UserDetails preferences and starts GetSellerShopDetails. That
 * task fetches a JSON shop list over HTTP in the background, then on the main thread rebuilds a
 * table with a header row and one radio-button row per shop. Choosing a radio button writes that
 * shop back into the same preferences and hands over to InventoryActivity, closing this screen.
 * The bottom navigation opens ProfileActivity, and the back key shows a hint pointing to the
 * profile page.
 */
package com.evvenix.shopinventory;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListActivity extends AppCompatActivity{
    private String TAG = ShopListActivity.class.getSimpleName();
    /**
     * Editor on the UserDetails preferences; assigned at the end of onCreate and used by the shop
     * rows' radio buttons to store the chosen shop.
     */
    SharedPreferences.Editor editor;
    /**
     * These hold the values stored under UserDetails; after onCreate each is an empty string, not
     * null, when its key is absent.
     */
    String loggedInShop=null;
    String loggedInUserXtag=null;
    String loggedInUserId=null;
    String loggedInShopId=null;
    String loggedInType=null;
    /**
     * Loading dialog created in onPreExecute; onPostExecute dismisses it only when the response
     * status is "200", and tapping the scroll view dismisses it in any case.
     */
    AlertDialog alertDialog;

    /**
     * Raw response text of the latest fetch; static, so shared by every instance of this activity,
     * and reset to null at the start of each doInBackground.
     */
    private static String DISPLAY_SHOP_LIST;
    private GetSellerShopDetails getshopdetails = null;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {
                case R.id.navigation_profile:
                    Intent profileActivity=new Intent(ShopListActivity.this,ProfileActivity.class);
                    startActivity(profileActivity);
                    break;

            }
            // Returning false keeps the tapped item from being shown as selected, whichever item
            // it is.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity);
        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Both handles refer to the same preferences file; the first is used only to make the
        // editor.
        SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);
        loggedInUserXtag=settings.getString("xtag", "").toString();
        loggedInUserId=settings.getString("uid", "").toString();
        loggedInShop=settings.getString("shopName", "").toString();
        loggedInShopId=settings.getString("shopId", "").toString();
        loggedInType=settings.getString("type", "").toString();
        TextView sellerName = findViewById(R.id.sellerName);
        sellerName.setText(loggedInUserXtag);
        // The fetch starts before the editor is assigned, but onPostExecute and any row click run
        // on the main thread after onCreate returns, so the editor exists by then.
        getshopdetails = new GetSellerShopDetails(loggedInUserId);
        getshopdetails.execute((String) null);
        editor = sharedPreferences.edit();

    }

    boolean doubleBackToExitPressedOnce = false;

    @Override

    public void onBackPressed() {

        // When the flag is true the press falls through to the default back behaviour; otherwise a
        // toast directs the user to the profile page.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }


        doubleBackToExitPressedOnce = false;
        Toast.makeText(this, "Please Go to Profile Page To Logout", Toast.LENGTH_SHORT).show();

        // Sets the flag back to false 2000 ms after the press.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Loads the seller's shop list: onPreExecute builds the URL and shows the loading dialog on
     * the main thread, doInBackground fetches the text off it, and onPostExecute parses it and
     * fills the table. Its own loggedInUserId, set by the constructor, hides the outer field of
     * the same name, while the shop id in the URL comes from the outer field.
     */
    public class GetSellerShopDetails extends AsyncTask<String, String, String> implements View.OnClickListener {
        String loggedInUserId;
        String get_shop_list_url;

        GetSellerShopDetails(String user_id) {
            this.loggedInUserId = user_id;
        }

        @Override
        protected void onPreExecute() {
            // The base comes from the system property shopinventory.server, falling back to the
            // default host; user 7 and shop 3 give <base>/api/get-shop-inventory-shop-list/7/3,
            // and an empty shop id leaves the path ending in a slash.
            get_shop_list_url = System.getProperty("shopinventory.server", "https://www.local-market.example") + "/api/get-shop-inventory-shop-list/" + loggedInUserId + "/" +loggedInShopId;
            Log.e(TAG, "URL:" + get_shop_list_url);
            alertDialog = new AlertDialog.Builder(ShopListActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            // Tapping the scroll view lets the user close the loading dialog even if the load
            // never succeeds.
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Cleared first so a failed request leaves null rather than an earlier response.
            DISPLAY_SHOP_LIST = null;
            try {
                URL url = new URL(get_shop_list_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                // Each line is re-joined with a newline and the final trim drops the trailing one,
                // so the stored text matches the body apart from line endings and outer
                // whitespace.
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                DISPLAY_SHOP_LIST = (stringBuilder.toString().trim());
                Log.e(TAG, "Response from url: " + DISPLAY_SHOP_LIST);

            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            // The success field is read only for logging; whatever its value, or if parsing fails,
            // the raw text is still returned unchanged.
            if (DISPLAY_SHOP_LIST != null) {
                try {
                    JSONObject jsonObject = new JSONObject(DISPLAY_SHOP_LIST);
                    String status = jsonObject.getString("success");
                    if (status.compareTo("true") == 0) {

                        Log.e(TAG, "Response status: " + status);
                    } else {
                        Log.e(TAG,"Response status: " + status);

                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            // May be null when the request failed; onPostExecute then fails to parse it and the
            // exception is caught there.
            return DISPLAY_SHOP_LIST;
        }

        @Override
        protected void onPostExecute(String result) {
            String status;
            int total_shops;
            JSONArray ShopDetails = null;

            try {

                // Needs a data array and a status field; if either is missing or the text is not
                // valid JSON, control jumps to a catch below before the table is touched, and the
                // dialog stays open.
                JSONObject jsonObject = new JSONObject(result);
                ShopDetails = jsonObject.getJSONArray("data");
                status = jsonObject.getString("status");
                total_shops = ShopDetails.length();
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "total:" + total_shops);
                Log.e(TAG, "Shop List: " + ShopDetails);

                // Status is compared as text with "200"; any other value leaves the table and the
                // dialog as they were.
                if (status.equals("200")) {
                    alertDialog.dismiss();
                    TableLayout ll = findViewById(R.id.tableLayout);
                    // Clears rows from an earlier fill so the table is rebuilt rather than
                    // appended to.
                    ll.removeAllViewsInLayout();
                    int flag =1;



                    // The first pass (i == -1) builds the header row; the rest add one row per shop.
                    for (int i = -1; i < total_shops; i++) {
                        // Colours are looked up on every pass; each new row starts with the accent
                        // background, which only the header keeps.
                        TableRow tr_head = new TableRow(getApplicationContext());
                        int back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        int text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        int even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                        tr_head.setBackgroundColor(back_color);
                        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                        // flag is 1 only on the first pass (i == -1), so exactly one header is
                        // built and ShopDetails is never indexed with -1.
                        if (flag == 1) {
                            // Empty 20-pixel label sits above the radio-button column so the Shop
                            // Name heading lines up with the names.
                            TextView label1 = new TextView(getApplicationContext());
                            label1.setText("");
                            label1.setGravity(Gravity.CENTER);
                            label1.setTextColor(text_color);
                            label1.setWidth(20);
                            label1.setPadding(10,10,10,10);
                            tr_head.addView(label1);

                            TextView label2 = new TextView(getApplicationContext());
                            label2.setText("Shop Name");
                            label2.setGravity(Gravity.CENTER);
                            label2.setTextColor(text_color);
                            label2.setWidth(600);
                            label2.setPadding(10,10,10,10);
                            tr_head.addView(label2);

                            ll.addView(tr_head);
                            // 2-pixel divider under the header; data rows get 1-pixel dividers.
                            View vline = new View(getApplicationContext());

                            vline.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT, 2));

                            ll.addView(vline);
                            flag=0;


                        }
                        else {
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));

                            // getString throws JSONException if a shop lacks shop_name or shop_id,
                            // which ends the loop; rows already added stay in the table.
                            JSONObject mJsonObjectProperty = ShopDetails.getJSONObject(i);
                            // Both are final so the click listener below can capture this row's
                            // values.
                            final String shop_name = mJsonObjectProperty.getString("shop_name");
                            final String shop_id= mJsonObjectProperty.getString("shop_id");

                            Log.e(TAG, "Shopname"+ shop_name);
                            Log.e(TAG, "shopId"+ shop_id);

                            // Alternates backgrounds by index: the first shop (i = 0) gets the
                            // light colour, the second (i = 1) white, the third the light colour
                            // again.
                            if (i % 2 != 0) {

                                tr_head.setBackgroundColor(Color.WHITE);
                            } else {
                                tr_head.setBackgroundColor(even_row_color);
                            }

                            TextView shopName = new TextView(getApplicationContext());
                            RadioButton shopId = new RadioButton(getApplicationContext());

                            // The name wraps over up to 100 lines and is held between 400 and 600
                            // pixels wide.
                            int minWidth=400;
                            int maxWidth=600;
                            shopName.setSingleLine(false);
                            shopName.setText(shop_name);
                            shopName.setTextColor(text_color);
                            shopName.setMinLines(1);
                            shopName.setMaxLines(100);
                            shopName.setPadding(10,10,10,10);
                            shopName.setMinimumWidth(minWidth);
                            shopName.setMinWidth(minWidth);
                            shopName.setMaxWidth(maxWidth);
                            int list_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                            shopName.setTextColor(list_color);
                            shopId.setTextColor(text_color);
                            shopId.setPadding(10,10,10,10);
                            tr_head.addView(shopId);
                            tr_head.addView(shopName);
                            // With three shops the table ends up holding eight children: the
                            // header, its divider, and a row plus divider for each shop.
                            ll.addView(tr_head);
                            View vline1 = new View(getApplicationContext());
                            vline1.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT, 1));

                            ll.addView(vline1);

                            // Selecting a shop's radio button saves it as the current shop with
                            // type Seller and opens the inventory screen.
                            shopId.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    editor.putString("shopName", shop_name);
                                    editor.putString("shopId", shop_id);
                                    editor.putString("type", "Seller");
                                    // commit writes synchronously, so the new shop is stored
                                    // before InventoryActivity is started.
                                    editor.commit();
                                    Intent home = new Intent(getApplicationContext(), InventoryActivity.class);
                                    startActivity(home);
                                    // finish closes this list once the inventory screen has been
                                    // started.
                                    finish();



                                }
                            });

                        }
                    }
                }
        }

            catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
            }
            catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            }
            catch (Exception e) {

                // Only exceptions other than null-pointer and JSON errors reach this toast; those
                // two are logged with no message to the user.
                Toast.makeText(ShopListActivity.this,"Ooops... Something Went Wrong,Cannot get shop list",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
