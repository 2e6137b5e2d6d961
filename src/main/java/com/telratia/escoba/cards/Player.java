/*
 * Holds one seat's hand, the cards it won this round, its escoba count and flags such as
 * elimination. addCard puts each dealt card on its Side's slot coordinates. playCard and capture
 * move cards from the hand or the table into wonCards, and count an escoba whenever the table is
 * left empty. At round end computeRoundStats summarises wonCards for scoring, and then resetRound
 * clears only the round's escobas and won cards.
 */
package com.telratia.escoba.cards;

import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.telratia.escoba.R;
import com.telratia.escoba.engine.Game;

import java.util.Collection;
import java.util.List;

/**
 * Player impersonates each one of the players in the game.
 * It contains the cards in his hand and the cards that he/she
 * won with positions assigned depending on which side of the
 * table he/she is at.
 *
 */

public class Player {

    protected String name;

    protected Side side;

    protected CardCollection hand;

    /**
     * Escobas scored in the current round; resetRound sets it back to zero.
     */
    protected int escobas;

    protected int initEscobas;

    protected int initDobleEscobas;

    /**
     * Set and read here; the single-player round increments it when a renuncio is charged to seat
     * 0.
     */
    protected int renuncios;

    protected boolean eliminated;

    protected CardCollection wonCards;


    public Player(String n, Side s){
        name = n;
        side = s;
        hand = new CardCollection();
        escobas = 0;
        initEscobas = 0;
        initDobleEscobas = 0;
        renuncios = 0;
        eliminated = false;
        wonCards = new CardCollection();
    }

    public final String getName(){return name;}

    public final void setEscobas(int n) {escobas = n;}

    /**
     * Takes the selected card plus every card in move.second and removes all of them from the
     * table, so the selected card is expected to be on the table; an escoba is counted if nothing
     * is left there afterwards.
     */
    public final void capture(Pair move, Card selectedCard, CardTable table, Game activity){
        wonCards.cards.add(selectedCard);
        wonCards.cards.addAll((Collection) move.second);
        table.removeCard(selectedCard);
        for(Card c:(List<Card>) move.second)
            table.removeCard(c);

        if(table.cards.size()==0) {
            escobas++;
            activity.showToast(R.string.notif_escoba, Toast.LENGTH_SHORT);
            Log.d("Player", "Escoba! Number of escobas: " + escobas);
        }

    }

    public void assignSlot(Card c) { }

    /**
     * The slot follows the hand size before the add: an empty hand gives slot 1, one card slot 2,
     * two cards slot 3, and a fourth card keeps the position it already had.
     */
    public void addCard(Card c, Game activity){

        if(hand.cards.size() == 0){
            c.posX = side.card1X;
            c.posY = side.card1Y;
        }
        else if(hand.cards.size() ==1){
            c.posX = side.card2X;
            c.posY = side.card2Y;
        }
        else if(hand.cards.size() ==2){
            c.posX = side.card3X;
            c.posY = side.card3Y;
        }

        hand.cards.add(c);
    }

    public final void setHand(CardCollection h){ hand = h; }

    public final void setEliminated(boolean b){ eliminated = b; }

    /**
     * move.first is the index of the played card in the hand and move.second the table cards it
     * takes; a non-empty list is a capture and returns true, an empty list drops the card on the
     * table and returns false.
     */
    public final boolean playCard(Pair move, CardTable table, Game activity){
        if (!((List) move.second).isEmpty()){
            wonCards.cards.add(hand.cards.get((Integer)move.first));
            wonCards.cards.addAll((Collection) move.second);

            for(Card c:(List<Card>) move.second)
                table.removeCard(c);

            Log.d("CardTable", "Removing pixmap of hand card " + hand.cards.get((Integer) move.first).toString());
            // The card is looked up by index and its image disposed before it leaves the hand,
            // because after removal the index no longer points at it.
            hand.cards.get((Integer) move.first).image.dispose();

            hand.cards.remove(hand.cards.get((Integer)move.first));

            if(table.cards.size()==0) {
                escobas++;
                activity.showToast(R.string.notif_escoba, Toast.LENGTH_SHORT);
                Log.d("Player", "Escoba! Number of escobas: " + escobas);
            }
            return true;
        }
        else {
            Card tempCard = hand.cards.get((Integer) move.first);
            Log.d("Player", "Dropping card " + tempCard.toString());
            table.addCard(hand.cards.get((Integer) move.first), activity);
            // intValue() selects List.remove(int), removing by position; passing the Integer
            // itself would call remove(Object).
            hand.cards.remove(((Integer) move.first).intValue());
            return false;
        }
    }

    public final Side getSide(){
        return side;
    }

    public final void setInitEscobas(int n){
        initEscobas = n;
    }

    public final void setWonCards(CardCollection cc){
        wonCards = cc;
    }

    public final CardCollection getHand(){
        return hand;
    }

    public final void setInitDobleEscobas(int n){
        initDobleEscobas = n;
    }

    public final int getEscobas(){
        return escobas;
    }

    public final void setRenuncios(int n) { renuncios = n; }

    public final int getInitEscobas(){
        return initEscobas;
    }

    public final int getInitDobleEscobas(){
        return initDobleEscobas;
    }

    public final int getRenuncios(){
        return renuncios;
    }

    public final CardCollection getWonCards(){
        return wonCards;
    }

    public final boolean isEliminated(){
        return eliminated;
    }

    // Suit 1 is oros
    public final int[] computeRoundStats(){
        // Layout is [escobas, won cards, oros, sevens, seven of oros]; for example a won pile of a
        // seven of suit 1 and a seven of another suit gives [escobas, 2, 1, 2, 1].
        int[] stats = new int[5];
        stats[0]= escobas;
        stats[1]= wonCards.cards.size();
        for (Card c: wonCards.cards){
            if(c.suit == 1)
                stats[2]++;
            if(c.value == 7)
                stats[3]++;
            if(c.suit == 1 && c.value == 7)
                stats[4]++;
        }
        return stats;
    }

    /**
     * Clears only per-round state. The hand and counters are kept.
     */
    public final void resetRound(){
        escobas = 0;
        wonCards = new CardCollection();
    }


    public final boolean hasSevenOros(){

        boolean found = false;
        for (Card c: wonCards.cards) {
            if (c.suit == 1) {
                if (c.value == 7) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
