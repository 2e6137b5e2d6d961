/*
 * Scores one finished round from the players' won cards. tallyRound copies each player's
 * computeRoundStats into arrays indexed by seat and clears that player's round state. It then
 * walks the arrays once to find the leader of each category. Each escoba is worth one point, and
 * one bonus point each goes for most cards, all cards, most oros, all oros, most sevens, all
 * sevens and the seven of oros. Leader fields hold a seat index, or -1 when no seat was recorded,
 * and Scoreboard builds one tally per round and adds its points into the running totals.
 */
package com.telratia.escoba.cards;

import android.util.Log;

import java.util.List;

public final class RoundTally {
	
	final Scoreboard owner;
	
	public int[] escobas;
	public int[] cardCounts;
	public int[] oroCounts;
	public int[] sevenCounts;
	public int[] sevenOroCounts;
	public int[] points;
	public int mostCardsPlayer;
	public int allCardsPlayer;
	public int mostOrosPlayer;
	public int allOrosPlayer;
	public int mostSevensPlayer;
	public int allSevensPlayer;
	public int sevenOroPlayer;
	
	/**
	 * Leaves every array null; only the package-private constructor sizes them for tallyRound.
	 */
	public RoundTally(Scoreboard owner) {
		this.owner = owner;
	}
	
	/**
	 * Every leader index starts at -1, the value that means no seat was recorded.
	 */
	RoundTally(Scoreboard owner, int playerCount) {
		this.owner = owner;
		this.escobas = new int[playerCount];
		this.cardCounts = new int[playerCount];
		this.oroCounts = new int[playerCount];
		this.sevenCounts = new int[playerCount];
		this.sevenOroCounts = new int[playerCount];
		this.points = new int[playerCount];
		this.mostCardsPlayer = -1;
		this.allCardsPlayer = -1;
		this.mostOrosPlayer = -1;
		this.allOrosPlayer = -1;
		this.mostSevensPlayer = -1;
		this.allSevensPlayer = -1;
		this.sevenOroPlayer = -1;
	}
	
	// Returns true if no player other than p took more than 9 cards.
	private boolean isOnlyPlayerOver9(int p){
		for(int i=0; i<this.cardCounts.length; i++)
			if(i!=p && this.cardCounts[i]>9)
				return false;
		return true;
	}
	
