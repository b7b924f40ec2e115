package unnamed;

/**
 * The enum specifying the possible data location that loaded.
 *
 */
public enum DataOrigin {
    LOCAL,
    REMOTE,
    /**
     * Data and resource disk caches are distinct sources here.
     */
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE,
}
