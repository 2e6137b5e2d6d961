/*
 * Checks Escoba rules on a two-player game to 21 built with GameDriver. deal fixes the table and
 * the hands and runs frames until the deal's animations settle. The tests then cover escobas at
 * the deal, the 15 a capture must make, renuncios and the end-of-game totals, and endRound forges
 * a finished round.
 */
package com.telratia.escoba.singleplayer;

import static org.junit.Assert.*;

import com.telratia.escoba.R;
import com.telratia.escoba.cards.Card;
import com.telratia.escoba.cards.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EscobaRulesTest {

    private static final int OROS = 1, COPAS = 2, ESPADAS = 3, BASTOS = 4;
    /**
     * Hands of 4, 5 and 6: only the human's first card, the 4, is used to take from the tables
     * below.
     */
    private static final int[][] HUMAN = {{OROS, 4}, {OROS, 5}, {OROS, 6}}, COMPUTER = {{COPAS, 4}, {COPAS, 5}, {COPAS, 6}};

    /** A fresh deal with this table, dealt by the computer, played until the human's turn. */
    private static GameDriver deal(int[][] table) {
        GameDriver.options("Escoba", "2", "21");
        GameDriver game = new GameDriver(null);
        game.arrange(table, HUMAN, COMPUTER);
        game.match().setDealer(1);
        game.match().setTurn(1);
        // The i == 0 check makes sure at least one frame runs, since nothing is animating before
        // the first frame.
        for (int i = 0; i < 40 && (i == 0 || TableAnimations.isAnimating()); i++)
            game.frame(0.1f);
        return game;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aTableOf15Or30InPairsIsTakenByTheDealerAtTheDeal() {
        // 1 + 2 + 3 + 9 = 15 gives the dealer an escoba at the deal, and the turn passes to the
        // human.
        GameDriver game = deal(new int[][] {{ESPADAS, 1}, {ESPADAS, 2}, {ESPADAS, 3}, {ESPADAS, 9}});
        Player dealer = game.match().getPlayers().get(1);
        assertEquals(text(R.string.notif_init_escoba), ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.match().getCardTable().cards.size());
        assertEquals(1, dealer.getEscobas());
        assertEquals(1, dealer.getInitEscobas());
        assertEquals(0, game.match().getTurn());

        // 7 + 5 + 8 + 10 = 30 splits into 7 + 8 and 5 + 10, which counts as two escobas.
        game = deal(new int[][] {{ESPADAS, 7}, {ESPADAS, 5}, {BASTOS, 8}, {ESPADAS, 10}});
        dealer = game.match().getPlayers().get(1);
        assertEquals(text(R.string.notif_init_doble_escoba), ShadowToast.getTextOfLatestToast());
        assertEquals(2, dealer.getEscobas());
        assertEquals(1, dealer.getInitDobleEscobas());
        assertEquals(4, dealer.getWonCards().cards.size());

        // 30 that the first card can't pair to 15 is no escoba
        game = deal(new int[][] {{ESPADAS, 1}, {ESPADAS, 9}, {ESPADAS, 10}, {BASTOS, 10}});
        assertEquals(4, game.match().getCardTable().cards.size());
        assertEquals(0, game.match().getPlayers().get(1).getEscobas());
        assertEquals(0, game.match().getTurn());
    }

    @Test
    public void aCaptureMustMake15AndADropThatCouldTakeIsARenuncio() {
        // With 1 selected, the 5 makes only 6 and is refused; after 2 and 7 are added, 5 + 1 + 2 +
        // 7 = 15 is accepted.
        GameDriver game = deal(new int[][] {{ESPADAS, 1}, {ESPADAS, 2}, {ESPADAS, 7}, {BASTOS, 10}});
        com.telratia.escoba.cards.SinglePlayerGame match = game.match();
        List<Card> table = match.getCardTable().cards;
        Card five = match.getPlayers().get(0).getHand().cards.get(1);
        table.get(0).toggleSelected();
        assertFalse(match.playHumanCard(five));
        assertFalse(TableAnimations.isAnimating());
        assertEquals(3, match.getPlayers().get(0).getHand().cards.size());
        table.get(1).toggleSelected();
        table.get(2).toggleSelected();
        assertTrue(match.playHumanCard(five));
        assertTrue(TableAnimations.isAnimating());

        // The 4 dropped could have taken 1 + 10: the computer takes them all
        game = deal(new int[][] {{ESPADAS, 1}, {ESPADAS, 2}, {ESPADAS, 7}, {BASTOS, 10}});
        match = game.match();
        // The 4 is played with nothing selected, so it lands on the table, making 5 cards,
        // although 4 + 1 + 10 = 15 was there.
        assertTrue(match.playHumanCard(match.getPlayers().get(0).getHand().cards.get(0)));
        assertEquals(5, match.getCardTable().cards.size());
        for (int i = 0; i < 40 && match.getTurn() != 0; i++)
            game.frame(0.1f);
        assertTrue(ShadowToast.showedToast(text(R.string.notif_renuncio)));
        assertEquals(1, match.getPlayers().get(0).getRenuncios());
        assertTrue(match.getPlayers().get(1).getWonCards().cards.size() >= 3);

        // A drop that could take nothing is no renuncio
        game = deal(new int[][] {{ESPADAS, 6}, {BASTOS, 6}, {ESPADAS, 8}, {COPAS, 8}});
        match = game.match();
        assertTrue(match.playHumanCard(match.getPlayers().get(0).getHand().cards.get(0)));
        for (int i = 0; i < 40 && match.getTurn() != 0; i++)
            game.frame(0.1f);
        assertEquals(0, match.getPlayers().get(0).getRenuncios());
    }

    /** Ends a round in which the human took every card (7 points) on the given totals. */
    private static GameDriver endRound(int humanTotal, int computerTotal) {
        GameDriver game = deal(new int[][] {{ESPADAS, 1}, {ESPADAS, 2}, {ESPADAS, 3}, {BASTOS, 10}});
        com.telratia.escoba.cards.SinglePlayerGame match = game.match();
        List<Card> won = match.getPlayers().get(0).getWonCards().cards;
        won.addAll(match.getDeck().cards);
        match.getDeck().cards.clear();
        for (Player p : match.getPlayers()) {
            won.addAll(p.getHand().cards);
            p.getHand().cards.clear();
        }
        match.getScore().totalScores = new int[] {humanTotal, computerTotal};
        match.countRoundScore();
        return game;
    }

    @Test
    public void theHighestTotalAtTheTargetWinsAndATiePlaysOn() {
        // 10 + 7 = 17 stays below 21, so a new round is dealt with 30 cards in the deck.
        GameDriver game = endRound(10, 10);
        assertFalse(game.match().isGameFinished());
        assertEquals(30, game.match().getDeck().cards.size());
        assertEquals("Round 2", game.activity.getTitle().toString());

        // 14 + 7 = 21 reaches the target, but the computer's 22 is higher.
        com.telratia.escoba.cards.SinglePlayerGame match = endRound(14, 22).match();
        assertTrue(match.isGameFinished());
        assertFalse(match.isWinnerHuman());

        // 15 + 7 = 22 equals the computer's 22, so the game plays on as a tie.
        match = endRound(15, 22).match();
        assertFalse(match.isGameFinished());
        assertTrue(match.isGameTied());
        assertEquals(1, match.getTies());

        // 18 + 7 = 25 beats 22.
        match = endRound(18, 22).match();
        assertTrue(match.isGameFinished());
        assertTrue(match.isWinnerHuman());
    }
}
