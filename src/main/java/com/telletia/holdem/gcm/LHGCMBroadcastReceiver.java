/*
 * Adds no members of its own, so all behaviour comes from GCMBroadcastReceiverInfra.
 */
package com.telletia.holdem.gcm;

import com.telletia.infra.gcm.GCMBroadcastReceiverInfra;

public class LHGCMBroadcastReceiver extends GCMBroadcastReceiverInfra {

}
