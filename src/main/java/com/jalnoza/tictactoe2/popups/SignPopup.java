package com.jalnoza.tictactoe2.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Resources;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.buttons.TextSignButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.LabelsTool;

import java.util.ArrayList;

/**
 * Sign-in popup with the same scale-and-fade animation and input handoff as the invitation popup.
 * The message text can be supplied on each open.
 */
public class SignPopup implements IPopupResolver {

    private StateMode state = StateMode.CLOSED;         // состояние popup
    private float time, timeCount;                      // общее время и сколько времени прошло
    private float scale, START_SCALE, END_SCALE;        // "размер" popup и начальный и конечный
    private float alpha, START_ALPHA, END_ALPHA;        // прозрачность popup , начальная и конечная
    private final float START_END_SCALE = 0.7f;         // начальный конечный "размер" popup
    private final float TIME_S = 0.2f;                  // время анимации

    private GameManager gm;                             // GameManager
    private Resources res;                              // Resources

    private InputMultiplexer inputMultiplexer;          // обработчик нажатий
    private InputMultiplexer saveIM;                    // сохраняемый обработчик нажатий

    private ISignPopupListener listenerPopup;           // для возможносити общения между других классов в плоть основного
    private ArrayList<IButton> arrButtons;              // массив кнопок
    private IButton button; private TextSignButton btnSign; // ссыпка на кнопку

    private Label textPopup;

    private float posX, posY;

