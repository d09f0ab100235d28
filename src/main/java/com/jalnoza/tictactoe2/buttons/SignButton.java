/*
 * Four-state button with the same drawing and pulse animation as the toggle, except that a tap
 * never changes its group. A press moves the current group's released state to its held state, and
 * a release inside the hit area or a drag out returns it to that same group's released state, so
 * the group changes only through setState. It follows one pointer through lastFingerId, plays
 * sound_1 on each press and sound_2 on each release or drag-out, allows at most one sound per 50
 * ms through saveTime, and reports each step to the listener. touchDown and touchUp return true
 * when they handle a touch, so later processors in an InputMultiplexer do not receive it.
 */
package com.jalnoza.tictactoe2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;

public class SignButton extends InputAdapter implements IButton {
    public boolean stateUp;
    public boolean stateDown;
    /**
     * Group 1 is the state set by setState(false) and group 2 the state set by setState(true);
     * suffix _0 means released and _1 means held.
     */
    private boolean isState1_0 = false;
    private boolean isState1_1 = false;
    private boolean isState2_0 = false;
    private boolean isState2_1 = false;
    /**
     * Id of the pointer holding the button, or -1 when none does; every state change on drag or
     * release checks this id.
     */
    private int lastFingerId = -1;
    private int countScale = 0;
    private final float TIME_S = 0.1f;  // время анимации смены скейла (увеличении и уменьшении)
    private final int COUNT_S = 6; // количество смен скейла (удвоенное количество фаз анимации)
    private final float MAX_S = 0.1f; // начальная и конечная величина изменения скейла

    private float timeCount;
    private float time;
    private float START_SCALE;  // начальная величина изменения скейла
    private float END_SCALE; // конечная величина изменения скейла
    private float scale;
    /**
     * Millisecond time of the last sound played; a new sound needs more than DELTA_TIME (50 ms)
     * since then, which is short enough that a press and a quick release usually both sound.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 50;
    /**
     * When true, the constructor creates a ShapeRenderer and present outlines the hit area in red.
     */
    private boolean drawDebug = false;

    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0, button_1, button_2, button_3;
    private SoundName sound_1, sound_2;
    private float posX, posY;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B; // зона для чувствительности нажатия
    private float width, height;
    private ShapeRenderer shapeRenderer;

