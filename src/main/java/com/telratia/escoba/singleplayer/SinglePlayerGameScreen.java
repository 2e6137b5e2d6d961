/*
 * Every update call switches the game to a new RoundEndScreen, so the round-end report replaces
 * this screen immediately.
 */
package com.telratia.escoba.singleplayer;

import com.telratia.escoba.engine.Game;

public final class SinglePlayerGameScreen extends SinglePlayerScreen {
    public SinglePlayerGameScreen(Game game) {
        super(game);
    }

    @Override
    public final void update(float deltaTime) {
        game.setScreen(new RoundEndScreen(game));
    }
}
