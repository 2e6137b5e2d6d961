/*
 * Plays a four-player Desescoba game to a target of 15 through GameDriver and then checks the
 * result. The outcome is checked against the players' elimination flags, the greyed panels of the
 * final screen and the statistics files. Native graphics mode lets pixel reads see what the view
 * really draws.
 */
package com.telratia.escoba.singleplayer;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.telratia.escoba.cards.Player;
import com.telratia.escoba.cards.SinglePlayerRound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesescobaGameTest {

    @Test
    public void aDesescobaGamePlaysToItsEnd() {
        GameDriver.options("Desescoba", "4", "15");
        GameDriver game = new GameDriver(null);
        assertTrue(game.match() instanceof SinglePlayerRound);
        // The first frame hands the game screen over to RoundEndScreen before play starts.
        game.frame(0.01f);
        assertTrue(game.activity.getScreen() instanceof RoundEndScreen);

        // Allows up to 40000 frames before playToEnd fails with an AssertionError.
        game.playToEnd(40000);
        SinglePlayerRound match = (SinglePlayerRound) game.match();
        List<Player> players = match.getPlayers();
        int active = 0;
        for (Player p : players)
            active += p.isEliminated() ? 0 : 1;
        // If the human is out there is no winner; otherwise the game ends with exactly one player
        // still in.
        if (players.get(0).isEliminated())
            assertNull(match.getScore().roundWinner);
        else
            assertEquals(1, active);

        // Eliminated players' panels are greyed out
        int background = game.pixel(780, 1270);
        // Panel points in frame coordinates (800 x 1280), listed in the same order as the players.
        int[][] panels = {{380, 120}, {780, 120}, {380, 660}, {780, 660}};
        for (int i = 0; i < players.size(); i++)
            assertEquals(players.get(i).isEliminated(), game.pixel(panels[i][0], panels[i][1]) != background);

        // Two taps on the finished round-end screen leave the game.
        game.doubleTap();
        assertTrue(game.activity.isFinishing());
        SharedPreferences stats = RuntimeEnvironment.getApplication().getSharedPreferences("desescoba_statistics", Context.MODE_PRIVATE);
        assertEquals(1, stats.getInt("played_games", 0));
        assertEquals(match.isWinnerHuman() ? 1 : 0, stats.getInt("won_games", 0));
        // The Escoba statistics file, separate from the Desescoba one, stays untouched.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("statistics", Context.MODE_PRIVATE).getInt("played_games", 0));
    }
}
