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
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IAcceptListener;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.LabelsTool;

import java.util.ArrayList;

/**
 * Popup that scales and fades in and out. Its state runs CLOSED, ANIM_OPEN, OPENED, ANIM_CLOSE and
 * back to CLOSED. While it is not closed, its own multiplexer receives input.
 */
public class SendInvitationPopup implements IPopupResolver {

    private StateMode state = StateMode.CLOSED;         // состояние popup
    private float time, timeCount;                      // общее время и сколько времени прошло
    private float scale, START_SCALE, END_SCALE;        // "размер" popup и начальный и конечный
    private float alpha, START_ALPHA, END_ALPHA;        // прозрачность popup , начальная и конечная
    /**
     * Scale at the collapsed end of the animation. Opening grows from 0.7 to 1 and closing shrinks
     * from 1 to 0.7.
     */
    private final float START_END_SCALE = 0.7f;         // начальный конечный "размер" popup
    private final float TIME_S = 0.2f;                  // время анимации

    private GameManager gm;                             // GameManager
    private Resources res;                              // Resources

    private InputMultiplexer inputMultiplexer;          // обработчик нажатий
    private InputMultiplexer saveIM;                    // сохраняемый обработчик нажатий

    private IAcceptListener listenerPopup;           // для возможносити общения между других классов в плоть основного
    private ArrayList<IButton> arrButtons;              // массив кнопок
    private IButton button;                      // сыль на кнопку

    private Label textSend;
    private Label textVersion;

    private float posX, posY;

    public SendInvitationPopup(GameManager gm, IAcceptListener listenerPopup) {
        this.gm = gm; res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Centres the background on a 1024x600 layout. Region sizes are ints, so the division
        // truncates before the float assignment: a width of 601 gives 211, not 211.5.
        posX = (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth()) / 2;
        posY = (GameManager.WIN_HEIGHT_CONST - res.tProfilePopupBackground.getRegionHeight()) / 2;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(34 / 256f, 0.085937f, 157 / 256f, 1f));        // есть setWidth, but нет setHeight, перенос на новую строку
        Label.LabelStyle labelStyle1 = new Label.LabelStyle(gm.getFont(0), new Color(0.85f, 0f, 0f, 0.8f));        // есть setWidth, but нет setHeight, перенос на новую строку

        textSend = new Label("", labelStyle);
        // A left edge of 282 plus half of the 460 width puts the centre of the text at 512, the
        // middle of the 1024 layout.
        textSend.setPosition(564 / 2f, posY + 255);
        textSend.setAlignment(Align.center);
        textSend.setWidth(460);                                             // чтобы делать перенос (wrap) нужно указать с какой переносить
        textSend.setWrap(true);
        textSend.setText(Language.get(Str.ONLINE_INVITE_MESSAGE));
        LabelsTool.setLabelPrefferedScale(textSend, 1100, 1.f);

        textVersion = new Label("", labelStyle1);
        textVersion.setPosition(564 / 2f, posY + 160);
        textVersion.setAlignment(Align.center);
        textVersion.setWidth(460);                                             // чтобы делать перенос (wrap) нужно указать с какой переносить
        textVersion.setWrap(true);
        textVersion.setText(Language.get(Str.ONLINE_INVITE_VERSION_GAME));
        LabelsTool.setLabelPrefferedScale(textVersion, 900, 0.7f);

        // -------------------------------------------- кнопка закрытия --------------------------------------------
        arrButtons = new ArrayList<IButton>();                  // создаем массив кнопок
        arrButtons.add(button = new Button(res.tCloseBtn[0], res.tCloseBtn[1],
                SoundName.CLICK, SoundName.CLICK,
                780, 431,
                -5, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        closePopup();
                    }
            }));
        // Each button's adapter goes into the popup's multiplexer. libGDX offers an event to
        // processors in the order they were added until one handles it.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1],
                Language.get(Str.ONLINE_SEND), gm.getFont(0),
                0.75f, 3, 7, true,
                new Color(34 / 256f, 0.085937f, 157 / 256f, 1f), new Color(34 / 256f, 0.085937f, 157 / 256f, 1f),
                SoundName.CLICK, SoundName.CLICK,
                posX + 160, posY + 15,
                0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        // Sending does not close the popup. With a null listener the button only
                        // plays its click.
                        if (listenerPopup != null)
                            listenerPopup.Ok();
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
        // --------------------------------------------

    }

    // ----------------------------------------------
    // ------------------АНИМАЦИЯ--------------------
    // ----------------------------------------------
    public void animation(float delta) {
        // Example: 0.1 s into opening, time is 0.5, so scale is 0.85 and alpha is 0.5.
        time = (timeCount += delta) / TIME_S;               // делаем из общего времени показа popup доли времени анинации (0<=time<=1)
        // The state changes only once time exceeds 1. A frame that lands exactly on TIME_S shows
        // the final values but stays in the animating state.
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

        state = StateMode.ANIM_OPEN;                        // меняем состояние popup на "открывается"

        timeCount = 0;                                      // обнуляем время анимации

        START_SCALE = START_END_SCALE;                      // параметры анимации
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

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

        // Input is handed back at the start of the closing animation, so the popup's buttons stop
        // reacting while it fades out.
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
            // Checked only in OPENED, so holding the key does not retrigger closing during an
            // animation. Closing leaves OPENED, so the key acts once.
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

        // Alpha applies only to the blackout and background. The previous batch color is restored
        // before text and buttons are drawn.
        Color c = gm.setBatchAlpha(sb, alpha);
        gm.drawMaxBlackout(sb);

        // рисуем фон
        sb.draw(res.tProfilePopupBackground,
                posX, posY,
                res.tProfilePopupBackground.getRegionWidth() / 2, res.tProfilePopupBackground.getRegionHeight() / 2,
                res.tProfilePopupBackground.getRegionWidth(), res.tProfilePopupBackground.getRegionHeight(),
                scale, scale, 0);

        gm.restoreBatchAlpha(sb, c);

        // Text and buttons are drawn only at full size. They appear when opening finishes and
        // vanish on the first closing frame, when scale drops below 1.
        if (scale == 1) {
            textSend.draw(sb, 1);
            textVersion.draw(sb, 1);

            // рисуем кнопки
            for(int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(sb, delta);
        }
    }

    public interface IExitPopupListener {
        void onYes();
        void onNo();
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
