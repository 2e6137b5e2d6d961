/*
 * Runs single player play and its drawing. Each update takes and clears the frame's touch events,
 * then handles one phase, checked in order: table animations, the round-end screen waiting for a
 * double tap, dealing or scoring when dealNextHandIfEmpty returns true, the human turn when
 * getTurn() is 0, and otherwise match.update. On the human turn, press, drag and release events
 * carry hand cards onto the table for playHumanCard, or select table cards and drag them after a
 * 0.4 second hold. show reads the same flags and card positions to draw the table or the round
 * summary.
 */
package com.telratia.escoba.singleplayer;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.telratia.escoba.R;
import com.telratia.escoba.cards.Card;
import com.telratia.escoba.cards.CardTable;
import com.telratia.escoba.cards.Deck;
import com.telratia.escoba.cards.Player;
import com.telratia.escoba.cards.Scoreboard;
import com.telratia.escoba.cards.Side;
import com.telratia.escoba.engine.Dimensions;
import com.telratia.escoba.engine.Game;
import com.telratia.escoba.engine.Graphics;
import com.telratia.escoba.engine.Screen;
import com.telratia.escoba.engine.impl.GameActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Implements main single player game logic
 */
public class SinglePlayerScreen extends Screen {

	/**
	 * The card held from pick until drop; null when nothing is held. It is cleared on every touch
	 * of type 1.
	 */
	Card selectedCard;
	/**
	 * Scratch reference for the card being drawn in show; it carries nothing between frames.
	 */
	Card currentCard;
	/**
	 * Scratch reference for the card under test in pickCard; after a scan it still points at the
	 * last card tested.
	 */
	Card candidateCard;
	
	/**
	 * Offset from the held card's top-left corner to the finger at pick time, so the grab point
	 * stays under the finger while dragging; for example, a touch at (260,900) on a card at
	 * (200,850) gives offsets 60 and 50.
	 */
	int dragOffsetX;
	int dragOffsetY;
	
	// celeste y amarillo
	boolean cardHighlighted = false;
	/**
	 * Color drawn while cardHighlighted is set: blue after picking a hand card, yellow while that
	 * card is over the table area, and red once a table card is picked by holding.
	 */
	int highlightColor = Color.BLUE;	
	
	// para juntar dos cartas de la mesa
	boolean tableCardSelected = false;
	/**
	 * Set once a pressed table card has been held past 0.4 seconds. From then on, drag events move
	 * the card, and a release ends the drag instead of toggling the card's selection.
	 */
	boolean tableCardDragging = false;

	// time a table card is held before it is picked up
	private float pickTimer = 0;
	
	// doble tap
	boolean firstTap = false;
	/**
	 * Seconds since the first tap on the round-end screen; once it passes 0.7, the tap is
	 * forgotten.
	 */
	private float tapTimer = 0;
	
	com.telratia.escoba.cards.SinglePlayerGame match;
	/**
	 * Shared buffer for every composed label; each use clears it first.
	 */
	protected StringBuilder textBuilder;
	protected Scoreboard roundScore;
	protected List<Player> players;
	
	/**
	 * Cached deck and table of the match, re-read after a round is scored so that drawing uses
	 * what the match then holds.
	 */
	private Deck drawPile;
	private CardTable tablePile;
	
	/**
	 * Labels loaded once here and placed before the numbers on the round-end screen and
	 * scoreboards.
	 */
	protected String escobasLabel;
	protected String cardsLabel;
	protected String orosLabel;
	protected String sevensLabel;
	protected String sevenOrosLabel;
	protected String bonusOrosLabel;
	protected String bonusCardsLabel;
	protected String bonusSevensLabel;
	protected String roundScoreLabel;
	protected String totalScoreLabel;
	protected String scoreboardScoreLabel;
	
	protected int whiteColor;
	protected int darkGreenColor;
	protected int coralColor;

