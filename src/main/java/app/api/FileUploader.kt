/*
 * Suspends while it uploads a local file, then returns the resulting Uri.
 */
package app.api

import android.net.Uri
import java.io.File

interface FileUploader {
    suspend fun uploadFile(source: File, displayName: String, mimeType: String): Uri
}
