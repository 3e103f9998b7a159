package com.mivivel.nngtest.domain.model

/**
 * A device the browser can emulate: CSS size in portrait, device pixel ratio and user agent. A null
 * user agent leaves the engine's default in place.
 */
data class DevicePreset(
    val id: String,
    val name: String,
    val category: DeviceType,
    val width: Int,
    val height: Int,
    val dpr: Float,
    val userAgent: String?,
    val isCustom: Boolean = false,
    val defaultLandscape: Boolean = false,
) {
    /** Auto shows the page unframed, at the WebView's own size. */
    val isAuto: Boolean get() = id == AUTO.id

    companion object {
        private const val IPHONE_UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) " +
            "AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1"
        private const val IPAD_UA = "Mozilla/5.0 (iPad; CPU OS 17_0 like Mac OS X) " +
            "AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1"

        private fun android(model: String, mobile: Boolean) =
            "Mozilla/5.0 (Linux; Android 14; $model) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/126.0.0.0 ${if (mobile) "Mobile " else ""}Safari/537.36"

        val AUTO = DevicePreset("auto", "Auto", DeviceType.CUSTOM, 0, 0, 1f, null)

        private val desktops = listOf(
            DevicePreset("desktop_1920", "Desktop 1920×1080", DeviceType.DESKTOP, 1920, 1080, 1f, null),
            DevicePreset("macbook_air_13", "MacBook Air 13\"", DeviceType.LAPTOP, 1440, 900, 2f, null),
            DevicePreset("laptop_1366", "Laptop 1366×768", DeviceType.LAPTOP, 1366, 768, 1f, null),
        )

        private val tablets = listOf(
            DevicePreset("ipad_mini", "iPad Mini", DeviceType.TABLET, 768, 1024, 2f, IPAD_UA),
            DevicePreset("ipad_air", "iPad Air", DeviceType.TABLET, 820, 1180, 2f, IPAD_UA),
            DevicePreset("galaxy_tab_s7", "Galaxy Tab S7", DeviceType.TABLET, 800, 1280, 2f, android("SM-T870", false)),
        )

        private val mobiles = listOf(
            DevicePreset("iphone_se", "iPhone SE", DeviceType.PHONE, 375, 667, 2f, IPHONE_UA),
            DevicePreset("iphone_15", "iPhone 15", DeviceType.PHONE, 393, 852, 3f, IPHONE_UA),
            DevicePreset("pixel_8", "Pixel 8", DeviceType.PHONE, 412, 915, 2.625f, android("Pixel 8", true)),
            DevicePreset("galaxy_s24", "Galaxy S24", DeviceType.PHONE, 360, 780, 3f, android("SM-S921B", true)),
        )

        /** The library tabs; each starts with Auto, so any tab leads back to the unframed page. */
        val desktopPresets = listOf(AUTO) + desktops
        val tabletPresets = listOf(AUTO) + tablets
        val mobilePresets = listOf(AUTO) + mobiles

        /** Every built-in preset, Auto first, then in tab order. */
        val builtin = listOf(AUTO) + desktops + tablets + mobiles
    }
}
