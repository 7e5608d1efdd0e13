package com.dalbedor.passwordgenerator

import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val url = "https://app.example/password-generator/"
    private val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    private val online = cm.activeNetworkInfo

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun MainActivity.web(): WebView = requireViewById(R.id.mWebView)
    private fun MainActivity.shown(id: Int) = requireViewById<View>(id).isShown

    @Test
    fun launchedOnlineLoadsPage() = launch().run {
        assertEquals(url, shadowOf(web()).lastLoadedUrl)
        assertTrue(web().settings.javaScriptEnabled && web().settings.domStorageEnabled)
        assertFalse(shown(R.id.mNoInternetConnection))
    }
}
