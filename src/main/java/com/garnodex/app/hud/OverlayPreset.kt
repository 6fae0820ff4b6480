/*
 * Immutable record of one overlay preset, matched across storage by id.
 */
package com.garnodex.app.hud

data class OverlayPreset(
    val id: String,
    val name: String,
    val url: String,
    val volume: Float = 1.0f,
    val isCustom: Boolean = true
)
