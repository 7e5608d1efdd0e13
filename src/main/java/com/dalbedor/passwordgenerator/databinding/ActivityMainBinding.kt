/*
 * Inflates the main layout and looks up its web view, loading bar, offline panel and two buttons
 * once, when the binding is built. Because requireViewById throws on a missing id, a layout that
 * lacks any of these views fails at construction rather than on later use.
 */
package com.dalbedor.passwordgenerator.databinding

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.dalbedor.passwordgenerator.R

/** View binding of res/layout/activity_main.xml, written as Android's build would generate it. */
class ActivityMainBinding(val root: FrameLayout) {
    val mWebView: WebView = root.requireViewById(R.id.mWebView)
    val mLoadingLayout: ProgressBar = root.requireViewById(R.id.mLoadingLayout)
    val mNoInternetConnection: LinearLayout = root.requireViewById(R.id.mNoInternetConnection)
    /**
     * The two buttons are looked up inside the mLayout LinearLayout, not from root.
     */
    val mLayout = Buttons(root.requireViewById(R.id.mLayout))

    class Buttons(val root: LinearLayout) {
        val btnTryAgain: Button = root.requireViewById(R.id.btnTryAgain)
        val btnClose: Button = root.requireViewById(R.id.btnClose)
    }

    companion object {
        /**
         * Inflating with no parent means the root's own layout parameters are dropped until it is
         * attached.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null) as FrameLayout)
    }
}
