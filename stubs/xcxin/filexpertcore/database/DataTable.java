// Stand-in for the host file manager's core library: one SQLite table of a plug-in, in the
// plug-in's one database file.
package xcxin.filexpertcore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class DataTable {

	protected final SQLiteDatabase db;

	protected final String table;

	/** Opens the database and creates the table from its column definitions if it is missing. */
	protected DataTable(Context context, String table, String columns) {
		this.table = table;
		db = context.openOrCreateDatabase("plugin.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
	}

	public long insert(ContentValues values) {
		return db.insert(table, null, values);
	}

	public Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public int delete(String where, String[] whereArgs) {
		return db.delete(table, where, whereArgs);
	}
}
