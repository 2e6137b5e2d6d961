package com.telratia.escoba.singleplayer;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscobaGameTest {

    @Test
    public void gamePlaysFromStartToItsEnd() {
        GameDriver.options("Escoba", "2", "15");
        GameDriver driver = new GameDriver(null);
        driver.frame(0.01f);
        driver.playToEnd(20000);
        driver.doubleTap();
        assertTrue(driver.activity.isFinishing());
        SharedPreferences stats = RuntimeEnvironment.getApplication().getSharedPreferences("statistics", Context.MODE_PRIVATE);
        assertEquals(1, stats.getInt("played_games", 0));
    }
}
