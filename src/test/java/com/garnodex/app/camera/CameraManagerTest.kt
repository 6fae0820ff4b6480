/*
 * Tests CameraManager with a bare LifecycleOwner. It collects every state the camera reports and
 * reads the log lines written under the CameraStandIn tag when a lens is bound and when a preview
 * surface is provided, declined or returned. startCamera builds the camera, gives it a texture by
 * building a VideoCompositor when asked, initializes it to the front lens and drains the main
 * looper.
 */
package com.garnodex.app.camera

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.garnodex.app.compositor.VideoCompositor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CameraManagerTest {

    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    private val states = mutableListOf<CameraState>()

    private fun startCamera(withTexture: Boolean): CameraManager {
        val camera = CameraManager(RuntimeEnvironment.getApplication(), owner)
        // Building the compositor is enough, since its init hands the camera the texture.
        if (withTexture) VideoCompositor(camera)
        camera.onStateChangedListener = { states.add(it) }
        camera.initialize { camera.setFacing(CameraFacing.FRONT) }
        idle()
        return camera
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun standInLog() = ShadowLog.getLogsForTag("CameraStandIn").map { it.msg }

    @Test
    fun toggleGoesFrontBackFrontAndOffUnbindsThenResumesFront() {
        val camera = startCamera(withTexture = true)
        camera.toggleCamera()
        camera.toggleCamera()
        camera.setFacing(CameraFacing.OFF)
        idle()
        camera.toggleCamera()

        assertEquals(
            listOf(CameraFacing.FRONT, CameraFacing.BACK, CameraFacing.FRONT, CameraFacing.OFF, CameraFacing.FRONT),
            states.map { it.facing }
        )
        // Only OFF reports no streaming, and OFF binds no lens, so the four binds give four
        // surfaces: three were returned and the last is still held.
        assertEquals(listOf(true, true, true, false, true), states.map { it.isStreaming })
        assertEquals(
            listOf("front", "back", "front", "front"),
            standInLog().filter { it.startsWith("Bound") }.map { it.split(" ")[2] }
        )
        assertEquals(4, standInLog().count { it.startsWith("Preview surface provided") })
        assertEquals(3, standInLog().count { it == "Preview surface returned" })
    }

    @Test
    fun withoutATextureTheSurfaceRequestIsDeclined() {
        startCamera(withTexture = false)
        // With no texture the request is declined and no surface is provided.
        assertEquals(listOf("Bound the front camera", "Preview surface request declined"), standInLog())
    }
}
