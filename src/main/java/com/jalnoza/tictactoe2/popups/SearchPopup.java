/*
 * Shows a search dialog with a title, a scrolling list of names filled by addItem, a refresh
 * button, a close button and a spinning loading mark. List picks, refresh and close are passed to
 * an ISearchPopupListener; on refresh the popup only clears its own list, and it closes itself
 * only on the back or Q key. openPopup installs the popup's multiplexer, shared by both buttons
 * and the scroll list, as the input processor and keeps the old one; closePopup and quitPopup
 * restore it. present calls update each frame, moving the state from ANIM_OPEN to OPENED and from
 * ANIM_CLOSE to CLOSED.
 */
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
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.interfaces.IScrollListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.tools.LabelsTool;
import com.jalnoza.tictactoe2.tools.ListLabelObject;
import com.jalnoza.tictactoe2.tools.ScrollList;

import java.util.ArrayList;

public class SearchPopup implements IPopupResolver {
    private Resources res;

    private GameManager gm;

    private StateMode state = StateMode.CLOSED;

    /**
     * time is progress from 0 to 1; timeCount is seconds since the current open or close began.
     */
    private float time, timeCount;    // нужны при анимации времени
    private float scale, alpha;                // текущий оказанный размер и прозрачность
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;
    /**
     * Endpoints swapped by openPopup and closePopup so one interpolation serves both directions.
     */
    private float START_SCALE, END_SCALE;
    private float START_ALPHA, END_ALPHA;

    // ============================= main parameters ================//
    private InputMultiplexer inputMultiplexer;
    private InputMultiplexer saveIM;
    private ISearchPopupListener listenerPopup;

    private Label textPopup;
    private ScrollList sList;
    private ArrayList<IButton> arrButtons;

    /**
     * Row height of the list, taken from the search field texture; addItem stacks rows by this
     * amount.
     */
    private float delta;
    /**
     * Id for the next added item, counting from 0 after each open or refresh.
     */
    private int index;
    private Label labelScroll;
    private Label.LabelStyle style;

    private float posX;
    private float posY;

    private IButton button;

    /**
     * Rotation of the loading mark in degrees, kept in the range 0 to 360.
     */
    private float angleAnim = 0;

