/*
 * Two theme choices, dark or light, with no third value.
 */
package com.mivivel.nngtest.domain.model

enum class ThemeMode { DARK, LIGHT }
