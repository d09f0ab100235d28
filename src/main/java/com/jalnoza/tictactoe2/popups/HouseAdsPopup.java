/*
 * Shows a house ad as a 3D card that swings in along a circular path, counts down, then swings
 * out. openPopup builds the card texture from plate atlas pieces plus the ad pixmap. It also swaps
 * the global input processor for the popup's own multiplexer and starts the open animation.
 * present calls update, which advances the animation or, once OPENED, runs the countdown and the
 * back/Q check. closePopup restores the saved input processor and starts the exit swing; when that
 * swing ends the texture is freed.
 */
package com.jalnoza.tictactoe2.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.jalnoza.tictactoe2.Resources;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.Numeric;

import java.util.ArrayList;

public class HouseAdsPopup implements IPopupResolver {
    private Texture texture = null;
    private Decal decal;
    /**
     * Countdown start. update subtracts 0.8 per second, so 9 units last about 11.25 s of real
     * time.
     */
    private final float SHOW_TIME = 9f;
    private float timeClose;
    /**
     * angleY is the card's position on its circle in degrees; time is the animation progress from
     * 0 to 1.
     */
    private float angleY, time, timeCount;
    private Pixmap pixmapPopup;
    private StateMode state = StateMode.CLOSED;
    private final float TIME_S_OPEN = 0.6f, TIME_S_CLOSE = 0.4f;
    private final float TIME_S = 0.7f;
    /**
     * Duration of the running animation, switched between the open and close values.
     */
    private float TIME_S_ = TIME_S;

    private final int WIDTH_POPUP = 806, HEIGHT_POPUP = 482;
    private final int WIDTH_ADS = 658, HEIGHT_ADS = HEIGHT_POPUP - 97;
    private final float START_X = 512;
    /**
     * Mutable so that openPopup and closePopup can set the sweep: 227→270 to enter and 270→313 to
     * leave.
     */
    private float START_ANGLE = 227;
    private float END_ANGLE = 270;
    private final float RADIUS = 1300;

    private GameManager gm;
    private Resources res;
    private IHouseAdsPopupListener listenerPopup;
    private InputMultiplexer inputMultiplexer, saveIM;
    private PerspectiveCamera mCamera;
    private DecalBatch decalBatch;
    /**
     * Cross button anchor: 512 + 341 = 853 and 300 + 241 - 61 = 480.
     */
    private float posX, posY, posZ, xCross = 512 + 341, yCross = 300 + HEIGHT_POPUP / 2 - 61;

    private ArrayList<IButton> arrButtons;
    private Numeric numberTime;
    private IButton button;

