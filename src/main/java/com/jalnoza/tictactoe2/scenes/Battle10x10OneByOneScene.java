package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Ai.GameSystem;
import com.jalnoza.tictactoe2.Cursor;
import com.jalnoza.tictactoe2.Keyboard;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.NicknameWindow;
import com.jalnoza.tictactoe2.Players.LocalPlayer;
import com.jalnoza.tictactoe2.Players.Player;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.data.AdsData;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.AnalyticsEvent;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.game.FieldSystem;
import com.jalnoza.tictactoe2.game.IGameFieldPainter;
import com.jalnoza.tictactoe2.game.PlayMode;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.interfaces.IKeyboard;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IPopup;
import com.jalnoza.tictactoe2.interfaces.IStartListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.popups.GameOverPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.Set;

public class Battle10x10OneByOneScene extends BasicScene implements IGameFieldPainter {

    protected final int cellSize;
    private final int len_to_win;
    protected final int fpos_x;
    protected final int fpos_y;
    protected final FieldSystem field;

    private final Label player1Name;
    private final Label player2Name;
    private final Label player1Winns;
    private final Label player2Winns;

    protected Cursor cursor1, cursor2;
    private Keyboard keyboard;
    private float change_nickname_timing = 15.0f;
    private TextureAtlas.AtlasRegion player1Symbol, player2Symbol;
    private Color tmpColor = new Color();

    private Boolean name1HasChanged = false, name2HasChanged = false;
    private InputMultiplexer savedInputMultiplexer;
    private Player selectedPlayer;
    private Label selectedLabel;
    private Cursor selectedCursor;
    private NicknameWindow nicknameWindow;

    public Battle10x10OneByOneScene(GameManager gm) {
        super(gm);
        if (!gm.firstBattle) {
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.GAME_MODE, "ONE_BY_ONE 10x10");
            gm.firstBattle = true;
        }

        lineLabel.setPosition(0, 506);
        savedInputMultiplexer = null;
        selectedPlayer = null;
        selectedLabel = null;
        selectedCursor = null;
        images.remove(bigFieldLabel);
        cellSize = 43;
        len_to_win = 10;

