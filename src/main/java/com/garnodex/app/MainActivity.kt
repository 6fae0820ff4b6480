/*
 * Gates the studio behind TrialManager: onCreate starts it at once when the trial or a licence
 * allows, and otherwise a modal key dialog starts it only after an accepted key. startStudio
 * builds the preset store, the audio mixer, the camera and the video compositor. It then wires
 * them to the stream page and the overlay, applies the active preset, sets up the HUD callbacks
 * and asks for camera and microphone access. HUD callbacks change the shared compositor and mixer,
 * the page's bridge reads them, and sync calls tell the page of each change. The lateinit fields
 * exist only once startStudio has run.
 */
package com.garnodex.app

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garnodex.app.bridge.NativeWebBridge
import com.garnodex.app.bridge.OverlayConfigBridge
import com.garnodex.app.camera.CameraFacing
import com.garnodex.app.camera.CameraManager
import com.garnodex.app.compositor.AudioMixerManager
import com.garnodex.app.compositor.VideoCompositor
import com.garnodex.app.databinding.ActivityMainBinding
import com.garnodex.app.databinding.DialogPresetManagerBinding
import com.garnodex.app.hud.OverlayPreset
import com.garnodex.app.hud.PresetManager
import com.garnodex.app.license.TrialManager
import java.util.UUID
import kotlin.math.roundToInt