	public SinglePlayerScreen(Game game) {
		super(game);		
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((GameActivity) game);
		// When the keys are missing, vibration defaults to on while music and sound default to
		// off. Only disabling calls are made here.
		if (!preferences.getBoolean("pref_vibrate", true)) {
			game.disableVibration();
		}		
		if (!preferences.getBoolean("pref_music", false)) {
			game.disableMusic();
		}		
		if (!preferences.getBoolean("pref_sound", false)) {
			game.disableSound();
		}
		// The same game object is cast to SinglePlayerGame to reach the match, and the score,
		// players, deck and table are cached from it.
		match = ((SinglePlayerGame) game).getGame();
		textBuilder = new StringBuilder();
		roundScore = match.getScore();
		players = match.getPlayers();		
		drawPile = match.getDeck();
		tablePile = match.getCardTable();
		escobasLabel = game.getLabel(R.string.sp_escobas);
		cardsLabel =  game.getLabel(R.string.sp_cards);
		orosLabel =  game.getLabel(R.string.sp_oros);
		sevensLabel =  game.getLabel(R.string.sp_sevens);
		sevenOrosLabel =  game.getLabel(R.string.sp_seven_oros);
		bonusOrosLabel =  game.getLabel(R.string.sp_bonus_oros);
		bonusCardsLabel =  game.getLabel(R.string.sp_bonus_cards);
		bonusSevensLabel =  game.getLabel(R.string.sp_bonus_sevens);
		roundScoreLabel =  game.getLabel(R.string.sp_round_score);
		totalScoreLabel =  game.getLabel(R.string.sp_total_score);
		scoreboardScoreLabel =  game.getLabel(R.string.sp_scoreboard_score);		
		whiteColor = game.getColor(R.color.white);
		darkGreenColor = game.getColor(R.color.dark_green);
		coralColor = game.getColor(R.color.coral);
		// TableAnimations is used statically, so its state is reset for each new screen.
		TableAnimations.reset();
	}
	
	/**
	 * Scans player 0's hand from the last card down, because the last card is drawn on top, and
	 * takes the first card whose 200 by 300 box holds the touch. A hand hit plays a sound, toggles
	 * the blue highlight and moves the card to the end of the list. The table is scanned the same
	 * way only when no hand card was hit, which leaves j at -1. A table hit restarts the hold
	 * timer and toggles tableCardSelected.
	 */
	private void pickCard(Dimensions touch) {
		
		int j;
		for (j = players.get(0).getHand().cards.size() - 1; j >= 0; j--) {
			candidateCard = players.get(0).getHand().cards.get(j);
			if (hitTest(touch, candidateCard.posX, candidateCard.posY, 200, 300)) {
				Assets.playGetCardSound(game);	
				Log.d("SinglePlayerGame", "Player Card picked");
				selectedCard = candidateCard;
				dragOffsetX = touch.x - selectedCard.posX;
				dragOffsetY = touch.y - selectedCard.posY;
				cardHighlighted = !cardHighlighted;
				highlightColor = Color.BLUE;
				bringToFront(players.get(0).getHand().cards, selectedCard);
				break;
			}
		}
		
		if (j < 0) {
			for (j = tablePile.cards.size() - 1; j >= 0; j--) {
				candidateCard = tablePile.cards.get(j);
				if (hitTest(touch, candidateCard.posX, candidateCard.posY, 200, 300)) {					
					Log.d("SinglePlayerGame", "Table Card touched");
					pickTimer = 0;
					selectedCard = candidateCard;
					dragOffsetX = touch.x - selectedCard.posX;
					dragOffsetY = touch.y - selectedCard.posY;
					tableCardSelected = !tableCardSelected;
					bringToFront(tablePile.cards, selectedCard);
					break;
				}
			}
		}
	}
	
	/**
	 * Moves the card to the end of the list so that it is drawn last and found first by pickCard.
	 * A one-card list, or a card that is already last, is left alone.
	 */
	private static void bringToFront(List list, Card card) {
		if (list.size() > 1 && list.indexOf(card) != list.size() - 1) {
			list.remove(card);
			list.add(card);
			Log.d("SinglePlayerGame", "Card brought to front");
		}
	}
	
