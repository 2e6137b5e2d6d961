/*
 * Keeps running totals across rounds and a history of each round's RoundTally. addRound scores a
 * round and adds it to the totals, and the getters read the most recent entry. roundWinner and
 * tieCount are written by the round logic that decides elimination.
 */
package com.telratia.escoba.cards;

import java.util.ArrayList;
import java.util.List;

public final class Scoreboard {
	
	public List<RoundTally> roundHistory;
	public int[] totalScores;
	public int playerCount;
	public int targetScore;
	public Player roundWinner;
	public int tieCount;
	
	public Scoreboard(int playerCount,int targetScore){
		this.roundHistory = new ArrayList();
		this.playerCount = playerCount;
		this.totalScores = new int[playerCount];
		this.targetScore = targetScore;
		this.tieCount = 0;
		this.roundWinner = null;
	}
	
	/**
	 * tablePlayers should hold playerCount players in seat order, because the tally arrays are
	 * sized from the list while the loop runs to playerCount; tallying also clears each player's
	 * escobas and won cards.
	 */
	public final void addRound(List tablePlayers){
		RoundTally roundTally = new RoundTally(this,tablePlayers.size());
		roundTally.tallyRound(tablePlayers);
		for(int p=0;p<this.playerCount;p++)
			this.totalScores[p]+=roundTally.points[p];
		this.roundHistory.add(roundTally);
	}
	
	public final int getLastEscobas(int p){
		// Each per-round getter reads the last history entry, so addRound must have run at least
		// once; with an empty history the index is -1.
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		return lastRound.escobas[p];
	}
	
	public final int getLastCards(int p){
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		return lastRound.cardCounts[p];
	}
	
	public final int getLastOros(int p){
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		return lastRound.oroCounts[p];
	}
	
	public final int getLastSevens(int p){
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		return lastRound.sevenCounts[p];
	}
	
	public final int getLastSevenOros(int p){
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		return lastRound.sevenOroCounts[p];
	}
	
	public final int getLastPoints(int p){
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		return lastRound.points[p];
	}
	
	public final boolean hasAllCards(int p){
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		// The stored value is a seat index, or -1 when the category went unclaimed, in which case
		// every real seat gets false.
		return lastRound.allCardsPlayer==p;
	}
	
	public final boolean hasAllOros(int p){
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		return lastRound.allOrosPlayer==p;
	}
	
	public final boolean hasAllSevens(int p){
		RoundTally lastRound = this.roundHistory.get(this.roundHistory.size()-1);
		return lastRound.allSevensPlayer==p;
	}

}
