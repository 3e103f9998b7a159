/*
 * Supplies the DeviceDao by asking DatabaseModule's single INSTANCE to derive it from an
 * AppDatabase, which is resolved from its provider on every get(). The static create and
 * provideDeviceDao let callers build either the factory or the DAO directly.
 */
package com.mivivel.nngtest.di;

import com.mivivel.nngtest.data.local.AppDatabase;
import com.mivivel.nngtest.data.local.DeviceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDeviceDaoFactory implements Factory<DeviceDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideDeviceDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DeviceDao get() {
    return provideDeviceDao(appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideDeviceDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideDeviceDaoFactory(appDatabaseProvider);
  }

  public static DeviceDao provideDeviceDao(AppDatabase appDatabase) {
    // A null from the module raises a NullPointerException here instead of reaching whoever asked
    // for the DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDeviceDao(appDatabase));
  }
}