    public HouseAdsPopup(GameManager gm, IHouseAdsPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        this.listenerPopup = listenerPopup;
        inputMultiplexer = new InputMultiplexer();

        // The camera sits 690 units in front of the z = 0 plane and looks at the screen centre
        // (512, 300), so a card at z = 0 fills the view like a flat popup.
        mCamera = new PerspectiveCamera(47, GameManager.WIN_WIDTH_CONST, GameManager.WIN_HEIGHT_CONST);
        mCamera.position.set(512, 300, 690);
        mCamera.lookAt(512, 300, 0);
        mCamera.near = 1f;
        mCamera.far = 2000f;

        mCamera.update();

        decalBatch = new DecalBatch(new CameraGroupStrategy(mCamera));

        posX = 512;
        posY = 300;
        // The circle's centre is pushed back by the radius, so its nearest point, at angle 270,
        // lies exactly on z = 0.
        posZ = -RADIUS;

        arrButtons = new ArrayList<IButton>();

        numberTime = new Numeric(res.tNumberAds);
        // Sets the counter's position and anchor once; update later changes only the value.
        numberTime.setNumber((int) timeClose, 36 + xCross, 25 + yCross, 1, Numeric.AnchorMode.CENTER);

        arrButtons.add(button = new Button(res.tBtnCrossAds[0], res.tBtnCrossAds[1], null, null, xCross, yCross, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) listenerPopup.onClose();
                        closePopup();
                    }
                }));
        // The cross is added before the full-card button, so it gets the first chance at each
        // touch in the multiplexer.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // Textureless button at the card centre, given half the card's width and height; a tap
        // reports onClick and closes the popup.
        arrButtons.add(button = new Button(null, null, null, null,
                posX, posY, WIDTH_POPUP / 2, WIDTH_POPUP / 2, HEIGHT_POPUP / 2, HEIGHT_POPUP / 2,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) listenerPopup.onClick();
                        closePopup();
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Composes the card into a WIDTH_POPUP × HEIGHT_POPUP pixmap, uploads it as a texture and
     * wraps that in a decal; present draws nothing until this has run. It reads the atlas page
     * back as a pixmap and copies the edge piece L and the middle piece B along with mirrored
     * copies of each, so one quarter of artwork builds the whole symmetric frame.
     */
    private void createTexture(Pixmap adsPixmap) {
        pixmapPopup = new Pixmap(WIDTH_POPUP, HEIGHT_POPUP, Pixmap.Format.RGBA8888);

        res.tPlateAdsB.getTexture().getTextureData().prepare();
        Pixmap pixmapB = res.tPlateAdsB.getTexture().getTextureData().consumePixmap();

        // Pixmap y grows downward, so the unflipped pieces fill the lower half and their
        // vertically flipped copies at y = 0 form the upper half.
        pixmapPopup.drawPixmap(pixmapB, res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight(),
                res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight());

        drawFlipped(flipX(pixmapB, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight());

        drawFlipped(flipY(pixmapB, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth(), 0);

        drawFlipped(flipXY(pixmapB, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), 0);

        pixmapPopup.drawPixmap(pixmapB, 0, res.tPlateAdsL.getRegionHeight(),
                res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight());

        drawFlipped(flipY(pixmapB, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                0, 0);

        // The horizontally flipped edge piece closes the right side, placed after the left piece
        // and two widths of B.
        drawFlipped(flipX(pixmapB, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, res.tPlateAdsL.getRegionHeight());

        drawFlipped(flipXY(pixmapB, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, 0);

        // The ad is stretched into a WIDTH_ADS × HEIGHT_ADS window at (76, 50) inside the frame;
        // with a null ad only the frame is drawn.
        if (adsPixmap != null)
            pixmapPopup.drawPixmap(adsPixmap, 0, 0, adsPixmap.getWidth(), adsPixmap.getHeight(),
                    76, 50,
                    WIDTH_ADS, HEIGHT_ADS);
        texture = new Texture(pixmapPopup);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The pixels now live in the GPU texture, so both CPU pixmaps can be released.
        pixmapPopup.dispose();
        pixmapPopup = null;
        pixmapB.dispose();

        decal = Decal.newDecal(new TextureRegion(texture));
        // Turns the card to face the camera; present overrides its Y rotation every frame.
        decal.lookAt(mCamera.position, mCamera.up);
    }

    /**
     * Draws a flipped copy into the plate and frees it.
     */
    private void drawFlipped(Pixmap flipped, int x, int y) {
        pixmapPopup.drawPixmap(flipped, x, y);
        flipped.dispose();
    }

    /**
     * Returns a new pixmap holding the given source rectangle mirrored left to right; the caller
     * owns it and must dispose it. With width 4, destination column 0 reads source column x + 3
     * and column 3 reads column x.
     */
    public Pixmap flipX(Pixmap source, int x, int y, int width, int height) {
        Pixmap destination = new Pixmap(width, height, source.getFormat());
        for (int destX = 0; destX < width; destX++) {
            for (int destY = 0; destY < height; destY++) {
                destination.drawPixel(destX, destY, source.getPixel(x + width - destX - 1, y + destY));
            }
        }
        return destination;
    }

    /**
     * Like flipX but mirrored top to bottom: destination row 0 reads source row y + height - 1.
     */
    public Pixmap flipY(Pixmap source, int x, int y, int width, int height) {
        Pixmap destination = new Pixmap(width, height, source.getFormat());
        for (int destX = 0; destX < width; destX++) {
            for (int destY = 0; destY < height; destY++) {
                destination.drawPixel(destX, destY, source.getPixel(x + destX, y + height - destY - 1));
            }
        }
        return destination;
    }

    /**
     * Mirrors both axes, which amounts to rotating the rectangle by 180°.
     */
    public Pixmap flipXY(Pixmap source, int x, int y, int width, int height) {
        Pixmap destination = new Pixmap(width, height, source.getFormat());
        for (int destX = 0; destX < width; destX++) {
            for (int destY = 0; destY < height; destY++) {
                destination.drawPixel(destX, destY, source.getPixel(x + width - destX - 1, y + height - destY - 1));
            }
        }
        return destination;
    }

    /**
     * Turns elapsed time into a fraction of TIME_S_ and interpolates angleY from START_ANGLE to
     * END_ANGLE. Once the fraction passes 1 it is clamped and the state settles: ANIM_OPEN becomes
     * OPENED, and ANIM_CLOSE becomes CLOSED and frees the texture.
     */
    public void animation(float dt) {
        timeCount += dt;
        time = timeCount / TIME_S_;
        if (time > 1) {
            time = 1;

            if (state == StateMode.ANIM_OPEN) state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                dispose();
            }
        }
        angleY = START_ANGLE + time * (END_ANGLE - START_ANGLE);
    }

    @Override
    public void openPopup(Object... args) {
        // args[0], when present, must be a Pixmap or null holding the ad image.
        if (args.length > 0) createTexture((Pixmap) args[0]);
        state = StateMode.ANIM_OPEN;
        TIME_S_ = TIME_S_OPEN;
        timeCount = 0;
        START_ANGLE = 227;
        END_ANGLE = 270;
        timeClose = SHOW_TIME;

        // The current processor must be an InputMultiplexer. It is kept for closePopup to restore,
        // and until then the popup's buttons are the only input receivers.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        TIME_S_ = TIME_S_CLOSE;
        timeCount = 0;
        START_ANGLE = 270;
        END_ANGLE = 313;

        // Needs a prior openPopup, because saveIM is set only there.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Jumps straight to CLOSED with no exit animation and leaves the input processor and the
        // texture as they are.
        state = StateMode.CLOSED;
    }

    @Override
    public void changeScene() {
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Back or Q behaves like the cross: the listener gets onClose, then the popup closes.
            if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
                if (listenerPopup != null) listenerPopup.onClose();
                closePopup();
            }
            if (timeClose > 0) {
                timeClose -= dt * 0.8f;
                // Shows the remaining units rounded up: 8.3 displays 9 and 0.2 displays 1.
                numberTime.setNumber((int) (timeClose + 1));
            } else {
                // The countdown has run out: the listener gets onTimeUp, then the exit animation
                // starts.
                if (listenerPopup != null) listenerPopup.onTimeUp();
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED) return;
        update(dt);

        if (texture != null) {
            Gdx.gl.glEnable(GL20.GL_BLEND);

            // Places the card on a circle of RADIUS around (posX, posZ). At 270°, cos is 0 and
            // sin(-270°) is 1, which gives (512, 300, 0) straight in front of the camera. At 227°
            // the card sits near x ≈ -375, z ≈ -350, and at 313° near x ≈ 1399, z ≈ -350.
            decal.setPosition(
                    (float) (posX + Math.cos(-Math.toRadians(angleY)) * RADIUS),
                    posY,
                    (float) (posZ + Math.sin(-Math.toRadians(angleY)) * RADIUS));
            // The rotation follows the angle so the card turns as it travels; at 270° it is 360°,
            // square to the camera.
            decal.setRotationY(angleY + 90);

            decalBatch.add(decal);
            // Flushed at once so the card is drawn beneath the 2D buttons and counter.
            decalBatch.flush();

            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
        // The buttons and counter appear only while the popup is fully open, not during either
        // swing.
        if (state == StateMode.OPENED) {
            batch.begin();

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, dt);
            }
            numberTime.present(batch);
            batch.end();
        }
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    /**
     * Frees the card texture. The end of the close animation calls this, and present then draws
     * nothing until the next openPopup.
     */
    public  void dispose(){
        if (texture != null) {
            texture.dispose();
            texture= null;
        }
    }

    /**
     * onClick for a tap on the card, onTimeUp when the countdown ends, onClose for the cross or
     * the back/Q key.
     */
    public  interface IHouseAdsPopupListener{
        void onClick();
        void onTimeUp();
        void onClose();
    }
}
