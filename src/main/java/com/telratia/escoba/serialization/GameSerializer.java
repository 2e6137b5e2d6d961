/*
 * Turns a single-player game into a JSON object and rebuilds a game from that JSON text.
 * gameToJson walks the game's flags, deck, players, card table, selected card and scoreboard
 * through small writer helpers, and parseGame reads the same keys back through matching parser
 * helpers, so a key renamed on one side must be renamed on the other. References between objects
 * are stored as copies and resolved on load: the selected card and the table slots are matched by
 * suit and rank against the parsed table cards, and the score's winner by name against the parsed
 * players. Because of this, parseGame must set the card table before the selected card, and the
 * players before the scoreboard.
 */
package com.telratia.escoba.serialization;

import com.telratia.escoba.cards.Card;
import com.telratia.escoba.cards.CardBackSprite;
import com.telratia.escoba.cards.CardCollection;
import com.telratia.escoba.cards.CardTable;
import com.telratia.escoba.cards.Deck;
import com.telratia.escoba.cards.SinglePlayerRound;
import com.telratia.escoba.cards.Player;
import com.telratia.escoba.cards.Side;
import com.telratia.escoba.cards.Scoreboard;
import com.telratia.escoba.cards.RoundTally;
import com.telratia.escoba.cards.SinglePlayerGame;
import com.telratia.escoba.cards.TableSlotPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameSerializer {

    /**
     * parseGame compares its gameMode argument to this value, case-sensitively, to choose the game
     * subclass.
     */
    private static String DESESCOBA_MODE = "Desescoba";

    /**
     * Reads the "cards" array; each entry yields a new Card from suit and rank, plus its position
     * and selected flag. An empty array gives an empty list; a missing key throws JSONException.
     */
    private static CardCollection parseCardCollection(JSONObject collection) throws JSONException {
        CardCollection parsedCollection = new CardCollection();
        List<Card> cards = new ArrayList();
        JSONArray jsonCards = collection.getJSONArray("cards");
        for (int i = 0; i < jsonCards.length(); i++) {
            JSONObject jsonCard = jsonCards.getJSONObject(i);
            Card c = new Card(jsonCard.getInt("suit"), jsonCard.getInt("rank"));
            c.posX = jsonCard.getInt("x");
            c.posY = jsonCard.getInt("y");
            c.selected = jsonCard.getBoolean("selected");
            cards.add(c);
        }
        parsedCollection.cards = cards;
        return parsedCollection;
    }

    /**
     * The winner is written as a whole player object, but only its name is read back and matched
     * against the already parsed players; if no player has that name, roundWinner stays null.
     */
    private static Scoreboard parseMatchScore(JSONObject score, List<Player> players) throws JSONException {
        Scoreboard parsedScore = new Scoreboard(score.getInt("numPlayers"), score.getInt("winScore"));
        parsedScore.tieCount = score.getInt("tiebreakRounds");
        if (!score.isNull("winner")) {
            Player winner = null;
            for (Player p : players) {
                String name = score.getJSONObject("winner").getString("name");
                if (p.getName().equals(name)) {
                    winner = p;
                    break;
                }
            }
            parsedScore.roundWinner = winner;
        } else parsedScore.roundWinner = null;
        // The key "totalScore" holds the totalScores array.
        parsedScore.totalScores = parseIntArray(score.getJSONArray("totalScore"));
        List<RoundTally> roundScores = new ArrayList<>();
        JSONArray jsonRoundScores = score.getJSONArray("roundScores");
        for (int i = 0; i < jsonRoundScores.length(); i++) {
            JSONObject roundScore = jsonRoundScores.getJSONObject(i);
            // Each round tally is built linked to the scoreboard being parsed, then its fields are
            // filled from the JSON keys written by matchScoreToJson.
            RoundTally parsedRoundScore = new RoundTally(Objects.requireNonNull(parsedScore));
            parsedRoundScore.mostCardsPlayer = roundScore.getInt("maxCardsPlayer");
            parsedRoundScore.allCardsPlayer = roundScore.getInt("allCardsPlayer");
            parsedRoundScore.mostOrosPlayer = roundScore.getInt("maxOrosPlayer");
            parsedRoundScore.allOrosPlayer = roundScore.getInt("allOrosPlayer");
            parsedRoundScore.mostSevensPlayer = roundScore.getInt("maxSevensPlayer");
            parsedRoundScore.allSevensPlayer = roundScore.getInt("allSevensPlayer");
            parsedRoundScore.sevenOroPlayer = roundScore.getInt("sevenOrosPlayer");
            parsedRoundScore.escobas = parseIntArray(roundScore.getJSONArray("escobas"));
            parsedRoundScore.cardCounts = parseIntArray(roundScore.getJSONArray("cards"));
            parsedRoundScore.oroCounts = parseIntArray(roundScore.getJSONArray("oros"));
            parsedRoundScore.sevenCounts = parseIntArray(roundScore.getJSONArray("sevens"));
            parsedRoundScore.sevenOroCounts = parseIntArray(roundScore.getJSONArray("sevenOros"));
            parsedRoundScore.points = parseIntArray(roundScore.getJSONArray("score"));
            roundScores.add(parsedRoundScore);
        }
        parsedScore.roundHistory = roundScores;
        return parsedScore;
    }

    public static SinglePlayerGame parseGame(String stringGame, String gameMode) throws JSONException {
        SinglePlayerGame parsedGame;
        // A gameMode equal to DESESCOBA_MODE restores a SinglePlayerRound; any other mode restores
        // a plain SinglePlayerGame.
        if (gameMode.equals(DESESCOBA_MODE)) {
            parsedGame = new SinglePlayerRound();
        } else {
            parsedGame = new SinglePlayerGame();
        }
        JSONObject savedGame = new JSONObject(stringGame);
        parsedGame.setDealer(savedGame.getInt("dealer"));
        parsedGame.setTurn(savedGame.getInt("turn"));
        parsedGame.lastWinner = savedGame.getInt("lastWinner");
        parsedGame.roundFinished = savedGame.getBoolean("roundFinished");
        parsedGame.setGameTied(savedGame.getBoolean("gameTied"));
        parsedGame.setGameFinished(savedGame.getBoolean("gameFinished"));
        JSONObject deckData = savedGame.getJSONObject("deck");
        Deck parsedDeck = new Deck();
        // The deck is stored as a card collection with extra keys, so its cards are read with the
        // shared collection parser and copied into a new Deck.
        CardCollection parsedCollection = parseCardCollection(deckData);
        parsedDeck.cards = parsedCollection.cards;
        // The key "top" holds the deck's remaining field.
        parsedDeck.remaining = deckData.getInt("top");
        parsedDeck.posX = deckData.getInt("x");
        parsedDeck.posY = deckData.getInt("y");
        parsedGame.setDeck(parsedDeck);
        List<Player> players = new ArrayList<>();
        JSONArray jsonPlayers = savedGame.getJSONArray("players");
        Player parsedPlayer;
        for (int i = 0; i < jsonPlayers.length(); i++) {
            JSONObject player = jsonPlayers.getJSONObject(i);
            Side side;
            // Position strings are compared to the enum names; "LEFT" and any string that matches
            // none of DOWN, RIGHT or UP both give Side.LEFT.
            if (player.getString("position").equals(Side.DOWN.name())) {
                side = Side.DOWN;
            } else if (player.getString("position").equals(Side.RIGHT.name())) {
                side = Side.RIGHT;
            } else if (player.getString("position").equals(Side.UP.name())) {
                side = Side.UP;
            } else side = Side.LEFT;
            // playerToJson writes "difficulty" only for CardBackSprite players, so its presence
            // decides which player type is rebuilt.
            if (!player.isNull("difficulty")) {
                parsedPlayer = new CardBackSprite(player.getString("name"), player.getInt("difficulty"), side);
            } else {
                parsedPlayer = new TableSlotPlayer(player.getString("name"), side);
            }
            parsedPlayer.setEscobas(player.getInt("escobas"));
            parsedPlayer.setInitEscobas(player.getInt("initEscobas"));
            parsedPlayer.setInitDobleEscobas(player.getInt("initDobleEscobas"));
            parsedPlayer.setRenuncios(player.getInt("renuncios"));
            parsedPlayer.setHand(parseCardCollection(player.getJSONObject("hand")));
            parsedPlayer.setWonCards(parseCardCollection(player.getJSONObject("wonCards")));
            // A player without an "isEliminated" key, or with a null one, is restored as not
            // eliminated.
            if (player.isNull("isEliminated")) parsedPlayer.setEliminated(false);
            else parsedPlayer.setEliminated(player.getBoolean("isEliminated"));
            if (!player.isNull("difficulty"))
                ((CardBackSprite) parsedPlayer).difficulty = player.getInt("difficulty");
            players.add(parsedPlayer);
        }
        parsedGame.setPlayers(players);
        // The table is set before the dropped card is resolved, because that lookup searches the
        // table's cards.
        parsedGame.setCardTable(parseCardTable(savedGame.getJSONObject("cardTable")));
        // The dropped card is matched by suit and rank to the first table card that has both, so
        // the game refers to the same Card object that the table holds. If no table card matches,
        // setSelectedCard is not called.
        if (!savedGame.isNull("droppedCard")) {
            for (Card fromTable : parsedGame.getCardTable().cards) {
                if (fromTable.suit == savedGame.getJSONObject("droppedCard").getInt("suit") &&
                        fromTable.value == savedGame.getJSONObject("droppedCard").getInt("rank")) {
                    parsedGame.setSelectedCard(fromTable);
                    break;
                }
            }
        } else parsedGame.setSelectedCard(null);
        // Uses getPlayers, so setPlayers above must come first for the winner lookup to find
        // anyone.
        parsedGame.setScore(parseMatchScore(savedGame.getJSONObject("scoreBoard"), parsedGame.getPlayers()));
        return parsedGame;
    }


    /**
     * For example, {3, 0, 1} becomes the JSON array [3,0,1]; an empty array gives [].
     */
    private static JSONArray intArrayToJson(int[] ints) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ints.length; i++) jsonArray.put(ints[i]);
        return jsonArray;
    }

    private static JSONObject cardToJson(Card card) throws JSONException {
        JSONObject jsonCard = new JSONObject();
        jsonCard.put("suit", card.suit);
        // The card's value field is stored under "rank", the key the parsers read back.
        jsonCard.put("rank", card.value);
        jsonCard.put("x", card.posX);
        jsonCard.put("y", card.posY);
        jsonCard.put("selected", card.selected);
        return jsonCard;
    }

    private static JSONObject cardCollectionToJson(CardCollection collection) throws JSONException {
        JSONObject jsonCollection = new JSONObject();
        JSONArray jsonCards = new JSONArray();
        for (int i = 0; i < collection.cards.size(); i++) {
            jsonCards.put(GameSerializer.cardToJson(collection.cards.get(i)));
        }
        jsonCollection.put("cards", jsonCards);
        return jsonCollection;
    }


    private static JSONObject cardTableToJson(CardTable table) throws JSONException {
        // The table is written as a card collection, with its slots array added to the same
        // object.
        JSONObject tableJson = GameSerializer.cardCollectionToJson(table);
        JSONArray jsonSlots = new JSONArray();
        for (int i = 0; i < table.slots.length; i++) {
            // Empty slots are written as null, which keeps each card at its own index; for
            // example, slots [A, null, B] give a three-element array with null in the middle.
            if (table.slots[i] != null) jsonSlots.put(GameSerializer.cardToJson(table.slots[i]));
            else jsonSlots.put(null);
        }
        tableJson.put("slots", jsonSlots);
        return tableJson;
    }


    private static JSONObject playerToJson(Player player) throws JSONException {
        JSONObject jsonPlayer = new JSONObject();
        jsonPlayer.put("name", player.getName());
        jsonPlayer.put("position", player.getSide().name());
        jsonPlayer.put("escobas", player.getEscobas());
        jsonPlayer.put("initEscobas", player.getInitEscobas());
        jsonPlayer.put("initDobleEscobas", player.getInitDobleEscobas());
        jsonPlayer.put("renuncios", player.getRenuncios());
        jsonPlayer.put("hand", GameSerializer.cardCollectionToJson(player.getHand()));
        jsonPlayer.put("wonCards", GameSerializer.cardCollectionToJson(player.getWonCards()));
        jsonPlayer.put("isEliminated", player.isEliminated());
        // Only CardBackSprite players get a "difficulty" key, which parseGame uses to choose the
        // player type.
        if (player instanceof CardBackSprite)
            jsonPlayer.put("difficulty", ((CardBackSprite) player).difficulty);
        return jsonPlayer;
    }

    private static JSONObject matchScoreToJson(Scoreboard score) throws JSONException {
        JSONObject scoreJson = new JSONObject();
        scoreJson.put("numPlayers", score.playerCount);
        scoreJson.put("winScore", score.targetScore);
        scoreJson.put("tiebreakRounds", score.tieCount);
        // The winner is written in full, though parseMatchScore reads back only its name.
        if (score.roundWinner != null)
            scoreJson.put("winner", playerToJson(score.roundWinner));
        else scoreJson.put("winner", null);
        scoreJson.put("totalScore", intArrayToJson(score.totalScores));
        JSONArray roundScores = new JSONArray();
        for (int i = 0; i < score.roundHistory.size(); i++) {
            RoundTally tally = score.roundHistory.get(i);
            JSONObject roundTally = new JSONObject();
            roundTally.put("maxCardsPlayer", tally.mostCardsPlayer);
            roundTally.put("allCardsPlayer", tally.allCardsPlayer);
            roundTally.put("maxOrosPlayer", tally.mostOrosPlayer);
            roundTally.put("allOrosPlayer", tally.allOrosPlayer);
            roundTally.put("maxSevensPlayer", tally.mostSevensPlayer);
            roundTally.put("allSevensPlayer", tally.allSevensPlayer);
            roundTally.put("sevenOrosPlayer", tally.sevenOroPlayer);
            roundTally.put("escobas", intArrayToJson(tally.escobas));
            roundTally.put("cards", intArrayToJson(tally.cardCounts));
            roundTally.put("oros", intArrayToJson(tally.oroCounts));
            roundTally.put("sevens", intArrayToJson(tally.sevenCounts));
            roundTally.put("sevenOros", intArrayToJson(tally.sevenOroCounts));
            roundTally.put("score", intArrayToJson(tally.points));
            roundScores.put(roundTally);
        }
        scoreJson.put("roundScores", roundScores);
        return scoreJson;
    }

    public static JSONObject gameToJson(SinglePlayerGame game) throws JSONException {
        JSONObject gameJson = new JSONObject();
        gameJson.put("dealer", game.getDealer());
        gameJson.put("turn", game.getTurn());
        gameJson.put("lastWinner", game.lastWinner);
        gameJson.put("roundFinished", game.roundFinished);
        gameJson.put("gameTied", game.isGameTied());
        gameJson.put("gameFinished", game.isGameFinished());
        Deck deck = game.getDeck();
        JSONObject deckJson = cardCollectionToJson(deck);
        // The deck's remaining field is stored under "top", beside the card list and position.
        deckJson.put("top", deck.remaining);
        deckJson.put("x", deck.posX);
        deckJson.put("y", deck.posY);
        gameJson.put("deck", deckJson);
        JSONArray jsonPlayers = new JSONArray();
        for (int i = 0; i < game.getPlayers().size(); i++) {
            jsonPlayers.put(playerToJson(game.getPlayers().get(i)));
        }
        gameJson.put("players", jsonPlayers);
        gameJson.put("cardTable", cardTableToJson(game.getCardTable()));
        if (game.getSelectedCard() != null)
            gameJson.put("droppedCard", cardToJson(game.getSelectedCard()));
        else gameJson.put("droppedCard", null);
        gameJson.put("scoreBoard", matchScoreToJson(game.getScore()));
        return gameJson;
    }

    /**
     * The result has the same length as the JSON array, so an empty array gives a zero-length int
     * array.
     */
    private static int[] parseIntArray(JSONArray array) throws JSONException {
        int[] parsedArray = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            parsedArray[i] = array.getInt(i);
        }
        return parsedArray;
    }

    /**
     * Rebuilds the table cards, then rebuilds the slots array at its saved length. Each non-null
     * slot is matched by suit and rank to the first table card that has both, so slots and the
     * card list share the same Card objects. A null slot, or one whose card is not on the table,
     * stays null.
     */
    private static CardTable parseCardTable(JSONObject table) throws JSONException {
        CardTable parsedTable = new CardTable();
        CardCollection srcCollection = parseCardCollection(table);
        parsedTable.cards = srcCollection.cards;
        JSONArray jsonSlots = table.getJSONArray("slots");
        Card[] slots = new Card[jsonSlots.length()];
        for (int i = 0; i < jsonSlots.length(); i++) {
            if (!jsonSlots.isNull(i)) {
                for (Card fromTable : parsedTable.cards) {
                    if (fromTable.suit == jsonSlots.getJSONObject(i).getInt("suit") &&
                            fromTable.value == jsonSlots.getJSONObject(i).getInt("rank")) {
                        slots[i] = fromTable;
                        break;
                    }
                }
            } else slots[i] = null;
        }
        parsedTable.slots = slots;
        return parsedTable;
    }

}