        final Label.LabelStyle fontnew = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1f));

        fpos_x = 324;
        fpos_y = 53;

        Label.LabelStyle fieldFont1 = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1f));
        if (user == null || remotePlayer == null || !(remotePlayer instanceof LocalPlayer)) {
            field = new FieldSystem(10, 5, this, fpos_x, fpos_y, cellSize, PlayMode.TWO_PLAYER_ON_ONE_DEVISE, null, null, null, null, fieldFont1, difficult);
        } else {
            field = new FieldSystem(10, 5, this, fpos_x, fpos_y, cellSize, PlayMode.TWO_PLAYER_ON_ONE_DEVISE, user, remotePlayer, null, null, null, fieldFont1, difficult);
        }
        setPlayersSymbols();

        player1Name = new Label("", fontnew);
        player1Name.setPosition(135, 480);
        player1Name.setAlignment(Align.left);

        field.getThisPlayer().setName(PlayersData.getObo_player1());
        player1Name.setText(field.getThisPlayer().getName());
        player1Name.setFontScale(0.48f);
        setScaleForText(player1Name, 70);


        player2Name = new Label("", new Label.LabelStyle(fontnew));
        player2Name.setPosition(789, 480);
        player2Name.setAlignment(Align.left);

        field.getOppositePlayer().setName(PlayersData.getObo_player2());
        player2Name.setText(field.getOppositePlayer().getName());
        player2Name.setFontScale(0.48f);
        setScaleForText(player2Name, 70);

        player2Name.getStyle().fontColor.set(34 / 256f, 22 / 256f, 157 / 256f, 1f);
        Label.LabelStyle font = new Label.LabelStyle(gm.getFont(0), new Color(187 / 256f, 1 / 256f, 0 / 256f, 1f));
        player1Winns = new Label("", font);
        player2Winns = new Label("", font);

        player1Winns.setPosition(190, 443);
        player1Winns.setAlignment(Align.center);
        player1Winns.setText("0");
        player1Winns.setFontScale(1f);
        player1Winns.getStyle().fontColor.set(187 / 256f, 1 / 256f, 0 / 256f, 1f);


        player2Winns.setPosition(827, 443);
        player2Winns.setAlignment(Align.center);
        player2Winns.setText("0");
        player2Winns.setFontScale(1f);
        player2Winns.getStyle().fontColor.set(187 / 256f, 1 / 256f, 0 / 256f, 1f);

        updateWinnerScore();

        if (user == null) {
            construct();
        }
    }

    public Battle10x10OneByOneScene(GameManager gm, int cellSize, int fpos_x, int fpos_y, int fieldSize, int len_for_win) {
        super(gm);

        if (!gm.firstBattle) {
            gm.getAnalyticsManager().onEvent(AnalyticsEvent.GAME_MODE, "ONE_BY_ONE 3x3");
            gm.firstBattle = true;
        }

        lineLabel.setPosition(0, 506);
        len_to_win = len_for_win;

        images.remove(bigFieldLabel);
        this.cellSize = cellSize;

        final Label.LabelStyle fontnew = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1f));

        this.fpos_x = fpos_x;
        this.fpos_y = fpos_y;

        Label.LabelStyle fieldFont1 = new Label.LabelStyle(gm.getFont(0), new Color(1, 0, 0, 1f));
        if (user == null || remotePlayer == null || !(remotePlayer instanceof LocalPlayer)) {
            field = new FieldSystem(fieldSize, len_to_win, this, fpos_x, fpos_y, cellSize, PlayMode.TWO_PLAYER_ON_ONE_DEVISE, null, null, null, null, fieldFont1, difficult);
        } else {
            field = new FieldSystem(fieldSize, len_to_win, this, fpos_x, fpos_y, cellSize, PlayMode.TWO_PLAYER_ON_ONE_DEVISE, user, remotePlayer, null, null, null, fieldFont1, difficult);
        }
        setPlayersSymbols();

        player1Name = new Label("", fontnew);
        player1Name.setPosition(135, 480);
        player1Name.setAlignment(Align.left);

        field.getThisPlayer().setName(PlayersData.getObo_player1());
        player1Name.setText(field.getThisPlayer().getName());
        player1Name.setFontScale(0.48f);
        setScaleForText(player1Name, 70);


        player2Name = new Label("", new Label.LabelStyle(fontnew));
        player2Name.setPosition(789, 480);
        player2Name.setAlignment(Align.left);

        field.getOppositePlayer().setName(PlayersData.getObo_player2());
        player2Name.setText(field.getOppositePlayer().getName());
        player2Name.setFontScale(0.48f);
        setScaleForText(player2Name, 70);

        player2Name.getStyle().fontColor.set(34 / 256f, 22 / 256f, 157 / 256f, 1f);
        Label.LabelStyle font = new Label.LabelStyle(gm.getFont(0), new Color(187 / 256f, 1 / 256f, 0 / 256f, 1f));
        player1Winns = new Label("", font);
        player2Winns = new Label("", font);

        player1Winns.setPosition(190, 443);
        player1Winns.setAlignment(Align.center);
        player1Winns.setText("0");
        player1Winns.setFontScale(1f);
        player1Winns.getStyle().fontColor.set(187 / 256f, 1 / 256f, 0 / 256f, 1f);


        player2Winns.setPosition(827, 443);
        player2Winns.setAlignment(Align.center);
        player2Winns.setText("0");
        player2Winns.setFontScale(1f);
        player2Winns.getStyle().fontColor.set(187 / 256f, 1 / 256f, 0 / 256f, 1f);

        updateWinnerScore();

        if (user == null) {
            construct();
        }
    }

    private void construct() {
        IButtonListener buttonListener1 = new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (name1HasChanged) {
                    return;
                }
                gm.adsResolver.setVisibleBannerAd(false);
                keyboard.on();
                selectedPlayer = field.getThisPlayer();
                selectedLabel = player1Name;
                nicknameWindow.setSaveName(player1Name.getText().toString());
                nicknameWindow.setText(player1Name.getText().toString());
                selectedCursor = cursor1;
                nicknameWindow.openPopup();
            }
        };

        IButtonListener buttonListener2 = new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (name2HasChanged) {
                    return;
                }
                gm.adsResolver.setVisibleBannerAd(false);
                keyboard.on();
                selectedPlayer = field.getOppositePlayer();
                selectedLabel = player2Name;
                selectedCursor = cursor2;
                nicknameWindow.setSaveName(player2Name.getText().toString());
                nicknameWindow.setText(player2Name.getText().toString());
                nicknameWindow.openPopup();
            }
        };

        final Button clickArea1, clickArea2;
        clickArea1 = new Button(null, null, SoundName.CLICK, SoundName.CLICK, 170, 460, 40, 130, 40, 0, buttonListener1);
        clickArea2 = new Button(null, null, SoundName.CLICK, SoundName.CLICK, 810, 460, 40, 130, 40, 0, buttonListener2);

        inputMultiplexer.addProcessor(clickArea1.getInputAdapter());
        inputMultiplexer.addProcessor(clickArea2.getInputAdapter());

        buttonsArray.add(clickArea1);
        buttonsArray.add(clickArea2);

        cursor1 = new Cursor(gm, player1Name.getX(), player1Name.getY(), player1Name, (int) (player1Name.getPrefWidth() + 5));
        cursor2 = new Cursor(gm, player2Name.getX(), player2Name.getY(), player2Name, (int) (player2Name.getPrefWidth() + 5));
        cursor1.on();
        cursor2.on();

        keyboard = new Keyboard(gm, res.tps_keyboard, res.tps_keyboard_button, res.tps_keyboard_backspace, res.tps_keyboard_space, 8, 11, 0.9f, 0.7f, new IKeyboard() {


            @Override
            public void touchSpace() {
                String tmp = nicknameWindow.getSaveName();

                if (tmp.length() >= 11) {
                    return;
                }
                tmp += " ";
                nicknameWindow.setText(tmp);
                nicknameWindow.setSaveName(tmp);
            }

            @Override
            public void touchLetter(String letter) {
                String tmp = nicknameWindow.getSaveName();

                if (tmp.length() >= 13) {
                    return;
                }
                tmp += letter;
                nicknameWindow.setText(tmp);
                nicknameWindow.setSaveName(tmp);
            }

            @Override
            public void touchEnter() {
                nicknameWindow.closePopup();
                keyboard.off();
            }

            @Override
            public void touchBackspace() {
                String tmp = "";
                String lastName = nicknameWindow.getSaveName();
                for (int i = 0; i < lastName.length(); i++) {
                    if (i == lastName.length() - 1) {
                        continue;
                    }
                    tmp += lastName.charAt(i);
                }
                nicknameWindow.setText(tmp);
                nicknameWindow.setSaveName(tmp);
            }

            @Override
            public void playSound() {
            }

            @Override
            public void on() {
                savedInputMultiplexer = inputMultiplexer;
                InputMultiplexer tmpInputMultiplexer = new InputMultiplexer();
                for (IButton b : nicknameWindow.getButtons()) {
                    tmpInputMultiplexer.addProcessor(b.getInputAdapter());
                }
                tmpInputMultiplexer.addProcessor(keyboard);
                Gdx.input.setInputProcessor(tmpInputMultiplexer);
            }

            @Override
            public void off() {
                gm.adsResolver.setVisibleBannerAd(true);
                Gdx.input.setInputProcessor(savedInputMultiplexer);
                String tmpName = nicknameWindow.getSaveName();

                if (selectedPlayer.getName().equals(tmpName)) {
                    return; // Nothing changes
                }

                if (selectedPlayer != null) {
                    selectedPlayer.setName(tmpName);
                    if (selectedLabel != null) {
                        selectedLabel.setText(tmpName);
                        selectedLabel.setFontScale(0.48f);
                        setScaleForText(selectedLabel, 70);
                    }
                    if (selectedCursor != null) {
                        selectedCursor.setPosition(selectedLabel);
                    }
                    if (selectedPlayer == field.getThisPlayer()) {
                        cursor1 = null;
                        PlayersData.setObo_player1(tmpName);
                        name1HasChanged = true;
                    } else {
                        PlayersData.setObo_player2(tmpName);
                        cursor2 = null;
                        name2HasChanged = true;
                    }
                }
            }

        }
        );

        nicknameWindow = new NicknameWindow(gm, new IPopup() {
            @Override
            public void onBtn1() {
                nicknameWindow.closePopup();
                keyboard.off();
            }

            @Override
            public void onBtn2() {
                if (selectedPlayer != null) {
                    nicknameWindow.setSaveName(selectedPlayer.getName());
                }
                nicknameWindow.closePopup();
                keyboard.off();
            }

            @Override
            public void onBtn3() {
            }
        }
        );
    }

    @Override
    public void setPlayersSymbols() {
        player1Symbol = field.getThisPlayer().getSymbol() == IField.PLAYER_X_SYMBOL ? res.tGSPlayerCross : res.tGSPlayerCircle;
        player2Symbol = field.getOppositePlayer().getSymbol() == IField.PLAYER_X_SYMBOL ? res.tGSPlayerCross : res.tGSPlayerCircle;
    }

    @Override
    public void updateWinnerScore() {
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
    public synchronized void present(float delta) {
        update(delta);

        batch.begin();
        batch.draw(res.tBgPaper, 0, 0);
        lineLabel.present(batch, 1.0f);

        for (ABasicGameScene.ImageLabel t : images) {
            t.present(batch, 0f);
        }

        for (int i = 0; i < buttonsArray.size(); i++) {
            IButton b = buttonsArray.get(i);
            b.present(batch, delta);
        }

        batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());

        if (field.ttSystem.isGameOver()) {
            if (isLineBlinked || gameOverPopup != null) {
                for (int[] k : getAnimations().keySet()) {
                    AnimatedFrame af = getAnimations().get(k);
                    batch.draw(af.getKeyFrame(delta), k[0] - cellSize / 2, k[1] - cellSize / 2);
                }
            } else {
                // the winning line is hidden on this blink phase
                Set<GameSystem.Cell> cells = field.getWinnerLine();
                for (int[] k : getAnimations().keySet()) {
                    int j = 0, i = 0;
                    j = (k[0] - fpos_x) / cellSize;
                    i = field.n - 1 - (k[1] - fpos_y) / cellSize;

                    GameSystem.Cell c = new GameSystem.Cell(i, j);
                    boolean skip = false;
                    for (GameSystem.Cell cc : cells) {
                        if (cc.equals(c)) {
                            skip = true;
                            break;
                        }
                    }
                    if (skip) {
                        continue;
                    }

                    AnimatedFrame af = getAnimations().get(k);
                    batch.draw(af.getKeyFrame(delta), k[0] - cellSize / 2, k[1] - cellSize / 2);
                }
            }
        } else {
            for (int[] k : getAnimations().keySet()) {
                AnimatedFrame af = getAnimations().get(k);
                batch.draw(af.getKeyFrame(delta), k[0] - cellSize / 2, k[1] - cellSize / 2);
            }
        }


        float player1Alpha, player2Alpha, player1WinsAlpha, player2WinsAlpha;
        if (field.getThisPlayer().isStepBlocked()) {
            player1Alpha = player1WinsAlpha = 0.3f;
        } else {
            player1Alpha = player1WinsAlpha = 1f;
        }
        if (field.getOppositePlayer().isStepBlocked()) {
            player2Alpha = player2WinsAlpha = 0.3f;
        } else {
            player2Alpha = player2WinsAlpha = 1f;
        }

        player1Name.draw(batch, player1Alpha);
        player2Name.draw(batch, player2Alpha);

        player1Winns.draw(batch, player1WinsAlpha);
        player2Winns.draw(batch, player2WinsAlpha);

        if (player1Symbol != null) {
            tmpColor.set(batch.getColor());
            batch.setColor(1, 1, 1, player1Alpha);
            batch.draw(player1Symbol, 96 , 463);
            batch.setColor(tmpColor);
        }
        if (player2Symbol != null) {
            tmpColor.set(batch.getColor());
            batch.setColor(1, 1, 1, player2Alpha);
            batch.draw(player2Symbol, 750, 463);
            batch.setColor(tmpColor);
        }

        if (gameOverPopup != null) {
            gameOverPopup.present(batch, delta);
        }

        drawWinnerAnimation(batch, delta);


        if (cursor1 != null && !(field.ttSystem.isGameOver())) {
            tmpColor.set(batch.getColor());
            batch.setColor(1, 1, 1, player1Alpha);
            cursor1.present(batch, delta, gm.getCamera());
            batch.setColor(tmpColor);
        }
        if (cursor2 != null && !(field.ttSystem.isGameOver())) {
            tmpColor.set(batch.getColor());
            batch.setColor(1, 1, 1, player2Alpha);
            cursor2.present(batch, delta, gm.getCamera());
            batch.setColor(tmpColor);
        }
        if (nicknameWindow != null) {
            nicknameWindow.present(batch, delta, gm.getCamera());
        }
        if (keyboard != null) {
            keyboard.present(batch, delta, gm.getCamera());
        }
        if (RatePopup.getState()) {
            RatePopup.present(batch, delta);
        }
        mExitPopup.present(batch, delta);


        batch.end();
    }

    private void updatePlayer1Name(String name) {
        cursor1.setPosition(player1Name, player1Name.getX(), player1Name.getY() - 21);
    }

    private void updatePlayer2Name(String name) {
        cursor2.setPosition(player2Name, player2Name.getX(), player2Name.getY() - 21);
    }

    @Override
    protected void recalculate_statistics(boolean win) {
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (field.isBlocked() || isBlocked) {
            return false;
        }
        x = ScreenManager.getScreenX(x);
        y = ScreenManager.getScreenY(y);

        int xx, yy;

        xx = x - fpos_x + cellSize / 2;
        yy = y - fpos_y + cellSize / 2;
        if (field.contains(xx, yy)) {
            field.processTouch(xx, yy);
            return true;
        }

        return false;
    }

    @Override
    public void touchProcessedFinished() {

    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void startWaitingAnimation() {

    }

    @Override
    public void stopWaitingAnimation(final long time) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time + 100);
                } catch (Exception e) {
                }

                field.unLock();


            }
        }.start();
    }

    private float replay_remaining = 2.0f;

    @Override
    public void setGameOver() {
        if (gameIsDone) {
            return;
        }
        gameIsDone = true;
        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();
        Set<GameSystem.Cell> cells = field.ttSystem.getWinnerLine();
        for (GameSystem.Cell c : cells) {


        }
        for (int[] k : getAnimations().keySet()) {

            int i, j;
            j = (k[0] - fpos_x) / cellSize;
            i = 9 - (k[1] - fpos_y) / cellSize;
            GameSystem.Cell cc = new GameSystem.Cell(i, j);


        }

        final Set winns = field.ttSystem.getWinnerLine();

        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                soundStop = true;

                inputMultiplexer.clear();


                if (winns.isEmpty()) {
                    GAME_OVER_BLINK_TIME /= 3.0f;
                    gameOverPopup = new GameOverPopup(GameOverPopup.Mode.dead_heat, gm, Battle10x10OneByOneScene.this);
                    inputMultiplexer.addProcessor(gameOverPopup);

                } else {
                    Player winnerPlayer = field.ttSystem.getWinnerSymbol() == field.getThisPlayer().getSymbol() ? field.getThisPlayer() : field.getOppositePlayer();
                    String winnerName;
                    winnerName = winnerPlayer.getName();
                    gameOverPopup = new GameOverPopup(GameOverPopup.Mode.dead_heat, gm, Battle10x10OneByOneScene.this, winnerName);
                    updateWinnerScore();
                    inputMultiplexer.addProcessor(gameOverPopup);
                }
            }
        };
        Timer.schedule(task, winns.isEmpty() ? (GAME_OVER_BLINK_TIME * 1.0f) : (GAME_OVER_BLINK_TIME * 2.8f));
    }

    @Override
    public boolean keyDown(int keyCode) {
        // back key or Q
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.Q) {
            if (gameOverPopup != null) {
                gameOverPopup.kill();
            }

            mExitPopup.openPopup(Language.get(Str.EXIT_GAME));
        }

        return false;
    }

    @Override
    public void replay() {
        inputMultiplexer.clear();
        gameOverPopup = null;

        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();
        if (RatePopup.getState()) {
            return;
        }

        gm.setNextLeaf(GameManager.SceneName.ONE_BY_ONE_10x10, 0);
        gm.setStartLeafListener(new IStartListener() {
            @Override
            public void startAnimation() {
                gm.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
            }
        });
    }

    @Override
    public void update(float delta) {
        if (cursor1 != null || cursor2 != null) {

            if ((change_nickname_timing -= delta) <= 0) {
                cursor1 = null;
                cursor2 = null;
            }
        }


        if (field.ttSystem.isGameOver()) {
            if (gameOverPopup != null && !gameOverPopup.isLocked()) {
                accum_time_to_replay += delta;
            }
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
                isLineBlinked = isLineBlinked ? false : true;
            }
        }
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    protected AnimatedFrame getSymbolAnimation(char symbol) {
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
    public void back() {
        if (gameOverPopup != null) {
            gameOverPopup.kill();
        }
        remotePlayer = null;
        user = null;
        PlayersData.setObo_player1(field.getThisPlayer().getName());
        PlayersData.setObo_player2(field.getOppositePlayer().getName());

        if (!aBack.isAnimation()) {
            aBack.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    remotePlayer = null;
                    user = null;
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
    }

    @Override
    public GameManager getGameManager() {
        return gm;
    }

}
