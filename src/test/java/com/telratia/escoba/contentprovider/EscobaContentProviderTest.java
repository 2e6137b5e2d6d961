/*
 * Drives the games content provider through the application's ContentResolver. It uses the games
 * collection URI and single-game URIs made by appending a row id, and checks the counts returned
 * by insert, query, update and delete. It also checks that bad columns and paths are refused with
 * IllegalArgumentException, and that a database file written in the version 1 layout still serves
 * its rows.
 */
package com.telratia.escoba.contentprovider;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EscobaContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private static final Uri GAMES = EscobaContentProvider.CONTENT_URI;

    /**
     * Builds a row with every game column filled; rows differ only in player, which is what the
     * selections below filter on.
     */
    private static ContentValues game(String player) {
        ContentValues values = new ContentValues();
        values.put("game_mode", "Desescoba");
        values.put("player", player);
        values.put("num_players", 3);
        values.put("difficulty", "Normal");
        values.put("score", 15);
        values.put("start", "16/12/2026, 12:00h");
        values.put("picture", "");
        values.put("game_table", "{}");
        return values;
    }

    /**
     * Counts the rows a query returns with a two-column projection; try-with-resources closes the
     * cursor.
     */
    private int count(Uri uri) {
        try (Cursor c = resolver.query(uri, new String[] {"_id", "player"}, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void gamesAndOneGameAnswerQueryInsertUpdateAndDelete() {
        // The new row's id is the last path segment of the URI returned by insert; appending it to
        // GAMES gives a URI for just that row.
        Uri ana = GAMES.buildUpon().appendPath(resolver.insert(GAMES, game("Ana")).getLastPathSegment()).build();
        resolver.insert(GAMES, game("Bob"));
        assertEquals(2, count(GAMES));
        assertEquals(1, count(ana));

        ContentValues moved = new ContentValues();
        moved.put("game_table", "{\"turn\":1}");
        assertEquals(1, resolver.update(ana, moved, null, null));
        // On a single-game URI the selection is combined with the id, so a filter matching only
        // Bob's row updates nothing.
        assertEquals(0, resolver.update(ana, moved, "player=?", new String[] {"Bob"}));
        // A result of 0 shows that the id condition still covers the whole OR selection, not only
        // its first term; otherwise Bob's row would match.
        assertEquals(0, resolver.update(ana, moved, "player=? or player=?", new String[] {"Cid", "Bob"}));
        try (Cursor c = resolver.query(ana, new String[] {"game_table"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("{\"turn\":1}", c.getString(0));
        }
        // The collection URI with no selection updates both rows.
        assertEquals(2, resolver.update(GAMES, moved, null, null));

        // Delete combines the id with the selection in the same way update does.
        assertEquals(0, resolver.delete(ana, "player=?", new String[] {"Bob"}));
        assertEquals(0, resolver.delete(ana, "player=? or player=?", new String[] {"Cid", "Bob"}));
        assertEquals(2, count(GAMES));
        // With no selection, the single-game URI removes only Ana's row.
        assertEquals(1, resolver.delete(ana, null, null));
        assertEquals(1, count(GAMES));
        assertEquals(1, resolver.delete(GAMES, "player=?", new String[] {"Bob"}));
        assertEquals(0, count(GAMES));
    }

    @Test
    public void unknownColumnsAndUrisAreRefused() {
        // A path that the provider does not serve.
        Uri other = Uri.parse("content://com.telratia.escoba.contentprovider/players");
        // Covers each way of being refused: an unknown column in the projection, an unknown path
        // for query, update and delete, and an insert aimed at a single-game URI.
        ThrowingRunnable[] refused = {
            () -> resolver.query(GAMES, new String[] {"_id", "password"}, null, null, null),
            () -> resolver.query(other, null, null, null, null),
            () -> resolver.insert(GAMES.buildUpon().appendPath("1").build(), game("Ana")),
            () -> resolver.update(other, game("Ana"), null, null),
            () -> resolver.delete(other, null, null),
        };
        for (ThrowingRunnable call : refused)
            assertThrows(IllegalArgumentException.class, call);
    }

    @Test
    public void aVersion1DatabaseKeepsItsGamesAsEscoba() {
        // Writes the database file before the provider opens it, with an sp_game table that has no
        // game_mode column and an integer difficulty.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("escoba.db"), null);
        old.execSQL("create table sp_game(_id integer primary key autoincrement, num_players integer not null, difficulty integer not null, score integer not null, start text not null, player text not null, picture text not null, game_table text not null);");
        old.execSQL("insert into sp_game(num_players, difficulty, score, start, player, picture, game_table) values (2, 1, 21, 'start', 'Ana', '', '{}')");
        // Version 1 marks the file as the old layout that the provider has to bring forward when
        // it opens it.
        old.setVersion(1);
        old.close();

        try (Cursor c = resolver.query(GAMES, new String[] {"player", "game_mode"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Ana", c.getString(0));
            // A game saved before modes existed reads back as Escoba.
            assertEquals("Escoba", c.getString(1));
        }
    }
}
