/*
 * Shows a modal form for adding or editing a custom device and reports the entered values through
 * onSave as a DeviceFormResult. DeviceFormDialog owns the field state and seeds it from initial or
 * from defaults. It parses the numeric text and computes validity on every recomposition, then
 * passes both the state and the parsed values to DeviceFormDialogContent for layout. Text edits go
 * through the small change-handler classes, which write filtered text back into the same
 * MutableState objects; that triggers recomposition and re-validation. Save is enabled and calls
 * onSave only when the form is valid, while Cancel and dismissing the dialog both call onDismiss.
 */
package com.mivivel.nngtest.ui.devices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.mivivel.nngtest.domain.model.CustomDevice
import com.mivivel.nngtest.domain.model.DeviceType

/**
 * Corner shape of the dialog surface, created once at file level so recompositions reuse it.
 */
private val DialogShape = RoundedCornerShape(20.dp)

@Composable
fun DeviceFormDialog(
    initial: CustomDevice?,
    onDismiss: () -> Unit,
    onSave: (DeviceFormResult) -> Unit,
) {
    // Each field is held as text in remembered state, seeded from initial when editing or blank
    // when adding. remember has no key, so a different initial passed while the dialog stays
    // composed does not reseed the fields.
    val name = remember { mutableStateOf(initial?.name ?: "") }
    val width = remember { mutableStateOf(initial?.width?.toString() ?: "") }
    val height = remember { mutableStateOf(initial?.height?.toString() ?: "") }
    // A new device starts with a DPR of 2.0, so only name, width and height must be filled in
    // before Save is enabled.
    val dpr = remember { mutableStateOf(initial?.dpr?.toString() ?: "2.0") }
    val userAgent = remember { mutableStateOf(initial?.userAgent ?: "") }
    val defaultLandscape = remember { mutableStateOf(initial?.defaultLandscape ?: false) }
    val category = remember { mutableStateOf(initial?.category ?: DeviceType.PHONE) }

    // Parsing runs on every recomposition, so validity follows the current text. Digit text too
    // large for an Int, such as eleven digits, parses to null and counts as invalid.
    val widthInt = width.value.toIntOrNull()
    val heightInt = height.value.toIntOrNull()
    val dprFloat = dpr.value.toFloatOrNull()
    // Example: name "Pixel", width "1080", height "2400" and dpr "2.75" is valid, while a blank
    // name, width "0" or dpr "1.2.3" is not. User agent is not checked and may be empty.
    val isValid = name.value.isNotBlank() &&
        (widthInt != null && widthInt > 0) &&
        (heightInt != null && heightInt > 0) &&
        (dprFloat != null && dprFloat > 0f)

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = DialogShape, tonalElevation = 6.dp) {
            // The content gets the mutable state to edit and the already parsed values, so it does
            // not parse the text again.
            DeviceFormDialogContent(
                initial = initial,
                name = name,
                width = width,
                height = height,
                dpr = dpr,
                userAgent = userAgent,
                defaultLandscape = defaultLandscape,
                category = category,
                onDismiss = onDismiss,
                onSave = onSave,
                widthInt = widthInt,
                heightInt = heightInt,
                dprFloat = dprFloat,
                isValid = isValid,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DeviceFormDialogContent(
    initial: CustomDevice?,
    name: MutableState<String>,
    width: MutableState<String>,
    height: MutableState<String>,
    dpr: MutableState<String>,
    userAgent: MutableState<String>,
    defaultLandscape: MutableState<Boolean>,
    category: MutableState<DeviceType>,
    onDismiss: () -> Unit,
    onSave: (DeviceFormResult) -> Unit,
    widthInt: Int?,
    heightInt: Int?,
    dprFloat: Float?,
    isValid: Boolean,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The title depends on whether an existing device was passed in.
        Text(text = if (initial == null) "Add device" else "Edit device")
        // The name is saved as typed, without trimming; only an all-blank name blocks saving.
        OutlinedTextField(
            value = name.value,
            onValueChange = DeviceFormNameChange(name),
            label = { Text("Name") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The number keyboard is only a hint to the input method; the change handlers are what
            // strip non-digits from pasted or typed text.
            OutlinedTextField(
                value = width.value,
                onValueChange = DeviceFormWidthChange(width),
                label = { Text("Width") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.weight(1f),
            )
            OutlinedTextField(
                value = height.value,
                onValueChange = DeviceFormHeightChange(height),
                label = { Text("Height") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.weight(1f),
            )
        }
        OutlinedTextField(
            value = dpr.value,
            onValueChange = DeviceFormDprChange(dpr),
            label = { Text("DPR") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = userAgent.value,
            onValueChange = { userAgent.value = it },
            label = { Text("User agent") },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Switch(
                checked = defaultLandscape.value,
                onCheckedChange = { defaultLandscape.value = it },
            )
            Text("Landscape")
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Shows one chip per DeviceType constant, labelled with the constant name; clicking a
            // chip makes it the single selected category.
            DeviceType.values().forEach { type ->
                FilterChip(
                    selected = category.value == type,
                    onClick = { category.value = type },
                    label = { Text(type.name) },
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        ) {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
            Button(
                onClick = {
                    if (isValid && widthInt != null && heightInt != null && dprFloat != null) {
                        onSave(
                            DeviceFormResult(
                                name = name.value,
                                width = widthInt,
                                height = heightInt,
                                dpr = dprFloat,
                                userAgent = userAgent.value,
                                defaultLandscape = defaultLandscape.value,
                                category = category.value,
                            )
                        )
                    }
                },
                enabled = isValid,
            ) {
                Text("Save")
            }
        }
    }
}
