/*
 * Server picker screen that fills its list with fixed named server entries and then moves on to
 * DPOpeningActivity. It takes its screen orientation from the sensor.
 */
package com.telletia.holdem.screens;

import android.app.Activity;
import android.os.Bundle;

import com.telletia.infra.activities.SelectAddressGenActivity;

import alnovio.AddressItem;
import alnovio.ViewUtils;

import java.util.ArrayList;

public class SelectAddressActivity extends SelectAddressGenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.setOrientationFromSensor(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The orientation is reapplied on every resume as well as on create.
		ViewUtils.setOrientationFromSensor(this);
	}

	@Override
	protected void addServers(ArrayList<AddressItem> servers){
		servers.add(new AddressItem("Production", "games.example", 9400));
		servers.add(new AddressItem("DEV", "10.8.96.87", 9400));
		servers.add(new AddressItem("local Ultimate", "10.8.96.114", 9550));
		servers.add(new AddressItem("Office global", "203.0.113.66", 9400));
		servers.add(new AddressItem("Staging", "games.example", 20006));
		servers.add(new AddressItem("Alex", "10.8.98.14", 9400));
		servers.add(new AddressItem("Sam", "10.8.98.75", 9400));
		servers.add(new AddressItem("Sam - Tour", "10.8.98.75", 9500));
		servers.add(new AddressItem("QA", "10.8.96.88", 9400));
		servers.add(new AddressItem("Infra poker QA", "10.8.96.116", 9401));
	}
	
	@Override
	protected Class<? extends Activity> getNextActivity(){
		return DPOpeningActivity.class;
	}
}
