/*
 * Build-wide switches held as static constants; the final booleans are compile-time constants, so
 * javac inlines them into the classes that read them, and changing one means recompiling those
 * classes.
 */
package com.telletia.infra.application;

public class IAppSettings
{


	/** Software Quality Assurance = test modes. */
	public static final boolean	MY_LOG_ACTIVE							= false;
	public static final boolean	RESOURCE_TEST							= false;
	public static final boolean	PERFORMANCE_TEST						= false;
	public static final boolean	STATISTICS_USE_SAND_BOX				= false;
	public static final boolean	SHOW_FRAME_RATE						= false;

	public static final boolean ALLOW_PINGER							= true;
	
	public static final boolean WIDGET_TEST								= false;

	/** Mobile configuration. */
	public static final float		DEFAULT_FRAME_RATE						= 20;

	/** Flags. */
	public static final boolean PRODUCTION								= true;


	public static final boolean		FACEBOOK_SINGLE_SIGN_ON_ACTIVE			= true;

	//Test Version.
	public static final String TEST_VERSION								= "4.10.2";

	//test Mode, signifies testing process
	public static final boolean TEST_MODE								= false;

	/**
	 * The only non-final flag here, so it can change at run time.
	 */
	public static boolean OFFLINE_MODE									= false;

}
