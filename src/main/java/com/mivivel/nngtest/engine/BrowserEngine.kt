package com.mivivel.nngtest.engine

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mivivel.nngtest.domain.model.DevicePreset

/**
 * 브라우저 엔진 추상화 인터페이스.
 *
 * 좌표계 단위는 모두 DP(dp).
 */
interface BrowserEngine {

    /**
     * Draws the engine's view inside the given modifier; callers supply layout, and coordinates
     * passed to the pointer methods are in dp relative to this view.
     */
    @Composable
    fun Render(modifier: Modifier)

    val state: BrowserState
    fun updateConfig(config: EngineConfig)
    /**
     * Rotation, frame width and zoom arrive together so the engine can recompute the viewport from
     * the preset in one step rather than from partial updates.
     */
    fun updateViewport(preset: DevicePreset, isRotated: Boolean, frameWidthDp: Float, zoom: Float)

    // 단일 터치 이벤트 (x, y는 DP)
    fun clickAt(xDp: Float, yDp: Float)
    fun rightClickAt(xDp: Float, yDp: Float)
    fun hoverAt(xDp: Float, yDp: Float)

    /** 단일 포인터 누름 이벤트. */
    fun pointerDown(xDp: Float, yDp: Float)

    /** 단일 포인터 뗌 이벤트 — pointerDown과 짝. */
    fun pointerUp(xDp: Float, yDp: Float)

    // 제스처 이벤트
    fun dragTo(xDp: Float, yDp: Float)
    /**
     * The first pair is the gesture's anchor point and the second the scroll delta, all in dp.
     */
    fun scrollBy(xDp: Float, yDp: Float, dxDp: Float, dyDp: Float)

    // 네비게이션
    fun loadUrl(url: String)
    fun goBack()
    fun goForward()
    fun reload()
    fun stopLoading()

    // 스토리지
    fun clearCache()
    fun clearCookies()
    /**
     * Null when no cookies exist for the current page or no URL is loaded.
     */
    fun getCookiesForCurrentUrl(): String?

    // JS 실행
    fun evaluateJavascript(script: String, callback: ((String) -> Unit)? = null)

    /** 스토리지 스냅샷을 문자열로 전달한다. */
    fun getStorageSnapshot(callback: (String) -> Unit)

    /** 현재 페이지의 소스를 전달한다. */
    fun getPageSource(callback: (String) -> Unit)

    /** 콘솔 로그 버퍼 비움. */
    fun clearConsoleLogs()
}
