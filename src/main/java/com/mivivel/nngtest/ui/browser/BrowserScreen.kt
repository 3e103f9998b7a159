/*
 * Shows a web page either across the whole stage in Auto mode or inside a scaled device frame with
 * an on-screen trackpad that drives a drawn pointer. The screen reads all of its state from
 * BrowserViewModel and sends every user action back to it, so the composables here hold only
 * layout and pinch state. In portrait the top bar, controls and stage stack vertically and the
 * stage lays out the trackpad under the page. In landscape a fixed-width side panel holds the bar,
 * controls, workspace row and trackpad, and the stage gets no pad. DeviceStage sizes the frame
 * from the space left, reports that size and the pinch transform to the view model, and
 * DeviceFrame draws the page and cursor under that same transform.
 */
package com.mivivel.nngtest.ui.browser

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.domain.model.Viewport
import com.mivivel.nngtest.ui.browser.components.BrowserSideBar
import com.mivivel.nngtest.ui.browser.components.BrowserTopBar
import com.mivivel.nngtest.ui.browser.components.ControlsBar
import com.mivivel.nngtest.ui.browser.components.DeviceDropdown
import com.mivivel.nngtest.ui.browser.components.PointerCursor
import com.mivivel.nngtest.ui.browser.components.TrackPad
import com.mivivel.nngtest.ui.browser.components.pinchZoom
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// Cursor size in device pixels; scaled with the frame but never smaller than MIN_CURSOR_DP.
private const val CURSOR_DEVICE_PX = 32f
private const val MIN_CURSOR_DP = 8f

// Smallest trackpad height and the gap above the pad (and above the workspace row), in dp.
private const val MIN_TRACK_PAD_HEIGHT = 150f
private const val TRACK_PAD_GAP = 8f
// Height of the portrait workspace row, in dp; its TRACK_PAD_GAP spacer is added where it is reserved.
private const val WORKSPACE_ROW_HEIGHT = 48f

// Fixed width of the landscape side panel.
private val SIDE_PANEL_WIDTH = 300.dp

