/*
 * Serves as the base for game scenes. It owns a SpriteBatch projected through the game camera, an
 * InputMultiplexer, a full-width red line image and a ProfilePopup. Subclasses build their UI with
 * the add*Button helpers; each one appends the button to buttonsArray and its input adapter to the
 * multiplexer. update slides the optional profileButton between two x positions after
 * shiftProfileButtonToLeft or shiftProfileButtonToRight. As an InputProcessor it handles only key
 * presses, sending back or Q to the main scene; the other input callbacks return false. Subclasses
 * must implement back() and assign profileButton for the slide to work.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Scene;
import com.jalnoza.tictactoe2.Utils;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.buttons.ButtonMovieBoundle;
import com.jalnoza.tictactoe2.buttons.RadioButton;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.popups.ProfilePopup;

import java.util.ArrayList;

public abstract class ABasicGameScene extends Scene implements InputProcessor  {

    protected final float activationButtonsDelay = 0.1f;
    protected final SpriteBatch batch;
    protected InputMultiplexer inputMultiplexer;
    /**
     * Filled only through the add*Button helpers, which keep this list and the multiplexer in
     * matching order.
     */
    protected ArrayList<IButton> buttonsArray = new ArrayList<IButton>();
    protected final ImageLabel lineLabel;
    protected final ArrayList<ImageLabel> images = new ArrayList<ImageLabel>();
    protected Button profileButton = null;
    protected ProfilePopup ProfilePopup;
    private boolean profileShifted = false;
    /**
     * The left slide moves the button 39 px: from WIN_WIDTH_CONST - 95 to WIN_WIDTH_CONST - 134.
     */
    protected final int profileButton_pos_start = GameManager.WIN_WIDTH_CONST - 95, profileButton_pos_end = GameManager.WIN_WIDTH_CONST - 134;
    /**
     * Progress grows by delta * 6.4 per frame, so a slide lasts 1 / 6.4 ≈ 0.156 s.
     */
    private final float speed = 6.4f;
    private boolean shiftToLeft = true;
    private float timeAccumulator;
    private ButtonMovieBoundle movie_boundle;


    public ABasicGameScene(final GameManager gameManager_) {
        super(gameManager_);
        batch = new SpriteBatch();
        inputMultiplexer = new InputMultiplexer();
        batch.setProjectionMatrix(gameManager_.getCamera().combined);

        // Placed at x 0, y 461 and stretched to the full window width. Passing -1 as height makes
        // setSize keep the region's own height.
        lineLabel = new ImageLabel(res.tMMRedLine, 0, 461);
        lineLabel.setSize(GameManager.WIN_WIDTH_CONST, -1);
        ProfilePopup = new ProfilePopup(gameManager_);

    }

    /**
     * Does nothing without a profileButton. Calling it mid-slide restarts progress at 0, so the
     * button jumps to this direction's start position on the next update.
     */
    public void shiftProfileButtonToLeft() {

        if (profileButton == null)
            return;

        profileShifted = true;
        shiftToLeft = true;
        timeAccumulator = 0;
    }

    public void shiftProfileButtonToRight() {
        if (profileButton == null)
            return;

        profileShifted = true;
        shiftToLeft = false;
        timeAccumulator = 0;
    }

    @Override
    public void update(float delta) {
        if (!profileShifted)
            return;

        // Example sliding left: with delta 0.1, progress is 0.64, so x = (W - 95) + (-39 * 0.64) ≈
        // W - 120.
        timeAccumulator += (delta * speed);

        // Once progress reaches 1, the slide ends on that frame with the button at its end position.
        if (timeAccumulator >= 1f) {
            profileShifted = false;
            profileButton.setPosition(shiftToLeft ? profileButton_pos_end : profileButton_pos_start, profileButton.getY());
            return;
        }

        // Only x changes; the button keeps its current y throughout the slide.
        if (shiftToLeft) {
            float x = Interpolation.linear.apply(profileButton_pos_start, profileButton_pos_end, timeAccumulator);
            profileButton.setPosition(x, profileButton.getY());
        } else {
            float x = Interpolation.linear.apply(profileButton_pos_end, profileButton_pos_start, timeAccumulator);
            profileButton.setPosition(x, profileButton.getY());
        }
    }


    @Override
    public boolean keyDown(int keycode) {
        // the back key and Q return to the main scene
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            // Consumes the key so later processors in a multiplexer do not also react to it.
            gm.setBackLeaf(GameManager.SceneName.MAIN, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Logs every touch but returns false, so the touch still reaches later processors.
        Utils.printLog(">>>>>>>>>>>>>>>>>>>>>>>>>>===touchDown======<<<<<<<<<<<<");
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void create(){
        // Only flips isLoadCompleted to true on the first scene creation; later calls leave it
        // unchanged.
        if(!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;
        }

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    public void dispose() {
        // Disposes only the batch; buttons, images and the popup are not released here.
        batch.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    protected abstract void back();

    /**
     * An x outside 0..WIN_WIDTH_CONST centres the button: x = (WIN_WIDTH_CONST - region width) /
     * 2. y is used unchanged. Touch-up switches to nextScene with setNextLeaf.
     */
    protected void addTextButton(TextureAtlas.AtlasRegion tex, TextureAtlas.AtlasRegion textureRegionP, int x, int y, final GameManager.SceneName nextScene, Str t) {
        if (x < 0)
		    x = (GameManager.WIN_WIDTH_CONST - tex.getRegionWidth()) / 2;
	    else if (x > GameManager.WIN_WIDTH_CONST)
		    x = (GameManager.WIN_WIDTH_CONST - tex.getRegionWidth()) / 2;
	    TextButton txt_btn = new TextButton(tex, textureRegionP, Language.get(t), gm.getFont(0), 0.5f, -7, 6, true, new Color(1f,1f,0f,1f), new Color(1f,1f,0f,1f), SoundName.CLICK, SoundName.CLICK, x, y, 0,0,0,0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                gm.setNextLeaf(nextScene, 0);
            }
	    });

	    buttonsArray.add(txt_btn);
        inputMultiplexer.addProcessor(txt_btn.getInputAdapter());

    }

    /**
     * A negative x centres horizontally, and a y outside 0..WIN_HEIGHT_CONST centres vertically.
     * offsetX is negated, and height is passed before width in the Button constructor call.
     */
    protected Button addButtonWithListener(TextureAtlas.AtlasRegion tex, TextureAtlas.AtlasRegion textureRegionP, int x, int y, IButtonListener buttonListener, int offsetX, int offsetY, int width, int height) {
	    if (x < 0)
		    x = (GameManager.WIN_WIDTH_CONST - tex.getRegionWidth()) / 2;
	    if (y < 0 || y > GameManager.WIN_HEIGHT_CONST)
		    y = (GameManager.WIN_HEIGHT_CONST - tex.getRegionHeight()) / 2;
	    Button button = new Button(tex, textureRegionP, SoundName.CLICK, SoundName.CLICK, x, y, -offsetX, offsetY, height, width, buttonListener);

	    buttonsArray.add(button);
	    inputMultiplexer.addProcessor(button.getInputAdapter());
        return button;
    }

    protected Button addButton(TextureAtlas.AtlasRegion tex, TextureAtlas.AtlasRegion textureRegionP, int x, int y, final GameManager.SceneName nextScene, int offsetX, int offsetY, int width, int height) {
	    if (x < 0)
		    x = (GameManager.WIN_WIDTH_CONST - tex.getRegionWidth()) / 2;
	    if (y < 0 || y > GameManager.WIN_HEIGHT_CONST)
		    y = (GameManager.WIN_HEIGHT_CONST - tex.getRegionHeight()) / 2;
        // The listener body is empty, so a touch-up triggers no scene change here;
        // addButtonWithListener is the variant that runs caller code.
        Button button = new Button(tex, textureRegionP, SoundName.CLICK, SoundName.CLICK, x, y, -offsetX, offsetY, height, width, new IButtonListener() {
            @Override
            public void onTouchUp() {
            }
        });
        buttonsArray.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());
        return button;
    }

    protected IButton addRadioButton(TextureAtlas.AtlasRegion[] texture_uncheck, TextureAtlas.AtlasRegion[] texture_uncheck_ctx, int x, int y, final GameManager.SceneName nextScene, int offsetX, int offsetY, int width, int height, boolean enable) {
        // Position is used as given, with no centring. Element 0 of each texture array is the
        // normal image and element 1 the pressed one.
        IButton button = new RadioButton(texture_uncheck[0], texture_uncheck[1], texture_uncheck_ctx[0], texture_uncheck_ctx[1], SoundName.CLICK, SoundName.CLICK, x, y, -offsetX, offsetY, height, width, enable, new IButtonListener() {
            @Override
            public void onTouchUp() {
            }
        });

        buttonsArray.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());
        return button;
    }

    protected IButton addRadioButtonWithListener(TextureAtlas.AtlasRegion[] texture_uncheck, TextureAtlas.AtlasRegion[] texture_uncheck_ctx, int x, int y, IButtonListener buttonListener, int offsetX, int offsetY, int width, int height, boolean enable) {
        IButton button = new RadioButton(texture_uncheck[0], texture_uncheck[1], texture_uncheck_ctx[0], texture_uncheck_ctx[1], SoundName.CLICK, SoundName.CLICK, x, y, -offsetX, offsetY, height, width, enable, buttonListener);

        buttonsArray.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());
        return button;
    }


    /**
     * Draws one atlas region at a stored position, optionally stretched, with an optional centred
     * label on top.
     */
    static public class ImageLabel {
        private Label label = null;
        public ImageLabel(TextureAtlas.AtlasRegion _tex, int _pos_x, int _pos_y) {
            pos_x = _pos_x;
            pos_y = _pos_y;
            tex = _tex;
        }

        /**
         * Scales the font so the text's preferred width matches the texture width: scale = region
         * width / preferred width. For example, a 200 px region and 100 px text give scale 2. The
         * x offset is computed from the unscaled width.
         */
        public void addLabel(Label.LabelStyle lblStyle, String txt, int x_, int y_, float sc) {
            label = new Label("", lblStyle);
            label.setPosition(x_, y_);
            label.setAlignment(Align.center);
            label.setText(txt);

            float width =  label.getPrefWidth();
            float scale = tex.getRegionWidth() / width;

            label.setFontScale(scale);

            label.setPosition((tex.getRegionWidth() - width) / 2 + pos_x, y_);
        }
        /**
         * A w or h of zero or less falls back to the region's own width or height.
         */
        public void setSize(int w, int h) {
            if (w <= 0) w = tex.getRegionWidth();
            width = w;

            if (h <= 0) h = tex.getRegionHeight();
            height = h;
        }
        public synchronized void present(SpriteBatch batch, float deltaTime) {
            // Both sizes start at 0, so until setSize is called the texture is drawn at its
            // natural size.
            if (height > 0 && width > 0)
                batch.draw(tex, pos_x, pos_y, width, height);
            else
                batch.draw(tex, pos_x, pos_y);

            if (label != null)
                label.draw(batch, 1f);
        }

        public void setPosition(int x_, int y_) {
            pos_x = x_;
            pos_y = y_;
        }

        private int pos_x, pos_y;
        private final TextureAtlas.AtlasRegion tex;
        private int width = 0, height = 0;
    }

}
