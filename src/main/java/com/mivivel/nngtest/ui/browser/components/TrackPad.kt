/*
 * Builds a touch panel that turns finger gestures into virtual-mouse callbacks, and draws the
 * on-screen pointer arrow. TrackPad stacks a row holding the drag pad and the scroll strip above a
 * fixed-height row of buttons. Drags on the pad go to onMove, taps to onClick, and vertical drags
 * on the strip to onScroll, while the buttons call onPointerDown, onHoldToggle and onRightClick.
 * The press-hold state lives here, but the locked hold belongs to the caller through holdLocked,
 * and each one disables the other's button so both holds cannot be started from the buttons.
 * PointerCursor stands apart: it only draws the arrow, coloured by whether a press is active, and
 * leaves placing it to its modifier.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

private val SCROLL_STRIP_WIDTH = 46.dp
/**
 * Total height of the button row, including its 6dp top padding, so the buttons themselves are
 * 46dp tall.
 */
private val BUTTON_ROW_HEIGHT = 52.dp

/**
 * Virtual-mouse track pad: a draggable pad, press-hold and toggle-hold [PadButton]s, an
 * optional right-click button and a right-side scroll strip.
 */
@Composable
fun TrackPad(
    onMove: (dx: Float, dy: Float) -> Unit,
    onPointerDown: (down: Boolean) -> Unit,
    onClick: () -> Unit,
    onScroll: (Float) -> Unit,
    holdLocked: Boolean,
    onHoldToggle: () -> Unit,
    modifier: Modifier = Modifier,
    onRightClick: () -> Unit = {},
    /** Whether the right-click button is shown. */
    rightClickEnabled: Boolean = false,
) {
    // True only between the Click button's press and its release. While true it also disables the
    // Hold and Right buttons.
    var isPressing by remember { mutableStateOf(false) }
    val scheme = MaterialTheme.colorScheme
    // Clip comes before background and border, so the tinted fill is cut to the same 14dp rounding
    // that the border draws. The final 6dp padding insets all content from that border.
    Column(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(scheme.surfaceVariant.copy(alpha = 0.55f))
            .border(1.dp, scheme.outline.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
            .padding(6.dp),
    ) {
        // weight(1f) gives this row all the Column height left after the fixed button row, so the
        // pad grows with the TrackPad while the buttons stay 52dp tall.
        Row(Modifier.fillMaxWidth().weight(1f)) {
            PadSurface(holdLocked, onMove, onClick, Modifier.weight(1f).fillMaxHeight())
            // The strip's padding comes before its clip, background and pointerInput, so the
            // visible and touchable strip is 40dp wide, with a 6dp gap from the pad.
            ScrollStrip(onScroll, Modifier.width(SCROLL_STRIP_WIDTH).fillMaxHeight().padding(start = 6.dp))
        }

        // Fixed-height button row.
        Row(
            Modifier.fillMaxWidth().height(BUTTON_ROW_HEIGHT).padding(top = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Press-hold. Disabled while the hold is locked.
            PadButton(
                label = if (isPressing) "Holding" else "Click",
                active = isPressing,
                enabled = !holdLocked,
                onPress = { isPressing = true; onPointerDown(true) },
                onRelease = { isPressing = false; onPointerDown(false) },
                modifier = Modifier.weight(5f),
            )
            // Toggle-hold. Disabled while the press-hold is down.
            PadButton(
                label = if (holdLocked) "Held" else "Hold",
                active = holdLocked,
                enabled = !isPressing,
                onPress = onHoldToggle,
                onRelease = {},
                modifier = Modifier.weight(3f),
            )
            // Secondary click, only shown when enabled. Disabled while the hold is locked or
            // the press-hold is down.
            if (rightClickEnabled) {
                // Transient pressed-state, cosmetic only.
                var isRightPressing by remember { mutableStateOf(false) }
                // Weights 5, 3 and 2 split the row width, after the 6dp gaps, into 50%, 30% and
                // 20% while this button is shown; without it, Click and Hold take 5/8 and 3/8.
                // isRightPressing is remembered inside the if, so it is dropped whenever the
                // button is hidden.
                PadButton(
                    label = "Right",
                    active = isRightPressing,
                    enabled = !holdLocked && !isPressing,
                    onPress = { isRightPressing = true; onRightClick() },
                    onRelease = { isRightPressing = false },
                    modifier = Modifier.weight(2f),
                )
            }
        }
    }
}

/**
 * Draws the drag area. Drags go through padSurfaceDrag to onMove and taps go to onTap. Both
 * detectors are keyed on Unit, so they start once and are not restarted when the arguments change.
 * Once the drag detector consumes movement past touch slop, the tap detector sees a consumed
 * change and reports no tap, so a drag does not also click.
 */
@Composable
private fun PadSurface(
    holdLocked: Boolean,
    onMove: (dx: Float, dy: Float) -> Unit,
    onTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(scheme.surface.copy(alpha = 0.5f))
            .pointerInput(Unit) {
                // The change is consumed so that drags on the pad are not also handled by
                // scrollable or gesture parents. Each delta reaches onMove as a fraction of the pad.
                detectDragGestures(onDrag = padSurfaceDrag(onMove))
            }
            .pointerInput(Unit) { detectTapGestures(onTap = { onTap() }) },
        contentAlignment = Alignment.Center,
    ) {
        // The hint switches with holdLocked and turns the primary colour while held, so the locked
        // state is visible on the pad itself.
        Text(
            if (holdLocked) "Button held —\ndrag to move it" else "Drag to move",
            style = MaterialTheme.typography.labelSmall,
            color = if (holdLocked) scheme.primary
                    else scheme.onSurfaceVariant.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(8.dp),
        )
    }
}

/**
 * Draws the scroll area. Only vertical drag deltas are handed to scrollStripDrag, so horizontal
 * movement on the strip is ignored. The arrows and track below only draw and take no input of
 * their own.
 */
@Composable
private fun ScrollStrip(onScroll: (Float) -> Unit, modifier: Modifier = Modifier) {
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(scheme.surface.copy(alpha = 0.5f))
            .pointerInput(Unit) {
                // Only vertical deltas reach onScroll, in dp. Positive values mean the finger moved
                // up.
                detectVerticalDragGestures(onVerticalDrag = scrollStripDrag(onScroll))
            },
        contentAlignment = Alignment.Center,
    ) {
        // Static scroll glyphs with a track between them.
        val hint = scheme.onSurfaceVariant.copy(alpha = 0.55f)
        Column(
            Modifier.fillMaxHeight().padding(vertical = 8.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("▲", style = MaterialTheme.typography.labelSmall, color = hint)
            // Weight 1f makes the track fill all the height between the two arrows. Padding comes
            // before clip and background, so the 4dp bar stops 6dp short of each arrow.
            Box(
                Modifier
                    .weight(1f)
                    .width(4.dp)
                    .padding(vertical = 6.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(hint.copy(alpha = 0.25f)),
            )
            Text("▼", style = MaterialTheme.typography.labelSmall, color = hint)
        }
    }
}

/**
 * Draws one button and reports press and release rather than taps, so a caller can keep it held
 * down. The background colour is animated between states.
 */
@Composable
private fun PadButton(
    label: String,
    active: Boolean,
    enabled: Boolean,
    onPress: () -> Unit,
    onRelease: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme
    val container = animateColorAsState(
        when {
            // Active is checked first, so an active button keeps the solid primary fill even when
            // it is disabled.
            active -> scheme.primary
            !enabled -> scheme.surfaceVariant.copy(alpha = 0.3f)
            else -> scheme.primary.copy(alpha = 0.16f)
        },
        label = "padButtonContainer",
    )
    // Uses the same order of cases as the container colour, but is not animated, so the label
    // changes colour at once.
    val content = when {
        active -> scheme.onPrimary
        !enabled -> scheme.onSurfaceVariant.copy(alpha = 0.4f)
        else -> scheme.primary
    }
    Box(
        modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(10.dp))
            .background(container.value)
            .border(1.dp, scheme.primary.copy(alpha = if (enabled) 0.5f else 0.15f), RoundedCornerShape(10.dp))
            .pointerInput(enabled) {
                // Keyed on enabled, so a change of enabled cancels and restarts this block. When
                // disabled it returns at once and no detector runs, leaving touches unhandled.
                if (!enabled) return@pointerInput
                // onRelease runs after tryAwaitRelease whether that returns true on release or
                // false on cancellation, so a cancelled press still ends with the release
                // callback. For the Hold button onRelease is empty, so the toggle happens at
                // press-down.
                detectTapGestures(onPress = {
                    onPress()
                    tryAwaitRelease()
                    onRelease()
                })
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            style = MaterialTheme.typography.labelMedium,
            color = content,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Classic mouse-pointer arrow, drawn from the canvas top-left (0,0) at [modifier]'s size.
 * Filled white with a dark outline; turns amber while [pressed].
 */
@Composable
fun PointerCursor(pressed: Boolean, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        // Using the shorter side keeps the arrow inside a non-square canvas and leaves the longer
        // side partly blank. On a 24×30 canvas, s is 24 and the arrow's height is 0.80 × 24 =
        // 19.2.
        val s = size.minDimension
        // Standard arrow silhouette as fractions of the canvas side.
        val arrow = Path().apply {
            // The outline starts at the tip, runs down the left edge, cuts in to the notch, goes
            // out to the tail's two corners, comes back up, and reaches out to the right wing
            // before closing on the tip.
            moveTo(0f, 0f)
            lineTo(0f, s * 0.72f)
            lineTo(s * 0.19f, s * 0.55f)
            lineTo(s * 0.31f, s * 0.80f)
            lineTo(s * 0.43f, s * 0.74f)
            lineTo(s * 0.31f, s * 0.50f)
            lineTo(s * 0.53f, s * 0.50f)
            close()
        }
        // Soft drop shadow so it reads over any page content.
        translate(s * 0.08f, s * 0.08f) {
            // Offset by 8% of s down and to the right, and drawn before the fill, so the arrow
            // covers all of the shadow except its shifted edge.
            drawPath(arrow, Color.Black.copy(alpha = 0.35f))
        }
        drawPath(arrow, color = if (pressed) Color(0xFFFFC107) else Color.White)
        // Drawn last so the outline sits on top of the fill. Its width is 5.5% of s and it is
        // centred on the path, so half of it overlaps the fill.
        drawPath(arrow, color = Color.Black.copy(alpha = 0.9f), style = Stroke(width = s * 0.055f))
    }
}
