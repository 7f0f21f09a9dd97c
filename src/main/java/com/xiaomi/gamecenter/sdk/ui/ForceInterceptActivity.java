package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zf.myds.mi.R;

/**
 * The screen over the game while a crash notice from the server is in force: it says the game can't be played now
 * and does not go back to the game.
 */
public class ForceInterceptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_force_intercept);
    }

    @Override
    public void onBackPressed() {
        // the game stays blocked while the notice is in force
    }
}
