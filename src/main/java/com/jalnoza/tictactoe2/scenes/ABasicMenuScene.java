/*
 * Provides the shared base for menu scenes: a sprite batch bound to the game camera, a red divider
 * image, a profile popup, and helpers that build buttons. Each helper adds its button to
 * buttonsArray and registers the button's input adapter with inputMultiplexer, so the button
 * receives input once the multiplexer is active. A profile button can slide horizontally between x
 * 929 and 890: the shift methods arm the slide and update moves the button on each frame. The
 * nested ImageLabel draws an atlas region, optionally stretched and with a text label fitted to
 * the region's width. Back or Q returns to the main scene, and dispose empties the multiplexer and
 * frees the batch.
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

public abstract class ABasicMenuScene extends Scene implements InputProcessor {

    protected final float activationButtonsDelay=0.1f;
    /**
     * Holds every button made by the add helpers, in creation order; each one's adapter is also in
     * inputMultiplexer.
     */
    protected ArrayList<IButton> buttonsArray = new ArrayList<IButton>();
    protected final ArrayList<ImageLabel> images=new ArrayList<ImageLabel>();
    /**
     * Stays null until a subclass assigns it; both shift methods return early while it is null, so
     * update never touches a null button.
     */
    protected Button profileButton=null;
    private boolean profileShifted=false;
    /**
     * The slide runs between these x values; the button's y is kept as it is.
     */
    protected final int profileButton_pos_start=929,profileButton_pos_end=890;
    private final float speed=6.4f;
    /**
     * Slide progress from 0 to 1, advanced by delta times speed in update.
     */
    private float timeAccumulator;
    /**
     * Chooses the slide direction: true moves from profileButton_pos_start to
     * profileButton_pos_end.
     */
    private boolean shiftToLeft=true;
    protected final SpriteBatch batch;
    protected InputMultiplexer inputMultiplexer = new InputMultiplexer();
    protected final ImageLabel lineLabel;
    protected ProfilePopup ProfilePopup;
    private ButtonMovieBoundle movie_boundle;

    public ABasicMenuScene(GameManager gm) {
        super(gm);
        // The batch belongs to this scene and is disposed in dispose.
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gm.getCamera().combined);

        lineLabel = new ImageLabel(res.tMMRedLine, 0, 461);
        // A height of -1 makes setSize fall back to the region's own height, so the line spans the
        // window width at its natural thickness.
        lineLabel.setSize(GameManager.WIN_WIDTH_CONST, -1);

        ProfilePopup = new ProfilePopup(gm) ;
    }

    /**
     * Progress is reset to 0, so a call during a running slide restarts from the start position
     * rather than from the button's current x.
     */
    public void shiftProfileButtonToLeft(){
        if(profileButton==null)
            return;
        profileShifted=true;
        shiftToLeft=true;
        timeAccumulator=0;
    }

    public void shiftProfileButtonToRight(){
        if(profileButton==null)
            return;
        profileShifted=true;
        shiftToLeft=false;
        timeAccumulator=0;
    }

    @Override
    public void update(float delta) {
        // slides the profile button between its start and end positions
        if(profileShifted){
            // With speed 6.4 a slide takes 1/6.4, about 0.16 s of frame time. Once progress
            // reaches 1 the slide stops with the button at its end position.
            timeAccumulator+=delta*speed;
            if(timeAccumulator>=1.0f){
                profileShifted=false;
                // Snapping to the exact end value avoids leaving the button at the last
                // interpolated x, which overshoots or falls short depending on the frame time.
                profileButton.setPosition(shiftToLeft?profileButton_pos_end:profileButton_pos_start, profileButton.getY());
            } else{
                if(shiftToLeft){
                    // For example, at progress 0.5 this gives 929 + (890 − 929) × 0.5 = 909.5.
                    float x=Interpolation.linear.apply(profileButton_pos_start,profileButton_pos_end, timeAccumulator);
                    profileButton.setPosition(x, profileButton.getY());
                }else{
                    float x=Interpolation.linear.apply(profileButton_pos_end,profileButton_pos_start, timeAccumulator);
                    profileButton.setPosition(x, profileButton.getY());
                }
            }

        }
    }

    @Override
    public boolean keyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.BACK:
            case Input.Keys.Q:
                // The key is consumed so that no later processor in the multiplexer handles it.
                gm.setBackLeaf(GameManager.SceneName.MAIN,0);
                return true;
            default:
                return false;
        }
    }

    /**
     * A pos_x outside 0..WIN_WIDTH_CONST centres the button horizontally from the region width;
     * pos_y is used unchanged. On release the listener moves to scene sn.
     */
    protected void addTextButton(TextureAtlas.AtlasRegion up, TextureAtlas.AtlasRegion pressed, int pos_x, int pos_y, final GameManager.SceneName sn, final Str str) {
        final TextButton b = new TextButton(up, pressed, Language.get(str),
                gm.getFont(0), 0.5f, -7, 6,
                true, new Color(1, 1, 0, 1), new Color(1, 1, 0, 1), SoundName.CLICK, SoundName.CLICK,
                (pos_x>=0&&pos_x<=GameManager.WIN_WIDTH_CONST)?pos_x:((GameManager.WIN_WIDTH_CONST-up.getRegionWidth())/2),pos_y,0,0,0,0,new IButtonListener() {
            @Override
            public void onTouchUp() {
                gm.setNextLeaf(sn,0);
            }
        });
        buttonsArray.add(b);
        inputMultiplexer.addProcessor(b.getInputAdapter());
    }

    /**
     * A negative pos_x centres horizontally, and a pos_y outside 0..WIN_HEIGHT_CONST centres
     * vertically. Either case reads the size of up, so up must be non-null whenever centring
     * happens. pos_end reaches Button negated, and Button receives press_moving_length before
     * release_area_hight.
     */
    protected Button addButtonWithListener(TextureAtlas.AtlasRegion up,
                                                 TextureAtlas.AtlasRegion pressed,
                                                 int pos_x, int pos_y, final IButtonListener listener, final int pos_end, int release_area_width, int release_area_hight, int press_moving_length) {

        final Button b = new Button(up, pressed, SoundName.CLICK, SoundName.CLICK,
                (pos_x>=0)?pos_x:((GameManager.WIN_WIDTH_CONST-up.getRegionWidth())/2),//x
                (pos_y>=0&&pos_y<=GameManager.WIN_HEIGHT_CONST)?pos_y:((GameManager.WIN_HEIGHT_CONST-up.getRegionHeight())/2)//y
                ,-pos_end,
                release_area_width,
                press_moving_length,
                release_area_hight,
                listener);

        buttonsArray.add(b);
        inputMultiplexer.addProcessor(b.getInputAdapter());
        return b;
    }

    /**
     * Uses the same placement rules and argument mapping as addButtonWithListener, but attaches a
     * listener whose onTouchUp does nothing.
     */
    protected Button addButton(TextureAtlas.AtlasRegion up,
                                     TextureAtlas.AtlasRegion pressed,
                                     int pos_x, int pos_y, final GameManager.SceneName sn, int pos_end, int release_area_width, int release_area_hight, int press_moving_length) {
        final Button b = new Button(up, pressed, SoundName.CLICK, SoundName.CLICK,
                (pos_x>=0)?pos_x:((GameManager.WIN_WIDTH_CONST-up.getRegionWidth())/2),//x
                (pos_y>=0&&pos_y<=GameManager.WIN_HEIGHT_CONST)?pos_y:((GameManager.WIN_HEIGHT_CONST-up.getRegionHeight())/2)//y
                ,-pos_end,
                release_area_width,
                press_moving_length,
                release_area_hight,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                    }
                });

        buttonsArray.add(b);
        inputMultiplexer.addProcessor(b.getInputAdapter());
        return b;
    }

    /**
     * Both arrays need at least two entries: index 0 and index 1 become the radio button's two up
     * and two pressed images. Positions are passed unchanged, with no centring.
     */
    protected IButton addRadioButton(
            TextureAtlas.AtlasRegion[] up,
            TextureAtlas.AtlasRegion[] pressed,
            int pos_x,
            int pos_y,
            final GameManager.SceneName sn,
            int pos_end,
            int release_area_width,
            int release_area_hight,
            int press_moving_length,
            boolean isChecked) {

        final IButton b = new RadioButton(
                up[0],
                up[1],
                pressed[0],
                pressed[1],
                SoundName.CLICK, SoundName.CLICK,
                pos_x,//x
                pos_y//y
                ,-pos_end,
                release_area_width,
                press_moving_length,
                release_area_hight,
                isChecked,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                    }
                });

        buttonsArray.add(b);
        inputMultiplexer.addProcessor(b.getInputAdapter());
        return b;
    }

    /**
     * Same as addRadioButton except that the caller's listener receives the touch-up.
     */
    protected IButton addRadioButtonWithListener(
            TextureAtlas.AtlasRegion[] up,
            TextureAtlas.AtlasRegion[] pressed,
            int pos_x,
            int pos_y,
            final IButtonListener listener,
            int pos_end,
            int release_area_width,
            int release_area_hight,
            int press_moving_length,
            boolean isChecked) {

        final IButton b = new RadioButton(
                up[0],
                up[1],
                pressed[0],
                pressed[1],
                SoundName.CLICK, SoundName.CLICK,
                pos_x,//x
                pos_y//y
                ,-pos_end,
                release_area_width,
                press_moving_length,
                release_area_hight,
                isChecked,
                listener);

        buttonsArray.add(b);
        inputMultiplexer.addProcessor(b.getInputAdapter());
        return b;
    }

    /**
     * Pairs an atlas region drawn at a fixed position with an optional Label. Width and height
     * stay 0 until setSize runs, and present draws at natural size in that case.
     */
    public static class ImageLabel {

        private Label label = null;

        private final TextureAtlas.AtlasRegion tex;
        private int pos_x, width = 0;
        private int pos_y, height = 0;


        public ImageLabel(TextureAtlas.AtlasRegion tex, int x, int y) {
            pos_x = x;
            pos_y = y;
            this.tex = tex;
        }

        /**
         * The font scale makes the label's preferred width match the region width. For example, a
         * region 200 wide and text 400 wide give a scale of 0.5. The x position is then derived
         * from the width measured before scaling: (200 − 400) / 2 + pos_x = pos_x − 100.
         */
        public void addLabel(Label.LabelStyle style, String text, int x_align, int y_align, float fontScaleX) {
            label = new Label("", style);

            label.setPosition(x_align, y_align);
            label.setAlignment(Align.center);
            label.setText(text);
            float w = label.getPrefWidth();
            float fontScale = tex.getRegionWidth() / w;
            label.setFontScale(fontScale);
            label.setPosition((tex.getRegionWidth() - w) / 2.0f + pos_x, y_align);
        }

        /**
         * A non-positive argument falls back to the matching region dimension, so both stored
         * sizes end up positive.
         */
        public void setSize(int width, int hight) {
            this.width = (width > 0) ? width : tex.getRegionWidth();
            this.height = (hight > 0) ? hight : tex.getRegionHeight();
        }

        /**
         * Draws the label after the image, so the text appears on top of it.
         */
        public synchronized void present(SpriteBatch batch, float alpha) {
            if (height > 0 && width > 0)
                batch.draw(tex, pos_x, pos_y, width, height);
            else
                batch.draw(tex, pos_x, pos_y);
            if (label != null)
                label.draw(batch, 1.0f);
        }

        public void setPosition(int x, int y) {
            pos_x = x;
            pos_y = y;
        }
    }

    /**
     * Subclasses decide what leaving the scene does.
     */
    protected abstract void back();

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    /**
     * Only the first scene created sets the GameManager's load flag; later scenes find it already
     * true.
     */
    @Override
    public void create() {
        if (!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;

        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
        // The processors are removed so that a reused multiplexer does not keep forwarding input
        // to this scene's buttons.
        inputMultiplexer.getProcessors().clear();
        batch.dispose();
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
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

}
