/*
 * Signs a user in against a remote login endpoint and saves the returned profile in the
 * "UserDetails" preferences. onCreate first checks for a stored uid and goes straight to the shop
 * list if one is found. Otherwise it wires the form so that either the keyboard action or the
 * sign-in button calls attemptLogin. attemptLogin checks both fields and starts a UserLoginTask,
 * which builds a URL from the encoded credentials and fetches and parses JSON off the main thread.
 * On success, jsonParsing writes the profile through the shared editor, and onPostExecute then
 * opens ShopListActivity or InventoryActivity depending on the returned shopName.
 */
package com.evvenix.shopinventory;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private String TAG = LoginActivity.class.getSimpleName();

    EditText password;
    CheckBox showPass;

    /**
     * Holds the raw response body; doInBackground writes it and jsonParsing reads it. Because it
     * is static, every instance of this activity shares it.
     */
    private static String JSON_STRING;
    /**
     * Non-null while a login request is in flight, and attemptLogin returns early in that case.
     * onPostExecute and onCancelled set it back to null so that another attempt can start.
     */
    private UserLoginTask mAuthTask = null;
    private AutoCompleteTextView mXtagView;
    private EditText mPasswordView;
    /**
     * Editor over the "UserDetails" preferences, created in onCreate. attemptLogin and jsonParsing
     * both write through it, so it must exist before either of them runs.
     */
    SharedPreferences.Editor editor;
    String UserXtag, UserID, shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //showPassword checkbox in login page
        password = findViewById(R.id.password);
        showPass = findViewById(R.id.cbShowPwd);
        showPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When unchecked, the field masks the characters; when checked,
                // HideReturnsTransformationMethod shows them as plain text.
                if (!isChecked) {

                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {

                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // Skip the login form when a user is already stored
        SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);

        UserXtag = settings.getString("xtag", "").toString();
        UserID = settings.getString("uid", "").toString();
        shopName = settings.getString("shopName", "").toString();

        // A non-empty stored uid means jsonParsing already saved a login, so the form is skipped.
        // uid falls back to "" when nothing is stored, which keeps the user on this screen.
        if (!UserID.isEmpty()) {
            Intent shop = new Intent(getApplicationContext(), ShopListActivity.class);
            startActivity(shop);
            finish();
        }
        // The editor is opened once here and reused for every later write in this activity and its
        // task.
        editor = sharedPreferences.edit();

        getSupportActionBar();

        // Login form
        mXtagView = findViewById(R.id.xtag);

        mPasswordView = findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Login starts from the password field's IME action. IME_NULL also covers the
                // Enter key on a hardware keyboard.
                if (id == R.id.password || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button mXtagSignInButton = findViewById(R.id.xtag_sign_in_button);
        mXtagSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
                Log.d(TAG, "onClick: password");
            }
        });
    }

    /**
     * Both checks always run, so both fields can show an error at once. Because the xtag check
     * comes second, it wins the focus: with an empty xtag and an empty password, both errors are
     * set and focusView ends as mXtagView.
     */
    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }
        // Reset errors.
        mXtagView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String xtag = mXtagView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The password is required.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }

        // The xtag is required.
        if (TextUtils.isEmpty(xtag)) {
            mXtagView.setError(getString(R.string.error_field_required));
            focusView = mXtagView;
            cancel = true;
        }


        if (cancel) {
            focusView.requestFocus();
        } else {
            // Any stored "password" key is removed and committed before the request starts.
            editor.remove("password");
            editor.commit();
            mAuthTask = new UserLoginTask(xtag, password);
            // The task ignores its argument; the credentials reach it through the constructor.
            mAuthTask.execute((String) null);
        }
    }


    /**
     * One-shot login request. onPreExecute runs on the UI thread to build the URL and show a
     * dialog, doInBackground does the network call and parsing, and onPostExecute closes the
     * dialog and navigates.
     */
    public class UserLoginTask extends AsyncTask<String, String, String> {

        AlertDialog DialogMessage;
        String json_url;
        private String mXtag;
        private String mPassword;

        UserLoginTask(String xtag, String password) {
            mXtag = xtag;
            mPassword = password;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Encoding turns characters such as spaces and '/' into escapes, so each
                // credential stays a single path segment. For example, "a b/c" becomes "a+b%2Fc".
                mXtag = URLEncoder.encode(mXtag, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                mPassword = URLEncoder.encode(mPassword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // The base URL comes from the "shopinventory.server" system property, with a built-in
            // default. The encoded xtag follows "!" and the encoded password is the final segment.
            json_url = System.getProperty("shopinventory.server", "https://www.shop-backend.example") + "/api/shop-inventory-login-authentication/!" + mXtag + "/" + mPassword;
            // The password is the last path segment; keep it out of the log
            Log.e(TAG, "URL:" + json_url.substring(0, json_url.lastIndexOf('/') + 1) + "***");

            AlertDialog.Builder message = new AlertDialog.Builder(LoginActivity.this);
            message.setCancelable(true);
            message.setMessage("Authenticating...");
            DialogMessage = message.create();
            // The dialog is kept in DialogMessage so that onPostExecute can cancel it.
            DialogMessage.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String jsonResponse;
            // Reset first, so a failed fetch leaves null rather than an earlier response.
            JSON_STRING = null;
            try {
                URL url = new URL(json_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    // A newline is appended to each line read; the trim below removes the last
                    // one.
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                JSON_STRING = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + JSON_STRING);

                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
            }

            // getString and getJSONObject throw JSONException when a key is missing. A response
            // lacking "success" or "data.msg" therefore skips jsonParsing, and nothing is stored.
            if (JSON_STRING != null) {
                try {
                    JSONObject jsonObject = new JSONObject(JSON_STRING);
                    String responseStatus = jsonObject.getString("success");
                    jsonObject.getJSONObject("data").getString("msg");

                    // "success" is compared as text; getString turns a JSON boolean true into
                    // "true".
                    if (responseStatus.equals("true")) {
                        Log.e(TAG, "Response status: " + responseStatus);

                        jsonParsing();
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }
            // The raw body, or null, is returned whatever the status, and onPostExecute parses it
            // again.
            return JSON_STRING;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Cleared before parsing, so a new attempt is allowed even if the parsing below
            // throws.
            mAuthTask = null;
            DialogMessage.cancel();

            try {
                // A null or malformed result throws here and is only logged, which leaves the user
                // on the form with no toast.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject login_data = jsonObject.getJSONObject("data");
                String login_status = jsonObject.getString("success");
                Log.e(TAG, "Login Status: " + login_status);
                // shopName is read before the status check, so a response without data.shopName
                // throws here and neither toast is shown.
                String responsedata =login_data.getString("shopName");
                Log.e(TAG, "responsedata" + responsedata);

                if (login_status.equals("true")) {
                    Toast.makeText(LoginActivity.this, "Logging in...", Toast.LENGTH_SHORT).show();
                        // "Seller" goes to ShopListActivity and any other value goes to
                        // InventoryActivity. This matches the "type" that jsonParsing stores.
                        if(responsedata.equals("Seller")){
                            Log.e(TAG, "seller");
                            Intent shop = new Intent(getApplicationContext(),ShopListActivity.class);
                            startActivity(shop);
                            finish();
                        }else{
                            Log.e(TAG, "buyer");
                            Intent home = new Intent(getApplicationContext(), InventoryActivity.class);
                            startActivity(home);
                            finish();
                        }

                } else {
                    Toast.makeText(LoginActivity.this, "Wrong credentials. Please try again.", Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            }
        }

        @Override
        protected void onCancelled() {
            // Clearing the field lets attemptLogin start a fresh task after a cancellation.
            mAuthTask = null;

        }
    }

    /**
     * Called from doInBackground, so it runs on the background thread. It copies the "data" fields
     * into the preferences and commits them synchronously. If a field is missing, a JSONException
     * is thrown before the commit at the end.
     */
    public void jsonParsing() {
        if (JSON_STRING != null) {
            try {
                JSONObject jsonObject = new JSONObject(JSON_STRING);
                JSONObject jsonObj = jsonObject.getJSONObject("data");
                editor.putString("uid", jsonObj.getString("uid"));
                editor.putString("xtag", jsonObj.getString("xtag"));
                editor.putString("name", jsonObj.getString("name"));
                editor.putString("mail", jsonObj.getString("mail"));
                editor.putString("shopName", jsonObj.getString("shopName"));
                editor.putString("mobile", jsonObj.getString("mobile"));
                editor.putString("reg_date", jsonObj.getString("reg_date"));
                // Sellers get an empty shopId and type "Seller". Everyone else gets the returned
                // shopId and type "Shop", which ProfileActivity reads back as "type".
                if (jsonObj.getString("shopName").equals("Seller")){
                    editor.putString("shopId","");
                    editor.putString("type","Seller");
                }else{
                    editor.putString("shopId", jsonObj.getString("shopId"));
                    editor.putString("type","Shop");
                }
                editor.commit();
            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            }
        } else {
            Log.e(TAG, "Couldn't get jsonString from LoginActivity. Check LogCat for possible errors!");
        }
    }
}
