/*
 * Hilt bindings for Room. The database is built once, on the application context, in the file
 * nngtest.db. Its device DAO is unscoped and is fetched from that single database each time it is
 * requested.
 */
package com.mivivel.nngtest.di

import android.content.Context
import androidx.room.Room
import com.mivivel.nngtest.data.local.AppDatabase
import com.mivivel.nngtest.data.local.DeviceDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "nngtest.db").build()

    @Provides
    fun provideDeviceDao(database: AppDatabase): DeviceDao = database.deviceDao()
}
