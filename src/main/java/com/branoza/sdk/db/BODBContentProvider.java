/*
 * Exposes the single SQLite table BODB, created by BODBDbHelper, through a content provider that
 * answers one URI path, bodb under BODBContract.authority. onCreate builds the helper that every
 * other method uses. Each operation first matches the URI against the static matcher and throws
 * UnsupportedOperationException for anything else. Writes notify observers of the given URI, and
 * query registers its cursor on that same URI, so readers are refreshed after inserts, updates and
 * deletes.
 */
package com.branoza.sdk.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;

public class BODBContentProvider extends ContentProvider {
    private BODBDbHelper dbHelper;
    /**
     * Built once when the class loads; reading BODBContract.authority here also triggers that
     * class's static setup.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    static UriMatcher buildUriMatcher() {
        final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = BODBContract.authority;
        // Code 100 stands for the whole table. No per-row path such as bodb/5 is registered, so
        // such URIs fall to the default branch and throw.
        uriMatcher.addURI(authority, "bodb", 100);
        return uriMatcher;
    }
    @Override
    public int delete(final Uri uri, String selection,
            final String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        switch (match) {
        case 100:
            // A null selection is turned into "1" so SQLite removes every row and still reports
            // how many it removed, which drives the notify check below.
            if (null == selection) {
                selection = "1";
            }
            final int result = db.delete("BODB", selection, selectionArgs);
            // Observers are told only about deletes that removed at least one row.
            if (0 != result) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return result;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Nullable
    @Override
    public String getType(final Uri uri) {
        switch (uriMatcher.match(uri)) {
        case 100:
            return BODBContract.cursorDirType;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
    @Nullable
    @Override
    public Uri insert(final Uri uri, final ContentValues insertionValues) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        switch (match) {
        case 100:
            // insert returns -1 on failure, for example when a not-null column of the BODB schema
            // is missing from the values, and that case becomes an SQLException.
            final long id = db.insert("BODB", null, insertionValues);
            if (id <= 0L) {
                throw new SQLException("Failed to insert row into " + uri);
            }
            final Uri result = BODBContract.buildUri(id);
            getContext().getContentResolver().notifyChange(uri, null);
            return result;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
    @Override
    public boolean onCreate() {
        dbHelper = new BODBDbHelper(getContext());
        return true;
    }
    @Nullable
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        final int match = uriMatcher.match(uri);
        switch (match) {
        case 100:
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            final Cursor cursor = db.query("BODB", projection, selection, selectionArgs, null,
                    null, sortOrder);
            // Ties the cursor to the URI so the notifyChange calls in delete, insert and update
            // reach it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
    @Override
    public int update(final Uri uri, final ContentValues changeValues, final String selection,
            final String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        switch (match) {
        case 100:
            final int result = db.update("BODB", changeValues, selection, selectionArgs);
            if (0 != result) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return result;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
}
