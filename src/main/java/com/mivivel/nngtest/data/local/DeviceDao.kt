/*
 * Room access to the custom_devices table: a live list ordered by sortOrder, with id breaking
 * ties, plus one-shot suspend calls for the highest sort order, insert, update and delete.
 */
package com.mivivel.nngtest.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mivivel.nngtest.domain.model.CustomDevice
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceDao {
    @Query("SELECT * FROM custom_devices ORDER BY sortOrder, id")
    fun getAll(): Flow<List<CustomDevice>>

    /** Null while the table is empty. */
    @Query("SELECT MAX(sortOrder) FROM custom_devices")
    suspend fun maxSortOrder(): Int?

    @Insert
    suspend fun insert(device: CustomDevice): Long

    @Update
    suspend fun update(device: CustomDevice)

    @Delete
    suspend fun delete(device: CustomDevice)
}
