package unnamed

/**
 * The cloud switches of the mock-location check: mode 1 turns it on, and each check runs when its
 * flag is 1.
 */
data class MockLocationConfig(
    val mode: Int = 0,
    val adbCheck: Int = 0,
    val proxyCheck: Int = 0,
    val filesDirCheck: Int = 0
)
