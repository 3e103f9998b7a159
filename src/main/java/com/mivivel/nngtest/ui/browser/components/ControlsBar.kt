/*
 * Draws the rotate toggle and zoom controls for the browser screen and keeps no state of its own:
 * the caller passes isRotated and zoomLevel in, and gets each requested change back through
 * onRotateToggle or onZoomChange. ControlsBar only picks the layout and places three private
 * pieces: RotateToggle, ZoomStepper and ZoomReadout. Zoom values come from Viewport helpers. The
 * buttons use zoomIn and zoomOut, the slider picks only from ZOOM_STEPS, and the reset sends
 * DEFAULT_ZOOM. A new value shows on screen only after the caller recomposes with it.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.mivivel.nngtest.domain.model.Viewport
import kotlin.math.roundToInt

/**
 * Rotate toggle and zoom controls. The compact layout splits them over two rows;
 * otherwise everything sits on a single row with a "Zoom" label.
 */
@Composable
fun ControlsBar(
    isRotated: Boolean,
    onRotateToggle: () -> Unit,
    zoomLevel: Float,
    onZoomChange: (Float) -> Unit,
    compact: Boolean = false,
) {
    // In compact mode the controls go into a Column of two rows, with the toggle and readout on
    // top and the stepper below. The wide branch uses the same outer padding, so switching modes
    // does not shift the bar's edges.
    if (compact) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 2.dp, end = 12.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The weighted Spacer takes all width left over after the toggle and readout, which
            // pushes the readout to the right edge.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                content = {
                    RotateToggle(
                        isRotated = isRotated,
                        onRotateToggle = onRotateToggle,
                    )
                    Spacer(Modifier.weight(1f))
                    ZoomReadout(
                        zoomLevel = zoomLevel,
                        onZoomChange = onZoomChange,
                    )
                }
            )
            // The stepper is the only child here, so its weight(1f) makes it fill the whole row
            // width.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                content = {
                    ZoomStepper(
                        zoomLevel = zoomLevel,
                        onZoomChange = onZoomChange,
                        modifier = Modifier.weight(1f),
                    )
                }
            )
        }
    } else {
        // Wide layout in one row: toggle, bold "Zoom" label, stepper and readout. The stepper's
        // weight(1f) gives it whatever width the fixed-size items leave.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 2.dp, end = 12.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            content = {
                RotateToggle(
                    isRotated = isRotated,
                    onRotateToggle = onRotateToggle,
                )
                Text(
                    text = "Zoom",
                    modifier = Modifier.padding(end = 4.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                )
                ZoomStepper(
                    zoomLevel = zoomLevel,
                    onZoomChange = onZoomChange,
                    modifier = Modifier.weight(1f),
                )
                ZoomReadout(
                    zoomLevel = zoomLevel,
                    onZoomChange = onZoomChange,
                )
            }
        )
    }
}

/**
 * Calls onRotateToggle and ignores the checked value the button offers. The caller must flip
 * isRotated, or the button and its tint stay as they were. The icon and the label both switch to
 * the primary colour while rotated.
 */
@Composable
private fun RotateToggle(
    isRotated: Boolean,
    onRotateToggle: () -> Unit,
) {
    // The end padding keeps the "Rotate" label apart from whatever follows in the row.
    Row(
        modifier = Modifier.padding(end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        content = {
            IconToggleButton(
                checked = isRotated,
                onCheckedChange = { onRotateToggle() },
                modifier = Modifier.size(32.dp),
                content = {
                    Icon(
                        imageVector = Icons.Default.Refresh,
                        contentDescription = "Rotate",
                        tint = if (isRotated) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.size(18.dp),
                    )
                }
            )
            Text(
                text = "Rotate",
                style = MaterialTheme.typography.bodySmall,
                color = if (isRotated) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    )
}

/**
 * Puts the slider between a zoom-out and a zoom-in button. Each button passes the current
 * zoomLevel to Viewport.zoomOut or zoomIn and forwards the result. The slider works on indices
 * into Viewport.ZOOM_STEPS rather than on zoom values.
 */
@Composable
private fun ZoomStepper(
    zoomLevel: Float,
    onZoomChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The slider's position is stepIndex(zoomLevel), and its range runs from 0 to lastIndex.
    // Material's Slider counts only the ticks between the two ends, so size - 2 gives one stop per
    // entry. For example, 5 entries give the range 0..4 with 3 inner ticks, which is 5 stops. On a
    // drag the index is rounded and clamped to 0..lastIndex, and that entry is sent as the new
    // zoom.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            FilledTonalButton(
                onClick = { onZoomChange(Viewport.zoomOut(zoomLevel)) },
                modifier = Modifier.size(28.dp),
                contentPadding = PaddingValues(0.dp),
                shape = CircleShape,
                content = { Icon(Icons.Default.Remove, "Zoom out", Modifier.size(16.dp)) }
            )
            val steps = Viewport.ZOOM_STEPS
            // The slider moves over step indices and snaps to the matching zoom step
            Slider(
                value = Viewport.stepIndex(zoomLevel).toFloat(),
                onValueChange = { onZoomChange(steps[it.roundToInt().coerceIn(0, steps.lastIndex)]) },
                valueRange = 0f..steps.lastIndex.toFloat(),
                steps = steps.size - 2,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 4.dp)
            )
            FilledTonalButton(
                onClick = { onZoomChange(Viewport.zoomIn(zoomLevel)) },
                modifier = Modifier.size(28.dp),
                contentPadding = PaddingValues(0.dp),
                shape = CircleShape,
                content = { Icon(Icons.Default.Add, "Zoom in", Modifier.size(16.dp)) }
            )
        }
    )
}

/**
 * Shows a reset button, which always sends Viewport.DEFAULT_ZOOM whatever the current level. Next
 * to it is the zoom as a rounded whole percentage.
 */
@Composable
private fun ZoomReadout(
    zoomLevel: Float,
    onZoomChange: (Float) -> Unit,
) {
    // zoomLevel is multiplied by 100 and rounded to the nearest integer, so 1.25 shows as "125%"
    // and 0.333 as "33%". The minimum width of 36dp keeps the text's slot from narrowing when the
    // percentage has fewer digits.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        content = {
            IconButton(
                onClick = { onZoomChange(Viewport.DEFAULT_ZOOM) },
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(28.dp),
                content = {
                    Icon(
                        Icons.Default.Refresh,
                        "Reset zoom",
                        Modifier.size(16.dp)
                    )
                }
            )
            Text(
                text = "${(zoomLevel * 100).roundToInt()}%",
                modifier = Modifier
                    .padding(start = 2.dp)
                    .widthIn(min = 36.dp),
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
            )
        }
    )
}
