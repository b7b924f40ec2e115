/*
 * A marker interface with no members, annotated as available since Kotlin 1.3.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.3")
interface VersionMarker
