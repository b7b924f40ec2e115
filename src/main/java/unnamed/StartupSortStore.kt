/*
 * Holds a startup sort outcome: the list of startups, startups by key, and the child keys of each
 * key.
 */
package unnamed

data class StartupSortStore(
    val result: List<Startup<*>>,
    val startupMap: Map<String, Startup<*>>,
    val startupChildrenMap: Map<String, MutableList<String>>
)
