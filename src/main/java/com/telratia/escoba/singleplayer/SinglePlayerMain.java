/*
 * Lists saved single-player games from EscobaContentProvider and launches play. A CursorLoader
 * started in onCreate feeds GameListAdapter through the loader callbacks. Tapping a row starts
 * SinglePlayerGame with that row's JSON, id and mode. The action-bar add item opens
 * SinglePlayerOptions for a new game, and a long-press menu deletes a row after a confirmation.
 * When a game returns RESULT_OK, its "game_finished" extra selects the toast.
 */
package com.telratia.escoba.singleplayer;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telratia.escoba.Main;
import com.telratia.escoba.MenuHelper;
import com.telratia.escoba.R;
import com.telratia.escoba.contentprovider.EscobaContentProvider;

/**
 * Raw LoaderCallbacks, so onLoadFinished receives an Object and must cast it to Cursor.
 */
public class SinglePlayerMain extends ListActivity implements LoaderManager.LoaderCallbacks {
	
	private GameListAdapter gameAdapter;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Handles both request codes: 0 for a new game, relayed by SinglePlayerOptions, and 1 for
		// a saved game. A cancelled or failed game returns without data and shows nothing.
		if(resultCode == RESULT_OK)
		{
			boolean gameFinished = data.getBooleanExtra("game_finished", false);
			
			if(gameFinished)
			{
				Log.d("SinglePlayerMain", "Game finished!");
				Toast.makeText(this, R.string.notif_game_finished, Toast.LENGTH_SHORT).show();
			}else{
				Log.d("SinglePlayerMain", "Game NOT finished!");
				Toast.makeText(this, R.string.notif_game_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete_game:
			// info.id is the long-pressed row's id. Appending it as /id to CONTENT_URI addresses
			// that single row. Nothing is removed unless OK is pressed, through
			// DeleteRecordListener.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			
			Uri uri = Uri.parse(EscobaContentProvider.CONTENT_URI + "/" + info.id);
			
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.alert_delete_game))
			.setPositiveButton(android.R.string.ok, new DeleteRecordListener(this, uri))
			.setNegativeButton(android.R.string.cancel, null).show();
			
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_player);
		
		// Header
		View header = getLayoutInflater().inflate(R.layout.current_games_header, null);
		// The header takes list position 0, which is why onListItemClick ignores position 0.
		this.getListView().addHeaderView(header);
		
		// Fields from the database (used in the Adapter)
		String[] from = new String[] {
				"game_mode", "player", "num_players", "difficulty", 
				"score", "start", "picture", "game_table"
		};
		
		// Fields on the UI to which map the columns
		int[] to = new int[] {
				R.id.game_mode, R.id.player, R.id.num_players, R.id.difficulty, R.id.score, R.id.start,
				R.id.sp_game_icon, R.id.table
		};
		
		
		getLoaderManager().initLoader(0, null, this);
		
		this.gameAdapter = new GameListAdapter(this, this, from, to);
		this.setListAdapter(gameAdapter);
		
		this.registerForContextMenu(getListView());
		
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.single_player_game_context, menu);
	}
	
	
	// Creates a new loader after the initLoader () call
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		
		// _id comes alongside the eight mapped columns. The row ids used by onListItemClick and
		// the delete URI depend on it.
		String[] projection = { "_id", "game_mode", "player", 
				"num_players", "difficulty", "score", "start", 
				"picture", "game_table" };
		
		
		CursorLoader cursorLoader = new CursorLoader(this,
				EscobaContentProvider.CONTENT_URI, projection, null, null, null);
		return cursorLoader;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
    	MenuItem menuItem;
    	
    	// Item id 1 is matched by case 1 in onOptionsItemSelected, which opens
    	// SinglePlayerOptions. 51 is only the sort order.
    	menuItem = menu.add(Menu.NONE, 1, 51, R.string.action_new_game); // Play
    	menuItem.setIcon(android.R.drawable.ic_menu_add);
    	menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
    	
    	
		return true;
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		if(position != 0)
		{
			// Get the saved game from the selected row in the database.
			Cursor selected = (Cursor) this.getListView().getItemAtPosition(position);
			String gameTable = selected.getString(selected.getColumnIndex("game_table"));
			
			Log.d("SinglePlayerMain", "Game table: " + gameTable);
			
			String gameMode = selected.getString(selected.getColumnIndex("game_mode"));
			
			Log.d("SinglePlayerMain", "Game mode: " + gameMode);
			
			Intent i = new Intent(this, SinglePlayerGame.class);
			i.putExtra("game_table", gameTable);
			// Cast to int because SinglePlayerGame reads the id back with getInt.
			i.putExtra("game_table_id", (int) id);
			i.putExtra("game_mode", gameMode);
			// Request code 1 separates this from the new-game code 0, though onActivityResult does
			// not check it.
			startActivityForResult(i, 1);
		}
	} 
	
	
	// Called when the loader finishes loading the data
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor c = (Cursor) data;
		gameAdapter.changeCursor(c);
	}
	
	
	// Called when the loader is reset
	@Override
	public void onLoaderReset(Loader loader) {
		// Clean up the adapter with the cursor
		gameAdapter.changeCursor(null);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
    	// MenuHelper gets the first chance at every item. If it handles the item, the switch is
    	// skipped and true is returned.
    	if(!MenuHelper.handleMenuItem(this, item))
    	{
			switch (item.getItemId())
			{
				case android.R.id.home:
					Intent intent = new Intent(this, Main.class);
					// CLEAR_TOP returns to an existing Main instance and drops the activities
					// above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(intent);
					break;
				case 1:
					Intent i = new Intent(this, SinglePlayerOptions.class);
					// Request code 0 matters: SinglePlayerOptions forwards the game's result back
					// here.
					startActivityForResult(i, 0);
					break;
				default:
					return super.onOptionsItemSelected(item);
			}
    	}
		
		return true;
	}
	
}
