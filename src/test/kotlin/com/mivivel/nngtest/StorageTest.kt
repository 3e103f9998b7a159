/*
 * Builds SettingsRepository and DeviceRepository directly and checks what they store. The device
 * repository is built through its generated factory, using the database from DatabaseModule.
 * Settings, recents and favorites live in SettingsRepository, while custom devices live in the
 * database, so deleting a device must clean up both. Each test clears settings before the
 * repositories are built.
 */
package com.mivivel.nngtest

import com.mivivel.nngtest.data.local.SettingsRepository
import com.mivivel.nngtest.di.DatabaseModule
import com.mivivel.nngtest.domain.model.AppSettings
import com.mivivel.nngtest.domain.model.DevicePreset
import com.mivivel.nngtest.domain.model.DeviceType
import com.mivivel.nngtest.domain.repository.DeviceRepository
import com.mivivel.nngtest.domain.repository.DeviceRepository_Factory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Device library and settings storage, wired as the app wires them. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private lateinit var settings: SettingsRepository
    private lateinit var devices: DeviceRepository

    @Before
    fun setUp() {
        // Cleared before the repository is made, so each test starts from an empty store and its
        // defaults.
        clearSettings()
        settings = SettingsRepository(app)
        devices = DeviceRepository_Factory.newInstance(
            DatabaseModule.provideDeviceDao(DatabaseModule.provideAppDatabase(app)), settings,
        )
    }

    /**
     * Every added device is 400×800 at 2f with the same remaining arguments, and only the name
     * differs.
     */
    private suspend fun add(name: String) =
        devices.addDevice(name, 400, 800, 2f, null, DeviceType.PHONE, false)

    @Test
    fun freshStoreGivesTheDefaultsAndRemembersTheLastDevice() = runBlocking {
        // An empty store reads back as AppSettings with its default values.
        assertEquals(AppSettings(), settings.settings.first())
        settings.setLastDevice("pixel_8")
        settings.setLastZoom(1.5f)
        settings.setLastRotated(true)
        val s = settings.settings.first()
        assertEquals(Triple("pixel_8", 1.5f, true), Triple(s.lastDeviceId, s.lastZoom, s.lastRotated))
    }

    @Test
    fun recentsKeepTheLastSixNewestFirst() = runBlocking {
        // Seven devices are recorded and only six are kept. After the loop the list is 6, 5, 4, 3,
        // 2, 1, with phones[0] dropped. Re-recording phones[3] moves it to the front, giving 3, 6,
        // 5, 4, 2, 1, and recording AUTO adds nothing.
        val phones = DevicePreset.builtin.drop(1).take(7)
        phones.forEach { devices.recordUsage(it) }
        devices.recordUsage(phones[3])
        devices.recordUsage(DevicePreset.AUTO)
        val expected = listOf(phones[3], phones[6], phones[5], phones[4], phones[2], phones[1])
        assertEquals(expected.map { it.id }, devices.recentDevices.first().map { it.id })
    }

    @Test
    fun favoriteToggles() = runBlocking {
        val ipad = DevicePreset.tabletPresets[1]
        devices.toggleFavorite(ipad)
        assertEquals(listOf(ipad), devices.favoriteDevices.first())
        devices.toggleFavorite(ipad)
        assertTrue(devices.favoriteDevices.first().isEmpty())
    }

    @Test
    fun customDevicesAddRenameDuplicateReorderAndDelete() = runBlocking {
        val a = add("Alpha")
        val b = add("Beta")
        // New devices get sortOrder in the order they are added, starting from 0.
        assertEquals(listOf(0, 1), listOf(a.sortOrder, b.sortOrder))

        // A blank rename is ignored and names are trimmed. The duplicate is named with Copy and
        // goes last with sortOrder 2.
        devices.renameDevice(a, "  ")
        devices.renameDevice(a, "Alpha")
        devices.renameDevice(b, " Beta 2 ")
        devices.duplicateDevice(a)
        var all = devices.customDevices.first()
        assertEquals(listOf("Alpha", "Beta 2", "Alpha Copy"), all.map { it.name })
        assertEquals(2, all.last().sortOrder)

        // reorder takes the whole list in its new order.
        devices.reorder(all.reversed())
        all = devices.customDevices.first()
        assertEquals(listOf("Alpha Copy", "Beta 2", "Alpha"), all.map { it.name })

        // A deleted device leaves neither a favorite nor a recent behind.
        val gone = all.first()
        devices.toggleFavorite(gone.toPreset())
        devices.recordUsage(gone.toPreset())
        devices.recordUsage(DevicePreset.mobilePresets[1])
        // Deleting the device also removes it from favorites and recents, leaving only the other
        // recent entry.
        devices.deleteDevice(gone)
        assertEquals(listOf("Beta 2", "Alpha"), devices.customDevices.first().map { it.name })
        assertFalse(gone.presetId in settings.favoriteDeviceIds.first())
        assertEquals(listOf(DevicePreset.mobilePresets[1].id), settings.recentDeviceIds.first())
        assertTrue(devices.allDevices.first().none { it.id == gone.presetId })
    }

    @Test
    fun removingTheActiveUserAgentClearsIt() = runBlocking {
        settings.addCustomUserAgent("UA-1")
        settings.addCustomUserAgent("UA-2")
        settings.setActiveCustomUserAgent("UA-1")
        // Removing an agent that is not active keeps the active one, while removing the active one
        // sets it to null.
        settings.removeCustomUserAgent("UA-2")
        assertEquals("UA-1", settings.settings.first().activeCustomUserAgent)
        settings.removeCustomUserAgent("UA-1")
        assertNull(settings.settings.first().activeCustomUserAgent)
        assertTrue(settings.customUserAgents.first().isEmpty())
    }
}
