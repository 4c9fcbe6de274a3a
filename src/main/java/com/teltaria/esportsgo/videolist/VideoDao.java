/*
 * Wraps one SQLite database shared through a static open helper, and each instance takes its
 * writable handle in the constructor. Lists are replaced with clearTable and then insertAll. Query
 * methods return open cursors that the caller must close, while readString closes its own. The tag
 * tables link videos to TagCategory rows through VideoId and TagId. The sorted queries and the tag
 * queries share the ordering from orderBy.
 */
package com.teltaria.esportsgo.videolist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The local video database: the lists DataParser imports (DemandVideo, LiveVideo, TagCategory,
 * TagDemand, TagLive) and the History and Favourite tables the players keep. Every cursor
 * returned is already on its first row.
 */
public class VideoDao {
	/**
	 * Values of the Type columns and of search's type column. queryTags and getTagName treat any
	 * value other than TYPE_DEMAND as live.
	 */
	public static final int TYPE_DEMAND = 1;
	public static final int TYPE_LIVE = 2;

	private static final String DB_NAME = "esports.db";
	private static final int DB_VERSION = 1;
	private static DbOpenHelper openHelper;
	private static Context openHelperContext;

	private final SQLiteDatabase db;

	public VideoDao(Context context) {
		// The helper is keyed on the application context, so every screen of one application
		// shares it.
		Context app = context.getApplicationContext();
		synchronized (VideoDao.class) {
			// One helper for the application (a new application, as in a test, gets its own).
			if (openHelper == null || openHelperContext != app) {
				openHelper = new DbOpenHelper(app);
				openHelperContext = app;
			}
		}
		// Opens or creates the database file on the calling thread; onCreate runs here the first
		// time.
		db = openHelper.getWritableDatabase();
	}

	private static Cursor first(Cursor cursor) {
		// The result of moveToFirst is ignored, so an empty result comes back with no current row
		// and callers must check the count before reading.
		cursor.moveToFirst();
		return cursor;
	}

	private static String tagTable(String table) {
		return "DemandVideo".equals(table) ? "TagDemand" : "TagLive";
	}

	/** Top rows first, then by clicks (sort 0) or by date (sort 1, on-demand only). */
	private static String orderBy(String table, int sort) {
		if (!"DemandVideo".equals(table)) {
			return "IsTop DESC, Online DESC, SortNo";
		}
		return sort == 1 ? "IsTop DESC, Date DESC, SortNo" : "IsTop DESC, Viewer DESC, SortNo";
	}

	public void clearTable(String table) {
		db.delete(table, null, null);
	}

