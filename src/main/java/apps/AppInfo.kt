/*
 * Holds an Android Context together with a package name as one value.
 */
package apps

import android.content.Context

class AppInfo(val context: Context, val packageName: String)
