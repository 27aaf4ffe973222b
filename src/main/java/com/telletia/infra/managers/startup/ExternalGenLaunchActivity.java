/*
 * Activity that finishes as soon as it is created. Once it is destroyed, it posts an
 * ExternalLaunchRunnable built with itself to a Handler on the current thread, so that work runs
 * after the teardown.
 */
package com.telletia.infra.managers.startup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import alnovio.ExternalLaunchRunnable;
import alnovio.Logger;

public class ExternalGenLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logWithSource(this, new Object[]{"onDestroy:" + getIntent()});

        Handler handler = new Handler();
        handler.post(new ExternalLaunchRunnable(this));
    }
}
