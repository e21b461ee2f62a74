/*
 * Declares the Room operations on the groupchatsmsg table. Inserts replace any row with the same
 * key, and reads return a group's rows with the highest id first, either as pages or as its single
 * latest row. One update marks a queued row as sent and stores its _id, and another sets a row's
 * local file path.
 */
package com.milevel.camu.mycamuapp.persistence;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.milevel.camu.mycamuapp.models.GroupChatsMsg;

import java.util.List;

@Dao
public interface GroupChatMessageDao {

    /**
     * Both insert methods use the REPLACE strategy, so inserting a row whose key already exists
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void addMsgToGrp(GroupChatsMsg groupChatsMsg);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void addMsg(GroupChatsMsg groupChatsMsg);


    /**
     * Returns at most the 100 highest ids of the group, leaving out rows whose SndID is NULL.
     */
    @Query("select * from groupchatsmsg where GrpID = :grpID and SndID is not null order by id desc limit 100")
    public List<GroupChatsMsg> getAllMsg(String grpID);

    /**
     * The row is found by its local id. The same statement sets sentToServer to 'Y' and stores
     * usid in _id.
     */
    @Query("update groupchatsmsg set sentToServer='Y', _id = :usid where id = :id")
    public void updateCompletedQueueByID(String id, String usid);

    @Query("update groupchatsmsg set localFilePath=:localPath where id = :id")
    public void updateLocalFilePathByMsgID(long id, String localPath);


    /**
     * currentOffset skips that many rows of the newest-first order before up to 100 are returned,
     * so an offset of 100 yields the 101st to 200th newest rows.
     */
    @Query("select * from groupchatsmsg where GrpID = :grpID order by id desc limit :currentOffset,100")
    public List<GroupChatsMsg> getNextMsg(String grpID, int currentOffset);

    @Query("select * from groupchatsmsg where GrpID = :grpIDList order by id desc limit 1")
    GroupChatsMsg getLastMessage(String grpIDList);

    @Query("select id from groupchatsmsg where GrpID = :grpIDList order by id desc limit 1")
    long getLastMessageID(String grpIDList);

    /**
     * Only rows holding exactly 'N' are returned, because a NULL in sentToServer does not satisfy
     * the equality.
     */
    @Query("select * from groupchatsmsg where sentToServer = 'N'")
    List<GroupChatsMsg> getPendingQueues();
}
