/*
 * Draws one device row for the picker sheet, driven entirely by the flags and callbacks it is
 * given. It holds no state of its own, so rename text, edit mode and workspace fullness all arrive
 * as arguments. A null callback hides its button, which lets each caller choose the actions per
 * row. After the name column the controls appear in a fixed order: edit actions, then the
 * workspace toggle, then the star.
 */
package com.mivivel.nngtest.ui.browser.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * One device in the picker. Tapping selects it; the star and the workspace toggle show when their
 * callbacks are given. In edit mode a custom device can be renamed inline, and the delete, move and
 * export actions show for the rows that pass them.
 */
@Composable
internal fun DeviceRow(
    device: DevicePreset,
    isCurrent: Boolean,
    isFavorite: Boolean,
    isEditMode: Boolean,
    isInWorkspace: Boolean,
    isFull: Boolean,
    isRenaming: Boolean,
    renameText: String,
    onRenameTextChange: (String) -> Unit,
    onRenameStart: () -> Unit,
    onRenameConfirm: () -> Unit,
    onSelect: () -> Unit,
    onToggleFavorite: (() -> Unit)?,
    onToggleWorkspace: (() -> Unit)?,
    onDelete: (() -> Unit)? = null,
    onExportDevice: (() -> Unit)? = null,
    onMoveUp: (() -> Unit)? = null,
    onMoveDown: (() -> Unit)? = null,
) {
    // Row clicks are disabled while renaming, so tapping around the text field cannot select the
    // device mid-edit.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isRenaming, onClick = onSelect)
            .padding(start = 16.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Rename mode returns early and draws only the field and a save button, with none of the
        // other controls. The keyboard's Done action and the button both call onRenameConfirm.
        if (isRenaming) {
            OutlinedTextField(
                value = renameText,
                onValueChange = onRenameTextChange,
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onRenameConfirm() }),
                modifier = Modifier.weight(1f),
            )
            RowAction(Icons.Default.Check, "Save name", onRenameConfirm)
            return@Row
        }
        // The weight gives the name column all the width left over after the fixed-size action
        // buttons.
        Column(Modifier.weight(1f).padding(vertical = 8.dp)) {
            Text(
                text = device.name,
                fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal,
                color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            )
            // Auto has no fixed size, so its dimension line is omitted. For iPhone 15 the line
            // reads "393×852 · 3.0x", because a Float prints with its decimal; Pixel 8 shows
            // 2.625x.
            if (!device.isAuto) {
                Text(
                    text = "${device.width}×${device.height} · ${device.dpr}x",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // Rename is offered only for custom devices. The move, duplicate and delete buttons show
        // whenever their callbacks are non-null, whatever isCustom is.
        if (isEditMode) {
            if (device.isCustom) RowAction(Icons.Default.Edit, "Rename ${device.name}", onRenameStart)
            onMoveUp?.let { RowAction(Icons.Default.ArrowUpward, "Move up ${device.name}", it) }
            onMoveDown?.let { RowAction(Icons.Default.ArrowDownward, "Move down ${device.name}", it) }
            onExportDevice?.let { RowAction(Icons.Default.ContentCopy, "Duplicate ${device.name}", it) }
            onDelete?.let { RowAction(Icons.Default.Delete, "Delete ${device.name}", it) }
        }
        // The icon and label show current membership: a check mark offers removal and an outlined
        // plus offers adding.
        onToggleWorkspace?.let {
            RowAction(
                if (isInWorkspace) Icons.Default.CheckCircle else Icons.Default.AddCircleOutline,
                (if (isInWorkspace) "Remove from workspace " else "Add to workspace ") + device.name,
                it,
                // A full workspace still lets its own devices out.
                enabled = isInWorkspace || !isFull,
            )
        }
        // One callback serves both directions; only the icon and the label change with isFavorite.
        onToggleFavorite?.let {
            RowAction(
                if (isFavorite) Icons.Default.Star else Icons.Default.StarBorder,
                (if (isFavorite) "Unfavorite " else "Favorite ") + device.name,
                it,
            )
        }
    }
}

/**
 * Shared icon button, so every row action carries a content description for accessibility. enabled
 * defaults to true.
 */
@Composable
private fun RowAction(icon: ImageVector, description: String, onClick: () -> Unit, enabled: Boolean = true) {
    IconButton(onClick = onClick, enabled = enabled) {
        Icon(icon, contentDescription = description)
    }
}
