/*
 * Plays a round against the AI on a square board drawn at a fixed screen offset. The constructor
 * builds a FieldSystem that holds the board and both players; touchUp converts screen pixels into
 * field coordinates and passes them to it, and the field calls back into the scene through
 * startWaitingAnimation, stopWaitingAnimation and setGameOver as the AI thinks and the round ends.
 * present calls update every frame, and update runs the winning line's blink phase and the
 * auto-replay delay. setGameOver and replay store both players in the shared user and remotePlayer
 * fields, and the next constructor reads them back. The page-turn listener set in create starts
 * play with field.replay().
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Ai.GameSystem;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Players.aiPlayer;
import com.jalnoza.tictactoe2.data.AdsData;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.AnalyticsEvent;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.game.FieldSystem;
import com.jalnoza.tictactoe2.game.PlayMode;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IStartListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.popups.GameOverPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.Set;

/**
 * Game against the AI: 10x10 with 5 in a row, or any board given to the second constructor.
 */
public class BatteAndroid10x10Scene extends BasicScene {

    /**
     * Pixel size of a cell and the screen position of the centre of cell (0, 0). touchUp uses them
     * to turn a touch into field coordinates, and present uses them to turn an animation key back
     * into a cell.
     */
    protected final int cellSize;
    protected final int fpos_x;
    protected final int fpos_y;
    protected final FieldSystem field;
    /**
     * The AI's thinking animation. It is non-null from startWaitingAnimation until the runnable
     * posted by stopWaitingAnimation runs, or until setGameOver clears it.
     */
    protected AnimatedFrame androidthink;

    private final Label player1Name;
    private final Label player2Name;
    private final Label player1Winns;
    private final Label player2Winns;
    private TextureAtlas.AtlasRegion player1Symbol, player2Symbol;

    /**
     * Default layout: 43-pixel cells, field origin at (324, 53), a 10x10 board and 5 in a row to
     * win.
     */
    public BatteAndroid10x10Scene(GameManager gm) {
        this(gm, 43, 324, 53, 10, 5);
    }

    public BatteAndroid10x10Scene(GameManager gm, int cellSize, int fpos_x, int fpos_y, int fieldSize, int len_for_win) {
        super(gm);
        // The game-mode analytics event, for example "ANDROID 10x10", is sent only while the
        // shared firstBattle flag is false, and sending it sets the flag.
        if (!gm.firstBattle) {
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.GAME_MODE, "ANDROID " + fieldSize + "x" + fieldSize);
            gm.firstBattle = true;
        }
        lineLabel.setPosition(0, 506);
        // A board needing more than 3 in a row drops bigFieldLabel and keeps smallFieldLabel; a
        // board needing 3 drops smallFieldLabel.
        if (len_for_win > 3)
            images.remove(bigFieldLabel);
        else
            images.remove(smallFieldLabel);

        this.cellSize = cellSize;
        this.fpos_x = fpos_x;
        this.fpos_y = fpos_y;

