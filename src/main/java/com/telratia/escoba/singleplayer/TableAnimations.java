/*
 * Runs the single-player table animations from shared static state, with one boolean flag per kind
 * of animation. A start method fills the shared fields (target point, frame count, moving cards,
 * frame index) and sets its flag. update is called each frame with the time passed. It moves the
 * cards of the first set flag one waypoint per 0.05 s step, and when they stop it hands control
 * back to the game through dropCard, finishHumanTurn or collectTable. isAnimating reports whether
 * any flag is set, and cancel puts the cards back without that hand-off; a new start overwrites
 * the fields of a running animation.
 */
package com.telratia.escoba.singleplayer;

import android.util.Log;
import android.util.Pair;

import com.telratia.escoba.cards.Card;
import com.telratia.escoba.cards.SinglePlayerGame;
import com.telratia.escoba.cards.SinglePlayerRound;
import com.telratia.escoba.engine.Game;

import java.util.List;

public final class TableAnimations {
	/**
	 * Time left over from the last call that is shorter than one step; it is set back to 0 when an
	 * animation ends.
	 */
	private static float elapsed;
	protected static boolean compTrickActive, compDropActive;
	protected static boolean humanTrickActive;
	protected static boolean renuncioActive;
	protected static boolean escobaInitActive;
	private static Card animatedCard;
	private static List<Card> animatedCards;
	private static int originX, originY;
	/**
	 * Every start method sets frameIndex to 1, so waypoint 0 is never applied and the last step of
	 * a move only clears the moving flag.
	 */
	private static int frameIndex, frameCount;
	private static Pair<Integer, Integer> dropPosition;
	
	/**
	 * Clears the flags and the carried time but, unlike cancel, does not move any card back.
	 */
	public static void reset() {
		elapsed = 0;
		compTrickActive = compDropActive = false;
		humanTrickActive = renuncioActive = false;
		escobaInitActive = false;
	}
	
	public static void update(float deltaTime, SinglePlayerGame game, Game g) {
		if(compTrickActive) {
			elapsed += deltaTime;
			// The loop runs one step per 0.05 s, so a 0.12 s frame runs two steps and keeps 0.02 s
			// for the next call.
			while(elapsed >= 0.05f) {
				elapsed -= 0.05f;
				flipCard(animatedCard, g);
				
				// The selected card moves once flipping has ended.
				if(!animatedCard.flipping && animatedCard.moving) {
					if(frameIndex < frameCount) {
						animatedCard.posX = Math.round(animatedCard.waypointsX[frameIndex]);
						animatedCard.posY = Math.round(animatedCard.waypointsY[frameIndex]);
						for(Card c : animatedCards) {
							c.posX = Math.round(c.waypointsX[frameIndex]);
							c.posY = Math.round(c.waypointsY[frameIndex]);
						}
						frameIndex++;
					} else
						animatedCard.moving = false;
				}

				// Setting elapsed to 0 also ends the while loop, so dropCard runs only once per
				// animation.
				if(!animatedCard.flipping && !animatedCard.moving) {
					// The computer is collecting the cards on the table.
					compTrickActive = false;
					elapsed = 0;
					Log.d("TableAnimations", "Finishing comp trick animation!");
					game.dropCard();
				}
			}
		} else if(compDropActive) {
			elapsed += deltaTime;
			while(elapsed >= 0.05f) {
				elapsed -= 0.05f;
				flipCard(animatedCard, g);
				
				// The selected card moves once flipping has ended.
				if(!animatedCard.flipping && animatedCard.moving) {
					if(frameIndex < frameCount) {
						animatedCard.posX = Math.round(animatedCard.waypointsX[frameIndex]);
						animatedCard.posY = Math.round(animatedCard.waypointsY[frameIndex]);
						frameIndex++;
					} else
						animatedCard.moving = false;
				}

				// With frameCount 10, steps apply waypoints 1 to 9 after the flip, and the tenth
				// clears moving and ends the drop in the same step.
				if(!animatedCard.flipping && !animatedCard.moving) {
					// The computer has dropped its card on the table.
					compDropActive = false;
					elapsed = 0;
					Log.d("TableAnimations", "Finishing comp drop animation!");
					game.dropCard();
				}
			}
		} else if(humanTrickActive) {
			elapsed += deltaTime;
			while(elapsed >= 0.05f) {
				elapsed -= 0.05f;
				// The human's card is never flipped, so it moves at once.
				if(animatedCard.moving) {
					if(frameIndex < frameCount) {
						animatedCard.posX = Math.round(animatedCard.waypointsX[frameIndex]);
						animatedCard.posY = Math.round(animatedCard.waypointsY[frameIndex]);
						for(Card c : animatedCards) {
							c.posX = Math.round(c.waypointsX[frameIndex]);
							c.posY = Math.round(c.waypointsY[frameIndex]);
						}
						frameIndex++;
					} else
						animatedCard.moving = false;
				}

				// The end check runs in the same step that clears moving, so no step is left idle.
				if(!animatedCard.moving) {
					// The player is collecting the cards on the table.
					humanTrickActive = false;
					elapsed = 0;
					Log.d("TableAnimations", "Finishing human trick animation!");
					game.dropCard();
				}
			}
		} else if(renuncioActive) {
			elapsed += deltaTime;
			while(elapsed >= 0.05f) {
				elapsed -= 0.05f;
				if(animatedCard.moving) {
					if(frameIndex < frameCount) {
						animatedCard.posX = Math.round(animatedCard.waypointsX[frameIndex]);
						animatedCard.posY = Math.round(animatedCard.waypointsY[frameIndex]);
						for(Card c : animatedCards) {
							c.posX = Math.round(c.waypointsX[frameIndex]);
							c.posY = Math.round(c.waypointsY[frameIndex]);
						}
						frameIndex++;
					} else
						animatedCard.moving = false;
				}

				if(!animatedCard.moving) {
					// The renuncio cards have reached their destination.
					renuncioActive = false;
					elapsed = 0;
					Log.d("TableAnimations", "Finishing renuncio animation!");
					// A renuncio ends the human turn instead of dropping a card.
					game.finishHumanTurn();
				}
			}
		} else if(escobaInitActive) {
			elapsed += deltaTime;
			while(elapsed >= 0.05f) {
				elapsed -= 0.05f;
				// The first table card's moving flag stands for the whole group, so the table list
				// must not be empty. Ending waits one extra step: with frameCount 30, steps 1 to
				// 29 move, step 30 clears moving, and step 31 collects.
				if(animatedCards.get(0).moving) {
					if(frameIndex < frameCount) {
						for(Card c : animatedCards) {
							c.posX = Math.round(c.waypointsX[frameIndex]);
							c.posY = Math.round(c.waypointsY[frameIndex]);
						}
						frameIndex++;
					} else
						animatedCards.get(0).moving = false;
				} else {
					// The player is collecting the cards on the table.
					escobaInitActive = false;
					elapsed = 0;
					Log.d("TableAnimations", "Finishing init escoba animation!");
					game.collectTable();
				}
			}
		}
	}
	
