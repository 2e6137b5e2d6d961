/*
 * Runs one single-player match. onCreate loads the shared Assets, then either builds a new game
 * from the default preferences or rebuilds a saved one from the "game_table" and "game_mode"
 * extras. createScreen picks the matching screen from the same mode. The resumed flag records
 * which path was taken and steers persistence. finishGame either adds a finished game's counts to
 * per-mode statistics and deletes its saved row, or calls saveGame. saveGame updates the existing
 * provider row when resumed and inserts a new one otherwise. Back and the action-bar home button
 * both call finishGame, and the result extra "game_finished" tells the caller which of the two
 * happened.
 */
package com.telratia.escoba.singleplayer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.telratia.escoba.R;
import com.telratia.escoba.cards.SinglePlayerRound;
import com.telratia.escoba.contentprovider.EscobaContentProvider;
import com.telratia.escoba.engine.Graphics;
import com.telratia.escoba.engine.PixelFormat;
import com.telratia.escoba.engine.Screen;
import com.telratia.escoba.engine.Task;
import com.telratia.escoba.engine.impl.GameActivity;
import com.telratia.escoba.serialization.GameSerializer;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePlayerGame extends GameActivity {

	/**
	 * Fully qualified because it shares its simple name with this activity. Holds either a
	 * cards.SinglePlayerGame or a SinglePlayerRound, and stays null if parsing fails in onCreate.
	 */
	private com.telratia.escoba.cards.SinglePlayerGame game;
	/**
	 * True when onCreate found extras, meaning a provider row already exists whose _id is in the
	 * "game_table_id" extra.
	 */
	private boolean resumed;
	

	/**
	 * Persists the game twice: first through the inherited storage, then as JSON in the content
	 * provider. Returns false only when gameToJson throws, and then storage.save has already run
	 * but no provider row is written.
	 */
	private boolean saveGame()
	{
		storage.save(game);
		
		ContentValues values = new ContentValues();

		JSONObject singlePlayerTable;
		try {
			singlePlayerTable = GameSerializer.gameToJson(game);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("SinglePlayerGame", "The game table can not be parsed", e);
			return false;
		}
		
		Log.d("SinglePlayerGame", "Single Player Table parsed with JSON: " + singlePlayerTable.toString());
		
		values.put("game_table", singlePlayerTable.toString());
		
		// A resumed game overwrites only the game_table column of its row, keeping the metadata
		// from its insert. A new game inserts a full row from the current preferences, so
		// SinglePlayerMain lists the settings it started with.
		if(resumed)
		{
			// getExtras is non-null here because resumed is set only when onCreate found extras.
			int id = getIntent().getExtras().getInt("game_table_id");
			getContentResolver().update(EscobaContentProvider.CONTENT_URI, values, "_id=" + id, null);
		}else{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String gameMode = prefs.getString("pref_sp_game_mode", "");
			String player = prefs.getString("pref_player_name", "");
			String picture = prefs.getString("pref_picture", "");
			String numPlayers = prefs.getString("pref_sp_num_players", "");
			String difficulty = prefs.getString("pref_sp_difficulty", "");
			String score = prefs.getString("pref_sp_score", "");
			// The start stamp is formatted as two-digit day and month, four-digit year, then
			// 24-hour hour:minute with a trailing "h".
			Time time = new Time();
			time.setToNow();
			String start = time.format("%d/%m/%Y, %H:%Mh");
			
			values.put("game_mode", gameMode);
			values.put("player", player);
			values.put("num_players", numPlayers);
			values.put("difficulty", difficulty);
			values.put("score", score);
			values.put("start", start);
			values.put("picture", picture);
			
			getContentResolver().insert(EscobaContentProvider.CONTENT_URI, values);
		}

		return true;
	}

	
	/**
	 * Picks the screen from the same mode value onCreate uses to pick cards.SinglePlayerGame or
	 * SinglePlayerRound, so both stay in step. A new game reads the preference and a loaded game
	 * reads the "game_mode" extra. Any mode other than the escoba label gets
	 * SinglePlayerGameScreen.
	 */
	@Override
	public final Screen createScreen() {
		
		Bundle bundle = getIntent().getExtras();
		Screen screen;
		if(bundle == null)
		{
			Log.d("SinglePlayerGame", "Loading Screen for a new game...");
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String gameMode = prefs.getString("pref_sp_game_mode", "");
			if(gameMode.equals(this.getLabel(R.string.escoba_mode)))
			{
				screen = new SinglePlayerScreen(this);
			}else{
				screen = new SinglePlayerGameScreen(this);
			}
		}else{
			Log.d("SinglePlayerGame", "Loading Screen for a loaded game...");
			
			String gameMode = bundle.getString("game_mode");
			if(gameMode.equals(this.getLabel(R.string.escoba_mode)))
			{
				screen = new SinglePlayerScreen(this);
			}else{
				screen = new SinglePlayerGameScreen(this);
			}			
		}
		return screen;				
	}
	

	/**
	 * If the game has finished, adds it to the running statistics and removes its saved row.
	 * Otherwise it saves the game for later. Either way the "game_finished" extra tells
	 * SinglePlayerMain which message to show; a save that fails leaves with RESULT_CANCELED alone.
	 */
	@Override
	public final void finishGame()
	{
		if(game.isGameFinished())
		{
			SharedPreferences statistics;
			
			// SinglePlayerRound is a cards.SinglePlayerGame subtype, so it must be tested here. Other
			// games go to "statistics", and each mode keeps separate counter files.
			if(game instanceof SinglePlayerRound)
			{
				Log.d("SinglePlayerGame", "Updating Desescoba statistics...");
				statistics = getSharedPreferences("desescoba_statistics", Context.MODE_PRIVATE);
			}else{
				Log.d("SinglePlayerGame", "Updating Escoba statistics...");
				statistics = getSharedPreferences("statistics", Context.MODE_PRIVATE);
			}
			
			SharedPreferences.Editor editor = statistics.edit();
			
			// Every counter follows the same rule: read it with default 0, then write back the old
			// value plus this game's share. All puts go through one editor and are stored together
			// at commit.
			int playedGames = statistics.getInt("played_games", 0);
			// Prefix ++ stores the incremented value, so a stored 4 becomes 5; a postfix ++ would
			// write 4 back.
			editor.putInt("played_games", ++playedGames);
			
			// Exactly one of won_games and lost_games grows for each finished game. Since all
			// three start at 0, won plus lost always equals played_games.
			if(game.isWinnerHuman())
			{
				int wonGames = statistics.getInt("won_games", 0);
				editor.putInt("won_games", ++wonGames);
			}else{
				int lostGames = statistics.getInt("lost_games", 0);
				editor.putInt("lost_games", ++lostGames);
			}
			
			int playedRounds = statistics.getInt("played_rounds", 0);
			editor.putInt("played_rounds", playedRounds + game.getPlayedRounds());

			int wonRounds = statistics.getInt("won_rounds", 0);
			editor.putInt("won_rounds", wonRounds + game.countWonRounds());
			
			int tiebreakRounds = statistics.getInt("tiebreak_rounds", 0);
			editor.putInt("tiebreak_rounds", tiebreakRounds + game.getTies());
			
			int totalScore = statistics.getInt("total_score", 0);
			editor.putInt("total_score", totalScore + game.getHumanTotalScore());
			
			int escobas = statistics.getInt("escobas", 0);
			editor.putInt("escobas", escobas + game.getTotalEscobas());
			
			int initEscobas = statistics.getInt("init_escobas", 0);
			editor.putInt("init_escobas", initEscobas + game.getHumanInitEscobas());
			
			int initDobleEscobas = statistics.getInt("init_doble_escobas", 0);
			editor.putInt("init_doble_escobas", initDobleEscobas + game.getHumanInitDobleEscobas());
			
			int cardWonRounds = statistics.getInt("card_won_rounds", 0);
			editor.putInt("card_won_rounds", cardWonRounds + game.countCardWonRounds());
			
			int orosWonRounds = statistics.getInt("oros_won_rounds", 0);
			editor.putInt("oros_won_rounds", orosWonRounds + game.countOrosWonRounds());
			
			int sevensWonRounds = statistics.getInt("sevens_won_rounds", 0);
			editor.putInt("sevens_won_rounds", sevensWonRounds + game.countSevensWonRounds());
			
			int sevenOrosWonRounds = statistics.getInt("seven_oros_won_rounds", 0);
			editor.putInt("seven_oros_won_rounds", sevenOrosWonRounds + game.countSevenOrosRounds());
			
			int cardBonusRounds = statistics.getInt("card_bonus_rounds", 0);
			editor.putInt("card_bonus_rounds", cardBonusRounds + game.countCardBonusRounds());
			
			int orosBonusRounds = statistics.getInt("oros_bonus_rounds", 0);
			editor.putInt("oros_bonus_rounds", orosBonusRounds + game.countOrosBonusRounds());
			
			int sevensBonusRounds = statistics.getInt("sevens_bonus_rounds", 0);
			editor.putInt("sevens_bonus_rounds", sevensBonusRounds + game.countSevensBonusRounds());
			
			int totalCards = statistics.getInt("total_cards", 0);
			editor.putInt("total_cards", totalCards + game.getTotalCards());
			
			int totalOros = statistics.getInt("total_oros", 0);
			editor.putInt("total_oros", totalOros + game.getTotalOros());
			
			int totalSevens = statistics.getInt("total_sevens", 0);
			editor.putInt("total_sevens", totalSevens + game.getTotalSevens());
			
			int renuncios = statistics.getInt("renuncios", 0);
			editor.putInt("renuncios", renuncios + game.countRenuncios());			
			
			// commit writes synchronously, so the logs below read back the new totals.
			editor.commit();
			
    		Log.d("Statistics", "Played games: " + statistics.getInt("played_games", 0));
    		Log.d("Statistics", "Won games: " + statistics.getInt("won_games", 0));
    		Log.d("Statistics", "Lost games: " + statistics.getInt("lost_games", 0));
    		Log.d("Statistics", "Played rounds: " + statistics.getInt("played_rounds", 0));
    		Log.d("Statistics", "Won rounds: " + statistics.getInt("won_rounds", 0));
    		Log.d("Statistics", "Tiebreak rounds: " + statistics.getInt("tiebreak_rounds", 0));
    		Log.d("Statistics", "Total score: " + statistics.getInt("total_score", 0));
    		Log.d("Statistics", "Escobas: " + statistics.getInt("escobas", 0));
    		Log.d("Statistics", "Init Escobas: " + statistics.getInt("init_escobas", 0));
    		Log.d("Statistics", "Init doble Escobas: " + statistics.getInt("init_doble_escobas", 0));
    		Log.d("Statistics", "Rounds with more cards: " + statistics.getInt("card_won_rounds", 0));
    		Log.d("Statistics", "Rounds with more oros: " + statistics.getInt("oros_won_rounds", 0));
    		Log.d("Statistics", "Rounds with more sevens: " + statistics.getInt("sevens_won_rounds", 0));
    		Log.d("Statistics", "Rounds with Seven of Oros: " + statistics.getInt("seven_oros_won_rounds", 0));
    		Log.d("Statistics", "Rounds with  cards bonus: " + statistics.getInt("card_bonus_rounds", 0));
    		Log.d("Statistics", "Rounds with oros bonus: " + statistics.getInt("oros_bonus_rounds", 0));
    		Log.d("Statistics", "Rounds with sevens bonus: " + statistics.getInt("sevens_bonus_rounds", 0));
    		Log.d("Statistics", "Total cards: " + statistics.getInt("total_cards", 0));
    		Log.d("Statistics", "Total oros: " + statistics.getInt("total_oros", 0));
    		Log.d("Statistics", "Total sevens: " + statistics.getInt("total_sevens", 0));
    		Log.d("Statistics", "Renuncios: " + statistics.getInt("renuncios", 0));
			
			// Only a resumed game has a saved row. Deleting it removes the finished game from
			// SinglePlayerMain's list. A new game finished in one sitting never wrote a row.
			if(resumed)
			{
				int id = getIntent().getExtras().getInt("game_table_id");
				getContentResolver().delete(EscobaContentProvider.CONTENT_URI, "_id=" + id, null);
			}
		}else{
			// The failure path sets RESULT_CANCELED with no data. SinglePlayerMain reacts only to
			// RESULT_OK, so no toast is shown.
			if(!saveGame())
			{
				setResult(RESULT_CANCELED);
				super.finishGame();
				return;
			}			
		}

		// true means statistics were updated and false means the game was saved. SinglePlayerMain
		// picks its toast from this.
		Intent result = new Intent();
		result.putExtra("game_finished", game.isGameFinished());
		setResult(RESULT_OK, result);
		
		super.finishGame();
	}

	
	@Override
	public void onBackPressed()
	{
		finishGame();
		// setResult must happen before the activity finishes to reach the caller, so finishGame
		// runs before super.onBackPressed.
		super.onBackPressed();
	}	

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		
		Graphics g = this.graphics;
		// The Assets fields are static and are reassigned on every creation. The play methods in
		// Assets depend on these assignments.
		Assets.background = g.newPixmap("background.png", PixelFormat.RGB565);
		// The background uses RGB565, which has no alpha channel. Cards and score boards use
		// ARGB4444, which keeps a 4-bit alpha for transparency.
		Assets.cardBack = g.newPixmap("cards/cardBacks/cardBack1.png", PixelFormat.ARGB4444);
		Assets.cardBackHorizontal = g.newPixmap("cards/cardBacks/cardBack1Horizontal.png", PixelFormat.ARGB4444);
		
		Assets.scoreBoardSevenOros = g.newPixmap("scoreBoardSevenOros.png", PixelFormat.ARGB4444);
		Assets.scoreBoardNoSevenOros = g.newPixmap("scoreBoardNoSevenOros.png", PixelFormat.ARGB4444);
		Assets.scoreBoardEscobas = g.newPixmap("scoreBoardEscobas.png", PixelFormat.ARGB4444);
		Assets.scoreBoardCards = g.newPixmap("scoreBoardCards.png", PixelFormat.ARGB4444);
		Assets.scoreBoardSevenOrosRight = g.newPixmap("scoreBoardSevenOrosRight.png", PixelFormat.ARGB4444);
		Assets.scoreBoardNoSevenOrosRight = g.newPixmap("scoreBoardNoSevenOrosRight.png", PixelFormat.ARGB4444);
		Assets.scoreBoardEscobasRight = g.newPixmap("scoreBoardEscobasRight.png", PixelFormat.ARGB4444);
		Assets.scoreBoardCardsRight = g.newPixmap("scoreBoardCardsRight.png", PixelFormat.ARGB4444);
		Assets.scoreBoardSevenOrosLeft = g.newPixmap("scoreBoardSevenOrosLeft.png", PixelFormat.ARGB4444);
		Assets.scoreBoardNoSevenOrosLeft = g.newPixmap("scoreBoardNoSevenOrosLeft.png", PixelFormat.ARGB4444);
		Assets.scoreBoardEscobasLeft = g.newPixmap("scoreBoardEscobasLeft.png", PixelFormat.ARGB4444);
		Assets.scoreBoardCardsLeft = g.newPixmap("scoreBoardCardsLeft.png", PixelFormat.ARGB4444);
		
		Assets.flipCardSound1 = audio.loadSound("sounds/flipCard1.ogg");
		Assets.flipCardSound2 = audio.loadSound("sounds/flipCard2.ogg");
		Assets.flipCardSound3 = audio.loadSound("sounds/flipCard3.ogg");
		// Each array is built only after its individual sounds are loaded, because the random
		// pickers in Assets index straight into these arrays.
		Assets.flipCardSounds = new Task[] {
			Assets.flipCardSound1,
			Assets.flipCardSound2,
			Assets.flipCardSound3
		};
		
		Assets.getCardSound1 = audio.loadSound("sounds/getCard1.ogg");
		Assets.getCardSound2 = audio.loadSound("sounds/getCard2.ogg");
		Assets.getCardSounds = new Task[] {
			Assets.getCardSound1,
			Assets.getCardSound2
		};
		
		Assets.dropCardSound1 = audio.loadSound("sounds/dropCard1.ogg");
		Assets.dropCardSound2 = audio.loadSound("sounds/dropCard2.ogg");
		Assets.dropCardSound3 = audio.loadSound("sounds/dropCard3.ogg");
		Assets.dropCardSounds = new Task[] {
			Assets.dropCardSound1,
			Assets.dropCardSound2,
			Assets.dropCardSound3
		};
		
		Assets.escobaSound = audio.loadSound("sounds/escoba.ogg");
		Assets.renuncioSound = audio.loadSound("sounds/renuncio.ogg");
		Assets.lastHandSound = audio.loadSound("sounds/lastHand.ogg");
		
		// Passes this activity so Assets can load the track through getAssetFactory.
		Assets.playRandomMusic(this);
		
		Bundle bundle = getIntent().getExtras();
		
		// No extras means a new game, since SinglePlayerOptions starts this activity with a bare
		// intent. Extras come from a row tapped in SinglePlayerMain.
		if(bundle == null)
		{	
			resumed = false;
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String playerName = prefs.getString("pref_player_name", "");
			String gameMode = prefs.getString("pref_sp_game_mode", "");
			String numPlayers = prefs.getString("pref_sp_num_players", "");
			String difficultyName = prefs.getString("pref_sp_difficulty", "");
			// Difficulty collapses to an int: 1 only when the stored label equals
			// normal_difficulty, 0 for any other value.
			int difficulty = (difficultyName.equals(this.getString(R.string.normal_difficulty))) ? 1 : 0;
			String s_scoreToWin = prefs.getString("pref_sp_score", "");
			
			Log.d("SinglePlayerGame", "Player name: " + playerName);
			Log.d("SinglePlayerGame", "Num players: " + numPlayers);
			Log.d("SinglePlayerGame", "Difficulty: " + difficulty);
			Log.d("SinglePlayerGame", "Score to win: " + s_scoreToWin);
			
			// The same mode test as createScreen. Escoba mode gets cards.SinglePlayerGame and any
			// other mode SinglePlayerRound, matching the screen chosen there and the statistics
			// file finishGame picks.
			if(gameMode.equals(this.getLabel(R.string.escoba_mode)))
			{
				// numPlayers and the score must be numeric strings; Integer.parseInt throws
				// NumberFormatException on anything else.
				game = new com.telratia.escoba.cards.SinglePlayerGame(this, playerName, Integer.parseInt(numPlayers), difficulty, Integer.parseInt(s_scoreToWin));				
			}else{
				game = new SinglePlayerRound(this, playerName, Integer.parseInt(numPlayers), difficulty, Integer.parseInt(s_scoreToWin));
			}
						
		}else{
			resumed = true;
			String gameTable = bundle.getString("game_table");
			String gameMode = bundle.getString("game_mode");
			try {
				
				// The rebuilt game is attached to this activity, and updateCardImages is called on
				// it, before anything else uses it.
				game = GameSerializer.parseGame(gameTable, gameMode);
				game.setActivity(this);
				game.updateCardImages();
				
			} catch (JSONException e) {
				Log.e("SinglePlayerGame", "The game table can not be parsed", e);
				// Parse failure ends with RESULT_CANCELED. The return skips setGameTitle, which
				// would dereference the still-null game.
				setResult(RESULT_CANCELED);
				super.finishGame();
				return;
			}
		}
		
		// The number appended is roundHistory's size plus one: a history of 2 entries gives 3.
		setGameTitle(this.getLabel(R.string.action_sp) + (game.getScore().roundHistory.size()+1));
		
	}


	/**
	 * Returns the declared supertype. Code needing round-specific behaviour must test instanceof
	 * SinglePlayerRound, as finishGame does.
	 */
	public final com.telratia.escoba.cards.SinglePlayerGame getGame() {
		return game;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflates no menu; it only enables the up arrow that onOptionsItemSelected handles as
		// home.
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		return true;
	}
		
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Up behaves like back: the game is saved or recorded before the activity closes.
			case android.R.id.home:
				finishGame();
           		return true;
           	default:
           		return super.onOptionsItemSelected(item);
		}
	}
	

}
