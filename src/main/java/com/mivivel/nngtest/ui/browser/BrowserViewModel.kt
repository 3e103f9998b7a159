/*
 * Drives the emulated browser: it holds the selected device, rotation, zoom and a virtual mouse
 * pointer as Compose state, and forwards them to the injected BrowserEngine. At construction it
 * loads a start page and then collects the settings flow for the ViewModel's lifetime, mirroring
 * each emission into local flags. It restores the last device only once, on the first emission.
 * Pointer positions are kept as 0..1 fractions and converted to dp with the frame size the UI
 * reports. Until setFrameSize supplies a non-zero size, pointer input only updates local state and
 * never reaches the engine.
 */
package com.mivivel.nngtest.ui.browser

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mivivel.nngtest.data.local.SettingsRepository
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.domain.model.Viewport
import com.mivivel.nngtest.domain.repository.DeviceRepository
import com.mivivel.nngtest.engine.BrowserEngine

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.math.hypot

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

/** Pointer-acceleration tuning for the mouse pad. */
private const val BASE_GAIN = 0.85f
/**
 * Gain grows with the length of each move. For example, a 0.01 move gives 0.85 + 26 × 0.01 = 1.11,
 * and any move of about 0.083 or longer hits the cap of 3.
 */
private const val ACCEL_SLOPE = 26f

// Upper bound on the per-tick gain.
private const val MAX_GAIN = 3f