/**
 * MainActivity hosts the studio: the stream page, the transparent overlay above it and the
 * floating HUD that drives both. Nothing of the studio starts while the trial check refuses.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "Garnodex_Main"
        /**
         * Tags the permission request so that onRequestPermissionsResult ignores results for any
         * other request.
         */
        private const val REQUEST_CAMERA_AUDIO = 1001
        private val STREAM_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var trialManager: TrialManager
    /**
     * presetManager, audioMixer and videoCompositor are set only in startStudio, so touching them
     * while the licence dialog is up throws UninitializedPropertyAccessException.
     */
    private lateinit var presetManager: PresetManager
    private lateinit var audioMixer: AudioMixerManager
    private lateinit var videoCompositor: VideoCompositor

    /**
     * Null until the studio starts, so onDestroy releases only a camera that exists.
     */
    private var cameraManager: CameraManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        trialManager = TrialManager(this)
        if (trialManager.isFeatureAllowed()) {
            startStudio()
        } else {
            showLicenseDialog()
        }
    }

    private fun showLicenseDialog() {
        val keyInput = EditText(this)
        // Not cancelable, so the dialog ends only through Close, which finishes the activity, or
        // through an accepted key.
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.trial_expired)
            .setView(keyInput)
            .setCancelable(false)
            .setPositiveButton(R.string.btn_apply, null)
            .setNegativeButton(R.string.btn_close) { _, _ -> finish() }
            .show()
        // Set after show, so that a refused key leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (trialManager.activateLicenseKey(keyInput.text.toString())) {
                dialog.dismiss()
                startStudio()
            } else {
                Toast.makeText(this, R.string.license_key_invalid, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startStudio() {
        presetManager = PresetManager(this)
        audioMixer = AudioMixerManager()
        // The activity is passed as both the context and the lifecycle owner.
        val camera = CameraManager(this, this)
        cameraManager = camera
        // Built right after the camera because its init hands the camera the texture provider;
        // without a texture the preview's surface request is declined.
        videoCompositor = VideoCompositor(camera)

        // The enum name is lowercased, so FRONT reaches the page's setCameraFacing as 'front'.
        camera.onStateChangedListener = { state ->
            binding.primaryWebView.syncCameraFacing(state.facing.name.lowercase())
        }
        // The page's bridge gets the same compositor and mixer that the HUD changes, so its reads
        // follow the HUD; its messages only go to the log.
        binding.primaryWebView.attachBridge(NativeWebBridge(videoCompositor, audioMixer) { Log.d(TAG, it) })
        binding.primaryWebView.loadMeetMe()

        // These callbacks may run off the main thread, so they touch no view.
        binding.secondaryOverlayWebView.attachConfigBridge(
            OverlayConfigBridge(
                onAlertTriggered = { Log.d(TAG, "Overlay alert: $it") },
                onAudioPlaybackStateChanged = { Log.d(TAG, "Overlay audio playing: $it") }
            )
        )
        // With no active preset, as after an empty list was saved, the overlay stays unloaded and
        // the mixer keeps its starting volume of 1.
        presetManager.getActivePreset()?.let { applyPreset(it) }

        setupHud()
        // The camera comes last; when permissions are missing it opens later, from
        // onRequestPermissionsResult.
        startCamera()
    }

    private fun applyPreset(preset: OverlayPreset) {
        binding.secondaryOverlayWebView.loadOverlayUrl(preset.url)
        // The mixer clamps to 0..1, so the page is sent the value read back rather than
        // preset.volume: a preset volume of 1.5 reaches the page as 1.0.
        audioMixer.setOverlayVolume(preset.volume)
        binding.primaryWebView.syncOverlayVolume(audioMixer.getOverlayVolume())
    }

    private fun setupHud() {
        val hud = binding.floatingHud
        val overlay = binding.secondaryOverlayWebView
        // The HUD flips its own copies of these states, so it starts from the real ones.
        hud.setTouchLocked(overlay.isTouchPassthrough)
        hud.setOverlayVisible(videoCompositor.isOverlayVisible)
        hud.setBRBMode(videoCompositor.isPrivacyPauseActive)

        hud.onCameraFlipClicked = { cameraManager?.toggleCamera() }
        hud.onOverlayToggleClicked = { visible ->
            videoCompositor.isOverlayVisible = visible
            overlay.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            binding.primaryWebView.syncOverlayVisibility(visible)
        }
        hud.onRefreshOverlayClicked = { overlay.refreshOverlay() }
        // Locked means touches pass through the overlay to the stream page below.
        hud.onTouchLockToggled = { locked -> overlay.isTouchPassthrough = locked }
        hud.onPauseBRBToggled = { active ->
            videoCompositor.isPrivacyPauseActive = active
            binding.primaryWebView.syncBRBState(active)
        }
        // Both buttons open the same preset dialog, whose slider sets the volume.
        hud.onVolumeClicked = { showPresetDialog() }
        hud.onPresetsClicked = { showPresetDialog() }
    }

    private fun showPresetDialog() {
        // Null when no preset is stored; the fields then start empty and the slider starts from
        // the mixer's volume.
        val active = presetManager.getActivePreset()
        val dialogBinding = DialogPresetManagerBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)
        // The layout draws its own bg_dialog_dark panel.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val showVolume = { percent: Int -> dialogBinding.tvVolumeLabel.text = "${getString(R.string.hud_volume)}: $percent%" }
        dialogBinding.etPresetName.setText(active?.name)
        dialogBinding.etOverlayUrl.setText(active?.url)
        // Fraction to percent, e.g. 0.9 gives 90.
        dialogBinding.sbOverlayVolume.progress = ((active?.volume ?: audioMixer.getOverlayVolume()) * 100).roundToInt()
        showVolume(dialogBinding.sbOverlayVolume.progress)
        dialogBinding.sbOverlayVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = showVolume(progress)
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        dialogBinding.btnDialogCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.btnDialogApply.setOnClickListener {
            val name = dialogBinding.etPresetName.text.toString().trim()
            val url = dialogBinding.etOverlayUrl.text.toString().trim()
            // Percent back to a fraction, e.g. 40 gives 0.4.
            val volume = dialogBinding.sbOverlayVolume.progress / 100f
            // The active preset's own name updates it; any other name makes a new custom preset.
            val preset = if (active != null && name == active.name) {
                // copy keeps the id, so the stored preset is replaced where it stands.
                active.copy(url = url, volume = volume)
            } else {
                // A random UUID keeps each new custom id distinct from the built-in ones and from
                // each other.
                OverlayPreset(id = "custom_" + UUID.randomUUID(), name = name, url = url, volume = volume)
            }
            // Saved and made active before being applied, so a later start loads this preset.
            presetManager.addOrUpdatePreset(preset)
            presetManager.setActivePresetId(preset.id)
            applyPreset(preset)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun startCamera() {
        // Opens only when every permission is granted; one missing permission asks again for both.
        if (STREAM_PERMISSIONS.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            openCamera()
        } else {
            requestPermissions(STREAM_PERMISSIONS, REQUEST_CAMERA_AUDIO)
        }
    }

    private fun openCamera() {
        val camera = cameraManager ?: return
        // The front lens is set only once initialize calls back.
        camera.initialize { camera.setFacing(CameraFacing.FRONT) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CAMERA_AUDIO) return
        // An empty result, which an interrupted request gives, counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openCamera()
        } else {
            // The studio goes on without the camera.
            Toast.makeText(this, R.string.perm_camera_audio_required, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        // Null when the studio never started, as when the licence dialog was closed.
        cameraManager?.release()
        super.onDestroy()
    }
}