	/**
	 * Each step changes the scale by 0.2 and posX by 20. A card at scale 1 showing its back goes
	 * 0.8, 0.6, 0.4, 0.2, then near 0, where loadImage is called. If that replaces the back image,
	 * later steps take the other branch and grow it back to 1, so posX ends where it began after
	 * about ten steps.
	 */
	private static void flipCard(Card card, Game g) {
		// A flipping card is turned over before it starts moving.
		if(card.flipping) {
			// The direction depends only on whether the current image is one of the two back
			// images.
			boolean flipUp = (card.image.equals(Assets.cardBack) ||
					card.image.equals(Assets.cardBackHorizontal));
			if(flipUp) {
				card.scale -= 0.2;
				card.posX += 20;
			} else {
				card.scale += 0.2;
				card.posX -= 20;
			}
			// If it has a scale near zero, then it is time
			// to change the image.
			if(Math.abs(card.scale) < 0.01f) {
				Log.d("TableAnimations", "Flipping card up!");
				card.loadImage(g);
			// If the card is fully visible, then flipping ends.
			} else if(Math.abs(card.scale - 1) < 0.01f) {
				// Snapping to exactly 1 removes the drift gathered over the steps.
				card.scale = 1.0f;
				Log.d("TableAnimations", "Flipping ended");
				card.flipping = false;
			}
		}
	}
	
	public static void startEscobaAnimation(SinglePlayerGame g) {
		escobaInitActive = true;
		// The cards go to the side point of the player whose turn it is.
		originX = g.getPlayers().get(g.getTurn()).getSide().x;
		originY = g.getPlayers().get(g.getTurn()).getSide().y;
		frameCount = 30;
		// The table's own list is kept, so later changes to it also change the cards this
		// animation moves.
		animatedCards = g.getCardTable().cards;
		for(Card c : animatedCards) {
			c.startMove(originX, originY, frameCount);
		}
		frameIndex = 1;
		Log.d("TableAnimations", "Init escoba animation initialized");
	}
	
	public static void startCompTrick(SinglePlayerGame g, Pair<Integer, List<Card>> p) {
		compTrickActive = true;
		originX = g.getPlayers().get(g.getTurn()).getSide().x;
		originY = g.getPlayers().get(g.getTurn()).getSide().y;
		frameCount = 20;
		// p.first indexes the current player's hand and p.second holds the table cards taken.
		animatedCard = g.getPlayers().get(g.getTurn()).getHand().cards.get(p.first);
		// Only the computer's card is flipped; startHumanTrick leaves flipping unset.
		animatedCard.flipping = true;
		animatedCard.startMove(originX, originY, frameCount);
		animatedCards = p.second;
		for(Card c : animatedCards) {
			c.startMove(originX, originY, frameCount);
		}
		frameIndex = 1;
		Log.d("TableAnimations", "Comp trick animation initialized");
	}
	
