package com.mivivel.nngtest.ui.browser

/** Pointer-acceleration tuning for the mouse pad. */
private const val BASE_GAIN = 0.85f
/**
 * Tuned together with BASE_GAIN; MAX_GAIN below caps the resulting gain.
 */
private const val ACCEL_SLOPE = 26f

// Upper bound on the per-tick gain.
private const val MAX_GAIN = 3f
