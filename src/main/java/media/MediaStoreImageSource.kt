/*
 * Copies a local image file into the shared MediaStore Images collection on the IO dispatcher and
 * returns the new content Uri. On Android 10 (API 29) and later, the row goes under Pictures and
 * stays pending until the copy finishes. Earlier versions use the external content URI without
 * those columns. If the copy or the pending update throws, the inserted row is deleted and the
 * exception is rethrown.
 */
package media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.FileUploader

// MediaStore への画像ファイルの保存の実装
class MediaStoreImageSource(
    private val context: Context
) : FileUploader {
    override suspend fun uploadFile(
        file: File,
        displayName: String,
        mimeType: String
    ): Uri =
        withContext(Dispatchers.IO) {
            val resolver = context.contentResolver
            // MediaStoreへの保存先
            val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    // 書き込み操作が終わるまで保留状態にしておく
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }

            // A null insert result becomes an IOException before any row exists, so no cleanup is
            // needed here.
            val localUri = resolver.insert(collection, values)
                ?: throw IOException("Failed to insert image into MediaStore")
            try {
                // use closes both streams even when copyTo throws; a null output stream becomes an
                // IOException, and the catch below handles it.
                resolver.openOutputStream(localUri)
                    ?.use { outputStream ->
                        file.inputStream()
                            .use { inputStream ->
                                inputStream.copyTo(outputStream)
                            }
                    } ?: throw IOException("Failed to open output stream for $localUri")
                // Only Q and later set IS_PENDING, so only those versions need to clear it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 他のアプリから参照できるようにする
                    val completedValues = ContentValues().apply {
                        put(MediaStore.Images.Media.IS_PENDING, 0)
                    }
                    resolver.update(localUri, completedValues, null, null)
                }
            } catch (e: Exception) {
                // Deletes the partly written row so no empty or partial image is left behind.
                resolver.delete(localUri, null, null)
                throw e
            }
            localUri
        }
}
