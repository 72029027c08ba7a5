/*
 * Generic single-table ContentProvider: subclasses pass the content URI, table name, column
 * definitions and default order. Each subclass keeps its table in a database file of its own.
 * Query cursors are registered on the content URI, and writes that change rows notify it, so
 * observing cursors requery.
 */
package com.miritor.nutriliteau.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 单表的SQLite ContentProvider: 库名与表名相同, 数据变化时通知 CONTENT_URI (CursorAdapter会重新查询)
 */
abstract class TableProvider extends ContentProvider {
	private final Uri mContentUri;
	private final String mTable;
	private final String mColumns;
	private final String mDefaultOrder;
	private SQLiteOpenHelper mOpenHelper;

	TableProvider(Uri contentUri, String table, String columns, String defaultOrder) {
		mContentUri = contentUri;
		mTable = table;
		mColumns = columns;
		mDefaultOrder = defaultOrder;
	}

	@Override
	public boolean onCreate() {
		// The database file is the table name plus .db at schema version 1. onCreate builds the
		// table once, and because onUpgrade is empty, an existing file keeps its old columns.
		mOpenHelper = new SQLiteOpenHelper(getContext(), mTable + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + mTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + mColumns + ")");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri argument is not used, so every URI routed here reads the whole table filtered
		// only by selection. A null sortOrder falls back to the subclass default.
		Cursor cursor = mOpenHelper.getReadableDatabase().query(mTable, projection, selection, selectionArgs, null, null,
				sortOrder != null ? sortOrder : mDefaultOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), mContentUri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert(mTable, null, values);
		// SQLiteDatabase.insert returns -1 on failure; then nothing is notified and null is
		// returned. Otherwise row 42, for example, yields the content URI with /42 appended.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(mContentUri, null);
		return ContentUris.withAppendedId(mContentUri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return changed(mOpenHelper.getWritableDatabase().delete(mTable, selection, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return changed(mOpenHelper.getWritableDatabase().update(mTable, values, selection, selectionArgs));
	}

	/**
	 * Notifies only when rows actually changed. A null selection in delete or update affects every
	 * row.
	 */
	private int changed(int count) {
		if (count > 0) {
			getContext().getContentResolver().notifyChange(mContentUri, null);
		}
		return count;
	}
}
