package com.telratia.escoba.cards;

import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.Toast;

import com.telratia.escoba.R;
import com.telratia.escoba.engine.Game;
import com.telratia.escoba.singleplayer.Assets;
import com.telratia.escoba.singleplayer.TableAnimations;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SinglePlayerGame {

	Pair pendingMove;
	SparseArray possibleTricks;
	
	protected Game activity;
	public int lastWinner;
	
	protected CardTable table;
	protected Deck deck;
	protected List<Player> players;
	protected Scoreboard score;
	protected int dealer;
	protected int turn;
	protected Card selectedCard;
	protected boolean gameFinished;
	protected boolean gameTied;
	public boolean roundFinished;
	private float turnTimer = 0;
	public boolean gameStarted = false;
	protected List dealtCards;
	
	public SinglePlayerGame() {		
	
	}
	
	public SinglePlayerGame(Game activity, String playerName, int playerCount, int difficulty, int targetScore) {
		this.activity = activity;
		turnTimer = 0;
		selectedCard = null;
		possibleTricks = null;
		pendingMove = null;

        // The human is always index 0 on the bottom side, and the index-0 getters depend on this.
        players = new ArrayList();
        // Adds the human player's slot
		players.add(new TableSlotPlayer(playerName, Side.DOWN));
        // Adds the computer players
		switch(playerCount) {
			// Two players sit opposite. Any count other than 2 or 3 gets three computers.
			case 2:
				players.add(new CardBackSprite("Comp0", difficulty, Side.UP));
				break;
			case 3:
				players.add(new CardBackSprite("Comp0", difficulty, Side.RIGHT));
				players.add(new CardBackSprite("Comp1", difficulty, Side.UP));
				break;
			default:
				players.add(new CardBackSprite("Comp0", difficulty, Side.RIGHT));
				players.add(new CardBackSprite("Comp1", difficulty, Side.UP));
				players.add(new CardBackSprite("Comp2", difficulty, Side.LEFT));
		}
		
		deck = new Deck();
		// The dealer index is drawn from 0 to playerCount - 1.
		dealer = new Random().nextInt(playerCount);
		Log.d("SinglePlayerGame", "Dealer: " + dealer);
		// Needs the deck and the dealer already set, since it writes the deck's offsets from the
		// dealer's side.
		setDirectionFromDealer();
		turn = dealer;
		// If no one captures, leftover table cards go to the dealer.
		lastWinner = dealer;
		
		// Hands are drawn before the four table cards.
		dealCards();
		dealTableCards();
		
		score = new Scoreboard(players.size(), targetScore);
		gameFinished = false;

		gameStarted = false;
	}
	
	private void dealTableCards() {
		table = new CardTable();
		List cards = (List)deck.draw(4);
		for (int i = 0; i < cards.size(); i++) {
			table.addCard((Card)cards.get(i), activity);
		}
		Log.d("SinglePlayerGame", "Cards in the card table: " + table.toString());
		Log.d("SinglePlayerGame", "Remaining cards in the deck: " + deck.cards.size());
	}
	
	private void setDirectionFromDealer() {
		if (players.get(dealer).getSide().matches(Side.DOWN)) {
			deck.posX = Direction.DOWN.offsetX;
			deck.posY = Direction.DOWN.offsetY;
		} else if (players.get(dealer).getSide().matches(Side.UP)) {
			deck.posX = Direction.UP.offsetX;
			deck.posY = Direction.UP.offsetY;
		} else if (players.get(dealer).getSide().matches(Side.RIGHT)) {
			deck.posX = Direction.RIGHT.offsetX;
			deck.posY = Direction.RIGHT.offsetY;
		} else {
			deck.posX = Direction.LEFT.offsetX;
			deck.posY = Direction.LEFT.offsetY;
		}
	}
	
	private boolean isTableSumFifteen() {
		return table.totalValue() == 15;
	}
	
	public final int getPlayedRounds() {
		return score.roundHistory.size();
	}
	
	/**
	 * A round counts only if the human's value is strictly above every other player's, so a tie
	 * counts as beaten. countCardWonRounds, countOrosWonRounds and countSevensWonRounds follow the
	 * same rule on their own arrays.
	 */
	public final int countWonRounds() {
		int leaderRounds = 0;
		for (RoundTally tally : score.roundHistory) {
			// The human player leads only if every other player has less
			boolean beaten = false;
			for (int i = 1; i < score.playerCount; i++) {
				if (tally.points[i] >= tally.points[0]) {
					beaten = true;
					break;
				}
			}
			if (!beaten)
				leaderRounds++;
		}
		
		return leaderRounds;
	}
	
	public final int getTies() {
		return score.tieCount;
	}
	
	public final int getHumanTotalScore() {
		return score.totalScores[0];
	}
	
	public final int getTotalEscobas() {
		int playerTotal = 0;
		for (RoundTally tally : score.roundHistory)
			playerTotal += tally.escobas[0];
		
		return playerTotal;
	}
	
	public final int getHumanInitEscobas() {
		// Returns initEscobas, which collectTable raises on a table summing 15.
		return players.get(0).initEscobas;
	}
	
	public final int getHumanInitDobleEscobas() {
		// Returns initDobleEscobas, which collectTable raises on the other sweep.
		return players.get(0).initDobleEscobas;
	}

	public final int countCardWonRounds() {
		int leaderRounds = 0;
		for (RoundTally tally : score.roundHistory) {
			boolean beaten = false;
			for (int i = 1; i < score.playerCount; i++) {
				if (tally.cardCounts[i] >= tally.cardCounts[0]) {
					beaten = true;
					break;
				}
			}
			if (!beaten)
				leaderRounds++;
		}
		
		return leaderRounds;
	}
	
	public final int countOrosWonRounds() {
		int leaderRounds = 0;
		for (RoundTally tally : score.roundHistory) {
			boolean beaten = false;
			for (int i = 1; i < score.playerCount; i++) {
				if (tally.oroCounts[i] >= tally.oroCounts[0]) {
					beaten = true;
					break;
				}
			}
			if (!beaten)
				leaderRounds++;
		}
		
		return leaderRounds;
	}
	
	public final int countSevensWonRounds() {
		int leaderRounds = 0;
		for (RoundTally tally : score.roundHistory) {
			boolean beaten = false;
			for (int i = 1; i < score.playerCount; i++) {
				if (tally.sevenCounts[i] >= tally.sevenCounts[0]) {
					beaten = true;
					break;
				}
			}
			if (!beaten)
				leaderRounds++;
		}
		
		return leaderRounds;
	}
	
	/**
	 * Counts rounds whose sevenOroPlayer equals 0, the human's index. The next three methods do
	 * the same for their fields.
	 */
	public final int countSevenOrosRounds() {
		int rounds = 0;
		for (RoundTally tally : score.roundHistory) {
			if (tally.sevenOroPlayer == 0)
				rounds++;
		}
		
		return rounds;
	}
	
	public final int countCardBonusRounds() {
		int rounds = 0;
		for (RoundTally tally : score.roundHistory) {
			if (tally.allCardsPlayer == 0)
				rounds++;
		}
		
		return rounds;
	}
	
	public final int countOrosBonusRounds() {
		int rounds = 0;
		for (RoundTally tally : score.roundHistory) {
			if (tally.allOrosPlayer == 0)
				rounds++;
		}
		
		return rounds;
	}
	
	public final int countSevensBonusRounds() {
		int rounds = 0;
		for (RoundTally tally : score.roundHistory) {
			if (tally.allSevensPlayer == 0)
				rounds++;
		}
		
		return rounds;
	}
	
	public final int getTotalCards() {
		int total = 0;
		for (RoundTally tally : score.roundHistory) 
			total += tally.cardCounts[0];
		
		return total;
	}
	
	public final int getTotalOros() {
		int total = 0;
		for (RoundTally tally : score.roundHistory) 
			total += tally.oroCounts[0];
		
		return total;
	}
	
	public final int getTotalSevens() {
		int total = 0;
		for (RoundTally tally : score.roundHistory) 
			total += tally.sevenCounts[0];
		
		return total;
	}
	
	public final int countRenuncios() {
		return players.get(0).renuncios;
	}
	
	public void dealCards() {
		for(int i = 0; i < players.size(); i++) {
			dealtCards = (List)deck.draw(3);
			for (int j = 0; j < dealtCards.size(); j++)
				players.get((dealer + i + 1) % players.size()).addCard((Card)dealtCards.get(j), activity);
			
			Log.d("SinglePlayerGame", "Player " + players.get((dealer + i + 1) % players.size()).name + " has " + 
					players.get((dealer + i + 1) % players.size()).hand.toString());
		}
		
		// An empty deck after a deal means this is the last hand.
		if (deck.isEmpty()) {
			Assets.playLastHandSound(activity);
			Log.d("SinglePlayerGame", "The deck is empty, last round!");
			activity.showToast(R.string.notif_last_hand, Toast.LENGTH_LONG);
		}
	}
	
	public final void update(float delta) {
		turnTimer += delta;
		
		// A turn runs once the accumulated delta passes 0.5, and any overshoot is dropped.
		if (turnTimer > 0.5F) {
			turnTimer = 0;
			Log.d("SinglePlayerGame", "Playing turn...");
			//This order makes the renuncio check to go first
			if (!checkRenuncio())
				playComputerTurn();
		}
	}
	
	public final void setDealer(int i) {
		dealer = i;
	}
	
	public final void setActivity(Game activity) {
		this.activity = activity;
	}
	
	public final void setCardTable(CardTable table) {
		this.table = table;
	}
	
	public final void setDeck(Deck deck) {
		this.deck = deck;
	}
	
	public final void setScore(Scoreboard score) {
		this.score = score;
	}
	
	public final void setPlayers(List players) {
		this.players = players;
	}
	
	public final void setGameTied(boolean tied) {
		gameTied = tied;
	}
	
	/**
	 * Compares counts only, so callers must call it before the taken cards leave the table.
	 */
	protected final boolean isAllCardsTaken(Pair move) {
		return ((List)move.second).size() == table.cards.size();
	}
	
	public final boolean playHumanCard(Card card) {
		boolean valid = false;

		// The pair holds the card's index in the current hand and the table cards it takes. An
		// empty list means a plain drop. indexOf gives -1 if the card is not in that hand.
		pendingMove = new Pair(players.get(turn).hand.cards.indexOf(card), new ArrayList<Card>());
		List selected = table.selectedCards();
		if (selected.isEmpty()) {
			Log.d("SinglePlayerGame", "No cards selected in the card table");
			valid = true;
		} else {
			// Assignment, not comparison: valid becomes the result of the 15 check.
			if (valid = (table.sumWithSelected(card) == 15)) {
				((List)pendingMove.second).addAll(selected);
			} else {
				Log.d("SinglePlayerGame", "The movement does not sums 15");
				// A selection that does not reach 15 is rejected with nothing played, though
				// pendingMove stays replaced.
				return valid;
			}
		}
		
		//If the player could put a card in the table
		if (valid) {
			//If the human player takes cards from the table
			if (!((List)pendingMove.second).isEmpty()) {
				if (isAllCardsTaken(pendingMove)) {
					Assets.playEscobaSound(activity);
				}
				//Do a movement
				Log.d("SinglePlayerGame", "Starting human trick card animation!");
				TableAnimations.startHumanTrick(this, pendingMove);
			} else {
				//Just put the card in the card table
				dropCard();
				// Set after dropCard(), because dropCard clears selectedCard for the human slot.
				// That leaves the dropped card visible to checkRenuncio.
				selectedCard = card;
			}
		}
		
		return valid;
	}
	
	public final void setTurn(int i) {
		turn = i;
	}
	
	public final void setSelectedCard(Card card) {
		selectedCard = card;
	}
	
	public final void setGameFinished(boolean ended) {
		gameFinished = ended;
	}
	
	/**
	 * A fresh deal means the dealer's turn, 4 table cards, and 40 - 3n - 4 cards left in the deck,
	 * where n is the number of players. With 4 players that is 24, with 2 it is 30. It also needs
	 * three cards in every hand and nothing won yet.
	 */
	protected boolean isMidRound() {
		//If the turn is not the dealer's
		if (turn != dealer)
			return true;
		//If there are more or less than 4 cards in the card table
		if (table.cards.size() != 4)
			return true;
		//If the deck does not hold the cards left after the first deal
		if (deck.cards.size() != (40 - (players.size() * 3) - 4))
			return true;
		//If any player has more or less than 3 cards
		//or has already won cards
		for (Player player : players) {
			if (player.hand.cards.size() != 3)
				return true;
			else if (player.wonCards.cards.size() != 0)
				return true;
		}
		
		return false;
	}
	
	protected void advanceTurn() {
		// Wraps to 0 after the last player; with 4 players, turn 3 goes to 0.
		turn = (turn + 1) % players.size();
		Log.d("SinglePlayerGame", "Turn: " + turn);
	}
	
	protected void advanceDealer() {
		dealer = (dealer + 1) % players.size();
		Log.d("SinglePlayerGame", "Dealer: " + dealer);
	}
	
	/**
	 * Returns true only when the renuncio animation has started, so update() skips the computer
	 * turn for that tick.
	 */
	protected boolean checkRenuncio() {
		//If the first player (computer) has almost played his card and there are at least 2 cards in the table
		if (turn == 1 && selectedCard != null && table.cards.size() >= 2) {
			Log.d("SinglePlayerGame", "Checking renuncio...");
			//We have defined a "renuncio" as a possible trick that can't be done because of the played card
			//To check that, the selected card must be played, to check it against the integrity of the trick
			//Thus we create a SparseArray with the selected card and the cards on the table,
			//but without the selected card
			ArrayList<Card> selectedList = new ArrayList<Card>();
			// The dropped card is taken off the table so findMovements tests it as a hand card
			// against the rest. Every path below puts it back before returning.
			selectedList.add(selectedCard);
			//Remove the movement just for checking purposes
			table.cards.remove(selectedCard);
			//Computes the trick with the played card
			possibleTricks = CardAlgorithm.findMovements(selectedList, table.cards);
			
			//If a trick was possible (suppose the one-card trick), then has reneged
			if (CardAlgorithm.hasMovements(possibleTricks)) {
				Assets.playRenuncioSound(activity);
				Log.d("SinglePlayerGame", "Renuncio!");
				activity.showToast(R.string.notif_renuncio, Toast.LENGTH_SHORT);
				//The player needs a trick card to make the "bad movement",
				//then I ask for the best movement like the folded card was not played,
				//just to search which trick cards can I take, obivously only will take the one that has the played card
				pendingMove = CardAlgorithm.selectBestMovement(possibleTricks, selectedList, table.cards,
						((CardBackSprite)players.get(turn)).difficulty);
				
				// This runs before the card is put back, so the count compares against the table
				// without the dropped card.
				if (isAllCardsTaken(pendingMove)) {
					Assets.playEscobaSound(activity);
				}
				
				//Put the selected card back on the table
				table.cards.add(selectedCard);
				
				Log.d("SinglePlayerGame", "Starting renuncio animation!");
				TableAnimations.startRenuncio(this, pendingMove, selectedCard);
				
				return true;
			}
			
			//If no movement has been detected, put the selected card back on the table
			table.cards.add(selectedCard);
		}
		
		return false;
	}
	
	/**
	 * Applies the human's pending capture, then plays the next computer turn at once.
	 */
	public void finishHumanTurn() {
		players.get(0).renuncios++;
		players.get(turn).capture(pendingMove, selectedCard, table, activity);
		playComputerTurn();
	}
	
	protected void playComputerTurn() {

		possibleTricks = CardAlgorithm.findMovements(players.get(turn).getHand().cards, table.cards);

		// Case 1: Makes legal movement
		if (CardAlgorithm.hasMovements(possibleTricks)) {
			pendingMove = CardAlgorithm.selectBestMovement(possibleTricks, players.get(turn).hand.cards, table.cards,
					((CardBackSprite)players.get(turn)).difficulty);
		// Case 2: Dumps card
		} else {
			pendingMove = CardAlgorithm.chooseDiscard(players.get(turn).getHand().cards, table, 
					((CardBackSprite)players.get(turn)).difficulty);
		}

		// Makes the trick if the player has to take cards or drop it
		if (!((List)pendingMove.second).isEmpty()) {
			//If all the table cards are taken
			if (isAllCardsTaken(pendingMove)) {
				Assets.playEscobaSound(activity);
			}
			
			Log.d("SinglePlayerGame", "Starting comp trick card animation!");
			TableAnimations.startCompTrick(this, pendingMove);
		} else {
			Log.d("SinglePlayerGame", "Starting comp drop card animation!");
			TableAnimations.startCompDrop(this, pendingMove);
		}
				
		// The flip sound plays for both trick and drop.
		Assets.playFlipCardSound(activity);
	}
	
	/**
	 * Leftover table cards must reach the last taker before addRound counts won cards.
	 */
	public void countRoundScore() {
		// Only the last taker counts
		collectRemainingCards();

		Log.d("SinglePlayerGame", "Counting round score...");
		score.addRound(players);
		
		// Collects the players that reached the target score with the highest total
		List<Integer> winners = new ArrayList<Integer>();
		// Only totals at or above the target compete. With target 21 and totals 22, 22, 18, the
		// two 22s tie and another round is dealt.
		int highestScore = 0;
		for (int i = 0; i < score.totalScores.length; i++) {
			if (score.totalScores[i] >= score.targetScore) {
				if (score.totalScores[i] > highestScore) {
					highestScore = score.totalScores[i];
					winners.clear();
					winners.add(i);
				} else if (score.totalScores[i] == highestScore) {
					winners.add(i);
				}
			}
		}
		// With no single winner, roundWinner keeps its previous value.
		if (winners.size() == 1) {
			score.roundWinner = players.get(winners.get(0));
		}
		
		if (winners.isEmpty()) {
			// No player has reached the target score, let's continue!
			startNextRound();
		} else if (winners.size() != 1) {
			// If there is more than one winner, it is tied
			Log.d("SinglePlayerGame", "Round tied! between: ");
			for (int winnerId : winners) {
				Log.d("SinglePlayerGame", players.get(winnerId).name);
			}
			
			// Sets the tie
			gameTied = true;
			score.tieCount++;
			startNextRound();
		} else {
			// If there is only one winner, the game ends
			Log.d("SinglePlayerGame", "Winner!: " + players.get(winners.get(0)).name);
			Log.d("SinglePlayerGame", "Total Score: " + score.totalScores[winners.get(0)]);
			gameFinished = true;
		}
	}
	
	public final void startGame() {
		gameStarted = true;
		Log.d("SinglePlayerGame", "Game started/loaded!");
		Log.d("SinglePlayerGame", "Turn: " + turn);
		
		// A game loaded mid-round keeps its state. Only a fresh deal gets the initial escoba check
		// and turn advance.
		if (!isMidRound())
			startRound();
	}
	
	public final void startRound() {
		Log.d("SinglePlayerGame", "Starting round...");
		gameTied = false;
		roundFinished = false;
		
		// Checks if there is an initial 15 on the cards table
		if (isTableSumFifteen()) {
			Log.d("SinglePlayerGame", "Escoba!");
			activity.showToast(R.string.notif_init_escoba, Toast.LENGTH_LONG);
			Assets.playEscobaSound(activity);
			Log.d("SinglePlayerGame", "Starting initial escoba animation animation!");
			TableAnimations.startEscobaAnimation(this);
		} else {
			// Checks if there is a double Escoba (30 in the table, with
			// two pairs of two cards, summing 15)
			boolean doubleEscoba = false;
			// With a total of 30, once the first card pairs with another to 15, the other two also
			// sum 15. For example, 7+8 and 5+10. Only pairs that include the first card are tried.
			if (table.totalValue() == 30) {
				for (int i = 1; i < table.cards.size(); i++) {
					if (table.cards.get(0).value +
							table.cards.get(i).value == 15) {
						doubleEscoba = true;
						break;
					}
				}
			}

			if (doubleEscoba) {
				Log.d("SinglePlayerGame", "Doble Escoba!");
				activity.showToast(R.string.notif_init_doble_escoba, Toast.LENGTH_LONG);
				Assets.playEscobaSound(activity);
				Log.d("SinglePlayerGame", "Starting initial escoba animation animation!");
				TableAnimations.startEscobaAnimation(this);
			} else {
				// The turn starts at the dealer, so the first play goes to the player after the
				// dealer.
				advanceTurn();
			}
		}
	}
	
	public final boolean dealNextHandIfEmpty() {
		// Checks if the player has already ran out of cards
		if (players.get(dealer).hand.cards.isEmpty()) {
			Log.d("SinglePlayerGame", "Hand ended. Dealing new cards...");
			
			// Checks if it is the last hand
			if (deck.cards.size() == players.size() * 3) {
				Log.d("SinglePlayerGame", "Last hand!");
			} else if (deck.cards.isEmpty()) {
				Log.d("SinglePlayerGame", "Round finished!");
				roundFinished = true;
			}
			return true;
		} else {
			return false;
		}
	}
	
	public final void dropCard() {
		// lastWinner moves only when playCard reports a capture, and the turn advances either way.
		if (players.get(turn).playCard(pendingMove, table, activity)) {
			// Sets the position for the calculate of which player
			// gets the last win
			lastWinner = turn;
			
			if (players.get(turn) instanceof TableSlotPlayer) {
				selectedCard = null;
			}
		}

		// The turn switches to the next player
		advanceTurn();
	}
	
	public final void collectTable() {
		// A table summing 15 adds one to escobas and initEscobas. Any other sweep adds two to
		// escobas and one to initDobleEscobas.
		if (isTableSumFifteen()) {
			players.get(turn).escobas++;
			players.get(turn).initEscobas++;
		} else {
			players.get(turn).escobas += 2;
			players.get(turn).initDobleEscobas++;
		}

		players.get(turn).wonCards.cards.addAll(table.cards);

		// Iterates over a copy because removeCard changes table.cards.
		List cardsCopy = new ArrayList(table.cards);
		for (Card card : (List<Card>)cardsCopy) {
			table.removeCard(card);
		}
		cardsCopy.clear();

		advanceTurn();
	}
	
	protected final void collectRemainingCards() {
		//The last taker garners the cards remaining on the table
		Log.d("SinglePlayerGame", "Last winner: " + lastWinner);
		if (!table.cards.isEmpty()) {
			// Same copy pattern; cards go to lastWinner, the last player whose play captured.
			List cardsCopy = new ArrayList(table.cards);
			for (Card card : (List<Card>)cardsCopy) {
				players.get(lastWinner).wonCards.cards.add(card);
				table.removeCard(card);
			}
			cardsCopy.clear();
		}
	}
	
	/**
	 * Each round gets a new full deck and passes the deal to the next player. The title ends
	 * with the next round number, for example 3 after two recorded rounds.
	 */
	protected final void startNextRound() {	
		activity.setGameTitle(activity.getLabel(R.string.action_sp) + String.valueOf(score.roundHistory.size() + 1));
		deck = new Deck();
		advanceDealer();
		setDirectionFromDealer();
		turn = dealer;
		lastWinner = dealer;
		selectedCard = null;
		dealCards();
		dealTableCards();
	}
	
	public final void updateCardImages() {
		for (Card card : table.cards)
			card.loadImage(activity);
		
		for (Card card : players.get(0).hand.cards)
			card.loadImage(activity);
		
		// Index 1 onward are computer hands. The top seat gets the vertical back and side seats
		// the horizontal one.
		for (int j = 1; j < players.size(); j++) {
			for (Card card : players.get(j).hand.cards) {
				//Players at the top show the vertical card back
				if (players.get(j).side.matches(Side.UP)) {
					card.image = Assets.cardBack;
				} else {
					card.image = Assets.cardBackHorizontal;
				}
			}
		}
	}
	
	public final Deck getDeck() {
		return deck;
	}
	
	public final List<Player> getPlayers() {
		return players;
	}
	
	public final CardTable getCardTable() {
		return table;
	}
	
	public final int getDealer() {
		return dealer;
	}
	
	public final int getTurn() {
		return turn;
	}
	
	public final Card getSelectedCard() {
		return selectedCard;
	}
	
	public final boolean isGameFinished() {
		return gameFinished;
	}
	
	public final boolean isGameTied() {
		return gameTied;
	}
	
	public final Scoreboard getScore() {
		return score;
	}
	
	public final boolean isWinnerHuman() {
		return score.roundWinner instanceof TableSlotPlayer;
	}
}
