package com.evvenix.shopinventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher: straight on to the login screen
        Intent login = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(login);
        finish();
    }
}