@HiltViewModel
class BrowserViewModel @Inject constructor(
    val engine: BrowserEngine,
    private val settingsRepository: SettingsRepository,
    private val deviceRepository: DeviceRepository,
) : ViewModel() {

    /**
     * Starts as AUTO; restoreInitialDevice may later replace it with the stored device.
     */
    var currentDevice by mutableStateOf(DevicePreset.AUTO)

    var isLandscape by mutableStateOf(false)

    var zoomLevel by mutableFloatStateOf(Viewport.DEFAULT_ZOOM)

    var isControlsVisible by mutableStateOf(true)

    var showMousePad by mutableStateOf(true)
        private set

    var enableRightClick by mutableStateOf(true)
        private set

    var fitViewportByDefault by mutableStateOf(true)
        private set

    /**
     * These mirror settings. They stay true until the first settings emission arrives.
     */
    private var rememberZoom = true
    private var rememberRotation = true
    private var rememberLastDevice = true
    /**
     * Ensures the restore runs only on the first settings emission, so later setting changes don't
     * snap the device back to the stored one.
     */
    private var hasRestoredInitialDevice = false

    /** Pointer position as a 0..1 fraction of the viewport. */
    var pointerX by mutableFloatStateOf(0.5f)
        private set
    var pointerY by mutableFloatStateOf(0.5f)
        private set

    /** Whether a virtual mouse button is currently held (drag/select). */
    var isPointerDown by mutableStateOf(false)
        private set

    /**
     * Publicly writable limits on the pointer fraction. onVisualTransformChanged narrows them to
     * the part of the page still visible.
     */
    var pointerMinX = 0f
    var pointerMaxX = 1f
    var pointerMinY = 0f
    var pointerMaxY = 1f

    /** Whether click-and-hold is latched on. */
    var isHoldLatched by mutableStateOf(false)
        private set

    /** Devices in the responsive workspace. */
    var responsiveWorkspace: List<DevicePreset> by mutableStateOf(emptyList())
        private set

    /**
     * Stays 0 until setFrameSize runs, which keeps hasFrame false.
     */
    private var frameWidthDp = 0f
    private var frameHeightDp = 0f

    init {
        engine.loadUrl("https://www.google.com")
        viewModelScope.launch {
            // Each emission pushes the engine config and refreshes every flag before the one-time
            // restore, so the restore reads the stored remember* values.
            settingsRepository.settings.collect { settings ->
                engine.updateConfig(settings.toEngineConfig())
                showMousePad = settings.showMousePad
                enableRightClick = settings.enableRightClick
                fitViewportByDefault = settings.fitViewportByDefault
                rememberZoom = settings.rememberZoom
                rememberRotation = settings.rememberRotation
                rememberLastDevice = settings.rememberLastDevice
                if (!hasRestoredInitialDevice) {
                    hasRestoredInitialDevice = true
                    restoreInitialDevice(settings.lastDeviceId, settings.lastZoom, settings.lastRotated)
                }
            }
        }
    }

    fun updateResponsiveWorkspace(devices: List<DevicePreset>) {
        responsiveWorkspace = devices
    }

    private fun restoreInitialDevice(lastDeviceId: String?, lastZoom: Float, lastRotated: Boolean) {
        // Nothing is restored when remembering is off or the stored device is AUTO, so the device
        // stays AUTO.
        if (!rememberLastDevice || lastDeviceId == DevicePreset.AUTO.id) return
        viewModelScope.launch {
            // Takes a single snapshot of the device list. If the stored id is no longer present,
            // the device, rotation and zoom stay unchanged.
            val device = deviceRepository.allDevices.first()
                .firstOrNull { it.id == lastDeviceId } ?: return@launch
            currentDevice = device
            // When rotation isn't remembered, the device's own default orientation is used.
            isLandscape = if (rememberRotation) lastRotated else device.defaultLandscape
            zoomLevel = if (rememberZoom) lastZoom else Viewport.DEFAULT_ZOOM
            updateViewport()
        }
    }

    fun loadUrl(url: String) = engine.loadUrl(url)

    fun goBack() = engine.goBack()

    fun goForward() = engine.goForward()

    fun reload() = engine.reload()

    fun selectDevice(preset: DevicePreset) {
        // Releases a latched hold first so a held button does not carry over into the new layout.
        releaseHold()
        currentDevice = preset
        isLandscape = preset.defaultLandscape
        // Zoom is reset only with the fit-by-default setting; otherwise the current zoom carries
        // over to the new device.
        if (fitViewportByDefault) zoomLevel = Viewport.DEFAULT_ZOOM
        updateViewport()
        // The values are persisted asynchronously. Each value is written only when its remember
        // flag is set.
        viewModelScope.launch {
            deviceRepository.recordUsage(preset)
            if (rememberLastDevice) settingsRepository.setLastDevice(preset.id)
            if (rememberRotation) settingsRepository.setLastRotated(isLandscape)
            if (rememberZoom) settingsRepository.setLastZoom(zoomLevel)
        }
    }

    fun toggleLandscape() {
        releaseHold()
        isLandscape = !isLandscape
        updateViewport()
        if (rememberRotation) {
            viewModelScope.launch { settingsRepository.setLastRotated(isLandscape) }
        }
    }

    /** Toggles the click-and-hold latch. */
    fun toggleHold() {
        // Goes through holdPointer so the engine receives the matching pointer down or up event.
        isHoldLatched = !isHoldLatched
        holdPointer(isHoldLatched)
    }

    /** Releases any latched hold (e.g. when switching devices). */
    private fun releaseHold() {
        if (!isHoldLatched) return
        isHoldLatched = false
        holdPointer(false)
    }

    fun toggleControlsVisibility() {
        isControlsVisible = !isControlsVisible
    }

    /** Flips the stored show-mouse-pad setting; the settings collector updates [showMousePad]. */
    fun toggleMousePad() {
        // The flag is inverted from the current state but not assigned here; showMousePad changes
        // only when the settings flow emits the stored value.
        val show = !showMousePad
        viewModelScope.launch { settingsRepository.setShowMousePad(show) }
    }

    fun setZoom(zoom: Float) {
        val snapped = Viewport.snapZoom(zoom)
        // Comparing the snapped value skips the viewport update and the write when snapping leaves
        // the zoom unchanged.
        if (snapped != zoomLevel) {
            zoomLevel = snapped
            updateViewport()
            if (rememberZoom) viewModelScope.launch { settingsRepository.setLastZoom(zoomLevel) }
        }
    }

    fun zoomIn() = setZoom(Viewport.zoomIn(zoomLevel))

    fun zoomOut() = setZoom(Viewport.zoomOut(zoomLevel))

    fun resetZoom() = setZoom(Viewport.DEFAULT_ZOOM)

    /** Reports the available viewport frame size (dp) from the UI layer. */
    fun setFrameSize(widthDp: Float, heightDp: Float) {
        // An unchanged size returns early, which avoids re-laying out the engine viewport.
        if (widthDp == frameWidthDp && heightDp == frameHeightDp) return
        frameWidthDp = widthDp
        frameHeightDp = heightDp
        updateViewport()
        // Re-sends the hover so it matches the new dp coordinates. This is skipped while a button
        // is held.
        if (hasFrame && !isPointerDown) engine.hoverAt(frameX, frameY)
    }

    /**
     * The pinch transform of the frame: [scale] around the frame centre plus [offset], in pixels of
     * a [frameWidthPx] x [frameHeightPx] frame. The pointer bounds become the part of the page that
     * is still inside the frame, and the pointer is kept within them.
     */
    fun onVisualTransformChanged(scale: Float, offset: Offset, frameWidthPx: Float, frameHeightPx: Float) {
        if (scale <= 0f || frameWidthPx <= 0f || frameHeightPx <= 0f) return
        // With scale 2 and zero offset, the X bounds become 0.5 − 0.5/2 = 0.25 and 0.75. An offset
        // of +0.25 × width moves them to 0.125 and 0.625. Each max is coerced to at least its min.
        pointerMinX = (0.5f - (0.5f + offset.x / frameWidthPx) / scale).coerceIn(0f, 1f)
        pointerMaxX = (0.5f + (0.5f - offset.x / frameWidthPx) / scale).coerceIn(pointerMinX, 1f)
        pointerMinY = (0.5f - (0.5f + offset.y / frameHeightPx) / scale).coerceIn(0f, 1f)
        pointerMaxY = (0.5f + (0.5f - offset.y / frameHeightPx) / scale).coerceIn(pointerMinY, 1f)
        pointerX = pointerX.coerceIn(pointerMinX, pointerMaxX)
        pointerY = pointerY.coerceIn(pointerMinY, pointerMaxY)
    }

    // --- Pointer / mouse pad input ---

    fun holdPointer(down: Boolean) {
        // A repeated state is ignored, so the engine never receives two downs or two ups in a row.
        if (isPointerDown == down) return
        isPointerDown = down
        // Without a frame the state flips but the engine is not told.
        if (!hasFrame) return
        if (down) engine.pointerDown(frameX, frameY) else engine.pointerUp(frameX, frameY)
    }

    fun movePointer(dxFraction: Float, dyFraction: Float) {
        val speed = (BASE_GAIN + ACCEL_SLOPE * hypot(dxFraction, dyFraction)).coerceAtMost(MAX_GAIN)
        pointerX = (pointerX + dxFraction * speed).coerceIn(pointerMinX, pointerMaxX)
        pointerY = (pointerY + dyFraction * speed).coerceIn(pointerMinY, pointerMaxY)
        if (!hasFrame) return
        // The same move becomes a drag while a button is held and a hover otherwise.
        if (isPointerDown) engine.dragTo(frameX, frameY) else engine.hoverAt(frameX, frameY)
    }

    fun clickPointer() {
        // Clicks are ignored while a button is held.
        if (!hasFrame || isPointerDown) return
        engine.clickAt(frameX, frameY)
    }

    fun rightClickPointer() {
        if (!hasFrame || isPointerDown || !enableRightClick) return
        engine.rightClickAt(frameX, frameY)
    }

    fun scrollPage(dyDp: Float) {
        if (!hasFrame) return
        // Scrolls vertically at the pointer's dp position; the horizontal delta is always 0.
        engine.scrollBy(frameX, frameY, 0f, dyDp)
    }

    private val hasFrame: Boolean
        get() = frameWidthDp > 0f && frameHeightDp > 0f

    /**
     * Converts the 0..1 fraction to dp in the reported frame; for example, 0.5 × 360 gives 180.
     */
    private val frameX: Float
        get() = pointerX * frameWidthDp

    private val frameY: Float
        get() = pointerY * frameHeightDp

    private fun updateViewport() {
        // Only the frame width is passed; the frame height is used for pointer coordinates but not
        // for the viewport.
        engine.updateViewport(
            preset = currentDevice,
            isRotated = isLandscape,
            frameWidthDp = frameWidthDp,
            zoom = zoomLevel,
        )
    }
}
