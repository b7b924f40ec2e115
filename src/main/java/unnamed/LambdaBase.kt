/*
 * Base for Serializable function objects that carry their arity and render toString through
 * LambdaRenderer.
 */
package unnamed

import java.io.Serializable

internal abstract class LambdaBase<out R>(override val arity: Int) : FunctionWithArity<R>, Serializable {
    override fun toString(): String = LambdaRenderer.renderLambdaToString(this)
}
