// Stand-in for androidx.appcompat's AppCompatActivity (served only as an Android archive): a plain Activity.
package androidx.appcompat.app

/**
 * Plain Activity; the real class adds an AppCompat delegate and requires an AppCompat theme.
 */
open class AppCompatActivity : android.app.Activity()
