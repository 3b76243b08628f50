/*
 * Shows one shop's inventory as a table built from a JSON product list fetched over HTTP. onCreate
 * reads the signed-in user's details from the "UserDetails" preferences, sets up the bottom
 * navigation, and wires the search and reset buttons. A search of at least three characters starts
 * a GetInventoryProductDetails task. That task builds a URL from the shop id, the encoded search
 * text, a sort column and a direction, reads the body on a worker thread into the static
 * DISPLAY_PRODUCT_LIST, and then rebuilds the table on the UI thread; its header labels start new
 * tasks to re-sort. Tapping a product's radio button writes that product into the same preferences
 * before moving on.
 */
package com.evvenix.shopinventory;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by the two inner task classes and by every click listener they
 * create, so any task or listener can replace alertDialog, getinventoryproductdetails or the sort
 * toggle.
 */
public class InventoryActivity extends AppCompatActivity {
    private TextView mTextMessage;
    /**
     * Log tag used for every Log.e call in this class and its inner tasks.
     */
    private String TAG = InventoryActivity.class.getSimpleName();
    /**
     * onCreate fills these from preferences with "" as the default, so after onCreate they are
     * never null; loggedInShopId goes into every request URL and loggedInType decides what the
     * home item does.
     */
    String loggedInShop = null, loggedInUserXtag = null, loggedInUserId = null, loggedInShopId = null, loggedInType = null;
    /**
     * Holds the raw body of the most recent response; doInBackground writes it and returns the
     * same value to onPostExecute.
     */
    private static String DISPLAY_PRODUCT_LIST;
    /**
     * Latest product-list task. Each search or header tap assigns a new instance because an
     * AsyncTask can be executed only once.
     */
    private GetInventoryProductDetails getinventoryproductdetails = null;
    private SortInventoryProductDetails sortinventoryproductdetails=null;
    /**
     * Search box whose text becomes the search segment of the request URL; onPreExecute looks it
     * up again before reading it.
     */
    EditText order_search;
    /**
     * A single field reused for every dialog on this screen. Each new dialog overwrites it, so the
     * scroll-view tap listeners dismiss whichever dialog was created last.
     */
    AlertDialog alertDialog;
    /**
     * One-element array used as a mutable flag that anonymous listeners can change; it holds
     * "false" or "true" and is shared by all sortable header labels. Starting from "false", a
     * first tap sorts ASC and sets "true", and the next tap sorts DESC and sets "false". Because
     * every column uses the same flag, tapping Brand right after Product Name sorts by brand DESC.
     */
    final String[] count = {"false"};

    /**
     * Editor on the "UserDetails" preferences, created in onCreate; row listeners use it to store
     * the selected product before another screen opens.
     */
    SharedPreferences.Editor editor;

