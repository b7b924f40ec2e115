package unnamed

interface ConfigProvider {

    /**
     * Returns a non-null app config, so callers need no null check.
     */
    fun getConfig(): AppConfig
}
