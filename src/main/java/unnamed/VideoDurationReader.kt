package unnamed

import android.media.MediaMetadataRetriever
import android.util.Log
import java.io.File
import java.io.FileInputStream

object VideoDurationReader {
    /**
     * @param videoFile The video file
     * @return Duration in milliseconds, or 0 if not found/invalid
     */
    fun extractDurationMillis(videoFile: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            // Open file input stream and get FileDescriptor from it
            FileInputStream(videoFile).use { fis ->
                retriever.setDataSource(fis.fd)
                val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing duration gives 0. A non-numeric one throws NumberFormatException,
                // which the generic catch turns into 0.
                durationStr?.toLong() ?: 0L
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Log.e("VideoDuration", "Failed to retrieve video duration: ${e.message}")
            0L
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("VideoDuration", "Unexpected error: ${e.message}")
            0L
        } finally {
            // The retriever is released on every path, including failures.
            retriever.release()
        }
    }
}
