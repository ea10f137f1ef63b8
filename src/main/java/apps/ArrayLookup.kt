package apps

object ArrayLookup {
    // Turns a 1-based code into a 0-based index, with no range check
    @JvmStatic
    fun toIndexUnsafe(code: Int): Int = code - 1
}
