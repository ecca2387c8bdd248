package render.flow

/**
 * Interface for rendering flow
 */
interface RenderingFlow {
    /**
     * Returns the texture id that holds the most recently rendered frame.
     */
    fun scheduleRender(): Int
    fun getFrameCount(): Int
    fun start()
    fun finish()
}
