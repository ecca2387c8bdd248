package audio

/**
 * Shared by the mic and native sources. readAudioData may suspend while waiting for data, and 0
 * means nothing was read.
 */
interface AudioSource {
    /**
     * Read audio data for streaming.
     * @param buffer Output buffer to fill with PCM audio data
     * @param size Maximum number of bytes to read
     * @return Number of bytes actually read, or 0 if no data available
     */
    suspend fun readAudioData(buffer: ByteArray, size: Int): Int

    /**
     * Release all resources held by this audio source.
     */
    fun release()

    /**
     * Start audio capture and playback.
     */
    fun start()
}
