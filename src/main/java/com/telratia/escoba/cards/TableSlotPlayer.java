package com.telratia.escoba.cards;

import com.telratia.escoba.engine.Game;

import java.util.List;

/**
 * Player whose cards are placed on the free card slots
 * of the bottom side of the table.
 */

public final class TableSlotPlayer extends Player {

    // Card slots of the bottom side
    private final static int slotXs[] = {
            Side.DOWN.card1X, Side.DOWN.card2X, Side.DOWN.card3X
    };

    private static final int slotY = Side.DOWN.card1Y;

    public TableSlotPlayer(String n, Side s){
        super(n,s);
    }

    // Places the card on the first slot not taken by a card in hand
    @Override
    public final void assignSlot(Card c){
        // Picks the first of the three bottom slots whose X no hand card already has. If all three
        // are taken, the card keeps its position.
        for(int i=0; i< slotXs.length; i++){
        	boolean x_coordinate_occupied = false;
            for(Card tc: hand.cards){
                if(tc.posX == slotXs[i]){
                	x_coordinate_occupied = true;
                	break;
                }
            }
            if(!x_coordinate_occupied){
                c.posX = slotXs[i];
                c.posY = slotY;
                return;
            }
        }
    }
    
    @Override
    public final void addCard(Card c, Game activity){
       	// The image is loaded before the base class places and stores the card.
       	c.loadImage(activity);

        super.addCard(c, activity);
    }
}
