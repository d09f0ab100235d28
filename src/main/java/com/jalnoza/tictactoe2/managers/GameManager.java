/*
 * Runs the libGDX application for the game: it owns the camera, the sprite batch and every
 * manager, and it switches between scene classes. The constructor installs stub resolvers, and the
 * platform code can swap in real ones through the setters; create then hands whatever resolvers
 * are present to the managers it builds. Resources signal the end of loading through
 * loadResourcesCompleted, which builds the popups and the Leaf3D page-turn animation. From then
 * on, scene changes go through setNextLeaf or setBackLeaf, and Leaf3D calls setNewScene when its
 * animation ends. Each frame, render draws the desk background, then the current scene, then the
 * popups, then the page turn on top.
 */
package com.jalnoza.tictactoe2.managers;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Data;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Resources;
import com.jalnoza.tictactoe2.Scene;
import com.jalnoza.tictactoe2.data.SelectedGameMode;
import com.jalnoza.tictactoe2.enums.AnalyticsEvent;
import com.jalnoza.tictactoe2.houseads.HouseAds;
import com.jalnoza.tictactoe2.interfaces.IAdsResolver;
import com.jalnoza.tictactoe2.interfaces.IAnimationListener;
import com.jalnoza.tictactoe2.interfaces.IBluetoothResolver;
import com.jalnoza.tictactoe2.interfaces.IEndEvent;
import com.jalnoza.tictactoe2.interfaces.IFirebaseResolver;
import com.jalnoza.tictactoe2.interfaces.IGameServicesResolver;
import com.jalnoza.tictactoe2.interfaces.IOnlineMultiplayerResolver;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IPlatformManager;
import com.jalnoza.tictactoe2.interfaces.IPlatformResolver;
import com.jalnoza.tictactoe2.interfaces.IPostDelay;
import com.jalnoza.tictactoe2.interfaces.IStartListener;
import com.jalnoza.tictactoe2.resolvers.AppWarpResolver;
import com.jalnoza.tictactoe2.scenes.BatteAndroid10x10Scene;
import com.jalnoza.tictactoe2.scenes.Battle10x10OneByOneScene;
import com.jalnoza.tictactoe2.scenes.BattleAndroid3x3;
import com.jalnoza.tictactoe2.scenes.BattleBluetooth10x10Scene;
import com.jalnoza.tictactoe2.scenes.BattleBluetooth3x3Scene;
import com.jalnoza.tictactoe2.scenes.BattleOneByOne3x3Scene;
import com.jalnoza.tictactoe2.scenes.BattleOnline10x10Scene;
import com.jalnoza.tictactoe2.scenes.BattleOnline3x3Scene;
import com.jalnoza.tictactoe2.scenes.BluetoothRoomScene;
import com.jalnoza.tictactoe2.scenes.ExitScene;
import com.jalnoza.tictactoe2.scenes.MainScene;
import com.jalnoza.tictactoe2.scenes.OnlineGameModeScene;
import com.jalnoza.tictactoe2.scenes.PreloaderScene;
import com.jalnoza.tictactoe2.scenes.SelectAndroidModeScene;
import com.jalnoza.tictactoe2.scenes.SelectBluetoothModeScene;
import com.jalnoza.tictactoe2.scenes.SelectGameModeScene;
import com.jalnoza.tictactoe2.scenes.SelectOneByOneModeScene;
import com.jalnoza.tictactoe2.scenes.SelectOnlineModeScene;
import com.jalnoza.tictactoe2.stoppers.AdsResolverSt;
import com.jalnoza.tictactoe2.stoppers.BluetoothResolverSt;
import com.jalnoza.tictactoe2.stoppers.FirebaseResolverSt;
import com.jalnoza.tictactoe2.stoppers.GameServicesResolverSt;
import com.jalnoza.tictactoe2.stoppers.OnlineMultiplayerResolverSt;
import com.jalnoza.tictactoe2.stoppers.PlatformResolverSt;
import com.jalnoza.tictactoe2.tools.Leaf3D;
import com.jalnoza.tictactoe2.tools.Popups;