    public SignButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, TextureAtlas.AtlasRegion button_2, TextureAtlas.AtlasRegion button_3,
                      SoundName sound_1, SoundName sound_2,
                      float posX, float posY,
                      float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, boolean setState,
                      IButtonListener l) {
        listener = l;

        this.button_0 = button_0;
        this.button_1 = button_1;
        this.button_2 = button_2;
        this.button_3 = button_3;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;
        // Size comes from the first non-null region in the order 0 to 3, or is 0 by 0 when all are
        // null; the hit area, the debug box and the scaling origin share it.
        if (button_0 != null) {
            width = button_0.getRegionWidth();
            height = button_0.getRegionHeight();
        } else if (button_1 != null) {
            width = button_1.getRegionWidth();
            height = button_1.getRegionHeight();
        } else if (button_2 != null) {
            width = button_2.getRegionWidth();
            height = button_2.getRegionHeight();
        } else if (button_3 != null) {
            width = button_3.getRegionWidth();
            height = button_3.getRegionHeight();
        } else {
            width = 0;
            height = 0;
        }
        isState1_1 = false;
        isState2_1 = false;
        // Held flags always start cleared, so the initial state is 2_0 when setState is true and
        // 1_0 otherwise.
        if(setState){
            isState1_0 = false;
            isState2_0 = true;
        }else{
            isState1_0 = true;
            isState2_0 = false;
        }

        if(drawDebug) shapeRenderer = new ShapeRenderer();
    }

    //Анимация появления кнопки
    @Override
    public void setAnim(float delta, float time) {
        // В зависимости означает что бы анимация была только для кнопки 1_0
        if(isState1_0) {
            // The pulse restarts only in 1_0, the only state drawn with scale; it runs six phases,
            // starting with growth from 0. The arguments are not used.
            timeCount = 0f;
            countScale = COUNT_S;
            START_SCALE = 0; // начальная величина изменения скейла
            END_SCALE = MAX_S;
        }
    }

    public void animation(float delta){
        // timeCount is measured in seconds of delta; once it exceeds TIME_S (0.1 s), time is
        // clamped to 1, timeCount resets and countScale drops by one. At 60 frames per second a
        // phase lasts about seven frames.
        timeCount += delta;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1f;
            timeCount = 0;
            countScale--;
        }
        // Uses the bounds of the phase that is still running, so at the end of a phase scale
        // equals that phase's END_SCALE.
        scale = START_SCALE + (END_SCALE-START_SCALE)*time;

        // Parity picks the next direction: even counts grow from 0 to MAX_S and odd counts shrink
        // to 0, so count 1 ends at scale 0 and the button returns to normal size when the counter
        // stops at 0.
        START_SCALE = countScale %2 == 0 ? 0: MAX_S;
        END_SCALE = countScale %2 == 0 ? MAX_S: 0;
    }

    /**
     * Draws nothing; the two-argument overload does the drawing.
     */
    @Override
    public void present(SpriteBatch batch, float delta, float time) {
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // Если счетчик анимации больше 0 должно вызываться (вне просчёта состояний)
        if(countScale > 0){
            animation(delta);
        }
        // Логика отрисовки разных состояний
        if (isState1_0) {
            // Scales about the region's centre, by a factor between 1 and 1.1; the held states and
            // group 2 always draw at natural size.
            batch.draw(button_0, posX, posY, width / 2, height / 2, width, height, 1 + scale, 1 + scale, 0);
        } else if (isState1_1){
            batch.draw(button_1, posX, posY);
        } else if (isState2_0){
            batch.draw(button_2, posX, posY);
        } else if (isState2_1){
            batch.draw(button_3, posX, posY);
        }

        if(drawDebug) {
            // The batch must be ended while the ShapeRenderer draws, then begun again so the
            // caller's later batch.draw calls still work.
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1,0,0,1);
            shapeRenderer.box(posX - deltaX_L, posY - deltaY_B, 0.0f, width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0.0f);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Coordinates are mapped through ScreenManager first; a touch outside the area, or one
        // made while another pointer holds the button, returns false and is left for other
        // processors.
        if (contains(ScreenManager.getScreenX(screenX), ScreenManager.getScreenY(screenY))) {
            if (lastFingerId == -1) {
                // Перебрасываем состояние (звуки если мульти-кадровая всё равно через активное состояние и отпущеное)
                if (isState1_0) {
                    isState1_0 = false;
                    isState1_1 = true;
                } else if (isState2_0) {
                    isState2_0 = false;
                    isState2_1 = true;
                }
                lastFingerId = pointer;
                // Unlike the toggle, sound_1 plays for a press in either group.
                if((sound_1 != null) && (System.currentTimeMillis() - saveTime > DELTA_TIME)) {
                    SoundManager.play(sound_1);
                    saveTime = System.currentTimeMillis();
                }
                listener.onTouchDown();
                // Consumes the touch so processors after this one do not also react to it.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == pointer){       // Позиция инпута находится внутри региона кнопки одинаковая с лействующей
            listener.onTouchMoved();
            return false;
        }else if (contains(screenX, screenY) && lastFingerId == -1) {     // Позиция от кнопки, из неактивного региона инпут сместился в активный регион
            // A pointer that went down elsewhere and slides in takes over the button as if
            // pressed, but the touch is not consumed.
            if (isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            } else if (isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }
            lastFingerId = pointer;
            if((sound_1 != null) && (System.currentTimeMillis() - saveTime > DELTA_TIME)) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
            return false;
        }else if (!contains(screenX, screenY) && lastFingerId == pointer) { // Позиция инпута переместилась за регион кнопки при этом  этот же инпут двигает регион (нужно отпустить кнопу)
            // Sliding the tracked pointer out releases the hold in the same group and plays
            // sound_2, the same sound a normal release plays.
            if (isState1_1) {
                isState1_1 = false;   // если кнопка уже нажата и отпущена
                isState1_0 = true;
            } else if (isState2_1) {
                isState2_1 = false;   // если кнопка уже отпущена и нажата
                isState2_0 = true;
            }
            lastFingerId = -1;
            if((sound_2 != null) && (System.currentTimeMillis() - saveTime > DELTA_TIME)) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
            return false;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (contains(ScreenManager.getScreenX(screenX), ScreenManager.getScreenY(screenY)) && lastFingerId == pointer) {
            // Release returns each held state to the released state of its own group, so after a
            // tap the button draws the same region as before it.
            if (isState1_1) {
                isState1_1 = false;
                isState1_0 = true;
            } else if (isState2_1) {
                isState2_1 = false;
                isState2_0 = true;
            }
            lastFingerId = -1;
            if((sound_2 != null) && (System.currentTimeMillis() - saveTime > DELTA_TIME)) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchUp();
            // The release is consumed only when it was inside the area and came from the tracked
            // pointer; any other release returns false.
            return true;
        }
        return false;
    }

    public boolean contains(int x, int y) {
        // Edges count as inside; the margins widen the box. With posY 200, height 40, deltaY_B 8
        // and deltaY_T 4, y from 192 to 244 is accepted.
        return (x >= posX - deltaX_L
                && x <= posX + deltaX_R + width
                && y >= posY - deltaY_B
                && y <= posY + deltaY_T + height);
    }
    @Override
    public void setPosition(float posX, float posY) {
        // Moves only the drawing and the hit area; the state, the tracked pointer and the
        // animation are kept.
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void setState(boolean setState) {
        // All four flags are written, so any hold in progress is dropped and exactly one released
        // state remains; lastFingerId is not reset.
        if(setState){
            isState1_0 = false;
            isState1_1 = false;
            isState2_0 = true;
            isState2_1 = false;
        }else{
            isState1_0 = true;
            isState1_1 = false;
            isState2_0 = false;
            isState2_1 = false;
        }
    }
    @Override
    public void setDeltaX(float deltaX_L) {

    }

    @Override
    public void setDeltaY(float deltaY_T) {

    }

    @Override
    public float getX() {
        return posX;
    }

    @Override
    public float getY() {
        return posY;
    }

    @Override
    public void translate(float x, float y) {
        posX += x;
        posY += y;
    }

    @Override
    public float getDeltaX() {
        // Returns 0 whatever the stored margins are.
        return 0;
    }

    @Override
    public float getDeltaY() {
        return 0;
    }

    @Override
    public InputAdapter getInputAdapter() {
        // Returns this button for registration as an input processor.
        return this;
    }

}
