/*
 * SQLite helper for a single table that stores login ids and passwords. The table and the database
 * file share the name "mylogindata". The constructor opens a writable connection at once, so
 * onCreate builds the table on first use. Callers insert, select and delete through that
 * connection, then call dbClose. Login inserts one row for each successful sign-in.
 */
package kr.ac.quabetra.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDBAdapter extends SQLiteOpenHelper{

	SQLiteDatabase db;
	
	//db 버전
	public static final int VERSION = 1;
	//db 이름
	private static final String DB_NAME = "mylogindata";
	
	/**
	 * l_id is AUTOINCREMENT, so the first row gets 1 and ids are never reused.
	 */
	public static final String CREATE_LOGIN_TABLE_QUERY = "CREATE TABLE "+DB_NAME+" (l_id INTEGER PRIMARY KEY AUTOINCREMENT, l_user_id TEXT, l_user_pw TEXT);";
	public static final String DROP_LOGIN_TABLE_QUERY = "DROP TABLE IF EXISTS "+DB_NAME+" ";
	
	
	public LoginDBAdapter(Context context) {
		super(context, DB_NAME, null, VERSION);
		// Opening here makes SQLiteOpenHelper call onCreate or onUpgrade before any other method
		// of this class runs.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_LOGIN_TABLE_QUERY);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising VERSION drops the table, so every stored login row is lost, and then recreates
        // it empty.
        db.execSQL(DROP_LOGIN_TABLE_QUERY);
        onCreate(db);

	}
	
	
	public boolean InsertLoginData(String l_user_id, String l_user_pw) 
	{
		ContentValues value = new ContentValues();
		value.put("l_user_id", l_user_id);
		value.put("l_user_pw", l_user_pw);


		// insert returns -1 on failure, which becomes false here.
		return db.insert(DB_NAME, null, value) != -1;
	}
	
	public String SelectLoginData(String flag)
	{	
		// flag is used as a column name, such as "l_user_id" or "l_user_pw". With several rows,
		// the value comes from the first row the cursor returns.
		String sql_id = "select " + flag + " from " +DB_NAME;
		Cursor c = db.rawQuery(sql_id, null);
		
		String strData = "";
		
		if (c.moveToFirst() == true)
		{
			strData = c.getString(0);
		}
		c.close();
		
		return strData;
	}

	public boolean DeleteLoginData()
	{
		
		// Because l_id starts at 1, "l_id > 0" matches every row. It returns true only if at least
		// one row was deleted.
		return db.delete(DB_NAME, "l_id >"+0, null)>0;
	}
	
	// database close
		public void dbClose() {
			// Closes the connection opened in the constructor, so this adapter cannot be used
			// again afterwards.
			db.close();
			super.close();
		}
}
