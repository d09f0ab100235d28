/*
 * Shows a modal profile panel with the player's nickname, win/battle counts for the 3x3 and 10x10
 * modes against the device and over the internet, and buttons to reset progress, close, and edit
 * the nickname. Opening saves the current input processor and installs the panel's own
 * multiplexer; closing restores it. Each frame, present calls update, which advances a 0.2 s
 * scale/alpha animation, watches for the back key, and ticks a blink timer. Nickname editing
 * passes every keystroke through updateEnterNicknameTextField into PlayersData, so PlayersData
 * holds the live name and the nickname window only mirrors it.
 */
package com.jalnoza.tictactoe2.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.Cursor;
import com.jalnoza.tictactoe2.Keyboard;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.NicknameWindow;
import com.jalnoza.tictactoe2.Resources;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IKeyboard;
import com.jalnoza.tictactoe2.interfaces.IPopup;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.scenes.ABasicMenuScene;

import java.util.ArrayList;

public class ProfilePopup implements IPopupResolver {
    /**
     * time is the animation progress from 0 to 1; timeCount is the seconds elapsed since the last
     * open or close.
     */
    private float alpha, scale, time, timeCount;
    /**
     * The START/END pairs are rewritten by openPopup and closePopup, so animation interpolates in
     * whichever direction was last requested.
     */
    private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA, START_END_SCALE = 0.7f, TIME_S = .2f;

    private IExitPopupListener listenerPopup;
    private StateMode state = StateMode.CLOSED;
    /**
     * saveIM is the processor that was active before opening, and closePopup and quitPopup put it
     * back; saveIMForKeyboard is not used in this class.
     */
    private InputMultiplexer saveIM, saveIMForKeyboard;
    private InputMultiplexer inputMultiplexer;
    /**
     * Every button in this list is drawn by present, and each one also has its input adapter added
     * to inputMultiplexer.
     */
    private ArrayList<IButton> arrButtons;
    private Resources res;

    private float posX, posY;
    private Label EnterNickNameLabel;
    private Label playerNickNameLabel;
    private Label WinsAndBattles3x3;
    private Label WinsAndBattles10x10;

    private Label internet_3x3_mode_statistics;
    private Label internet_10x10_mode_statistics;
    private Label android_3x3_mode_statistics;
    private Label android_10x10_mode_statistics;


    private GameManager gm;
    private final float label_nickname_x=320, label_nick_name_y = 445;
    private Cursor cursor;
    /**
     * The cursor's start point is taken from the nickname label's anchor coordinates.
     */
    private final int
            cursor_start_x= (int) label_nickname_x,
            cursor_start_y = (int) label_nick_name_y;
    private int cursor_position_x = 0;
    private IButton button;
    private ABasicMenuScene scene = null;

    private NicknameWindow nicknameWindow;
    private Keyboard keyboard;



    /**
     * The cursor must exist before updateEnterNicknameTextField runs, because that method moves
     * it. nicknameWindow and keyboard are assigned only at the end, which is fine because the
     * button listeners that use them run only on later touches.
     */
    public ProfilePopup(GameManager gm) {

        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();

        posX = 280;
        posY = 165;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(34f/256, 0.085937f, 157f/256, 1));


        EnterNickNameLabel = new Label("", labelStyle);
        EnterNickNameLabel.setPosition(label_nickname_x, label_nick_name_y);
        EnterNickNameLabel.setAlignment(Align.left);
        EnterNickNameLabel.setWidth(400);
        EnterNickNameLabel.setWrap(false);
        EnterNickNameLabel.setText(Language.get(Str.NICKNAME) + ": " );