	public static void startCompDrop(SinglePlayerGame g, Pair<Integer, List<Card>> p) {
		compDropActive = true;
		// A dropped card goes to the table's next free slot rather than to a player's side.
		dropPosition = g.getCardTable().nextFreeSlotPosition();
		originX = dropPosition.first;
		originY = dropPosition.second;
		frameCount = 10;
		animatedCard = g.getPlayers().get(g.getTurn()).getHand().cards.get(p.first);
		animatedCard.flipping = true;
		animatedCard.startMove(originX, originY, frameCount);
		frameIndex = 1;
		Log.d("TableAnimations", "Comp drop animation initialized");
	}
	
	public static boolean isAnimating() {
		return compTrickActive || compDropActive ||
				humanTrickActive || renuncioActive || escobaInitActive;
	}
	
	public static void startHumanTrick(SinglePlayerGame g, Pair<Integer, List<Card>> p) {
		humanTrickActive = true;
		originX = g.getPlayers().get(g.getTurn()).getSide().x;
		originY = g.getPlayers().get(g.getTurn()).getSide().y;
		// A human trick takes 10 frames, half the 20 of a computer trick.
		frameCount = 10;
		animatedCard = g.getPlayers().get(g.getTurn()).getHand().cards.get(p.first);
		animatedCard.startMove(originX, originY, frameCount);
		animatedCards = p.second;
		for(Card c : animatedCards) {
			c.startMove(originX, originY, frameCount);
		}
		frameIndex = 1;
		Log.d("TableAnimations", "Human trick animation initialized");
	}
	
	public static void startRenuncio(SinglePlayerGame g, Pair<Integer, List<Card>> p, Card selectedCard) {
		renuncioActive = true;
		// In a round the cards are moved to the side of the first player.
		if(g instanceof SinglePlayerRound) {
			originX = g.getPlayers().get(0).getSide().x;
			originY = g.getPlayers().get(0).getSide().y;
		} else {
			originX = g.getPlayers().get(g.getTurn()).getSide().x;
			originY = g.getPlayers().get(g.getTurn()).getSide().y;
		}
		
		frameCount = 30;
		animatedCard = selectedCard;
		animatedCard.startMove(originX, originY, frameCount);
		// The chosen card and the captured cards are all marked selected while they move.
		animatedCard.selected = true;
		animatedCards = p.second;
		for(Card c : animatedCards) {
			c.startMove(originX, originY, frameCount);
			c.selected = true;
		}
		frameIndex = 1;
		Log.d("TableAnimations", "Renuncio animation initialized");
	}
	
	/**
	 * Puts the cards back at their start positions and clears the flag without calling the game's
	 * follow-up step, so the turn does not advance. A cancelled human trick returns its card
	 * through assignSlot instead of resetting its position.
	 */
	public static void cancel(SinglePlayerGame g) {
		Log.d("TableAnimations", "Stopping animations...");
		// Only the first set flag in this order is handled.
		if(compDropActive) {
			animatedCard.posX = animatedCard.startX;
			animatedCard.posY = animatedCard.startY;
			Log.d("TableAnimations", "Comp drop cancelled");
			compDropActive = false;
		} else if(compTrickActive) {
			animatedCard.posX = animatedCard.startX;
			animatedCard.posY = animatedCard.startY;
			for(Card c : animatedCards) {
				c.posX = c.startX;
				c.posY = c.startY;
			}
			Log.d("TableAnimations", "Comp trick cancelled");
			compTrickActive = false;
		} else if(humanTrickActive) {
			// The human's card goes back through the player's assignSlot instead of to its start
			// position.
			g.getPlayers().get(g.getTurn()).assignSlot(animatedCard);
			for(Card c : animatedCards) {
				c.posX = c.startX;
				c.posY = c.startY;
			}
			Log.d("TableAnimations", "Human trick cancelled");
			humanTrickActive = false;
		} else if(renuncioActive) {
			animatedCard.posX = animatedCard.startX;
			animatedCard.posY = animatedCard.startY;
			for(Card c : animatedCards) {
				c.posX = c.startX;
				c.posY = c.startY;
			}
			Log.d("TableAnimations", "Renuncio cancelled");
			renuncioActive = false;
		} else if(escobaInitActive) {
			// The table cards return to their start positions and collectTable is not called.
			for(Card c : animatedCards) {
				c.posX = c.startX;
				c.posY = c.startY;
			}
			Log.d("TableAnimations", "Init escoba cancelled");
			escobaInitActive = false;
		}
	}
}
