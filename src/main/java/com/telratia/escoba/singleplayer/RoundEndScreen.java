/*
 * Draws the end-of-round display for a single-player match through two overrides of
 * SinglePlayerScreen hooks: a compact scoreboard strip for each player still in the game, placed
 * on that player's side of the table, and a full report that splits the screen into four
 * quadrants, one per player seat. Both methods read state inherited from the parent, including the
 * players list, roundScore, match and a shared textBuilder. Each label is built the same way:
 * empty textBuilder, append a prefix label and then a number taken from roundScore or the player,
 * then draw the result.
 */
package com.telratia.escoba.singleplayer;

import android.graphics.Color;

import com.telratia.escoba.R;
import com.telratia.escoba.cards.Player;
import com.telratia.escoba.cards.Side;
import com.telratia.escoba.engine.Graphics;
import com.telratia.escoba.engine.Game;

public final class RoundEndScreen extends SinglePlayerScreen {
    public RoundEndScreen(Game game) {
        super(game);
    }

    /**
     * Eliminated players get no strip. The side decides placement and orientation: DOWN is a
     * horizontal 440×50 strip at the bottom (y 1230), UP the same strip at y 0, RIGHT a vertical
     * 50×440 strip at x 750, and any other side a vertical strip at x 0. In each strip a divider
     * line separates the total score from the icons. Vertical strips draw their text with
     * drawText, rotated by -90 on the right and by 90 on the left.
     */
    @Override
    protected final void drawScoreboard(Graphics graphics) {
        for (Player player : players) {
            if (!player.isEliminated()) {
                if (player.getSide().matches(Side.DOWN)) {
                    graphics.fillRect(180, 1230, 440, 50, whiteColor);
                    graphics.drawRect(180, 1230, 440, 50, darkGreenColor, 7);
                    graphics.drawLine(435, 1230, 435, 1280, darkGreenColor, 7);

                    // Total score.
                    textBuilder.delete(0, textBuilder.length());
                    textBuilder.append(scoreboardScoreLabel);
                    // The DOWN strip reads index 0 for both totalScores and players, whatever
                    // position this player holds in the list.
                    textBuilder.append(roundScore.totalScores[0]);
                    graphics.drawTextBox(textBuilder.toString(), 525, 1267, 35, Color.BLACK);

                    // 7 oros, escobas, cards.
                    if (players.get(0).hasSevenOros()) graphics.drawPixmap(Assets.scoreBoardSevenOros, 190, 1235);
                    else graphics.drawPixmap(Assets.scoreBoardNoSevenOros, 190, 1235);
                    graphics.drawPixmap(Assets.scoreBoardEscobas, 265, 1235);
                    graphics.drawTextBox(Integer.toString(players.get(0).getEscobas()), 320, 1267, 35, Color.BLACK);
                    graphics.drawPixmap(Assets.scoreBoardCards, 350, 1235);
                    graphics.drawTextBox(Integer.toString(players.get(0).getWonCards().cards.size()), 410, 1267, 35, Color.BLACK);
                } else if (player.getSide().matches(Side.UP)) {
                    graphics.fillRect(180, 0, 440, 50, whiteColor);
                    graphics.drawRect(180, 0, 440, 50, darkGreenColor, 7);
                    graphics.drawLine(435, 0, 435, 50, darkGreenColor, 7);

                    // Total score.
                    textBuilder.delete(0, textBuilder.length());
                    textBuilder.append(scoreboardScoreLabel);
                    // The UP strip looks up its data by the player's own position in the list, so
                    // a player at index 2 shows totalScores[2].
                    textBuilder.append(roundScore.totalScores[players.indexOf(player)]);
                    graphics.drawTextBox(textBuilder.toString(), 525, 36, 35, Color.BLACK);

                    // 7 oros, escobas, cards.
                    if (players.get(players.indexOf(player)).hasSevenOros()) graphics.drawPixmap(Assets.scoreBoardSevenOros, 190, 5);
                    else graphics.drawPixmap(Assets.scoreBoardNoSevenOros, 190, 5);
                    graphics.drawPixmap(Assets.scoreBoardEscobas, 265, 5);
                    graphics.drawTextBox(Integer.toString(players.get(players.indexOf(player)).getEscobas()), 320, 36, 35, Color.BLACK);
                    graphics.drawPixmap(Assets.scoreBoardCards, 350, 5);
                    graphics.drawTextBox(Integer.toString(players.get(players.indexOf(player)).getWonCards().cards.size()), 410, 36, 35, Color.BLACK);
                } else if (player.getSide().matches(Side.RIGHT)) {
                    graphics.fillRect(750, 285, 50, 440, whiteColor);
                    graphics.drawRect(750, 285, 50, 440, darkGreenColor, 7);
                    graphics.drawLine(750, 465, 800, 465, darkGreenColor, 7);

                    // Total score.
                    textBuilder.delete(0, textBuilder.length());
                    textBuilder.append(scoreboardScoreLabel);
                    // The RIGHT strip reads the fixed index 1 of totalScores and players.
                    textBuilder.append(roundScore.totalScores[1]);
                    graphics.drawText(textBuilder.toString(), 790, 375, -90);

                    // 7 oros, escobas, cards.
                    if (players.get(1).hasSevenOros()) graphics.drawPixmap(Assets.scoreBoardSevenOrosRight, 755, 648);
                    else graphics.drawPixmap(Assets.scoreBoardNoSevenOrosRight, 755, 648);
                    graphics.drawPixmap(Assets.scoreBoardEscobasRight, 755, 600);
                    graphics.drawText(Integer.toString(players.get(1).getEscobas()), 790, 585, -90);
                    graphics.drawPixmap(Assets.scoreBoardCardsRight, 755, 510);
                    graphics.drawText(Integer.toString(players.get(1).getWonCards().cards.size()), 790, 490, -90);
                } else {
                    graphics.fillRect(0, 285, 50, 440, whiteColor);
                    graphics.drawRect(0, 285, 50, 440, darkGreenColor, 7);
                    graphics.drawLine(0, 550, 50, 550, darkGreenColor, 7);

                    // Total score.
                    textBuilder.delete(0, textBuilder.length());
                    textBuilder.append(scoreboardScoreLabel);
                    // The left strip reads the fixed index 3, so its data comes from the fourth
                    // seat in the list.
                    textBuilder.append(roundScore.totalScores[3]);
                    graphics.drawText(textBuilder.toString(), 10, 635, 90);

                    // 7 oros, escobas, cards.
                    if (players.get(3).hasSevenOros()) graphics.drawPixmap(Assets.scoreBoardSevenOrosLeft, 5, 295);
                    else graphics.drawPixmap(Assets.scoreBoardNoSevenOrosLeft, 5, 295);
                    graphics.drawPixmap(Assets.scoreBoardEscobasLeft, 5, 375);
                    graphics.drawText(Integer.toString(players.get(3).getEscobas()), 10, 432, 90);
                    graphics.drawPixmap(Assets.scoreBoardCardsLeft, 5, 460);
                    graphics.drawText(Integer.toString(players.get(3).getWonCards().cards.size()), 10, 523, 90);
                }
            }
        }
    }

