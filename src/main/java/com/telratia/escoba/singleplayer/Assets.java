/*
 * Holds the images, sound tasks and music used by the single-player screens in static fields, so
 * any code can reach them without a reference. SinglePlayerGame.onCreate fills these fields, and
 * the play methods can only be used after that. Each play method checks the game's sound setting
 * and then runs one Task. The card sounds pick one of several variants at random from an array, so
 * repeated moves need not sound the same. Music is one of four tracks, chosen by the same shared
 * Random.
 */
package com.telratia.escoba.singleplayer;

import com.telratia.escoba.engine.Animation;
import com.telratia.escoba.engine.Game;
import com.telratia.escoba.engine.Pixmap;
import com.telratia.escoba.engine.Task;

import java.util.Random;

public class Assets {
	
	public static Pixmap card11;
	public static Pixmap card12;
	public static Pixmap card13;
	public static Pixmap card14;
	public static Pixmap card21;
	public static Pixmap card22;
	public static Pixmap card23;
	public static Pixmap card24;
	public static Pixmap card31;
	public static Pixmap card32;
	public static Pixmap card33;
	public static Pixmap card34;
	public static Pixmap card41;
	public static Pixmap card42;
	public static Pixmap card43;
	public static Pixmap card44;
	public static Pixmap card51;
	public static Pixmap card52;
	public static Pixmap card53;
	public static Pixmap card54;
	public static Pixmap card61;
	public static Pixmap card62;
	public static Pixmap card63;
	public static Pixmap card64;
	public static Pixmap card71;
	public static Pixmap card72;
	public static Pixmap card73;
	public static Pixmap card74;
	public static Pixmap card81;
	public static Pixmap card82;
	public static Pixmap card83;
	public static Pixmap card84;
	public static Pixmap card91;
	public static Pixmap card92;
	public static Pixmap card93;
	public static Pixmap card94;
	public static Pixmap card101;
	public static Pixmap card102;
	public static Pixmap card103;
	public static Pixmap card104;
	public static Pixmap cardBack;
	public static Pixmap cardBackHorizontal;
	
	public static Pixmap background;
	
	public static Pixmap scoreBoardSevenOros;
	public static Pixmap scoreBoardSevenOrosRight;
	public static Pixmap scoreBoardSevenOrosLeft;
	public static Pixmap scoreBoardNoSevenOros;
	public static Pixmap scoreBoardNoSevenOrosRight;
	public static Pixmap scoreBoardNoSevenOrosLeft;
	public static Pixmap scoreBoardEscobas;
	public static Pixmap scoreBoardEscobasRight;
	public static Pixmap scoreBoardEscobasLeft;
	public static Pixmap scoreBoardCards;
	public static Pixmap scoreBoardCardsRight;
	public static Pixmap scoreBoardCardsLeft;
	
	public static Task flipCardSound1;
	public static Task flipCardSound2;
	public static Task flipCardSound3;	
	/**
	 * Built in SinglePlayerGame.onCreate from the three variants above. playFlipCardSound indexes
	 * it with nextInt(length), so it must be non-null and non-empty first, since nextInt(0) throws
	 * IllegalArgumentException.
	 */
	public static Task[] flipCardSounds;
	
	public static Task getCardSound1;
	public static Task getCardSound2;
	public static Task[] getCardSounds;
	
	public static Task dropCardSound1;
	public static Task dropCardSound2;
	public static Task dropCardSound3;
	public static Task[] dropCardSounds;
	
	public static Task escobaSound;
	public static Task renuncioSound;
	public static Task lastHandSound;
	
	public static Animation music;
	
	/**
	 * A single Random shared by every sound pick and by the music choice.
	 */
	private static Random random = new Random();
	
	/**
	 * Paths passed to loadMusic. The index comes from nextInt(musicTracks.length), so a path added
	 * here can be picked with no other change.
	 */
	private static String[] musicTracks = {
		"music/theEntertainer.ogg",
		"music/mapleLeafRag.ogg",
		"music/pineappleRag.ogg",
		"music/theEasyWinners.ogg"
	};
	
	
	public static void playDropCardSound(Game game)
	{
		// Sound plays only while game.isSoundEnabled() returns true; otherwise this call does nothing.
		if(game.isSoundEnabled())
			dropCardSounds[random.nextInt(dropCardSounds.length)].run();
	}
	
	
	/**
	 * Same pattern as playDropCardSound, but over two variants: nextInt(2) yields 0 or 1.
	 */
	public static void playGetCardSound(Game game)
	{
		if(game.isSoundEnabled())
			getCardSounds[random.nextInt(getCardSounds.length)].run();
	}
	
	
	public static void playFlipCardSound(Game game)
	{
		if(game.isSoundEnabled())
			flipCardSounds[random.nextInt(flipCardSounds.length)].run();
	}


	/**
	 * A single sound with no random choice. When sound is enabled, escobaSound must already be
	 * loaded or run() throws NullPointerException.
	 */
	public static void playEscobaSound(Game game)
	{
		if(game.isSoundEnabled())
			escobaSound.run();
	}
	
	
	public static void playRenuncioSound(Game game)
	{
		if(game.isSoundEnabled())
			renuncioSound.run();
	}
	
	
	public static void playLastHandSound(Game game)
	{
		if(game.isSoundEnabled())
			lastHandSound.run();
	}
	
	
	/**
	 * Unlike the sound methods, this ignores isSoundEnabled and replaces music on every call. It
	 * ends with pause() right after resume().
	 */
	public static void playRandomMusic(Game game)
	{
		music = game.getAssetFactory().loadMusic(musicTracks[random.nextInt(musicTracks.length)]);
		music.resume();
		music.pause();
	}

}
