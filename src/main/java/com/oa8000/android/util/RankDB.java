/*
 * Stores rank records in a private SQLite database, one row per function id, in a table whose name
 * is built from App.BASE_KEY. The constructor opens or creates the database and the table.
 * insertData, deleteData and updateData write through the same handle, and the two getRankData
 * overloads read rows back as ObjectModel lists. If the first attempt to create the table throws,
 * the handle is closed and creation is retried once with a name built from Util.stringFilter of
 * the key; an exception on the retry reaches the caller. close() releases the handle, so the other
 * methods must not be used after it.
 */
package com.oa8000.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa8000.android.App;
import com.oa8000.android.common.model.ObjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称:职级数据库
 */
public class RankDB {
	private SQLiteDatabase db;
	/**
	 * The trailing space keeps the table name apart from the SQL text concatenated right after it.
	 */
	private String rankTableName = "rank_" + App.BASE_KEY + " ";
	public static final String RANK_DBNAME = "rank.db";
	
	public RankDB(Context context){
		try {
			createRankDB(context);
		} catch (Exception e) {
			if (db != null) {
				db.close();
			}
			String temp = Util.stringFilter(App.BASE_KEY);
			rankTableName = "rank_" +temp+" ";
			createRankDB(context);
		}
	}

	public void close() {
		db.close();
	}

	private void createRankDB(Context context) {
		db = context.openOrCreateDatabase(RANK_DBNAME, Context.MODE_PRIVATE, null);
		// IF NOT EXISTS lets this run on every construction; an existing table is kept with its
		// rows.
		db.execSQL("CREATE table IF NOT EXISTS "
				+ rankTableName
				+ "(function_Id VARCHAR(24) PRIMARY KEY "
				+ ",parent_Id VARCHAR(24),module_Id VARCHAR(24)"
				+ ",name VARCHAR(255),name_En VARCHAR(255),name_Kn VARCHAR(255)"
				+ ",name_Tw VARCHAR(255),name_Jp VARCHAR(255),module_type_id VARCHAR(24)" + ",flag Integer)");
	}
	public void insertData(ObjectModel objectModel) {
		// Because function_Id is the primary key, insert or replace overwrites any row with the
		// same id, so a duplicate insert acts as an update. The flag column is not among the
		// written columns.
		db.execSQL("insert or replace into " + rankTableName + "(function_Id,parent_Id,module_Id,name,name_En,name_Kn,name_Tw,name_Jp,module_type_id) values " + "(?,?,?,?,?,?,?,?,?)", new Object[] {
				objectModel.getFunctionId(), objectModel.getParentId(), objectModel.getModuleId(), objectModel.getNameCn(), objectModel.getNameEn(), objectModel.getNameKn(), objectModel.getNameTw(),
				objectModel.getNameJp(), objectModel.getModuleTypeId() });
	}
	public void deleteData(String id) {
		db.execSQL("delete from " + rankTableName + " where function_Id=?", new Object[] { String.valueOf(id) });
	}
	public void updateData(String sql, String id) {
		// The caller supplies the whole SET clause text, for example name='x', which is placed as
		// it stands; only the id is bound as a parameter.
		db.execSQL("update " + rankTableName + " set " + sql + " where function_Id=?", new Object[] { String.valueOf(id) });
	}
	
	public List<ObjectModel> getRankData(String moduleTypeId, String functionId) {
		ObjectModel objectModel;
		List<ObjectModel> objectList = new ArrayList<ObjectModel>();
		Cursor c;
		// A null or empty functionId selects every row of the module type. Otherwise both columns
		// must match, so at most one row comes back, since function_Id is the primary key.
		if (functionId != null && !"".equals(functionId)) {
			c = db.rawQuery("SELECT * from " + rankTableName + " where (function_Id=? and  module_type_id=?)", new String[] { functionId, String.valueOf(moduleTypeId) });
		} else {
			c = db.rawQuery("SELECT * from " + rankTableName + " where (module_type_id=?)", new String[] { String.valueOf(moduleTypeId) });
		}
		// Columns are looked up by name, so these reads do not depend on the table's column order;
		// flag is not read.
		while (c.moveToNext()) {
			String functionIdStr = c.getString(c.getColumnIndex("function_Id"));
			String parentId = c.getString(c.getColumnIndex("parent_Id"));
			String moduleId = c.getString(c.getColumnIndex("module_Id"));
			String name = c.getString(c.getColumnIndex("name"));
			String nameEn = c.getString(c.getColumnIndex("name_En"));
			String nameKn = c.getString(c.getColumnIndex("name_Kn"));
			String nameTw = c.getString(c.getColumnIndex("name_Tw"));
			String nameJp = c.getString(c.getColumnIndex("name_Jp"));
			String moduleTypeIdStr = c.getString(c.getColumnIndex("module_type_id"));
			objectModel = new ObjectModel(functionIdStr, parentId, moduleId, name, nameEn, nameKn, nameTw, nameJp, moduleTypeIdStr);
			objectList.add(objectModel);
		}
		c.close();
		return objectList;
	}
	
	/**
	 * Returns the rows whose parent_Id equals the given id, one ObjectModel each, or an empty list
	 * when none match.
	 */
	public List<ObjectModel> getRankData(String parentIdStr) {
		ObjectModel objectModel;
		List<ObjectModel> objectList = new ArrayList<ObjectModel>();
		Cursor c = db.rawQuery("SELECT * from " + rankTableName + " where (parent_Id=?)", new String[] { String.valueOf(parentIdStr) });
		while (c.moveToNext()) {
			String functionIdStr = c.getString(c.getColumnIndex("function_Id"));
			String parentId = c.getString(c.getColumnIndex("parent_Id"));
			String moduleId = c.getString(c.getColumnIndex("module_Id"));
			String name = c.getString(c.getColumnIndex("name"));
			String nameEn = c.getString(c.getColumnIndex("name_En"));
			String nameKn = c.getString(c.getColumnIndex("name_Kn"));
			String nameTw = c.getString(c.getColumnIndex("name_Tw"));
			String nameJp = c.getString(c.getColumnIndex("name_Jp"));
			String moduleTypeIdStr = c.getString(c.getColumnIndex("module_type_id"));
			objectModel = new ObjectModel(functionIdStr, parentId, moduleId, name, nameEn, nameKn, nameTw, nameJp, moduleTypeIdStr);
			objectList.add(objectModel);
		}
		c.close();
		return objectList;
	}

}
