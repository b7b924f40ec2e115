/*
 * Declares a stateless singleton with no members or behavior.
 */
package unnamed

object EmptyObject