import java.util.HashMap;

public class GameManager implements ApplicationListener, IPlatformManager {
    //platform
    public enum PlatformName { ANDROID, IOS }
    /**
     * Picks the market passed to HouseAds in create: ANDROID gives GOOGLE, anything else gives
     * APPSTORE.
     */
    public static final PlatformName TARGET_PLATFORM = PlatformName.ANDROID;

    //размеры разрешений в которых шла разработка игры
    public static final int WIN_WIDTH_CONST = 1024;
    public static final int WIN_HEIGHT_CONST = 600;

    private OrthographicCamera mCamera;
    public SpriteBatch batch;
    private Resources mResources;
    private Data mData;
    private Popups mPopups;
    private Language mLanguage;
    public SoundManager mSoundManager;
    private FontManager mFontManager;
    public HouseAds mHouseAds;
    public BluetoothManager mBluetoothManager;
    public AdsManager mAdsManager;
    private Leaf3D mLeaf3D;
    private AnalyticsManager analyticsManager;
    public GameServicesManager mGameServicesManager;
    public boolean isLoadCompleted = false;
    private Scene scene;
    /**
     * WIDTH_DESK_DRAW is recomputed in resize and stays 0 until the first resize call.
     */
    private int WIDTH_DESK_DRAW,OFFSET_SHADOW_TILE;
    private float deltaTime;
    /**
     * A bare Actor that is never added to a stage, used only to run a delay action; render
     * advances it by calling act.
     */
    private Actor timerAdsNextRequest = new Actor();
    /**
     * Seconds between repeated native ad requests once the ad timer has started.
     */
    private final float TIME_FOR_NEXT_REQUEST = 60f;

    public enum SceneName {
        PRELOADER,
        MAIN,
        SETTINGS,
        GAME,
        ONLINE_MODE,
        GAME_ONLINE,
        BOX_2D,
        EXIT,
        ONE_BY_ONE_MODE,
        ONE_DEVISE_AGAINST_AI,
        CHOOSE_MODE,
        DOUBLE_PLAYERS,
        SELECT_AI_MODE,
        PLAY_VS_ANDROID_3X3,
        PLAY_VS_ANDROID_10x10,
        ONE_BY_ONE_10x10,
        ONE_BY_ONE3X3,
        BLUETOOTH_ROOM,
        PLAY_ONLINE_10X10_SCENE ,
        PLAY_ONLINE_3X3_SCENE,
        SELECETONLINE_MODE_SCENE,
        SELECT_BLUETOOTH_MODE_SCENE,
        PLAY_BLUETOOTH_10X10_SCENE,
        PLAY_BLUETOOTH_3X3_SCENE
    }

    public int countForAds = 0;
    public boolean firstBattle = false;

    public IOnlineMultiplayerResolver onlineMultiplayerResolver;
    public IPlatformResolver platformResolver;
    public IAdsResolver adsResolver;
    private IBluetoothResolver bluetoothResolver ;
    public IGameServicesResolver gameServicesResolver;
    private IFirebaseResolver firebaseResolver;
    /**
     * Created once in the constructor and kept for the whole run, so scenes share one selection
     * object.
     */
    public final SelectedGameMode selectedGameMode;
    /**
     * Every resolver starts as a stub so no resolver field is null before the platform layer
     * injects real ones.
     */
    public GameManager() {
        platformResolver = new PlatformResolverSt();
        adsResolver = new AdsResolverSt();
        bluetoothResolver = new BluetoothResolverSt();
        gameServicesResolver = new GameServicesResolverSt();
        onlineMultiplayerResolver = new OnlineMultiplayerResolverSt();
        firebaseResolver = new FirebaseResolverSt();
        selectedGameMode = new SelectedGameMode();

    }
    /**
     * Resolvers must be injected before create, because create passes the current references to
     * the managers and later swaps only change this field.
     */
    public void setPlatformResolver( IPlatformResolver platformResolver) {
        this.platformResolver = platformResolver;
    }
    public void setAdsResolver( IAdsResolver adsResolver) {
        this.adsResolver = adsResolver;
    }
    public void setBluetoothResolver(IBluetoothResolver bluetoothResolver) {
        this.bluetoothResolver = bluetoothResolver;
    }
    public void setFirebaseResolver( IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }
    public void setGameServicesResolver(IGameServicesResolver gameServicesResolver) {
        this.gameServicesResolver = gameServicesResolver;
    }
    public void setOnlineMultiplayerResolver(IOnlineMultiplayerResolver onlineMultiplayerResolver) {
        this.onlineMultiplayerResolver = onlineMultiplayerResolver;
    }

