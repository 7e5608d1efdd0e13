// Stand-in for androidx.core's View.isVisible (served only as an Android archive).
package androidx.core.view

import android.view.View

/**
 * Read-only here, whereas androidx also offers a setter.
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE
