/*
 * Drives a round in which seat 0 is the human and the other seats are computer players. Dealing,
 * turn order and the dealer all rotate past eliminated seats. After the human moves, the renuncio
 * check runs; computer moves are chosen through CardAlgorithm with the difficulty of the seat's
 * CardBackSprite and handed to TableAnimations. At round end countRoundScore adds the round to the
 * Scoreboard, eliminates players at the target, and then ends the game, flags a tie or starts the
 * next round.
 */
package com.telratia.escoba.cards;

import android.util.Log;
import android.widget.Toast;

import com.telratia.escoba.R;
import com.telratia.escoba.engine.Game;
import com.telratia.escoba.singleplayer.Assets;
import com.telratia.escoba.singleplayer.TableAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * SinglePlayerRound is an implementation of SinglePlayerGame where
 * the user plays against AI players.
 */

public final class SinglePlayerRound extends SinglePlayerGame {

    /**
     * Seat found by the last checkRenuncio call.
     */
    int previousPlayer;
    /**
     * Options returned by getDiscardableCards for the current computer turn.
     */
    List captureOptions = null;

    public SinglePlayerRound(){}

    public SinglePlayerRound(Game activity, String name,
                             int playerCount, int difficulty, int targetScore) {

        super(activity,name,playerCount,difficulty,targetScore);
    }

    // Deals three cards to every active player, starting after the dealer
    @Override
    public final void dealCards() {
        // Seats are visited from the one after the dealer, wrapping around; with 4 seats and
        // dealer 2 the order is 3, 0, 1, 2, so the dealer is served last.
        for (int i = 0; i < players.size(); i++) {
            if (!players.get((dealer + 1 + i) % players.size()).isEliminated()) {
                dealtCards = (List) deck.draw(3);
                for (int j = 0; j < dealtCards.size(); j++) {
                    players.get((dealer + 1 + i) % players.size()).addCard((Card) dealtCards.get(j), activity);
                }
                Log.d("SinglePlayerGame",
                        "Player " + players.get((dealer + 1 + i) % players.size()).name + " has "
                        + players.get((dealer + 1 + i) % players.size()).hand.toString());
            }
        }
        // An empty deck right after dealing means this is the last hand of the round.
        if (deck.isEmpty()) {
            Assets.playLastHandSound(activity);
            Log.d("SinglePlayerGame", "The deck is empty, last round!");
            activity.showToast(R.string.notif_last_hand, Toast.LENGTH_LONG);
        }
    }

    @Override
    protected final boolean isMidRound() {
        int deckSizeAfterDeal;
        // Returns false only when the state matches a fresh deal: the dealer's turn, four table
        // cards, the expected deck size, and every active player holding three cards with nothing
        // won; any mismatch counts as mid-round.
        if (turn != dealer) return true;
        if (table.cards.size()!= 4) return true;

        int activePlayers = 0;
        for (Player p:players) {
            if(!p.isEliminated()) activePlayers++;
        }

        // Cards left in the deck right after dealing
        deckSizeAfterDeal = 40-3*activePlayers-4;

        // The expected deck size is 40 minus three cards per active player minus four table cards;
        // 4 active players leave 24 cards and 2 leave 30.
        if (deck.cards.size() != deckSizeAfterDeal) return true;
        for (Player p:players) {
            if(!p.isEliminated()) {
                if (p.hand.cards.size() != 3) return true;
                if (p.wonCards.cards.size() != 0) return true;
            }
        }
        return false;
    }

    @Override
    protected final void advanceTurn() {

        while (true) {
            // The loop stops only at a seat that is not eliminated, so at least one active player
            // is needed.
            turn = (turn + 1) % players.size();
            if (!players.get(turn).isEliminated())
                break;
            Log.d("SinglePlayerGame", "Player " + turn + " is eliminated. Next turn...");
        }
        Log.d("SinglePlayerGame", "Turn: " + turn);
    }

    @Override
    protected final void advanceDealer() {

        while (true) {
            dealer = (dealer + 1) % players.size();
            if (!players.get(dealer).isEliminated())
                break;
            Log.d("SinglePlayerGame", "Player " + dealer + " is eliminated. Next dealer...");
        }
        Log.d("SinglePlayerGame", "Dealer: " + dealer);
    }

    @Override
    protected final boolean checkRenuncio(){
        // Walks backwards to the last active seat before the current turn, wrapping from seat 0
        // to the last seat.
        previousPlayer = (turn - 1 + players.size())%players.size();
        while (players.get(previousPlayer).isEliminated()){
            previousPlayer = (previousPlayer - 1 + players.size())%players.size();
        }
        // If the previous player is the human player, check for renuncio
        if (previousPlayer == 0 && selectedCard != null && table.cards.size() >= 2) {
            Log.d("SinglePlayerGame", "Checking renuncio...");
            List<Card> hand = new ArrayList<Card>();
            hand.add(selectedCard);
            // The selected card is taken off the table so that findMovements tests whether it
            // alone could have captured from the rest; it is put back in both branches, which
            // leaves the table as it was.
            table.cards.remove(selectedCard);
            possibleTricks = CardAlgorithm.findMovements(hand, table.cards);
            if (CardAlgorithm.hasMovements(possibleTricks)) {
                Assets.playRenuncioSound(activity);
                Log.d("SinglePlayerGame", "Renuncio!");
                activity.showToast(R.string.notif_desescoba_renuncio, Toast.LENGTH_SHORT);
                // The move uses the difficulty of the current turn's seat, which must be a
                // CardBackSprite, and is kept in pendingMove for finishHumanTurn to apply.
                pendingMove = CardAlgorithm.selectBestMovement(possibleTricks, hand, table.cards, ((CardBackSprite) players.get(turn)).difficulty);

                if (isAllCardsTaken(pendingMove)) {
                    Assets.playEscobaSound(activity);
                }
                table.cards.add(selectedCard);
                Log.d("SinglePlayerGame", "Starting renuncio animation!");
                TableAnimations.startRenuncio(this, pendingMove, selectedCard);
                return true;
            }
            else{
                table.cards.add(selectedCard);
                return false;
            }

        }
        return false;
    }

