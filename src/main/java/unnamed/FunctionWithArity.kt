package unnamed

/**
 * A function that exposes the number of its arguments.
 */
interface FunctionWithArity<out OUT> : Function<OUT> {
    /**
     * The number of arguments this function takes.
     */
    val arity: Int
}