    /**
     * Handles the bottom navigation. It returns false in every case, so BottomNavigationView does
     * not mark the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // loggedInType defaults to "", so this comparison cannot throw once onCreate
                    // has run; users of any other type stay on this screen.
                    if (loggedInType.equals("Seller")) {
                        Intent shopListActivity = new Intent(InventoryActivity.this, ShopListActivity.class);
                        startActivity(shopListActivity);
                    }
                    return false;
                // The profile screen opens for every user type.
                case R.id.navigation_profile:
                    Intent profileActivity = new Intent(InventoryActivity.this, ProfileActivity.class);
                    startActivity(profileActivity);
                    return false;

            }
            // Any other menu item is ignored.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);

        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Both names refer to the same "UserDetails" file in private mode. Values read here
        // are those saved before this screen opened.
        SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);
        // Each key falls back to an empty string when absent, so a user who was never stored gets
        // blank labels and an empty shop id in the URL.
        loggedInUserXtag = settings.getString("xtag", "").toString();
        loggedInUserId = settings.getString("uid", "").toString();
        loggedInShop = settings.getString("shopName", "").toString();
        loggedInType = settings.getString("type", "").toString();
        loggedInShopId = settings.getString("shopId", "").toString();
        Log.e(TAG, "loggedInShopId" + loggedInShopId);

        // The editor is taken from the same preferences file, so values written through it are
        // seen by any later read of "UserDetails".
        editor = sharedPreferences.edit();
        TextView sellerName = findViewById(R.id.sellerName);
        TextView shopName = findViewById(R.id.shop_name);

        // The header shows the stored xtag value as the seller's name.
        sellerName.setText(loggedInUserXtag);
        shopName.setText(loggedInShop);

        order_search =  findViewById(R.id.order_search);
        // Starts the search box empty, so a search button press right after opening fails the
        // length check.
        order_search.setText("");
        Button search = findViewById(R.id.search);
        Button reset = findViewById(R.id.reset);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text with fewer than three characters is rejected before any request is made.
                // For example, "ab" (length 2) shows the dialog, while "abc" starts a task. Spaces
                // count toward the length.
                if(order_search.getText().toString().length()<3)
                {
                    alertDialog = new AlertDialog.Builder(InventoryActivity.this).create();
                    alertDialog.setMessage("Please Enter Minimum 3 characters");
                    // Tapping the screen's scroll view dismisses the dialog that alertDialog
                    // currently refers to.
                    ScrollView group = findViewById(R.id.scrollView);
                    group.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                else
                {
                    // A search lists products by the "full" key in DESC order. A new task is made
                    // for each press because an AsyncTask instance cannot run twice.
                    getinventoryproductdetails =new GetInventoryProductDetails("full", "DESC");
                    getinventoryproductdetails.execute((String) null);
                }

            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() gives the box's contents as a string. Text that reads
                // "null" is left in place; any other text is cleared.
                if(order_search.getText().toString().equals(null)||order_search.getText().toString().equals("null"))
                {
                    //do nothing
                }
                else
                {
                    // Clearing only empties the box. The table keeps its rows until the next
                    // search or sort.
                    order_search.setText("");

                }

            }
        });

    }



    /**
     * One fetch-and-render cycle for the inventory table. onPreExecute builds the URL and shows a
     * loading dialog, doInBackground reads the response, and onPostExecute rebuilds the table. The
     * onClick required by View.OnClickListener does nothing.
     */
    public class GetInventoryProductDetails extends AsyncTask<String, String, String> implements View.OnClickListener {

