/*
 * Exposes the app's SQLite tables under one content authority by mapping each URI to a table
 * through a numeric match code. On first use, initMatcher takes the helper from the application
 * object and registers each table it reports twice: a list URI with code (i+1)*100, and an item
 * URI, table/anything, with that code plus one. getType, insert, query, update and delete all
 * resolve the code through tableMap. For item codes, buildQuery adds the table's id-column
 * condition, and delete, insert and update notify observers of the URI they were given.
 */
package com.elsavia.pathofexile.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.elsavia.pathofexile.AppContext;

public abstract class ADBProvider extends ContentProvider {
    /**
     * Authority root; TableDescriptor appends its table name to this to form each table's list
     * URI.
     */
    public final static Uri contentUri = Uri.parse("content://com.elsavia.pathofexile.db");
    protected final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Keyed by match code; the list code and item code of one table point at the same descriptor.
     */
    protected final SparseArray<TableDescriptor> tableMap = new SparseArray<>();
    protected TableOpenHelper dbHelper;

    /**
     * Resolves the URI to a table plus, for an item URI, an id selection; an unmatched URI yields
     * NO_MATCH, finds no descriptor and throws.
     */
    private QueryBuilder buildQuery(Uri uri) {
        QueryBuilder builder = new QueryBuilder();

        int code = uriMatcher.match(uri);
        TableDescriptor tb = tableMap.get(code);
        if (tb == null) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        builder.setTable(tb.getTableName());

        // List codes end in 00 and item codes in 01: for the first table, 100 % 100 = 0 selects
        // the whole table, while 101 % 100 = 1 adds the id filter.
        if (code % 100 > 0) {
            // ...../table/3 , append selection with the table's id column
            String itemId = uri.getPathSegments().get(1);
            builder.where(tb.getIdColumn() + "=?", itemId);
        }

        return builder;
    }

    /**
     * This runs lazily, on the first call of getType, insert, query, update or delete, because the
     * helper comes from the application object. It is synchronized so a second binder thread waits
     * until the matcher and map are filled.
     */
    private synchronized void initMatcher() {
        if (dbHelper == null) {
            dbHelper = AppContext.getInstance().getDbHelper();

            // init uri matcher
            Object[] tables = dbHelper.getTables();
            for (int i = 0; i < tables.length; i++) {
                // Codes depend on the order getTables() returns, not on the table itself, so
                // callers should match by URI rather than keep these numbers.
                int dirCode = (i + 1) * 100;
                TableDescriptor tb = (TableDescriptor) tables[i];

                // list
                uriMatcher.addURI("com.elsavia.pathofexile.db", tb.getTableName(), dirCode);
                tableMap.put(dirCode, tb);

                // item
                int itemCode = dirCode + 1;
                uriMatcher.addURI("com.elsavia.pathofexile.db", tb.getTableName() + "/*", itemCode);
                tableMap.put(itemCode, tb);
            }
        }
    }

    @Override
    public final int delete(Uri uri, String where, String[] whereArgs) {
        initMatcher();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        QueryBuilder builder = buildQuery(uri);
        // The caller's selection goes to the same builder after any id condition taken from the
        // URI.
        int rows = builder.where(where, whereArgs).delete(db);

        // Observers are notified even when rows is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        initMatcher();
        int code = uriMatcher.match(uri);

        TableDescriptor t = tableMap.get(code);
        if (t == null) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Mirrors the code scheme above: a list URI gets the dir MIME type, an item URI the item
        // type.
        if (code % 100 == 0) {
            return t.contentTypeDir;
        } else {
            return t.contentTypeItem;
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues v) {
        initMatcher();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int code = uriMatcher.match(uri);
        TableDescriptor t = tableMap.get(code);
        if (t == null) {
            throw new UnsupportedOperationException("Unknown uri:" + uri);
        }

        // insertOrThrow throws on failure, for example a duplicate ggid in loadrecommend, so in
        // that case no notification is sent and no URI is returned.
        db.insertOrThrow(t.getTableName(), null, v);
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned item URI comes from the id column in the inserted values, not from the row
        // id that insertOrThrow returns.
        return t.getItemUri(v);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        initMatcher();
        // Reads use a readable database, and unlike the write operations no change notification is
        // sent.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        QueryBuilder builder = buildQuery(uri);

        return builder.where(where, whereArgs).query(db, projection, sortOrder);
    }

    @Override
    public final int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        initMatcher();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        QueryBuilder builder = buildQuery(uri);
        int rows = builder.where(where, whereArgs).update(db, values);

        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }
}