@Composable
fun BrowserScreen(
    onNavigateToSettings: () -> Unit,
    viewModel: BrowserViewModel = hiltViewModel()
) {
    val configuration = LocalConfiguration.current
    // Only the device orientation picks the layout, not the window width, so a narrow landscape
    // window still gets the fixed 300dp side panel.
    val isWideScreen = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // System Back goes back in the page while it can; otherwise it does what it does by default.
    BackHandler(enabled = viewModel.engine.state.canGoBack) { viewModel.goBack() }

    // The Scaffold insets are applied to the root Row or Column of both branches, so nothing
    // inside needs to handle them again.
    Scaffold { paddingValues ->
        if (isWideScreen) {
            // Landscape: page stage on the left, a fixed-width panel on the right
            // holding the URL bar, the device controls, the workspace row and the
            // trackpad, so the page keeps the whole height.
            Row(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {
                // showTrackPad is false because the pad lives in the side panel here; the stage
                // therefore reserves no pad height and no workspace row, and the page can use the
                // full height.
                DeviceStage(
                    viewModel = viewModel,
                    showTrackPad = false,
                    modifier = Modifier.weight(1f).fillMaxHeight()
                )

                // A 1dp vertical divider between the stage and the side panel.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
                )

                Column(
                    modifier = Modifier.width(SIDE_PANEL_WIDTH).fillMaxHeight()
                ) {
                    BrowserSideBar(
                        url = viewModel.engine.state.url,
                        onUrlChange = { viewModel.loadUrl(it) },
                        onNavigateToSettings = onNavigateToSettings,
                        isControlsVisible = viewModel.isControlsVisible,
                        onToggleControls = { viewModel.toggleControlsVisibility() },
                        onToggleMousePad = { viewModel.toggleMousePad() },
                        canGoBack = viewModel.engine.state.canGoBack,
                        canGoForward = viewModel.engine.state.canGoForward,
                        onBack = { viewModel.goBack() },
                        onForward = { viewModel.goForward() },
                        onReload = { viewModel.reload() },
                    )
                    BrowserControls(viewModel, compact = true)
                    // In landscape the workspace row sits in the panel, not in the stage, and it
                    // shows whether or not the trackpad is on.
                    if (!viewModel.currentDevice.isAuto && viewModel.responsiveWorkspace.isNotEmpty()) {
                        WorkspaceRow(
                            workspace = viewModel.responsiveWorkspace,
                            currentDevice = viewModel.currentDevice,
                            onSelect = { viewModel.selectDevice(it) },
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
                        )
                    }
                    // The trackpad fills the rest of the panel below the controls.
                    if (!viewModel.currentDevice.isAuto && viewModel.showMousePad) {
                        // Same callbacks as the portrait pad; weight(1f) lets it take whatever
                        // height the bar, controls and workspace row leave in the panel.
                        TrackPad(
                            onMove = { dx, dy -> viewModel.movePointer(dx, dy) },
                            onScroll = { dy -> viewModel.scrollPage(dy) },
                            onClick = { viewModel.clickPointer() },
                            onPointerDown = { pressed -> viewModel.holdPointer(pressed) },
                            onRightClick = { viewModel.rightClickPointer() },
                            holdLocked = viewModel.isHoldLatched,
                            onHoldToggle = { viewModel.toggleHold() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                            rightClickEnabled = viewModel.enableRightClick
                        )
                    }
                }
            }
        } else {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {
                BrowserTopBar(
                    url = viewModel.engine.state.url,
                    onUrlChange = { viewModel.loadUrl(it) },
                    onNavigateToSettings = onNavigateToSettings,
                    isControlsVisible = viewModel.isControlsVisible,
                    onToggleControls = { viewModel.toggleControlsVisibility() },
                    onToggleMousePad = { viewModel.toggleMousePad() },
                    canGoBack = viewModel.engine.state.canGoBack,
                    canGoForward = viewModel.engine.state.canGoForward,
                    onBack = { viewModel.goBack() },
                    onForward = { viewModel.goForward() },
                    onReload = { viewModel.reload() },
                )
                // Non-compact controls for the full portrait width.
                BrowserControls(viewModel, compact = false)
                // showTrackPad keeps its default of true, so the stage itself reserves room for
                // and draws the pad and workspace row under the page.
                DeviceStage(viewModel, modifier = Modifier.weight(1f).fillMaxWidth())
            }
        }
    }
}

// The progress bar + the collapsible device controls. Shared by the portrait
// (under the top bar) and landscape (inside the side panel) layouts.
// `compact` is passed on to the controls bar for the narrow side panel.
@Composable
private fun BrowserControls(viewModel: BrowserViewModel, compact: Boolean) {
    // Read once so the loading flag and the progress value come from the same state object.
    val state = viewModel.engine.state
    if (state.isLoading) {
        // The progress lambda is read by the indicator itself, so progress updates do not need
        // this function to recompose.
        LinearProgressIndicator(
            progress = { state.progress },
            modifier = Modifier.fillMaxWidth()
        )
    }

    // Expands and fades the whole control block in or out when the view model toggles it.
    AnimatedVisibility(
        visible = viewModel.isControlsVisible,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut()
    ) {
        Column {
            DeviceDropdown(
                currentDevice = viewModel.currentDevice,
                onDeviceSelected = { viewModel.selectDevice(it) },
                workspace = viewModel.responsiveWorkspace,
                onWorkspaceClear = { viewModel.updateResponsiveWorkspace(emptyList()) },
                onWorkspaceChange = { viewModel.updateResponsiveWorkspace(it) },
            )
            // Rotation and zoom only apply to a fixed device frame, so Auto mode shows the
            // dropdown alone.
            if (!viewModel.currentDevice.isAuto) {
                ControlsBar(
                    isRotated = viewModel.isLandscape,
                    onRotateToggle = { viewModel.toggleLandscape() },
                    zoomLevel = viewModel.zoomLevel,
                    onZoomChange = { viewModel.setZoom(it) },
                    compact = compact
                )
            }
        }
    }
}

/**
 * Lays out the device frame, a size label and, when enabled, the workspace row and trackpad under
 * it. It also keeps the view model told about the frame size and the pinch transform.
 */
@Composable
private fun DeviceStage(
    viewModel: BrowserViewModel,
    showTrackPad: Boolean = true,
    modifier: Modifier = Modifier
) {
    val currentDevice = viewModel.currentDevice
    // The pad needs both the caller's permission (false in landscape) and the user's toggle in the
    // view model.
    val showTrackPadNow = showTrackPad && viewModel.showMousePad

    // The early return skips the remember calls below, so after leaving Auto the pinch transform
    // starts again at scale 1 with no offset.
    if (currentDevice.isAuto) {
        // No device frame when in Auto mode: the page fills the whole stage.
        viewModel.engine.Render(modifier = modifier)
        return
    }

    val isLandscape = viewModel.isLandscape
    val zoom = viewModel.zoomLevel

    // Pinch scale and pan are a visual-only transform on the rendered page, separate from
    // zoomLevel, which feeds cssViewport.
    var visualScale by remember { mutableFloatStateOf(1f) }
    var visualOffset by remember { mutableStateOf(Offset.Zero) }

    val density = LocalDensity.current

    // vpW and vpH are the frame's device size for the rotation; all scaling below keeps this
    // aspect ratio.
    val (vpW, vpH) = Viewport.deviceSize(currentDevice, isLandscape)
    val (cssW, cssH) = Viewport.cssViewport(currentDevice, isLandscape, zoom)

    Column(
        modifier = modifier.background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            modifier = Modifier.padding(vertical = 4.dp),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            // Only widths are compared: equal widths give the short label, otherwise both sizes
            // and the zoom percent are shown, for example zoom 1.25 gives 125%.
            val info = if (cssW == vpW) {
                "${vpW}×${vpH}  ·  100%"
            } else {
                "${vpW}×${vpH}  ·  ${cssW}×${cssH} css  ·  ${(zoom * 100).roundToInt()}%"
            }
            Text(
                text = info,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp)
            )
        }

        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
        ) {
            // maxWidth and maxHeight are Dp, so .value gives dp numbers that are mixed below with
            // the dp constants.
            val availW = maxWidth.value
            // The workspace row and its spacer sit between the page and the pad, so their height
            // is reserved before either is sized.
            val showWorkspace = showTrackPadNow && viewModel.responsiveWorkspace.isNotEmpty()
            // For example, a maxHeight of 700 with the workspace shown leaves 700 - (48 + 8) =
            // 644.
            val availH = maxHeight.value - if (showWorkspace) WORKSPACE_ROW_HEIGHT + TRACK_PAD_GAP else 0f

            // Reserve the pad's height before sizing the page, so the pad never
            // gets less than MIN_TRACK_PAD_HEIGHT and takes any height the page leaves.
            val pageFit = min(availW / vpW, availH / vpH)
            val heightLeftover = availH - vpH * pageFit
            // Example with availW 360, availH 644 and a 1080×2400 device: pageFit is min(0.333,
            // 0.268) = 0.268, the page fills the 644 height, leftover is 0, and 0 - 8 < 150, so
            // padH falls back to 150.
            val padH = when {
                !showTrackPadNow -> 0f
                heightLeftover - TRACK_PAD_GAP >= MIN_TRACK_PAD_HEIGHT ->
                    heightLeftover - TRACK_PAD_GAP
                else -> MIN_TRACK_PAD_HEIGHT
            }
            // The gap is only reserved when a pad is drawn, matching the Spacer placed before the
            // TrackPad.
            val gap = if (padH > 0f) TRACK_PAD_GAP else 0f
            // When availH is smaller than padH plus the gap, the area is held at 1dp so the scale
            // below stays positive.
            val pageAreaH = (availH - padH - gap).coerceAtLeast(1f)
            // Continuing the example: pageAreaH = 644 - 150 - 8 = 486, and the scale is min(0.333,
            // 0.2025) = 0.2025, giving about 218.7×486. For a 2400×1080 device the width bounds it
            // at 0.15, so the pad takes the 474 left over.
            val scaleVal = min(availW / vpW, pageAreaH / vpH)

            val displayW = vpW * scaleVal
            val displayH = vpH * scaleVal

            // Reports the frame size in dp each time it changes; the effect below sends the same
            // size in pixels.
            LaunchedEffect(displayW, displayH) {
                viewModel.setFrameSize(displayW, displayH)
            }

            // Relaunches on every pinch step and every frame resize, converting the frame size to
            // pixels because the pinch offset is in pixels.
            LaunchedEffect(visualScale, visualOffset, displayW, displayH) {
                with(density) {
                    viewModel.onVisualTransformChanged(
                        visualScale,
                        visualOffset,
                        displayW.dp.toPx(),
                        displayH.dp.toPx()
                    )
                }
            }

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each gesture step multiplies the scale and adds the pan, so two steps of 1.1
                // give 1.21. The lambda is rebuilt when the density or frame size changes.
                val pinchZoomHandler = remember(density, displayW, displayH) {
                    { pan: Offset, zoomChange: Float ->
                        visualScale *= zoomChange
                        visualOffset += pan
                    }
                }
                // The gesture area spans the full page area, not only the frame, and the frame is
                // centred inside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(pageAreaH.dp)
                        .pinchZoom(pinchZoomHandler),
                    contentAlignment = Alignment.Center
                ) {
                    // Cursor size: 32 × 0.2025 = 6.48 is raised to the 8dp floor, while a scale of
                    // 0.5 gives 16dp. The transform is passed as lambdas so it is read inside
                    // layer and offset blocks rather than during composition.
                    DeviceFrame(
                        viewModel = viewModel,
                        widthDp = displayW,
                        heightDp = displayH,
                        cursorDp = max(MIN_CURSOR_DP, CURSOR_DEVICE_PX * scaleVal),
                        visualScaleProvider = { visualScale },
                        visualOffsetProvider = { visualOffset }
                    )
                }

                // Height and gap here match what was subtracted from maxHeight for availH.
                if (showWorkspace) {
                    Spacer(Modifier.height(TRACK_PAD_GAP.dp))
                    WorkspaceRow(
                        workspace = viewModel.responsiveWorkspace,
                        currentDevice = viewModel.currentDevice,
                        onSelect = { viewModel.selectDevice(it) },
                        modifier = Modifier.fillMaxWidth().height(WORKSPACE_ROW_HEIGHT.dp)
                    )
                }

                // padH is positive only when showTrackPadNow is true, and the spacer matches the
                // gap already taken from pageAreaH.
                if (padH > 0f) {
                    Spacer(Modifier.height(TRACK_PAD_GAP.dp))
                    TrackPad(
                        onMove = { dx, dy -> viewModel.movePointer(dx, dy) },
                        onScroll = { dy -> viewModel.scrollPage(dy) },
                        onClick = { viewModel.clickPointer() },
                        onPointerDown = { pressed -> viewModel.holdPointer(pressed) },
                        onRightClick = { viewModel.rightClickPointer() },
                        holdLocked = viewModel.isHoldLatched,
                        onHoldToggle = { viewModel.toggleHold() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(padH.dp),
                        rightClickEnabled = viewModel.enableRightClick
                    )
                }
            }
        }
    }
}

