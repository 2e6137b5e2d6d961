package com.telratia.escoba.singleplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.telratia.escoba.cards.Card;
import com.telratia.escoba.cards.CardAlgorithm;
import com.telratia.escoba.cards.Player;
import com.telratia.escoba.engine.impl.FrameView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives SinglePlayerGame as a user does: touches on its view, frames run. */
final class GameDriver {

    final SinglePlayerGame activity;
    final FrameView view;

    GameDriver(Intent intent) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(SinglePlayerGame.class, intent).setup().get();
        view = activity.getFrameView();
        ShadowLooper.idleMainLooper();
    }

    static void options(String mode, String players, String score) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_player_name", "Ana").putString("pref_sp_game_mode", mode)
                .putString("pref_sp_num_players", players).putString("pref_sp_difficulty", "Normal")
                .putString("pref_sp_score", score).commit();
    }

    com.telratia.escoba.cards.SinglePlayerGame match() {
        return activity.getGame();
    }

    void frame(float seconds) {
        view.runFrame(seconds);
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                x * view.getWidth() / 800f + 0.5f, y * view.getHeight() / 1280f + 0.5f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame(0.01f);
        touch(MotionEvent.ACTION_UP, x, y);
        frame(0.01f);
    }

    /** Drags a card from its centre to (x, y) and lets it go there. */
    void drag(Card card, int x, int y) {
        int fromX = card.posX + 100, fromY = card.posY + 150;
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frame(0.01f);
        touch(MotionEvent.ACTION_MOVE, (fromX + x) / 2, (fromY + y) / 2);
        touch(MotionEvent.ACTION_MOVE, x, y);
        frame(0.01f);
        touch(MotionEvent.ACTION_UP, x, y);
        frame(0.01f);
    }

    /** A point of the table card that no card drawn over it covers, or null. */
    int[] visiblePoint(Card card) {
        List<Card> table = match().getCardTable().cards;
        List<Card> above = table.subList(table.indexOf(card) + 1, table.size());
        for (int y = card.posY + 10; y < card.posY + 290; y += 10)
            for (int x = card.posX + 10; x < card.posX + 190; x += 10) {
                boolean covered = false;
                for (Card c : above)
                    covered |= x > c.posX && x < c.posX + 199 && y > c.posY && y < c.posY + 299;
                if (!covered)
                    return new int[] {x, y};
            }
        return null;
    }

    /** Drags a hand card onto the next free table slot. */
    void dropOnTable(Card card) {
        Pair slot = match().getCardTable().nextFreeSlotPosition();
        drag(card, (Integer) slot.first + 100, (Integer) slot.second + 150);
    }

    /** The human's turn: captures with the first card that can, when its cards can be tapped, else drops. */
    void playHumanTurn() {
        List<Card> hand = match().getPlayers().get(0).getHand().cards;
        SparseArray movements = CardAlgorithm.findMovements(hand, match().getCardTable().cards);
        for (int i = 0; i < movements.size(); i++) {
            for (List<Card> option : (List<List<Card>>) movements.get(i)) {
                boolean tapped = true;
                for (Card c : option) {
                    int[] point = visiblePoint(c);
                    if (point == null) { tapped = false; break; }
                    tap(point[0], point[1]);
                }
                if (tapped && match().getCardTable().selectedCards().size() == option.size()) {
                    dropOnTable(hand.get(i));
                    return;
                }
                for (Card c : option)
                    if (c.selected) { int[] point = visiblePoint(c); tap(point[0], point[1]); }
            }
        }
        dropOnTable(hand.get(0));
    }

    /** The colour of the frame at (x, y) in frame buffer coordinates, as the view shows it. */
    int pixel(int x, int y) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(x * view.getWidth() / 800, y * view.getHeight() / 1280);
    }

    private static Card take(List<Card> cards, int[] suitValue) {
        for (Card c : cards)
            if (c.suit == suitValue[0] && c.value == suitValue[1]) {
                cards.remove(c);
                c.image = null;
                c.posX = c.posY = 0;
                c.selected = false;
                return c;
            }
        throw new AssertionError("No card " + suitValue[1] + " of " + suitValue[0]);
    }

    /**
     * Lays out the table and the hands with the given {suit, value} cards, before the first frame;
     * the other cards stay in the deck.
     */
    void arrange(int[][] table, int[][]... hands) {
        com.telratia.escoba.cards.SinglePlayerGame m = match();
        List<Card> all = new ArrayList<>(m.getDeck().cards);
        all.addAll(m.getCardTable().cards);
        for (Card c : new ArrayList<>(m.getCardTable().cards))
            m.getCardTable().removeCard(c);
        for (Player p : m.getPlayers()) {
            all.addAll(p.getHand().cards);
            p.getHand().cards.clear();
        }
        for (int[] c : table)
            m.getCardTable().addCard(take(all, c), activity);
        for (int i = 0; i < hands.length; i++)
            for (int[] c : hands[i])
                m.getPlayers().get(i).addCard(take(all, c), activity);
        m.getDeck().cards = all;
        m.getDeck().remaining = all.size();
    }

    void doubleTap() {
        tap(400, 640);
        tap(400, 640);
    }

    /** Plays until the game is over and the round-end screen shows it; at most maxFrames. */
    void playToEnd(int maxFrames) {
        playUntil(() -> match().roundFinished && match().isGameFinished(), maxFrames);
    }

    /** Plays as a user does until done holds; at most maxFrames. */
    void playUntil(BooleanSupplier done, int maxFrames) {
        for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) {
            com.telratia.escoba.cards.SinglePlayerGame m = match();
            if (m.roundFinished)
                doubleTap();
            else if (m.getTurn() == 0 && !TableAnimations.isAnimating() && m.gameStarted
                    && !m.getPlayers().get(0).getHand().cards.isEmpty())
                playHumanTurn();
            else
                frame(0.1f);
        }
        if (!done.getAsBoolean())
            throw new AssertionError("The game did not get there");
    }
}
