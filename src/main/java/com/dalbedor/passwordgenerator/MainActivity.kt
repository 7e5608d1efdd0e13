/*
 * Shows one web page inside a WebView and surrounds it with a loading overlay and a no-connection
 * panel. onCreate inflates the binding and wires the retry and close buttons. It then loads the
 * page only if NetworkUtil reports a network, and otherwise shows the panel. loadWebView sets up
 * the WebView settings and two clients: the chrome client drives the overlay from load progress,
 * and the view client shows the panel on main-frame errors and injects scripts that hide parts of
 * the page. The back key steps through WebView history before default handling applies.
 */
package com.dalbedor.passwordgenerator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.dalbedor.passwordgenerator.databinding.ActivityMainBinding
import java.lang.reflect.Method

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Loaded afresh on every loadWebView call; nothing here reassigns it.
     */
    private var mUrl: String = "https://app.example/password-generator/"
    private lateinit var webSettings: WebSettings

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setClickListeners()

        if (NetworkUtil(this).isNetworkAvailable()) {
            loadWebView()
        } else {
            checkConnection()
        }
    }

    private fun setClickListeners() {
        binding.mLayout.btnTryAgain.setOnClickListener {
            // The panel is hidden first, then the page reloads, then the connection is re-checked,
            // so the panel reappears if the network is still down.
            if (binding.mNoInternetConnection.isVisible) {
                binding.mNoInternetConnection.hide()
            }
            loadWebView()
            checkConnection()
        }

        binding.mLayout.btnClose.setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView() {
        webSettings = binding.mWebView.settings
        // Replaced by the client assigned further down, so this plain client never handles a load.
        binding.mWebView.webViewClient = WebViewClient()
        binding.mWebView.requestFocus()
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true

        try {
            val webSettingsClass = Class.forName("android.webkit.WebSettings")
            val method: Method =
                webSettingsClass.getDeclaredMethod("setAppCachePath", String::class.java)
            method.isAccessible = true
        } catch (ignored: Throwable) {
        }

        binding.mWebView.settings.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
        }

        binding.mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Every progress report shows the overlay and only a report of exactly 100 hides
                // it, so a report of, say, 60 after onLoadResource hid it brings it back.
                binding.mLoadingLayout.show()
                if (newProgress == 100) {
                    binding.mLoadingLayout.hide()
                }
            }
        }

        binding.mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                // Only main-frame failures show the panel; a failed image or script on a loaded
                // page leaves it hidden.
                if (request?.isForMainFrame == true) {
                    binding.mNoInternetConnection.show()
                }
            }

            @Suppress("DEPRECATION")
            override fun onLoadResource(view: WebView?, url: String?) {
                // Hide the page's header, footer and navigation elements
                binding.mWebView.loadUrl("javascript:(function() { var header = document.querySelector('.inner-top-header.hire-developers');if (header) header.style.display = 'none';var footer = document.querySelector('footer');if (footer) footer.style.display = 'none';})()");
                // These scripts rerun for every resource, so elements the page adds later are
                // hidden on a subsequent load. querySelector matches only the first element, and
                // the null checks stop the script from failing when an element is absent.
                binding.mWebView.loadUrl("javascript:(function() { var navbar = document.querySelector('.navbar');if (navbar) navbar.style.display = 'none';})()");
                binding.mWebView.loadUrl("javascript:(function() { var stellarnav = document.querySelector('.stellarnav');if (stellarnav) stellarnav.style.display = 'none';})()");
                binding.mWebView.loadUrl("javascript:(function() { var hireDeveloperOrange = document.querySelector('.hire_developer_orange');if (hireDeveloperOrange) hireDeveloperOrange.style.display = 'none';})()");
                // The overlay may hide here before progress reaches 100.
                binding.mLoadingLayout.hide()
            }
        }
        // Each Try again rebuilds both clients and restarts loading from this URL rather than
        // reloading the current page.
        binding.mWebView.loadUrl(mUrl)
    }

    private fun checkConnection() {
        // Independent of the WebView: the panel follows only this check, not whether the page
        // actually loaded.
        if (NetworkUtil(this).isNetworkAvailable()) {
            if (binding.mNoInternetConnection.isVisible) {
                binding.mNoInternetConnection.hide()
            }
        } else {
            binding.mNoInternetConnection.show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.mWebView.canGoBack()) {
                binding.mWebView.goBack()
                // Consumes the key so the activity stays open; without history the key falls
                // through to default handling.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
