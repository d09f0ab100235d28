/*
 * Plays one round of an online match against a remote player. The constructor builds the
 * FieldSystem, reusing the shared user and remotePlayer after a replay, and creates a
 * MessageManager whose IMessageListener turns each incoming OnlineGameData into moves, names,
 * pause handling, forced endings or chat. It also registers a GameServicesManager listener that
 * passes room events to it. Each frame, present calls update, which runs either the game-over
 * blink and auto replay or the turn clock in UpdateStepTimer. Timeouts, pauses and departures end
 * the match through setAutomaticWinLoose, normal results through setGameOver, and replay or back
 * then leave the scene; flags such as startGame, enemyInGame, mustExitGame, gameIsDone and
 * replayStarted keep these paths in order.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Ai.GameSystem;
import com.jalnoza.tictactoe2.Chat;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Players.Player;
import com.jalnoza.tictactoe2.data.AdsData;
import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.AnalyticsEvent;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.game.FieldSystem;
import com.jalnoza.tictactoe2.game.IGameFieldPainter;
import com.jalnoza.tictactoe2.game.PlayMode;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.interfaces.IGameServicesListener;
import com.jalnoza.tictactoe2.interfaces.IMessageListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IStartListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.MessageManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.popups.GameOverPopup;
import com.jalnoza.tictactoe2.popups.OnOppositePlayerWaitingPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;
import com.jalnoza.tictactoe2.tools.OnlineGameData;

import java.util.Set;

/**
 * Online (AppWarp) battle. The Bluetooth battle with the transport swapped: messages go through
 * MessageManager in ONLINE mode, and room events come through GameServicesManager. Player 0 plays
 * cross and moves first; each round is a new scene instance.
 */
public class BattleOnline10x10Scene extends BasicScene implements IGameFieldPainter {

    /**
     * A single turn clock, myTimerTime, times whichever side is to move against this limit.
     */
    public static int MAX_MY_STEP_TIME = 40; // sec
    public static final int MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESUME = 60; //sec
    public static final int MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESPONSE = 15; //sec
    /**
     * This is static so it survives from one round instance to the next. The constructor resets it
     * only when a match starts with no saved players, and an opponent's third pause ends the
     * match.
     */
    private static int oppositeSleeps = 0; // opponent pauses in this match

    /**
     * Our timeout sets myTimeIsOver; the opponent's report of its own timeout sets
     * oppositePlayerTimeIsOver. When both are true, UpdateStepTimer passes the turn.
     */
    private boolean myTimeIsOver = false;
    private boolean oppositePlayerTimeIsOver = false;
    private boolean isPaused = false;

    private float myTimerTime = 0;
    /**
     * Seconds spent waiting, after our clock ran out, for the opponent to report its own timeout.
     * Any incoming message resets it.
     */
    private float timeToAutoWinnAccum = 0;
    private final float TIME_TO_HIDE_TIMER = 0.75f;

    /**
     * Counts passes that happen on our own turn; the second one concedes the match.
     */
    private int my_turns_passes = 0;
    boolean enemyInGame = false;
    private Chat chat;
    private IMessageListener message_listener = null;
    private OnOppositePlayerWaitingPopup waitingPopup;
    private Color tmpColor = new Color();
    protected MessageManager mManager;
    protected boolean mustExitGame = false;
    /**
     * Set once the name handshake completes; the turn clock runs only after it.
     */
    private boolean startGame;

    /**
     * Counts game-over blink flips; at 6, soundStop is set and present stops hiding the line.
     */
    private int blinks = 0;
    private float hide_timer_time = 0;
    private boolean timerSoundFlag = false;

    /**
     * Lets replay run only once per scene instance.
     */
    public boolean replayStarted = false;

    /**
     * pause stores these players and resume puts them back into the field. savedTime is the pause
     * time that peerLeft measures against.
     */
    private Player savedPlayer1 = null;
    private Player savedPlayer2 = null;
    private long savedTime = 0;
    private int pauseCounts = 0;

    protected final int cellSize;
    protected final int fpos_x;
    protected final int fpos_y;
    protected final FieldSystem field;
    private final Label playerName;
    private final Label oppositePlayerName;
    private final Label playerWinns;
    private final Label oppositePlayerWinns;
    private final Label lblTimeMyStep;
    private final Label lblTimeOpponentStep;
    private final TextureAtlas.AtlasRegion clock;
    private TextureAtlas.AtlasRegion playerSymbol;
    private TextureAtlas.AtlasRegion oppositePlayerSymbol;

