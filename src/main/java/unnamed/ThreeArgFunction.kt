/*
 * Declares a function type taking three typed arguments and returning R.
 */
package unnamed

interface ThreeArgFunction<P1, P2, P3, R> : FunctionBase<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
