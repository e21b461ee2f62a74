package com.milevel.camu.mycamuapp.persistence;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Written by hand in the form of Room 1.1's generated code (the annotation processor is not run).
 * Room.databaseBuilder loads it by name. The table matches what GroupChatMessageDao_Impl binds
 * and reads.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  private volatile GroupChatMessageDao _groupChatMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupChatsMsg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `_id` TEXT, `Msg` TEXT, `CrBy` TEXT, `SndTyp` TEXT, `CrAt` TEXT, `SntBy` TEXT, `SntImId` TEXT, `SntTm` TEXT, `SndID` TEXT, `GrpID` TEXT, `Attch` TEXT, `SentToServer` TEXT, `localFilePath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d1915c6eca3d183762b8194c7431e882\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `GroupChatsMsg`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGroupChatsMsg = new HashMap<String, TableInfo.Column>(15);
        _columnsGroupChatsMsg.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupChatsMsg.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("_id", new TableInfo.Column("_id", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("Msg", new TableInfo.Column("Msg", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("CrBy", new TableInfo.Column("CrBy", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("SndTyp", new TableInfo.Column("SndTyp", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("CrAt", new TableInfo.Column("CrAt", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("SntBy", new TableInfo.Column("SntBy", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("SntImId", new TableInfo.Column("SntImId", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("SntTm", new TableInfo.Column("SntTm", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("SndID", new TableInfo.Column("SndID", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("GrpID", new TableInfo.Column("GrpID", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("Attch", new TableInfo.Column("Attch", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("SentToServer", new TableInfo.Column("SentToServer", "TEXT", false, 0));
        _columnsGroupChatsMsg.put("localFilePath", new TableInfo.Column("localFilePath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupChatsMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupChatsMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupChatsMsg = new TableInfo("GroupChatsMsg", _columnsGroupChatsMsg, _foreignKeysGroupChatsMsg, _indicesGroupChatsMsg);
        final TableInfo _existingGroupChatsMsg = TableInfo.read(_db, "GroupChatsMsg");
        if (! _infoGroupChatsMsg.equals(_existingGroupChatsMsg)) {
          throw new IllegalStateException("Migration didn't properly handle GroupChatsMsg(com.milevel.camu.mycamuapp.models.GroupChatsMsg).\n"
                  + " Expected:\n" + _infoGroupChatsMsg + "\n"
                  + " Found:\n" + _existingGroupChatsMsg);
        }
      }
    }, "d1915c6eca3d183762b8194c7431e882");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "GroupChatsMsg");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GroupChatsMsg`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GroupChatMessageDao groupChatMessageDao() {
    if (_groupChatMessageDao != null) {
      return _groupChatMessageDao;
    } else {
      synchronized(this) {
        if(_groupChatMessageDao == null) {
          _groupChatMessageDao = new GroupChatMessageDao_Impl(this);
        }
        return _groupChatMessageDao;
      }
    }
  }
}
