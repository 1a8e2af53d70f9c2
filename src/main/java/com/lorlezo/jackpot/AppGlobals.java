/*
 * Holds a process-wide Handler and Context that JackpotActivity's constructor fills in.
 */
package com.lorlezo.jackpot;

import android.content.Context;
import android.os.Handler;

public class AppGlobals {
	public static Handler handler;

	public static Context context;
}
