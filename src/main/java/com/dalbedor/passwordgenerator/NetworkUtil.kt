/*
 * Reports whether the active network is connected, giving false when the connectivity service or
 * active network is missing.
 */
package com.dalbedor.passwordgenerator

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtil(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean =
        context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}
