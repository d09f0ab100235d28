/*
 * Holds one n-by-n tic-tac-toe board for a scene and turns touches into moves. It builds a
 * MinMaxAlghoritm as the game engine, picks the two players from the PlayMode, and sends each
 * touch to the AI, online or same-device handler. Each handler asks the painter to animate the
 * step. In the animation callback the player's stepTo makes the move and the engine's step count
 * goes up. checkDeadHeat ends the game once no clear cells remain, and replay resets the engine
 * and lets the AI open when it holds X.
 */
package com.jalnoza.tictactoe2.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.tictactoe2.Ai.GameSystem;
import com.jalnoza.tictactoe2.Ai.MinMaxAlghoritm;
import com.jalnoza.tictactoe2.Players.LocalPlayer;
import com.jalnoza.tictactoe2.Players.Player;
import com.jalnoza.tictactoe2.Players.RemotePlayer;
import com.jalnoza.tictactoe2.Players.aiPlayer;
import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.interfaces.IGameObject;
import com.jalnoza.tictactoe2.managers.MessageManager;
import com.jalnoza.tictactoe2.scenes.BasicScene;
import com.jalnoza.tictactoe2.tools.OnlineGameData;

import java.util.Set;

public class FieldSystem implements IGameObject {
    float blink_time = 0;
    private final TextureAtlas.AtlasRegion imgPlayerX;
    private final TextureAtlas.AtlasRegion imgPlayerO;
    final float blinks = 0.5f;
    boolean isBlink = false;
    /**
     * Game engine built in each constructor from the cell count, this field, the win length and
     * the difficulty; clear-cell checks, step counting and game-over state all go through it.
     */
    public final GameSystem ttSystem;
    /**
     * Scene whose step animation takes a runnable; that runnable is where each move is actually
     * applied to the board.
     */
    public final BasicScene painter;
    /**
     * Minimum winner-line length that checkDeadHeat requires before it looks for a winner.
     */
    private final int length_to_win;
    /**
     * Set true when a move starts; in online and same-device moves a runnable posted to the
     * application thread sets it back to false after the dead-heat check.
     */
    private boolean isBlocked = false;
    private final Label.LabelStyle labelStyle;
    /**
     * Must be assigned before an online move, because processTouchOnlineGame sends every local
     * move through it.
     */
    public MessageManager mManager;

    private boolean isThinking = false;

    /**
     * Board width and height in pixels (cellSize times the cell count); the cell count itself is
     * n.
     */
    public final int size;
    public final int posX;
    public final int posY;
    public final int cellSize;
    /**
     * The opponent: an aiPlayer, a RemotePlayer or a second LocalPlayer, depending on the mode.
     */
    private Player opositePlayer;
    private Player thisPlayer;

    public synchronized Player getThisPlayer() {
        return thisPlayer;
    }

    public synchronized Player getOppositePlayer() {
        return opositePlayer;
    }