        cursor_position_x = cursor_start_x;
        playerNickNameLabel = new Label("", labelStyle);
        playerNickNameLabel.setPosition(cursor_position_x,  label_nick_name_y);
        playerNickNameLabel.setAlignment(Align.left);
        playerNickNameLabel.setWidth(400);
        playerNickNameLabel.setWrap(false);
        // At this point the label is still empty, so the measured width is 0 and the scale becomes
        // 1 × 0.9.
        setLabelPrefferedScale(playerNickNameLabel, 400, 0.9f);
        cursor = new Cursor(gm, playerNickNameLabel.getX(),
                playerNickNameLabel.getY(), playerNickNameLabel, 350);
        // Loads the stored nickname and also writes it back to PlayersData unchanged.
        updateEnterNicknameTextField(PlayersData.getPlayerName());

        setLabelPrefferedScale(EnterNickNameLabel, 400, 1);



        WinsAndBattles3x3 = new Label("", labelStyle);
        WinsAndBattles3x3.setPosition(300, 356);
        WinsAndBattles3x3.setAlignment(Align.center);
        WinsAndBattles3x3.setWidth(400);
        WinsAndBattles3x3.setWrap(true);
        WinsAndBattles3x3.setFontScale(0.5f);

        WinsAndBattles3x3.setText(Language.get(Str.WINNS) +
                "/" + Language.get(Str.BATTLES));

        // Fits the header into 400 units, then halves it; for example, text 500 wide gives 0.8 ×
        // 0.5 = 0.4.
        setLabelPrefferedScale(WinsAndBattles3x3, 400, 0.5f);



        WinsAndBattles10x10 = new Label("", labelStyle);
        WinsAndBattles10x10.setPosition(499, 356);
        WinsAndBattles10x10.setAlignment(Align.center);
        WinsAndBattles10x10.setWidth(400);
        WinsAndBattles10x10.setWrap(true);
        WinsAndBattles10x10.setFontScale(0.5f);

        WinsAndBattles10x10.setText(Language.get(Str.WINNS) +
                "/" + Language.get(Str.BATTLES));

        setLabelPrefferedScale(WinsAndBattles10x10, 400, 0.5f);




        internet_3x3_mode_statistics = new Label("", labelStyle);
        internet_3x3_mode_statistics.setPosition(504, 281);
        internet_3x3_mode_statistics.setAlignment(Align.center);
        internet_3x3_mode_statistics.setFontScale(0.7f);

        internet_3x3_mode_statistics.setText(PlayersData.getWinns_internet_3x3() +
                "/" + PlayersData.getBattles_internet_3x3());


        internet_10x10_mode_statistics = new Label("", labelStyle);
        internet_10x10_mode_statistics.setPosition(690, 282);
        internet_10x10_mode_statistics.setAlignment(Align.center);
        internet_10x10_mode_statistics.setFontScale(0.7f);

        internet_10x10_mode_statistics.setText(PlayersData.getWinns_internet_10x10() +
                "/" + PlayersData.getBattles_internet_10x10());






        android_3x3_mode_statistics = new Label("", labelStyle);
        android_3x3_mode_statistics.setPosition(504, 325);
        android_3x3_mode_statistics.setAlignment(Align.center);
        android_3x3_mode_statistics.setFontScale(0.7f);

        android_3x3_mode_statistics.setText(PlayersData.getWinns_for_android_3x3()+
                "/" + PlayersData.getBattles_vs_android_3x3());


        android_10x10_mode_statistics = new Label("", labelStyle);
        android_10x10_mode_statistics.setPosition(690, 323);
        android_10x10_mode_statistics.setAlignment(Align.center);
        android_10x10_mode_statistics.setFontScale(0.7f);

        android_10x10_mode_statistics.setText(PlayersData.getWinns_for_android_10x10()+
                "/" + PlayersData.getBattles_vs_android_10x10());

        arrButtons = new ArrayList<>();