	/**
	 * Tallies the points of the round looping through the players
	 * and assigning points to the specific player index at a points
	 * array. The won cards and escobas of each player are reset.
	 */
	public final void tallyRound(List tablePlayers){
		// Loop through players and get their round stats
		for(Player p : (List<Player>)tablePlayers){
        
            Log.d("SinglePlayerGame", "Player name: " + p.name);
            Log.d("SinglePlayerGame", "Won cards: " + p.wonCards.cards.toString());

            // The seat index is the player's position in the list, so every array lines up with
            // tablePlayers and with Scoreboard.totalScores.
            int player_index = tablePlayers.indexOf(p);
            int[] round_stats = p.computeRoundStats();
            this.escobas[player_index] = round_stats[0];
            this.cardCounts[player_index] = round_stats[1];
            this.oroCounts[player_index] = round_stats[2];
            this.sevenCounts[player_index] = round_stats[3];
            this.sevenOroCounts[player_index] = round_stats[4];
            // Runs after the stats are copied, so the next round starts with zero escobas and no
            // won cards.
            p.resetRound();
            
            Log.d("SinglePlayerGame", "Escobas: " + this.escobas[player_index]);
            Log.d("SinglePlayerGame", "Cards: " + this.cardCounts[player_index]);
            Log.d("SinglePlayerGame", "Oros: " + this.oroCounts[player_index]);
            Log.d("SinglePlayerGame", "Sevens: " + this.sevenCounts[player_index]);
            Log.d("SinglePlayerGame", "Seven oros: " + this.sevenOroCounts[player_index]);
		}
		
        //*calculate score
        //**more cards
        int maxCardCount = 0; // Current max card count.
        int maxOros = 0; // Current max oro count.
        int maxSevens = 0; // Current max seven count
        // A single pass keeps a running maximum per category: a count equal to the maximum clears
        // the leader to -1, and a larger one takes the lead, so a tie at the top awards nobody.
        // Card counts [5,5,3] give seat 0, then -1 at seat 1, and seat 2 cannot retake the lead;
        // [3,5,3] end with seat 1. A first seat with 0 matches the starting maximum and leaves -1.
        for(int i=0;i<this.points.length;i++){
            // Count escobas
	        this.points[i]+= this.escobas[i]; 
	            
	        // Count max cards
            if (this.cardCounts[i]==maxCardCount)
                this.mostCardsPlayer=-1;
                
            else if(this.cardCounts[i]>maxCardCount){
                maxCardCount=this.cardCounts[i];
                this.mostCardsPlayer=i;
            }
                
            //**more oros
            if (this.oroCounts[i]==maxOros)
                this.mostOrosPlayer=-1;
                
            else if(this.oroCounts[i]>maxOros){
                maxOros=this.oroCounts[i];
                this.mostOrosPlayer=i;
                // A count of 10 oros also earns the all-oros point.
                if(maxOros==10) this.allOrosPlayer=i;
                
            }
                
            //**more sevens
            if (this.sevenCounts[i]==maxSevens)
                this.mostSevensPlayer=-1;
                
            else if(this.sevenCounts[i]>maxSevens){
                maxSevens=this.sevenCounts[i];
                this.mostSevensPlayer=i;
                // Likewise a count of four sevens earns the all-sevens point.
                if(maxSevens==4) this.allSevensPlayer=i;
                
            }
                
            //**seven oros
            if (this.sevenOroCounts[i]==1)
                this.sevenOroPlayer=i;
        }

        if(this.mostCardsPlayer != -1){
            this.points[this.mostCardsPlayer] += 1;
            Log.d("SinglePlayerGame", "Score: More cards: " + ((Player) tablePlayers.get(this.mostCardsPlayer)).name);
            // The all-cards point needs the most-cards player to be the only one holding more than
            // 9 cards.
            if(this.isOnlyPlayerOver9(this.mostCardsPlayer)){
                this.allCardsPlayer=this.mostCardsPlayer;
                this.points[this.allCardsPlayer] += 1;
                Log.d("SinglePlayerGame", "Score: All cards: " + ((Player) tablePlayers.get(this.allCardsPlayer)).name);
            }
        }
    
        if(this.mostOrosPlayer != -1){
            this.points[this.mostOrosPlayer] += 1;
            Log.d("SinglePlayerGame", "Score: More oros: " + ((Player) tablePlayers.get(this.mostOrosPlayer)).name);
        }
    
        if(this.allOrosPlayer != -1){
            this.points[this.allOrosPlayer] += 1;
            Log.d("SinglePlayerGame", "Score: All oros: " + ((Player) tablePlayers.get(this.allOrosPlayer)).name);
        }
                
        if(this.mostSevensPlayer != -1){
            this.points[this.mostSevensPlayer]+=1;
            Log.d("SinglePlayerGame", "Score: More sevens: " + ((Player) tablePlayers.get(this.mostSevensPlayer)).name);
        }
            
        if(this.allSevensPlayer != -1){
            this.points[this.allSevensPlayer] += 1;
            Log.d("SinglePlayerGame", "Score: All sevens: " + ((Player) tablePlayers.get(this.allSevensPlayer)).name);
        }
        
        // The seven-of-oros point goes to whichever seat the loop recorded.
        this.points[this.sevenOroPlayer]+=1;    
        Log.d("SinglePlayerGame", "Score: Seven oros: " + ((Player) tablePlayers.get(this.sevenOroPlayer)).name);
    
    }

}
