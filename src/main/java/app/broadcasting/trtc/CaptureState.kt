/*
 * Defines a closed set of five data-free singleton capture states for exhaustive `when` matching.
 */
package app.broadcasting.trtc

sealed class CaptureState {
  object Normal : CaptureState()
  object ReadByteMinusError : CaptureState()
  object ReadByteZeroError : CaptureState()
  object Catch : CaptureState()
  object Stopped : CaptureState()
}