    /**
     * The header depends on match state, checked in this order: a finished game with a roundWinner
     * shows the finished label followed by that winner's name in coral. A finished game with no
     * roundWinner shows the lost label. A tied game shows a red tied label, and any other state
     * shows the round-finished label in white.
     */
    @Override
    protected final void drawRoundEnd(Graphics graphics) {
        // Game score report.
        if (match.isGameFinished()) {
            if (roundScore.roundWinner != null) {
                textBuilder.delete(0, textBuilder.length());
                textBuilder.append(game.getLabel(R.string.sp_game_finished));
                textBuilder.append(roundScore.roundWinner.getName());
                graphics.drawTextBox(textBuilder.toString(), 400, 75, 50, coralColor);
            } else {
                graphics.drawTextBox(game.getLabel(R.string.sp_game_lost), 400, 75, 65, coralColor);
            }
        } else if (match.isGameTied()) {
            graphics.drawTextBox(game.getLabel(R.string.sp_game_tied), 400, 75, 65, Color.RED);
        } else {
            graphics.drawTextBox(game.getLabel(R.string.sp_round_finished), 400, 75, 65, Color.WHITE);
        }

        // Draw the lines.
        graphics.drawLine(   0,    95, 800,   95, darkGreenColor, 8);
        // The horizontal lines at y 95, 640 and 1185, together with this vertical line at x 400,
        // cut the area between the header and the continue prompt into four 400-wide quadrants.
        // The top row runs from 95 to 640 and the bottom row from 640 to 1185.
        graphics.drawLine( 400,    95, 400, 1185, darkGreenColor, 8);
        graphics.drawLine(   0,   640, 800,  640, darkGreenColor, 8);
        graphics.drawLine(   0,  1185, 800, 1185, darkGreenColor, 8);
        graphics.drawTextBox(game.getLabel(R.string.sp_continue), 400, 1245, 45, Color.WHITE);

        // Round score report.
        int yOffset = 160;
        int xOffset = 0;

        // The offsets pick the quadrant for seat i: seat 0 keeps the starting (0,160), seat 1
        // moves to (400,160), seat 2 to (0,700) and seat 3 to (400,700). They are reassigned only
        // for those indices, so each iteration starts from the previous one's values. For seat 2
        // the last row, at yOffset+455, lands at y 1155, inside the bottom quadrant and above the
        // 1185 line.
        for (int i = 0; i < players.size(); ++i) {
            if (i == 1) xOffset = 400;
            else if (i == 2) {
                yOffset = 700;
                xOffset = 0;
            } else if (i == 3) {
                yOffset = 700;
                xOffset = 400;
            }

            // Write the player name centered in the box.
            graphics.drawTextBox(players.get(i).getName(), xOffset + 200, yOffset, 40, Color.WHITE);

            // Draw escobas.
            textBuilder.delete(0, textBuilder.length());
            textBuilder.append(escobasLabel);
            textBuilder.append(roundScore.getLastEscobas(i));
            // Each row sits 45 pixels below the one before, from yOffset+50 for escobas down to
            // yOffset+455 for the total. Every row is indented 25 from the quadrant's left edge.
            graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 50, Color.WHITE);

            // Draw cards.
            textBuilder.delete(0, textBuilder.length());
            textBuilder.append(cardsLabel);
            textBuilder.append(roundScore.getLastCards(i));
            graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 95, Color.WHITE);