// Row of buttons, one per workspace device, sharing the width equally. The
// active device is highlighted; `maxLines = 1` keeps every button on one line.
@Composable
private fun WorkspaceRow(
    workspace: List<DevicePreset>,
    currentDevice: DevicePreset,
    onSelect: (DevicePreset) -> Unit,
    modifier: Modifier = Modifier
) {
    // Buttons are spaced 8dp apart and share the width that is left.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each button gets weight 1f, so n devices split the row equally; a device matches the
        // current one by id, not by identity.
        workspace.forEach { device ->
            val selected = device.id == currentDevice.id
            Surface(
                onClick = { onSelect(device) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                color = if (selected) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.surfaceVariant,
                contentColor = if (selected) MaterialTheme.colorScheme.onPrimary
                else MaterialTheme.colorScheme.onSurfaceVariant
            ) {
                Text(
                    text = device.name,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                    maxLines = 1,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)
                )
            }
        }
    }
}

/**
 * Draws the page and the pointer inside a rounded frame, both under the same pinch transform.
 */
@Composable
private fun DeviceFrame(
    viewModel: BrowserViewModel,
    widthDp: Float,
    heightDp: Float,
    cursorDp: Float,
    visualScaleProvider: () -> Float,
    visualOffsetProvider: () -> Offset
) {
    Box {
        // Clipping to the rounded frame also cuts off the zoomed page and any cursor drawn outside
        // it; white shows behind the page.
        Box(
            modifier = Modifier
                .size(widthDp.dp, heightDp.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(1.5.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.6f), RoundedCornerShape(10.dp))
                .background(Color.White)
        ) {
            viewModel.engine.Render(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Reading the providers inside the layer block means pinch changes only
                        // redraw the layer and do not recompose the page.
                        val visualScale = visualScaleProvider()
                        val visualOffset = visualOffsetProvider()
                        scaleX = visualScale
                        scaleY = visualScale
                        translationX = visualOffset.x
                        translationY = visualOffset.y
                        // Scaling about the centre matches the centre-based mapping used for the
                        // cursor.
                        transformOrigin = TransformOrigin.Center
                    }
            )

            // The cursor follows the same centre-based scale and pan as the page, so it stays on
            // the same page point while zoomed.
            PointerCursor(
                pressed = viewModel.isPointerDown,
                modifier = Modifier
                    .offset {
                        // Map the pointer into the scaled and panned page around the frame centre.
                        val visualScale = visualScaleProvider()
                        val visualOffset = visualOffsetProvider()
                        // Frame centre in pixels, the fixed point of the page's scale.
                        val cx = widthDp.dp.toPx() / 2f
                        val cy = heightDp.dp.toPx() / 2f
                        // pointerX and pointerY are used as fractions of the frame width and
                        // height.
                        val dxPx = viewModel.pointerX * widthDp.dp.toPx()
                        val dyPx = viewModel.pointerY * heightDp.dp.toPx()

                        // Example: a 200px-wide frame with pointerX 0.75 gives dxPx 150 and cx
                        // 100; at scale 2 with offset 10, x = 50 × 2 + 100 + 10 = 210.
                        val x = (dxPx - cx) * visualScale + cx + visualOffset.x
                        val y = (dyPx - cy) * visualScale + cy + visualOffset.y

                        IntOffset(x.roundToInt(), y.roundToInt())
                    }
                    .graphicsLayer {
                        // Scaling from the top-left corner keeps the cursor's origin on the mapped
                        // point while the cursor grows with the page.
                        val visualScale = visualScaleProvider()
                        scaleX = visualScale
                        scaleY = visualScale
                        transformOrigin = TransformOrigin(0f, 0f)
                    }
                    .size(cursorDp.dp)
            )
        }
    }
}