    /**
     * Builds a new match. Where the opponent's symbol comes from getRandomPlayer, the local player
     * gets the char cast of that symbol negated.
     */
    public FieldSystem(int size, int length_to_win, BasicScene painter, int pos_x, int pos_y, int cellSize,
                       PlayMode mode, Player player, TextureAtlas.AtlasRegion cellsImage,
                       TextureAtlas.AtlasRegion imgPlayerX, TextureAtlas.AtlasRegion imgPlayerO, Label.LabelStyle labelStyle, EGameDifficult difficult) {
        this.cellsImage = cellsImage;
        this.labelStyle = labelStyle;
        this.imgPlayerX = imgPlayerX;
        this.imgPlayerO = imgPlayerO;
        this.n = size;
        this.difficult = difficult;

        this.painter = painter;
        this.mode = mode;
        this.length_to_win = length_to_win;
        // The engine is created before the players because every player constructor takes it.
        ttSystem = new MinMaxAlghoritm(size, this, length_to_win, difficult);

        switch (mode) {
            case AGAINST_AI: {

                // The AI's symbol is random, so the human may move either first or second.
                opositePlayer = new aiPlayer(ttSystem, ttSystem.getRandomPlayer());
                thisPlayer = new LocalPlayer(ttSystem, (char) -opositePlayer.getSymbol());
                break;
            }
            case ONLINE_BATTLE: {
                // M_INDEX 0 gives the local player X and the remote player O; M_INDEX 1 gives the
                // reverse.
                opositePlayer = new RemotePlayer(ttSystem, MultiplayerData.M_INDEX == 0 ? IField.PLAYER_O_SYMBOL : IField.PLAYER_X_SYMBOL);
                thisPlayer = new LocalPlayer(ttSystem, MultiplayerData.M_INDEX == 1 ? IField.PLAYER_O_SYMBOL : IField.PLAYER_X_SYMBOL);
                break;
            }
            default: {
                opositePlayer = new LocalPlayer(ttSystem, ttSystem.getRandomPlayer());
                thisPlayer = new LocalPlayer(ttSystem, (char) -opositePlayer.getSymbol());
                thisPlayer.setName("Player1");
                opositePlayer.setName("Player2");
                // In same-device play the X holder starts unblocked and the other player waits.
                if (thisPlayer.getSymbol() == IField.PLAYER_X_SYMBOL) {
                    thisPlayer.setBlocked(false);
                    opositePlayer.setBlocked(true);
                } else {
                    thisPlayer.setBlocked(true);
                    opositePlayer.setBlocked(false);
                }
                break;
            }
        }
        this.cellSize = cellSize;
        // Pixel side of the board, for example 10 cells of 48 px give 480.
        this.size = Math.round(cellSize * size);
        this.posX = pos_x;
        this.posY = pos_y;
    }

    /**
     * Rematch constructor: th_player and op_player are the previous pair, and their symbols and
     * win counts carry over into new player objects tied to the new engine.
     */
    public FieldSystem(int size, int length_to_win, BasicScene painter, int pos_x, int pos_y, int cellSize,
                       PlayMode mode, Player th_player, Player op_player, TextureAtlas.AtlasRegion cellsImage,
                       TextureAtlas.AtlasRegion imgPlayerX, TextureAtlas.AtlasRegion imgPlayerO, Label.LabelStyle labelStyle, EGameDifficult difficult) {
        this.cellsImage = cellsImage;
        this.labelStyle = labelStyle;
        this.imgPlayerX = imgPlayerX;
        this.imgPlayerO = imgPlayerO;
        this.n = size;
        this.difficult = difficult;

        this.painter = painter;
        this.length_to_win = length_to_win;
        this.mode = mode;

        ttSystem = new MinMaxAlghoritm(size, this, length_to_win, difficult);

        switch (mode) {
            case AGAINST_AI: {
                // History is kept only when the previous this-player was the aiPlayer. The new AI
                // takes op_player's symbol and the AI's own wins, and the human takes the
                // remaining wins. In every other case a fresh random pair is drawn with zero
                // history.
                if (op_player != null && th_player != null && th_player instanceof aiPlayer) {
                    opositePlayer = new aiPlayer(ttSystem, op_player.getSymbol());
                    opositePlayer.incWinns(th_player.getWinns());
                    thisPlayer = new LocalPlayer(ttSystem, (char) -opositePlayer.getSymbol());
                    thisPlayer.incWinns(op_player.getWinns());
                } else {
                    opositePlayer = new aiPlayer(ttSystem, ttSystem.getRandomPlayer());
                    thisPlayer = new LocalPlayer(ttSystem, (char) -opositePlayer.getSymbol());
                }
                break;
            }
            case ONLINE_BATTLE: {
                // The remote player takes op_player's symbol and th_player's wins, and the local
                // player takes op_player's wins with the opposite symbol.
                opositePlayer = new RemotePlayer(ttSystem, op_player.getSymbol());
                opositePlayer.incWinns(th_player.getWinns());
                thisPlayer = new LocalPlayer(ttSystem, (char) -opositePlayer.getSymbol());
                thisPlayer.incWinns(op_player.getWinns());
                break;
            }
            default: {
                // Symbols swap between rematches: the new opponent takes th_player's symbol and
                // op_player's wins. The local seat keeps th_player's wins but now holds the other
                // symbol.
                if (op_player != null && th_player != null && th_player instanceof LocalPlayer) {
                    opositePlayer = new LocalPlayer(ttSystem, th_player.getSymbol());
                    thisPlayer = new LocalPlayer(ttSystem, (char) -opositePlayer.getSymbol());
                    opositePlayer.incWinns(op_player.getWinns());
                    thisPlayer.incWinns(th_player.getWinns());
                } else {
                    opositePlayer = new LocalPlayer(ttSystem, ttSystem.getRandomPlayer());
                    thisPlayer = new LocalPlayer(ttSystem, (char) -opositePlayer.getSymbol());
                }
                thisPlayer.setName("Player1");
                opositePlayer.setName("Player2");
                if (thisPlayer.getSymbol() == IField.PLAYER_X_SYMBOL) {
                    thisPlayer.setBlocked(false);
                    opositePlayer.setBlocked(true);
                } else {
                    thisPlayer.setBlocked(true);
                    opositePlayer.setBlocked(false);
                }
                break;
            }
        }
        this.cellSize = cellSize;
        this.size = Math.round(cellSize * size);
        this.posX = pos_x;
        this.posY = pos_y;
    }

