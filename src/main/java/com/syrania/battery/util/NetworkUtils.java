/*
 * Reports whether the active network is connected. It answers false when there is no active
 * network or when the lookup throws, for example without the network-state permission.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils
{
	public static boolean isNetworkConnected(Context context)
	{
		boolean networkAvailable = false;
		ConnectivityManager connectMgr = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
            NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
            if (networkInfo != null)
                networkAvailable = networkInfo.isConnected();
		} catch (Exception e) {
			networkAvailable = false;
		}

		return networkAvailable;
	}
}
