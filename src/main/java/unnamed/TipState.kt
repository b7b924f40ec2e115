/*
 * Sealed set of singleton tip states: start, stop, pause, resume, reset, cancel.
 */
package unnamed

sealed class TipState : ModelBase {
    object Start : TipState()
    object Stop : TipState()
    object Pause : TipState()
    object Resume : TipState()
    object Reset : TipState()
    object Cancel : TipState()
}
