/*
 * Round-trips a Desescoba game through GameSerializer after at least one round has been played and
 * some fields have been set by hand. It then checks that the JSON written again matches the first
 * JSON exactly. It also checks that the mode string passed to parseGame decides whether a
 * SinglePlayerRound comes back.
 */
package com.telratia.escoba.singleplayer;

import static org.junit.Assert.*;

import com.telratia.escoba.cards.SinglePlayerGame;
import com.telratia.escoba.cards.SinglePlayerRound;
import com.telratia.escoba.serialization.GameSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSerializerTest {

    @Test
    public void aDesescobaGameWithAnEliminatedPlayerComesBackAsItWas() throws Exception {
        GameDriver.options("Desescoba", "3", "15");
        GameDriver game = new GameDriver(null);
        SinglePlayerGame match = game.match();
        // Play stops once the score holds a round, with 10000 passed to playUntil as its limit, so
        // the serialized history is not empty.
        game.playUntil(() -> !match.getScore().roundHistory.isEmpty(), 10000);
        // An eliminated player, a tie count and a selected table card are set by hand so that the
        // round-trip covers fields that plain play may leave at their defaults.
        match.getPlayers().get(2).setEliminated(true);
        match.getScore().tieCount = 1;
        match.getCardTable().cards.get(0).selected = true;

        String json = GameSerializer.gameToJson(match).toString();
        SinglePlayerGame parsed = GameSerializer.parseGame(json, "Desescoba");
        assertTrue(parsed instanceof SinglePlayerRound);
        // Comparing the text written again with the first text catches any field that is dropped
        // or changed on the way back.
        assertEquals(json, GameSerializer.gameToJson(parsed).toString());
        assertTrue(parsed.getPlayers().get(2).isEliminated());
        // The same JSON parsed as Escoba gives a different class, so the mode argument, not the
        // JSON, picks the game type.
        assertFalse(GameSerializer.parseGame(json, "Escoba") instanceof SinglePlayerRound);
    }
}