            // Draw oros.
            textBuilder.delete(0, textBuilder.length());
            textBuilder.append(orosLabel);
            textBuilder.append(roundScore.getLastOros(i));
            graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 140, Color.WHITE);

            // Draw sevens.
            textBuilder.delete(0, textBuilder.length());
            textBuilder.append(sevensLabel);
            textBuilder.append(roundScore.getLastSevens(i));
            graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 185, Color.WHITE);

            // Draw 7 oros.
            textBuilder.delete(0, textBuilder.length());
            textBuilder.append(sevenOrosLabel);
            textBuilder.append(roundScore.getLastSevenOros(i));
            graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 230, Color.WHITE);

            // Draw bonus cards.
            if (roundScore.hasAllCards(i)) {
                // A bonus row is drawn in yellow with the plus-one label appended only when
                // roundScore reports that bonus for this seat. Otherwise the bare label is drawn
                // in gray at the same position.
                textBuilder.delete(0, textBuilder.length());
                textBuilder.append(bonusCardsLabel);
                textBuilder.append(game.getLabel(R.string.sp_plus_one));
                graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 275, Color.YELLOW);
            } else {
                graphics.fillText(bonusCardsLabel, xOffset + 25, yOffset + 275, Color.GRAY);
            }

            // Draw bonus oros.
            if (roundScore.hasAllOros(i)) {
                textBuilder.delete(0, textBuilder.length());
                textBuilder.append(bonusOrosLabel);
                textBuilder.append(game.getLabel(R.string.sp_plus_one));
                graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 320, Color.YELLOW);
            } else {
                graphics.fillText(bonusOrosLabel, xOffset + 25, yOffset + 320, Color.GRAY);
            }

            // Draw bonus sevens.
            if (roundScore.hasAllSevens(i)) {
                textBuilder.delete(0, textBuilder.length());
                textBuilder.append(bonusSevensLabel);
                textBuilder.append(game.getLabel(R.string.sp_plus_one));
                graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 365, Color.YELLOW);
            } else {
                graphics.fillText(bonusSevensLabel, xOffset + 25, yOffset + 365, Color.GRAY);
            }

            // Draw total round score.
            textBuilder.delete(0, textBuilder.length());
            textBuilder.append(roundScoreLabel);
            textBuilder.append(roundScore.getLastPoints(i));
            graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 410, Color.WHITE);

            // Draw the total score.
            textBuilder.delete(0, textBuilder.length());
            textBuilder.append(totalScoreLabel);
            textBuilder.append(roundScore.totalScores[i]);
            // The total turns coral only for the player equal to roundScore.roundWinner, and only
            // once the game is finished. While the game is unfinished every total stays white,
            // even if roundWinner is set.
            if (match.isGameFinished() && players.get(i).equals(roundScore.roundWinner))
                graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 455, coralColor);
            else
                graphics.fillText(textBuilder.toString(), xOffset + 25, yOffset + 455, Color.WHITE);

            // For an eliminated player, greyOutPanel gets the top-left corner of that player's
            // quadrant, after all of the quadrant's text has been drawn.
            if (players.get(i).isEliminated()) {
                if (i == 0) graphics.greyOutPanel(0, 95);
                else if (i == 1) graphics.greyOutPanel(400, 95);
                else if (i == 2) graphics.greyOutPanel(0, 640);
                else graphics.greyOutPanel(400, 640);
            }
        }
    }
}
