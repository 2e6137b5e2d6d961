/*
 * Walks through a whole two-player Escoba game the way a user would. It starts from the
 * single-player menu and the options screen, which is rebuilt from saved state. Play then goes
 * through touches and frames: a rejected capture, a long-press move of a table card, an escoba and
 * a renuncio. The game is played to its end, and the test checks the statistics and the result
 * passed back to both screens.
 */
package com.telratia.escoba.singleplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.telratia.escoba.R;
import com.telratia.escoba.cards.Card;
import com.telratia.escoba.cards.CardTable;
import com.telratia.escoba.cards.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscobaGameTest {

    private static final int OROS = 1, COPAS = 2, ESPADAS = 3, BASTOS = 4;

    /**
     * Returns the first card with this value in the list, ignoring suit, and fails the test if
     * there is none.
     */
    private static Card card(List<Card> cards, int value) {
        for (Card c : cards)
            if (c.value == value)
                return c;
        throw new AssertionError("No " + value);
    }

    @Test
    public void aNewGameIsDealtPlayedAndFinished() {
        GameDriver.options("Escoba", "2", "15");
        // Sound on, music off and vibration on, checked later through the game activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_sound", true).putBoolean("pref_music", false).putBoolean("pref_vibrate", true).commit();
        // Single player, New game, Start
        SinglePlayerMain list = Robolectric.buildActivity(SinglePlayerMain.class).setup().get();
        // Menu item 1 starts the options screen for a result; its intent is reused to rebuild that
        // screen.
        shadowOf(list).clickMenuItem(1);
        Intent toOptions = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<SinglePlayerOptions> shown = Robolectric.buildActivity(SinglePlayerOptions.class, toOptions).setup();
        // The process is killed while the options show: they come back from their saved state
        Bundle saved = new Bundle();
        shown.pause().saveInstanceState(saved).stop();
        // Clearing the static preferences as well as the activity makes the second build rely only
        // on the saved Bundle.
        SinglePlayerOptions.preferences = null;
        SinglePlayerOptions options = Robolectric.buildActivity(SinglePlayerOptions.class, toOptions).setup(saved).get();
        options.findViewById(R.id.sp_start_button).performClick();
        // The game activity is built from the intent the start button launched, so its result can
        // be fed back later.
        Intent toGame = shadowOf(options).getNextStartedActivityForResult().intent;
        GameDriver game = new GameDriver(toGame);
        com.telratia.escoba.cards.SinglePlayerGame match = game.match();

        // The deal
        List<Player> players = match.getPlayers();
        assertEquals(4, match.getCardTable().cards.size());
        assertEquals(3, players.get(0).getHand().cards.size());
        assertEquals(3, players.get(1).getHand().cards.size());
        // 30 = 40 − 4 on the table − 3 − 3 in the hands.
        assertEquals(30, match.getDeck().cards.size());
        // The computer's cards show the card back and the human's do not.
        assertSame(Assets.cardBack, players.get(1).getHand().cards.get(0).image);
        assertNotSame(Assets.cardBack, players.get(0).getHand().cards.get(0).image);
        assertEquals("Round 1", game.activity.getTitle().toString());
        assertTrue(game.activity.isSoundEnabled());
        assertFalse(game.activity.isMusicEnabled());

        game.arrange(new int[][] {{COPAS, 2}, {BASTOS, 6}, {ESPADAS, 1}, {OROS, 3}},
                new int[][] {{ESPADAS, 3}, {COPAS, 5}, {ESPADAS, 8}},
                new int[][] {{BASTOS, 7}, {BASTOS, 8}, {COPAS, 8}});
        match.setDealer(1);
        match.setTurn(0);
        game.frame(0.01f);
        CardTable table = match.getCardTable();
        List<Card> hand = players.get(0).getHand().cards;
        Card two = card(table.cards, 2), six = card(table.cards, 6), one = card(table.cards, 1), three = card(table.cards, 3);
        // Background colour at a spot the table cards do not cover.
        int background = game.pixel(20, 700);
        // Cards are drawn 200 × 300, so pos + (100, 150) is a card's centre.
        assertNotEquals(background, game.pixel(two.posX + 100, two.posY + 150));

        // Selected 2 and a 5 make no 15: the 5 goes back to its slot
        game.tap(two.posX + 100, two.posY + 150);
        assertTrue(two.selected);
        Card five = card(hand, 5);
        int slotX = five.posX;
        game.drag(five, 400, 400);
        assertEquals(slotX, five.posX);
        assertFalse(two.selected);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notif_no_15), ShadowToast.getTextOfLatestToast());

        // A table card held 0.4 s is picked up, with a vibration, and moved
        game.touch(MotionEvent.ACTION_DOWN, one.posX + 100, one.posY + 150);
        // The 0.5 s frame takes the hold past 0.4 s, which turns the press into a pick-up.
        game.frame(0.01f);
        game.frame(0.5f);
        Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        int oneX = one.posX;
        game.touch(MotionEvent.ACTION_MOVE, one.posX + 150, one.posY + 150);
        game.frame(0.01f);
        game.touch(MotionEvent.ACTION_UP, one.posX + 100, one.posY + 150);
        game.frame(0.01f);
        // The move was 50 units right, and the card stays where it was let go.
        assertEquals(oneX + 50, one.posX);

        // 2 + 6 + 1 + 3 selected and a 3 make 15 and empty the table: an escoba
        for (Card c : new Card[] {two, six, one, three}) {
            int[] point = game.visiblePoint(c);
            game.tap(point[0], point[1]);
        }
        // 2 + 6 + 1 + 3 + 3 = 15 takes all four table cards plus the 3, which gives 5 won cards.
        game.drag(card(hand, 3), 400, 400);
        for (int i = 0; i < 15 && match.getTurn() == 0; i++)
            game.frame(0.1f);
        assertEquals(0, table.cards.size());
        assertEquals(1, players.get(0).getEscobas());
        assertEquals(5, players.get(0).getWonCards().cards.size());
        assertEquals(background, game.pixel(300, 350));

        // The computer flips and drops its 7; the human drops an 8 that could have taken it: renuncio
        for (int i = 0; i < 30 && match.getTurn() != 0; i++)
            game.frame(0.1f);
        assertEquals(7, table.cards.get(0).value);
        assertNotSame(Assets.cardBack, table.cards.get(0).image);
        // 8 + 7 = 15 was there to take, so dropping the 8 is a renuncio.
        game.dropOnTable(card(hand, 8));
        // Waits while the escoba toast is still the latest, then waits for the next animation to
        // begin.
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast().equals(RuntimeEnvironment.getApplication().getString(R.string.notif_escoba)); i++)
            game.frame(0.1f);
        for (int i = 0; i < 30 && !TableAnimations.isAnimating(); i++)
            game.frame(0.1f);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.notif_renuncio)));
        for (int i = 0; i < 30 && players.get(1).getEscobas() == 0; i++)
            game.frame(0.1f);
        assertEquals(1, players.get(1).getEscobas());
        assertEquals(1, players.get(0).getRenuncios());

        // On to the end of the game: rounds, the last hand, the round-end screen
        game.playToEnd(30000);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.notif_last_hand)));
        assertEquals("Round " + match.getScore().roundHistory.size(), game.activity.getTitle().toString());
        // Two taps on the final round-end screen finish the activity.
        game.doubleTap();
        assertTrue(game.activity.isFinishing());
        SharedPreferences stats = RuntimeEnvironment.getApplication().getSharedPreferences("statistics", Context.MODE_PRIVATE);
        assertEquals(1, stats.getInt("played_games", 0));
        assertEquals(match.getScore().roundHistory.size(), stats.getInt("played_rounds", 0));
        assertEquals(1, stats.getInt("renuncios", 0));
        assertTrue(stats.getInt("escobas", 0) >= 1);

        // The finished toast, through SinglePlayerOptions
        shadowOf(options).receiveResult(toGame, shadowOf(game.activity).getResultCode(), shadowOf(game.activity).getResultIntent());
        assertTrue(options.isFinishing());
        shadowOf(list).receiveResult(toOptions, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notif_game_finished), ShadowToast.getTextOfLatestToast());
    }
}
