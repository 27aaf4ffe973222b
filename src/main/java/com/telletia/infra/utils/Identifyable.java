/*
 * Lets an object report and change a string identity.
 */
package com.telletia.infra.utils;

public interface Identifyable
{
	public String getIdentity();

	public void setIdentity(String id);
}