    /**
     * Maps a field-local touch to a cell. touch_y picks the row and touch_x the column, each
     * clamped to 0..n-1, then the row is flipped with n - x - 1. Example with n = 10 and cellSize
     * 48: touch (100, 470) gives row 9 and column 2, which flips to row 0, column 2. Touches after
     * game over or on a taken cell are ignored.
     */
    public void processTouch(int touch_x, int touch_y) {
        if (ttSystem.isGameOver()) return;
        int x = touch_y / cellSize;
        int y = touch_x / cellSize;

        if (x > n - 1) x = n - 1;
        if (y > n - 1) y = n - 1;
        if (x <= 0) x = 0;
        if (y <= 0) y = 0;

        int x_next = n - x - 1;
        int y_next = y;

        if (!isCellClear(x_next, y_next)) return;

        // Each handler gets the cell twice: the first pair places the animation and the second is
        // the move target.
        if (mode.equals(PlayMode.AGAINST_AI))
            processTouchAiMode(x_next, y_next, x_next, y_next);
        else if (mode.equals(PlayMode.ONLINE_BATTLE))
            processTouchOnlineGame(x_next, y_next, x_next, y_next);
        else
            processTouchOneByOne(x_next, y_next, x_next, y_next);
    }

    private final PlayMode mode;

