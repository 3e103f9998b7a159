package com.mivivel.nngtest.ui.about

/** Outbound links/addresses for the About screen. */
internal object AboutLinks {
    /**
     * Full https URLs that can be opened as-is by a view intent.
     */
    const val WEBSITE = "https://acmelabs.example"
    const val GITHUB = "https://github.com/acme-labs/nngtest"
    /**
     * A bare address with no "mailto:" scheme, so any email intent must add the scheme itself.
     */
    const val SUPPORT_EMAIL = "support@acmelabs.example"

    /** `market://` deep link that opens this app's Play listing in the Play Store app. */
    const val PLAY_STORE = "market://details?id=com.mivivel.nngtest"

    /** HTTPS link to this app's Play listing. */
    const val PLAY_STORE_WEB = "https://play.google.com/store/apps/details?id=com.mivivel.nngtest"

    /** Play developer page listing every app from this developer account. */
    const val MORE_APPS = "https://play.google.com/store/apps/dev?id=AcmeLabs"
}
