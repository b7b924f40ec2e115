/*
 * Enumerates three version kinds: language, compiler and API.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.2")
enum class VersionComponent { LANGUAGE_VERSION, COMPILER_VERSION, API_VERSION }