    private boolean drawShadow = true;

    @Override
    public void create() {
        // Camera sizes come from ScreenManager, so it must be resized before the camera is built.
        ScreenManager.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        mCamera = new OrthographicCamera(ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT);
        // Centering the camera on half its size puts world (0,0) at the bottom-left corner of the
        // screen.
        mCamera.position.set(ScreenManager.CAMERA_WIDTH / 2, ScreenManager.CAMERA_HEIGHT / 2, 0);
        mCamera.update();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(mCamera.combined);
        // The end-of-loading callback uses mPopups and mGameServicesManager, which are both
        // assigned further down in create.
        mResources = new Resources(new IEndEvent() {
            @Override
            public void OnEndEvent() {
                loadResourcesCompleted();
            }
        });

        mLanguage = new Language(platformResolver);
        mData = new Data(this);
        mSoundManager = new SoundManager();
        mFontManager = new FontManager();
        mFontManager.generateFont("sb.ttf", 1);
        mHouseAds = new HouseAds(this, (TARGET_PLATFORM == PlatformName.ANDROID) ? HouseAds.Market.GOOGLE : HouseAds.Market.APPSTORE, "com.jalnoza.tictactoe2",  false);

        // Gives the platform resolver this object as its callback target for the IPlatformManager
        // methods below.
        platformResolver.setPlatformManager(this);
        analyticsManager = new AnalyticsManager(firebaseResolver);
        mGameServicesManager = new GameServicesManager(this);
        // When no real online resolver was injected, the stub is replaced by an AppWarpResolver
        // built from the key fields at the bottom of the class.
        if (onlineMultiplayerResolver instanceof OnlineMultiplayerResolverSt)
            onlineMultiplayerResolver = new AppWarpResolver(apiKey, secretKey, this);
        // Each resolver and its manager are linked in both directions, so calls go down to the
        // platform and events come back to the managers.
        onlineMultiplayerResolver.setOnlineMultiplayerManager(mGameServicesManager);
        gameServicesResolver.setGameServicesManager(mGameServicesManager);
        mBluetoothManager = new BluetoothManager(this);
        mBluetoothManager.setBluetoothResolver(bluetoothResolver);
        bluetoothResolver.setBluetoothManager(mBluetoothManager);
        mAdsManager = new AdsManager(this);
        mAdsManager.setAdsResolver(adsResolver);
        mPopups = new Popups(this);
        // The preloader is created here directly; setNewScene has no PRELOADER case, so this is
        // the only place it starts.
        scene = new PreloaderScene(this);

        mGameServicesManager.checkInvitation();
        mHouseAds.loadAds();
    }

    /**
     * Clearing actions first keeps only one pending request. After each delay it requests a native
     * ad and reschedules itself with TIME_FOR_NEXT_REQUEST, so requests repeat every 60 seconds
     * for as long as render keeps calling act.
     */
    private void startTimerAdsNextRequest(float delay){
        timerAdsNextRequest.clearActions();
        timerAdsNextRequest.addAction(Actions.sequence(Actions.delay(delay),
                new RunnableAction() {
            @Override
            public void run() {
                adsResolver.requestNativeAd();
                startTimerAdsNextRequest(TIME_FOR_NEXT_REQUEST);
            }
        }));
    }

