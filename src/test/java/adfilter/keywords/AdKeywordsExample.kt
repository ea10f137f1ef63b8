package adfilter.keywords

import apps.AppInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The README's example: prints, for each name in -Dpackages=a,b,..., its code and its ad strings
@RunWith(RobolectricTestRunner::class)
class AdKeywordsExample {
    @Test
    fun printAdStrings() {
        val context = RuntimeEnvironment.getApplication()
        for (packageName in System.getProperty("packages").orEmpty().split(",")) {
            val appInfo = AppInfo(context, packageName)
            val adStrings = AdKeywords.getAdStrings(appInfo).joinToString(prefix = "[", postfix = "]") { "\"$it\"" }
            println("\"$packageName\" ${AdKeywords.getPackageIndex(appInfo)} $adStrings")
        }
    }
}
