/*
 * Runs a Coil image request synchronously, blocking the calling thread until it completes.
 */
package app.ui.ext

import coil.request.ImageRequest
import coil.request.ImageResult
import kotlinx.coroutines.runBlocking
import coil.ImageLoader
fun ImageLoader.executeWithRunBlocking(imageRequest: ImageRequest): ImageResult {
    return runBlocking { execute(imageRequest) }
}