        /**
         * searchText and the URL are set on the UI thread in onPreExecute and read later in
         * doInBackground; orderType and sortType come from the constructor.
         */
        String loggedInUserId, searchText, get_inventory_product_list_url, orderType, sortType;
        /**
         * type is the sort column key ("full", "product_name", "brand" or "suspend_status" in this
         * file) and sort_type is "ASC" or "DESC". Both are added to the URL path without encoding.
         */
        GetInventoryProductDetails(String type,String sort_type)
        {
            orderType=type;
            sortType = sort_type;

        }
        @Override
        protected void onPreExecute() {
            // Looks the search box up again, so the text read is whatever the box holds when this
            // task starts, including for header-tap re-sorts.
            order_search = findViewById(R.id.order_search);
            try {
                // Encoding keeps spaces and slashes from breaking the path segment; for example
                // "red tea" becomes "red+tea". Java requires UTF-8 support, so the catch is not
                // expected to run.
                searchText = URLEncoder.encode(order_search.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The server base is taken from the system property shopinventory.server, or a fixed
            // default if it is not set. The path then ends in shopId/search/column/direction; for
            // example, shop id 7, search "abc" and a Brand ASC tap give .../7/abc/brand/ASC.
            get_inventory_product_list_url = System.getProperty("shopinventory.server", "https://www.shop-api.example") + "/api/get-shop-inventory-product-list/" + loggedInShopId + "/" + searchText + "/" +orderType+"/"+sortType;
            Log.e(TAG, "URL:" + get_inventory_product_list_url);

            // The loading dialog is shown before the network call. onPostExecute dismisses it only
            // when the response status is "200".
            alertDialog = new AlertDialog.Builder(InventoryActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        /**
         * Runs on a worker thread and returns the whole response body, or null if the request
         * failed.
         */
        protected String doInBackground(String... arg0) {
            DISPLAY_PRODUCT_LIST = null;
            try {

                URL url = new URL(get_inventory_product_list_url);
                // HttpURLConnection defaults to GET. getInputStream throws an IOException on an
                // error status, which ends up in the catch blocks below with the field still null.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                // readLine strips line endings, so each line gets a "\n" appended to keep the
                // body's line structure.
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                // The field is static and shared by both task classes. Each request clears it
                // first, so a failed one returns null; trim() removes the newline added after the
                // last line.
                DISPLAY_PRODUCT_LIST = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + DISPLAY_PRODUCT_LIST);

            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                // This last catch takes any other exception, so no failure from the request
                // escapes the worker thread.
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }
            // The "success" key is parsed here only for logging. Whatever its value, the body is
            // still returned and rendered by onPostExecute.
            if (DISPLAY_PRODUCT_LIST != null) {
                try {
                    JSONObject jsonObject = new JSONObject(DISPLAY_PRODUCT_LIST);
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (JSONException je) {
                    Log.e(TAG, "Json parsing error: " + je.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }
            // Returns the body even when "success" is not "true" or cannot be parsed.
            return DISPLAY_PRODUCT_LIST;
        }

        @Override
        protected void onPostExecute(String Inventory_Product_details) {
            try {
                JSONObject jsonObject = new JSONObject(Inventory_Product_details);
                // "data", "status", "total_active" and "total_active_prodcuts" must all be
                // present; getString throws JSONException if one is missing, before any view
                // changes. getString also turns a numeric status such as 200 into "200".
                JSONArray ProductDetails = jsonObject.getJSONArray("data");
                final String status = jsonObject.getString("status");
                String total_active = jsonObject.getString("total_active");
                // The key is spelled "total_active_prodcuts" and must match the server's key
                // exactly.
                String total_active_prodcuts = jsonObject.getString("total_active_prodcuts");
                TextView total_active_products = findViewById(R.id.total_active_products);
                TextView countOrder = findViewById(R.id.countOrder);
                // With total_active "5" and total_active_prodcuts "8", the label shows "Total
                // Active Product : 5/8" with the numbers in bold.
                String sourceString = "Total Active Product : " + "<b>" + total_active + "/" + total_active_prodcuts + "</b>";
                total_active_products.setText(Html.fromHtml(sourceString));
                // The row count comes from the array length and is shown before the status check,
                // so it updates even when the table is not rebuilt.
                int total_prod = ProductDetails.length();

                countOrder.setText(String.valueOf(total_prod));
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "total:" + total_prod);
                Log.e(TAG, "Product List: " + ProductDetails);
                // The table is rebuilt and the loading dialog closed only for status "200". Any
                // other status leaves both the old rows and the dialog as they are.
                if (status.equals("200")) {
                    alertDialog.dismiss();


                    TableLayout ll = findViewById(R.id.tableLayout);
                    // Removes every previous row and divider, including the old header, before
                    // building new ones.
                    ll.removeAllViewsInLayout();
                    View vline;
                    // flag is 1 only on the first pass, which builds the header; after that it is
                    // set to 0 and every later pass builds a data row.
                    int flag = 1;
                    // the first pass (i == -1) builds the header row
                    for (int i = -1; i < total_prod; i++) {
                        TableRow tr_head = new TableRow(getApplicationContext());
                        int back_color, text_color, even_row_color;
                        // The colours are looked up again on every pass. back_color is the
                        // header's background, and data rows replace it with their alternating
                        // colours.
                        back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);

                        tr_head.setBackgroundColor(back_color);
                        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        if (flag == 1) {

                            TextView label_id = new TextView(getApplicationContext());
                            label_id.setText("");
                            label_id.setGravity(Gravity.CENTER);
                            label_id.setTextColor(text_color);
                            // Header column widths are in pixels: 20, 600, 300, 200, 200, 200 and
                            // 150 for the selector, name, brand, MRP, MSP, discount and status
                            // columns.
                            label_id.setWidth(20);
                            label_id.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_id);

                            TextView label_prod_name = new TextView(getApplicationContext());
                            label_prod_name.setText("Product Name");
                            label_prod_name.setGravity(Gravity.CENTER);
                            label_prod_name.setTextColor(text_color);
                            label_prod_name.setWidth(600);
                            label_prod_name.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_prod_name);

                            // Tapping "Product Name" re-fetches the list sorted by product_name,
                            // with the direction taken from the shared toggle in count.
                            label_prod_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "sort prod name");
                                    // The toggle is checked and flipped before the new task
                                    // starts, so two quick taps start one ASC task and then one
                                    // DESC task.
                                    if (count[0].equals("false")) {
                                        count[0] = "true";
                                        getinventoryproductdetails= new GetInventoryProductDetails("product_name", "ASC");
                                        getinventoryproductdetails.execute((String) null);
                                    }else if(count[0].equals("true")){
                                        count[0]="false";
                                        getinventoryproductdetails= new GetInventoryProductDetails("product_name", "DESC");
                                        getinventoryproductdetails.execute((String) null);
                                    }
                                }
                            });

                            TextView label_brand = new TextView(getApplicationContext());
                            label_brand.setText("Brand");
                            label_brand.setGravity(Gravity.CENTER);
                            label_brand.setTextColor(text_color);
                            label_brand.setWidth(300);
                            label_brand.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_brand);
                            // Tapping "Brand" re-fetches the list sorted by brand, using the same
                            // shared toggle.
                            label_brand.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "sort prod name");
                                    if (count[0].equals("false")) {
                                        count[0] = "true";
                                        getinventoryproductdetails= new GetInventoryProductDetails("brand", "ASC");
                                        getinventoryproductdetails.execute((String) null);
                                    }else if(count[0].equals("true")){
                                        count[0]="false";
                                        getinventoryproductdetails= new GetInventoryProductDetails("brand", "DESC");
                                        getinventoryproductdetails.execute((String) null);
                                    }
                                }
                            });

                            // The MRP, MSP and Discount headers get no click listener, so those
                            // columns cannot be sorted.
                            TextView label_mrp = new TextView(getApplicationContext());
                            label_mrp.setText("MRP");
                            label_mrp.setGravity(Gravity.CENTER);
                            label_mrp.setTextColor(text_color);
                            label_mrp.setWidth(200);
                            label_mrp.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_mrp);

                            TextView label_msp = new TextView(getApplicationContext());
                            label_msp.setText("MSP");
                            label_msp.setGravity(Gravity.CENTER);
                            label_msp.setTextColor(text_color);
                            label_msp.setWidth(200);
                            label_msp.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_msp);

                            TextView label_discount = new TextView(getApplicationContext());
                            label_discount.setText("Discount");
                            label_discount.setGravity(Gravity.CENTER);
                            label_discount.setTextColor(text_color);
                            label_discount.setWidth(200);
                            label_discount.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_discount);

                            TextView label_status = new TextView(getApplicationContext());
                            label_status.setText("Status");
                            label_status.setGravity(Gravity.CENTER);
                            label_status.setTextColor(text_color);
                            label_status.setWidth(150);
                            label_status.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_status);

                            // Tapping "Status" re-fetches the list sorted by the suspend_status
                            // key.
                            label_status.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "sort prod name");
                                    if (count[0].equals("false")) {
                                        count[0] = "true";
                                        getinventoryproductdetails= new GetInventoryProductDetails("suspend_status", "ASC");
                                        getinventoryproductdetails.execute((String) null);
                                    }else if(count[0].equals("true")){
                                        count[0]="false";
                                        getinventoryproductdetails= new GetInventoryProductDetails("suspend_status", "DESC");
                                        getinventoryproductdetails.execute((String) null);
                                    }
                                }
                            });



                            // The header is followed by a 2-pixel divider; data rows use 1-pixel
                            // dividers.
                            ll.addView(tr_head);

                            vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                            ll.addView(vline);

                            flag = 0;
                        } else {
                            // Data rows start at i == 0, because the header used the i == -1 pass.
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            // Every key below is read with getString, so a product missing any of
                            // them throws JSONException. That stops the loop, and the rows already
                            // added stay in the table.
                            JSONObject mJsonObjectProperty = ProductDetails.getJSONObject(i);
                            final String prod_id = mJsonObjectProperty.getString("prod_id");
                            final String prod_name = mJsonObjectProperty.getString("prod_name");
                            // The value is not kept, but getString still throws if the key is
                            // missing, so each product must include prod_code.
                            mJsonObjectProperty.getString("prod_code");
                            final String brand = mJsonObjectProperty.getString("brand");
                            final String image_url = mJsonObjectProperty.getString("image_url");
                            final String mrp = mJsonObjectProperty.getString("mrp");
                            final String msp = mJsonObjectProperty.getString("msp");
                            final String discount = mJsonObjectProperty.getString("discount");
                            // shop_status decides the status icon and whether the row may be
                            // opened for update.
                            final String releasestatus = mJsonObjectProperty.getString("shop_status");
                            final String packing = mJsonObjectProperty.getString("packing");

                            // Rows alternate by index: i = 0 uses even_row_color, i = 1 uses
                            // white, i = 2 uses even_row_color again, and so on.
                            if (i % 2 != 0) {
                                tr_head.setBackgroundColor(Color.WHITE);
                            } else {
                                tr_head.setBackgroundColor(even_row_color);
                            }

                            // Green is the default, so a status that matches neither known value
                            // shows no icon text, with green colouring.
                            int tick_color = ResourcesCompat.getColor(getResources(), R.color.green, null);
                            // The icon font is loaded from assets again for every row and applied
                            // to the status cell.
                            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
                            TextView shop_status_icon = new TextView(getApplicationContext());
                            shop_status_icon.setTypeface(font);

                            // Only these two spellings count as released; for example "RELEASE"
                            // matches neither branch.
                            if (releasestatus.equals("Release")||releasestatus.equals("release")) {
                                tick_color = ResourcesCompat.getColor(getResources(), R.color.green, null);
                                try {
                                    shop_status_icon.setText("\uf00c");
                                } catch (NullPointerException e) {

                                }
                            }
                            // Only these two spellings count as suspended; they turn the icon red
                            // and also block the update screen in the row's listener.
                            if (releasestatus.equals("Suspend")||releasestatus.equals("suspend")) {
                                tick_color = ResourcesCompat.getColor(getResources(), R.color.red, null);
                                try {
                                    shop_status_icon.setText("\uf00d");
                                } catch (NullPointerException e) {

                                }
                            }

                            final TextView prodName = new TextView(getApplicationContext());

                            final TextView prodMrp = new TextView(getApplicationContext());

                            final TextView prodMsp = new TextView(getApplicationContext());

                            final TextView prodDiscount = new TextView(getApplicationContext());

                            final TextView prodBrand = new TextView(getApplicationContext());

                            // The radio button is the row's selector. Each one sits directly in
                            // its own TableRow, so checking one does not uncheck another.
                            final RadioButton prodId = new RadioButton(getApplicationContext());

                            // The name cell wraps between 400 and 600 pixels wide and can grow up
                            // to 100 lines, so long names make taller rows.
                            final int minWidth = 400, maxWidth = 600;
                            prodName.setSingleLine(false);
                            prodName.setText(prod_name);
                            prodName.setTextColor(text_color);
                            prodName.setMinLines(1);
                            prodName.setMaxLines(100);
                            prodName.setPadding(10, 10, 10, 10);
                            prodName.setMinimumWidth(minWidth);
                            prodName.setMinWidth(minWidth);
                            prodName.setMaxWidth(maxWidth);


                            // list_color uses the same colour resource as text_color and is
                            // applied to every text cell in the row.
                            int list_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                            prodName.setTextColor(list_color);

                            prodId.setTextColor(text_color);
                            prodId.setPadding(10, 10, 10, 10);


                            prodBrand.setText(brand);
                            prodBrand.setTextColor(list_color);
                            prodBrand.setPadding(10, 10, 10, 10);


                            prodMrp.setText(mrp);
                            prodMrp.setTextColor(list_color);
                            prodMrp.setPadding(10, 10, 10, 10);
                            // Price and discount cells are right-aligned so their digits line up
                            // in the column.
                            prodMrp.setGravity(Gravity.RIGHT);


                            prodMsp.setText(msp);
                            prodMsp.setTextColor(list_color);
                            prodMsp.setPadding(10, 10, 10, 10);
                            prodMsp.setGravity(Gravity.RIGHT);

                            prodDiscount.setText(discount);
                            prodDiscount.setTextColor(list_color);
                            prodDiscount.setPadding(10, 10, 10, 10);
                            prodDiscount.setGravity(Gravity.RIGHT);

                            shop_status_icon.setTextColor(tick_color);
                            shop_status_icon.setPadding(10, 10, 10, 10);
                            shop_status_icon.setGravity(Gravity.CENTER);

                            // The order in which cells are added must match the header order:
                            // selector, name, brand, MRP, MSP, discount, status.
                            tr_head.addView(prodId);
                            tr_head.addView(prodName);
                            tr_head.addView(prodBrand);
                            tr_head.addView(prodMrp);
                            tr_head.addView(prodMsp);
                            tr_head.addView(prodDiscount);
                            tr_head.addView(shop_status_icon);
                            ll.addView(tr_head);
                            vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                            ll.addView(vline);

                            // Tapping the selector stores every field of this product, even for a
                            // suspended product, before deciding where to go. commit writes
                            // synchronously, so the next screen can read the values as soon as it
                            // starts.
                            prodId.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    editor.putString("prodName", prod_name);
                                    editor.putString("prodId", prod_id);
                                    editor.putString("image_url", image_url);
                                    editor.putString("brand", brand);
                                    editor.putString("prod_mrp", mrp);
                                    editor.putString("prod_msp", msp);
                                    editor.putString("prod_dis", discount);
                                    editor.putString("prod_status", releasestatus);
                                    editor.putString("prod_packing", packing);
                                    editor.commit();
                                    // A product that is not suspended opens
                                    // UpdateInventoryActivity, and finish removes this screen from
                                    // the back stack.
                                    if(!releasestatus.equals("Suspend")&&!releasestatus.equals("suspend")){
                                        Intent home = new Intent(getApplicationContext(), UpdateInventoryActivity.class);
                                        startActivity(home);
                                        finish();
                                    }else{
                                        // A suspended product stays on this screen and shows a
                                        // dialog that a tap on the scroll view dismisses.
                                        alertDialog = new AlertDialog.Builder(InventoryActivity.this).create();
                                        alertDialog.setMessage("You Can Not Update Product Anymore, Please Upgrade the Shop for More Facilities");
                                        ScrollView group = findViewById(R.id.scrollView);
                                        group.setOnClickListener(new View.OnClickListener() {


                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }
                            });


                        }
                    }

                }

            } catch (NullPointerException e) {
                Log.e(TAG, "NullPointerException: " + e.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
                // Any other exception in rendering is reported with a short toast instead of being
                // logged.
                Toast.makeText(InventoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Required by View.OnClickListener and left empty; no view registers this task as its
         * listener.
         */
        public void onClick(View v) {

        }
    }

    /**
     * Same fetch-and-render cycle as GetInventoryProductDetails, with three differences: the URL
     * has no column or direction segments and uses a fixed base, only the "Product Name" header
     * reacts to taps, and selecting a row stores three product keys and reopens this activity.
     */
    public class SortInventoryProductDetails extends AsyncTask<String, String, String> implements View.OnClickListener {

        /**
         * searchText and the URL are set in onPreExecute on the UI thread and read in
         * doInBackground; loggedInUserId is never assigned here.
         */
        String loggedInUserId, searchText, get_inventory_product_list_url;
        
        @Override
        protected void onPreExecute() {
            order_search = findViewById(R.id.order_search);
            try {
                searchText = URLEncoder.encode(order_search.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The URL ends in shopId/search only; unlike the other task it does not read the
            // shopinventory.server property.
            get_inventory_product_list_url = "https://www.shop-api.example/api/get-shop-inventory-product-list/" + loggedInShopId + "/" + searchText;
            Log.e(TAG, "URL:" + get_inventory_product_list_url);

            alertDialog = new AlertDialog.Builder(InventoryActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        /**
         * Same request logic as the other task: the shared static field is cleared, filled with
         * the trimmed body on success, and returned.
         */
        protected String doInBackground(String... arg0) {
            DISPLAY_PRODUCT_LIST = null;
            try {

                URL url = new URL(get_inventory_product_list_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                DISPLAY_PRODUCT_LIST = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + DISPLAY_PRODUCT_LIST);

            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }
            // The "success" key is used only for logging; the body is returned whatever its value.
            if (DISPLAY_PRODUCT_LIST != null) {
                try {
                    JSONObject jsonObject = new JSONObject(DISPLAY_PRODUCT_LIST);
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (JSONException je) {
                    Log.e(TAG, "Json parsing error: " + je.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }
            return DISPLAY_PRODUCT_LIST;
        }

        /**
         * Same parsing and rebuild as the other task; the status must be "200" for the table to be
         * redrawn and the dialog closed.
         */
        @Override
        protected void onPostExecute(String Inventory_Product_details) {
            try {
                JSONObject jsonObject = new JSONObject(Inventory_Product_details);
                JSONArray ProductDetails = jsonObject.getJSONArray("data");
                final String status = jsonObject.getString("status");
                String total_active = jsonObject.getString("total_active");
                String total_active_prodcuts = jsonObject.getString("total_active_prodcuts");
                TextView total_active_products = findViewById(R.id.total_active_products);
                TextView countOrder = findViewById(R.id.countOrder);
                String sourceString = "Total Active Product : " + "<b>" + total_active + "/" + total_active_prodcuts + "</b>";
                total_active_products.setText(Html.fromHtml(sourceString));
                int total_prod = ProductDetails.length();

                countOrder.setText(String.valueOf(total_prod));
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "total:" + total_prod);
                Log.e(TAG, "Product List: " + ProductDetails);
                // Any status other than "200" leaves the previous rows and the loading dialog in
                // place.
                if (status.equals("200")) {
                    alertDialog.dismiss();


                    TableLayout ll = findViewById(R.id.tableLayout);
                    ll.removeAllViewsInLayout();
                    View vline;
                    int flag = 1;
                    // the first pass (i == -1) builds the header row
                    for (int i = -1; i < total_prod; i++) {
                        TableRow tr_head = new TableRow(getApplicationContext());
                        int back_color, text_color, even_row_color;
                        back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);

                        tr_head.setBackgroundColor(back_color);
                        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        if (flag == 1) {

                            TextView label_id = new TextView(getApplicationContext());
                            label_id.setText("");
                            label_id.setGravity(Gravity.CENTER);
                            label_id.setTextColor(text_color);
                            label_id.setWidth(20);
                            label_id.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_id);

                            TextView label_prod_name = new TextView(getApplicationContext());
                            label_prod_name.setText("Product Name");
                            label_prod_name.setGravity(Gravity.CENTER);
                            label_prod_name.setTextColor(text_color);
                            label_prod_name.setWidth(600);
                            label_prod_name.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_prod_name);

                            // Tapping the name header here only replaces this task's URL field
                            // with one ending in "/ASC". It starts no request, and doInBackground
                            // has already used the old value.
                            label_prod_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "sort prod name");
                                   get_inventory_product_list_url = "https://www.shop-api.example/api/get-shop-inventory-product-list/" + loggedInShopId + "/" + searchText + "/ASC" ;
                                }
                            });

                            // In this version the Brand, MRP, MSP, Discount and Status headers
                            // have no click listeners.
                            TextView label_brand = new TextView(getApplicationContext());
                            label_brand.setText("Brand");
                            label_brand.setGravity(Gravity.CENTER);
                            label_brand.setTextColor(text_color);
                            label_brand.setWidth(300);
                            label_brand.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_brand);

                            TextView label_mrp = new TextView(getApplicationContext());
                            label_mrp.setText("MRP");
                            label_mrp.setGravity(Gravity.CENTER);
                            label_mrp.setTextColor(text_color);
                            label_mrp.setWidth(200);
                            label_mrp.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_mrp);

                            TextView label_msp = new TextView(getApplicationContext());
                            label_msp.setText("MSP");
                            label_msp.setGravity(Gravity.CENTER);
                            label_msp.setTextColor(text_color);
                            label_msp.setWidth(200);
                            label_msp.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_msp);

                            TextView label_discount = new TextView(getApplicationContext());
                            label_discount.setText("Discount");
                            label_discount.setGravity(Gravity.CENTER);
                            label_discount.setTextColor(text_color);
                            label_discount.setWidth(200);
                            label_discount.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_discount);

                            TextView label_status = new TextView(getApplicationContext());
                            label_status.setText("Status");
                            label_status.setGravity(Gravity.CENTER);
                            label_status.setTextColor(text_color);
                            label_status.setWidth(150);
                            label_status.setPadding(10, 10, 10, 10);

                            tr_head.addView(label_status);

                            ll.addView(tr_head);

                            vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                            ll.addView(vline);

                            flag = 0;
                        } else {
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            // Each listed key must exist in every product or getString throws,
                            // ending the loop with earlier rows kept; packing is not read here.
                            JSONObject mJsonObjectProperty = ProductDetails.getJSONObject(i);
                            final String prod_id = mJsonObjectProperty.getString("prod_id");
                            final String prod_name = mJsonObjectProperty.getString("prod_name");
                            mJsonObjectProperty.getString("prod_code");
                            final String brand = mJsonObjectProperty.getString("brand");
                            final String image_url = mJsonObjectProperty.getString("image_url");
                            final String mrp = mJsonObjectProperty.getString("mrp");
                            final String msp = mJsonObjectProperty.getString("msp");
                            final String discount = mJsonObjectProperty.getString("discount");
                            final String releasestatus = mJsonObjectProperty.getString("shop_status");

                            // Same alternation as the other table: even indexes use even_row_color
                            // and odd indexes use white.
                            if (i % 2 != 0) {
                                tr_head.setBackgroundColor(Color.WHITE);
                            } else {
                                tr_head.setBackgroundColor(even_row_color);
                            }
                            int tick_color = ResourcesCompat.getColor(getResources(), R.color.green, null);
                            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
                            TextView shop_status_icon = new TextView(getApplicationContext());
                            shop_status_icon.setTypeface(font);

                            // Only "Release" and "release" count as released; other values keep
                            // the default green with no icon text.
                            if (releasestatus.equals("Release")||releasestatus.equals("release")) {
                                tick_color = ResourcesCompat.getColor(getResources(), R.color.green, null);
                                try {
                                    shop_status_icon.setText("\uf00c");
                                } catch (NullPointerException e) {

                                }
                            }
                            if (releasestatus.equals("Suspend")||releasestatus.equals("suspend")) {
                                tick_color = ResourcesCompat.getColor(getResources(), R.color.red, null);
                                try {
                                    shop_status_icon.setText("\uf00d");
                                } catch (NullPointerException e) {

                                }
                            }

                            final TextView prodName = new TextView(getApplicationContext());

                            final TextView prodMrp = new TextView(getApplicationContext());

                            final TextView prodMsp = new TextView(getApplicationContext());

                            final TextView prodDiscount = new TextView(getApplicationContext());

                            final TextView prodBrand = new TextView(getApplicationContext());

                            final RadioButton prodId = new RadioButton(getApplicationContext());

                            final int minWidth = 400, maxWidth = 600;
                            prodName.setSingleLine(false);
                            prodName.setText(prod_name);
                            prodName.setTextColor(text_color);
                            prodName.setMinLines(1);
                            prodName.setMaxLines(100);
                            prodName.setPadding(10, 10, 10, 10);
                            prodName.setMinimumWidth(minWidth);
                            prodName.setMinWidth(minWidth);
                            prodName.setMaxWidth(maxWidth);


                            int list_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                            prodName.setTextColor(list_color);

                            prodId.setTextColor(text_color);
                            prodId.setPadding(10, 10, 10, 10);


                            prodBrand.setText(brand);
                            prodBrand.setTextColor(list_color);
                            prodBrand.setPadding(10, 10, 10, 10);


                            prodMrp.setText(mrp);
                            prodMrp.setTextColor(list_color);
                            prodMrp.setPadding(10, 10, 10, 10);
                            prodMrp.setGravity(Gravity.RIGHT);


                            prodMsp.setText(msp);
                            prodMsp.setTextColor(list_color);
                            prodMsp.setPadding(10, 10, 10, 10);
                            prodMsp.setGravity(Gravity.RIGHT);

                            prodDiscount.setText(discount);
                            prodDiscount.setTextColor(list_color);
                            prodDiscount.setPadding(10, 10, 10, 10);
                            prodDiscount.setGravity(Gravity.RIGHT);

                            shop_status_icon.setTextColor(tick_color);
                            shop_status_icon.setPadding(10, 10, 10, 10);
                            shop_status_icon.setGravity(Gravity.CENTER);

                            // Cells are added in the header's column order so each value sits
                            // under its label.
                            tr_head.addView(prodId);
                            tr_head.addView(prodName);
                            tr_head.addView(prodBrand);
                            tr_head.addView(prodMrp);
                            tr_head.addView(prodMsp);
                            tr_head.addView(prodDiscount);
                            tr_head.addView(shop_status_icon);
                            ll.addView(tr_head);
                            vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                            ll.addView(vline);

                            // For a product that is not suspended, a listener is attached to its
                            // selector. For a suspended product no listener is attached; instead
                            // the dialog is created and shown right away during rendering, once
                            // for each suspended row.
                            if(!releasestatus.equals("Suspend")&&!releasestatus.equals("suspend")){
                                prodId.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the name, id and image URL are stored; commit
                                        // writes them before the activity restarts.
                                        editor.putString("prodName", prod_name);
                                        editor.putString("prodId", prod_id);
                                        editor.putString("image_url", image_url);
                                        editor.commit();
                                        // Starts a fresh InventoryActivity and finishes this one,
                                        // so the new instance reads preferences again in onCreate.
                                        Intent home = new Intent(getApplicationContext(), InventoryActivity.class);
                                        startActivity(home);
                                        finish();
                                    }
                                });
                            }else{
                                // Each suspended row replaces alertDialog with a new dialog, so
                                // the scroll-view tap dismisses only the last one created.
                                alertDialog = new AlertDialog.Builder(InventoryActivity.this).create();
                                alertDialog.setMessage("You Can Not Update Product Anymore, Please Upgrade the Shop for More Facilities");
                                ScrollView group = findViewById(R.id.scrollView);
                                group.setOnClickListener(new View.OnClickListener() {


                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }
                }

            } catch (NullPointerException e) {
                Log.e(TAG, "NullPointerException: " + e.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
                // Other rendering failures show a short toast instead of a log entry.
                Toast.makeText(InventoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            }
        }

        public void onClick(View v) {

        }
    }

    /**
     * Does not call super, so Back never finishes this activity; it only schedules the shop list
     * to open.
     */
    public void onBackPressed() {


        // Handler() binds to the looper of the calling thread, here the main thread, so the shop
        // list starts 500 ms after Back is pressed, and this activity stays underneath it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent ShopHomeActivity = new Intent(InventoryActivity.this, ShopListActivity.class);
                startActivity(ShopHomeActivity);
            }
        }, 500);
    }
}
