package unnamed

interface ConfigProvider {

    /**
     * Returns a non-null AppConfig, so callers need no null check.
     */
    fun getConfig(): AppConfig
}