        TextButton btn_reset_progress = new TextButton(res.tResetProgress[0], res.tResetProgress[1],
                Language.get(Str.RESET_PROGRESS),
                gm.getFont(0), 0.75f, 2, 3, true,
                new Color(34f/256, 0.085937f, 157f/256, 1),
                new Color(34f/256, 0.085937f, 157f/256, 1),
                SoundName.CLICK, SoundName.CLICK,
                420, 195, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Only the four statistic labels are refreshed afterwards; the nickname label
                // keeps its current text.
                PlayersData.clear();
                update();

            }});

        arrButtons.add(btn_reset_progress);
        inputMultiplexer.addProcessor(btn_reset_progress.getInputAdapter());
        button = new Button(res.tCloseBtn[0], res.tCloseBtn[1],
                SoundName.CLICK, SoundName.CLICK,
                811, 431,
                -5, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {

            // Touches are ignored while the invitation popup is open, so the two modal panels
            // cannot both change input routing at once.
            if (gm.getPopups().invitationPopupIsOpen())
                return;
            else
                closePopup();
        }});
        arrButtons.add(button);


        inputMultiplexer.addProcessor(button.getInputAdapter());


        // Has no textures, so it is only an invisible hit area laid over the nickname.
        Button btn_nickname = new Button(null, null,
                SoundName.CLICK, SoundName.CLICK,
                680, 427,
                370, 110, 65, 20, new IButtonListener() {
            @Override
            public void onTouchUp() {
                keyboard.on();
                // The current name is saved so that cancelling, or confirming an empty name, can
                // restore it.
                nicknameWindow.setSaveName(PlayersData.getPlayerName());
                nicknameWindow.setText(PlayersData.getPlayerName());
                nicknameWindow.openPopup();
            }});
        arrButtons.add(btn_nickname);
        inputMultiplexer.addProcessor(btn_nickname.getInputAdapter());


        nicknameWindow = new NicknameWindow(gm, new IPopup() {
            @Override
            public void onBtn1() {
                // Confirming with an empty name brings back the saved name instead of storing an
                // empty one.
                if (PlayersData.getPlayerName().length() == 0)
                    updateEnterNicknameTextField(nicknameWindow.getSaveName());
                nicknameWindow.closePopup();
                keyboard.off();
            }

            @Override
            public void onBtn2() {
                nicknameWindow.closePopup();
                // Cancelling always discards the edit by writing the saved name back to
                // PlayersData.
                updateEnterNicknameTextField(nicknameWindow.getSaveName());
                keyboard.off();
            }

            @Override
            public void onBtn3() {

            }
        });


        // Each callback reads PlayersData.getPlayerName() as the text being edited, changes it,
        // saves it through updateEnterNicknameTextField, and mirrors it into the nickname window.
        keyboard = new Keyboard(gm, res.tps_keyboard, res.tps_keyboard_button, res.tps_keyboard_backspace, res.tps_keyboard_space, 8, 11, 0.9f, 0.7f, new IKeyboard() {
            @Override
            public void playSound() {

            }

            @Override
            public void touchSpace() {
                // A space is refused while the name is empty, so a name can never start with one.
                if (PlayersData.getPlayerName().length() != 0) {
                    updateEnterNicknameTextField(PlayersData.getPlayerName() + " ");
                    nicknameWindow.setText(PlayersData.getPlayerName());
                }
            }

            @Override
            public void touchLetter(String symbol) {
                // The name is limited to 13 characters; once it reaches 13, further letters are
                // dropped.
                if (PlayersData.getPlayerName().length() < 13) {
                    updateEnterNicknameTextField(PlayersData.getPlayerName() + symbol);
                    nicknameWindow.setText(PlayersData.getPlayerName());
                }
            }

            @Override
            public void touchEnter() {
                // Enter confirms like Save, so an empty name is restored here too.
                if (PlayersData.getPlayerName().length() == 0)
                    updateEnterNicknameTextField(nicknameWindow.getSaveName());
                nicknameWindow.closePopup();
                keyboard.off();
            }

            @Override
            public void touchBackspace() {
                // Copies every character except the last one; an empty name stays empty.
                String temp_name = PlayersData.getPlayerName();
                String write_name = "";
                for (int i = 0; i < temp_name.length(); i++) {
                    if (i == (temp_name.length()-1)){

                    } else {
                        write_name+=temp_name.charAt(i);
                    }
                }

                updateEnterNicknameTextField(write_name);
                nicknameWindow.setText(write_name);
            }

            @Override
            public void on() {

                // While the keyboard is shown, only the nickname window's buttons and the keyboard
                // receive input, so the profile buttons underneath are cut off.
                InputMultiplexer inputMultiplexer = new InputMultiplexer();
                for (IButton button : nicknameWindow.getButtons()) {
                    inputMultiplexer.addProcessor(button.getInputAdapter());

                }
                inputMultiplexer.addProcessor(keyboard);
                Gdx.input.setInputProcessor(inputMultiplexer);


            }

            @Override
            public void off() {
                // Gives input back to the profile panel's own buttons, not to saveIM, because the
                // profile panel is still open.
                Gdx.input.setInputProcessor(inputMultiplexer);
            }
        });


    }

    /**
     * Adds up the xadvance of each character's glyph, skipping characters the font has no glyph
     * for, and ignores the label's current font scale.
     */
    public int getLabelTextWidth(Label label) {

        float width = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null)
                width += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;

        }

        return (int)width;

    }

    /**
     * For example, text 500 units wide with maxWidth 400 returns 0.8; any text that already fits
     * returns 1.
     */
    public float getLabelPrefferedScale(Label label, float maxWidth) {

        float width = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null)
                width += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;

        }

        if (width > maxWidth)
            return maxWidth/width;
        return 1f;

    }

    private void setLabelPrefferedScale(Label label, float maxWidth, float prefferedScale) {
        label.setFontScale(getLabelPrefferedScale(label, maxWidth)*prefferedScale);
    }
    private synchronized void update() {

        internet_3x3_mode_statistics.setText(PlayersData.getWinns_internet_3x3() +
                "/" + PlayersData.getBattles_internet_3x3());
        internet_10x10_mode_statistics.setText(PlayersData.getWinns_internet_10x10() +
                "/" + PlayersData.getBattles_internet_10x10());

        android_3x3_mode_statistics.setText(PlayersData.getWinns_for_android_3x3()+
                "/" + PlayersData.getBattles_vs_android_3x3());

        android_10x10_mode_statistics.setText(PlayersData.getWinns_for_android_10x10()+
                "/" + PlayersData.getBattles_vs_android_10x10());
    }

    public void animation(float delta){
        // With TIME_S at 0.2, after 0.1 s time is 0.5, so an opening scale is 0.7 + 0.3 × 0.5 =
        // 0.85. The state only switches once time exceeds 1, which is on the frame after the full
        // duration.
        time = (timeCount += delta) / TIME_S;
        if (time > 1){
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    @Override
    public void openPopup(Object... param) {

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // Whatever processor was installed is assumed to be an InputMultiplexer.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Unlike the varargs overload, this one records the calling scene and turns the cursor on.
     */
    public void openPopup(ABasicMenuScene scene) {
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        this.scene = scene;

        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
        cursor.on();
    }

    /**
     * The panel shrinks from 1 to 0 and fades out, but input goes back to saveIM at once, so the
     * panel stops reacting before the animation ends.
     */
    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = 0;
        START_ALPHA = 1;
        END_ALPHA = 0;
        Gdx.input.setInputProcessor(saveIM);

        cursor.off();

        // The scene is only set by openPopup(ABasicMenuScene); after the varargs overload it still
        // holds whatever was stored earlier, which may be null.
        if (scene != null)
            scene.shiftProfileButtonToRight();

    }

    /**
     * Closes immediately with no animation, and unlike closePopup it neither turns the cursor off
     * nor notifies the scene.
     */
    @Override
    public void quitPopup() {

        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);

    }

    public void update(float delta) {

        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(delta);
        } else if (state == StateMode.OPENED) {
            // This is polled every frame, but closePopup moves the state to ANIM_CLOSE, so a held
            // key triggers it only once.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                // An open nickname window is cancelled first, as its close button does.
                if (nicknameWindow.getState()) {
                    nicknameWindow.closePopup();
                    updateEnterNicknameTextField(nicknameWindow.getSaveName());
                    keyboard.off();
                }
                closePopup();
            }

        }

        // Runs in every state that reaches update, including while animating.
        blinkCursor(delta);



    }

    private float timeAccumulator = 0;
    private final float BLINK_TIME = 0.4f;
    private boolean isBlink=false;

    private void blinkCursor(float delta) {

        timeAccumulator += delta;
        if (timeAccumulator >= BLINK_TIME) {
            isBlink = !isBlink;
            // Subtracting the period instead of resetting to zero keeps the leftover time; for
            // example, 0.45 accumulated toggles once and leaves 0.05.
            timeAccumulator -= BLINK_TIME;
        }

    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // A closed panel draws nothing and does not advance its timers.
        if (state == StateMode.CLOSED) {
            return;
        }
        update(delta);

        // Applies the animation alpha to the batch and returns the previous colour, which is
        // restored after the panel has been drawn.
        Color c = gm.setBatchAlpha(batch, alpha);

        gm.drawMaxBlackout(batch);

        // The background scales around its own centre, because its origin is half its region width
        // and height.
        batch.draw(res.tProfilePopupBackground, posX, posY, res.tProfilePopupBackground.getRegionWidth() / 2, res.tProfilePopupBackground.getRegionHeight() / 2, res.tProfilePopupBackground.getRegionWidth(), res.tProfilePopupBackground.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tProfileTable, 307, 235, res.tProfileTable.getRegionWidth() / 2, res.tProfileTable.getRegionHeight() / 2,
                res.tProfileTable.getRegionWidth(), res.tProfileTable.getRegionHeight(), scale, scale, 0);

        // Labels, buttons, the cursor and the icon appear only once the scale is exactly 1. That
        // means after the open animation finishes, and not at any point during closing.
        if (scale == 1) {



            playerNickNameLabel.draw(batch, 1);

            WinsAndBattles3x3.draw(batch, 1);
            WinsAndBattles10x10.draw(batch, 1);

            android_3x3_mode_statistics.draw(batch, 1);
            android_10x10_mode_statistics.draw(batch, 1);
            internet_3x3_mode_statistics.draw(batch, 1);
            internet_10x10_mode_statistics.draw(batch, 1);

            for(int i=0;i<arrButtons.size();i++)
                arrButtons.get(i).present(batch, delta);

            cursor.present(batch, delta, gm.getCamera());
            batch.draw(res.tProfileIco, 334, 299);
        }

        gm.restoreBatchAlpha(batch, c);


        // Drawn after the batch colour is restored, so these overlays are not faded with the
        // panel.
        nicknameWindow.present(batch, delta, gm.getCamera());
        keyboard.present(batch, delta, gm.getCamera());

    }



    private void updateCursorPosition(int amount) {
        cursor_position_x+=amount;
    }

    /**
     * Every nickname change goes through here: the label is updated and rescaled, the name is
     * persisted, and the cursor is placed 21 units below the label's y position.
     */
    private void updateEnterNicknameTextField(String string) {

        playerNickNameLabel.setText(string);
        setScaleForText(playerNickNameLabel, 350);
        PlayersData.setPlayerNickName(string);

        //cursor update
        getLabelTextWidth(playerNickNameLabel);
        cursor.setPosition(playerNickNameLabel, playerNickNameLabel.getX(), playerNickNameLabel.getY()-21);
    }

    /**
     * Works like getLabelPrefferedScale but with integer widths. For example, width 420 with
     * maxWidth 350 gives a scale of about 0.833; a shorter text resets the scale to 1.
     */
    private void setScaleForText(Label label, int maxWidth) {
        int width = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null)
                width += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;

        }
        if (width > maxWidth){
            label.setFontScale((float) maxWidth/width);
        }else{
            label.setFontScale(1);
        }

    }

    /**
     * Stays true during the closing animation; it turns false only once the state reaches CLOSED.
     */
    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    @Override
    public void changeScene() {

    }

    /**
     * Declares a yes/no callback pair; listenerPopup has this type.
     */
    public interface IExitPopupListener {
        void onYes();

        void onNo();
    }
}
