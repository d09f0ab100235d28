/*
 * Shows a startup logo, loads the game's assets while a row of animated circles tracks the
 * progress, and then moves on to the main menu. On each frame, present draws first and then calls
 * update, which advances a small state machine. State 0 waits ten frames. State 1 polls the
 * resource manager and records progress. State 2 waits until the logo is gone and the final
 * circle's animation has ended, then checks the privacy policy before switching scene. The
 * progress value set in update decides how many circles present spawns, and the listener given to
 * the last slots sets finalAnimation, which update reads.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Scene;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IEndEvent;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

public class PreloaderScene extends Scene implements InputProcessor {

    /**
     * Load state: 0 is the logo wait, 1 is asset loading, 2 waits for the end animation and 3
     * means control has been handed off; the switch in update does nothing for 3.
     */
    private int STEP_LOAD = 0;
    /**
     * Counts update calls in state 0, one per frame, not seconds.
     */
    private float updateCount = 0;
    /**
     * startTimeCount and stopTimeCount both start at the frame's delta when loading begins; their
     * difference is the loading time, which is compared with TIME_SHOW_LOGO.
     */
    private float startTimeCount = 0;
    private float stopTimeCount = 0;

    private float progress = 0;
    private float alpha = 1f;
    private boolean showLogo = false;
    /**
     * Seconds the logo stays after loading starts; multiplied by 20 it also gives the frame count
     * for state 0 (0.5 * 20 = 10).
     */
    private final float TIME_SHOW_LOGO = 0.5f;

    private final int fps = 35;
    /**
     * The constructor replaces this with the atlas frames, but animations is sized from this
     * initial length first, so it always has 12 slots.
     */
    private TextureAtlas.AtlasRegion[] frames = new TextureAtlas.AtlasRegion[12];
    private AnimatedFrame[] animations = new AnimatedFrame[frames.length];
    /**
     * Index of the last circle slot filled; -1 means none yet.
     */
    private int current_count = -1;
    /**
     * Set by end_animation_listener; state 2 of update waits for it.
     */
    private boolean finalAnimation = false;

    private SpriteBatch batch;
    private InputMultiplexer inputMultiplexer;

    private Texture tLogo;

    private TextureAtlas atlasPreloader;

    private TextureAtlas.AtlasRegion tFrame;

    private final TextureAtlas.AtlasRegion pt_tiles_zero;
    private TiledDrawable pr_zero; // левая и правая вертикальная бордюруа


    private TextureAtlas.AtlasRegion tBgTile;

    private final TextureAtlas.AtlasRegion tick_tack_toe_logo;
    private final TextureAtlas.AtlasRegion desk_mask;

    private TiledDrawable bg;
    private final IAnimationEndListener end_animation_listener;

    public PreloaderScene(final GameManager manager) {
        super(manager);
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gm.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // The scene takes input through its own multiplexer, even though getMultiplexer returns
        // null.
        Gdx.input.setInputProcessor(inputMultiplexer);

        tLogo = new Texture(Gdx.files.internal("gfx/logo.png"));
        tLogo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/Scenes/resource_preloader.pack"));

        tFrame = atlasPreloader.findRegion("pr_loading");
        pt_tiles_zero = atlasPreloader.findRegion("pr_zero_tile");
        pr_zero = new TiledDrawable(pt_tiles_zero);

        tBgTile = atlasPreloader.findRegion("pr_tile");
        tick_tack_toe_logo = atlasPreloader.findRegion("mm_tictactoe_logo");
        desk_mask=atlasPreloader.findRegion("desk_mask");

        // Each progress circle animates through every region named gs_circle_s.
        frames = atlasPreloader.findRegions("gs_circle_s").toArray(TextureAtlas.AtlasRegion.class);

        bg = new TiledDrawable(tBgTile);
        updateCount = 0;
        showLogo = true;
        end_animation_listener=new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                finalAnimation = true;
            }
        };
        // On iOS the logo phase is skipped and the game-services sign-in starts at once.
        if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {
            showLogo = false;
            gm.gameServicesResolver.signIn();
        }
    }

    @Override
    public void create() {

    }

    @Override
    public void update(float deltaTime) {
        switch (STEP_LOAD) {
            case 0:
                // With TIME_SHOW_LOGO at 0.5 this allows 10 increments, so loading starts on the
                // eleventh call.
                if (updateCount < TIME_SHOW_LOGO * 20) {
                    updateCount += 1;
                } else {
                    STEP_LOAD = 1;
                    stopTimeCount = deltaTime;
                    startTimeCount = deltaTime;
                    res.load();
                }
                break;
            case 1:
                // Each call loads a step and returns true once every queued asset is done; until
                // then the current fraction is kept for present.
                if (!res.getManager().update()) {
                    progress = res.getManager().getProgress();
                } else {
                    progress = 1;
                    res.loadCompleted();
                    STEP_LOAD = 2;
                }
                break;
            case 2:
                // Both conditions must hold: the logo is gone and a slot carrying
                // end_animation_listener has finished. Setting state 3 first keeps this block from
                // running again on later frames while the popup is open.
                if (!showLogo && finalAnimation) {
                    STEP_LOAD = 3;
                    if (!gm.platformResolver.isAcceptedPolicy()) {
                        // Ads are initialised only after the user accepts the policy in the popup;
                        // if the policy was accepted earlier, the scene changes without that call.
                        gm.platformResolver.showAcceptPopup(new IEndEvent() {
                            @Override
                            public void OnEndEvent() {
                                gm.mAdsManager.initAds(true);
                                setNextScene();
                            }
                        });

                    } else {
                        setNextScene();
                    }
                }
                break;
            default:
                break;
        }

        if (showLogo) {
            // During state 0 the two timers stay equal, so the logo can only hide once loading has
            // run for at least 0.5 s.
            if (STEP_LOAD > 0) stopTimeCount += deltaTime;

            if (stopTimeCount - startTimeCount >= TIME_SHOW_LOGO) {
                showLogo = false;
                alpha = 1;
            }
        }
    }

    private void setNextScene() {
        gm.setNextLeaf(GameManager.SceneName.MAIN, 0);
    }

    @Override
    public void present(float deltaTime) {

        batch.begin();

        if (showLogo) {
            Gdx.gl.glClearColor(1, 1, 1, alpha);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            batch.draw(tLogo, 174, 161);
        } else {
            bg.draw(batch, 0, 0, GameManager.WIN_WIDTH_CONST, GameManager.WIN_HEIGHT_CONST);

            batch.draw(tFrame, 280, 198);
            batch.draw(tick_tack_toe_logo, 187, 297);

            // progress 0.5 - 1
            float tempProgress = (progress - 0.5f) * 2f;
            // Maps progress 0.5..1 onto 0..10 without clamping: 0.75 gives 5 and 1 gives 10, while
            // anything below 0.5 is negative, so no circles spawn.
            int target_count = (int) Interpolation.linear.apply(0, 10, tempProgress);
            if (target_count > current_count) {
                if (target_count - current_count > 0) {
                    // Fills every slot from current_count+1 up to target_count in one frame, so a
                    // jump in progress spawns several circles at once. At target 10, slots 0 to 10
                    // are filled; slots 9 and 10 get end_animation_listener.
                    for (int index = current_count; index < target_count; index++) {
                        current_count++;
                        animations[current_count] = new AnimatedFrame(frames);
                        if(current_count<9) {
                            animations[current_count].setAnimation(fps, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                        }
                        else{
                            animations[current_count].setAnimation(fps, AnimatedFrame.AnimationMode.LOOP, 1, 0, end_animation_listener);
                            Timer.schedule(new Timer.Task(){
                                @Override
                                public void run() {
                                }
                            }, 1 );
                        }
                    }
                } else {
                    current_count = target_count;
                    animations[current_count] = new AnimatedFrame(frames);
                    animations[current_count].setAnimation(fps, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                    if(current_count<9) {
                        animations[current_count].setAnimation(fps, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                    }
                    else{
                        animations[current_count].setAnimation(fps, AnimatedFrame.AnimationMode.LOOP, 1, 0, end_animation_listener);
                    }
                }
            }

            if (animations != null) {
                // Only slots 0 to 9 are drawn, 43 px apart from x 304 (index 9 is at x 691).
                for (int index = 0; index < 10; index++) {
                    if (animations[index] != null) {
                        batch.draw(animations[index].getKeyFrame(deltaTime), index * 43 + 261 + 43, 220);
                    }
                }
            }

            // The borders and desk_mask are drawn after the circles so they cover them; the right
            // border is placed 7 px to the right of the camera width minus the tile width.
            pr_zero.draw(batch, 0, 0, pt_tiles_zero.getRegionWidth(), GameManager.WIN_HEIGHT_CONST);
            pr_zero.draw(batch, ScreenManager.CAMERA_WIDTH - pt_tiles_zero.getRegionWidth() + 7, 0, pt_tiles_zero.getRegionWidth(), GameManager.WIN_HEIGHT_CONST);
            batch.draw(desk_mask,0,0);
        }

        batch.end();


        // The state machine runs after drawing, so changes made in update appear on the next
        // frame.
        update(deltaTime);
    }

    @Override
    public void dispose() {
        // The atlas regions and frames belong to atlasPreloader and are released along with it.
        tLogo.dispose();
        atlasPreloader.dispose();
        batch.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return null;
    }

    @Override
    public boolean keyDown(int keycode) {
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
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Touch-up events are reported as handled; every other input callback returns false.
        return true;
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
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public SpriteBatch getBatch() {
        return this.batch;
    }
}
