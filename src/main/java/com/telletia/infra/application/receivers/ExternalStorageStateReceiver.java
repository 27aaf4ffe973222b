/*
 * Reacts to storage broadcasts by reading the current external storage state: mounted reports
 * storage as available, checking is ignored, and any other state reports it as unavailable. Each
 * report resets FileManager's media state and passes the flag to the game API when the application
 * and its API exist.
 */
package com.telletia.infra.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.telletia.infra.application.BaseApplication;

import alnovio.FileManager;
import alnovio.GameApi;
import alnovio.Logger;

/**
 * Receiver to detect available storage (SD card) present on device.
 */
public class ExternalStorageStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log( this, "onReceive()" + Environment.getExternalStorageState());
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			onStorageMounted();
		} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
			onStorageUnavailable();
		}
	}

	private void onStorageUnavailable() {
		notifyStorageState(false);		
	}

	private void onStorageMounted() {
		notifyStorageState(true);
	}

	private void notifyStorageState(boolean available) {
		
		// The reset happens even when the API cannot be reached; after a successful notification
		// the method returns early, so the failure log is written only otherwise.
		FileManager.resetMediaState();
		
		BaseApplication application = BaseApplication.getInstance();
		if (application != null) {
			GameApi api = application.getGameApi();
			if (api != null) {
				Logger.log( this, " ** notifyStorageStateChange() notifying API...");
				api.setStorageState(available);
				return;
			}
		}
		Logger.log( this, null, " ** notifyStorageStateChange() Failed to notify API...");
	}

}
