/*
 * Combines CallableType and FunctionBase for one result type R, adding nothing.
 */
package unnamed

interface GenericFunction<R> : CallableType<R>, FunctionBase<R>
