/*
 * Drives the saved-games list end to end under Robolectric. Games left with Back are stored
 * through EscobaContentProvider and listed under a header row. Tapping a row resumes its game, and
 * leaving that game again updates the row; a resumed game that finishes, or a confirmed long-press
 * Delete, removes its row. A row whose table cannot be loaded makes the game activity close at
 * once, cancelled. The helpers count provider rows, poll the list until its loader catches up, and
 * pass a game's result to the list activity by hand. All steps sit in one test because each relies
 * on the rows the one before left behind.
 */
package com.telratia.escoba.singleplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telratia.escoba.R;
import com.telratia.escoba.contentprovider.EscobaContentProvider;
import com.telratia.escoba.serialization.GameSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedGamesTest {

    /**
     * Counts rows straight from the provider rather than through the list's loader, so the count
     * reflects the store even before the list refreshes.
     */
    private static int rows() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(EscobaContentProvider.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Lets the list's loader deliver its cursor. */
    private static void load(ListView list, int rows) throws InterruptedException {
        // The adapter count includes one header row, hence rows + 1. The cursor arrives
        // asynchronously, so the main looper is idled up to 200 times with 10 ms sleeps, about 2
        // seconds, before the final assert.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != rows + 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(rows + 1, list.getAdapter().getCount());
    }

    /** Leaves the game with Back; the list shows the toast that the result asks for. */
    private static void back(GameDriver game, SinglePlayerMain main, int toast) {
        game.activity.onBackPressed();
        assertTrue(game.activity.isFinishing());
        // The game was built by GameDriver, not started by main, so its result is handed to
        // onActivityResult by hand with request code 1.
        main.onActivityResult(1, shadowOf(game.activity).getResultCode(), shadowOf(game.activity).getResultIntent());
        assertEquals(RuntimeEnvironment.getApplication().getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gamesAreSavedListedResumedAndDeleted() throws Exception {
        // A 75x75 PNG is written and its path stored under pref_picture, so saved rows carry a
        // picture path that is checked later against the provider's picture column and the row
        // icon.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ana.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(75, 75, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_picture", picture.getPath()).commit();
        // setup() takes the activity through create, start and resume, so the list and its loader
        // exist before any game is saved.
        SinglePlayerMain main = Robolectric.buildActivity(SinglePlayerMain.class).setup().get();
        ListView list = main.getListView();

        GameDriver.options("Escoba", "3", "21");
        GameDriver game = new GameDriver(null);
        game.frame(0.01f);
        // The first game's JSON is kept right after one frame, so the resumed game can be compared
        // with it exactly.
        String saved = GameSerializer.gameToJson(game.match()).toString();
        back(game, main, R.string.notif_game_saved);
        GameDriver.options("Desescoba", "2", "15");
        game = new GameDriver(null);
        game.frame(0.01f);
        back(game, main, R.string.notif_game_saved);
        // Two saved games give three adapter entries including the header.
        load(list, 2);

        // Rows under the header, in alternating backgrounds
        View first = list.getAdapter().getView(1, null, list), second = list.getAdapter().getView(2, null, list);
        assertEquals("Escoba", ((TextView) first.findViewById(R.id.game_mode)).getText().toString());
        assertEquals("Ana", ((TextView) first.findViewById(R.id.player)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.num_players)).getText().toString());
        assertEquals("Desescoba", ((TextView) second.findViewById(R.id.game_mode)).getText().toString());
        // Each row background is a StateListDrawable whose current state is a ColorDrawable, so
        // differing colours at positions 1 and 2 show the alternation.
        int firstColor = ((ColorDrawable) ((StateListDrawable) first.getBackground()).getCurrent()).getColor();
        int secondColor = ((ColorDrawable) ((StateListDrawable) second.getBackground()).getCurrent()).getColor();
        assertNotEquals(firstColor, secondColor);
        assertNotNull(((ImageView) first.findViewById(R.id.sp_game_icon)).getDrawable());
        // The first stored row holds the picture path set above, and its start text ends in "h".
        try (Cursor c = main.getContentResolver().query(EscobaContentProvider.CONTENT_URI, new String[] {"picture", "start"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(picture.getPath(), c.getString(0));
            assertTrue(c.getString(1).endsWith("h"));
        }

        // A tap resumes the game where it was left; leaving it again updates its row
        list.performItemClick(first, 1, list.getAdapter().getItemId(1));
        Intent resume = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("Escoba", resume.getStringExtra("game_mode"));
        game = new GameDriver(resume);
        // The resumed game must serialize to exactly the text captured before it was left.
        assertEquals(saved, GameSerializer.gameToJson(game.match()).toString());
        // A changed tie count gives the later update something to detect.
        game.match().getScore().tieCount = 5;
        back(game, main, R.string.notif_game_saved);
        // Still two rows, so leaving a resumed game updated its row instead of inserting a new
        // one.
        assertEquals(2, rows());
        String updated;
        // The single row is queried by appending the id carried in the resume intent to the
        // content URI.
        try (Cursor c = main.getContentResolver().query(Uri.parse(EscobaContentProvider.CONTENT_URI + "/" + resume.getIntExtra("game_table_id", 0)),
                new String[] {"game_table", "game_mode"}, null, null, null)) {
            c.moveToFirst();
            updated = c.getString(0);
            assertEquals(5, GameSerializer.parseGame(updated, c.getString(1)).getTies());
        }
        // Waits until column 8 of the list's cursor equals the updated table. Tapping earlier
        // could resume the stale JSON, and the tie count would not read 5.
        for (int i = 0; i < 200 && !updated.equals(((Cursor) list.getItemAtPosition(1)).getString(8)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.performItemClick(first, 1, list.getAdapter().getItemId(1));
        resume = shadowOf(main).getNextStartedActivityForResult().intent;
        game = new GameDriver(resume);
        assertEquals(5, game.match().getTies());

        // A resumed game that ends deletes its row
        game.frame(0.01f);
        game.playToEnd(30000);
        game.doubleTap();
        shadowOf(main).receiveResult(resume, shadowOf(game.activity).getResultCode(), shadowOf(game.activity).getResultIntent());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notif_game_finished), ShadowToast.getTextOfLatestToast());
        // The finished game's row is gone, leaving one.
        load(list, 1);

        // A long press offers Delete, which asks first
        AdapterView.AdapterContextMenuInfo pressed = new AdapterView.AdapterContextMenuInfo(first, 1, list.getAdapter().getItemId(1));
        // The proxy answers getItemId with R.id.delete_game and every other call with pressed,
        // which serves getMenuInfo.
        MenuItem delete = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] {MenuItem.class},
                (proxy, method, args) -> method.getName().equals("getItemId") ? R.id.delete_game : pressed);
        // The row stays until the confirmation dialog's positive button is clicked.
        assertTrue(main.onContextItemSelected(delete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        load(list, 0);
        assertEquals(0, rows());

        // A saved row whose table does not parse closes the game at once, cancelled
        ContentValues broken = new ContentValues();
        broken.put("game_mode", "Escoba");
        broken.put("player", "Ana");
        broken.put("num_players", "2");
        broken.put("difficulty", "Normal");
        broken.put("score", "15");
        broken.put("start", "16/12/2026, 12:00h");
        broken.put("picture", "");
        broken.put("game_table", "{}");
        main.getContentResolver().insert(EscobaContentProvider.CONTENT_URI, broken);
        load(list, 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        resume = shadowOf(main).getNextStartedActivityForResult().intent;
        // Only create() runs; the activity must already be finishing after it, with
        // RESULT_CANCELED.
        SinglePlayerGame closed = Robolectric.buildActivity(SinglePlayerGame.class, resume).create().get();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