        Label.LabelStyle fieldFont = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1f));
        // A replay passes the previous AI first: the sides swap symbols and keep their wins.
        if (user == null || remotePlayer == null || !(remotePlayer instanceof aiPlayer)) {
            field = new FieldSystem(fieldSize, len_for_win, this, fpos_x, fpos_y, cellSize, PlayMode.AGAINST_AI, null, null, null, null, fieldFont, difficult);
        } else {
            field = new FieldSystem(fieldSize, len_for_win, this, fpos_x, fpos_y, cellSize, PlayMode.AGAINST_AI, remotePlayer, user, null, null, null, fieldFont, difficult);
        }
        // This must come after the field is assigned, because it reads the symbols of the field's
        // players.
        setPlayersSymbols();

        // The names come from the field's players, so on a replay they are the names carried over
        // from the previous round.
        player1Name = new Label(field.getThisPlayer().getName(), new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1f)));
        player1Name.setPosition(135, 480);
        player1Name.setAlignment(Align.left);
        player1Name.setFontScale(PLAYER_NAME_LABEL_SCALE);
        setScaleForText(player1Name, 70);

        player2Name = new Label(field.getOppositePlayer().getName(), new Label.LabelStyle(gm.getFont(0), new Color(34 / 256f, 22 / 256f, 157 / 256f, 1f)));
        player2Name.setPosition(789, 480);
        player2Name.setAlignment(Align.left);
        player2Name.setFontScale(PLAYER_NAME_LABEL_SCALE);
        setScaleForText(player2Name, 70);

        Label.LabelStyle font = new Label.LabelStyle(gm.getFont(0), new Color(187 / 256f, 1 / 256f, 0 / 256f, 1f));
        player1Winns = new Label("0", font);
        player1Winns.setPosition(190, 443);
        player1Winns.setAlignment(Align.center);
        player2Winns = new Label("0", font);
        player2Winns.setPosition(827, 443);
        player2Winns.setAlignment(Align.center);

        // Fills both win counters now that the field and both labels exist.
        updateWinnerScore();
    }

    @Override
    public void setPlayersSymbols() {
        // Any symbol other than IField.PLAYER_X_SYMBOL gets the circle icon.
        player1Symbol = field.getThisPlayer().getSymbol() == IField.PLAYER_X_SYMBOL ? res.tGSPlayerCross : res.tGSPlayerCircle;
        player2Symbol = field.getOppositePlayer().getSymbol() == IField.PLAYER_X_SYMBOL ? res.tGSPlayerCross : res.tGSPlayerCircle;
    }

    @Override
    public void updateWinnerScore() {
        // Returns without drawing anything if it is called before the field, its players or the
        // labels are assigned.
        if (field == null || field.getOppositePlayer() == null || field.getThisPlayer() == null || player2Winns == null || player1Winns == null) {
            return;
        }
        player2Winns.setText(field.getOppositePlayer().getWinns() + "");
        player1Winns.setText(field.getThisPlayer().getWinns() + "");
    }

    @Override
    public void create() {
        super.create();
        askBeforeExit = true;

        // Runs when the page-turn animation ends. It restarts the back button, unblocks input,
        // resets the board with field.replay(), then shows the banner at position 4.
        gm.setEndLeafListener(new IPageListener() {
            @Override
            public void onEndAnimation() {
                aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                isBlocked = false;
                field.replay();
                gm.adsResolver.setVisibleBannerAd(true);
                gm.adsResolver.setPositionBannerAd(4);
            }
        });
    }

    @Override
    public void present(float delta) {
        // update runs first so that the blink phase used for hiding the line matches this frame.
        update(delta);

        batch.begin();
        batch.draw(res.tBgPaper, 0, 0);
        lineLabel.present(batch, 1.0f);

        // The draw order sets the layering: paper, line label, images, buttons, back button,
        // placed symbols, player panels, AI animation, and then the popups on top.
        for (ABasicGameScene.ImageLabel t : images) {
            t.present(batch, 0f);
        }
        for (int i = 0; i < buttonsArray.size(); i++) {
            buttonsArray.get(i).present(batch, delta);
        }
        batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());

        // the winning line is hidden on every other blink phase until the popup shows
        boolean hideLine = field.ttSystem.isGameOver() && !isLineBlinked && gameOverPopup == null;
        Set<GameSystem.Cell> cells = field.ttSystem.getWinnerLine();
        for (int[] k : getAnimations().keySet()) {
            // An animation key is a cell centre in pixels. The column is (x - fpos_x) / cellSize
            // and the row, counted from the top, is n - 1 - (y - fpos_y) / cellSize. With the
            // defaults, key (410, 354) gives column 86/43 = 2 and row 9 - 301/43 = 2.
            if (hideLine && cells.contains(new GameSystem.Cell(field.n - 1 - (k[1] - fpos_y) / cellSize, (k[0] - fpos_x) / cellSize))) {
                continue;
            }
            // The key is the cell centre, so the frame is drawn half a cell to the left and half a
            // cell down.
            batch.draw(getAnimations().get(k).getKeyFrame(delta), k[0] - cellSize / 2, k[1] - cellSize / 2);
        }

        player1Name.draw(batch, 1f);
        player2Name.draw(batch, 1f);
        player1Winns.draw(batch, 1f);
        player2Winns.draw(batch, 1f);
        batch.draw(player1Symbol, 96, 463);
        batch.draw(player2Symbol, 750, 463);

        // set and cleared from the AI's threads
        AnimatedFrame think = androidthink;
        // Reading the field once into a local means that a null written by another thread between
        // the check and the draw never reaches draw.
        if (think != null) {
            batch.draw(think.getKeyFrame(delta), 895, 440);
        }

        if (gameOverPopup != null) {
            gameOverPopup.present(batch, delta);
        }
        drawWinnerAnimation(batch, delta);
        if (RatePopup.getState()) {
            RatePopup.present(batch, delta);
        }
        mExitPopup.present(batch, delta);

        batch.end();
    }

    @Override
    public void update(float delta) {
        // While the round runs there is nothing to update here, because moves arrive through the
        // FieldSystem.
        if (field.ttSystem.isGameOver()) {
            if (gameOverPopup != null && !gameOverPopup.isLocked()) {
                accum_time_to_replay += delta;
            }
            // The replay delay only grows while an unlocked game-over popup is shown. Once it
            // reaches TIME_TO_AUTO_REPLAY, replay() runs and the counter is set to
            // Float.MIN_VALUE, the smallest positive float.
            if (accum_time_to_replay >= TIME_TO_AUTO_REPLAY) {
                accum_time_to_replay = Float.MIN_VALUE;
                replay();
            }
            time_blink_accumulate += delta;
            // The phase flips once per GAME_OVER_BLINK_TIME. Subtracting one period, instead of
            // zeroing, keeps the leftover time so the rhythm does not drift after long frames. The
            // sound plays as the hidden line reappears, and only when there is a winning line and
            // no popup.
            if (time_blink_accumulate > GAME_OVER_BLINK_TIME) {
                time_blink_accumulate -= GAME_OVER_BLINK_TIME;
                if (!soundStop && !isLineBlinked && gameOverPopup == null && !field.ttSystem.getWinnerLine().isEmpty()) {
                    SoundManager.play(SoundName.BLINK);
                }
                isLineBlinked = !isLineBlinked;
            }
        }
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Touches are ignored while the field is locked during the AI's turn, or while the scene
        // is blocked before the page turn ends.
        if (field.isBlocked() || isBlocked) {
            return false;
        }
        x = ScreenManager.getScreenX(x);
        y = ScreenManager.getScreenY(y);

        // Adding half a cell measures the touch from the left and bottom edges of the first cell.
        // A touch at x = 324, the centre of column 0, gives 0 + 21 = 21, which lies inside the
        // first 43-pixel cell.
        int xx = x - fpos_x + cellSize / 2;
        int yy = y - fpos_y + cellSize / 2;
        if (field.contains(xx, yy)) {
            field.processTouch(xx, yy);
            return true;
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // back key or Q
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.Q) {
            // The game-over popup is killed before the exit popup opens. Returning false leaves
            // the key to the other input processors.
            if (gameOverPopup != null) {
                gameOverPopup.kill();
            }
            mExitPopup.openPopup(Language.get(Str.EXIT_GAME));
        }
        return false;
    }

    @Override
    public void startWaitingAnimation() {
        // Creates the animation and locks the field on the calling thread. Starting the animation
        // is posted to the render thread, and the null check there covers a stop or game over that
        // has already cleared it.
        androidthink = new AnimatedFrame(res.tMrAndro);
        field.Lock();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (androidthink != null)
                    androidthink.setAnimation(20, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
            }
        });
    }

    @Override
    public void stopWaitingAnimation(final long delay) {
        // Waits delay + 300 ms on its own thread so the AI's move can be seen before the field
        // unlocks. The clear and the unLock are posted back to the render thread, and an interrupt
        // only cuts the wait short.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(delay + 300);
                } catch (Exception e) {
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        androidthink = null;
                        field.unLock();
                    }
                });
            }
        }.start();
    }

    @Override
    public void touchProcessedFinished() {
    }

    @Override
    public void setGameOver() {
        // The AI animation is cleared on every call, but gameIsDone lets the rest run only once
        // per round.
        androidthink = null;
        if (gameIsDone) {
            return;
        }
        gameIsDone = true;
        // The players are stored for the next round's constructor, which swaps their order.
        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();

        final Set<GameSystem.Cell> winns = field.ttSystem.getWinnerLine();
        // The popup waits one blink period after a draw, or six after a win or loss so the line
        // can blink first. A loss waits a further 0.3 s. The side owning the first cell of the
        // line is the winner.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Clearing the input processors stops touches from reaching the board;
                // showGameOver then adds the popup as the only processor.
                inputMultiplexer.clear();
                if (winns.isEmpty()) {
                    showGameOver(GameOverPopup.Mode.dead_heat, false);
                } else {
                    GameSystem.Cell c = winns.iterator().next();
                    if (field.ttSystem.getSymbol(c.i, c.j) == field.getThisPlayer().getSymbol()) {
                        showGameOver(GameOverPopup.Mode.winner, true);
                    } else {
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                showGameOver(GameOverPopup.Mode.looser, false);
                            }
                        }, 0.3f);
                    }
                }
            }
        }, winns.isEmpty() ? GAME_OVER_BLINK_TIME : GAME_OVER_BLINK_TIME * 6f);
    }

    /**
     * Builds the popup, records the result and makes the popup the input processor, in that order.
     */
    private void showGameOver(GameOverPopup.Mode mode, boolean isWinner) {
        gameOverPopup = new GameOverPopup(mode, gm, this);
        recalculate_statistics(isWinner);
        inputMultiplexer.addProcessor(gameOverPopup);
    }

    @Override
    protected void recalculate_statistics(boolean is_winner) {
        // Every finished round counts as a battle in the 10x10 AI statistics, whatever the board
        // size.
        PlayersData.battles_vs_android_10x10_inc();
        if (is_winner)
            PlayersData.winns_for_android_10x10_inc();
    }

    @Override
    public void replay() {
        // The players are saved before the rate popup check, so they are kept even when the rate
        // popup stops the page turn here.
        inputMultiplexer.clear();
        gameOverPopup = null;

        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();
        if (RatePopup.getState()) {
            return;
        }

        // Turns to the AI scene again and shows a full-screen ad as that page turn starts.
        gm.setNextLeaf(GameManager.SceneName.PLAY_VS_ANDROID_10x10, 0);
        gm.setStartLeafListener(new IStartListener() {
            @Override
            public void startAnimation() {
                gm.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
            }
        });
    }

    @Override
    protected AnimatedFrame getSymbolAnimation(char symbol) {
        // Returns a new looping animation for each placed symbol; any other character throws.
        if (symbol == IField.PLAYER_X_SYMBOL) {
            AnimatedFrame animation = new AnimatedFrame(res.tCrossSmall);
            animation.setAnimation(60f, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            return animation;
        } else if (symbol == IField.PLAYER_O_SYMBOL) {
            AnimatedFrame animation = new AnimatedFrame(res.tCircleSmall);
            animation.setAnimation(60f, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            return animation;
        }
        throw new IllegalArgumentException("symbol must be 1 or -1 !!! ");
    }

    @Override
    public GameManager getGameManager() {
        return gm;
    }
}
