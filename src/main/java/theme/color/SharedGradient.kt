/*
 * Exposes the brush returned by LiveCommentRepository.gradient(), computed once when the object is
 * first accessed.
 */
package theme.color

object SharedGradient{
  
  //brushes
  val brush = LiveCommentRepository.gradient()
}
