/*
 * Implements AylaDatabase for Room. It builds the SQLite open helper, whose delegate creates,
 * drops, opens and validates the single DataPointTable. It also tracks that table for invalidation
 * and hands out one shared DPDao_Impl. Each open compares the stored identity hash and, when
 * needed, the table layout with this code before the open callbacks run. Schema version 1 appears
 * both in the Delegate and in @Database, and the identity hash appears both in createAllTables and
 * in the RoomOpenHelper arguments; each pair must stay equal.
 */
package com.mitenia.usecaselib_android.features.common;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mitenia.usecaselib_android.features.history.db.DPDao;
import com.mitenia.usecaselib_android.features.history.db.DPDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AylaDatabase_Impl extends AylaDatabase {
  // volatile, so that a DAO published under the lock in getDPDao is seen fully built by threads
  // taking the unlocked path.
  private volatile DPDao _dPDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // All data columns are nullable; id uses AUTOINCREMENT, so ids of deleted rows are not
        // reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DataPointTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dsn` TEXT, `property` TEXT, `propertyValue` TEXT, `baseType` TEXT, `deviceType` TEXT, `updateAt` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that later opens compare against, to tell whether the file's
        // schema matches this code.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3f1e0d7a2b94e6f8d5c1a7b3e9f0d24')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on destructive migration: the table and its data are dropped, then the registered
        // callbacks are told.
        db.execSQL("DROP TABLE IF EXISTS `DataPointTable`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database and invalidation tracker are set before user callbacks run, so those
        // callbacks can already query and observe.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Room's standard pre-migration step; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsDataPointTable = new HashMap<String, TableInfo.Column>(7);
        // Expected columns as the entity declares them: none is NOT NULL, id is primary key
        // position 1, and there are no defaults.
        _columnsDataPointTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataPointTable.put("dsn", new TableInfo.Column("dsn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataPointTable.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataPointTable.put("propertyValue", new TableInfo.Column("propertyValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataPointTable.put("baseType", new TableInfo.Column("baseType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataPointTable.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataPointTable.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataPointTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataPointTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataPointTable = new TableInfo("DataPointTable", _columnsDataPointTable, _foreignKeysDataPointTable, _indicesDataPointTable);
        final TableInfo _existingDataPointTable = TableInfo.read(db, "DataPointTable");
        // Any difference in columns, keys or indices fails validation, and the message lists the
        // expected and found tables side by side.
        if (!_infoDataPointTable.equals(_existingDataPointTable)) {
          return new RoomOpenHelper.ValidationResult(false, "DataPointTable(com.mitenia.usecaselib_android.features.history.db.DBDataPoint).\n"
                  + " Expected:\n" + _infoDataPointTable + "\n"
                  + " Found:\n" + _existingDataPointTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c3f1e0d7a2b94e6f8d5c1a7b3e9f0d24", "5a8e2c4f7b1d9e3a6c0f8b2d4e7a1c95");
    // config.name is used as the database name, and the factory in config decides which SQLite
    // implementation is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only DataPointTable is watched, so observers of queries on it are told when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DataPointTable");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete is committed inside one transaction, and the checkpoint and VACUUM wait until
      // after endTransaction.
      _db.execSQL("DELETE FROM `DataPointTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the deletions into the main file. VACUUM, which SQLite refuses
      // inside a transaction, runs only when none is open and shrinks the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Tells Room which converter classes DPDao needs, as DPDao_Impl lists them.
    _typeConvertersMap.put(DPDao.class, DPDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migrations or their specs are declared.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DPDao getDPDao() {
    // Double-checked locking: the lock is taken only while no DAO exists, and the second check
    // keeps two threads from each building one.
    if (_dPDao != null) {
      return _dPDao;
    } else {
      synchronized(this) {
        if(_dPDao == null) {
          _dPDao = new DPDao_Impl(this);
        }
        return _dPDao;
      }
    }
  }
}