	/**
	 * The strict comparisons shrink the box by one pixel at the left and top and by two at the
	 * right and bottom. For example, with posX 100 and width 200, x from 101 to 298 hits, while
	 * 100 and 299 miss.
	 */
	private static boolean hitTest(Dimensions touch, int posX, int posY, int width,	int height) {
		return touch.x > posX && touch.x < posX + width - 1 && touch.y > posY	&& touch.y < posY + height - 1;
	}	

	@Override
	public void update(float deltaTime) {
		
		// Events are taken and cleared once per frame. Touches during animations or other players'
		// turns are posY, not queued.
		List touches = game.getCardStacks().getTouchEvents();
		game.getCardStacks().clearEvents();
		
		// The match is started on the first update rather than in the constructor.
		if (!match.gameStarted) {
			match.startGame();
		}
		
		// While an animation runs, no touch or turn logic happens, and the cleared touches are
		// lost.
		if (TableAnimations.isAnimating()) {
			TableAnimations.update(deltaTime, match, game);
		} else if (match.roundFinished) {
			
			// The tap window is aged before touches are read, so a first tap older than 0.7
			// seconds is dropped and the next tap starts over.
			if (firstTap) {
				tapTimer += deltaTime;
				if (tapTimer > 0.7f) {
					Log.d("SinglePlayerGame", "First tap expired");
					tapTimer = 0f;
					firstTap = !firstTap;
				}
			}
			
			int len = touches.size();
			for (int i = 0; i < len; i++) {
				Dimensions touch = (Dimensions) touches.get(i);						
								
				// A touch of type 0 counts as a tap. Two taps within the window make a double
				// tap.
				if (touch.type == 0) {
					
					if (!firstTap) {
						Log.d("SinglePlayerGame", "First tap!");
						firstTap = !firstTap;
					} else if (tapTimer <= 0.7f) {
						Log.d("SinglePlayerGame", "Double tap!");
						tapTimer = 0f;
						firstTap = !firstTap;
						// isGameFinished is the case where drawRoundEnd names a winner, so the game
						// moves on. Otherwise a new round starts.
						if (match.isGameFinished()) {
							game.finishGame();
						} else {
							match.startRound();	
						}
					}						
				}
			}
		} else if (match.dealNextHandIfEmpty()) {
			if (!match.roundFinished) {
				match.dealCards();
			} else {
				match.countRoundScore();
				drawPile = match.getDeck();
				tablePile = match.getCardTable();
			}
		} else if (match.getTurn() == 0) {
									
			// The loop body runs at most once per frame because it resets pickTimer. It turns the
			// pressed table card into a dragged one, vibrates, plays the pick sound and switches
			// the highlight to red.
			if (tableCardSelected) {
				pickTimer += deltaTime;
				while (pickTimer > 0.4f) {
					game.vibrate();
					Assets.playGetCardSound(game);
					pickTimer = 0f;
					
					tableCardSelected = !tableCardSelected;
					tableCardDragging = !tableCardDragging;
					
					cardHighlighted = !cardHighlighted;
					highlightColor = Color.RED;
					
					Log.d("SinglePlayerGame", "Table card picked");	
				}
			}
			
			int len = touches.size();
			for (int i = 0; i < len; i++) {
				Dimensions touch = (Dimensions) touches.get(i);						
								
				// A touch of type 1 ends the current touch. The held card is dropped or
				// toggled, then selectedCard is cleared.
				if (touch.type == 1) {	
					if (selectedCard != null) {
						Assets.playDropCardSound(game);
						
						// Hand Card
						if (players.get(0).getHand().cards.contains(selectedCard)) {
							
							Log.d("SinglePlayerGame", "Player Card dropped");
														
							// Because hitTest's bounds are strict, the table area is x 151 to 650
							// and y 201 to 800, and only a release inside it tries to play the
							// card.
							if (hitTest(touch, 150, 200, 502, 602)) {
								Log.d("SinglePlayerGame", "Card dropped in card table");							
								
								// A false result means the play was refused. The card returns to
								// its hand slot, table selections are cleared and a toast is
								// shown.
								if (!match.playHumanCard(selectedCard)) {
									players.get(0).assignSlot(selectedCard);
									tablePile.deselectAll();
									game.showToast(R.string.notif_no_15, Toast.LENGTH_SHORT);
								}								
							} else if (selectedCard.posY < 802 || selectedCard.posX < 0 || selectedCard.posX + 200 > 800 || selectedCard.posY + 300 > 1280) {
							
								// Outside the table, the card snaps back to its slot if its top
								// lies above y 802 or any edge crosses the 800 by 1280 screen. For
								// example, posX 650 gives a right edge of 850, so the card snaps
								// back. Otherwise it stays where it was dropped.
								players.get(0).assignSlot(selectedCard);
							}

							// Undoes the highlight toggle made when the card was picked.
							cardHighlighted = !cardHighlighted;
						
						// Table Card
						} else {
							Log.d("SinglePlayerGame", "Table Card dropped");
							// A held table card just stops dragging and loses its highlight, and
							// its selection is left unchanged.
							if (tableCardDragging) {	
								cardHighlighted = !cardHighlighted;
								tableCardDragging = !tableCardDragging;
							} else {
								// A short press toggles the card's selection only if the release
								// is still over the card.
								if (hitTest(touch, selectedCard.posX, selectedCard.posY, 200, 300)) {
									Log.d("SinglePlayerGame", "Table Card selected: " + selectedCard.toString());
									selectedCard.toggleSelected();
								}
								tableCardSelected = !tableCardSelected;	
							}									
						}		
					}
					selectedCard = null;
				}				
				
				// A touch of type 2 moves the held card.
				if (touch.type == 2 && selectedCard != null) {
					
					if (players.get(0).getHand().cards.contains(selectedCard)) {
						
						Log.d("SinglePlayerGame", "Player Card being dragged...");
						
						selectedCard.posX = touch.x - dragOffsetX;
						selectedCard.posY = touch.y - dragOffsetY;
						if (hitTest(touch, 150, 200, 502, 602)) {
							highlightColor = Color.YELLOW;
						} else {
							highlightColor = Color.BLUE;
						}
					} else {
										
						if (tableCardDragging) {
							Log.d("SinglePlayerGame", "Table Card being dragged...");
							
							// A dragged table card moves only while the finger stays inside the
							// table area. Outside that area the card stays put and the device
							// vibrates on each move event.
							if (hitTest(touch, 150, 200, 502, 602)) {
								selectedCard.posX = touch.x - dragOffsetX;
								selectedCard.posY = touch.y - dragOffsetY;
							} else {
								game.vibrate();
							}
						} else {
							// Before the hold time passes, sliding off the card cancels the press.
							// The return ends this update, so any later events in the already
							// cleared list are dropped.
							if (!hitTest(touch, selectedCard.posX, selectedCard.posY, 200, 300)) {
								Log.d("SinglePlayerGame", "Table Card released");
								tableCardSelected = !tableCardSelected;
								selectedCard = null;
								return;
							}
						}						
					}					
				}
				
				// This is checked after the release branch, so a release followed by a press in
				// the same frame lets the press pick a card.
				if (touch.type == 0 && selectedCard == null) {
					pickCard(touch);
				}
			} // end for len
		} else {
			// Other players' turns are advanced by the match itself.
			match.update(deltaTime);
		}	
	}
	