    @Override
    public final void finishHumanTurn(){

        // Charges the renuncio to seat 0 and moves selectedCard and pendingMove's table cards into
        // seat 0's won pile, then continues with the computer's turn.
        players.get(0).renuncios++;
        players.get(0).capture(pendingMove, selectedCard, table, activity);

        playComputerTurn();
    }

    @Override
    protected final void playComputerTurn(){

        // When getDiscardableCards returns any options the move is chosen among them; otherwise
        // selectWorstMovement picks from all found movements.
        possibleTricks = CardAlgorithm.findMovements(players.get(turn).getHand().cards, table.cards);
        captureOptions = CardAlgorithm.getDiscardableCards(possibleTricks, players.get(turn).hand.cards);

        if(captureOptions.size()>0){
            pendingMove = CardAlgorithm.chooseDiscardFromPossible(captureOptions, players.get(turn).hand.cards, table, ((CardBackSprite) players.get(turn)).difficulty);
        }
        else {
            pendingMove = CardAlgorithm.selectWorstMovement(possibleTricks, players.get(turn).hand.cards, table.cards, ((CardBackSprite) players.get(turn)).difficulty);
        }

        // A non-empty capture list animates a trick and an empty one a drop; the escoba sound
        // plays first when the move takes every table card.
        if(!((List) pendingMove.second).isEmpty()){
            if (isAllCardsTaken(pendingMove)) {
                Assets.playEscobaSound(activity);
            }

            Log.d("SinglePlayerGame", "Starting comp trick card animation!");
            TableAnimations.startCompTrick(this, pendingMove);
        }
        else{
            Log.d("SinglePlayerGame", "Starting comp drop card animation!");
            TableAnimations.startCompDrop(this, pendingMove);
        }
        Assets.playFlipCardSound(activity);
    }

    @Override
    public final void countRoundScore() {
        collectRemainingCards();
        Log.d("SinglePlayerGame", "Counting round score...");

        // addRound also clears each player's escobas and won cards.
        this.score.addRound(players);

        List<Integer> newlyEliminated = new ArrayList<Integer>();
        List<Integer> remainingPlayers = new ArrayList<Integer>();
        List<Integer> roundWinners = new ArrayList<Integer>();
        Log.d("SinglePlayerGame", "Checking eliminated players...");
        // A player at or over targetScore is eliminated; one already eliminated lands in neither
        // list, so it can neither win nor be restored below.
        for (int p = 0; p < this.score.totalScores.length; p++) {
            if (this.score.totalScores[p] >= this.score.targetScore) {
                if (!players.get(p).isEliminated()) {
                    Log.d("SinglePlayerGame", "Eliminating player " + p);
                    players.get(p).setEliminated(true);
                    newlyEliminated.add(p);
                }
            } else {
                remainingPlayers.add(p);
            }
        }

        // A sole player below the target wins, even if the others were eliminated in earlier
        // rounds.
        if (remainingPlayers.size() == 1) { // If there is one player left, there can only be one
            roundWinners.add(remainingPlayers.get(0));
            this.score.roundWinner = players.get(roundWinners.get(0));
        }
        else if (remainingPlayers.isEmpty()) {
            Log.d("SinglePlayerGame", "All players are eliminated...");
            Log.d("SinglePlayerGame", "Finding player with less score...");
            // Among the newly eliminated the lowest total wins and equal totals are all kept; with
            // totals 16, 17 and 16 the winners are seats 0 and 2, who both lose their eliminated
            // flag and play on as a tie.
            int lowestScore = 100;
            for (int p : newlyEliminated) {
                if (this.score.totalScores[p] < lowestScore) {
                    lowestScore = this.score.totalScores[p];
                    roundWinners.clear();
                    roundWinners.add(p);
                    Log.d("SinglePlayerGame", "Less score player: " + p);
                }
                else if (this.score.totalScores[p] == lowestScore) {
                    roundWinners.add(p);
                    Log.d("SinglePlayerGame", "Tied Less score player: " + p);
                }
            }
            for (int p : roundWinners) {
                Log.d("SinglePlayerGame", "Removing eliminated tag for player: " + p);
                players.get(p).setEliminated(false);
            }
            if (roundWinners.size() == 1) {
                this.score.roundWinner = players.get(roundWinners.get(0));
            }
        }

        // With no winner the game ends if seat 0 is out; otherwise another round starts.
        if (roundWinners.isEmpty()) {
            if(players.get(0).isEliminated()){
                Log.d("SinglePlayerGame", "Human Player Eliminated!");
                gameFinished = true;
            }
            else{ // Start next round
                startNextRound();
            }
        }
        else if(roundWinners.size() != 1) {
            Log.d("SinglePlayerGame", "Round tied! between: ");
            for (int p : roundWinners) Log.d("SinglePlayerGame", players.get(p).name);
            this.score.tieCount++;
            gameTied = true;
            startNextRound();
        }
        else {
            Log.d("SinglePlayerGame", "Winner!: " + players.get(roundWinners.get(0)).name);
            Log.d("SinglePlayerGame", "Total Score: " + this.score.totalScores[roundWinners.get(0)]);
            gameFinished = true;
        }
    }

}
