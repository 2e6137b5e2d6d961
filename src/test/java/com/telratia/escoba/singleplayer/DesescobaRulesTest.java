/*
 * Checks Desescoba rules on a driven game. Deals and turns must skip eliminated seats, the game
 * must end when the human is out or only one player is left, and ties must play on. The computer's
 * choice of card is also checked. start fixes the dealer and the first turn, and endRound forges a
 * finished round on chosen totals. arrange then sets up exact hands and tables.
 */
package com.telratia.escoba.singleplayer;

import static org.junit.Assert.*;

import com.telratia.escoba.R;
import com.telratia.escoba.cards.Card;
import com.telratia.escoba.cards.Player;
import com.telratia.escoba.cards.SinglePlayerRound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesescobaRulesTest {

    private static final int OROS = 1, COPAS = 2, ESPADAS = 3, BASTOS = 4;

    /**
     * Dealer 1 and turn 0 give the human the first move.
     */
    private static GameDriver start(String players) {
        GameDriver.options("Desescoba", players, "15");
        GameDriver game = new GameDriver(null);
        game.match().setDealer(1);
        game.match().setTurn(0);
        // The first frame hands SinglePlayerGameScreen over to RoundEndScreen, the second starts the game
        game.frame(0.01f);
        game.frame(0.01f);
        return game;
    }

    /** Ends the round on these totals, each player having won the cards of the rows {suit, from, to}. */
    private static SinglePlayerRound endRound(GameDriver game, int[] totals, int[][]... won) {
        SinglePlayerRound match = (SinglePlayerRound) game.match();
        match.getDeck().cards.clear();
        // Iterates over a copy because removeCard changes the table's list.
        for (Card c : new java.util.ArrayList<>(match.getCardTable().cards))
            match.getCardTable().removeCard(c);
        for (int p = 0; p < won.length; p++) {
            Player player = match.getPlayers().get(p);
            player.getHand().cards.clear();
            for (int[] row : won[p])
                for (int value = row[1]; value <= row[2]; value++)
                    player.getWonCards().cards.add(new Card(row[0], value));
        }
        match.getScore().totalScores = totals;
        match.countRoundScore();
        return match;
    }

    /**
     * ALL is the whole 40-card deck and NONE gives a player no cards.
     */
    private static final int[][] ALL = {{OROS, 1, 10}, {COPAS, 1, 10}, {ESPADAS, 1, 10}, {BASTOS, 1, 10}}, NONE = {};

    @Test
    public void anEliminatedPlayerIsSkippedForDealsTurnsAndRenuncio() {
        GameDriver game = start("3");
        // Seat 1 takes every card on top of a total of 10, which eliminates it.
        SinglePlayerRound match = endRound(game, new int[] {0, 10, 0}, NONE, ALL, NONE);
        List<Player> players = match.getPlayers();
        assertTrue(players.get(1).isEliminated());
        assertFalse(match.isGameFinished());
        assertNotEquals(1, match.getDealer());
        assertEquals(0, players.get(1).getHand().cards.size());
        assertEquals(3, players.get(2).getHand().cards.size());
        // 30 = 40 − 4 on the table − 3 for the human − 3 for seat 2, so seat 1 is dealt nothing.
        assertEquals(30, match.getDeck().cards.size());

        // The human drops a 4 that could take 1 + 10; the turn skips seat 1, and seat 2 finds the renuncio
        game.arrange(new int[][] {{ESPADAS, 1}, {ESPADAS, 2}, {ESPADAS, 3}, {BASTOS, 10}},
                new int[][] {{OROS, 4}, {OROS, 5}, {OROS, 6}}, new int[][] {}, new int[][] {{COPAS, 4}, {COPAS, 5}, {COPAS, 6}});
        // Seat 1's hand stays empty.
        match.setTurn(0);
        assertTrue(match.playHumanCard(players.get(0).getHand().cards.get(0)));
        assertEquals(2, match.getTurn());
        // Runs up to 40 frames of 0.1 s, stopping once the human's won pile fills.
        for (int i = 0; i < 40 && players.get(0).getWonCards().cards.isEmpty(); i++)
            game.frame(0.1f);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.notif_desescoba_renuncio)));
        assertEquals(3, players.get(0).getWonCards().cards.size());
        assertEquals(1, players.get(0).getRenuncios());
    }

    @Test
    public void theGameEndsWhenTheHumanIsOutOrOnePlayerIsLeft() {
        // The last player left wins
        GameDriver game = start("3");
        // With seat 1 already out, seat 2 takes every card and goes out too, which leaves the
        // human.
        game.match().getPlayers().get(1).setEliminated(true);
        SinglePlayerRound match = endRound(game, new int[] {0, 16, 10}, NONE, NONE, ALL);
        assertTrue(match.isGameFinished());
        assertTrue(match.isWinnerHuman());

        // The human out with two players left loses, with no winner
        match = endRound(start("3"), new int[] {10, 0, 0}, ALL, NONE, NONE);
        assertTrue(match.isGameFinished());
        assertNull(match.getScore().roundWinner);

        // All out in one round: the lowest total wins; the same totals play on
        int[][] human = {{OROS, 1, 10}, {ESPADAS, 1, 5}}, computer = {{COPAS, 1, 10}, {ESPADAS, 6, 10}, {BASTOS, 1, 10}};
        match = endRound(start("2"), new int[] {13, 13}, human, computer);
        // 13 + 3 = 16 and 13 + 2 = 15: both are out, and the lower 15 wins.
        assertArrayEquals(new int[] {16, 15}, match.getScore().totalScores);
        assertTrue(match.isGameFinished());
        assertFalse(match.isWinnerHuman());

        // 12 + 3 = 15 and 13 + 2 = 15: the totals are equal, so nobody is eliminated and a new
        // deal gives the human 3 cards.
        match = endRound(start("2"), new int[] {12, 13}, human, computer);
        assertFalse(match.isGameFinished());
        assertTrue(match.isGameTied());
        assertFalse(match.getPlayers().get(0).isEliminated());
        assertFalse(match.getPlayers().get(1).isEliminated());
        assertEquals(3, match.getPlayers().get(0).getHand().cards.size());

        // All out, the human above two computers tied lowest: they play on without the human
        game = start("3");
        // From 15 each, only the human's total rises, which leaves the two computers tied lowest.
        match = endRound(game, new int[] {15, 15, 15}, ALL, NONE, NONE);
        assertTrue(match.isGameTied());
        assertTrue(match.getPlayers().get(0).isEliminated());
        for (int i = 0; i < 40; i++)
            game.frame(0.1f);
        assertTrue(match.getPlayers().get(0).getHand().cards.isEmpty());
        // Fewer than 6 cards across the two computer hands shows they have played on.
        assertTrue(match.getPlayers().get(1).getHand().cards.size() + match.getPlayers().get(2).getHand().cards.size() < 6);
    }

    @Test
    public void theComputerDropsACardThatTakesNothingElseTakesTheLeast() {
        GameDriver game = start("2");
        // Table 1, 2, 3 and 10, with the computer holding 4, 9 and 6: only the 6 can make no 15
        // here.
        game.arrange(new int[][] {{ESPADAS, 1}, {ESPADAS, 2}, {ESPADAS, 3}, {BASTOS, 10}},
                new int[][] {{OROS, 4}, {OROS, 5}, {OROS, 6}}, new int[][] {{COPAS, 4}, {COPAS, 9}, {COPAS, 6}});
        SinglePlayerRound match = (SinglePlayerRound) game.match();
        Player computer = match.getPlayers().get(1);
        // Turn is forced to seat 1 twice, so the computer moves twice with no human move in
        // between.
        for (int move = 0; move < 2; move++) {
            match.setTurn(1);
            for (int i = 0; i < 40 && match.getTurn() == 1; i++)
                game.frame(0.1f);
        }
        // First the 6, which takes nothing; then every card takes, and 9 + 6 scores the least
        assertEquals(2, computer.getWonCards().cards.size());
        assertEquals(9, computer.getWonCards().cards.get(0).value);
        assertEquals(6, computer.getWonCards().cards.get(1).value);
        // After 9 + 6 is taken, the table holds 1, 2, 3 and 10 again.
        assertEquals(4, match.getCardTable().cards.size());
    }
}
