/*
 * Lets a shop user edit the prices and status of one inventory product and send the change to a
 * server. onCreate reads the logged-in user and the chosen product from the "UserDetails"
 * preferences and fills the form. It also wires three price fields whose focus-loss listeners keep
 * MRP, MSP and discount consistent with one another. The update button checks the fields, locks
 * them and starts UpdateInventoryProduct. That task builds a GET URL from the fields in
 * onPreExecute, reads the reply in doInBackground and shows the server's message in onPostExecute.
 * The product image appears small in a WebView and, when touched, larger in a popup dialog.
 */
package com.evvenix.shopinventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that touching the small image WebView opens the enlarged popup
 * through onTouch.
 */
public class UpdateInventoryActivity extends AppCompatActivity implements View.OnTouchListener {
    private String TAG = UpdateInventoryActivity.class.getSimpleName();
    /**
     * One dialog instance serves as the image popup. Each touch sets its content view again and
     * shows it.
     */
    Dialog myDialog;
    /**
     * Shared by every alert on this screen, including the task's "Updating Data..." message. Each
     * new alert replaces the reference, so later dismiss calls act on whichever dialog was
     * assigned last.
     */
    AlertDialog alertDialog;
    String loggedInShop = null;
    String loggedInUserXtag = null;
    String loggedInUserId = null;
    String loggedInShopId = null;
    String loggedInType = null;
    /**
     * The product fields hold preference strings as they were stored. Prices stay text until
     * onCreate parses them.
     */
    String prodName = null;
    String prodId = null;
    String imageURL = null;
    String pro_brand = null;
    String prod_mrp = null;
    String prod_msp = null;
    String prod_dis = null;
    String prod_status = null;
    String prod_packing = null;
    /**
     * Stays empty when there is no image URL, so the img tag gets an empty src.
     */
    String imagePath ="";
    final Context context = this;
    /**
     * Each focus listener sets its amount from its field's text, with 0 for an empty field, before
     * reformatting that text.
     */
    Double mrpAmount = 0.0;
    Double mspAmount = 0.0;
    Double disAmount = 0.0;

    /**
     * Static, so all instances and tasks of this activity share the last response. doInBackground
     * clears it at the start of every request.
     */
    private static String UPDATE_INVENTORY;