	@Override
	public final void show() {
		
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.background, 0, 0);
		
		if (!match.roundFinished) {
			
			if (cardHighlighted) {
				g.setColor(highlightColor);
			}
			
			// Draw table cards
			for (int i = 0; i < tablePile.cards.size(); i++) {
				currentCard = tablePile.cards.get(i);	
				// A selected table card gets a yellow frame even if it is also visible. Visible
				// cards get red, and the rest are drawn unframed.
				if (currentCard.selected) {
					g.drawFramedPixmap(currentCard.image, currentCard.posX, currentCard.posY, Color.YELLOW);
				} else if (currentCard.visible) {
					g.drawFramedPixmap(currentCard.image, currentCard.posX, currentCard.posY, Color.RED);
				} else {
					g.drawPixmap(currentCard.image, currentCard.posX, currentCard.posY);
				}
			}
					
			// draw deck
			if (players.get(match.getDealer()).getSide().matches(Side.DOWN)) { // bottom
				for (int i = drawPile.cards.size() - 1; i >= 0; i--) {									
					if (i%3 == 0) {
						g.drawScaledPixmap(Assets.cardBack, 1, 1, drawPile.posX + i, drawPile.posY - i);
					}		
				}	
			} else if (players.get(match.getDealer()).getSide().matches(Side.UP)) { // top
				for (int i = drawPile.cards.size() - 1; i >= 0; i--) {									
					if (i%3 == 0) {
						g.drawScaledPixmap(Assets.cardBack, 1, 1, drawPile.posX - i, drawPile.posY + i);
					}		
				}	
			} else if (players.get(match.getDealer()).getSide().matches(Side.RIGHT)) { // right
				for (int i = drawPile.cards.size() - 1; i >= 0; i--) {									
					if (i%3 == 0) {
						g.drawScaledPixmap(Assets.cardBackHorizontal, 1, 1, drawPile.posX - i, drawPile.posY - i);
					}		
				}	
			} else { // left
				for (int i = drawPile.cards.size() - 1; i >= 0; i--) {									
					if (i%3 == 0) {
						g.drawScaledPixmap(Assets.cardBackHorizontal, 1, 1, drawPile.posX + i, drawPile.posY + i);
					}		
				}
			}

			// draw player cards (reverse)
			for (int j = players.size() - 1; j >= 0; j--) {				
				for (int i = 0; i < players.get(j).getHand().cards.size(); i++) {							
					currentCard = players.get(j).getHand().cards.get(i);
					g.drawScaledPixmap(currentCard.image, currentCard.scale, currentCard.alpha, currentCard.posX, currentCard.posY);
				}
			}
			
			// draw scoreboard
			drawScoreboard(g);
			
		} else {
			drawRoundEnd(g);
		}
	}
	
	/**
	 * Draws one score panel per player, chosen by side: horizontal panels at the bottom and top,
	 * and vertical panels at the right and left. The bottom panel shows player 0's data, the right
	 * panel player 1's and the left panel player 3's. Only the top panel looks up the iterated
	 * player's own index. Each panel shows the total score, an image picked by hasSevenOros, the
	 * escobas count and the won card count.
	 */
	protected void drawScoreboard(Graphics g) {
		
		for (Iterator iterator = players.iterator(); iterator.hasNext();) {
			Player player = (Player) iterator.next();
							
			if (player.getSide().matches(Side.DOWN)) {
				g.fillRect(180, 1230, 440, 50, whiteColor);
				g.drawRect(180, 1230, 440, 50, darkGreenColor, 7);
				g.drawLine(435, 1230, 435, 1280, darkGreenColor, 7);
				
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(scoreboardScoreLabel);
				textBuilder.append(roundScore.totalScores[0]);
				g.drawTextBox(textBuilder.toString(), 525, 1267, 35, Color.BLACK);

				if (players.get(0).hasSevenOros()) {
					g.drawPixmap(Assets.scoreBoardSevenOros, 190, 1235);
				} else {
					g.drawPixmap(Assets.scoreBoardNoSevenOros, 190, 1235);
				}
				g.drawPixmap(Assets.scoreBoardEscobas, 265, 1235);		
				g.drawTextBox(Integer.toString(players.get(0).getEscobas()), 320, 1267, 35, Color.BLACK);
				g.drawPixmap(Assets.scoreBoardCards, 350, 1235);		
				g.drawTextBox(Integer.toString(players.get(0).getWonCards().cards.size()), 410, 1267, 35, Color.BLACK);
				
			} else if (player.getSide().matches(Side.UP)){
				g.fillRect(180, 0, 440, 50, whiteColor);
				g.drawRect(180, 0, 440, 50, darkGreenColor, 7);
				g.drawLine(435, 0, 435, 50, darkGreenColor, 7);
				

				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(scoreboardScoreLabel);
				textBuilder.append(roundScore.totalScores[players.indexOf(player)]);
				g.drawTextBox(textBuilder.toString(), 525, 36, 35, Color.BLACK);

				if (players.get(players.indexOf(player)).hasSevenOros()) {
					g.drawPixmap(Assets.scoreBoardSevenOros, 190, 5);
				} else {
					g.drawPixmap(Assets.scoreBoardNoSevenOros, 190, 5);
				}
				g.drawPixmap(Assets.scoreBoardEscobas, 265, 5);		
				g.drawTextBox(Integer.toString(players.get(players.indexOf(player)).getEscobas()), 320, 36, 35, Color.BLACK);
				g.drawPixmap(Assets.scoreBoardCards, 350, 5);		
				g.drawTextBox(Integer.toString(players.get(players.indexOf(player)).getWonCards().cards.size()), 410, 36, 35, Color.BLACK);
			
			} else if (player.getSide().matches(Side.RIGHT)){
				g.fillRect(750, 285, 50, 440, whiteColor);
				g.drawRect(750, 285, 50, 440, darkGreenColor, 7);
				g.drawLine(750, 465, 800, 465, darkGreenColor, 7);
				
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(scoreboardScoreLabel);
				textBuilder.append(roundScore.totalScores[1]);
				g.drawText(textBuilder.toString(), 790, 375, -90);
					
				if (players.get(1).hasSevenOros()) {
					g.drawPixmap(Assets.scoreBoardSevenOrosRight, 755, 648);
				} else {
					g.drawPixmap(Assets.scoreBoardNoSevenOrosRight, 755, 648);
				}
				g.drawPixmap(Assets.scoreBoardEscobasRight, 755, 600);		
				g.drawText(Integer.toString(players.get(1).getEscobas()), 790, 585, -90);
				g.drawPixmap(Assets.scoreBoardCardsRight, 755, 510);		
				g.drawText(Integer.toString(players.get(1).getWonCards().cards.size()), 790, 490, -90);
			
			} else {
				g.fillRect(0, 285, 50, 440, whiteColor);
				g.drawRect(0, 285, 50, 440, darkGreenColor, 7);
				g.drawLine(0, 550, 50, 550, darkGreenColor, 7);
				
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(scoreboardScoreLabel);
				textBuilder.append(roundScore.totalScores[3]);
				g.drawText(textBuilder.toString(), 10, 635, 90);
				
				if (players.get(3).hasSevenOros()) {
					g.drawPixmap(Assets.scoreBoardSevenOrosLeft, 5, 295);
				} else {
					g.drawPixmap(Assets.scoreBoardNoSevenOrosLeft, 5, 295);
				}
				g.drawPixmap(Assets.scoreBoardEscobasLeft, 5, 375);		
				g.drawText(Integer.toString(players.get(3).getEscobas()), 10, 432, 90);
				g.drawPixmap(Assets.scoreBoardCardsLeft, 5, 460);		
				g.drawText(Integer.toString(players.get(3).getWonCards().cards.size()), 10, 523, 90);
			}
		}
	}
	
	/**
	 * Draws the round summary. The heading names the winner, reports a tie or just reports the end
	 * of the round. Lines at x 400 and y 640 split the screen into a 2 by 2 grid. Player i goes to
	 * column i mod 2 and row i / 2, with origins (0,160), (400,160), (0,700) and (400,700). Text
	 * rows run every 45 pixels from atY + 50 to atY + 455, so player 2's total sits at y 1155,
	 * above the line at 1185.
	 */
	protected void drawRoundEnd(Graphics g) {
		if (match.isGameFinished()) {
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(game.getLabel(R.string.sp_game_finished));
			textBuilder.append(roundScore.roundWinner.getName());
			g.drawTextBox(textBuilder.toString(), 400, 75, 50, coralColor);
		} else if (match.isGameTied()) {
			g.drawTextBox(game.getLabel(R.string.sp_game_tied), 400, 75, 65, coralColor);
		} else {
			g.drawTextBox(game.getLabel(R.string.sp_round_finished), 400, 75, 65, Color.WHITE);
		}
		
		g.drawLine(0, 95, 800, 95, darkGreenColor, 8);
						
		g.drawLine(400, 95, 400, 1185, darkGreenColor, 8);
		
		g.drawLine(0, 640, 800, 640, darkGreenColor, 8);
		
		g.drawLine(0, 1185, 800, 1185, darkGreenColor, 8);
		
		g.drawTextBox(game.getLabel(R.string.sp_continue), 400, 1245, 45, Color.WHITE);
				
		int atY = 160;
		int atX = 0;
		
		for (int i = 0; i < players.size(); i++) {
			if (i == 1) {
				atX = 400;
				atY = 160;
			} else if (i == 2) {
				atX = 0;
				atY = 700;
			} else if (i == 3) {
				atX = 400;
				atY = 700;
			}
			
			g.drawTextBox(players.get(i).getName(), 200 + atX, atY, 40, Color.WHITE);
			
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(escobasLabel);
			textBuilder.append(roundScore.getLastEscobas(i));
			g.fillText(textBuilder.toString(), 25 + atX, atY + 50, Color.WHITE);
					
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(cardsLabel);
			textBuilder.append(roundScore.getLastCards(i));
			g.fillText(textBuilder.toString(), 25 + atX, atY + 95, Color.WHITE);
			
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(orosLabel);
			textBuilder.append(roundScore.getLastOros(i));
			g.fillText(textBuilder.toString(), 25 + atX, atY + 140, Color.WHITE);
			
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(sevensLabel);
			textBuilder.append(roundScore.getLastSevens(i));
			g.fillText(textBuilder.toString(), 25 + atX, atY + 185, Color.WHITE);
			
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(sevenOrosLabel);
			textBuilder.append(roundScore.getLastSevenOros(i));
			g.fillText(textBuilder.toString(), 25 + atX, atY + 230, Color.WHITE);			
			
			// Each bonus line is yellow with sp_plus_one appended when earned, and gray with the
			// label alone otherwise.
			if (roundScore.hasAllCards(i)) {
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(bonusCardsLabel);
				textBuilder.append(game.getLabel(R.string.sp_plus_one));
				g.fillText(textBuilder.toString(), 25 + atX, atY + 275, Color.YELLOW);
			} else {				
				g.fillText(bonusCardsLabel, 25 + atX, atY + 275, Color.GRAY);
			}
			
			if (roundScore.hasAllOros(i)) {
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(bonusOrosLabel);
				textBuilder.append(game.getLabel(R.string.sp_plus_one));
				g.fillText(textBuilder.toString(), 25 + atX, atY + 320, Color.YELLOW);
			} else {
				g.fillText(bonusOrosLabel, 25 + atX, atY + 320, Color.GRAY);
			}
			
			if (roundScore.hasAllSevens(i)) {
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(bonusSevensLabel);
				textBuilder.append(game.getLabel(R.string.sp_plus_one));
				g.fillText(textBuilder.toString(), 25 + atX, atY + 365, Color.YELLOW);
			} else {
				g.fillText(bonusSevensLabel, 25 + atX, atY + 365, Color.GRAY);
			}
			
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(roundScoreLabel);
			textBuilder.append(roundScore.getLastPoints(i));
			g.fillText(textBuilder.toString(), 25 + atX, atY + 410, Color.WHITE);
			
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(totalScoreLabel);
			textBuilder.append(roundScore.totalScores[i]);
			// The winner's total is highlighted only when isGameFinished holds.
			if (match.isGameFinished() && players.get(i).equals(roundScore.roundWinner)) {
				g.fillText(textBuilder.toString(), 25 + atX, atY + 455, coralColor);
			} else {
				g.fillText(textBuilder.toString(), 25 + atX, atY + 455, Color.WHITE);
			}
		}
	}

	@Override
	public final void pause() {
		// Music is paused or resumed only while it is enabled.
		if (game.isMusicEnabled()) {
			Assets.music.pause();
		}	
	}
	
	@Override
	public final void resume() {
		if (game.isMusicEnabled()) {
			Assets.music.play();
		}
	}

	@Override
	public final void dispose() {
		// Unlike pause and resume, this releases the music whether or not music is enabled.
		Assets.music.dispose();
	}
}
