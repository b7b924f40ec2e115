/*
 * Router-registered singleton whose primary and secondary both return the result of
 * ObserverRegistrarProvider.getRegistrar().
 */
package unnamed

import com.valdevia.router.interfaces.annotation.RouterService

@RouterService(interfaces = [SourcePair::class], singleton = true)
class SourcePairImpl : SourcePair {

    override fun getPrimary(): ObserverRegistrar {
        return ObserverRegistrarProvider.getRegistrar()
    }

    override fun getSecondary(): ObserverRegistrar {
        return ObserverRegistrarProvider.getRegistrar()
    }

}