    SharedPreferences.Editor editor;
    /**
     * Each update click assigns a new task here, because an AsyncTask instance can be executed
     * only once.
     */
    private UpdateInventoryProduct update_inventory_product = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_inventory);
        myDialog = new Dialog(this);
        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);
        // A missing key gives "" through the getString default, so none of these fields is null
        // after onCreate.
        this.loggedInUserXtag = settings.getString("xtag", "").toString();
        this.loggedInUserId = settings.getString("uid", "").toString();
        this.loggedInShop = settings.getString("shopName", "").toString();
        this.loggedInShopId = settings.getString("shopId", "").toString();
        this.loggedInType = settings.getString("type", "").toString();
        this.prodName = settings.getString("prodName", "").toString();
        this.prodId = settings.getString("prodId", "").toString();
        this.imageURL = settings.getString("image_url", "").toString();
        this.pro_brand = settings.getString("brand", "").toString();
        this.prod_mrp = settings.getString("prod_mrp", "").toString();
        this.prod_msp = settings.getString("prod_msp", "").toString();
        this.prod_dis = settings.getString("prod_dis", "").toString();
        this.prod_status = settings.getString("prod_status", "").toString();
        this.prod_packing = settings.getString("prod_packing", "").toString();
        editor = sharedPreferences.edit();
        final TextView sellerName = findViewById(R.id.sellerName);
        TextView shopName = findViewById(R.id.shop_name);
        final TextView brand= findViewById(R.id.brand);
        final TextView prod_name= findViewById(R.id.prod_name);
        final TextView packing= findViewById(R.id.packing);
        final EditText mrp_val= findViewById(R.id.mrp_val);
        final EditText msp_val= findViewById(R.id.msp_val);
        final EditText discount_val= findViewById(R.id.discount_val);
        sellerName.setText(this.loggedInUserXtag);
        shopName.setText("Edit Shop Product - " + this.loggedInShop);
        brand.setText(this.pro_brand);
        prod_name.setText(this.prodName);
        prod_name.setTypeface(null, Typeface.BOLD);
        packing.setText(this.prod_packing);
        // The stored prices must be numeric text here. String.valueOf of a Double always shows a
        // decimal point, so a stored "50" appears as "50.0" until its field loses focus and is
        // reformatted.
        Double mrp = Double.parseDouble(prod_mrp);
        Double msp = Double.parseDouble(prod_msp);
        Double dis = Double.parseDouble(prod_dis);
        mrp_val.setText(String.valueOf(mrp));
        msp_val.setText(String.valueOf(msp));
        discount_val.setText(String.valueOf(dis));
        String data1="";

        // htmlEncode escapes quotes and angle brackets, so the URL cannot close the src attribute
        // it is placed in.
        if (this.imageURL.equals("")) {
            this.imagePath = "";
        } else {
            this.imagePath = TextUtils.htmlEncode(this.imageURL);
        }
        String data = "<html><head></head>";
        data1 = data + "<body><img src=\"" + this.imagePath + "\" style='width:100px;height:100px;border:1px solid #990066;padding:0px'/></body></html>";
        WebView wv = findViewById(R.id.wv);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        // The HTML is given as inline data, and the WebView then fetches the image from the
        // embedded URL.
        wv.loadData(data1, "text/html", null);
        wv.setBackgroundColor(Color.TRANSPARENT);
        // Every touch event on the small image goes to onTouch, which shows the large popup.
        wv.setOnTouchListener(this);

        // The chosen label goes verbatim into the update URL's path, so these strings are what the
        // server receives as status.
        String[] product_accept_status = {
            "Release",
            "Suspend"
        };

        // The spinner always starts on "Release", whatever prod_status was read from preferences.
        Spinner status_spinner = findViewById(R.id.status_spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, product_accept_status);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        status_spinner.setAdapter(spinnerArrayAdapter);

        Button cancel_order = findViewById(R.id.cancel_order);
        Button update_inventory = findViewById(R.id.update_inventory);
        // Cancel starts a new InventoryActivity without finishing this one, so this screen stays
        // on the back stack beneath it.
        cancel_order.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent inventoryActivity = new Intent(UpdateInventoryActivity.this, InventoryActivity.class);
                startActivity(inventoryActivity);
            }
        });
        update_inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // MSP against MRP is checked before the discount limit, so only the first
                        // failing rule is reported. An empty field counts as 0, as when it is left.
                        if(amount(msp_val) > amount(mrp_val)) {
                            alertDialog = new AlertDialog.Builder(UpdateInventoryActivity.this).create();
                            alertDialog.setMessage("MSP cannot be more than MRP");
                            ScrollView group = findViewById(R.id.scrollView);
                            // The alert is dismissed by a click on the page's scroll view. Each
                            // new alert sets this listener again, replacing the previous one.
                            group.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            // After the alert, focus moves to the MSP field so the user can
                            // correct the value that broke the rule.
                            msp_val.setFocusable(true);
                            msp_val.requestFocus();
                        }
                        else if(amount(discount_val) > 100)
                        {
                            alertDialog = new AlertDialog.Builder(UpdateInventoryActivity.this).create();
                            alertDialog.setMessage("Discount should be less than 100");
                            ScrollView group = findViewById(R.id.scrollView);
                            group.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();

                            discount_val.setFocusable(true);
                            discount_val.requestFocus();
                        }
                        else {
                            // The fields are locked so their values cannot change while the task
                            // reads them and the request runs. onPostExecute makes them focusable
                            // in touch mode again.
                            discount_val.setFocusable(false);
                            mrp_val.setFocusable(false);
                            msp_val.setFocusable(false);
                            hideSoftKeyboard(UpdateInventoryActivity.this,v);
                            update_inventory_product = new UpdateInventoryProduct();
                            // The single null argument is never read, because doInBackground works
                            // only from the URL built in onPreExecute.
                            update_inventory_product.execute((String) null);
                        }
            }
        });


        // number and formatter belong to this listener instance and are overwritten on each focus
        // loss.
        mrp_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            String number;
            NumberFormat formatter;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs only when the field loses focus. Typing alone recomputes nothing.
                if (!hasFocus) {
                    // An empty field becomes 0 and is shown as "00.00", so the parses below read
                    // the formatted text back.
                    if (mrp_val.getText().toString().length() > 0) {
                        mrpAmount = Double.parseDouble(mrp_val.getText().toString());
                    } else {
                        mrpAmount = 0.0;
                    }
                    // "00.00" gives at least two integer digits and exactly two decimals: 5
                    // becomes "05.00" and 123.456 becomes "123.46". US symbols keep "." as the
                    // decimal separator in every locale, so Double.parseDouble reads it back.
                    formatter = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.US));
                    number = formatter.format(mrpAmount);
                    Log.e(TAG, "number" + number);
                    mrp_val.setText(number);

                    // Both sides are read back from the fields' text, so the MRP is compared in
                    // its newly formatted form.
                    if(Double.parseDouble(msp_val.getText().toString()) > Double.parseDouble(mrp_val.getText().toString())) {
                        alertDialog = new AlertDialog.Builder(UpdateInventoryActivity.this).create();
                        alertDialog.setMessage("MSP cannot be more than MRP");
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
                        // The discount percentage is (MRP − MSP) × 100 / MRP. For MRP 200 and MSP
                        // 150 that is 50 × 100 / 200 = 25, shown as "25.00".
                        Double discount_price = ((Double.parseDouble(mrp_val.getText().toString()) - Double.parseDouble(msp_val.getText().toString()))*100)/Double.parseDouble(mrp_val.getText().toString());
                        number = formatter.format(discount_price);
                        discount_val.setText(number);
                    }
                }
            }
        });
        // A change to MSP recomputes only the discount, with the same formula as the MRP listener,
        // and leaves MRP as typed.
        msp_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            String number;
            NumberFormat formatter;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (msp_val.getText().toString().length() > 0) {
                        mspAmount = Double.parseDouble(msp_val.getText().toString());
                    } else {
                        mspAmount = 0.0;
                    }
                    formatter = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.US));
                    number = formatter.format(mspAmount);
                    Log.e(TAG, "number" + number);
                    msp_val.setText(number);
                    
                    if(Double.parseDouble(msp_val.getText().toString()) > Double.parseDouble(mrp_val.getText().toString())) {
                        alertDialog = new AlertDialog.Builder(UpdateInventoryActivity.this).create();
                        alertDialog.setMessage("MSP cannot be more than MRP");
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
                        // For example, with MRP 80 and MSP 60 the discount is 20 × 100 / 80 = 25,
                        // shown as "25.00".
                        Double discount_price = ((Double.parseDouble(mrp_val.getText().toString()) - Double.parseDouble(msp_val.getText().toString()))*100)/Double.parseDouble(mrp_val.getText().toString());
                        number = formatter.format(discount_price);
                        discount_val.setText(number);
                    }
                }
            }
        });
        // A change to the discount works in the other direction: it recomputes MSP from MRP and
        // leaves MRP untouched.
        discount_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            String number;
            NumberFormat formatter;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (discount_val.getText().toString().length() > 0) {
                        disAmount = Double.parseDouble(discount_val.getText().toString());
                    } else {
                        disAmount = 0.0;
                    }
                    formatter = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.US));
                    number = formatter.format(disAmount);
                    Log.e(TAG, "number" + number);
                    discount_val.setText(number);
                    
                    // Only values above 100 are rejected. Exactly 100 passes and sets MSP to
                    // "00.00".
                    if(Double.parseDouble(discount_val.getText().toString()) > 100)
                    {
                        alertDialog = new AlertDialog.Builder(UpdateInventoryActivity.this).create();
                        alertDialog.setMessage("Discount should be less than 100");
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
                        Double discount = Double.parseDouble(discount_val.getText().toString());
                        Double mrpNum = Double.parseDouble(mrp_val.getText().toString());
                        // MSP is MRP reduced by the discount percentage. For MRP 200 and discount
                        // 10 it is 200 − 200 × 0.10 = 180, shown as "180.00".
                        Double selling_price = mrpNum-mrpNum*(discount/100);
                        number = formatter.format(selling_price);
                        msp_val.setText(number);
                    }
                }
            }
        });
    }

    /** A price field's value; an empty field counts as 0, as its focus listener treats it. */
    static double amount(EditText field) {
        // Non-empty text that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        String text = field.getText().toString();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /**
     * Hides the soft keyboard for the window that the given view is attached to. Flag 0 means no
     * extra hide conditions.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Home leads to ShopListActivity for a "Seller" type and to InventoryActivity for any other
     * type. Profile leads to ProfileActivity. Each branch returns false, so the tapped item is not
     * shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if (UpdateInventoryActivity.this.loggedInType.equals("Seller")) {
                        Intent shopListActivity = new Intent(UpdateInventoryActivity.this, ShopListActivity.class);
                        startActivity(shopListActivity);
                        return false;
                    }

                    Intent inventoryActivity = new Intent(UpdateInventoryActivity.this, InventoryActivity.class);
                    startActivity(inventoryActivity);
                    return false;
                case R.id.navigation_profile:
                    Intent profileActivity = new Intent(UpdateInventoryActivity.this, ProfileActivity.class);
                    startActivity(profileActivity);
                    return false;
                default:
            }
            return false;
        }
    };

    /**
     * The platform calls this for every touch event on the image, not only for a tap. Each call
     * rebuilds and shows the popup. Returning false leaves the event for the WebView to handle as
     * well.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(TAG,"touched");
        myDialog.setContentView(R.layout.popup);
        WebView txtclose =myDialog.findViewById(R.id.txtclose);
        String data = "<html><head></head>";
        // The popup shows the same escaped imagePath as the small view, at 260 by 200 pixels.
        data = data + "<body><img src=\"" + this.imagePath + "\" style='width:260px;height:200px;padding:0px;align-text:center'/></body></html>";
        txtclose.getSettings().setJavaScriptEnabled(true);
        txtclose.setWebViewClient(new WebViewClient());
        txtclose.loadData(data, "text/html", null);
        ScrollView group = findViewById(R.id.scrollView);
        // This replaces any alert-dismiss listener on the scroll view, so the next click there
        // closes the popup instead.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        // A transparent window background leaves only the image content visible around the popup.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
        return false;
    }

    /**
     * super.onBackPressed is not called, so the back key does not finish this activity. After 500
     * ms it starts a new InventoryActivity on top.
     */
    @Override
    public void onBackPressed() {

        // Return to the inventory screen after a short delay.

        new Handler().postDelayed(new Runnable() {


            @Override

            public void run() {
                Intent InventoryHomeActivity = new Intent(UpdateInventoryActivity.this, InventoryActivity.class);
                startActivity(InventoryHomeActivity);
            }

        }, 500);

    }

    /**
     * Runs the update request. onPreExecute and onPostExecute run on the main thread and use the
     * views. doInBackground runs on a worker thread and handles only the URL and the response.
     */
    public class UpdateInventoryProduct extends AsyncTask<String, String, String> implements View.OnClickListener {
        /**
         * This prodName hides the activity's field of the same name. Code inside the task reaches
         * the plain name through UpdateInventoryActivity.this.
         */
        String update_inventory_product_list_url, prodName;
        @Override
        protected void onPreExecute() {

         try {
                   // The task's own field takes the encoded name, so the activity's stays plain
                   // and each update encodes it once. URLEncoder turns a space into "+".
                   prodName = URLEncoder.encode(UpdateInventoryActivity.this.prodName,"UTF-8");
           } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
           }


            // The fields are read here, on the main thread, because doInBackground must not touch
            // views.
            EditText mrp_val= findViewById(R.id.mrp_val);
            EditText msp_val= findViewById(R.id.msp_val);
            EditText discount_val= findViewById(R.id.discount_val);
            Spinner status_spinner= findViewById(R.id.status_spinner);
            // The path is the base, then shop id, product id, MRP, MSP, discount, status and
            // encoded name. Going through Double turns "180.00" into "180.0". The base comes from
            // the "shopinventory.server" system property when it is set.
            update_inventory_product_list_url=System.getProperty("shopinventory.server", "https://www.inventory-service.example") + "/api/update-shop-inventory-product-data/"+loggedInShopId+"/"+prodId+"/"+ Double.parseDouble(mrp_val.getText().toString())+"/"+ Double.parseDouble(msp_val.getText().toString())+"/"+ Double.parseDouble(discount_val.getText().toString())+"/"+ status_spinner.getSelectedItem().toString()+"/"+ prodName;
            Log.e(TAG,"URL:" + update_inventory_product_list_url);
            // This progress alert stays up until onPostExecute dismisses it, unless a click on the
            // scroll view closes it first.
            alertDialog = new AlertDialog.Builder(UpdateInventoryActivity.this).create();
            alertDialog.setMessage("Updating Data...");
            ScrollView group = findViewById(R.id.scrollView);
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
            UPDATE_INVENTORY = null;
            try {
                URL url = new URL(update_inventory_product_list_url);
                // openConnection defaults to a GET request. getInputStream throws an IOException
                // when the server answers with an error status, which leaves the response null.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Reading response from input Stream
                InputStream in = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                // readLine drops line endings, so each line gets "\n" again. The final trim
                // removes the last one and any surrounding whitespace.
                while((jsonResponse = bufferedReader.readLine()) != null){
                    stringBuilder.append(jsonResponse+"\n");
                }
                bufferedReader.close();
                in.close();
                urlConnection.disconnect();
                // The response is kept in a static field, cleared above, so a request that throws
                // returns null rather than an earlier run's response.
                UPDATE_INVENTORY = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + UPDATE_INVENTORY);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                // Any other exception is caught as well, so the task still returns and
                // onPostExecute still runs.
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (UPDATE_INVENTORY != null) {
                try {
                    // The "success" value is only logged. What the user sees depends on "status"
                    // and "data", which onPostExecute reads.
                    String responseStatus   = new JSONObject(UPDATE_INVENTORY).getString("success");
                    if (responseStatus.compareTo("true") == 0) {

                        Log.e(TAG, "Response status: " + responseStatus);

                    }else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");

            }
            // Returns the raw body, or null if this request failed.
            return UPDATE_INVENTORY;
        }

        @Override
        protected void onPostExecute(String data) {
            String msg_data;
            // Closes the alert currently held in the shared field, which is normally the "Updating
            // Data..." message.
            alertDialog.dismiss();
            // The price fields were made unfocusable for the request; they can be edited again.
            findViewById(R.id.mrp_val).setFocusableInTouchMode(true);
            findViewById(R.id.msp_val).setFocusableInTouchMode(true);
            findViewById(R.id.discount_val).setFocusableInTouchMode(true);
            try {
                JSONObject jsonObj = new JSONObject(data);
                // Both "status" and "data" must be present. getString throws JSONException for a
                // missing key, which is logged.
                String status = jsonObj.getString("status");
                msg_data = jsonObj.getString("data");

                // Only a status of "200" shows the server's message. Any other status ends with
                // the fields unlocked and nothing shown.
                if (status.equals("200")){
                        alertDialog = new AlertDialog.Builder(UpdateInventoryActivity.this).create();
                        alertDialog.setMessage(msg_data);
                        ScrollView group = findViewById(R.id.scrollView);
                        group.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                }

            } catch (NullPointerException e) {
                Log.e(TAG, "NullPointerException: " + e.getMessage());
            } catch (JSONException je) {
              Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
              // Any other exception shows a short toast instead of a log entry.
              Toast.makeText(UpdateInventoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Left empty, so the task does nothing as a click listener.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
