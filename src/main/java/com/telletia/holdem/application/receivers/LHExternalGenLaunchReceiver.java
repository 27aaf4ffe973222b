/*
 * Concrete receiver with no members of its own; all behaviour comes from
 * ExternalGenLaunchReceiver.
 */
package com.telletia.holdem.application.receivers;

import com.telletia.infra.application.receivers.ExternalGenLaunchReceiver;

public class LHExternalGenLaunchReceiver extends ExternalGenLaunchReceiver
{

}