    /**
     * Replaces the popup holder with a fresh instance and rebuilds the same four popups that
     * loadResourcesCompleted creates.
     */
    public void recreatePopups() {
        mPopups = new Popups(this);
        mPopups.createHouseAdsPopup();
        mPopups.createWaitPopup();
        mPopups.createWaitBluetoothPopup();
        mPopups.createInvitationPopup();
    }

    /**
     * Popups are created here rather than in create because they need the loaded resources.
     */
    public void loadResourcesCompleted() {
        mPopups.createHouseAdsPopup();
        mPopups.createWaitPopup();
        mPopups.createWaitBluetoothPopup();
        mPopups.createInvitationPopup();
        // The end callback of Leaf3D is the point where the scene actually changes, once the
        // page-turn animation finishes.
        mLeaf3D = new Leaf3D(this, new Leaf3D.IEndLeaf3D() {
            @Override
            public void endLeafAnimation(SceneName nextScene, int param) {
                setNewScene(nextScene, param);
            }
        });
        mGameServicesManager.loadResourcesCompleted();
    }
    /**
     * False until resources have loaded, and also false while a page turn is running.
     */
    public boolean canSetNewScene() {
        return mLeaf3D != null && !mLeaf3D.isLeaf();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        drawDesk();

        // long frames are replaced with a fixed step
        deltaTime = Gdx.graphics.getDeltaTime();
        // With the 0.1 s threshold, a 0.25 s hitch advances animations by 0.017 s instead of
        // jumping a quarter second.
        if (deltaTime > 0.1f) deltaTime = 0.017f;

        if (timerAdsNextRequest != null) timerAdsNextRequest.act(deltaTime);

        // The draw order sets the layers: the scene first, popups over it, and the page turn above
        // everything.
        scene.present(deltaTime);
        mPopups.draw(batch, deltaTime);
        if(mLeaf3D != null) mLeaf3D.draw(batch,deltaTime);
    }

    /**
     * Uses its own begin and end calls, so it must run outside any open batch. The background is
     * centered on the maximum camera area at a fixed height of 768. For example, a
     * CAMERA_WIDTH_MAX of 1100 gives a width of 1200 and x = -50, so the image overhangs both
     * sides by 50.
     */
    public void drawDesk() {
        batch.begin();
        ScreenManager.beginMaxBg(mCamera,batch);
        batch.draw(mResources.tBgBack, (ScreenManager.CAMERA_WIDTH_MAX-WIDTH_DESK_DRAW)/2, (ScreenManager.CAMERA_HEIGHT_MAX-768)/2, WIDTH_DESK_DRAW, 768);
        ScreenManager.endMaxBg(mCamera,batch);
        batch.end();
    }

    /**
     * Has no begin or end call, so the caller must pass a batch that has already begun; the plate
     * texture is stretched over the whole maximum area.
     */
    public void drawMaxBlackout(SpriteBatch batch){
        ScreenManager.beginMaxBg(mCamera,batch);
        batch.draw(mResources.tPlateBg,0,0,ScreenManager.CAMERA_WIDTH_MAX,ScreenManager.CAMERA_HEIGHT_MAX);
        ScreenManager.endMaxBg(mCamera,batch);
    }


    /**
     * Draws that follow use the given alpha; pass the returned color to restoreBatchAlpha when
     * they are done.
     */
    public Color setBatchAlpha(SpriteBatch batch, float alpha) {
        Color c = batch.getColor();
        float oldalpha = c.a;
        c.a = alpha;
        batch.setColor(c);
        c.a = oldalpha;

        return c;
    }

    public void restoreBatchAlpha(SpriteBatch batch, Color c) {
        batch.setColor(c);
    }


