/*
 * Opens the calendar SQLite file through one shared helper and makes sure it contains a table
 * named CLIENT_CALENDAR_ followed by the filtered App.BASE_KEY. onCreate stores that table name in
 * a field that createDB then reads. onOpen repeats the same steps on every open, so a key changed
 * between opens gets its own table in the same file.
 */
package com.oa8000.android.schedule.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oa8000.android.App;
import com.oa8000.android.util.Util;

public class DBOpenHandler extends SQLiteOpenHelper {
	/**
	 * Set by onCreate before createDB reads it, and null until the first open.
	 */
	private String tableName;
	public static DBOpenHandler mInstance;

	public DBOpenHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	/**
	 * Only the first call builds the helper. Later calls return that same helper and ignore their
	 * own name, factory and version.
	 */
	public synchronized static DBOpenHandler getInstance(Context context, String name,
														 SQLiteDatabase.CursorFactory factory, int version){
		if (mInstance == null) {
			mInstance = new DBOpenHandler(context,name,factory,version);
		}

		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// tableName is set here from the current key, when the file is created or opened.
		tableName = Util.stringFilter(App.BASE_KEY);
		//创建表
		createDB(db);

	}

	/**
	 * A key used after the file already exists gets its table here.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		// On a new file, onCreate and then onOpen both run, so createDB executes twice. IF NOT
		// EXISTS makes the second run a no-op.
		onCreate(db);
	}

	/**
	 * Left empty, so raising the version keeps every existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}



	private void createDB(SQLiteDatabase db) {

		String createsql = "CREATE TABLE IF NOT EXISTS CLIENT_CALENDAR_"
				+ tableName
				+ " (calendar_detail_id varchar(24) primary key, author varchar(24), parent_id varchar(24), start_time INT8, over_time INT8, actual_end_time INT8, awoke_time INT8, memo text, linkman varchar(255),link_mode varchar(255), goto_address varchar(255), state integer, important integer, is_full_day_calendar integer, awoke_timeslice integer, user_id varchar(24), calendar_circle_type integer, calendar_circle_detail integer, calendar_type_id varchar(24), calendar_type_flg integer, calendar_index_id varchar(24), awoke_config varchar(24), is_author_recieve_awoke integer, is_owner_recieve_awoke integer, company_id varchar(24), create_user_id varchar(24), create_time INT8, update_user_id varchar(24), update_time INT8, flag integer, page_id varchar(255), author_name varchar(255), create_user_name varchar(255), user_name text, parameters varchar(24), bk1 varchar(255), bk2 varchar(255), bk3 text)";

		db.execSQL(createsql);

	}
	

	/**
	 * Returns Context.deleteDatabase's result, which is true when the file was removed.
	 */
	public static boolean deleteDatabase(Context context, String databaseName){
		return context.deleteDatabase(databaseName);
	}

}
