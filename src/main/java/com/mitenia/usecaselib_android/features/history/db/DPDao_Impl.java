/*
 * Reads and writes DataPointTable rows as DBDataPoint objects for a Room database. Writes go
 * through an insertion adapter that binds each entity field to a numbered placeholder of an INSERT
 * OR REPLACE statement, with the update date converted to a long by DateTypeConverter. Reads run
 * inside RxJava Observables that re-run whenever DataPointTable changes, mapping each cursor row
 * back to a DBDataPoint. The fixed query requires every column and throws if one is missing, while
 * the raw-query path leaves the fields of absent columns null.
 */
package com.mitenia.usecaselib_android.features.history.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DPDao_Impl implements DPDao {
  // The database that the adapter, both queries and the insert transaction all run against,
  // supplied by the caller.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert, so its compiled statement can be
  // cached.
  private final EntityInsertionAdapter<DBDataPoint> __insertionAdapterOfDBDataPoint;

  // Converts between Date and the long stored in updateAt, both when binding inserts and when
  // reading cursors.
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public DPDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBDataPoint = new EntityInsertionAdapter<DBDataPoint>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a key is replaced instead of failing the insert. The column
        // order here fixes the placeholder numbers used in bind: 1 is id and 7 is updateAt.
        return "INSERT OR REPLACE INTO `DataPointTable` (`id`,`dsn`,`property`,`propertyValue`,`baseType`,`deviceType`,`updateAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBDataPoint value) {
        // Each field binds to its 1-based placeholder in the column list above. Nulls are bound
        // explicitly with bindNull because the typed bind setters take non-null values.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getPropertyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPropertyName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getBaseType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBaseType());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceType());
        }
        // The date is converted first, so both a null date and a converter that returns null end
        // up as NULL in placeholder 7.
        final Long _tmp = __dateTypeConverter.dateToTimestamp(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<DBDataPoint> datapoints) {
    // Throws if a suspending transaction is active on this thread, because this blocking
    // transaction can't join it.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row written so far.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBDataPoint.insert(datapoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<DBDataPoint>> queryDataPoint() {
    final String _sql = "SELECT * FROM DataPointTable";
    // The statement has no bind arguments. It is reused for every emission and is released only in
    // finalize below, when the callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Observable calls call() again each time DataPointTable is invalidated and emits a fresh
    // full list.
    return RxRoom.createObservable(__db, false, new String[]{"DataPointTable"},
        new Callable<List<DBDataPoint>>() {
          @Override
          public List<DBDataPoint> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              // Column indexes are resolved once per run, and a missing column throws here instead
              // of producing a partial entity.
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "dsn");
              final int _cursorIndexOfPropertyName = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
              final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyValue");
              final int _cursorIndexOfBaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseType");
              final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
              final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
              // The list is presized to the row count, so an empty table yields an empty list, not
              // null.
              final List<DBDataPoint> _result = new ArrayList<DBDataPoint>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final DBDataPoint _item;
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpDeviceId;
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                  _tmpDeviceId = null;
                } else {
                  _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                final String _tmpPropertyName;
                if (_cursor.isNull(_cursorIndexOfPropertyName)) {
                  _tmpPropertyName = null;
                } else {
                  _tmpPropertyName = _cursor.getString(_cursorIndexOfPropertyName);
                }
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                  _tmpValue = null;
                } else {
                  _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                final String _tmpBaseType;
                if (_cursor.isNull(_cursorIndexOfBaseType)) {
                  _tmpBaseType = null;
                } else {
                  _tmpBaseType = _cursor.getString(_cursorIndexOfBaseType);
                }
                final String _tmpDeviceType;
                if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                  _tmpDeviceType = null;
                } else {
                  _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                }
                // updateAt is read as a nullable Long, so a NULL column reaches the converter as
                // null instead of 0.
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                final Date _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp);
                _item = new DBDataPoint(_tmpId,_tmpDeviceId,_tmpPropertyName,_tmpValue,_tmpBaseType,_tmpDeviceType,_tmpUpdatedAt);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public Observable<List<DBDataPoint>> queryDataPoint1(final SimpleSQLiteQuery simpleSQLiteQuery) {
    // The caller's query is used as given, with its own bind arguments, so no statement is
    // acquired or released here.
    final SupportSQLiteQuery _internalQuery = simpleSQLiteQuery;
    // Only DataPointTable is observed, so a caller's query that also reads other tables does not
    // re-run when those tables change.
    return RxRoom.createObservable(__db, false, new String[]{"DataPointTable"},
        new Callable<List<DBDataPoint>>() {
          @Override
          public List<DBDataPoint> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              final List<DBDataPoint> _result = new ArrayList<DBDataPoint>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final DBDataPoint _item;
                _item = __entityCursorConverter_comMiteniaUsecaselibAndroidFeaturesHistoryDbDBDataPoint(_cursor);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }
        });
  }

  // No type converters have to be supplied at runtime, because DateTypeConverter is created
  // directly in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps the current row without assuming which columns the raw query selected. Each column is
  // looked up by name, and a missing column (index -1) or a NULL value gives null. For example,
  // SELECT dsn, property FROM DataPointTable produces an entity with only deviceId and
  // propertyName set. Lookups repeat for every row, unlike the fixed query, which resolves indexes
  // once.
  private DBDataPoint __entityCursorConverter_comMiteniaUsecaselibAndroidFeaturesHistoryDbDBDataPoint(
      final Cursor cursor) {
    final Integer _tmpId;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) 
    {
      _tmpId = null;
    }
    else 
    {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpDeviceId;
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndex(cursor, "dsn");
    if (_cursorIndexOfDeviceId == -1 || cursor.isNull(_cursorIndexOfDeviceId)) 
    {
      _tmpDeviceId = null;
    }
    else 
    {
      _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
    }
    final String _tmpPropertyName;
    final int _cursorIndexOfPropertyName = CursorUtil.getColumnIndex(cursor, "property");
    if (_cursorIndexOfPropertyName == -1 || cursor.isNull(_cursorIndexOfPropertyName)) 
    {
      _tmpPropertyName = null;
    }
    else 
    {
      _tmpPropertyName = cursor.getString(_cursorIndexOfPropertyName);
    }
    final String _tmpValue;
    final int _cursorIndexOfValue = CursorUtil.getColumnIndex(cursor, "propertyValue");
    if (_cursorIndexOfValue == -1 || cursor.isNull(_cursorIndexOfValue)) 
    {
      _tmpValue = null;
    }
    else 
    {
      _tmpValue = cursor.getString(_cursorIndexOfValue);
    }
    final String _tmpBaseType;
    final int _cursorIndexOfBaseType = CursorUtil.getColumnIndex(cursor, "baseType");
    if (_cursorIndexOfBaseType == -1 || cursor.isNull(_cursorIndexOfBaseType)) 
    {
      _tmpBaseType = null;
    }
    else 
    {
      _tmpBaseType = cursor.getString(_cursorIndexOfBaseType);
    }
    final String _tmpDeviceType;
    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndex(cursor, "deviceType");
    if (_cursorIndexOfDeviceType == -1 || cursor.isNull(_cursorIndexOfDeviceType)) 
    {
      _tmpDeviceType = null;
    }
    else 
    {
      _tmpDeviceType = cursor.getString(_cursorIndexOfDeviceType);
    }
    // updatedAt starts as null, and the converter runs only when the column exists. So a query
    // without updateAt skips conversion entirely, while a column that exists but holds NULL still
    // passes null through the converter.
    Date _tmpUpdatedAt = null;
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(cursor, "updateAt");
    if (_cursorIndexOfUpdatedAt != -1) 
    {
      final Long _tmp;
      if (cursor.isNull(_cursorIndexOfUpdatedAt)) 
      {
        _tmp = null;
      }
      else 
      {
        _tmp = cursor.getLong(_cursorIndexOfUpdatedAt);
      }
      _tmpUpdatedAt = __dateTypeConverter.fromTimestamp(_tmp);
    }
    return new DBDataPoint(_tmpId,_tmpDeviceId,_tmpPropertyName,_tmpValue,_tmpBaseType,_tmpDeviceType,_tmpUpdatedAt);
  }
}
