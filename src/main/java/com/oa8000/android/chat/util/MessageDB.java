/*
 * Stores chat messages and conversation-list entries in a private SQLite file, message.db, through
 * one shared instance. That instance comes from getMessageDB, and its constructor builds two
 * tables whose names end with App.BASE_KEY, so each key gets its own pair of tables in the same
 * file. Every method uses the one db handle: the save methods insert rows, the update and delete
 * methods change them by _id, and the query methods map cursor rows into ChatMessageItemModel or
 * ChatNewItemModel objects or count them. After close() the handle is shut and the singleton is
 * cleared, so the next getMessageDB call builds a fresh instance.
 */
package com.oa8000.android.chat.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa8000.android.App;
import com.oa8000.android.chat.model.ChatMessageItemModel;
import com.oa8000.android.chat.model.ChatNewItemModel;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 功能：数据库创建、即时消息的操作类
 *
 */

public class MessageDB {

    /**
     * 数据库的名称
     */
    public static final String MSG_DBNAME = "message.db";

    /**
     * Set by createChatDB and shared by every method, so the constructor must have finished before
     * any query runs. Held until close().
     */
    private SQLiteDatabase db;
    /**
     * 单例对象
     */
    private static MessageDB mDB = null;

    /**
     * 聊天消息表名
     */
    private String chatTableName = "chat_" + App.BASE_KEY + " ";
    /**
     * 消息窗口表名
     */
    private String chatNewTableName = "chat_new_" + App.BASE_KEY + " ";
    /**
     * 捕捉异常
     */
    private boolean catchException;
    /**
     * 创建数据库失败
     */
    private static boolean createDbError = false;

    /**
     * Makes at most two attempts to create the tables. The first uses the raw App.BASE_KEY in the
     * table names. If that throws for any reason, both names are rebuilt from
     * Util.stringFilter(App.BASE_KEY) and the work is retried. An exception from the second
     * attempt is not caught and reaches the caller.
     */
    public MessageDB(Context context) {
        try {
            createChatDB(context);
        } catch (Exception e) {
            //非法字符表名处理
            String temp = Util.stringFilter(App.BASE_KEY);
            // Both names are rebuilt together so that every later query refers to the same pair of
            // tables. The trailing space is part of the name string and only separates it from the
            // following SQL text.
            chatTableName = "chat_" + temp + " ";
            chatNewTableName = "chat_new_" + temp + " ";
            // Calls openOrCreateDatabase again, so db points to the handle opened by this second
            // attempt.
            createChatDB(context);
        }
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance. The
     * Context given on the first call is the one used to open the file; later contexts are ignored
     * while the singleton is alive.
     */
    public static synchronized MessageDB getMessageDB(Context mContext) {
        if (mDB == null) {
            mDB = new MessageDB(mContext);
        }
        if (createDbError) {
            mDB = null;
        }
        // Can return null, so callers need a null check.
        return mDB;
    }

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so calling it on every launch is harmless. For the same
     * reason, a table that already exists keeps its old columns: a column added here reaches only
     * newly created tables.
     */
    private void createChatDB(Context context) {
        // 打开数据库，不存在则创建
        db = context.openOrCreateDatabase(MSG_DBNAME, Context.MODE_PRIVATE, null);
        // _id is the primary key, so a second insert with the same _id fails. The column types are
        // declarations only; SQLite stores values by its own affinity rules, so VARCHAR lengths
        // are not enforced.
        db.execSQL("CREATE table IF NOT EXISTS "
                + chatTableName
                + "(_id VARCHAR(24) PRIMARY KEY ," +
                "sender VARCHAR(24)," +
                "receiver VARCHAR(24)," +
                "send_name VARCHAR(255)," +
                "receiver_name VARCHAR(255)," +
                "chat_time VARCHAR(255)," +
                "create_time VARCHAR(255)," +
                "content VARCHAR(255)," +
                "group_id VARCHAR(24)," +
                "img_path VARCHAR(255)," +
                "voice_path VARCHAR(255)," +
                "voice_length Integer," +
                "client_id VARCHAR(24)," +
                "receiver_state Integer," +
                "read_state Integer," +
                "download_path VARCHAR(24)," +
                "html_content VARCHAR(24)," +
                "type Integer," +
                "reserve_1 VARCHAR(255)," +
                "reserve_2 VARCHAR(255)," +
                "reserve_3 VARCHAR(255)," +
                "reserve_4 TEXT," +
                "reserve_5 TEXT)");

        // Holds one row per conversation-list entry. uncheck_num is the unread counter that the
        // unread queries filter on, and user_id scopes rows to the owner in getChatNew and
        // getChatNewUnRead.
        db.execSQL("CREATE table IF NOT EXISTS "
                + chatNewTableName + "(_id VARCHAR(24) PRIMARY KEY ," +
                "sender VARCHAR(24)," +
                "sender_name VARCHAR(24)," +
                "type_flg Integer," +
                "group_id VARCHAR(24)," +
                "group_name VARCHAR(255)," +
                "content VARCHAR(255)," +
                "send_time VARCHAR(255)," +
                "create_time VARCHAR(255)," +
                "update_time VARCHAR(255)," +
                "uncheck_num Integer," +
                "user_id VARCHAR(24)," +
                "reserve_1 VARCHAR(255))");
    }

    /**
     * 描述：粗粒度保存聊天信息
     *
     * @param entity
     */
    public void saveMsg(ChatMessageItemModel entity) {
        // A plain INSERT, so an entity whose messageId already exists in _id throws an SQL
        // constraint exception instead of replacing the row. hasChatMessage can check client_id
        // first. Columns reserve_2 to reserve_5 are left NULL here.
        db.execSQL("insert into " + chatTableName
                        + " (_id,sender,receiver,send_name,receiver_name,chat_time,create_time,content,group_id,img_path,voice_path,voice_length,client_id,receiver_state,read_state,download_path,html_content,type,reserve_1) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{entity.getMessageId(), entity.getSender(), entity.getReceiver(), entity.getSenderName(),
                        entity.getReceiverName(), entity.getChatTime(), entity.getCreateTime(), entity.getMessage(), entity.getGroupId(),
                        entity.getImgPath(), entity.getVoicePath(), entity.getVoiceLength(), entity.getClientId(), entity.getReceiverState(),
                        entity.getReadState(), entity.getDownLoadPath(), entity.getHtmlMessage(), entity.getType(), entity.getReserve1()});
    }

