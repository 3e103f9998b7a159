/*
 * Holds the fixed heading and body text for each document the About screen can open. Each body is
 * preformatted: a blank line ("\n\n") separates paragraphs and a single newline separates bullet
 * lines, so the screen can show the body as it stands without formatting it further.
 */
package com.mivivel.nngtest.ui.about

/** Text documents the About screen can show. */
internal enum class AboutDialog(val title: String, val body: String) {
    /**
     * Each bullet line starts with "•" and ends in "\n" except the last, so the body ends without
     * a trailing empty line.
     */
    RELEASE_NOTES(
        title = "Release Notes",
        body = "Version 1.0\n\n" +
            "• Initial public release.\n" +
            "• Full device emulation with a custom device library and Device Manager.\n" +
            "• Fully wired Settings: JavaScript, cookies, cache, incognito, dark mode, " +
            "hardware acceleration, safe browsing and mixed content.\n" +
            "• Mouse pad with optional right-click simulation.\n" +
            "• Developer tools: console logs, view source, storage viewer and cookie viewer.",
    ),
    /**
     * String concatenation adds no separators between fragments, so each wrapped fragment carries
     * its own trailing space.
     */
    PRIVACY_POLICY(
        title = "Privacy Policy",
        body = "NngTest is a local device-emulation tool. It does not collect, transmit or sell any " +
            "personal data, and has no analytics or tracking of its own.\n\n" +
            "Settings, custom devices and browsing preferences are stored only on this device. Pages " +
            "you open in the emulated browser are fetched directly by the WebView engine under Android's " +
            "normal networking and cookie rules; Acme Labs does not see or store that traffic.\n\n" +
            "This is a template policy and should be reviewed by Acme Labs before release.",
    ),
    /**
     * The escaped quotes put literal quotation marks into the body text.
     */
    TERMS(
        title = "Terms of Service",
        body = "NngTest is provided \"as is\", for previewing and testing web pages across emulated " +
            "devices. You are responsible for the content you choose to load and test.\n\n" +
            "Acme Labs provides no warranty of fitness for a particular purpose and is not liable " +
            "for any damages arising from the app's use.\n\n" +
            "This is a template terms document and should be reviewed by Acme Labs before release.",
    ),
}
