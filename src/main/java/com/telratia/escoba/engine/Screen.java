package com.telratia.escoba.engine;

// This class represents a screen of the application.
public abstract class Screen {
    /**
     * Fixed at construction; subclasses reach setScreen, graphics and assets through it.
     */
    protected final Game game;
    
    public Screen( Game g ) {
        game = g;
    }

    public abstract void update( float deltaTime );
    public abstract void show();
	public abstract void pause();
	public abstract void resume();
    public abstract void dispose();
}
