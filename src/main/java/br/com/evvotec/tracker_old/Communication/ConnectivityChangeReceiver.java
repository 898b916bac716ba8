/*
 * Keeps one static flag of whether the active network is connected: start stores the
 * ConnectivityManager, reads the state once and registers a receiver for connectivity broadcasts.
 * Each broadcast then re-reads the state into the same flag that isConnectionEnable returns.
 */
package br.com.evvotec.tracker_old.Communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the device's connectivity broadcasts and keeps whether a network is connected now.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static ConnectivityManager connectivityManager;
    private static boolean connectionEnable;

    /**
     * Must run first, because isConnected reads the manager stored here; until it runs the flag
     * stays false.
     */
    public static void start(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectionEnable = isConnected();
        context.registerReceiver(new ConnectivityChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static boolean isConnectionEnable() {
        return connectionEnable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is queried again from the manager rather than read from the intent's extras.
        connectionEnable = isConnected();
    }

    private static boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
