/*
 * Checks that DEFAULT_BACK_CAMERA and DEFAULT_FRONT_CAMERA each carry exactly one camera filter, a
 * LensFacingCameraFilter, whose lens facing matches the selector's name.
 */
package app.camera.core

import androidx.camera.core.CameraSelector.LENS_FACING_BACK
import androidx.camera.core.CameraSelector.LENS_FACING_FRONT
import androidx.camera.core.impl.LensFacingCameraFilter
import org.junit.Assert.assertEquals
import org.junit.Test

/** The default selectors ask CameraX for the lens they are named after. */
class CameraSelectorTest {
    @Test
    fun theDefaultBackSelectorPicksTheBackLensAndTheFrontOneTheFrontLens() {
        // single() throws unless there is exactly one filter, and the cast throws for any other
        // filter type.
        assertEquals(LENS_FACING_BACK, (CameraSelector.DEFAULT_BACK_CAMERA.cameraFilters.single() as LensFacingCameraFilter).lensFacing)
        assertEquals(LENS_FACING_FRONT, (CameraSelector.DEFAULT_FRONT_CAMERA.cameraFilters.single() as LensFacingCameraFilter).lensFacing)
    }
}
