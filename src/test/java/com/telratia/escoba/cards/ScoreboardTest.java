/*
 * Checks how Scoreboard scores a three-player round. Each block fills the players' won cards
 * directly, calls addRound, and reads back the totals, the per-player flags and the last-round
 * figures. The same Player objects carry on into the next round because addRound empties their won
 * cards and escobas, as the first block asserts.
 */
package com.telratia.escoba.cards;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {

    /**
     * Suit codes passed to the Card constructor as its first argument.
     */
    private static final int OROS = 1, COPAS = 2, ESPADAS = 3, BASTOS = 4;

    /**
     * Puts cards straight into a player's won pile, with no play behind them, so each round's pile
     * is exactly what the test lists.
     */
    private static void win(Player player, int suit, int... values) {
        for (int value : values)
            player.getWonCards().cards.add(new Card(suit, value));
    }

    @Test
    public void roundPointsGoToSingleLeadersWithBonuses() {
        Player human = new TableSlotPlayer("Ana", Side.DOWN);
        Player right = new CardBackSprite("Comp0", 1, Side.RIGHT);
        Player up = new CardBackSprite("Comp1", 1, Side.UP);
        List<Player> players = Arrays.asList(human, right, up);
        Scoreboard score = new Scoreboard(3, 15);

        // Human: every oro, three sevens and the seven of oros; most cards go to "up", with no
        // cards bonus since the human also passed 9
        human.setEscobas(2);
        win(human, OROS, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        win(human, COPAS, 7);
        win(human, ESPADAS, 7);
        win(right, COPAS, 1, 2, 3, 4, 5, 6, 8, 9, 10);
        win(right, BASTOS, 7);
        win(up, ESPADAS, 1, 2, 3, 4, 5, 6, 8, 9, 10);
        win(up, BASTOS, 1, 2, 3, 4, 5, 6, 8, 9, 10);
        score.addRound(players);
        // Card counts in this round are 12 for the human, 10 for right and 18 for up; the human's
        // 6 also includes the two escobas set above.
        assertArrayEquals(new int[] {6, 0, 1}, score.totalScores);
        assertTrue(score.hasAllOros(0));
        assertFalse(score.hasAllSevens(0));
        assertFalse(score.hasAllCards(2));
        // 12 = the ten oros plus the sevens of copas and espadas.
        assertEquals(12, score.getLastCards(0));
        // addRound has cleared the won cards and escobas, so the next round starts from empty
        // piles without new players.
        assertEquals(0, human.getWonCards().cards.size());
        assertEquals(0, human.getEscobas());

        // Tied cards and sevens give nobody the point; the only player over 9 cards gets the bonus
        win(human, OROS, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        win(human, COPAS, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        win(right, ESPADAS, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        win(right, BASTOS, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        score.addRound(players);
        // Here the human and right hold 20 cards each and two sevens each (oros and copas against
        // espadas and bastos), so the cards and sevens points are split evenly.
        assertArrayEquals(new int[] {3, 0, 0}, new int[] {score.getLastPoints(0), score.getLastPoints(1), score.getLastPoints(2)});
        win(human, OROS, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        win(human, COPAS, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        win(human, ESPADAS, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        win(right, BASTOS, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        win(up, BASTOS, 10);
        // The human now holds 30 cards, right 9 and up 1.
        score.addRound(players);
        assertTrue(score.hasAllCards(0));
        assertEquals(6, score.getLastPoints(0));
        // 15 = 6 + 3 + 6 over the three rounds, which matches the score of 15 given to the
        // constructor; up keeps its single first-round point.
        assertArrayEquals(new int[] {15, 0, 1}, score.totalScores);
        // One history entry is kept for each addRound call.
        assertEquals(3, score.roundHistory.size());
    }
}
