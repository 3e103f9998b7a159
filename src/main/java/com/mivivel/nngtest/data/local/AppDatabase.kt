/*
 * Room database with a single entity, CustomDevice, at schema version 1, with no schema exported.
 */
package com.mivivel.nngtest.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.mivivel.nngtest.domain.model.CustomDevice

@Database(entities = [CustomDevice::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao
}