	public void insertAll(ArrayList<ContentValues> rows, String table) {
		// The inserts commit together. An exception mid-loop skips setTransactionSuccessful, so
		// endTransaction rolls the batch back. A failed row insert returns -1 instead of throwing,
		// so it does not undo the others.
		db.beginTransaction();
		try {
			for (ContentValues row : rows) {
				db.insert(table, null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void insert(ContentValues values, String table) {
		db.insert(table, null, values);
	}

	public Cursor queryTable(String table) {
		return first(db.query(table, null, null, null, null, null, null));
	}

	public Cursor queryTableByIdDesc(String table) {
		return first(db.query(table, null, null, null, null, null, "Id DESC"));
	}

	public Cursor queryByFields(int id, int type, String table, String idColumn, String typeColumn) {
		return first(db.query(table, null, idColumn + " = ? AND " + typeColumn + " = ?",
				new String[] { String.valueOf(id), String.valueOf(type) }, null, null, null));
	}

	public void deleteByVideoAndType(int videoId, int type, String table) {
		db.delete(table, "VideoId = ? AND Type = ?",
				new String[] { String.valueOf(videoId), String.valueOf(type) });
	}

	/** Drops the oldest row (the lowest Id). */
	public void deleteTopHistory(String table) {
		// On an empty table the subquery yields NULL, so nothing is deleted.
		db.execSQL("DELETE FROM " + table + " WHERE Id = (SELECT MIN(Id) FROM " + table + ")");
	}

	public Cursor getRowById(int id, String table) {
		return first(db.query(table, null, "Id = ?", new String[] { String.valueOf(id) },
				null, null, null));
	}

	public Cursor querySortedWithTop(String table, int sort) {
		return first(db.query(table, null, null, null, null, null, orderBy(table, sort)));
	}

	public Cursor queryVideosByTag(String table, int tagId, int sort) {
		// Keeps the rows whose Id the matching tag table lists under tagId, ordered the same way
		// as querySortedWithTop.
		return first(db.query(table, null,
				"Id IN (SELECT VideoId FROM " + tagTable(table) + " WHERE TagId = ?)",
				new String[] { String.valueOf(tagId) }, null, null, orderBy(table, sort)));
	}

	/** The rows of the video's tags (column TagId). */
	public Cursor queryTags(int videoId, int type) {
		String table = type == TYPE_DEMAND ? "TagDemand" : "TagLive";
		return first(db.query(table, new String[] { "TagId" }, "VideoId = ?",
				new String[] { String.valueOf(videoId) }, null, null, null));
	}

	private String readString(String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// Reads only the first column of the first row; when there is no row it returns null,
			// which the callers turn into a default.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The name of the first tag of the video, or "" when it has none. */
	public String getTagName(int videoId, int type) {
		// With several tags, the one with the lowest SortNo wins because readString takes the
		// first row.
		String name = readString("SELECT c.Name FROM TagCategory c JOIN "
				+ (type == TYPE_DEMAND ? "TagDemand" : "TagLive")
				+ " t ON c.Id = t.TagId WHERE t.VideoId = ? ORDER BY c.SortNo",
				new String[] { String.valueOf(videoId) });
		return name == null ? "" : name;
	}

	public String getTagCategoryName(int tagId) {
		String name = readString("SELECT Name FROM TagCategory WHERE Id = ?",
				new String[] { String.valueOf(tagId) });
		return name == null ? "" : name;
	}

	public int getParentId(int tagId) {
		String parent = readString("SELECT ParentId FROM TagCategory WHERE Id = ?",
				new String[] { String.valueOf(tagId) });
		// A missing category and a NULL ParentId both give 0.
		return parent == null ? 0 : Integer.parseInt(parent);
	}

	/** "1" or "2" for an on-demand video, null when there is no such row. */
	public String getSourceType(int demandId) {
		return readString("SELECT SourceType FROM DemandVideo WHERE Id = ?",
				new String[] { String.valueOf(demandId) });
	}

	/** Enabled categories (Id, Name), "all videos" (Id -1) first. */
	public Cursor getEnabledTagCategories() {
		// Id = -1 evaluates to 1 for the all-videos row and to 0 for the others, so sorting it
		// descending puts that row first. The rest follow by SortNo, then by Id.
		return first(db.rawQuery("SELECT Id, Name FROM TagCategory WHERE Enable = 1"
				+ " ORDER BY Id = -1 DESC, SortNo, Id", null));
	}

	/** The enabled categories that hold videos of the list type ("Demand" or "LiveList"). */
	public Cursor queryTagCategoriesByType(String type) {
		String tagTable = "Demand".equals(type) ? "TagDemand" : "TagLive";
		// Row -1 is kept even though no tag table lists it.
		return first(db.rawQuery("SELECT Id, Name FROM TagCategory WHERE Enable = 1"
				+ " AND (Id = -1 OR Id IN (SELECT TagId FROM " + tagTable + "))"
				+ " ORDER BY Id = -1 DESC, SortNo, Id", null));
	}

	private Cursor search(String tagFilter, String[] args) {
		// Both selects produce the same eight columns so UNION ALL can stack them. Live rows put
		// Spic in Url, Online in Viewer and NickName in Duration.
		String demand = "SELECT Id, Title, Url, SourceType, PreviewImage, Viewer, Duration, "
				+ TYPE_DEMAND + " AS \"2\" FROM DemandVideo WHERE (Title LIKE ? OR Pinyin LIKE ?)";
		String live = "SELECT Id, Title, Spic AS Url, NULL AS SourceType, NULL AS PreviewImage,"
				+ " Online AS Viewer, NickName AS Duration, " + TYPE_LIVE + " AS \"2\" FROM LiveVideo"
				+ " WHERE (Title LIKE ? OR Pinyin LIKE ? OR NickNamePY LIKE ?)";
		if (tagFilter != null) {
			demand += " AND Id IN (SELECT VideoId FROM TagDemand WHERE TagId = ?)";
			live += " AND Id IN (SELECT VideoId FROM TagLive WHERE TagId = ?)";
		}
		return first(db.rawQuery(demand + " UNION ALL " + live, args));
	}

	/** Demand and live videos whose title or pinyin holds the keyword; column "2" is the type. */
	public Cursor searchVideos(String keyword) {
		// A percent sign or underscore in the keyword still acts as a LIKE wildcard.
		String like = "%" + keyword + "%";
		return search(null, new String[] { like, like, like, like, like });
	}

	public Cursor searchVideosInTag(int tagId, String keyword) {
		String like = "%" + keyword + "%", tag = String.valueOf(tagId);
		// The argument order matches search's placeholders: keyword, keyword and tag for the
		// demand half, then keyword three times and tag for the live half.
		return search(tag, new String[] { like, like, tag, like, like, like, tag });
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {
		DbOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet, so changing these statements
			// leaves an installed database as it is.
			db.execSQL("CREATE TABLE DemandVideo (Id INTEGER PRIMARY KEY, Title TEXT, Pinyin TEXT,"
					+ " Viewer INTEGER, Duration TEXT, Date TEXT, SourceType TEXT, IsTop TEXT,"
					+ " SortNo INTEGER, Url TEXT, TxVid TEXT, PreviewImage TEXT, QrUrl TEXT)");
			db.execSQL("CREATE TABLE LiveVideo (Id INTEGER PRIMARY KEY, Uid INTEGER, Title TEXT,"
					+ " Pinyin TEXT, Status INTEGER, NickName TEXT, Gender INTEGER, Spic TEXT,"
					+ " Online INTEGER, NickNamePY TEXT, QrUrl TEXT, IsTop TEXT, SortNo INTEGER)");
			db.execSQL("CREATE TABLE TagCategory (Id INTEGER PRIMARY KEY, ParentId INTEGER,"
					+ " Enable INTEGER, SortNo INTEGER, Name TEXT)");
			db.execSQL("CREATE TABLE TagDemand (VideoId INTEGER, TagId INTEGER)");
			db.execSQL("CREATE TABLE TagLive (VideoId INTEGER, TagId INTEGER)");
			// AUTOINCREMENT ids only grow, so the lowest Id is the oldest row, which
			// deleteTopHistory relies on.
			db.execSQL("CREATE TABLE History (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " VideoId INTEGER, Type INTEGER)");
			db.execSQL("CREATE TABLE Favourite (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " VideoId INTEGER, Type INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