    public SignPopup(GameManager gm, ISignPopupListener listenerPopup) {
        this.gm = gm; res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        posX = (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth()) / 2;
        posY = (GameManager.WIN_HEIGHT_CONST - res.tProfilePopupBackground.getRegionHeight()) / 2;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), LabelsTool.color1);        // есть setWidth, but нет setHeight, перенос на новую строку
        textPopup = new Label("", labelStyle);
        // A left edge of 262 plus half of the 500 width centres the text at 512.
        textPopup.setPosition(524 / 2f, posY + 237);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(500);                                             // чтобы делать перенос (wrap) нужно указать с какой переносить
        textPopup.setWrap(true);
        LabelsTool.setLabelPrefferedScale(textPopup, 1100, 0.9f);

        arrButtons = new ArrayList<IButton>();                  // создаем массив кнопок

        // Starts with the sign-in status known at construction. openPopup refreshes it.
        btnSign = new TextSignButton(res.tos_yes_btn[0], res.tos_yes_btn[1],
                Language.get(Str.SIGN_IN), Language.get(Str.SIGN_OUT), gm.getFont(0),
                0.85f, 4, 6, true,
                LabelsTool.color1, LabelsTool.color1,
                SoundName.CLICK, SoundName.CLICK,
                posX + 281, posY + 56,
                0, 0, 0, 0,
                gm.mGameServicesManager.isSignedIn(), new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        // Neither button closes the popup itself. Both only notify the listener,
                        // if one is set.
                        if (listenerPopup != null)
                            listenerPopup.onSignIn();
                    }
                });
        arrButtons.add(btnSign);
        // Added to the multiplexer before the cancel button, so it is offered input first.
        inputMultiplexer.addProcessor(btnSign.getInputAdapter());

        button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1],
                Language.get(Str.CANCEL), gm.getFont(0),
                0.85f, 5, 6, true,
                LabelsTool.color1, LabelsTool.color1,
                SoundName.CLICK, SoundName.CLICK,
                posX + 40, posY + 56,
                0, 0, 0, -15,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null)
                            listenerPopup.onCancel();
                    }
            });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

    }

    // ----------------------------------------------
    // ------------------АНИМАЦИЯ--------------------
    // ----------------------------------------------
    public void animation(float delta) {
        // Example: at 0.05 s per frame, time reaches 1 after about four frames. Scale moves 0.7,
        // 0.775, 0.85, 0.925, 1 while opening.
        time = (timeCount += delta) / TIME_S;               // делаем из общего времени показа popup доли времени анинации (0<=time<=1)
        // The state changes only once time exceeds 1, so the closing or opening state lasts one
        // frame past the final values.
        if (time > 1) {                                     // если анимация закончена обнуляем popup
            time = 1;
            if (state == StateMode.ANIM_OPEN)               // если popup открывался - состояние показанно
                state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE)         // если popup закрывался - состояние закрыто
                state = StateMode.CLOSED;
        }

        scale = START_SCALE + (END_SCALE - START_SCALE) * time;     // меняем "размер" popup
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;     // меняем прозрачность popup
    }

    // ----------------------------------------------
    // ---------------ВКЛЮЧИТЬ/ВЫКЛЮЧИТЬ-------------
    // ----------------------------------------------
    public void openPopup(Object... args) {
        // если нужно менять параметры через вход в метод - обрабатываем их тут
        if(args.length > 0)
            textPopup.setText((CharSequence) args[0]);
        // Recomputed on every open because the text may have just been replaced. Without
        // arguments, the text from the previous open stays.
        LabelsTool.setLabelPrefferedScale(textPopup, 1100, 0.9f);

        state = StateMode.ANIM_OPEN;                        // меняем состояние popup на "открывается"

        timeCount = 0;                                      // обнуляем время анимации

        START_SCALE = START_END_SCALE;                      // параметры анимации
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // Sign-in status can change while the popup is closed, so the button state is refreshed on
        // each open.
        btnSign.setState(gm.mGameServicesManager.isSignedIn());

        // The current processor must be an InputMultiplexer or null, otherwise the cast throws. It
        // is kept so that closing can hand input back.
        saveIM = (InputMultiplexer)Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);      // делаем обработчик нажатий для popup
    }

    public void closePopup() {
        state = StateMode.ANIM_CLOSE;                       // меняем состояние popup на "закрывается"

        timeCount = 0;                                      // обнуляем время анимации

        START_SCALE = 1;                                    // параметры анимации
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;

        // Input is handed back at the start of the closing animation, so the buttons stop reacting
        // while the popup fades out.
        Gdx.input.setInputProcessor(saveIM);                // возвращаем предыдущий обработчик нажатий
    }

    /**
     * Closes at once with no animation, but still restores the saved input processor.
     */
    public void quitPopup() {
        state = StateMode.CLOSED;                           // меняем состояние popup на закрыто
        Gdx.input.setInputProcessor(saveIM);                // возвращаеем предыдущий обработчик нажатий
    }
    // ----------------------------------------------

    public void update(float delta) {
        if(state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE)   animation(delta);           // анимация
        else if (state == StateMode.OPENED) {                                                                // если popup показан - закрываем по кнопке назад или Q
            // Checked only in OPENED, so a held key does not retrigger closing during an
            // animation.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }

    }

    /**
     * The animation advances only through this call to update, so a popup that is not presented
     * stays frozen mid-animation.
     */
    public void present(SpriteBatch sb, float delta) {
        if (state == StateMode.CLOSED)      return;    // если popup закрыто рисовать его не нужно
        update(delta);

        Color c = gm.setBatchAlpha(sb, alpha);
        gm.drawMaxBlackout(sb);

        // рисуем фон
        sb.draw(res.tProfilePopupBackground,
                posX, posY,
                res.tProfilePopupBackground.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(),
                scale, scale, 0);
        gm.restoreBatchAlpha(sb, c);

        // Text and buttons are drawn only at full size, so they are hidden for the whole of both
        // animations.
        if (scale == 1) {
            textPopup.draw(sb, 1);

            // рисуем кнопки
            for(int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(sb, delta);
        }
    }

    public interface ISignPopupListener {
        void onSignIn();
        void onCancel();
    }

    /**
     * True for every state except CLOSED, including both animation states.
     */
    public boolean getState() {
        if (state != StateMode.CLOSED)      return true;
        else return false;
    }

    public void changeScene() {

    }
}