    public BattleOnline10x10Scene(GameManager gm) {
        this(gm, 43, 324, 53, 10, 5);
    }

    public BattleOnline10x10Scene(GameManager gm, int cellSize, int fpos_x, int fpos_y, int field_size, int len_to_win) {
        super(gm);
        // The analytics event, for example "ONLINE 10x10", is sent only while the shared
        // firstBattle flag is false.
        if (!gm.firstBattle) {
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.GAME_MODE, "ONLINE " + field_size + "x" + field_size);
            gm.firstBattle = true;
        }
        lineLabel.setPosition(0, 506);
        // A board needing more than 3 in a row keeps smallFieldLabel; otherwise bigFieldLabel is
        // kept.
        if (len_to_win > 3)
            images.remove(bigFieldLabel);
        else
            images.remove(smallFieldLabel);

        this.cellSize = cellSize;
        this.fpos_x = fpos_x;
        this.fpos_y = fpos_y;

        Label.LabelStyle lstyle = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1));

        // Saved players (set by replay) continue the match with swapped symbols and kept scores.
        if (BasicScene.user == null || BasicScene.remotePlayer == null) {
            field = new FieldSystem(field_size, len_to_win, this, fpos_x, fpos_y, cellSize, PlayMode.ONLINE_BATTLE, null, null, null, null, lstyle, BasicScene.difficult);
            oppositeSleeps = 0;
        } else {
            field = new FieldSystem(field_size, len_to_win, this, fpos_x, fpos_y, cellSize, PlayMode.ONLINE_BATTLE, BasicScene.remotePlayer, BasicScene.user, null, null, null, lstyle, BasicScene.difficult);
        }
        setPlayersSymbols();

        playerName = new Label("", lstyle);
        playerName.setPosition(135, 480);
        playerName.setAlignment(Align.left);
        playerName.setText(field.getThisPlayer().getName());
        playerName.setFontScale(0.48f);
        setScaleForText(playerName, 70);
        oppositePlayerName = new Label("", new Label.LabelStyle(lstyle));
        oppositePlayerName.setPosition(790, 480);
        oppositePlayerName.setAlignment(Align.left);
        // The remote name is known here only on a replay; otherwise "..." is shown until the
        // opponent's name arrives in a message.
        if (BasicScene.remotePlayer != null) {
            oppositePlayerName.setText(remotePlayer.getName());
            setScaleForText(oppositePlayerName, 70);
        } else {
            oppositePlayerName.setText("...");
        }
        oppositePlayerName.setFontScale(0.48f);
        oppositePlayerName.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
        Label.LabelStyle rstyle = new Label.LabelStyle(gm.getFont(0), new Color(0.73046875f, 0.00390625f, 0, 1));
        playerWinns = new Label("0", rstyle);
        playerWinns.setPosition(190, 443);
        playerWinns.setAlignment(Align.center);
        oppositePlayerWinns = new Label("0", rstyle);
        oppositePlayerWinns.setPosition(827, 443);
        oppositePlayerWinns.setAlignment(Align.center);
        Label.LabelStyle tstyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1));
        // Both time labels show the same number, and present draws only the one on the side to
        // move.
        lblTimeMyStep = new Label("0", tstyle);
        lblTimeMyStep.setPosition(240, 439);
        lblTimeMyStep.setAlignment(Align.left);
        lblTimeMyStep.setFontScale(0.75f);
        lblTimeOpponentStep = new Label("0", tstyle);
        lblTimeOpponentStep.setPosition(773, 440);
        lblTimeOpponentStep.setAlignment(Align.left);
        lblTimeOpponentStep.setFontScale(0.68f);
        clock = res.tgs_clocks;

        // Shows the counters carried over from earlier rounds of the match.
        updateWinnerScore();
        // Before the chat, which is given mManager.
        createMultiplayerManager();

        if (BasicScene.user == null || BasicScene.remotePlayer == null) {
            // In a new match the player with M_INDEX 0 moves first. On a replay the cross moves
            // first, and the icons are set again from the players' symbols, overriding the M_INDEX
            // choice made by setPlayersSymbols.
            if (MultiplayerData.M_INDEX == 0) {
                field.getThisPlayer().setBlocked(false);
            } else {
                field.getOppositePlayer().setBlocked(false);
            }
        } else if (field.getThisPlayer().getSymbol() == IField.PLAYER_X_SYMBOL) {
            field.getThisPlayer().setBlocked(false);
            field.getOppositePlayer().setBlocked(true);
            playerSymbol = res.tGSPlayerCross;
            oppositePlayerSymbol = res.tGSPlayerCircle;
        } else {
            field.getThisPlayer().setBlocked(true);
            field.getOppositePlayer().setBlocked(false);
            oppositePlayerSymbol = res.tGSPlayerCross;
            playerSymbol = res.tGSPlayerCircle;
        }
        chat = new Chat(gm, inputMultiplexer, false, mManager, null);
        inputMultiplexer.addProcessor(chat);
    }

    public void create() {
        super.create();
        askBeforeExit = true;
        // After the page turn: reset the field and tell the opponent we are in the game.
        gm.setEndLeafListener(new IPageListener() {
            @Override
            public void onEndAnimation() {
                // Resets the board, takes the scene's blocked state from the field, and tells the
                // opponent this side has entered the game.
                aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                field.replay();
                isBlocked = field.isBlocked();
                if (mManager != null) {
                    mManager.sendInGame();
                }
                gm.adsResolver.setVisibleBannerAd(true);
                gm.adsResolver.setPositionBannerAd(4);
            }
        });
    }

    private void createMultiplayerManager() {
        // Our name goes into the field before any message is sent. The scene stays blocked until
        // the handshake in startGame.
        field.getThisPlayer().setName(PlayersData.getPlayerName());
        isBlocked = true;

        message_listener = new IMessageListener() {
            @Override
            public void startGame() {
                // Closes the wait popup, marks the game as started and sends our name with
                // cellNumber -1, which carries no move.
                gm.getPopups().closeWaitPopup();
                startGame = true;
                isBlocked = false;
                enemyInGame = true;
                OnlineGameData data = new OnlineGameData();
                data.name = field.getThisPlayer().getName();
                data.cellNumber = -1;
                mManager.sendMessage(data);
            }

            @Override
            public void readProcessedMsg(OnlineGameData mResponse) {
                // Messages are ignored once the round is over or a popup is shown. Any message
                // that gets past this resets the wait for the opponent's timeout report.
                if (field.ttSystem.isGameOver() || gameOverPopup != null) {
                    return;
                }
                timeToAutoWinnAccum = 0;

                if (mResponse.name != null && !mResponse.name.isEmpty()) {
                    // mResponse is reused for the next message, so the name is copied.
                    final String name = mResponse.name;
                    field.getOppositePlayer().setName(name);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            oppositePlayerName.setText(name);
                            setScaleForText(oppositePlayerName, 70);
                            // Handshake: each side sends its name from startGame, and a name
                            // arriving before startGame has run makes this side start and reply
                            // with its own name, so both sides end up started.
                            if (!startGame) {
                                startGame();
                            }
                        }
                    });
                }
                if (mResponse.cellNumber >= 0) {
                    // A move is sent as row * n + column. With n = 10, cell 57 means row 5, column
                    // 7. After the move is applied, the turn clock is reset for the next turn.
                    field.processOnlineTouch(mResponse.cellNumber / field.n, mResponse.cellNumber % field.n);
                    touchProcessedFinished();
                }

                if (mResponse.onPause) {
                    // The opponent's third pause in the match ends it with
                    // setAutomaticWinLoose(true) and sends youLooseFlag to the opponent. Earlier
                    // pauses open the waiting popup.
                    oppositeSleeps++;
                    if (oppositeSleeps > 2) {
                        field.ttSystem.setGameOverTrue(true);
                        setAutomaticWinLoose(true);
                        OnlineGameData data = new OnlineGameData();
                        data.youLooseFlag = true;
                        data.myTimeIsOver = myTimeIsOver;
                        mManager.sendMessage(data);
                    } else {
                        waitingPopup.openPopup(Language.get(Str.WAITING_FOR_OPPONENT) + " " + field.getOppositePlayer().getName());
                    }
                } else if (waitingPopup != null && waitingPopup.getState() && !mustExitGame) {
                    waitingPopup.oppositeBackToGame();
                }
                // youLooseFlag from the opponent means this side lost; youWinnFlag means this side
                // won. These mirror the flags this class sends when it ends a match.
                if (mResponse.youLooseFlag) {
                    field.ttSystem.setGameOverTrue(false);
                    setAutomaticWinLoose(false);
                }
                if (mResponse.youWinnFlag) {
                    setAutomaticWinLoose(true);
                }
                // The opponent's clock ran out too; UpdateStepTimer then passes the turn.
                if (mResponse.myTimeIsOver) {
                    oppositePlayerTimeIsOver = true;
                }
                // The opponent left, so this side blocks input and leaves as well.
                if (mResponse.forceLeaveGame) {
                    isBlocked = true;
                    back();
                }
                // Preset chat lines come as a group and an index into Language.CHAT_LIST and are
                // checked before they are shown. Smiles and free text get path-like prefixes for
                // openRightMessage. Nothing is shown while chat.getShowIncoming() is false.
                if (mResponse.groupNumber != -1 && mResponse.indexChat != -1 && chat.getShowIncoming()) {
                    if (chat.checkOrMessageCorrect(mResponse.groupNumber, mResponse.indexChat)) {
                        chat.openRightMessage(Language.CHAT_LIST.get(mResponse.groupNumber).get(mResponse.indexChat));
                    }
                }
                if (mResponse.indexSmile != -1 && chat.getShowIncoming()) {
                    if (chat.checkOrSmileCorrect(mResponse.indexSmile)) {
                        chat.openRightMessage("animation_smile/" + mResponse.indexSmile);
                    }
                }
                if (mResponse.textChat != null && mResponse.textChat.length() != 0 && chat.getShowIncoming()) {
                    chat.openRightMessage("input_text/" + mResponse.textChat);
                }
            }
        };
        mManager = new MessageManager(gm, MessageManager.MultiMode.ONLINE, message_listener);
        // The field receives the same manager, so it can send this side's moves.
        field.mManager = mManager;
        gm.getGameServicesManager().setGameServicesListener(new IGameServicesListener() {
            @Override
            public void inGame(int state) {
                mManager.inGame(state);
            }

            @Override
            public void readMessage(String buff) {
                mManager.readMessage(buff);
            }

            @Override
            public void peerLeft(int peer) {
                // After a round, our own replay() ends a match we won (and sets the rate flag).
                if (field.ttSystem.isGameOver()) {
                    // After a round, a player with fewer than 2 wins leaves at once. With 2 or
                    // more, replay ends the match.
                    if (field.getThisPlayer().getWinns() < 2)
                        back();
                    return;
                }
                // The elapsed time is divided as whole numbers before rounding. For example, 59
                // 500 ms gives 59, which meets 60 - 1. If we have been paused that long, we lose
                // and tell the opponent it won; if the opponent was away with the waiting popup
                // open, we win; otherwise we just leave.
                if (Math.round((System.currentTimeMillis() - savedTime) / 1000) >= MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESUME - 1 && isPaused) {
                    setAutomaticWinLoose(false);
                    OnlineGameData data = new OnlineGameData();
                    data.youWinnFlag = true;
                    mManager.sendMessage(data);
                } else if (waitingPopup != null && waitingPopup.getState()) {
                    waitingPopup.closePopup();
                    setAutomaticWinLoose(true);
                    OnlineGameData data = new OnlineGameData();
                    data.youLooseFlag = true;
                    mManager.sendMessage(data);
                } else {
                    back();
                }
            }

            @Override
            public void onLeftRoom() {
                // e.g. the wait popup's cross, still open over the board before the handshake
                back();
            }
        });
        // Both start blocked; the constructor unblocks the first mover after this.
        field.getThisPlayer().setBlocked(true);
        field.getOppositePlayer().setBlocked(true);
        // Giving up while waiting for the opponent ends the match in this side's favour and tells
        // the opponent it lost.
        waitingPopup = new OnOppositePlayerWaitingPopup(gm, new OnOppositePlayerWaitingPopup.IOppositeWaitingPopupResponseListener() {
            @Override
            public void onClose() {
                waitingPopup = null;
            }

            @Override
            public void closedPopup(boolean isGiveUp) {
                if (isGiveUp) {
                    isBlocked = true;
                    setAutomaticWinLoose(true);
                    OnlineGameData data = new OnlineGameData();
                    data.youLooseFlag = true;
                    mManager.sendMessage(data);
                }
            }
        });
    }

    /**
     * Forced ending (timeout, pause, opponent gone). The winner is topped up to 2 wins and
     * gameIsDone is set, so replay() ends the match in quick and invite games alike.
     */
    protected void setAutomaticWinLoose(final boolean youWinn) {
        // Chat is closed first. The guard and mustExitGame make the rest run once.
        if (chat.getActive()) {
            chat.offChat();
        }
        if (!field.ttSystem.isGameOver() && gameOverPopup == null && !mustExitGame) {
            mustExitGame = true;
            gameIsDone = true;
            MultiplayerData.resetMultiplayerData();
            final Player winner = youWinn ? field.getThisPlayer() : field.getOppositePlayer();
            int w = winner.getWinns();
            // Tops the winner up to 2 wins: 0 becomes 2 and 1 becomes 2, while w >= 2 adds w
            // again, so 2 becomes 4. Either way replay then ends the match.
            winner.incWinns(w < 2 ? 2 - w : w);
            isBlocked = true;
            field.ttSystem.setGameOverTrueNow(false);
            final IGameFieldPainter painter = this;
            // The popup appears after three blink periods. Its LOCK_TIME is set to 15 s, and the
            // blink sound is stopped.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    inputMultiplexer.clear();
                    soundStop = true;
                    gameOverPopup = new GameOverPopup(youWinn ? GameOverPopup.Mode.winner : GameOverPopup.Mode.looser, painter.getGameManager(), painter, true);
                    gameOverPopup.LOCK_TIME = MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESPONSE;
                    updateWinnerScore();
                    inputMultiplexer.addProcessor(gameOverPopup);
                }
            }, (GAME_OVER_BLINK_TIME * 3));
        }
    }

    public void setPlayersSymbols() {
        // In a new match, M_INDEX 0 plays cross.
        if (MultiplayerData.M_INDEX == 0) {
            playerSymbol = res.tGSPlayerCross;
            oppositePlayerSymbol = res.tGSPlayerCircle;
        } else {
            oppositePlayerSymbol = res.tGSPlayerCross;
            playerSymbol = res.tGSPlayerCircle;
        }
    }

    public void updateWinnerScore() {
        // Returns without change while the field, its players or the labels are not yet assigned.
        if (field != null && field.getOppositePlayer() != null && field.getThisPlayer() != null)
            if (oppositePlayerWinns != null && playerWinns != null) {
                oppositePlayerWinns.setText("" + field.getOppositePlayer().getWinns());
                playerWinns.setText("" + field.getThisPlayer().getWinns());
            }
    }

    public void update(float delta) {
        // During play only the turn clock runs. At game over the blink flips once per
        // GAME_OVER_BLINK_TIME, keeping leftover time, and replay runs after the unlocked popup
        // has been shown for TIME_TO_AUTO_REPLAY.
        if (field.ttSystem.isGameOver()) {
            if (gameOverPopup != null && !gameOverPopup.isLocked())
                accum_time_to_replay += delta;
            if (accum_time_to_replay >= TIME_TO_AUTO_REPLAY) {
                accum_time_to_replay = Float.MIN_VALUE;
                replay();
            }

            time_blink_accumulate += delta;
            if (time_blink_accumulate > GAME_OVER_BLINK_TIME) {
                time_blink_accumulate -= GAME_OVER_BLINK_TIME;
                if (!soundStop && !isLineBlinked && gameOverPopup == null && field.ttSystem.getWinnerLine() != null && !field.ttSystem.getWinnerLine().isEmpty()) {
                    SoundManager.play(SoundName.BLINK);
                }
                isLineBlinked = !isLineBlinked;
                blinks++;
            }
            if (blinks >= 6)
                soundStop = true;
        } else
            UpdateStepTimer(delta);
    }

    public synchronized void present(float delta) {
        update(delta);
        batch.begin();

        batch.draw(res.tBgPaper, 0, 0);
        lineLabel.present(batch, 1);
        for (ImageLabel img : images) {
            img.present(batch, 0);
        }
        for (IButton btn : buttonsArray) {
            btn.present(batch, delta);
        }
        batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());

        // While the line blinks, its cells are skipped on alternate periods.
        Set<GameSystem.Cell> winnerLine = field.ttSystem.isGameOver() && !isLineBlinked && gameOverPopup == null && !soundStop ? field.getWinnerLine() : null;
        for (int[] pos : getAnimations().keySet()) {
            // Turns a centre key into a (row, column) cell, with rows counted from the top, in the
            // same way as the AI scene.
            if (winnerLine != null && winnerLine.contains(new GameSystem.Cell(field.n - 1 - (pos[1] - fpos_y) / cellSize, (pos[0] - fpos_x) / cellSize)))
                continue;
            batch.draw(getAnimations().get(pos).getKeyFrame(delta), pos[0] - cellSize / 2, pos[1] - cellSize / 2);
        }

        // The side to move is drawn at full alpha, the other at 0.3.
        float player_alpha = field.getThisPlayer().isStepBlocked() ? 0.3f : 1f;
        float oppositePlayer_alpha = player_alpha != 1 ? 1f : 0.3f;

        playerName.draw(batch, player_alpha);
        oppositePlayerName.draw(batch, oppositePlayer_alpha);
        playerWinns.draw(batch, player_alpha);
        oppositePlayerWinns.draw(batch, oppositePlayer_alpha);

        // The batch colour is saved and restored so the symbols' alpha does not carry over to
        // later draws.
        tmpColor.set(batch.getColor());
        if (playerSymbol != null) {
            batch.setColor(1, 1, 1, player_alpha);
            batch.draw(playerSymbol, 96, 463);
        }
        if (oppositePlayerSymbol != null) {
            batch.setColor(1, 1, 1, oppositePlayer_alpha);
            batch.draw(oppositePlayerSymbol, 750, 463);
        }
        batch.setColor(tmpColor);

        if (gameOverPopup != null) {
            gameOverPopup.present(batch, delta);
        }
        drawWinnerAnimation(batch, delta);

        // The clock fades in over the first 0.75 s of a turn, out over the last, and out at game over.
        float timeStepLeft = MAX_MY_STEP_TIME - myTimerTime;
        float alpha = 1f;
        // For example, 0.3 s into a turn the alpha is 0.3 / 0.75 = 0.4, and with 0.5 s left it is
        // about 0.67. At game over hide_timer_time grows to 0.75 and is held there, so the alpha
        // falls to 0.
        if (myTimerTime <= TIME_TO_HIDE_TIMER) {
            alpha = myTimerTime / TIME_TO_HIDE_TIMER;
        } else if (timeStepLeft <= TIME_TO_HIDE_TIMER) {
            alpha = timeStepLeft / TIME_TO_HIDE_TIMER;
        }
        if (field.ttSystem.isGameOver()) {
            if (hide_timer_time <= TIME_TO_HIDE_TIMER)
                hide_timer_time += delta;
            else
                hide_timer_time = TIME_TO_HIDE_TIMER;
            alpha = (TIME_TO_HIDE_TIMER - hide_timer_time) / TIME_TO_HIDE_TIMER;
        } else {
            hide_timer_time = 0;
        }
        // In the last 3.5 s the label turns red and the timer sound plays. Nothing in this class
        // clears timerSoundFlag, so the sound plays once per scene instance.
        if (timeStepLeft > 3.5f) {
            lblTimeMyStep.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
        } else {
            lblTimeMyStep.getStyle().fontColor.set(0.73046875f, 0.00390625f, 0, 1);
            if (!timerSoundFlag) {
                timerSoundFlag = true;
                SoundManager.play(SoundName.TIMER);
            }
        }
        tmpColor.set(batch.getColor());
        batch.setColor(1, 1, 1, alpha);
        // The clock and its label are drawn on the side that is to move.
        if (!field.getOppositePlayer().isStepBlocked()) {
            batch.draw(clock, 740, 421);
            lblTimeOpponentStep.draw(batch, alpha);
        } else {
            batch.draw(clock, 210, 421);
            lblTimeMyStep.draw(batch, alpha);
        }
        batch.setColor(tmpColor);
        // Chat is hidden while the game-over popup is shown.
        if (gameOverPopup == null) {
            chat.present(batch, delta, gm.getCamera());
        }
        mExitPopup.present(batch, delta);
        batch.end();
        // This popup begins and ends the batch itself.
        if (waitingPopup != null && waitingPopup.getState()) {
            waitingPopup.present(batch, delta);
        }
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        // An open chat takes the touch. Board touches also need both timeout flags to be clear.
        if (chat.getActive()) {
            return false;
        }
        if (!field.isBlocked() && !isBlocked && !myTimeIsOver && !oppositePlayerTimeIsOver) {
            // Adding half a cell measures from the first cell's left and bottom edges, as in the
            // AI scene.
            int x_ = ScreenManager.getScreenX(x) - fpos_x + cellSize / 2;
            int y_ = ScreenManager.getScreenY(y) - fpos_y + cellSize / 2;
            if (field.contains(x_, y_)) {
                field.processTouch(x_, y_);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void setGameOver() {
        if (chat.getActive()) {
            chat.offChat();
        }
        if (gameIsDone)
            return;
        gameIsDone = true;
        MultiplayerData.resetMultiplayerData();
        // The popup waits three blink periods when there is a winning line, and one after a draw.
        // The result is recorded in the statistics when the popup is built.
        final Set<GameSystem.Cell> winerLine = field.ttSystem.getWinnerLine();
        final boolean hasLine = winerLine != null && !winerLine.isEmpty();
        final IGameFieldPainter painter = this;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                inputMultiplexer.clear();
                soundStop = true;
                if (!hasLine || winerLine.isEmpty()) {
                    gameOverPopup = new GameOverPopup(GameOverPopup.Mode.dead_heat, painter.getGameManager(), painter, true);
                    recalculate_statistics(false);
                } else {
                    // The winner owns the symbol in any cell of the line.
                    GameSystem.Cell cell = winerLine.iterator().next();
                    boolean won = field.ttSystem.getSymbol(cell.i, cell.j) == field.getThisPlayer().getSymbol();
                    gameOverPopup = new GameOverPopup(won ? GameOverPopup.Mode.winner : GameOverPopup.Mode.looser, painter.getGameManager(), painter, true);
                    recalculate_statistics(won);
                }
                updateWinnerScore();
                inputMultiplexer.addProcessor(gameOverPopup);
            }
        }, hasLine ? 3 * GAME_OVER_BLINK_TIME : GAME_OVER_BLINK_TIME);
    }

    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            // With chat open, the back key only closes the chat.
            if (chat.getActive()) {
                chat.offChat();
                return false;
            }
            mExitPopup.openPopup(Language.get(Str.EXIT_GAME));
        }
        return false;
    }

    /**
     * A quick match ends when a side has 2 wins (the rate popup is offered to a winner), an invite
     * match after its game; otherwise the next round starts.
     */
    public void replay() {
        if (replayStarted)
            return;
        replayStarted = true;
        inputMultiplexer.clear();
        gameOverPopup = null;
        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();
        // A quick match ends as soon as either side has 2 wins; only our own win can set
        // rate_popup_can_be_showing. An invite match ends whenever gameIsDone, which setGameOver
        // and setAutomaticWinLoose set, is true. Otherwise the next round is turned to.
        if (!gm.selectedGameMode.isInviteGame && (field.getThisPlayer().getWinns() >= 2 || field.getOppositePlayer().getWinns() >= 2)) {
            if (!PlayersData.rate_popup_showed && !PlayersData.temp_rate_popup_showed && field.getThisPlayer().getWinns() >= 2)
                PlayersData.rate_popup_can_be_showing = true;
            back();
        } else if (gm.selectedGameMode.isInviteGame && gameIsDone)
            back();
        else
            gm.setNextLeaf(GameManager.SceneName.PLAY_ONLINE_10X10_SCENE, 0);
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    protected AnimatedFrame getSymbolAnimation(char symbol) {
        // Returns a new looping animation for each placed symbol; any other character throws.
        if (symbol != IField.PLAYER_X_SYMBOL && symbol != IField.PLAYER_O_SYMBOL)
            throw new IllegalArgumentException("symbol must be 1 or -1 !!! ");
        AnimatedFrame af = new AnimatedFrame(symbol == IField.PLAYER_X_SYMBOL ? res.tCrossSmall : res.tCircleSmall);
        af.setAnimation(60, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
        return af;
    }

    public void pause() {
        pauseCounts++;
        // The time and players are kept for peerLeft and resume. onPause is sent with our timeout
        // state.
        savedTime = System.currentTimeMillis();
        isPaused = true;
        savedPlayer1 = field.getThisPlayer();
        savedPlayer2 = field.getOppositePlayer();
        super.pause();
        OnlineGameData data = new OnlineGameData();
        data.onPause = true;
        data.myTimeIsOver = myTimeIsOver;
        mManager.sendMessage(data);
        // The second pause concedes.
        if (pauseCounts >= 2) {
            data = new OnlineGameData();
            data.youWinnFlag = true;
            mManager.sendMessage(data);
            setAutomaticWinLoose(false);
        }
    }

    public void resume() {
        // Puts back the players stored by pause.
        if (savedPlayer1 != null)
            field.setThisPlayer(savedPlayer1);
        if (savedPlayer2 != null)
            field.setOppositePlayer(savedPlayer2);
        super.resume();
        isPaused = false;
        blinks = 0;
        // If the match was forced to end, this side leaves 3 s after resuming.
        if (mustExitGame) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    back();
                }
            }, 3);
        } else {
            // A message without onPause closes the opponent's waiting popup. If the handshake had
            // not finished, the field is reset and the in-game notice is sent again.
            OnlineGameData data = new OnlineGameData();
            data.myTimeIsOver = myTimeIsOver;
            mManager.sendMessage(data);
            if (!startGame) {
                field.replay();
                mManager.sendInGame();
            }
        }
    }

    public void dispose() {
        // Clearing the manager first means a later back() skips sending forceLeaveGame.
        mManager = null;
        super.dispose();
    }

    /**
     * Leaves the room and returns to the online menu; the opponent is told at once.
     */
    public void back() {
        // The shared players are cleared so that the next scene starts a new match. The leave and
        // the scene change wait for the back animation, which only starts if none is already
        // running.
        gameOverPopup = null;
        remotePlayer = null;
        user = null;
        MultiplayerData.resetMultiplayerData();
        if (!aBack.isAnimation()) {
            aBack.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    BasicScene.remotePlayer = null;
                    BasicScene.user = null;
                    gm.onlineMultiplayerResolver.leaveGame();
                    gm.selectedGameMode.isInviteGame = false;
                    gm.setBackLeaf(GameManager.SceneName.ONLINE_MODE, 0);
                    gm.setStartLeafListener(new IStartListener() {
                        @Override
                        public void startAnimation() {
                            gm.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                        }
                    });
                }
            });
        }
        if (mManager != null) {
            // Tells the opponent at once, without waiting for the animation.
            OnlineGameData data = new OnlineGameData();
            data.forceLeaveGame = true;
            mManager.sendMessage(data);
        }
    }

    /**
     * The clock runs only in a started game with the opponent present and no waiting popup.
     */
    private void UpdateStepTimer(float delta) {
        if (field.ttSystem.isGameOver() || !startGame || !enemyInGame)
            return;
        if (waitingPopup != null && waitingPopup.getState())
            return;

        // My time ran out but the opponent has not confirmed its own: after 15 s we win.
        if (myTimeIsOver && !oppositePlayerTimeIsOver) {
            timeToAutoWinnAccum += delta;
        } else {
            timeToAutoWinnAccum = 0;
        }
        // After 15 s without the opponent's report, this side wins and the opponent is told it
        // lost.
        if (timeToAutoWinnAccum >= MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESPONSE) {
            setAutomaticWinLoose(true);
            OnlineGameData data = new OnlineGameData();
            data.youLooseFlag = true;
            mManager.sendMessage(data);
            timeToAutoWinnAccum = 0;
            return;
        }

        // For example, with 12.4 s used, Math.round(40 - 12.4) gives 28.
        int timeLeft = Math.round(MAX_MY_STEP_TIME - myTimerTime);
        lblTimeMyStep.setText(timeLeft + " ");
        lblTimeOpponentStep.setText("" + timeLeft);

        if (myTimeIsOver && oppositePlayerTimeIsOver) {
            // Both clocks ran out: the turn passes. A second pass of our own turn concedes.
            myTimeIsOver = false;
            oppositePlayerTimeIsOver = false;
            myTimerTime = 0;
            // A pass is counted only when this side was the one to move.
            if (!field.getThisPlayer().isStepBlocked()) {
                my_turns_passes++;
            }
            if (my_turns_passes >= 2) {
                OnlineGameData data = new OnlineGameData();
                data.youWinnFlag = true;
                mManager.sendMessage(data);
                setAutomaticWinLoose(false);
            }
            // Flipping both players' blocked state hands the turn to the other side.
            field.getOppositePlayer().setBlocked(!field.getOppositePlayer().isStepBlocked());
            field.getThisPlayer().setBlocked(!field.getThisPlayer().isStepBlocked());
        } else if (myTimerTime < MAX_MY_STEP_TIME && !animationHasStarted) {
            myTimerTime += delta;
            if (myTimerTime >= MAX_MY_STEP_TIME) {
                myTimeIsOver = true;
                OnlineGameData data = new OnlineGameData();
                data.name = field.getThisPlayer().getName();
                data.myTimeIsOver = true;
                mManager.sendMessage(data);
            }
        }
    }

    public void touchProcessedFinished() {
        // Resets the turn clock and both timeout flags for the next turn.
        myTimerTime = 0;
        myTimeIsOver = false;
        oppositePlayerTimeIsOver = false;
    }

    public GameManager getGameManager() {
        return gm;
    }

    @Override
    protected void recalculate_statistics(boolean won) {
        // A 3x3 board updates the internet 3x3 counters; any other size updates the 10x10
        // counters.
        if (field.n == 3) {
            PlayersData.battles_internet_3x3_inc();
            if (won)
                PlayersData.winns_internet_3x3_inc();
        } else {
            PlayersData.battles_internet_10x10_inc();
            if (won)
                PlayersData.winns_internet_10x10_inc();
        }
    }
}
