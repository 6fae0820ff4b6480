/*
 * Builds a draggable floating control bar from an inflated layout and turns its button taps into
 * callbacks for the host. Three buttons are toggles whose state lives here: a tap flips the flag,
 * repaints that button, then passes the new value to its callback, while the public setters change
 * the flag and repaint without any callback. The drag handle moves the whole bar, following the
 * finger and staying inside the parent's bounds.
 */
package com.garnodex.app.hud

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garnodex.app.R

class FloatingHudView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val btnDragHandle: ImageView
    private val btnCameraFlip: ImageButton
    private val btnOverlayToggle: ImageButton
    private val btnRefreshOverlay: ImageButton
    private val btnTouchLock: ImageButton
    private val btnPauseBRB: ImageButton
    private val btnVolume: ImageButton
    private val btnPresets: ImageButton

    /**
     * Init does not repaint from these flags, so until the first tap or setter call the icons are
     * whatever the layout declares.
     */
    private var isOverlayVisible = true
    private var isTouchLocked = true
    private var isBRBMode = false

    // Drag tracking
    private var dX = 0f
    private var dY = 0f

    var onCameraFlipClicked: (() -> Unit)? = null
    var onOverlayToggleClicked: ((Boolean) -> Unit)? = null
    var onRefreshOverlayClicked: (() -> Unit)? = null
    var onTouchLockToggled: ((Boolean) -> Unit)? = null
    var onPauseBRBToggled: ((Boolean) -> Unit)? = null
    var onVolumeClicked: (() -> Unit)? = null
    var onPresetsClicked: (() -> Unit)? = null

    init {
        // Attaching to this with attachToRoot true must come before the findViewById calls, which
        // look the buttons up among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_floating_hud, this, true)
        
        btnDragHandle = findViewById(R.id.btnDragHandle)
        btnCameraFlip = findViewById(R.id.btnCameraFlip)
        btnOverlayToggle = findViewById(R.id.btnOverlayToggle)
        btnRefreshOverlay = findViewById(R.id.btnRefreshOverlay)
        btnTouchLock = findViewById(R.id.btnTouchLock)
        btnPauseBRB = findViewById(R.id.btnPauseBRB)
        btnVolume = findViewById(R.id.btnVolume)
        btnPresets = findViewById(R.id.btnPresets)

        setupListeners()
        setupDraggable()
    }

    private fun setupListeners() {
        btnCameraFlip.setOnClickListener { onCameraFlipClicked?.invoke() }
        
        // The flag is flipped first so both the repaint and the callback see the new value; a
        // first tap from the initial true sends false.
        btnOverlayToggle.setOnClickListener {
            isOverlayVisible = !isOverlayVisible
            updateOverlayToggleUI()
            onOverlayToggleClicked?.invoke(isOverlayVisible)
        }

        btnRefreshOverlay.setOnClickListener { onRefreshOverlayClicked?.invoke() }
        
        btnTouchLock.setOnClickListener {
            isTouchLocked = !isTouchLocked
            updateTouchLockUI()
            onTouchLockToggled?.invoke(isTouchLocked)
        }

        btnPauseBRB.setOnClickListener {
            isBRBMode = !isBRBMode
            updatePauseBRBUI()
            onPauseBRBToggled?.invoke(isBRBMode)
        }

        btnVolume.setOnClickListener { onVolumeClicked?.invoke() }
        btnPresets.setOnClickListener { onPresetsClicked?.invoke() }
    }

    private fun setupDraggable() {
        btnDragHandle.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Stores the offset from the finger's screen x to this whole view's x; with x
                    // at 100 and rawX at 130, dX is -30. Returning true claims the gesture so MOVE
                    // events reach this listener.
                    dX = x - event.rawX
                    dY = y - event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Without a parent View there are no bounds to clamp to, so the event is left
                    // unhandled.
                    val parent = parent as? View ?: return@setOnTouchListener false
                    // Adding the stored offset keeps the grab point under the finger: continuing
                    // the example, rawX 180 gives newX 150.
                    var newX = event.rawX + dX
                    var newY = event.rawY + dY
                    
                    // Basic boundary constraints
                    val maxX = parent.width - width
                    // Bounds are the parent's size minus this view's size; in a 1080 wide parent
                    // with a 200 wide bar maxX is 880, so 950 clamps to 880 and negatives clamp to
                    // 0.
                    val maxY = parent.height - height
                    newX = newX.coerceIn(0f, maxX.toFloat())
                    newY = newY.coerceIn(0f, maxY.toFloat())

                    // A zero-duration animation applies the new position at once.
                    this.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Unlike a tap, this does not invoke onOverlayToggleClicked, so state set by the host is not
     * echoed back; setTouchLocked and setBRBMode work the same way.
     */
    fun setOverlayVisible(visible: Boolean) {
        isOverlayVisible = visible
        updateOverlayToggleUI()
    }

    private fun updateOverlayToggleUI() {
        if (isOverlayVisible) {
            btnOverlayToggle.setImageResource(R.drawable.ic_eye_visible)
            btnOverlayToggle.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))
        } else {
            btnOverlayToggle.setImageResource(R.drawable.ic_eye_hidden)
            btnOverlayToggle.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_muted))
        }
    }

    fun setTouchLocked(locked: Boolean) {
        isTouchLocked = locked
        updateTouchLockUI()
    }

    private fun updateTouchLockUI() {
        if (isTouchLocked) {
            btnTouchLock.setImageResource(R.drawable.ic_lock)
            btnTouchLock.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_live))
        } else {
            btnTouchLock.setImageResource(R.drawable.ic_unlock)
            btnTouchLock.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_pause))
        }
    }

    fun setBRBMode(active: Boolean) {
        isBRBMode = active
        updatePauseBRBUI()
    }

    /**
     * BRB mode changes only tints, not the icon; a null backgroundTintList removes the background
     * tint.
     */
    private fun updatePauseBRBUI() {
        if (isBRBMode) {
            btnPauseBRB.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_pause))
            btnPauseBRB.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#44EF4444"))
        } else {
            btnPauseBRB.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_primary))
            btnPauseBRB.backgroundTintList = null
        }
    }
}
