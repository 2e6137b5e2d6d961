/*
 * Exposes the sp_game table of the app's SQLite database through content URIs: the whole table at
 * escobas (code 10) and one row at escobas/<id> (code 20). Every operation first matches the URI,
 * then works on the database that DatabaseHelper opens, so onCreate must have run before any other
 * call. Writes notify observers registered on the given URI. Query registers that same URI on the
 * cursor it returns, so open cursors learn of later changes.
 */
package com.telratia.escoba.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.telratia.escoba.database.DatabaseHelper;

import java.util.Arrays;
import java.util.HashSet;

public class EscobaContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.telratia.escoba.contentprovider/escobas");
    /**
     * Maps the provider's URIs to the codes 10 and 20 used in every switch below; any other URI
     * gives NO_MATCH and reaches the default branch, which throws.
     */
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.telratia.escoba.contentprovider", "escobas", 10);
        // "#" matches only a segment of digits, so for code 20 the last path segment is a number
        // such as "7", which is what gets appended to the _id filters.
        URI_MATCHER.addURI("com.telratia.escoba.contentprovider", "escobas/#", 20);
    }

    /**
     * Assigned in onCreate; every operation calls it for a writable database.
     */
    private DatabaseHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count;

        int uriType = URI_MATCHER.match(uri);

        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        switch (uriType) {
            // The caller's selection is passed through unchanged; with a null selection,
            // SQLiteDatabase.delete removes every row of the table.
            case 10 -> count = sqlDB.delete("sp_game", selection, selectionArgs);
            case 20 -> {
                String id = uri.getLastPathSegment();
                // With no selection, only the id filters the rows. Otherwise the caller's
                // selection, in parentheses, is ANDed with the id, and the caller's arguments are
                // bound to it.
                if (TextUtils.isEmpty(selection))
                    count = sqlDB.delete("sp_game", "_id=" + id, null);
                else count = sqlDB.delete("sp_game", "_id=" + id + " and (" + selection + ")", selectionArgs);
            }
            default -> throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        long id;

        switch (uriType) {
            case 10 -> {
                id = sqlDB.insert("sp_game", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and
                // that value becomes the last path segment.
                return Uri.parse("escobas" + "/" + id);
            }
            default -> throw new IllegalArgumentException("Unknown URI: " + uri);
        }

    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // Only these column names may appear in a projection.
        String[] available =
                {"game_mode", "num_players", "start", "player", "difficulty", "score", "_id", "picture", "game_table"};

        if (projection != null) {

            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));

            // For example, a projection of {"score", "foo"} throws here; a null projection skips
            // the check and the query returns every column.
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }

        }

        queryBuilder.setTables("sp_game");

        switch (URI_MATCHER.match(uri)) {

            case 10 -> {}
            // The row filter goes through appendWhere, so SQLiteQueryBuilder ANDs it with any
            // selection the caller passes to query.
            case 20 -> queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
            default -> throw new IllegalArgumentException("Unknown URI: " + uri);

        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // No grouping and no having clause; the caller's selection, arguments and sort order pass
        // straight through.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int rowsUpdated;

        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        switch (uriType) {

            case 10 -> rowsUpdated = sqlDB.update("sp_game", values, selection, selectionArgs);
            case 20 -> {
                String id = uri.getLastPathSegment();
                // As in delete: the id alone filters when there is no selection; otherwise it is
                // ANDed with the parenthesized selection, and the caller's arguments are bound.
                if (TextUtils.isEmpty(selection))
                    rowsUpdated = sqlDB.update("sp_game", values, "_id=" + id, null);
                else rowsUpdated = sqlDB.update("sp_game", values, "_id=" + id + " and (" + selection + ")", selectionArgs);
            }
            default -> throw new IllegalArgumentException("Unknown URI: " + uri);

        }
        // Observers are notified even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

}
