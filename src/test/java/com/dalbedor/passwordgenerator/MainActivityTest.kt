/*
 * Robolectric tests drive MainActivity and check the loaded URL, the offline panel, the loading
 * overlay and back handling. Each test launches a fresh, resumed activity. It then calls the
 * WebView's recorded chrome and view clients directly. Network state is switched through the
 * shadow ConnectivityManager. The online NetworkInfo saved at construction lets a test go offline
 * and come back.
 */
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
    /**
     * This is captured before any test clears it, so the offline test can restore connectivity.
     */
    private val online = cm.activeNetworkInfo

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun MainActivity.web(): WebView = requireViewById(R.id.mWebView)
    /**
     * isShown also needs every ancestor to be visible, so a button counts as hidden when its panel
     * is gone.
     */
    private fun MainActivity.shown(id: Int) = requireViewById<View>(id).isShown
    private fun MainActivity.click(id: Int) = requireViewById<View>(id).performClick()
    private val MainActivity.shadow get() = shadowOf(web())

    @Test
    fun launchedOnlineLoadsPage() = launch().run {
        assertEquals(url, shadow.lastLoadedUrl)
        assertTrue(web().settings.javaScriptEnabled && web().settings.domStorageEnabled)
        assertFalse(shown(R.id.mNoInternetConnection))
    }

    @Test
    fun offlineLaunchShowsScreenAndTryAgainRetries() {
        // This is set before launch, so the activity starts with no network.
        shadowOf(cm).setActiveNetworkInfo(null)
        launch().run {
            assertNull(shadow.lastLoadedUrl)
            assertTrue(shown(R.id.btnTryAgain) && shown(R.id.btnClose))
            click(R.id.btnTryAgain)
            // Try again loads the URL even while still offline, and the offline panel stays shown
            // until the network returns.
            assertEquals(url, shadow.lastLoadedUrl)
            assertTrue(shown(R.id.mNoInternetConnection))
            shadowOf(cm).setActiveNetworkInfo(online)
            click(R.id.btnTryAgain)
            assertFalse(shown(R.id.mNoInternetConnection))
        }
    }

    @Test
    fun closeFinishes() = launch().run {
        click(R.id.btnClose)
        assertTrue(isFinishing)
    }

    @Test
    fun overlayShowsUntilProgress100AndHidesOnResourceLoadWithCleanUp() = launch().run {
        shadow.webChromeClient.onProgressChanged(web(), 50)
        assertTrue(shown(R.id.mLoadingLayout))
        shadow.webChromeClient.onProgressChanged(web(), 100)
        assertFalse(shown(R.id.mLoadingLayout))
        // Progress is set below 100 again so the check below shows that a resource load alone
        // hides the overlay.
        shadow.webChromeClient.onProgressChanged(web(), 50)
        shadow.webViewClient.onLoadResource(web(), url)
        // The clean-up is JavaScript passed through loadUrl, so the last loaded URL becomes a
        // javascript: one that names that class.
        assertTrue(shadow.lastLoadedUrl.startsWith("javascript:") && shadow.lastLoadedUrl.contains(".hire_developer_orange"))
        assertFalse(shown(R.id.mLoadingLayout))
    }

    @Test
    fun onlyFailedMainFrameShowsNoInternetScreen() = launch().run {
        for (main in listOf(false, true)) {
            // The proxy answers every method call with main, so isForMainFrame returns the loop
            // flag. The error argument is null.
            val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> main }
            shadow.webViewClient.onReceivedError(web(), request as WebResourceRequest, null)
            assertEquals(main, shown(R.id.mNoInternetConnection))
        }
    }

    @Test
    fun backStepsThroughHistoryThenFinishes() = launch().run {
        for (history in listOf(true, false)) {
            shadow.setCanGoBack(history)
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            // The count stays 1 on both passes: with history the first back press goes back, and
            // without it the second press finishes instead.
            assertEquals(1, shadow.goBackInvocations)
            assertEquals(!history, isFinishing)
        }
    }
}
