package com.mivivel.nngtest.domain.model

import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 디바이스 해상도와 줌 레벨로부터 CSS viewport 크기를 계산한다.
 */
object Viewport {

    /** 100% 줌에 해당하는 zoom 수치. */
    const val DEFAULT_ZOOM = 1.0f

    const val MIN_ZOOM = 0.25f

    const val MAX_ZOOM = 5.0f

    /** 줌 +/- 단계. */
    val ZOOM_STEPS = listOf(
        0.25f,
        0.33f,
        0.50f,
        0.67f,
        0.75f,
        0.80f,
        0.90f,
        1.00f,
        1.10f,
        1.25f,
        1.50f,
        1.75f,
        2.00f,
        2.50f,
        3.00f,
        4.00f,
        5.00f,
    )

    /** 세로/가로 회전을 반영한 디바이스 크기. */
    fun deviceSize(preset: DevicePreset, isRotated: Boolean): Pair<Int, Int> =
        if (isRotated) Pair(preset.height, preset.width) else Pair(preset.width, preset.height)

    /** 다음 줌 단계. */
    fun zoomIn(current: Float): Float = ZOOM_STEPS.firstOrNull { it > current + 0.001f } ?: MAX_ZOOM

    /** 이전 줌 단계. */
    fun zoomOut(current: Float): Float = ZOOM_STEPS.lastOrNull { it < current - 0.001f } ?: MIN_ZOOM

    /**
     * 핀치 등으로 연속적으로 산출된 배율 [scale]을 가장 가까운 [ZOOM_STEPS] 항목으로 스냅한다.
     *
     * 곱셈 스케일은 로그 공간에서 대칭이므로(0.5배 축소 ↔ 2배 확대), 거리도 `|ln(a) - ln(b)|` 로
     * 측정해야 편향이 없다. 예: scale 0.50 → 0.50, scale 1.99 → 2.00.
     */
    fun snapZoom(scale: Float): Float {
        // Out-of-range scales are clamped first so ln never sees zero or a negative value; a scale
        // of 0 snaps to 0.25.
        val clamped = scale.coerceIn(MIN_ZOOM, MAX_ZOOM)
        // The fallback is only reached if ZOOM_STEPS were empty.
        return ZOOM_STEPS.minByOrNull { abs(ln(it) - ln(clamped)) } ?: DEFAULT_ZOOM
    }

    fun stepIndex(zoom: Float): Int {
        // The 0.001 tolerance matches zoomIn/zoomOut, so a float like 0.3300001 still finds its
        // step.
        val index = ZOOM_STEPS.indexOfFirst { abs(it - zoom) < 0.001f }
        // Zooms that are not in ZOOM_STEPS report the 1.00 index rather than -1.
        return if (index >= 0) index else ZOOM_STEPS.indexOf(DEFAULT_ZOOM)
    }

    /**
     * 주어진 [zoom] 으로 설정할 CSS viewport(CSS 픽셀)를 반환한다.
     *
     * 100% 줌에서 CSS 뷰포트 = 디바이스 크기.
     *  - deviceSize = 프리셋 크기 (회전 시 가로/세로 swap)
     *  - zoom 은 [MIN_ZOOM]..[MAX_ZOOM] 으로 제한되며, 2.0x 에서 반너비, 0.5x 에서 2배 너비를 노출
     *  - 각 변은 최소 1 이다.
     */
    fun cssViewport(
        preset: DevicePreset,
        isRotated: Boolean,
        zoom: Float,
    ): Pair<Int, Int> {
        val (dw, dh) = deviceSize(preset, isRotated)
        val z = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
        // 장치 px 은 그대로(정수), zoom 배율로 CSS px 만 나눔:
        //   zoom>1 -> CSS viewport 축소 -> 더 가까이(확대) / zoom<1 -> 확장 -> 더 멀리(축소).
        val cssW = (dw / z).roundToInt()
        // Example: a 390x844 preset at 2.0x gives 195x422; at 0.25x it gives 1560x3376.
        val cssH = (dh / z).roundToInt()
        // Each side is at least 1, so a tiny preset at 5.0x never yields a zero-sized viewport.
        return Pair(max(1, cssW), max(1, cssH))
    }
}
