/*
 * Runs one two-player round of the board game over a Bluetooth link. The constructor builds the
 * field, labels and message wiring, and then decides who moves first. Incoming messages go from
 * the Bluetooth listener through MessageManager to the listener's readProcessedMsg, which applies
 * the opponent's name, moves, pause state, win or loss flags, timeouts and chat. Each frame,
 * present calls update, which either runs the turn countdown or plays the game-over blinking. A
 * round ends through setAutomaticWinLoose or setGameOver, which schedule a GameOverPopup, and then
 * through replay or back.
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
import com.jalnoza.tictactoe2.Cursor;
import com.jalnoza.tictactoe2.Keyboard;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.NicknameWindow;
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
import com.jalnoza.tictactoe2.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.interfaces.IKeyboard;
import com.jalnoza.tictactoe2.interfaces.IMessageListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IPopup;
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

public class BattleBluetooth10x10Scene extends BasicScene implements IGameFieldPainter {

    /**
     * Length of one turn. UpdateStepTimer counts myTimerTime up to this value. It is static and
     * not final, so a change reaches every instance of the scene.
     */
    public static int MAX_MY_STEP_TIME = 40; // sec
    public static final int MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESUME = 60; //sec
    public static final int MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESPONSE = 15; //sec
    /**
     * Only a constructor that finds BasicScene.user or remotePlayer null resets this, so the count
     * carries across scenes built with saved players. readProcessedMsg ends the game once it
     * passes 2.
     */
    private static int oppositeSleeps = 0; // counts, how many times opposite player goes on pause

    /**
     * Set when this side's turn clock runs out. Cleared after a move, or once both sides report a
     * timeout.
     */
    private boolean myTimeIsOver = false;
    /**
     * Set by a message whose myTimeIsOver flag is true. UpdateStepTimer passes the turn only when
     * this flag and myTimeIsOver are both set.
     */
    private boolean oppositePlayerTimeIsOver = false;

    private boolean isPaused = false;


    /**
     * Seconds spent in the current turn. UpdateStepTimer adds frame deltas to it, and
     * touchProcessedFinished resets it to 0.
     */
    private float myTimerTime = 0;
    /**
     * Grows only while this side has timed out and the peer has not confirmed. Any processed
     * message resets it, and reaching MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESPONSE wins the round for
     * this side.
     */
    private float timeToAutoWinnAccum = 0;
    /**
     * Fade length for the clock. With myTimerTime at 0.3, present draws it at alpha 0.3 / 0.75 =
     * 0.4.
     */
    private final float TIME_TO_HIDE_TIMER = 0.75f;

    /**
     * Counts turns passed by timeout while this player held the move. At 2, UpdateStepTimer sends
     * youWinnFlag to the peer and loses the round.
     */
    private int my_turns_passes = 0;
    protected Cursor cursor = null;

    private Keyboard keyboard = null;
    private NicknameWindow nicknameWindow = null;
    private final String tag = "BLUETOOTH_GAME";
    /**
     * Set by the listener's startGame and cleared by replay. UpdateStepTimer does nothing while it
     * is false.
     */
    boolean enemyInGame = false;
    private Chat chat;
    private IMessageListener message_listener = null;
    private AnimatedFrame androidthink;
    private OnOppositePlayerWaitingPopup waitingPopup;
    private Color tmpColor = new Color();
    protected MessageManager mManager;
    /**
     * Once true, the round ends by leaving to the mode menu instead of a new round. It also stops
     * setAutomaticWinLoose from running a second time.
     */
    protected boolean mustExitGame = false;
    /**
     * True after the start handshake. It gates the turn timer and tells resume whether the field
     * still needs a replay and an in-game signal.
     */
    private boolean startGame;

    /**
     * Blink toggles since game over. Six of them set soundStop, and resume resets the count.
     */
    private int blinks = 0;

    /**
     * Time since game over, capped near TIME_TO_HIDE_TIMER, and used to fade the clock out.
     */
    private float hide_timer_time = 0;
    private float notstartedtime = 0;
    /**
     * Makes the low-time warning sound play at most once for this scene instance.
     */
    private boolean timerSoundFlag = false;

    /**
     * Makes replay run only once, even if the auto-replay timer and a popup both call it.
     */
    public boolean replayStarted = false;

    /**
     * Players captured by pause and put back into the field by resume.
     */
    private Player savedPlayer1 = null;
    private Player savedPlayer2 = null;
    /**
     * Moment of the last pause in milliseconds. peerLeft compares it with the current time to see
     * how long this side has been paused.
     */
    private long savedTime = 0;
    /**
     * Number of pause calls. A second pause forfeits the round.
     */
    private int pauseCounts = 0;

    protected final int cellSize;
    private final int len_to_win;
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

    /**
     * Builds the 10 by 10 board, whose row count present reads back through field.n.
     */
    public BattleBluetooth10x10Scene(GameManager gm) {
        super(gm);
        // gm.firstBattle makes the GAME_MODE analytics event fire once per GameManager.
        if (!gm.firstBattle) {
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.GAME_MODE, "BLUETOOTH 10x10");
            gm.firstBattle = true;
        }
        lineLabel.setPosition(0, 506);
        // The board is 10 by 10 with 5 in a row. len_to_win is still set to 10; present() takes
        // the row count for flipping y from the field.
        images.remove(bigFieldLabel);

        cellSize = 43;
        len_to_win = 10;
        Label.LabelStyle lstyle = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1));
        fpos_x = 324;
        fpos_y = 53;

        Label.LabelStyle fieldFont = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1));

        // With no saved players this is a first round: the field gets null players and the pause
        // counter starts over. Otherwise the players kept by replay are passed in, so names and
        // win counts carry into the new round.
        if (BasicScene.user == null || BasicScene.remotePlayer == null) {
            field = new FieldSystem(10, 5, this, fpos_x, fpos_y, cellSize, PlayMode.ONLINE_BATTLE, null, null, null, null, fieldFont, BasicScene.difficult);
            oppositeSleeps = 0;
        } else {
            field = new FieldSystem(10, 5, this, fpos_x, fpos_y, cellSize, PlayMode.ONLINE_BATTLE, BasicScene.remotePlayer, BasicScene.user, null, null, null, fieldFont, BasicScene.difficult);
        }

        // Picks the symbol sprites from M_INDEX. When players were saved, the branches below may
        // replace this choice.
        setPlayersSymbols();

        playerName = new Label("", lstyle);
        playerName.setPosition(135, 480);
        playerName.setAlignment(Align.left);
        playerName.setText(field.getThisPlayer().getName());
        playerName.setFontScale(0.48f);
        setScaleForText(playerName, 70);
        // Copying the style gives this label its own fontColor, so the colour set below does not
        // change playerName.
        oppositePlayerName = new Label("", new Label.LabelStyle(lstyle));
        oppositePlayerName.setPosition(790, 480);
        oppositePlayerName.setAlignment(Align.left);
        if (BasicScene.remotePlayer != null) {
            oppositePlayerName.setText(remotePlayer.getName());
            setScaleForText(oppositePlayerName, 70);
        } else {
            oppositePlayerName.setText("...");
        }
        oppositePlayerName.setFontScale(0.48f);
        oppositePlayerName.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
        Label.LabelStyle rstyle = new Label.LabelStyle(gm.getFont(0), new Color(0.73046875f, 0.00390625f, 0, 1));
        playerWinns = new Label("", rstyle);
        oppositePlayerWinns = new Label("", rstyle);

        playerWinns.setPosition(190, 443);
        playerWinns.setAlignment(Align.center);
        playerWinns.setText("0");
        playerWinns.setFontScale(1);
        playerWinns.getStyle().fontColor.set(0.73046875f, 0.00390625f, 0, 1);
        oppositePlayerWinns.setPosition(827, 443);
        oppositePlayerWinns.setAlignment(Align.center);
        oppositePlayerWinns.setText("0");
        oppositePlayerWinns.setFontScale(1);
        oppositePlayerWinns.getStyle().fontColor.set(0.73046875f, 0.00390625f, 0, 1);
        Label.LabelStyle tstyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1));
        lblTimeMyStep = new Label("", tstyle);
        lblTimeMyStep.setPosition(240, 439);
        lblTimeMyStep.setText("0");
        lblTimeMyStep.setAlignment(Align.left);
        lblTimeMyStep.setFontScale(0.75f);
        lblTimeMyStep.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
        lblTimeOpponentStep = new Label("", tstyle);
        lblTimeOpponentStep.setPosition(773, 440);
        lblTimeOpponentStep.setText("0");
        lblTimeOpponentStep.setAlignment(Align.left);
        lblTimeOpponentStep.setFontScale(0.68f);
        lblTimeOpponentStep.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
        // updateWinnerScore needs the win labels, so it runs after them. createMultiplayerManager
        // needs the field, and it blocks both players.
        clock = res.tgs_clocks;

        updateWinnerScore();
        createMultiplayerManager(gm);


        // This must follow createMultiplayerManager, which blocks both players. In a first round,
        // M_INDEX 0 gives this side the first move and any other index gives it to the opponent;
        // with saved players, whoever holds X moves first.
        if (BasicScene.user == null || BasicScene.remotePlayer == null) {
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
        // Chat receives mManager, so it is created only after createMultiplayerManager has set it.
        createChat();
    }

    // все сделано чтоб переиспользовать code
    public BattleBluetooth10x10Scene(GameManager gm, int cellSize, int fpos_x, int fpos_y, int field_size, int len_to_win) {
        // Shared setup for other board sizes; the caller gives cell size, field origin, side
        // length and line length. Apart from the analytics text and the choice of background
        // label, it matches the 10 by 10 constructor.
        super(gm);

        if (!gm.firstBattle) {
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.GAME_MODE, "BLUETOOTH 3x3");
            gm.firstBattle = true;
        }
        lineLabel.setPosition(0, 506);
        this.len_to_win = len_to_win;
        // A line length above 3 keeps the small field label and drops the big one; 3 or less does
        // the reverse.
        if (len_to_win > 3)
            images.remove(bigFieldLabel);
        else
            images.remove(smallFieldLabel);

        this.cellSize = cellSize;

        Label.LabelStyle lstyle = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1));

        this.fpos_x = fpos_x;
        this.fpos_y = fpos_y;

        Label.LabelStyle fieldFont = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1));

        // Same saved-player rule as in the 10 by 10 constructor.
        if (BasicScene.user == null || BasicScene.remotePlayer == null) {
            field = new FieldSystem(field_size, len_to_win, this, fpos_x, fpos_y, cellSize, PlayMode.ONLINE_BATTLE, null, null, null, null, fieldFont, BasicScene.difficult);
            oppositeSleeps = 0;
        } else {
            field = new FieldSystem(field_size, len_to_win, this, fpos_x, fpos_y, cellSize, PlayMode.ONLINE_BATTLE, BasicScene.remotePlayer, BasicScene.user, null, null, null, fieldFont, BasicScene.difficult);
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
        if (BasicScene.remotePlayer != null) {
            oppositePlayerName.setText(remotePlayer.getName());
            setScaleForText(oppositePlayerName, 70);
        } else {
            oppositePlayerName.setText("...");
        }
        oppositePlayerName.setFontScale(0.48f);
        oppositePlayerName.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
        Label.LabelStyle rstyle = new Label.LabelStyle(gm.getFont(0), new Color(0.73046875f, 0.00390625f, 0, 1));
        playerWinns = new Label("", rstyle);
        oppositePlayerWinns = new Label("", rstyle);

        playerWinns.setPosition(190, 443);
        playerWinns.setAlignment(Align.center);
        playerWinns.setText("0");
        playerWinns.setFontScale(1);
        playerWinns.getStyle().fontColor.set(0.73046875f, 0.00390625f, 0, 1);
        oppositePlayerWinns.setPosition(827, 443);
        oppositePlayerWinns.setAlignment(Align.center);
        oppositePlayerWinns.setText("0");
        oppositePlayerWinns.setFontScale(1);
        oppositePlayerWinns.getStyle().fontColor.set(0.73046875f, 0.00390625f, 0, 1);
        Label.LabelStyle tstyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1));
        lblTimeMyStep = new Label("", tstyle);
        lblTimeMyStep.setPosition(240, 439);
        lblTimeMyStep.setText("0");
        lblTimeMyStep.setAlignment(Align.left);
        lblTimeMyStep.setFontScale(0.75f);
        lblTimeMyStep.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
        lblTimeOpponentStep = new Label("", tstyle);
        lblTimeOpponentStep.setPosition(773, 440);
        lblTimeOpponentStep.setText("0");
        lblTimeOpponentStep.setAlignment(Align.left);
        lblTimeOpponentStep.setFontScale(0.68f);
        lblTimeOpponentStep.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
        clock = res.tgs_clocks;

        updateWinnerScore();
        createMultiplayerManager(gm);


        // Runs after createMultiplayerManager has blocked both players, and picks the first mover
        // the same way as the 10 by 10 constructor.
        if (BasicScene.user == null || BasicScene.remotePlayer == null) {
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
        createChat();
    }

    /**
     * Adds a listener for the end of the page transition. At that point it restarts the field,
     * copies the field's block state, tells the peer this side is in the game, and shows the
     * banner ad.
     */
    public void create() {
        super.create();
        askBeforeExit = true;
        gm.setEndLeafListener(new IPageListener() {
            @Override
            public void onEndAnimation() {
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


    private void createChat() {
        chat = new Chat(gm, inputMultiplexer, false, mManager, null);
        inputMultiplexer.addProcessor(chat);
    }

    /**
     * Sets this player's name and blocks touches until the handshake finishes. It then creates the
     * message listener, the MessageManager, the Bluetooth listener and the waiting popup. The
     * nickname window and keyboard get callbacks that do nothing.
     */
    public void createMultiplayerManager(final GameManager gm) {

        field.getThisPlayer().setName(PlayersData.getPlayerName());
        isBlocked = true;
        nicknameWindow = new NicknameWindow(gm, new IPopup() {
            @Override
            public void onBtn1() {

            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        });
        keyboard = new Keyboard(gm, res.tps_keyboard, res.tps_keyboard_button, res.tps_keyboard_backspace, res.tps_keyboard_space,
                8, 11, 0.9f, 0.7f, new IKeyboard() {

            public void touchLetter(String letter) {

            }

            @Override
            public void touchEnter() {

            }

            @Override
            public void playSound() {

            }

            @Override
            public void on() {

            }

            @Override
            public void off() {

            }

            @Override
            public void touchBackspace() {

            }

            @Override
            public void touchSpace() {

            }
        });


        // Turns each decoded peer message into game actions. One message may carry several fields,
        // and they are applied in the order below.
        message_listener = new IMessageListener() {
            private boolean startedInGameHasSent = false;

            @Override
            public void startGame() {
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
                // Messages that arrive after the game is over, or while a game-over popup is
                // shown, are dropped whole, chat included.
                if (field.ttSystem.isGameOver() || gameOverPopup != null) {
                    return;
                }
                timeToAutoWinnAccum = 0;

                // A name that is non-empty and not a single space is the handshake. The label is
                // updated on the render thread, and startGame runs once, which sends our name
                // back.
                if (mResponse.name != null && !mResponse.name.isEmpty() && !mResponse.name.equals(" ")) {
                    field.getOppositePlayer().setName(mResponse.name);

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            oppositePlayerName.setText(mResponse.name);
                            setScaleForText(oppositePlayerName, 70);
                            if (!startGame) {
                                startGame();
                            }
                        }
                    });
                }
                // The cell number is row-major. With field.n 10, cell 37 gives x 7 and y 3, and
                // processOnlineTouch takes the row first. A received move also restarts the turn
                // clock.
                if (mResponse.cellNumber >= 0) {
                    int x = mResponse.cellNumber % field.n;
                    int y = mResponse.cellNumber / field.n;
                    field.processOnlineTouch(y, x);
                    touchProcessedFinished();
                }

                // The third pause report from the peer ends the game as a win for this side and
                // sends youLooseFlag. Earlier reports only open the waiting popup.
                if (mResponse.onPause) {
                    oppositeSleeps++;
                    if (oppositeSleeps > 2) {
                        field.ttSystem.setGameOverTrue(true);
                        setAutomaticWinLoose(true);
                        {
                            OnlineGameData data = new OnlineGameData();
                            data.youLooseFlag = true;
                            data.myTimeIsOver = myTimeIsOver;
                            mManager.sendMessage(data);
                        }
                    } else {
                        waitingPopup.openPopup(Language.get(Str.WAITING_FOR_OPPONENT) + " " + field.getOppositePlayer().getName());
                    }
                } else {
                    if (waitingPopup != null && waitingPopup.getState() && !mustExitGame)
                        waitingPopup.oppositeBackToGame();
                }
                // youLooseFlag means this side lost and youWinnFlag means it won; the peer sets
                // these from its own view.
                if (mResponse.youLooseFlag) {
                    field.ttSystem.setGameOverTrue(false);
                    setAutomaticWinLoose(false);
                }
                if (mResponse.youWinnFlag) {
                    setAutomaticWinLoose(true);
                }
                if (mResponse.myTimeIsOver) {
                    oppositePlayerTimeLeft();
                }
                // The peer is leaving, so touches are blocked and this side leaves too.
                if (mResponse.forceLeaveGame) {
                    isBlocked = true;
                    back();
                }
                // Chat items are shown only when incoming chat display is on and Chat confirms the
                // group and index, or the smile index, are valid.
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
        // Giving the field the manager lets moves made on the field be sent to the peer.
        mManager = new MessageManager(gm, MessageManager.MultiMode.BLUETOOTH, message_listener);
        field.mManager = mManager;
        gm.getBluetoothManager().setBluetoothListener(new IBluetoothEvent() {
            @Override
            public void inGame(int code) {
                mManager.inGame(code);
            }

            @Override
            public void readMessage(String msg) {
                mManager.readMessage(msg);
            }

            // If the round is already over, this only marks it for leaving. Otherwise a pause that
            // has lasted MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESUME - 1 seconds or more, which is
            // 59000 ms or more, loses the round. A peer that drops while the waiting popup is open
            // loses, and in any other case the scene sends forceLeaveGame and leaves.
            @Override
            public void peerLeft() {
                if (field.ttSystem.isGameOver()) {
                    mustExitGame = true; // the round's popup then leaves rather than opening a round alone
                    return;
                }

                // The millisecond difference is divided as a long, so whole seconds are compared;
                // 59400 ms gives 59, which is enough.
                if (Math.round((System.currentTimeMillis() - savedTime) / 1000) >= MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESUME - 1 && isPaused) {
                    setAutomaticWinLoose(false);
                    OnlineGameData data = new OnlineGameData();
                    data.youWinnFlag = true;
                    mManager.sendMessage(data);
                } else {
                    if (waitingPopup != null && waitingPopup.getState()) {
                        waitingPopup.closePopup();
                        setAutomaticWinLoose(true);
                        OnlineGameData data = new OnlineGameData();
                        data.youLooseFlag = true;
                        mManager.sendMessage(data);

                    } else {
                        OnlineGameData data = new OnlineGameData();
                        data.forceLeaveGame = true;
                        mManager.sendMessage(data);
                        back();
                    }
                }
            }
        });
        // Both players stay blocked until the constructor picks the first mover.
        field.getThisPlayer().setBlocked(true);
        field.getOppositePlayer().setBlocked(true);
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

    private void oppositePlayerTimeLeft() {
        oppositePlayerTimeIsOver = true;
    }

    /**
     * Ends the round without a winning line. It runs only once per round, and the guard fails if
     * the game is over, a popup exists or mustExitGame is set. Setting mustExitGame means the
     * popup leads back to the menu rather than to a new round.
     */
    protected void setAutomaticWinLoose(final boolean youWinn) {
        if (chat.getActive()) {
            chat.offChat();
        }
        if (!field.ttSystem.isGameOver() && gameOverPopup == null && mustExitGame == false) {
            mustExitGame = true;
            MultiplayerData.resetMultiplayerData();
            if (youWinn) {
                // The amount passed to incWinns is 2 - wins when wins is below 2 (0 gives 2, 1
                // gives 1), and the wins count itself otherwise.
                int w = field.getThisPlayer().getWinns();
                if (w < 2)
                    w = 2 - w;
                field.getThisPlayer().incWinns(w);
            } else {
                int w = field.getOppositePlayer().getWinns();
                if (w < 2)
                    w = 2 - w;
                field.getOppositePlayer().incWinns(w);
            }
            isBlocked = true;

            field.ttSystem.setGameOverTrueNow(false);
            final IGameFieldPainter painter = this;
            // The popup appears after three blink periods. Its lock time matches the peer response
            // wait, and it becomes the only input processor.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    inputMultiplexer.clear();
                    soundStop = true;
                    if (youWinn) {
                        gameOverPopup = new GameOverPopup(GameOverPopup.Mode.winner, painter.getGameManager(), painter, true);
                    } else {
                        gameOverPopup = new GameOverPopup(GameOverPopup.Mode.looser, painter.getGameManager(), painter, true);
                    }
                    gameOverPopup.LOCK_TIME = MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESPONSE;
                    inputMultiplexer.addProcessor(gameOverPopup);
                }
            }, (GAME_OVER_BLINK_TIME * 3));
        }
    }


    /**
     * M_INDEX 0 draws this side as the cross; any other value draws it as the circle.
     */
    public void setPlayersSymbols() {
        if (MultiplayerData.M_INDEX == 0) {
            playerSymbol = res.tGSPlayerCross;
            oppositePlayerSymbol = res.tGSPlayerCircle;
        } else {
            oppositePlayerSymbol = res.tGSPlayerCross;
            playerSymbol = res.tGSPlayerCircle;
        }
    }

    /**
     * Copies both win counts into the score labels. It does nothing while the field, either player
     * or either label is null.
     */
    public void updateWinnerScore() {
        if (field != null && field.getOppositePlayer() != null && field.getThisPlayer() != null)
            if (oppositePlayerWinns != null && playerWinns != null) {
                oppositePlayerWinns.setText("" + field.getOppositePlayer().getWinns());
                playerWinns.setText("" + field.getThisPlayer().getWinns());
            }
    }

    /**
     * After game over, the auto-replay time grows only while an unlocked popup is shown.
     * Float.MIN_VALUE is a small positive value, not 0, once replay is triggered. Every
     * GAME_OVER_BLINK_TIME the winning line blink toggles, with a sound while blinking is still
     * audible and no popup exists; after 6 toggles the sound stops. Before game over, only the
     * turn timer runs.
     */
    public void update(float delta) {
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
                if (!(soundStop) && !(isLineBlinked) && gameOverPopup == null && field.ttSystem.getWinnerLine() != null && !field.ttSystem.getWinnerLine().isEmpty()) {
                    SoundManager.play(SoundName.BLINK);
                }
                isLineBlinked = !(isLineBlinked);
                blinks++;
            }

            if (blinks >= 6)
                soundStop = true;

            return;

        } else
            UpdateStepTimer(delta);
        return;
    }

    /**
     * Runs update first so the frame draws the new state. The background, labels, buttons and back
     * button come first, then the symbols, names, scores, popup, winner animation, clock and chat.
     * The waiting popup is drawn after batch.end().
     */
    public synchronized void present(float delta) {
        update(delta);
        batch.begin();

        batch.draw(res.tBgPaper, 0, 0);
        lineLabel.present(batch, 1);

        for (ImageLabel img : images) {
            img.present(batch, 0);
        }
        for (int i = 0; i < buttonsArray.size(); i++) {
            buttonsArray.get(i).present(batch, delta);
        }

        batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());

        if (field.ttSystem.isGameOver()) {
            // Cells are drawn in full during the lit blink phase or once the popup exists. In the
            // other phase, cells on the winning line are left out, so the line flashes until
            // soundStop.
            if (isLineBlinked || gameOverPopup != null)
                for (int[] pos : getAnimations().keySet()) {
                    AnimatedFrame af = getAnimations().get(pos);
                    batch.draw(af.getKeyFrame(delta), (pos[0] - cellSize / 2), (pos[1] - cellSize / 2));
                }
            else {
                Set<GameSystem.Cell> winnerLine = field.getWinnerLine();
                for (int[] pos : getAnimations().keySet()) {
                    // pos is a cell centre. Rows count from the top: with cellSize 43 and
                    // field.n 10, y = 53 + 2*43 = 139 gives row 9 - 2 = 7.
                    int i = (pos[0] - fpos_x) / cellSize;
                    int j = (field.n - 1) - (pos[1] - fpos_y) / cellSize;
                    boolean flag = true;
                    GameSystem.Cell c = new GameSystem.Cell(j, i);
                    if (!soundStop) {
                        for (GameSystem.Cell win_elem : winnerLine) {
                            if (win_elem.equals(c)) {
                                flag = false;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        AnimatedFrame af = getAnimations().get(pos);
                        batch.draw(af.getKeyFrame(delta), (pos[0] - cellSize / 2), (pos[1] - cellSize / 2));
                    }
                }
            }
        } else {
            for (int[] pos : getAnimations().keySet()) {
                AnimatedFrame af = getAnimations().get(pos);
                batch.draw(af.getKeyFrame(delta), (pos[0] - cellSize / 2), (pos[1] - cellSize / 2));
            }
        }
        // The player who may not move is drawn at alpha 0.3 and the other at full alpha, so
        // exactly one side looks active.
        float player_alpha = 1;
        float oppositePlayer_alpha = 1;
        if (field.getThisPlayer().isStepBlocked()) {
            player_alpha = 0.3f;
        } else
            player_alpha = 1f;

        if (player_alpha != 1)
            oppositePlayer_alpha = 1;
        else
            oppositePlayer_alpha = 0.3f;

        playerName.draw(batch, player_alpha);
        oppositePlayerName.draw(batch, oppositePlayer_alpha);
        playerWinns.draw(batch, player_alpha);
        oppositePlayerWinns.draw(batch, oppositePlayer_alpha);

        if (playerSymbol != null) {
            // The batch colour is saved into a reused Color and restored, so the alpha applies
            // only to this sprite.
            tmpColor.set(batch.getColor());
            batch.setColor(1, 1, 1, player_alpha);
            batch.draw(playerSymbol, 96, 463);
            batch.setColor(tmpColor);
        }
        if (oppositePlayerSymbol != null) {
            tmpColor.set(batch.getColor());
            batch.setColor(1, 1, 1, oppositePlayer_alpha);
            batch.draw(oppositePlayerSymbol, 750, 463);
            batch.setColor(tmpColor);
        }

        if (gameOverPopup != null) {
            gameOverPopup.present(batch, delta);
        }

        drawWinnerAnimation(batch, delta);
        // Fades in over the first 0.75 s of a turn and out over the last 0.75 s. At 40 s per turn,
        // myTimerTime 39.7 leaves 0.3 s and gives alpha 0.4.
        float timeStepLeft = MAX_MY_STEP_TIME - myTimerTime;
        Color savedColor = new Color(batch.getColor());
        float alpha = 1f;
        if (myTimerTime <= TIME_TO_HIDE_TIMER) {
            alpha = myTimerTime / TIME_TO_HIDE_TIMER;
        } else if (timeStepLeft <= TIME_TO_HIDE_TIMER) {
            alpha = timeStepLeft / TIME_TO_HIDE_TIMER;
        }
        // After game over, the clock fades out over TIME_TO_HIDE_TIMER whatever the turn time is.
        if (field.ttSystem.isGameOver()) {
            if (hide_timer_time <= TIME_TO_HIDE_TIMER)
                hide_timer_time += delta;
            else
                hide_timer_time = TIME_TO_HIDE_TIMER;
            alpha = (TIME_TO_HIDE_TIMER - hide_timer_time) / TIME_TO_HIDE_TIMER;
        } else {
            hide_timer_time = 0;
        }
        // Both time labels share one style, so setting its colour here recolours both. Below 3.5 s
        // they turn red and the warning sound plays.
        if (timeStepLeft > 3.5f) {
            lblTimeMyStep.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
            lblTimeOpponentStep.getStyle().fontColor.set(0.1328125f, 0.085937f, 0.61328125f, 1);
            batch.setColor(new Color(1, 1, 1, alpha));
        } else {
            lblTimeMyStep.getStyle().fontColor.set(0.73046875f, 0.00390625f, 0, 1);
            lblTimeOpponentStep.getStyle().fontColor.set(0.73046875f, 0.00390625f, 0, 1);
            batch.setColor(new Color(1, 1, 1, alpha));
            if (!timerSoundFlag) {
                timerSoundFlag = true;
                SoundManager.play(SoundName.TIMER);
            }
        }
        // One countdown is shown, beside whichever player holds the move.
        if (!field.getOppositePlayer().isStepBlocked()) {
            batch.draw(clock, 740, 421);
            lblTimeOpponentStep.draw(batch, alpha);
        } else {
            batch.draw(clock, 210, 421);
            lblTimeMyStep.draw(batch, alpha);
        }
        batch.setColor(savedColor);
        if (gameOverPopup == null) {
            chat.present(batch, delta, gm.getCamera());
        }
        mExitPopup.present(batch, delta);
        batch.end();
        if (waitingPopup != null && waitingPopup.getState()) {
            waitingPopup.present(batch, delta);

        }
    }

    /**
     * Open chat takes every touch. Moves are accepted only when neither the field nor the scene is
     * blocked and no timeout is waiting to be settled. Adding half a cell turns centre-based
     * coordinates into cell-edge ones: with fpos_x 324 and cellSize 43, a tap at x 324 gives 21,
     * inside the first column.
     */
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (chat.getActive()) {
            return false;
        }
        if (!field.isBlocked() && !isBlocked) {
            if (!myTimeIsOver && !oppositePlayerTimeIsOver) {
                x = ScreenManager.getScreenX(x);
                y = ScreenManager.getScreenY(y);
                int x_ = x - fpos_x + cellSize / 2;
                int y_ = y - fpos_y + cellSize / 2;
                if (this.field.contains(x_, y_)) {
                    this.field.processTouch(x_, y_);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    /**
     * Locks the field and starts the looping animation on the render thread. androidthink is
     * checked there because stopWaitingAnimation may have cleared it already.
     */
    public void startWaitingAnimation() {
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

    /**
     * Waits delay + 300 ms on a separate thread, then clears the animation and unlocks the field
     * on the render thread. An interrupted sleep is ignored and the unlock still happens.
     */
    public void stopWaitingAnimation(final long delay) {
        new Thread() {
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

    /**
     * Ends a round that finished on the board; gameIsDone makes it run once. With a winning line,
     * the symbol in the line's first cell decides between the winner and loser popup after three
     * blink periods. With no line, a draw popup follows after one blink period.
     */
    public void setGameOver() {
        if (chat.getActive()) {
            chat.offChat();
        }
        if (gameIsDone)
            return;
        gameIsDone = true;
        MultiplayerData.resetMultiplayerData();
        Set<GameSystem.Cell> winnerLine = field.ttSystem.getWinnerLine();
        if (winnerLine != null && !winnerLine.isEmpty()) {
            final Set<GameSystem.Cell> winerLine = field.ttSystem.getWinnerLine();
            final IGameFieldPainter painter = this;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    inputMultiplexer.clear();
                    soundStop = true;
                    if (winerLine.isEmpty()) {
                        gameOverPopup = new GameOverPopup(GameOverPopup.Mode.dead_heat, painter.getGameManager(), painter, true);
                    } else {
                        GameSystem.Cell cell = (GameSystem.Cell) winerLine.toArray()[0];
                        if (field.ttSystem.getSymbol(cell.i, cell.j) == field.getThisPlayer().getSymbol()) {
                            gameOverPopup = new GameOverPopup(GameOverPopup.Mode.winner, painter.getGameManager(), painter, true);
                            recalculate_statistics(true);
                        } else {
                            gameOverPopup = new GameOverPopup(GameOverPopup.Mode.looser, painter.getGameManager(), painter, true);
                            recalculate_statistics(false);
                        }
                    }
                    updateWinnerScore();
                    inputMultiplexer.addProcessor(gameOverPopup);
                }
            }, winerLine.isEmpty() ? GAME_OVER_BLINK_TIME : 3 * GAME_OVER_BLINK_TIME);
        } else {
            final IGameFieldPainter painter = this;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    soundStop = true;
                    inputMultiplexer.clear();
                    gameOverPopup = new GameOverPopup(GameOverPopup.Mode.dead_heat, painter.getGameManager(), painter, true);
                    inputMultiplexer.clear();
                    inputMultiplexer.addProcessor(gameOverPopup);
                }
            }, 1 * GAME_OVER_BLINK_TIME);
        }
    }

    /**
     * Back or Q first closes an open chat. Otherwise it opens the exit confirmation. The key is
     * never reported as handled.
     */
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            if (chat.getActive()) {
                chat.offChat();
                return false;
            }
            mExitPopup.openPopup(Language.get(Str.EXIT_GAME));
        }
        return false;
    }

    /**
     * Saves both players in BasicScene, so the next scene's constructor keeps names and scores. It
     * then either leaves, if mustExitGame is set, or opens a new 10 by 10 scene.
     */
    public void replay() {
        if(replayStarted){
            return;
        }
        replayStarted = true;

        isBlocked = true;
        enemyInGame = false;
        inputMultiplexer.clear();
        gameOverPopup = null;
        BasicScene.user = field.getThisPlayer();
        BasicScene.remotePlayer = field.getOppositePlayer();
        if (mustExitGame) {
            back();
        } else {
            gm.setNextLeaf(GameManager.SceneName.PLAY_BLUETOOTH_10X10_SCENE, 0);
        }


    }

    public SpriteBatch getBatch() {
        return batch;
    }

    /**
     * Returns a new looping small cross or circle animation for the symbol. Any other symbol
     * throws IllegalArgumentException.
     */
    protected AnimatedFrame getSymbolAnimation(char symbol) {
        switch (symbol) {
            case IField.PLAYER_X_SYMBOL: {
                AnimatedFrame af = new AnimatedFrame(res.tCrossSmall);
                af.setAnimation(60, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                return af;
            }
            case IField.PLAYER_O_SYMBOL: {
                AnimatedFrame af = new AnimatedFrame(res.tCircleSmall);
                af.setAnimation(60, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                return af;
            }
            default: {
                throw new IllegalArgumentException("symbol must be 1 or -1 !!! ");
            }
        }
    }

    /**
     * Tells the peer this side is paused and records when, so peerLeft can measure the pause. On
     * the second pause it also sends youWinnFlag and loses the round.
     */
    public void pause() {
        pauseCounts++;
        savedTime = System.currentTimeMillis();
        isPaused = true;
        savedPlayer1 = field.getThisPlayer();
        savedPlayer2 = field.getOppositePlayer();
        super.pause();
        OnlineGameData data = new OnlineGameData();
        data.onPause = true;
        data.myTimeIsOver = myTimeIsOver;
        mManager.sendMessage(data);

        if (pauseCounts >= 2) { //игра была на паузе второй раз, отправляется эксклюзив, что я вышел
            data = new OnlineGameData();
            data.onPause = false;
            data.youWinnFlag = true;
            data.myTimeIsOver = false;
            mManager.sendMessage(data);
            setAutomaticWinLoose(false);
        }
    }

    /**
     * Puts back the players saved by pause and resets the blink count. A round already marked for
     * leaving leaves after 3 seconds. Otherwise the peer is told play has resumed, and if the
     * handshake never finished the field restarts and the in-game signal is sent again.
     */
    public void resume() {
        if (savedPlayer1 != null)
            field.setThisPlayer(savedPlayer1);
        if (savedPlayer2 != null)
            field.setOppositePlayer(savedPlayer2);
        super.resume();
        isPaused = false;
        blinks = 0;
        if (mustExitGame) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    back();
                }
            }, 3);
        } else {
            OnlineGameData data = new OnlineGameData();
            data.onPause = false;
            data.myTimeIsOver = myTimeIsOver;
            mManager.sendMessage(data);
            if (!startGame) {
                field.replay();
                mManager.sendInGame();
            }
        }
    }

    /**
     * mManager is cleared before the base class disposes the scene.
     */
    public void dispose() {
        mManager = null;
        super.dispose();
    }

    /**
     * Clears the saved players and multiplayer data, and starts the back-button animation unless
     * one is already running. When that animation ends, the Bluetooth service stops, the scene
     * returns to the mode menu and a fullscreen ad is queued. The peer is told to leave every time
     * this is called.
     */
    public void back() {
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
                    gm.mBluetoothManager.stopConnectionService();
                    gm.selectedGameMode.isInviteGame = false;
                    gm.setBackLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
                    gm.setStartLeafListener(new IStartListener() {
                        @Override
                        public void startAnimation() {
                            gm.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                        }
                    });
                }
            });
        }
        OnlineGameData data = new OnlineGameData();
        data.forceLeaveGame = true;
        mManager.sendMessage(data);
    }

    /**
     * Runs only after the handshake while the peer is in the game and no waiting popup is open. It
     * first checks whether the peer failed to confirm this side's timeout within the response
     * limit. It then shows the remaining seconds, passes the turn once both sides have timed out,
     * or else keeps counting.
     */
    private void UpdateStepTimer(float delta) {
        if (field.ttSystem.isGameOver() || !startGame || !enemyInGame)
            return;
        if (waitingPopup != null && waitingPopup.getState()) { //если открыт попап ожидания, то таймер неактивен
            return;
        }

        if (myTimeIsOver && !oppositePlayerTimeIsOver) {
            timeToAutoWinnAccum += delta;
        } else {
            timeToAutoWinnAccum = 0;
        }


        if (timeToAutoWinnAccum >= MAX_TIME_TO_WAIT_OPPOSITE_PLAYER_RESPONSE) {
            setAutomaticWinLoose(true);
            OnlineGameData data = new OnlineGameData();
            data.youLooseFlag = true;
            mManager.sendMessage(data);
            timeToAutoWinnAccum = 0;
            return;
        }

        // Both labels show the same number, since myTimerTime times whichever turn is running. At
        // 12.6 s used of 40, both read 27.
        int timeLeft = Math.round(MAX_MY_STEP_TIME - myTimerTime);
        lblTimeMyStep.setText(timeLeft + " ");
        lblTimeOpponentStep.setText("" + timeLeft);

        //сработал таймер на оппозитном клиенте и на мне
        if (myTimeIsOver && oppositePlayerTimeIsOver) {
            myTimeIsOver = false;
            oppositePlayerTimeIsOver = false;
            myTimerTime = 0;
            if (!field.getThisPlayer().isStepBlocked()) {
                my_turns_passes++;
            }
            if (my_turns_passes >= 2) {
                OnlineGameData data = new OnlineGameData();
                data.youWinnFlag = true;
                data.myTimeIsOver = myTimeIsOver;
                mManager.sendMessage(data);
                setAutomaticWinLoose(false);
            }
            field.getOppositePlayer().setBlocked(!field.getOppositePlayer().isStepBlocked());
            field.getThisPlayer().setBlocked(!field.getThisPlayer().isStepBlocked());
        } else if (myTimerTime < MAX_MY_STEP_TIME && animationHasStarted == false) {
            myTimeIsOver = false;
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


    /**
     * Restarts the turn clock after a move and clears both timeout flags, so a pending timeout
     * from either side no longer counts.
     */
    public void touchProcessedFinished() {
        myTimerTime = 0;
        myTimeIsOver = false;
        oppositePlayerTimeIsOver = false;
    }

    public GameManager getGameManager() {
        return gm;
    }

    /**
     * Records nothing in this mode, although setGameOver still calls it with the result.
     */
    @Override
    protected void recalculate_statistics(boolean won) {

    }


}