    /**
     * Schedules one run after the delay in seconds on the libGDX Timer; a null listener turns it
     * into a no-op.
     */
    public void runPostDelay(float delayInSeconds, final IPostDelay listener) {
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                if (listener != null)
                    listener.run();
            }
        }, delayInSeconds);
    }

    /**
     * Adds up the glyph advances times the current X scale, and shrinks the scale proportionally
     * only when that total exceeds maxWidth. For example, with scale 1, a width of 300 and a
     * maxWidth of 240, diff is 0.8 and the method returns 0.8; a label that fits keeps its scale.
     */
    public float getTextScale(Label label, float maxWidth) {
        float fscaleX = label.getFontScaleX();
        float diff = 1f;
        float textWidth = 0f;

        // Characters that have no glyph in the font add nothing to the measured width.
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null) {
                textWidth += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance * fscaleX;
            }
        }

        if (textWidth > maxWidth) {
            diff = maxWidth / textWidth;
            return fscaleX * diff;
        } else
            return fscaleX;
    }

    @Override
    public void resize(int width, int height) {
        ScreenManager.resize(width, height);

        mCamera.setToOrtho(false, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT);
        mCamera.position.set(ScreenManager.CAMERA_WIDTH / 2, ScreenManager.CAMERA_HEIGHT / 2, 0);
        mCamera.update();
        batch.setProjectionMatrix(mCamera.combined);

        // The desk image is never narrower than 1200 units, so on narrower screens it is wider
        // than the view and its edges are cut off.
        WIDTH_DESK_DRAW = ScreenManager.CAMERA_WIDTH_MAX > 1200 ? ScreenManager.CAMERA_WIDTH_MAX : 1200;

        // Ads are initialised again on every resize with the argument false.
        mAdsManager.initAds(false);
    }

    /**
     * Saves the game data and language data and pauses the current scene and analytics, so state
     * survives if the app is closed while in the background.
     */
    @Override
    public void pause() {
        SoundManager.saveRestoringMusic();

        if (scene != null) scene.pause();
        mData.saveData();
        mLanguage.saveData();
        mResources.getManager().finishLoading();
        analyticsManager.pause();
    }

    @Override
    public void resume() {
        SoundManager.playRestoringMusic();
        // Pixmap-backed resources are restored before the scene resumes drawing.
        mResources.restorePixmaps();
        if (scene != null) scene.resume();
        analyticsManager.resume();
        // The null check covers a resume that arrives before create has built the manager.
        if(mGameServicesManager!=null) mGameServicesManager.resume();
    }

    /**
     * Only music and sounds are released here.
     */
    @Override
    public void dispose() {
        SoundManager.disposeMusics();
        SoundManager.disposeSounds();
    }

    /**
     * Needs mLeaf3D, which exists only after loadResourcesCompleted; canSetNewScene tells callers
     * whether it is ready.
     */
    public void setNextLeaf(SceneName nextScene, int param) {
        mLeaf3D.setRightLeaf(nextScene, param);
    }

    public void setBackLeaf(SceneName scene, int param) {
        mLeaf3D.setLeftLeaf(scene, param);
    }

    public void setEndLeafListener(IPageListener pageListener) {
        mLeaf3D.setEndLeaf(pageListener);
    }

    public void setStartLeafListener(IStartListener startListener) {
        mLeaf3D.setStartLeaf(startListener);
    }

    /**
     * Unlike the leaf setters above, this one does nothing when called before loading has
     * finished.
     */
    public void setPageListener(IAnimationListener pageListener) {
        if (mLeaf3D != null)
            mLeaf3D.setPageListener(pageListener);
    }

    /**
     * The old scene is disposed and the manager listeners are cleared before the new scene exists,
     * so the old scene receives no further service or Bluetooth callbacks. The enum name, such as
     * "MAIN", is logged as the analytics scene event.
     */
    public void setNewScene(SceneName nextScene, int parameter) {
        scene.dispose();
        mGameServicesManager.setGameServicesListener(null);
        mBluetoothManager.setBluetoothListener(null);
        analyticsManager.onEvent(AnalyticsEvent.SCENE_NAME, nextScene.toString());
        switch (nextScene) {
            case ONE_BY_ONE_MODE: {
                scene = new SelectOneByOneModeScene(this);
                break;
            }
            case SELECT_AI_MODE:{
                scene = new SelectAndroidModeScene(this);
                break;
            }
            case CHOOSE_MODE:
                scene = new SelectGameModeScene(this);
                break;
            case PLAY_VS_ANDROID_3X3:
                scene= new BattleAndroid3x3(this);
                break;
            case PLAY_VS_ANDROID_10x10:
                scene= new BatteAndroid10x10Scene(this);
                break;
            case ONE_BY_ONE_10x10:
                scene= new Battle10x10OneByOneScene(this);
                break;
            case ONE_BY_ONE3X3:
                scene= new BattleOneByOne3x3Scene(this);
                break;
            case BLUETOOTH_ROOM:
                scene = new BluetoothRoomScene(this);
                break;
            case PLAY_ONLINE_10X10_SCENE:
                scene = new BattleOnline10x10Scene(this);
                break;
            case PLAY_ONLINE_3X3_SCENE:
                scene = new BattleOnline3x3Scene(this);
                break;
            case PLAY_BLUETOOTH_10X10_SCENE:
                scene = new BattleBluetooth10x10Scene(this);
                break;
            case PLAY_BLUETOOTH_3X3_SCENE:
                scene = new BattleBluetooth3x3Scene(this);
                break;
            case SELECETONLINE_MODE_SCENE:
                scene = new SelectOnlineModeScene(this);
                break;
            case SELECT_BLUETOOTH_MODE_SCENE:
                scene = new SelectBluetoothModeScene(this);
                break;
            case MAIN:
                scene = new MainScene(this);
                break;
            case ONLINE_MODE:
                scene = new OnlineGameModeScene(this);
                break;
            case EXIT:
                scene = new ExitScene(this);
                break;
            // For enum values without a case, such as SETTINGS or GAME, the method returns before
            // create and before the popups are told about a change.
            default:
                // scenes without a class keep the current one
                return;
        }
        if (scene != null) {
            scene.create();
        } else {
            return;
        }

        // Popups are notified only after the new scene has been created.
        mPopups.changeScene();
    }

    public Scene getScene() {
        return scene;
    }

    public OrthographicCamera getCamera() {
        return mCamera;
    }

    public Resources getResources() {
        return mResources;
    }

    public Data getData() {
        return mData;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public BitmapFont getFont(int fontStyle) {
        return mFontManager.getFont(fontStyle);
    }

    public BluetoothManager getBluetoothManager() {
        return mBluetoothManager;
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public Popups getPopups() {
        return mPopups;
    }

    public GameServicesManager getGameServicesManager() {
        return mGameServicesManager;
    }

    /**
     * The platform lifecycle and message callbacks below, apart from onStop and the dynamic link
     * ones, do nothing.
     */
    @Override
    public void globalMessage(int code, String message) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Forwards the platform stop event to the online multiplayer resolver.
     */
    @Override
    public void onStop() {
        onlineMultiplayerResolver.onStop();
    }

    /**
     * Read in create only when the online resolver is still the stub, to build the
     * AppWarpResolver.
     */
    private final String apiKey = "YOUR_APPWARP_API_KEY",
                        secretKey = "YOUR_APPWARP_SECRET_KEY";

    /**
     * Dynamic link callbacks from the platform are passed on unchanged to the game services
     * manager.
     */
    @Override
    public void onDynamicLinkComplete(String url) { // DynamicLink
        mGameServicesManager.onDynamicLinkComplete(url);
    }

    @Override
    public void onReceiveDynamicLinkData(HashMap<String, Object> hashMap) { // DynamicLink
        mGameServicesManager.onReceiveDynamicLinkData(hashMap);
    }
}
