package com.garnodex.app.camera

/**
 * CameraFacing specifies the physical camera hardware to open.
 */
enum class CameraFacing {
    /**
     * OFF means no camera is bound, not a third physical camera.
     */
    FRONT, BACK, OFF
}
