package com.elsavia.pathofexile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.elsavia.pathofexile.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class DBProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri table = Uri.parse("content://com.elsavia.pathofexile.db/loadrecommend");

    /**
     * Reads ggid and subject sorted by ggid into strings such as "5:新手礼包", so results compare as
     * plain lists; try-with-resources closes the cursor.
     */
    private List<String> subjects(Uri uri) {
        List<String> out = new ArrayList<>();
        try (Cursor c = resolver.query(uri, new String[] {"ggid", "subject"}, null, null, "ggid")) {
            while (c.moveToNext()) {
                out.add(c.getInt(0) + ":" + c.getString(1));
            }
        }
        return out;
    }

    /**
     * Builds a row with ggid, subject and a url made from the ggid, and returns the URI insert
     * answers with.
     */
    private Uri insert(int ggid, String subject) {
        ContentValues row = new ContentValues();
        row.put("ggid", ggid);
        row.put("subject", subject);
        row.put("url", "http://localhost/" + ggid);
        return resolver.insert(table, row);
    }

    @Test
    public void loadRecommendRows() {
        // The insert answers with the table URI plus the ggid, here 12.
        assertEquals(Uri.withAppendedPath(table, "12"), insert(12, "赛季开始"));
        insert(5, "新手礼包");
        // Rows come back sorted by ggid, so 5 comes before 12 although it was inserted second.
        assertEquals(List.of("5:新手礼包", "12:赛季开始"), subjects(table));
        // An appended id selects only the row with that ggid.
        assertEquals(List.of("12:赛季开始"), subjects(Uri.withAppendedPath(table, "12")));

        ContentValues change = new ContentValues();
        change.put("subject", "赛季结束");
        // The update addresses its row by URI id, while the delete below uses a selection; each
        // reports one row.
        assertEquals(1, resolver.update(Uri.withAppendedPath(table, "12"), change, null, null));
        assertEquals(1, resolver.delete(table, "subject=?", new String[] {"新手礼包"}));
        assertEquals(List.of("12:赛季结束"), subjects(table));
        assertEquals(1, resolver.delete(Uri.withAppendedPath(table, "12"), null, null));
        assertEquals(List.of(), subjects(table));

        try {
            // A path other than loadrecommend throws UnsupportedOperationException.
            resolver.query(Uri.parse("content://com.elsavia.pathofexile.db/other"), null, null, null, null);
            fail("unknown table answered");
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * getType answers before any query or insert: a dir type for the table and an item type for a
     * row URI.
     */
    @Test
    public void typesBeforeAnyOtherCall() {
        assertEquals("vnd.android.cursor.dir/vnd.aide.loadrecommend", resolver.getType(table));
        assertEquals("vnd.android.cursor.item/vnd.aide.loadrecommend", resolver.getType(Uri.withAppendedPath(table, "12")));
    }

    /**
     * Keeps LoadRecommendTable's behaviour but changes its name and gives it create SQL that
     * cannot run, so creating it raises SQLException.
     */
    public static class BadTable extends LoadRecommendTable {
        @Override
        public String getTableName() {
            return "bad";
        }

        @Override
        public String getCreateSql() {
            return "CREATE TABLE bad(";
        }
    }

    /**
     * Each call makes a new helper on the same t.db file at the given version; defineTables
     * registers the classes through getTable in the order given.
     */
    private static TableOpenHelper helper(int version, Class<?>... classes) {
        return new TableOpenHelper(RuntimeEnvironment.getApplication(), "t.db", version) {
            @Override
            protected void defineTables() {
                for (Class<?> c : classes) {
                    getTable(c);
                }
            }
        };
    }

    /** A failing create or upgrade reaches the caller and is not recorded, so the next open retries. */
    @Test
    public void failedSchemaChangesAreNotRecorded() {
        try {
            // Creating a new database that holds BadTable fails, and the exception reaches the
            // caller.
            helper(1, BadTable.class).getWritableDatabase();
            fail("create failure hidden");
        } catch (SQLException expected) {
        }
        // The file then opens at version 1 with the valid table; closing it releases the file
        // before the upgrade attempt.
        helper(1, LoadRecommendTable.class).getWritableDatabase().close();
        try {
            // Version 2 adds BadTable, so the upgrade fails.
            helper(2, LoadRecommendTable.class, BadTable.class).getWritableDatabase();
            fail("upgrade failure hidden");
        } catch (SQLException expected) {
        }
        // still at version 1 with its table
        helper(1, LoadRecommendTable.class).getReadableDatabase().query("loadrecommend", null, null, null, null, null, null).close();
    }
}