    /**
     * Returns without blocking when there is no local player or its step is blocked. Otherwise it
     * sends the move as cellNumber n * row + column (row 2, column 3 on a 10 board gives 23)
     * before the local animation starts.
     */
    private void processTouchOnlineGame(int x, int y, int x_next, int y_next) {

        // Animation origin in pixels: the column times cellSize from posX, and the row flipped
        // back to the touched screen row. Example: row 0, column 2, n 10, cellSize 48 gives posX +
        // 96 and posY + 432.
        final int aid_x = posX + (y) * cellSize;
        final int aid_y = posY + (n - x - 1) * cellSize;

        final Player player = getThisPlayer();
        if (player == null) return;
        if (player.isStepBlocked()) return;

        isBlocked = true;

        OnlineGameData data = new OnlineGameData();
        data.cellNumber = n * x_next + y_next;
        data.name = getThisPlayer().getName();

        painter.touchProcessedFinished();
        mManager.sendMessage(data);

        final int x_to = x_next;
        final int y_to = y_next;
        painter.startStepAnimation(aid_x, aid_y, player.getSymbol(), new Runnable() {
            @Override
            public void run() {
                // The step count, the dead-heat check and the unblock run only when stepTo accepts
                // the move.
                if (player.stepTo(x_to, y_to)) {
                    try {
                        ttSystem.incStep();
                        // checkDeadHeat and the unblock are queued with Gdx.app.postRunnable, so
                        // they run on the libGDX application thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                checkDeadHeat();
                                FieldSystem.this.isBlocked = false;
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });


    }

    /**
     * Same-device move: the mover is the opponent when thisPlayer's step is blocked, and
     * thisPlayer otherwise.
     */
    private void processTouchOneByOne(int x, int y, int x_next, int y_next) {

        final int aid_x = posX + (y) * cellSize;
        final int aid_y = posY + (n - x - 1) * cellSize;

        final Player player;
        if (thisPlayer.isStepBlocked())
            player = getOppositePlayer();
        else
            player = getThisPlayer();

        final int x_to = x_next;
        final int y_to = y_next;
        isBlocked = true;

        painter.startStepAnimation(aid_x, aid_y, player.getSymbol(), new Runnable() {
            @Override
            public void run() {
                if (player.stepTo(x_to, y_to)) {
                    try {
                        ttSystem.incStep();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                checkDeadHeat();
                                FieldSystem.this.isBlocked = false;
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    /**
     * Re-checks the cell, then animates the human's symbol. Once stepTo accepts the move it shows
     * the waiting animation, bumps the step count, and runs the aiPlayer's think on a new Thread.
     * Only checkDeadHeat is posted back to the application thread.
     */
    private void processTouchAiMode(int x, int y, int x_next, int y_next) {
        if (!isCellClear(x_next, y_next)) return;

        final int aid_x = posX + (y) * cellSize;
        final int aid_y = posY + (n - x - 1) * cellSize;

        isBlocked = true;
        final int x_to = x_next;
        final int y_to = y_next;
        painter.startStepAnimation(aid_x, aid_y, getThisPlayer().getSymbol(), new Runnable() {
            @Override
            public void run() {
                if (getThisPlayer().stepTo(x_to, y_to)) {
                    painter.startWaitingAnimation();
                    try {
                        ttSystem.incStep();

                        // Both constructors create an aiPlayer as the opponent in AGAINST_AI mode,
                        // which this cast relies on.
                        final aiPlayer ai = (aiPlayer) opositePlayer;

                        new Thread() {
                            @Override
                            public void run() {

                                // think receives the current time in milliseconds; replay passes a
                                // time 500 ms earlier instead.
                                ai.think(System.currentTimeMillis());

                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkDeadHeat();
                                    }
                                });
                            }
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Does nothing while the engine still has clear cells (a non-empty set). When the set is null
     * or empty, it ends the game and reports a winner only if the winner line has at least
     * length_to_win cells and its first cell wins for X or O. Example: with length_to_win 5, a
     * four-cell line counts as no winner.
     */
    public void checkDeadHeat() {
        if (ttSystem.isGameOver()) return;

        Set<GameSystem.Cell> set = ttSystem.returnClearCellsEx();
        if (set == null || set.isEmpty()) {

            boolean hasWinner = false;
            if (!ttSystem.getWinnerLine().isEmpty() && ttSystem.getWinnerLine().size() >= length_to_win) {
                // The first element of the set is whatever its iteration yields, so any cell of
                // the line serves as the sample.
                Object[] ar = ttSystem.getWinnerLine().toArray();
                GameSystem.Cell cell = (GameSystem.Cell) ar[0];
                hasWinner = ttSystem.cellIsWinner(cell, IField.PLAYER_X_SYMBOL) || ttSystem.cellIsWinner(cell, IField.PLAYER_O_SYMBOL);
            } else hasWinner = false;

            ttSystem.setGameOverTrue(hasWinner);
        }
    }

    private final TextureAtlas.AtlasRegion cellsImage;
    private final EGameDifficult difficult;
    private boolean isCellClear(int x, int y) {
        return ttSystem.isFieldClear(x, y);
    }

    public final int n;

    public synchronized Set<GameSystem.Cell> getWinnerLine() {
        return ttSystem.getWinnerLine();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void present(SpriteBatch batch, float deltaTime, Camera ca) {
        drawField(batch, deltaTime);
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public int getWidth() {
        return size;
    }

    @Override
    public int getHeight() {
        return size;
    }

    /**
     * The field reports position 0,0 and ignores setX and setY; posX and posY are used only to
     * place step animations.
     */
    @Override
    public float getX() {
        return 0;
    }

    @Override
    public float getY() {
        return 0;
    }

    @Override
    public void setX(float x) {
    }

    @Override
    public void setY(float y) {
    }

    @Override
    public boolean getState() {
        return false;
    }

    @Override
    public void setState(boolean state) {
    }

    /**
     * Tests a size-by-size square at the origin, so touches are taken in field-local coordinates.
     * Rectangle.contains includes the far edges, and a touch at exactly size maps to index n,
     * which processTouch clamps to n - 1.
     */
    @Override
    public boolean contains(int x, int y) {
        Rectangle r = new Rectangle(0, 0, size, size);
        if (!r.contains(x, y))
            return false;
        return true;
    }

    @Override
    public int getId() {
        return 0;
    }

    /**
     * Clears the engine's board, turn number and game-over flag, then links the players to each
     * other. If the AI holds X, it runs the AI's first think on the calling thread with the human
     * locked meanwhile. If the AI holds O, it only unblocks the field. In other modes only the
     * reset and linking happen.
     */
    public void replay() {
        ttSystem.clear();
        ttSystem.setTurnNumber(0);
        ttSystem.SetGameOverFalse();

        thisPlayer.setOppositePlayer(opositePlayer);
        opositePlayer.setOppositePlayer(thisPlayer);

        if (opositePlayer instanceof aiPlayer) {
            if (opositePlayer.getSymbol() == IField.PLAYER_X_SYMBOL) {
                thisPlayer.lock(true);
                painter.startWaitingAnimation();
                ((aiPlayer) opositePlayer).think(System.currentTimeMillis() - 500);
                thisPlayer.lock(false);
            } else {
                unLock();
            }
        }
    }


    public synchronized boolean isBlocked() {
        return isBlocked;
    }

    public synchronized boolean isThinking() {
        return isThinking;
    }

    /**
     * Lock and unLock only toggle isBlocked; they leave the players' own blocked state alone.
     */
    public synchronized void Lock() {
        isBlocked = true;
    }

    public synchronized void unLock() {
        isBlocked = false;
    }

    private void drawField(SpriteBatch batch, float deltaTime) {
    }

    public void setThisPlayer(Player thisPlayer) {
        this.thisPlayer = thisPlayer;
    }

    public void setOppositePlayer(Player opositePlayer) {
        this.opositePlayer = opositePlayer;
    }

    /**
     * Applies a move received for the remote player. touch_x and touch_y are already a board row
     * and column, not pixels, used the same way as x_next and y_next in the local handlers.
     */
    public void processOnlineTouch(int touch_x, int touch_y) {
        final int aid_x = posX + (touch_y) * cellSize;
        final int aid_y = posY + (n - touch_x - 1) * cellSize;

        final Player player = getOppositePlayer();

        isBlocked = true;

        painter.startStepAnimation(aid_x, aid_y, player.getSymbol(), new Runnable() {
            @Override
            public void run() {
                if (player.stepTo(touch_x, touch_y)) {
                    try {
                        ttSystem.incStep();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                checkDeadHeat();
                                FieldSystem.this.isBlocked = false;
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            }
        });

    }
}
