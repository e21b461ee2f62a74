/*
 * Implements GroupChatMessageDao on a RoomDatabase. Each method binds its own arguments into SQL
 * and copies cursor columns into GroupChatsMsg fields. Inserts go through one
 * EntityInsertionAdapter, and the two updates reuse pooled SharedSQLiteStatement objects. Each
 * read binds into a pooled RoomSQLiteQuery, walks the Cursor and builds a new GroupChatsMsg per
 * row, turning Attch JSON back into an Attach through Converters. Writes run in a transaction that
 * is ended in a finally block, and reads close the cursor and release the query in finally, so
 * column names and bind positions here must stay in step with the entity's fields.
 */
package com.milevel.camu.mycamuapp.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.milevel.camu.mycamuapp.models.Attach;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class GroupChatMessageDao_Impl implements GroupChatMessageDao {
  /**
   * The database every statement runs on; the write methods also begin and end their transactions
   * on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor. Its INSERT text and its bind method must agree on the order of
   * the 15 columns.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroupChatsMsg;

  /**
   * Pooled statement for marking a row as sent: acquire hands out an instance and release must
   * return it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCompletedQueueByID;

  /**
   * Pooled statement for the local path update, with the same acquire and release rule as the
   * field above.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalFilePathByMsgID;

  /**
   * Builds the insert adapter and both update statements once, so each later call only binds
   * values and executes.
   */
  public GroupChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupChatsMsg = new EntityInsertionAdapter<GroupChatsMsg>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, letting the database choose the key. OR REPLACE
        // makes a non-zero id that already exists overwrite that row, so a message with id 0 is
        // added as new, while id 42 replaces the row keyed 42.
        return "INSERT OR REPLACE INTO `GroupChatsMsg`(`id`,`date`,`_id`,`Msg`,`CrBy`,`SndTyp`,`CrAt`,`SntBy`,`SntImId`,`SntTm`,`SndID`,`GrpID`,`Attch`,`SentToServer`,`localFilePath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatsMsg value) {
        // Position 1 feeds the nullif placeholder, so an id left at 0 means a new row.
        stmt.bindLong(1, value.id);
        // Each String field is checked first because the string binder does not accept null; NULL
        // is bound explicitly instead.
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        if (value._id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value._id);
        }
        if (value.Msg == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Msg);
        }
        if (value.CrBy == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.CrBy);
        }
        if (value.SndTyp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.SndTyp);
        }
        if (value.CrAt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CrAt);
        }
        if (value.SntBy == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.SntBy);
        }
        if (value.SntImId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.SntImId);
        }
        if (value.SntTm == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.SntTm);
        }
        if (value.SndID == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.SndID);
        }
        if (value.GrpID == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.GrpID);
        }
        // Attch is stored as the JSON text produced by Converters.fromArrayLisr, and position 13
        // must match the Attch column in the INSERT list.
        final String _tmp;
        _tmp = Converters.fromArrayLisr(value.Attch);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        // Position 14 holds the sent flag that getPendingQueues filters on and
        // updateCompletedQueueByID sets to 'Y'.
        if (value.SentToServer == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.SentToServer);
        }
        // Position 15 is the last column, and it is also written separately by
        // updateLocalFilePathByMsgID.
        if (value.localFilePath == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.localFilePath);
        }
      }
    };
    // Placeholder 1 is the new _id value and placeholder 2 the row id, which is the order
    // updateCompletedQueueByID binds them in.
    this.__preparedStmtOfUpdateCompletedQueueByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update groupchatsmsg set sentToServer='Y', _id = ? where id = ?";
        return _query;
      }
    };
    // Placeholder 1 is the path and placeholder 2 the row id.
    this.__preparedStmtOfUpdateLocalFilePathByMsgID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update groupchatsmsg set localFilePath=? where id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one message in its own transaction. The insert commits only if
   * setTransactionSuccessful runs before endTransaction, so an exception from insert skips that
   * call and the change is rolled back.
   */
  @Override
  public void addMsgToGrp(GroupChatsMsg groupChatsMsg) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupChatsMsg.insert(groupChatsMsg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Follows the same steps through the same adapter as addMsgToGrp, so the two give identical
   * results.
   */
  @Override
  public void addMsg(GroupChatsMsg groupChatsMsg) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupChatsMsg.insert(groupChatsMsg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCompletedQueueByID(String id, String usid) {
    // The statement is taken from the pool before the transaction, and the finally block returns
    // it even if binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCompletedQueueByID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null usid writes NULL into _id. A null id matches no row, since NULL = NULL is not true
      // in SQL, so nothing changes.
      if (usid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, usid);
      }
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The returned count of changed rows is ignored, so an id that matches nothing completes
      // without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached, and the statement
      // goes back to the pool right after.
      __db.endTransaction();
      __preparedStmtOfUpdateCompletedQueueByID.release(_stmt);
    }
  }

  /**
   * Uses the same acquire, bind, execute and release sequence as updateCompletedQueueByID, but the
   * row id is a primitive long, so it needs no null check.
   */
  @Override
  public void updateLocalFilePathByMsgID(long id, String localPath) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalFilePathByMsgID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (localPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, localPath);
      }
      _argIndex = 2;
      // Binding the id after the path matches the placeholder order of the statement's SQL.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocalFilePathByMsgID.release(_stmt);
    }
  }

  /**
   * Returns up to 100 rows of one group with a non-null SndID, highest id first. A group with no
   * matching rows yields an empty list.
   */
  @Override
  public List<GroupChatsMsg> getAllMsg(String grpID) {
    final String _sql = "select * from groupchatsmsg where GrpID = ? and SndID is not null order by id desc limit 100";
    // The 1 is the number of bind arguments; the query object comes from a shared pool and is
    // handed back by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null grpID binds NULL, and GrpID = NULL is never true, so the result is then empty.
    if (grpID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is absent, so renaming an entity field means updating these names.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("Msg");
      final int _cursorIndexOfCrBy = _cursor.getColumnIndexOrThrow("CrBy");
      final int _cursorIndexOfSndTyp = _cursor.getColumnIndexOrThrow("SndTyp");
      final int _cursorIndexOfCrAt = _cursor.getColumnIndexOrThrow("CrAt");
      final int _cursorIndexOfSntBy = _cursor.getColumnIndexOrThrow("SntBy");
      final int _cursorIndexOfSntImId = _cursor.getColumnIndexOrThrow("SntImId");
      final int _cursorIndexOfSntTm = _cursor.getColumnIndexOrThrow("SntTm");
      final int _cursorIndexOfSndID = _cursor.getColumnIndexOrThrow("SndID");
      final int _cursorIndexOfGrpID = _cursor.getColumnIndexOrThrow("GrpID");
      final int _cursorIndexOfAttch = _cursor.getColumnIndexOrThrow("Attch");
      final int _cursorIndexOfSentToServer = _cursor.getColumnIndexOrThrow("SentToServer");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localFilePath");
      // The list is sized from the row count. moveToNext starts before the first row, so the loop
      // visits each row exactly once.
      final List<GroupChatsMsg> _result = new ArrayList<GroupChatsMsg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupChatsMsg _item;
        _item = new GroupChatsMsg();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.date = _tmpDate;
        final String _tmp__id;
        _tmp__id = _cursor.getString(_cursorIndexOf_id);
        _item._id = _tmp__id;
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        _item.Msg = _tmpMsg;
        final String _tmpCrBy;
        _tmpCrBy = _cursor.getString(_cursorIndexOfCrBy);
        _item.CrBy = _tmpCrBy;
        final String _tmpSndTyp;
        _tmpSndTyp = _cursor.getString(_cursorIndexOfSndTyp);
        _item.SndTyp = _tmpSndTyp;
        final String _tmpCrAt;
        _tmpCrAt = _cursor.getString(_cursorIndexOfCrAt);
        _item.CrAt = _tmpCrAt;
        final String _tmpSntBy;
        _tmpSntBy = _cursor.getString(_cursorIndexOfSntBy);
        _item.SntBy = _tmpSntBy;
        final String _tmpSntImId;
        _tmpSntImId = _cursor.getString(_cursorIndexOfSntImId);
        _item.SntImId = _tmpSntImId;
        final String _tmpSntTm;
        _tmpSntTm = _cursor.getString(_cursorIndexOfSntTm);
        _item.SntTm = _tmpSntTm;
        final String _tmpSndID;
        _tmpSndID = _cursor.getString(_cursorIndexOfSndID);
        _item.SndID = _tmpSndID;
        final String _tmpGrpID;
        _tmpGrpID = _cursor.getString(_cursorIndexOfGrpID);
        _item.GrpID = _tmpGrpID;
        final Attach _tmpAttch;
        final String _tmp;
        // The Attch text goes back through Converters.fromString. Null text yields a null Attach,
        // and text that is not valid JSON makes Gson throw, which aborts the whole read.
        _tmp = _cursor.getString(_cursorIndexOfAttch);
        _tmpAttch = Converters.fromString(_tmp);
        _item.Attch = _tmpAttch;
        final String _tmpSentToServer;
        _tmpSentToServer = _cursor.getString(_cursorIndexOfSentToServer);
        _item.SentToServer = _tmpSentToServer;
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.localFilePath = _tmpLocalFilePath;
        // Rows are added in cursor order, so the list keeps the descending id order of the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released whether mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through one group newest first. The offset skips rows, then up to 100 follow; for
   * example, currentOffset 200 gives the 201st to 300th newest. Unlike getAllMsg, this query keeps
   * rows whose SndID is NULL.
   */
  @Override
  public List<GroupChatsMsg> getNextMsg(String grpID, int currentOffset) {
    final String _sql = "select * from groupchatsmsg where GrpID = ? order by id desc limit ?,100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (grpID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpID);
    }
    _argIndex = 2;
    // LIMIT ?,100 takes the offset first, so it is bound to placeholder 2 after the group id.
    // SQLite treats a negative offset as zero.
    _statement.bindLong(_argIndex, currentOffset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("Msg");
      final int _cursorIndexOfCrBy = _cursor.getColumnIndexOrThrow("CrBy");
      final int _cursorIndexOfSndTyp = _cursor.getColumnIndexOrThrow("SndTyp");
      final int _cursorIndexOfCrAt = _cursor.getColumnIndexOrThrow("CrAt");
      final int _cursorIndexOfSntBy = _cursor.getColumnIndexOrThrow("SntBy");
      final int _cursorIndexOfSntImId = _cursor.getColumnIndexOrThrow("SntImId");
      final int _cursorIndexOfSntTm = _cursor.getColumnIndexOrThrow("SntTm");
      final int _cursorIndexOfSndID = _cursor.getColumnIndexOrThrow("SndID");
      final int _cursorIndexOfGrpID = _cursor.getColumnIndexOrThrow("GrpID");
      final int _cursorIndexOfAttch = _cursor.getColumnIndexOrThrow("Attch");
      final int _cursorIndexOfSentToServer = _cursor.getColumnIndexOrThrow("SentToServer");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localFilePath");
      final List<GroupChatsMsg> _result = new ArrayList<GroupChatsMsg>(_cursor.getCount());
      // Copies columns to fields the same way as getAllMsg, so a change to the field mapping has
      // to be repeated in each method that builds GroupChatsMsg objects.
      while(_cursor.moveToNext()) {
        final GroupChatsMsg _item;
        _item = new GroupChatsMsg();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.date = _tmpDate;
        final String _tmp__id;
        _tmp__id = _cursor.getString(_cursorIndexOf_id);
        _item._id = _tmp__id;
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        _item.Msg = _tmpMsg;
        final String _tmpCrBy;
        _tmpCrBy = _cursor.getString(_cursorIndexOfCrBy);
        _item.CrBy = _tmpCrBy;
        final String _tmpSndTyp;
        _tmpSndTyp = _cursor.getString(_cursorIndexOfSndTyp);
        _item.SndTyp = _tmpSndTyp;
        final String _tmpCrAt;
        _tmpCrAt = _cursor.getString(_cursorIndexOfCrAt);
        _item.CrAt = _tmpCrAt;
        final String _tmpSntBy;
        _tmpSntBy = _cursor.getString(_cursorIndexOfSntBy);
        _item.SntBy = _tmpSntBy;
        final String _tmpSntImId;
        _tmpSntImId = _cursor.getString(_cursorIndexOfSntImId);
        _item.SntImId = _tmpSntImId;
        final String _tmpSntTm;
        _tmpSntTm = _cursor.getString(_cursorIndexOfSntTm);
        _item.SntTm = _tmpSntTm;
        final String _tmpSndID;
        _tmpSndID = _cursor.getString(_cursorIndexOfSndID);
        _item.SndID = _tmpSndID;
        final String _tmpGrpID;
        _tmpGrpID = _cursor.getString(_cursorIndexOfGrpID);
        _item.GrpID = _tmpGrpID;
        final Attach _tmpAttch;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttch);
        // Attch is converted with the same JSON rules as in getAllMsg.
        _tmpAttch = Converters.fromString(_tmp);
        _item.Attch = _tmpAttch;
        final String _tmpSentToServer;
        _tmpSentToServer = _cursor.getString(_cursorIndexOfSentToServer);
        _item.SentToServer = _tmpSentToServer;
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.localFilePath = _tmpLocalFilePath;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the newest row of one group, or returns null if the group has none. Despite its
   * name, grpIDList is a single value compared with =.
   */
  @Override
  public GroupChatsMsg getLastMessage(String grpIDList) {
    final String _sql = "select * from groupchatsmsg where GrpID = ? order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (grpIDList == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpIDList);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("Msg");
      final int _cursorIndexOfCrBy = _cursor.getColumnIndexOrThrow("CrBy");
      final int _cursorIndexOfSndTyp = _cursor.getColumnIndexOrThrow("SndTyp");
      final int _cursorIndexOfCrAt = _cursor.getColumnIndexOrThrow("CrAt");
      final int _cursorIndexOfSntBy = _cursor.getColumnIndexOrThrow("SntBy");
      final int _cursorIndexOfSntImId = _cursor.getColumnIndexOrThrow("SntImId");
      final int _cursorIndexOfSntTm = _cursor.getColumnIndexOrThrow("SntTm");
      final int _cursorIndexOfSndID = _cursor.getColumnIndexOrThrow("SndID");
      final int _cursorIndexOfGrpID = _cursor.getColumnIndexOrThrow("GrpID");
      final int _cursorIndexOfAttch = _cursor.getColumnIndexOrThrow("Attch");
      final int _cursorIndexOfSentToServer = _cursor.getColumnIndexOrThrow("SentToServer");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localFilePath");
      final GroupChatsMsg _result;
      // moveToFirst is false on an empty result, which selects the null return below.
      if(_cursor.moveToFirst()) {
        _result = new GroupChatsMsg();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.date = _tmpDate;
        final String _tmp__id;
        _tmp__id = _cursor.getString(_cursorIndexOf_id);
        _result._id = _tmp__id;
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        _result.Msg = _tmpMsg;
        final String _tmpCrBy;
        _tmpCrBy = _cursor.getString(_cursorIndexOfCrBy);
        _result.CrBy = _tmpCrBy;
        final String _tmpSndTyp;
        _tmpSndTyp = _cursor.getString(_cursorIndexOfSndTyp);
        _result.SndTyp = _tmpSndTyp;
        final String _tmpCrAt;
        _tmpCrAt = _cursor.getString(_cursorIndexOfCrAt);
        _result.CrAt = _tmpCrAt;
        final String _tmpSntBy;
        _tmpSntBy = _cursor.getString(_cursorIndexOfSntBy);
        _result.SntBy = _tmpSntBy;
        final String _tmpSntImId;
        _tmpSntImId = _cursor.getString(_cursorIndexOfSntImId);
        _result.SntImId = _tmpSntImId;
        final String _tmpSntTm;
        _tmpSntTm = _cursor.getString(_cursorIndexOfSntTm);
        _result.SntTm = _tmpSntTm;
        final String _tmpSndID;
        _tmpSndID = _cursor.getString(_cursorIndexOfSndID);
        _result.SndID = _tmpSndID;
        final String _tmpGrpID;
        _tmpGrpID = _cursor.getString(_cursorIndexOfGrpID);
        _result.GrpID = _tmpGrpID;
        final Attach _tmpAttch;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttch);
        // The Attch column is decoded the same way as in the list readers.
        _tmpAttch = Converters.fromString(_tmp);
        _result.Attch = _tmpAttch;
        final String _tmpSentToServer;
        _tmpSentToServer = _cursor.getString(_cursorIndexOfSentToServer);
        _result.SentToServer = _tmpSentToServer;
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.localFilePath = _tmpLocalFilePath;
      } else {
        // Callers get null, not an exception, when the group has no rows.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the largest id stored for the group, or 0 if the group has no rows.
   */
  @Override
  public long getLastMessageID(String grpIDList) {
    final String _sql = "select id from groupchatsmsg where GrpID = ? order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (grpIDList == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpIDList);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is used because the query selects only the id column.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose sentToServer is 'N'. The query has no ORDER BY, so no order is
   * guaranteed. SQLite column names are case-insensitive, so sentToServer matches the SentToServer
   * column.
   */
  @Override
  public List<GroupChatsMsg> getPendingQueues() {
    final String _sql = "select * from groupchatsmsg where sentToServer = 'N'";
    // No bind arguments are needed, because 'N' is written literally in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("Msg");
      final int _cursorIndexOfCrBy = _cursor.getColumnIndexOrThrow("CrBy");
      final int _cursorIndexOfSndTyp = _cursor.getColumnIndexOrThrow("SndTyp");
      final int _cursorIndexOfCrAt = _cursor.getColumnIndexOrThrow("CrAt");
      final int _cursorIndexOfSntBy = _cursor.getColumnIndexOrThrow("SntBy");
      final int _cursorIndexOfSntImId = _cursor.getColumnIndexOrThrow("SntImId");
      final int _cursorIndexOfSntTm = _cursor.getColumnIndexOrThrow("SntTm");
      final int _cursorIndexOfSndID = _cursor.getColumnIndexOrThrow("SndID");
      final int _cursorIndexOfGrpID = _cursor.getColumnIndexOrThrow("GrpID");
      final int _cursorIndexOfAttch = _cursor.getColumnIndexOrThrow("Attch");
      final int _cursorIndexOfSentToServer = _cursor.getColumnIndexOrThrow("SentToServer");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localFilePath");
      // Reads each row into a new GroupChatsMsg with the same loop as getAllMsg; an empty queue
      // yields an empty list.
      final List<GroupChatsMsg> _result = new ArrayList<GroupChatsMsg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupChatsMsg _item;
        _item = new GroupChatsMsg();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.date = _tmpDate;
        final String _tmp__id;
        _tmp__id = _cursor.getString(_cursorIndexOf_id);
        _item._id = _tmp__id;
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        _item.Msg = _tmpMsg;
        final String _tmpCrBy;
        _tmpCrBy = _cursor.getString(_cursorIndexOfCrBy);
        _item.CrBy = _tmpCrBy;
        final String _tmpSndTyp;
        _tmpSndTyp = _cursor.getString(_cursorIndexOfSndTyp);
        _item.SndTyp = _tmpSndTyp;
        final String _tmpCrAt;
        _tmpCrAt = _cursor.getString(_cursorIndexOfCrAt);
        _item.CrAt = _tmpCrAt;
        final String _tmpSntBy;
        _tmpSntBy = _cursor.getString(_cursorIndexOfSntBy);
        _item.SntBy = _tmpSntBy;
        final String _tmpSntImId;
        _tmpSntImId = _cursor.getString(_cursorIndexOfSntImId);
        _item.SntImId = _tmpSntImId;
        final String _tmpSntTm;
        _tmpSntTm = _cursor.getString(_cursorIndexOfSntTm);
        _item.SntTm = _tmpSntTm;
        final String _tmpSndID;
        _tmpSndID = _cursor.getString(_cursorIndexOfSndID);
        _item.SndID = _tmpSndID;
        final String _tmpGrpID;
        _tmpGrpID = _cursor.getString(_cursorIndexOfGrpID);
        _item.GrpID = _tmpGrpID;
        final Attach _tmpAttch;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttch);
        // A row with invalid Attch JSON makes this call throw instead of skipping that row.
        _tmpAttch = Converters.fromString(_tmp);
        _item.Attch = _tmpAttch;
        final String _tmpSentToServer;
        _tmpSentToServer = _cursor.getString(_cursorIndexOfSentToServer);
        _item.SentToServer = _tmpSentToServer;
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.localFilePath = _tmpLocalFilePath;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a pending row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