    // constructor
    public SearchPopup(GameManager gm, ISearchPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();

        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;

        // Centres the search plate in the virtual window; the other positions are offsets from
        // these.
        posX = (GameManager.WIN_WIDTH_CONST - res.tbs_search_plate.getRegionWidth()) / 2;
        posY = (GameManager.WIN_HEIGHT_CONST - res.tbs_search_plate.getRegionHeight()) / 2;

        style = new Label.LabelStyle(gm.getFont(0), LabelsTool.color1);
        textPopup = new Label("", style);
        textPopup.setPosition(posX + 200, posY + 460);
        textPopup.setAlignment(Align.left);
        textPopup.setFontScale(1);


        // The list is given the popup's multiplexer and camera; a pick plays a click, then passes
        // the item's id on.
        sList = new ScrollList(posX + 179, posY + 425, 310, 329, null, null, gm.getCamera(), inputMultiplexer, new IScrollListener() {
            @Override
            public void select(int id) {
                SoundManager.play(SoundName.CLICK);
                if (listenerPopup != null) listenerPopup.select(id);
            }
        });
        delta = res.tbs_search_fields[0].getRegionHeight();
        sList.setDelta(delta);
        sList.setPadding(0);

        arrButtons = new ArrayList<>();

        button = new TextButton(res.tbs_refresh[0], res.tbs_refresh[1], Language.get(Str.REFRESH), gm.getFont(0), 0.7f, 0, 8, false, LabelsTool.color1, LabelsTool.color1, SoundName.CLICK, SoundName.CLICK, posX + 80, posY + 25, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Clears the list and restarts ids at 0 before asking the listener for new
                // results, so those results fill from the top row.
                sList.resetPosition();
                sList.clear();
                index = 0;

                if (listenerPopup != null) listenerPopup.onRefresh();
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

        button = new Button(res.tCloseBtn[0], res.tCloseBtn[1], SoundName.CLICK, SoundName.CLICK, posX + 365, posY + 470, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // The button does not close the popup itself; the listener must.
                if (listenerPopup != null) listenerPopup.onClose();

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    public void stopSearch() {

    }

    // //================================= animation ================//
    public void animation(float dt) {
        // With 0.1 s frames time goes 0.5, then exactly 1.0, which does not yet end the animation,
        // then 1.5, clamped to 1, which does.
        time = (timeCount += dt) / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE) state = StateMode.CLOSED;
        }
        scale = START_SCALE + time * (END_SCALE - START_SCALE);
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void openPopup(Object... data) {
        if (data.length > 0) {
            // An optional first argument, which must be a CharSequence, replaces the title;
            // without it the previous title stays.
            textPopup.setText((CharSequence) data[0]);
        }
        // The title is scaled by LabelsTool against the plate width less 90, then its x is set to
        // a fixed 430, replacing posX + 200 from the constructor.
        LabelsTool.setLabelPrefferedScale(textPopup, res.tbs_search_plate.getRegionWidth() - 90, 0.81f);
        textPopup.setX(430);

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // Each opening starts from an empty, scrolled-back list with ids from 0.
        sList.resetPosition();
        sList.clear();
        sList.activateScroll();
        index = 0;

        // The current processor is cast to InputMultiplexer and kept for restoring; while open
        // only the popup's list and buttons get input.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void changeScene() {
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;
        // Input returns to the screen as the close animation starts.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Turns at 190 degrees per second, e.g. about 3.04 degrees for a 0.016 s frame, and
            // only while fully open.
            angleAnim = (angleAnim + dt * 190) % 360;
            // Back or Q closes directly without telling the listener; ANIM_CLOSE keeps a held key
            // from triggering it twice.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) closePopup();
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED) return;

        update(dt);
        Color color;
        // Here the alpha is set before the blackout, so the blackout fades in and out with the
        // plate.
        color = gm.setBatchAlpha(batch, alpha);
        gm.drawMaxBlackout(batch);

        batch.draw(res.tbs_search_plate, posX, posY, res.tbs_search_plate.getRegionWidth() / 2, res.tbs_search_plate.getRegionHeight() / 2, res.tbs_search_plate.getRegionWidth(), res.tbs_search_plate.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, color);

        // List, title, buttons and loading mark are drawn only at full scale.
        if (scale == 1) {
            sList.present(batch, dt);
            textPopup.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, dt);
            }

            // spinning loading indicator
            batch.draw(res.tgs_loading, 359, 471, 33, 34, res.tgs_loading.getRegionWidth(), res.tgs_loading.getRegionHeight(), 0.7f, 0.7f, -angleAnim);
        }
    }

    /**
     * Appends a row under the existing ones at y = posY + 310 minus delta per existing row minus
     * half a row; with delta 50, the third item (two rows already) lands at posY + 185. The label
     * is centred, scaled to 70% of the plate width, and the row gets the current index as its id.
     */
    public void addItem(String name) {
        labelScroll = new Label("", style);
        labelScroll.setPosition(posX + 460, posY + 310 - delta * sList.size() - delta / 2f);
        labelScroll.setAlignment(Align.center);
        labelScroll.setFontScale(1);
        labelScroll.setText(name);
        labelScroll.setFontScale(gm.getTextScale(labelScroll, res.tbs_search_plate.getRegionWidth() * 0.7f));
        // sList.size() is still the old count here, so the label and its row share the same slot.
        sList.add(new ListLabelObject(labelScroll, index, style, style, res.tbs_search_fields, res.tbs_search_field_selected, posX + 425, posY + 310 - delta * sList.size() - delta / 2f, 280, delta));

        index++;
    }

    public interface ISearchPopupListener {
        void onRefresh();

        void onClose();

        void select(int id);
    }

    @Override
    public boolean getState() {
        // True during both animations too, not only when fully open.
        return state != StateMode.CLOSED;
    }
}