    /**
     * 描述：细粒度保存聊天信息（地图的经度维度）
     *
     * @param entity
     */
    public void saveMsgForMap(ChatMessageItemModel entity) {

        // The same as saveMsg, with two differences: it writes getChatLatitude into the
        // html_content column and also fills reserve_2. getMsg reverses the first of these for
        // type "4" rows.
        db.execSQL("insert into " + chatTableName
                        + " (_id,sender,receiver,send_name,receiver_name,chat_time,create_time,content,group_id,img_path,voice_path,voice_length,client_id,receiver_state,read_state,download_path,html_content,type,reserve_1,reserve_2) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{entity.getMessageId(), entity.getSender(), entity.getReceiver(), entity.getSenderName(),
                        entity.getReceiverName(), entity.getChatTime(), entity.getCreateTime(), entity.getMessage(), entity.getGroupId(),
                        entity.getImgPath(), entity.getVoicePath(), entity.getVoiceLength(), entity.getClientId(), entity.getReceiverState(),
                        entity.getReadState(), entity.getDownLoadPath(), entity.getChatLatitude(), entity.getType(), entity.getReserve1(), entity.getReserve2()});
    }

    /**
     * 描述：保存消息窗口列表信息
     *
     * @param entity
     */
    public void saveChatNew(ChatNewItemModel entity) {
        // A plain INSERT keyed on the entity id. Use hasChatNew first to decide between this and
        // updateChatNew, because a duplicate _id throws. reserve_1 is left NULL.
        db.execSQL("insert into " + chatNewTableName
                        + " (_id,sender,sender_name,type_flg,group_id,group_name,content,send_time,create_time,update_time,uncheck_num,user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{entity.getId(), entity.getSenderId(), entity.getSenderName(), entity.getTypeFlg(), entity.getGroupId(), entity.getGroupName(),
                        entity.getContent(), entity.getSendTime(), entity.getCreateTime(), entity.getUpdateTime(), entity.getUncheckNum(), entity.getUserId()});
    }

    /**
     * 描述：更新消息
     *
     * @param sql
     * @param id
     */
    public void updateMsg(String sql, String id) {
        // The sql argument is inserted as-is after SET, so it must be a complete assignment list
        // such as read_state=1. Only the id is bound as a parameter. A missing id matches no rows
        // and raises no error.
        db.execSQL("update " + chatTableName + " set " + sql + " where _id=?", new Object[]{String.valueOf(id)});
    }

    /**
     * 描述：更新消息窗口列表信息
     *
     * @param sql
     * @param id
     */
    public void updateChatNew(String sql, String id) {
        // Works the same way as updateMsg, but on the conversation table.
        db.execSQL("update " + chatNewTableName + " set " + sql + " where _id=?", new Object[]{String.valueOf(id)});
    }

    /**
     * 描述：更新消息窗口列表信息
     *
     * @param chatNew
     * @return
     */
    public int updateChatNew(ChatNewItemModel chatNew) {
        // Only content, uncheck_num, send_time and update_time are written. Sender, group and type
        // stay as they were first saved.
        ContentValues contents = new ContentValues();
        contents.put("content", chatNew.getContent());
        contents.put("uncheck_num", chatNew.getUncheckNum());
        contents.put("send_time", chatNew.getSendTime());
        contents.put("update_time", chatNew.getUpdateTime());
        // Returns the number of rows changed. Because _id is the primary key, the result is 1 when
        // the row exists and 0 when it does not.
        return db.update(chatNewTableName, contents, "_id=?", new String[]{chatNew.getId()});
    }

    /**
     * 描述：根据消息id删除消息
     *
     * @param id
     */
    public void deleteMsg(String id) {
        // Deletes at most one row, because _id is unique. A missing id deletes nothing and raises
        // no error.
        db.execSQL("delete from " + chatTableName + " where _id=?", new Object[]{String.valueOf(id)});
    }

    /**
     * 描述：根据消息窗口id删除消息窗口消息
     *
     * @param id
     */
    public void deleteChatNew(String id) {
        // Removes the list entry only. The messages of that conversation stay in the chat table.
        db.execSQL("delete from " + chatNewTableName + " where _id=?", new Object[]{String.valueOf(id)});
    }

    /**
     * 描述：删除全部消息
     *
     * @throws Exception
     */
    public void deleteAllMsg() throws Exception {
        // Removes every row but keeps the table, so saving can go on without calling createChatDB
        // again.
        db.execSQL("delete from " + chatTableName);
    }

    /**
     * 描述：删除全部消息窗口
     *
     * @throws Exception
     */
    public void deleteAllChatNew() throws Exception {
        // Empties the conversation table the same way; the chat table is left untouched.
        db.execSQL("delete from " + chatNewTableName);
    }

    /**
     * 描述：根据消息发送者ID和接收者ID，及当前页获取消息
     *
     * @param sender
     * @param receiver
     * @param pager
     * @param groupId
     * @return
     */
    public List<ChatMessageItemModel> getMsg(String sender, String receiver, int pager, String groupId) {
        // groupId must not be null, because of the equals call below. An empty string means a
        // one-to-one chat, and any other value means a group chat.
        List<ChatMessageItemModel> list = new LinkedList<ChatMessageItemModel>();
        Cursor c = null;

        // The pages are 1-based and hold 10 rows each. For example, pager 3 gives offset 20, which
        // returns the 21st to 30th newest rows.
        int firstResult = (pager - 1) * 10;
        int pageSize = 10;

        if (groupId.equals("")) {
            // AND binds tighter than OR, so this matches messages from sender to receiver or from
            // receiver to sender. Binding the empty groupId to group_id=? keeps only rows whose
            // group_id is the empty string; rows with a NULL group_id are not returned.
            c = db.rawQuery("SELECT * from " + chatTableName + " where (sender=? and  receiver=? or sender=? and receiver=?) " + "and group_id=? ORDER BY create_time desc " + "limit " + firstResult + "," + pageSize + "",
                    new String[]{String.valueOf(sender), String.valueOf(receiver), String.valueOf(receiver), String.valueOf(sender), groupId});
        } else {
            // Group chats ignore sender and receiver and take every message of the group.
            c = db.rawQuery("SELECT * from " + chatTableName + " where group_id=? ORDER BY create_time desc " + "limit " + firstResult + "," + pageSize + "", new String[]{groupId});
        }
        ChatMessageItemModel entity;
        // The query is ordered newest first, so the list is filled newest first until the reversal
        // below.
        while (c.moveToNext()) {
            String chatid = c.getString(c.getColumnIndex("_id"));
            String chatsender = c.getString(c.getColumnIndex("sender"));
            String chatreceiver = c.getString(c.getColumnIndex("receiver"));
            String chatsendername = c.getString(c.getColumnIndex("send_name"));
            String chatreceivername = c.getString(c.getColumnIndex("receiver_name"));
            String chatchattime = c.getString(c.getColumnIndex("chat_time"));
            String chatcreate_time = c.getString(c.getColumnIndex("create_time"));
            String chatcontent = c.getString(c.getColumnIndex("content"));
            String chatgroupid = c.getString(c.getColumnIndex("group_id"));
            String chatimg_path = c.getString(c.getColumnIndex("img_path"));
            String chatvoice_path = c.getString(c.getColumnIndex("voice_path"));
            String chatvoice_length = c.getString(c.getColumnIndex("voice_length"));
            String chatclient_id = c.getString(c.getColumnIndex("client_id"));
            String chatreceiver_state = c.getString(c.getColumnIndex("receiver_state"));
            String chatread_state = c.getString(c.getColumnIndex("read_state"));
            String chatdownload_path = c.getString(c.getColumnIndex("download_path"));
            String chathtml_content = c.getString(c.getColumnIndex("html_content"));
            String chattype = c.getString(c.getColumnIndex("type"));
            String chatreserve_1 = c.getString(c.getColumnIndex("reserve_1"));
            String chatreserve_2 = c.getString(c.getColumnIndex("reserve_2"));
            String chatreserve_3 = c.getString(c.getColumnIndex("reserve_3"));
            String chatreserve_4 = c.getString(c.getColumnIndex("reserve_4"));
            String chatreserve_5 = c.getString(c.getColumnIndex("reserve_5"));
            // reserve_3 to reserve_5 are read but not passed to the model, so those columns never
            // reach callers of this method.
            entity = new ChatMessageItemModel(chatid, chatsender, chatreceiver, chatsendername, chatreceivername, chatchattime, chatcreate_time, chatcontent, chatgroupid, chatimg_path, chatvoice_path, chatvoice_length, chatclient_id, chatreceiver_state,
                    chatread_state, chatdownload_path, chathtml_content, chattype, chatreserve_1, chatreserve_2);
            // 如果为地图则
            if (chattype != null && chattype.equals("4")) {
                // For map messages, html_content holds the value that saveMsgForMap wrote from
                // getChatLatitude, so it is copied back into the latitude field.
                entity.setChatLatitude(chathtml_content);
            }
            list.add(entity);
        }
        c.close();

        //重新按照创建和时间排成逆序
        Collections.reverse(list);
        // Within the page the order is oldest first, while the pages themselves still step
        // backwards from the newest message.
        return list;
    }

    /**
     * 描述：获取未读消息
     *
     * @param receiver
     * @param pager
     * @return List<ChatMessageItemModel>
     */
    public List<ChatMessageItemModel> getMsgForUnRead(String receiver, int pager) {
        // Returns unread messages addressed to receiver, with the same 10-row paging as getMsg.
        List<ChatMessageItemModel> list = new LinkedList<ChatMessageItemModel>();
        Cursor c = null;
        int firstResult = (pager - 1) * 10;
        int pageSize = 10;
        // An empty receiver skips the query, so c stays null and the early return below hands back
        // an empty list. A null receiver throws at the equals call.
        if (!receiver.equals("")) {
            c = db.rawQuery("SELECT * from " + chatTableName + " where (read_state='0' and  receiver=?) ORDER BY create_time desc " + "limit " + firstResult + "," + pageSize + "", new String[]{receiver});
        }
        // Reached only when the query above was skipped.
        if (c == null) {
            return list;
        }

        ChatMessageItemModel entity;
        while (c.moveToNext()) {
            String chatid = c.getString(c.getColumnIndex("_id"));
            String chatsender = c.getString(c.getColumnIndex("sender"));
            String chatreceiver = c.getString(c.getColumnIndex("receiver"));
            String chatsendername = c.getString(c.getColumnIndex("send_name"));
            String chatreceivername = c.getString(c.getColumnIndex("receiver_name"));
            String chatchattime = c.getString(c.getColumnIndex("chat_time"));
            String chatcreate_time = c.getString(c.getColumnIndex("create_time"));
            String chatcontent = c.getString(c.getColumnIndex("content"));
            String chatgroupid = c.getString(c.getColumnIndex("group_id"));
            String chatimg_path = c.getString(c.getColumnIndex("img_path"));
            String chatvoice_path = c.getString(c.getColumnIndex("voice_path"));
            String chatvoice_length = c.getString(c.getColumnIndex("voice_length"));
            String chatclient_id = c.getString(c.getColumnIndex("client_id"));
            String chatreceiver_state = c.getString(c.getColumnIndex("receiver_state"));
            String chatread_state = c.getString(c.getColumnIndex("read_state"));
            String chatdownload_path = c.getString(c.getColumnIndex("download_path"));
            String chathtml_content = c.getString(c.getColumnIndex("html_content"));
            String chattype = c.getString(c.getColumnIndex("type"));
            String chatreserve_1 = c.getString(c.getColumnIndex("reserve_1"));
            String chatreserve_2 = c.getString(c.getColumnIndex("reserve_2"));
            String chatreserve_3 = c.getString(c.getColumnIndex("reserve_3"));
            String chatreserve_4 = c.getString(c.getColumnIndex("reserve_4"));
            String chatreserve_5 = c.getString(c.getColumnIndex("reserve_5"));
            // Unlike getMsg, no latitude is restored for type "4" rows, and the list stays newest
            // first.
            entity = new ChatMessageItemModel(chatid, chatsender, chatreceiver, chatsendername, chatreceivername, chatchattime, chatcreate_time, chatcontent, chatgroupid, chatimg_path, chatvoice_path, chatvoice_length, chatclient_id, chatreceiver_state,
                    chatread_state, chatdownload_path, chathtml_content, chattype, chatreserve_1, chatreserve_2);
            list.add(entity);
        }
        c.close();
        return list;
    }

    /**
     * 描述：获取消息窗口的未读消息
     *
     * @param userId
     * @return List<ChatNewItemModel>
     */
    public List<ChatNewItemModel> getChatNewUnRead(String userId) {
        List<ChatNewItemModel> list = new LinkedList<ChatNewItemModel>();
        // Always returns at most the first 10 conversation entries, newest by create_time, whose
        // uncheck_num is not 0. It takes no page argument.
        Cursor c = db.rawQuery("SELECT * from " + chatNewTableName + "  where uncheck_num!='0' and  user_id=? ORDER BY create_time desc " + "limit 0,10", new String[]{String.valueOf(userId)});
        ChatNewItemModel entity;

        while (c.moveToNext()) {
            String chatnewid = c.getString(c.getColumnIndex("_id"));
            String chatnewsender = c.getString(c.getColumnIndex("sender"));
            String chatnewsendername = c.getString(c.getColumnIndex("sender_name"));
            String chatnewtypeflg = c.getString(c.getColumnIndex("type_flg"));
            String chatnewgroupid = c.getString(c.getColumnIndex("group_id"));
            String chatnewgroiupname = c.getString(c.getColumnIndex("group_name"));
            String chatnewcontent = c.getString(c.getColumnIndex("content"));
            String chatnewsendtime = c.getString(c.getColumnIndex("send_time"));
            String chatnewcreatetime = c.getString(c.getColumnIndex("create_time"));
            String chatnewupdatetime = c.getString(c.getColumnIndex("update_time"));
            String chatnewchecknum = c.getString(c.getColumnIndex("uncheck_num"));
            String chatnewuserid = c.getString(c.getColumnIndex("user_id"));
            entity = new ChatNewItemModel(chatnewid, chatnewsender, chatnewsendername, chatnewtypeflg, chatnewgroupid, chatnewgroiupname, chatnewcontent, chatnewsendtime, chatnewcreatetime, chatnewupdatetime, chatnewchecknum, chatnewuserid);
            list.add(entity);
        }
        c.close();
        return list;
    }

    /**
     * 描述：获取未读消息条数
     *
     * @param receiver
     * @return int
     */
    public int getMessageCountUnRead(String receiver) {
        // Counts by loading the matching rows and calling getCount. The count covers every unread
        // message addressed to receiver, whatever its sender or group.
        Cursor c = db.rawQuery("SELECT * from " + chatTableName + " where receiver=?" + " and read_state='0'", new String[]{String.valueOf(receiver)});
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * 描述：获取消息窗口消息数据
     *
     * @param userId
     * @param groupId
     * @return List<ChatNewItemModel>
     */
    public List<ChatNewItemModel> getChatNew(String userId, String groupId) {
        List<ChatNewItemModel> list = new LinkedList<ChatNewItemModel>();
        Cursor c;

        // groupId must not be null. An empty groupId lists the user's conversations, newest by
        // create_time first.
        if (groupId.equals("")) {
            c = db.rawQuery("SELECT * from " + chatNewTableName + "  where user_id=? ORDER BY create_time desc ", new String[]{String.valueOf(userId)});
        } else {
            // The group branch ignores userId and applies no ORDER BY, so the row order is not
            // defined.
            c = db.rawQuery("SELECT * from " + chatNewTableName + " where group_id=?", new String[]{groupId});
        }

        ChatNewItemModel entity;

        while (c.moveToNext()) {
            String chatnewid = c.getString(c.getColumnIndex("_id"));
            String chatnewsender = c.getString(c.getColumnIndex("sender"));
            String chatnewsendername = c.getString(c.getColumnIndex("sender_name"));
            String chatnewtypeflg = c.getString(c.getColumnIndex("type_flg"));
            String chatnewgroupid = c.getString(c.getColumnIndex("group_id"));
            String chatnewgroiupname = c.getString(c.getColumnIndex("group_name"));
            String chatnewcontent = c.getString(c.getColumnIndex("content"));
            String chatnewsendtime = c.getString(c.getColumnIndex("send_time"));
            String chatnewcreatetime = c.getString(c.getColumnIndex("create_time"));
            String chatnewupdatetime = c.getString(c.getColumnIndex("update_time"));
            String chatnewchecknum = c.getString(c.getColumnIndex("uncheck_num"));
            String chatnewuserid = c.getString(c.getColumnIndex("user_id"));

            entity = new ChatNewItemModel(chatnewid, chatnewsender, chatnewsendername, chatnewtypeflg, chatnewgroupid, chatnewgroiupname, chatnewcontent, chatnewsendtime, chatnewcreatetime, chatnewupdatetime, chatnewchecknum, chatnewuserid);
            list.add(entity);
        }
        c.close();
        return list;
    }

    /**
     * 描述：消息窗口是否存在
     *
     * @param id
     * @return boolean
     */
    public boolean hasChatNew(String id) {

        // Used to decide between saveChatNew and updateChatNew for an id.
        String sql = "select * from " + chatNewTableName + " where _id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor == null) {
            return true;
        }
        // moveToFirst is true only when at least one row matched.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /**
     * 描述：消息是否存在
     *
     * @param clientId
     * @return boolean
     */
    public boolean hasChatMessage(String clientId) {

        // Looks up by client_id, not by _id, so a message can be found by its client-side id.
        String sql = "select * from " + chatTableName + " where client_id= ?";

        Cursor cursor = db.rawQuery(sql, new String[]{clientId});
        if (cursor == null) {
            return false;
        }
        // Any number of matching rows gives true, because client_id is not a unique column.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /**
     * 描述：主页刷新使用获取消息窗口消息
     *
     * @param userId
     * @param groupId
     * @return Map<String, ChatNewItemModel>
     */
    public Map<String, ChatNewItemModel> getChatNewMap(String userId, String groupId) {
        Cursor c = null;

        Map<String, ChatNewItemModel> chatNewMap = new HashMap<String, ChatNewItemModel>();
        try {
            // The user branch sorts by update_time, where getChatNew sorts by create_time. That
            // update_time order decides which duplicate survives below.
            if (groupId.equals("")) {
                c = db.rawQuery("SELECT * from " + chatNewTableName + "  where user_id=? ORDER BY update_time desc ", new String[]{String.valueOf(userId)});
            } else {
                c = db.rawQuery("SELECT * from " + chatNewTableName + " where group_id=?", new String[]{groupId});
            }

            ChatNewItemModel entity;

            while (c.moveToNext()) {
                String chatnewid = c.getString(c.getColumnIndex("_id"));
                String chatnewsender = c.getString(c.getColumnIndex("sender"));
                String chatnewsendername = c.getString(c.getColumnIndex("sender_name"));
                String chatnewtypeflg = c.getString(c.getColumnIndex("type_flg"));
                String chatnewgroupid = c.getString(c.getColumnIndex("group_id"));
                String chatnewgroiupname = c.getString(c.getColumnIndex("group_name"));
                String chatnewcontent = c.getString(c.getColumnIndex("content"));
                String chatnewsendtime = c.getString(c.getColumnIndex("send_time"));
                String chatnewcreatetime = c.getString(c.getColumnIndex("create_time"));
                String chatnewupdatetime = c.getString(c.getColumnIndex("update_time"));
                String chatnewchecknum = c.getString(c.getColumnIndex("uncheck_num"));
                String chatnewuserid = c.getString(c.getColumnIndex("user_id"));
                entity = new ChatNewItemModel(chatnewid, chatnewsender, chatnewsendername, chatnewtypeflg, chatnewgroupid, chatnewgroiupname, chatnewcontent, chatnewsendtime, chatnewcreatetime, chatnewupdatetime, chatnewchecknum, chatnewuserid);
                String key;
                // Each row yields one map key, and rows that yield the same key share a single
                // entry. A NULL or empty group_id marks a one-to-one conversation.
                if (chatnewgroupid == null || "".equals(chatnewgroupid)) {
                    // For example, userId "u1", sender "s2" and type_flg "0" give the key
                    // "u1:s2:0".
                    key = userId + ":" + chatnewsender + ":" + chatnewtypeflg;
                } else {
                    // For example, userId "u1", group "g9", type_flg "1" and group name "Team"
                    // give "u1:g9:1:Team". Renaming a group therefore changes its key.
                    key = userId + ":" + chatnewgroupid + ":" + chatnewtypeflg + ":" + chatnewgroiupname;
                }
                // Of rows that produce the same key the row read first is kept: with the
                // update_time desc ordering, the most recently updated one. The HashMap does not
                // keep the query order.
                if (!chatNewMap.containsKey(key)) {
                    chatNewMap.put(key, entity);
                }
            }
        } catch (Exception e) {
            // A failure while reading is only printed. The map already holds the rows read before
            // the failure, and that partial map is returned.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Empty when nothing matched or the query failed at once. It is never null.
        return chatNewMap;
    }


    /**
     * 描述：获取消息窗口的未读消息根据消息窗口的id
     *
     * @param id
     * @return ChatNewItemModel
     */
    public ChatNewItemModel getMainUncheckChatNewById(String id) {
        ChatNewItemModel entity = null;
        // Despite the method's name, no condition on uncheck_num is applied, so the row is
        // returned whether or not it has unread messages.
        Cursor c = db.rawQuery("select * from " + chatNewTableName + " where _id =?", new String[]{String.valueOf(id)});
        try {
            // The loop keeps the last row it reads. Since _id is the primary key, at most one row
            // can match.
            while (c.moveToNext()) {
                String chatnewid = c.getString(c.getColumnIndex("_id"));
                String chatnewsender = c.getString(c.getColumnIndex("sender"));
                String chatnewsendername = c.getString(c.getColumnIndex("sender_name"));
                String chatnewtypeflg = c.getString(c.getColumnIndex("type_flg"));
                String chatnewgroupid = c.getString(c.getColumnIndex("group_id"));
                String chatnewgroiupname = c.getString(c.getColumnIndex("group_name"));
                String chatnewcontent = c.getString(c.getColumnIndex("content"));
                String chatnewsendtime = c.getString(c.getColumnIndex("send_time"));
                String chatnewcreatetime = c.getString(c.getColumnIndex("create_time"));
                String chatnewupdatetime = c.getString(c.getColumnIndex("update_time"));
                String chatnewchecknum = c.getString(c.getColumnIndex("uncheck_num"));
                String chatnewuserid = c.getString(c.getColumnIndex("user_id"));
                entity = new ChatNewItemModel(chatnewid, chatnewsender, chatnewsendername, chatnewtypeflg, chatnewgroupid, chatnewgroiupname, chatnewcontent, chatnewsendtime, chatnewcreatetime, chatnewupdatetime, chatnewchecknum, chatnewuserid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Null when no row has that id or reading failed before the model was built.
        return entity;
    }

    /**
     * 描述：获取消息聊天窗口的消息条数
     *
     * @param sender
     * @param receiver
     * @param groupId
     * @return int
     */
    public int getMessageCount(String sender, String receiver, String groupId) {
        Cursor c;

        // The same pairing rules as getMsg, without paging. The ORDER BY has no effect on the
        // count.
        if (groupId.equals("")) {
            c = db.rawQuery("SELECT * from " + chatTableName + " where (sender=? and  receiver=? or sender=? and receiver=?) " + "and group_id=? ORDER BY create_time ",
                    new String[]{String.valueOf(sender), String.valueOf(receiver), String.valueOf(receiver), String.valueOf(sender), groupId});
        } else {
            c = db.rawQuery("SELECT * from " + chatTableName + " where group_id=?", new String[]{groupId});
        }
        // A group that has no rows gives 0.
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * 描述：获取聊天图片的文件名列表
     *
     * @param sender
     * @param receiver
     * @param groupId
     * @return List<String>
     */
    public List<String> getMessageImageList(String sender, String receiver, String groupId) {
        Cursor c;
        List<String> listImagePath = new ArrayList<String>();

        // Only rows of type '1' are selected, ordered oldest first by create_time.
        if (groupId.equals("")) {
            c = db.rawQuery("SELECT img_path from " + chatTableName + " where (sender=? and  receiver=? or sender=? and receiver=?) " + "and group_id=? and type='1'" + " ORDER BY create_time ",
                    new String[]{String.valueOf(sender), String.valueOf(receiver), String.valueOf(receiver), String.valueOf(sender), groupId});
        } else {
            c = db.rawQuery("SELECT img_path from " + chatTableName + " where group_id=? and type='1'" + "  ORDER BY create_time ", new String[]{groupId});
        }
        String ImagePath;
        while (c.moveToNext()) {
            ImagePath = c.getString(c.getColumnIndex("img_path"));
            // Keeps the text after the last '/'. For example, "/sdcard/chat/a.jpg" gives "a.jpg",
            // and a path without '/' is kept whole because lastIndexOf returns -1 and -1 + 1 is 0.
            // A row whose img_path is NULL throws NullPointerException here.
            listImagePath.add(ImagePath.substring(ImagePath.lastIndexOf("/") + 1));
        }
        c.close();

        return listImagePath;
    }

    /**
     * 描述：数据对象的关闭
     */
    public void close() {
        // Closes the shared handle. Any code still holding this instance will fail on its next
        // query.
        if (db != null) {
            db.close();
        }
        // Clearing the singleton makes the next getMessageDB call open the database and run
        // createChatDB again.
        mDB = null;
    }

    /**
     * 描述：生成以"system"开头的编号（时间戳加随机数）
     *
     * @return String
     */
    public static String gainedNo() {
        // Appends the current epoch milliseconds and a random int from 0 to 99999 that is not
        // zero-padded. For example, a time of 123456789 and a random value of 42 give
        // "system12345678942".
        return "system" + new Date().getTime() + (int) (Math.random() * 100000);
    }
}
