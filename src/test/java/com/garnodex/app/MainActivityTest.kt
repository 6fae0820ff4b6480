/*
 * Robolectric tests run MainActivity with its real layout and check the studio through shadows:
 * the URLs each web view loaded, the last script run on the stream page, the JavaScript
 * interfaces, dialogs and toasts. start() grants both permissions unless told not to, builds the
 * activity through setup(), fires a page start for the loaded URL and drains the main looper. Each
 * test thus begins with the camera on the front lens and the default preset applied. HUD buttons
 * are pressed through click, which also drains the looper. Preset and licence state live in the
 * app's shared preferences, so a second start() in one test reads what the first wrote.
 */
package com.garnodex.app

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.PermissionRequest
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.garnodex.app.bridge.NativeWebBridge
import com.garnodex.app.bridge.OverlayConfigBridge
import com.garnodex.app.hud.FloatingHudView
import com.garnodex.app.hud.PresetManager
import com.garnodex.app.webview.PrimaryStreamWebView
import com.garnodex.app.webview.SecondaryOverlayWebView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() moves the activity through create, start and resume; withholding the grant makes
     * startCamera request permissions instead of opening the camera.
     */
    private fun start(grant: Boolean = true, pageStart: Boolean = true): MainActivity {
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A device starts loading the page that loadUrl asked for; Robolectric's web view does not.
        if (pageStart) shadowOf(activity.primary).lastLoadedUrl?.let { pageStarted(activity.primary, it) }
        // Runs the tasks the camera posted to the main looper, such as its change to the front
        // lens.
        idle()
        return activity
    }

    /**
     * Fires the web view client's page start directly, with no favicon.
     */
    private fun pageStarted(view: PrimaryStreamWebView, url: String) = shadowOf(view).webViewClient.onPageStarted(view, url, null)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val MainActivity.primary get() = findViewById<PrimaryStreamWebView>(R.id.primaryWebView)
    private val MainActivity.overlay get() = findViewById<SecondaryOverlayWebView>(R.id.secondaryOverlayWebView)
    /**
     * The bridge is registered under this name and, as the first test checks, also under
     * AndroidNativeBridge as the same object.
     */
    private val MainActivity.bridge get() = shadowOf(primary).getJavascriptInterface("GarnodexNativeBridge") as NativeWebBridge
    /**
     * Holds only the latest script, so each test reads it right after the action it checks.
     */
    private val MainActivity.lastScript get() = shadowOf(primary).lastEvaluatedJavascript

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun startOpensTheStudio() {
        // Without a page start the last script is the front-camera sync; a page start would leave
        // the hook script last instead.
        val activity = start(pageStart = false)
        assertEquals("if (window.GarnodexController) { window.GarnodexController.setCameraFacing('front'); }", activity.lastScript)
        assertEquals("https://www.meetme.com", shadowOf(activity.primary).lastLoadedUrl)
        assertSame(activity.bridge, shadowOf(activity.primary).getJavascriptInterface("AndroidNativeBridge"))
        assertTrue(shadowOf(activity.overlay).getJavascriptInterface("OverlayNativeBridge") is OverlayConfigBridge)
        // On a fresh install the active preset loads this overlay.
        assertEquals("https://overlays.example/overlay/alerts", shadowOf(activity.overlay).lastLoadedUrl)
        pageStarted(activity.primary, "https://www.meetme.com")
        // 0.9 is the default active preset's volume, passed through the mixer.
        assertEquals(0.9f, activity.bridge.getOverlayVolume())
    }

    @Test
    fun expiredTrialKeepsTheStudioClosedAndRefusesAWrongKey() {
        // An activation time of 0 lies far more than seven days back, so the trial counts as
        // expired.
        app.getSharedPreferences("garnodex_license", Context.MODE_PRIVATE).edit().putLong("key_activated_at", 0).commit()
        val activity = start()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("NOT-A-KEY")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertEquals(app.getString(R.string.license_key_invalid), ShadowToast.getTextOfLatestToast())
        // The refused key leaves the dialog open, and the absence of any loaded page or permission
        // request shows that the studio never started.
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(activity.primary).lastLoadedUrl)
        assertNull(shadowOf(activity).lastRequestedPermission)

        // Close finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedCameraPermissionShowsTheMessage() {
        val activity = start(grant = false)
        // With no camera grant, start() left a request behind; the denial is fed back by hand,
        // with both entries refused.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        )
        assertEquals(app.getString(R.string.perm_camera_audio_required), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cameraFlipTurnsToTheBackCamera() {
        val activity = start()
        // One flip from the front lens reaches both the page script and the bridge's reading.
        activity.click(R.id.btnCameraFlip)
        assertTrue(activity.lastScript.contains("setCameraFacing('back')"))
        assertEquals("back", activity.bridge.getCameraFacing())
    }

    @Test
    fun overlayToggleHidesTheOverlay() {
        val activity = start()
        // The overlay starts visible, so one click hides it for the view, the bridge and the page.
        activity.click(R.id.btnOverlayToggle)
        assertEquals(View.INVISIBLE, activity.overlay.visibility)
        assertFalse(activity.bridge.isOverlayVisible())
        assertTrue(activity.lastScript.contains("setOverlayVisibility(false)"))
    }

    @Test
    fun refreshReloadsTheOverlay() {
        val activity = start()
        activity.click(R.id.btnRefreshOverlay)
        // One click reloads the overlay once.
        assertEquals(1, shadowOf(activity.overlay).reloadInvocations)
    }

    @Test
    fun touchLockDecidesWhetherTouchesPassThroughTheOverlay() {
        val activity = start()
        val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        // Before the lock is toggled, the overlay does not consume the touch.
        assertFalse(activity.overlay.onTouchEvent(touch))
        activity.click(R.id.btnTouchLock)
        // Robolectric's web view consumes no touch, so the overlay's own handling shows only in its flag.
        assertFalse(activity.overlay.isTouchPassthrough)
        val icon = activity.findViewById<ImageButton>(R.id.btnTouchLock).drawable
        // One click turned passthrough off, so the button shows the unlock icon.
        assertEquals(R.drawable.ic_unlock, shadowOf(icon).createdFromResId)
    }

    @Test
    fun pauseBRBTellsThePage() {
        val activity = start()
        activity.click(R.id.btnPauseBRB)
        assertTrue(activity.lastScript.contains("setBRBMode(true)"))
        assertTrue(activity.bridge.isPrivacyPauseActive())
    }

    @Test
    fun dragHandleMovesTheHudWithinItsParent() {
        val activity = start()
        val hud = activity.findViewById<FloatingHudView>(R.id.floatingHud)
        val handle = activity.findViewById<View>(R.id.btnDragHandle)
        val drag = { action: Int, x: Float, y: Float ->
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            idle()
        }
        // The HUD starts at 0,0, so a press at 5,5 moved to 35,45 drags it by 30,40.
        drag(MotionEvent.ACTION_DOWN, 5f, 5f)
        drag(MotionEvent.ACTION_MOVE, 35f, 45f)
        assertEquals(30f, hud.x)
        assertEquals(40f, hud.y)

        // A far move clamps x to the parent's width less the HUD's width and y to 0.
        drag(MotionEvent.ACTION_MOVE, 99999f, -99999f)
        assertEquals(((hud.parent as View).width - hud.width).toFloat(), hud.x)
        assertEquals(0f, hud.y)
    }

    @Test
    fun loadedSitesGetCameraAndMicrophoneButNoOtherResourceOrOrigin() {
        val activity = start()
        val client = shadowOf(activity.primary).webChromeClient
        // The primary page's own origin gets camera and microphone; the same origin asking for
        // MIDI, or another origin asking for the camera, is denied outright.
        val media = FakePermissionRequest("https://www.meetme.com/", PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        client.onPermissionRequest(media)
        assertArrayEquals(media.asked, media.granted)

        val midi = FakePermissionRequest("https://www.meetme.com/", PermissionRequest.RESOURCE_MIDI_SYSEX)
        client.onPermissionRequest(midi)
        assertTrue(midi.denied)
        assertNull(midi.granted)

        val overlayMic = FakePermissionRequest("https://overlays.example/", PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        // The overlay's client grants microphone access to its own origin.
        shadowOf(activity.overlay).webChromeClient.onPermissionRequest(overlayMic)
        assertArrayEquals(overlayMic.asked, overlayMic.granted)

        val framed = FakePermissionRequest("https://other.example/", PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        client.onPermissionRequest(framed)
        assertTrue(framed.denied)
        assertNull(framed.granted)
    }

    /**
     * Records what the client grants or whether it denies; getResources hands out a copy of the
     * resources asked for.
     */
    private class FakePermissionRequest(val from: String, vararg val asked: String) : PermissionRequest() {
        var granted: Array<String>? = null
        var denied = false
        override fun getOrigin(): Uri = Uri.parse(from)
        override fun getResources(): Array<String> = arrayOf(*asked)
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() { denied = true }
    }

    @Test
    fun presetsDialogAppliesANewPresetThatSurvivesARestart() {
        val activity = start()
        activity.click(R.id.btnPresets)
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.etPresetName)
        val volume = dialog.findViewById<SeekBar>(R.id.sbOverlayVolume)
        // The dialog opens filled from the active default preset, with 0.9 shown as 90.
        assertEquals("Vantacast Alert Box", name.text.toString())
        assertEquals(90, volume.progress)

        // A name that differs from the active preset's makes a new custom preset.
        name.setText("Night")
        dialog.findViewById<EditText>(R.id.etOverlayUrl).setText("https://overlays.example/night")
        volume.progress = 40
        // The label follows the slider as it moves.
        assertEquals("Overlay volume: 40%", dialog.findViewById<TextView>(R.id.tvVolumeLabel).text.toString())
        dialog.findViewById<View>(R.id.btnDialogApply).performClick()

        assertFalse(dialog.isShowing)
        assertEquals("https://overlays.example/night", shadowOf(activity.overlay).lastLoadedUrl)
        assertTrue(activity.lastScript.contains("setOverlayVolume(0.4)"))
        // Four defaults plus the new preset; the second start() reads the saved active preset and
        // loads its URL.
        assertEquals(5, PresetManager(app).getAllPresets().size)
        assertEquals("https://overlays.example/night", shadowOf(start().overlay).lastLoadedUrl)
    }

    @Test
    fun presetsDialogCancelKeepsAndTheActiveNameUpdatesTheActivePreset() {
        val activity = start()
        // The volume button opens the same dialog.
        activity.click(R.id.btnVolume)
        val before = PresetManager(app).getAllPresets()
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etPresetName).setText("Other")
        dialog.findViewById<View>(R.id.btnDialogCancel).performClick()
        assertFalse(dialog.isShowing)
        // Cancel saves nothing, even after the name was edited.
        assertEquals(before, PresetManager(app).getAllPresets())

        activity.click(R.id.btnVolume)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<SeekBar>(R.id.sbOverlayVolume).progress = 50
        // The name field still holds the active preset's name, so applying updates that preset in
        // place: four presets remain, and the first is now at 0.5 and still not custom.
        dialog.findViewById<View>(R.id.btnDialogApply).performClick()
        val presets = PresetManager(app).getAllPresets()
        assertEquals(4, presets.size)
        assertEquals(0.5f, presets[0].volume)
        assertFalse(presets[0].isCustom)
    }

    @Test
    fun hookScriptIsInjectedAtPageStartAndOnlyTheOpenedSiteMayCallTheBridge() {
        val activity = start()
        val primary = activity.primary
        // Another path on the opened site still counts as that site, so the hook is injected and
        // the bridge answers.
        pageStarted(primary, "https://www.meetme.com/live")
        val hook = app.assets.open("hooks/webrtc_hook.js").bufferedReader().readText()
        assertTrue(hook.contains("window.GarnodexController = {"))
        // The whole hook asset is evaluated at page start.
        assertEquals(hook, shadowOf(primary).lastEvaluatedJavascript)
        assertEquals("front", activity.bridge.getCameraFacing())

        pageStarted(primary, "https://other.example/")
        // Once a different origin has started, the bridge refuses the call with SecurityException.
        assertThrows(SecurityException::class.java) { activity.bridge.getCameraFacing() }
    }
}
