/*
 * Tests AdKeywords under Robolectric. It checks that package names map to player indices and that
 * each player gets its ad strings, resolved from the app's string resources. It also covers the
 * list and array helpers, including how copying behaves when a collection's reported size
 * disagrees with what it iterates, and the bounded binary search.
 */
package adfilter.keywords

import apps.AppInfo
import bluepie.ad_silence.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdKeywordsTest {
    /**
     * The Robolectric application context builds the AppInfo values and also resolves the expected
     * strings.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Order matters here: the index test expects these names to map to 1 through 7 in this
     * sequence. The ad string test lines its expected lists up with the same positions.
     */
    private val players = listOf("com.accuradio.android", "com.spotify.music", "com.aspiro.tidal", "com.spotify.lite",
            "com.pandora.android", "com.slacker.radio", "com.soundcloud.android")

    private fun text(id: Int) = context.getString(id)

    // A collection whose size claims another count than its iterator yields
    private fun misSized(size: Int, elements: List<Any>) = object : AbstractCollection<Any>() {
        override val size = size
        override fun iterator() = elements.iterator()
    }

    @Test
    fun getPackageIndexFollowsBranchOrder() {
        // Each listed player gets its 1-based position, and any other name falls through to 8.
        assertEquals((1..7).toList(), players.map { AdKeywords.getPackageIndex(AppInfo(context, it)) })
        assertEquals(8, AdKeywords.getPackageIndex(AppInfo(context, "org.example.player")))
    }

    @Test
    fun getAdStringsGivesEachPlayersStrings() {
        // Both Spotify packages share one expected list: two resource strings followed by
        // AdKeywords.adKeywords.
        val spotify = listOf(text(R.string.spotify_ad_string), text(R.string.spotify_ad2)) + AdKeywords.adKeywords
        val expected = listOf(
                listOf(text(R.string.accuradio_ad_text)),
                spotify,
                listOf(text(R.string.tidal_ad_string)),
                spotify,
                listOf(text(R.string.pandora_ad_string), text(R.string.pandora_ad_string_2)),
                listOf(text(R.string.liveOne_ad_string), text(R.string.liveOne_ad_string_2)),
                listOf(text(R.string.soundcloud_ad_string)))
        assertEquals(expected, players.map { AdKeywords.getAdStrings(AppInfo(context, it)) })
        // An unknown package yields a one-element list holding an empty string, not an empty list.
        assertEquals(listOf(""), AdKeywords.getAdStrings(AppInfo(context, "org.example.player")))
    }

    @Test
    fun listHelpers() {
        assertEquals(emptyList<Int>(), AdKeywords.asReadOnlyList<Int>())
        assertEquals(listOf(3, 1, 2), AdKeywords.asReadOnlyList(3, 1, 2))
        assertEquals(listOf("a"), AdKeywords.singletonList("a"))
    }

    @Test
    fun copyToArrayHoldsExactlyWhatWasIterated() {
        assertSame(AdKeywords.EMPTY_ARRAY, AdKeywords.copyToArray(emptyList<Any>()))
        // The size claims 3 but iteration yields nothing, and the shared EMPTY_ARRAY still comes
        // back, so the result follows iteration rather than size.
        assertSame(AdKeywords.EMPTY_ARRAY, AdKeywords.copyToArray(misSized(3, emptyList())))
        // The size claims 2 but six elements are iterated, so the array must grow past the claimed
        // size to hold all six.
        assertArrayEquals(arrayOf(1, 2, 3, 4, 5, 6), AdKeywords.copyToArray(misSized(2, listOf(1, 2, 3, 4, 5, 6))))
        // The size claims 5 but only two elements are iterated, so the result is trimmed to length
        // 2.
        assertArrayEquals(arrayOf(1, 2), AdKeywords.copyToArray(misSized(5, listOf(1, 2))))
    }

    @Test
    fun copyToArrayWithBufferFillsOrReplacesTheBuffer() {
        // A null buffer is rejected with NullPointerException even when the collection is empty.
        assertThrows(NullPointerException::class.java) { AdKeywords.copyToArrayWithBuffer(emptyList<Any>(), null) }

        val emptyBuffer = arrayOf<Any?>("a", "b")
        assertSame(emptyBuffer, AdKeywords.copyToArrayWithBuffer(emptyList<Any>(), emptyBuffer))
        // For an empty collection the same buffer comes back with slot 0 set to null and the other
        // slots untouched.
        assertArrayEquals(arrayOf(null, "b"), emptyBuffer)

        val large = arrayOf<Any?>("x", "x", "x", "x", "x")
        assertSame(large, AdKeywords.copyToArrayWithBuffer(listOf(1, 2, 3), large))
        // With room to spare, the elements fill the front and the slot right after them (index 3)
        // becomes null. Later slots keep their old values.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, null, "x"), large)

        @Suppress("UNCHECKED_CAST")
        val small = arrayOfNulls<String>(1) as Array<Any?>
        val result = AdKeywords.copyToArrayWithBuffer(listOf("a", "b", "c"), small)
        // A too-small buffer is replaced by a new array whose component type matches the buffer's,
        // String here rather than Object.
        assertEquals(String::class.java, result.javaClass.componentType)
        assertArrayEquals(arrayOf("a", "b", "c"), result)
    }

    @Test
    fun binarySearchFindsOrGivesInsertionPoint() {
        val array = intArrayOf(1, 3, 5)
        // The second argument bounds how many leading elements are searched, and a miss returns
        // minus the insertion point minus one.
        assertEquals(1, AdKeywords.binarySearch(array, 3, 3))
        // Key 4 would go at index 2, so the result is -2 - 1 = -3.
        assertEquals(-3, AdKeywords.binarySearch(array, 3, 4))
        // Only {1, 3} is searched, so 5 would go at index 2, giving -3 even though 5 is in the
        // array.
        assertEquals(-3, AdKeywords.binarySearch(array, 2, 5))
        // An empty range gives insertion point 0, hence -1.
        assertEquals(-1, AdKeywords.binarySearch(array, 0, 1))
    }
}
