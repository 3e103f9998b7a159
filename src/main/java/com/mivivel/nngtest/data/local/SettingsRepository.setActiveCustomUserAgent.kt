/*
 * Stores the active custom user agent, or deletes its key entirely when passed null.
 */
package com.mivivel.nngtest.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.mivivel.nngtest.data.local.SettingsRepository.Keys

internal fun MutablePreferences.setActiveCustomUserAgent(ua: String?) {
    if (ua == null) this.remove(Keys.ACTIVE_CUSTOM_UA) else this[Keys.ACTIVE_CUSTOM_UA] = ua
}
