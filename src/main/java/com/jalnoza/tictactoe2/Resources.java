/*
 * Loads and holds the game's shared assets through one libGDX AssetManager, in two phases. load()
 * and its helpers only queue sounds, shaders, a particle effect, two textures and several texture
 * atlases. GameManager.TARGET_PLATFORM picks the sound file extension and decides whether the iOS
 * atlas is queued. Once the manager has finished loading, loadCompleted() copies each asset into
 * public fields, registers the sounds with SoundManager and then notifies the IEndEvent listener.
 * The pack-path fields are set by the queuing methods and read by the create methods, so the
 * create phase needs the queue phase to have run on the same instance first.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IEndEvent;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.tools.ShaderLoader;

public class Resources {
    /**
     * Atlas pack paths, null until loadBaseTextures() assigns them. createTextures() uses them as
     * AssetManager keys, so it must run after that method on this instance.
     */
    private String MAIN_PACK;
    private String SELECT_GAME;
    private String BACK_BUTTON;
    private String BATTLE;
    private String SELECT_AI_MODE;
    private String ONLINE_SCENE;
    private String KEYBOARD;
    private String IOS;
    private String CHAT_PACK;
    private String NEW_PACK;

    /**
     * Resolved once at class initialization: Android gets ".ogg" and every other platform ".mp3",
     * so "sounds/click" becomes "sounds/click.ogg" on Android and "sounds/click.mp3" elsewhere.
     * loadSounds() and createSounds() append the same suffix, which keeps their keys matching.
     */
    private static final String EXTENSION = (GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID) ? ".ogg" : ".mp3";
    /**
     * Called once at the end of loadCompleted(), after every field has been filled. It may be
     * null, and then no notification is sent.
     */
    private IEndEvent listener;
    /**
     * Shared load options for BgPaper and MaskLeaf: linear min and mag filtering and no mipmaps.
     * They are set up in the constructor and handed out by getTextureParameter().
     */
    private TextureLoader.TextureParameter param;
    public Texture tBgBack, tBgPaper, tMaskLeaf;
    public TextureAtlas.AtlasRegion   tTickTackToeLogo,
            tCrossBig, tCircleBig,
            tGSPlayerCross, tGSPlayerCircle, tCursor,
            tField3x3, tField10x10, tNickNameLine,
            tLoosePopupLaurel, tLoosePopupMedal, tLoosePopupRibbon,
            tWinPopupMedal, tWinPopupRibbon, tWinPopupLaurel,
            tGameOverPopup, tMMRedLine, tProfilePopupBackground,
            tLanguageRu, tLanguageEn, tProfileTable, tPageShadow,
            tTextCursor, tProfileIco, desk_mask, tbs_player_name, tPlateHor, tTxtPlate;

    /**
     * Each array holds every region in its pack that shares one name, in the order the atlas
     * returns them. An array is empty, not null, when the pack has no region of that name.
     */
    public TextureAtlas.AtlasRegion[]   PlayButton0, tSettings, tProfile, tJalnoza,
            tSelectGame3x3, tGameOneByOne, tGameOnline,
            tBackButton, tBackButtonShadow,
            tSelectAiModeEasy, tSelectAiModeNormal, tSelectAiModeHard, tSelectGame10x10,
            tGameVersusAndroidButton, tGameBluetooth, tMinimize,
            tPlayService, tAchievements, tSignIn, tSignOut, tSoundOn, tSoundOff,
            tMusicOn, tMusicOff,
            tLeaderboards, tVibroOn, tVibroOff, tLanguage, tFlagLang,
            tQuickGame, tInvitePlayers, tInvitations, tCloseBtn, tResetProgress,
            save_plate, tIOSplayer,
            tbs_search_fields,tbs_button, tbs_refresh,
            tgs_chat,
            tos_invitation_down, tos_invitation_play,
            tos_yes_btn, tos_chat_popup_no, tos_chat_popup_yes,
            tBtnCrossAds, tNumberAds, tCircle, tCross, tMrAndro, tCrossSmall, tCircleSmall,
            tBtnPlayNew, tBtnOurGames;

    public TextureAtlas.AtlasRegion checkBox,
            tPlateAdsL, tPlateAdsB,
            tbs_search_plate,
            tps_keyboard, tps_keyboard_button, tps_keyboard_space, tps_keyboard_backspace,
            tbs_search_field_selected,
            tos_invitation_plate,
            tgs_ios, tgs_clocks, tbs_search_field_r,
            tbs_search_field_b, tgs_loading, tgs_waiting_plate, tos_chat_popup_chat;

    public ProAtlasRegion[] tgs_send_message;
    public Texture tPlateBg;
    public TextureAtlas.AtlasRegion tAndroidSelected, texPlateBg, texPlateHor;

    public ParticleEffect particleEffectGameOver;

    public ShaderProgram shaderPage, shaderMask;

    /**
     * Each tsmileN array is filled from the chat-pack regions named smileN, each wrapped in a
     * ProAtlasRegion.
     */
    public ProAtlasRegion tgs_chat_message_l, tgs_chat_message_r, tgs_smiles_plate, tselection_message_field,
            tsmile1[],tsmile2[],tsmile3[],tsmile4[],tsmile5[],tsmile6[],tsmile7[],
            tsmile8[],tsmile9[],tsmile10[],tsmile11[],tsmile12[],tsmile13[],tsmile14[],tsmile15[],
            tsmile16[],tsmile17[],tsmile18[],tsmile19[],tsmile20[],tsmile21[],tsmile22[],tsmile23[],
            tsmile24[],tsmile25[],tsmile27[],tsmile28[],tsmile29[],tsmile30[],
            tsmile31[];


    public TextureAtlas.AtlasRegion[] modeSwitcher;


    /**
     * Owns every queued asset. The constructor also registers it with Texture.
     */
    private AssetManager manager;
    public ProAtlasRegion tgs_message_field;
    public ProAtlasRegion tgs_message_field2;

    /**
     * Key of the house-ads atlas. loadAdsTextures() assigns it and createAdsTextures() reads it.
     */
    public String PATH_ADS;
    public ProAtlasRegion tgs_message_list_plate;
    public ProAtlasRegion tgs_message_list_plate_mask;
    public ProAtlasRegion tgs_message_list_page;
    public ProAtlasRegion tbs_buy_timer;
    public ProAtlasRegion tbs_pack_lock;

    /**
     * Source pixels for tPlateBg, kept after the texture is built so restorePixmaps() can upload
     * them again. It stays null until createTextures() runs.
     */
    private Pixmap black_p;

    public ProAtlasRegion tos_bird;

    /**
     * Prepares the shared texture options and the manager but queues nothing; load() must be
     * called next.
     */
    public Resources(IEndEvent listener) {
        this.listener = listener;
        param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = false;

        manager = new AssetManager();
        // Sets the loader the manager uses for ShaderProgram assets, so the extensionless keys
        // queued in loadShaders() are handled by ShaderLoader.
        manager.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));
        // Registers this manager with Texture, so textures it loaded can be reloaded through it
        // after the GL context is lost.
        Texture.setAssetManager(manager);

        // Loaded synchronously here rather than queued, so this background exists before any
        // queued asset is ready.
        tBgBack = new Texture(Gdx.files.internal("gfx/backgrounds/BgBack.jpg"));
        tBgBack.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Looks the pack up in the manager, which throws if that atlas has not finished loading. It
     * returns the region with that name, or null when the atlas has none, so a misspelled name
     * shows up later as a null field rather than an error here.
     */
    public TextureAtlas.AtlasRegion createAtlasRegion(String pack, String name) {
        return manager.get(pack, TextureAtlas.class).findRegion(name);
    }

    /**
     * Same lookup as createAtlasRegion, but collects every region sharing the name into a plain
     * array. With no match it returns a zero-length array.
     */
    public TextureAtlas.AtlasRegion[] createAtlasRegions(String pack, String name) {
        return manager.get(pack, TextureAtlas.class).findRegions(name).toArray(TextureAtlas.AtlasRegion.class);

    }

    /**
     * Wraps the single named region in a new ProAtlasRegion. Each call builds a fresh wrapper, so
     * two calls with the same name give two distinct objects.
     */
    public ProAtlasRegion createProAtlasRegion(String pack, String name) {
        return new ProAtlasRegion(manager.get(pack, TextureAtlas.class).findRegion(name));
    }

    /**
     * Overload that takes an atlas instance directly and skips the manager lookup.
     */
    public ProAtlasRegion createProAtlasRegion(TextureAtlas atlas, String name) {
        return new ProAtlasRegion(atlas.findRegion(name));
    }

    /**
     * Wraps each found region one to one, so index i of the result wraps index i of the lookup. No
     * match yields an empty array.
     */
    public ProAtlasRegion[] createProAtlasRegions(String pack, String name) {
        TextureAtlas.AtlasRegion[] atlasRegions = manager.get(pack, TextureAtlas.class).findRegions(name).toArray(TextureAtlas.AtlasRegion.class);
        ProAtlasRegion[] proAtlasRegions = new ProAtlasRegion[atlasRegions.length];
        for (int i = 0; i < atlasRegions.length; i++) {
            proAtlasRegions[i] = new ProAtlasRegion(atlasRegions[i]);
        }
        return proAtlasRegions;
    }

    /**
     * Same wrapping loop as the keyed overload, but it reads from the given atlas instead of the
     * manager.
     */
    public ProAtlasRegion[] createProAtlasRegions(TextureAtlas packTexture, String name) {
        TextureAtlas.AtlasRegion[] atlasRegions = packTexture.findRegions(name).toArray(TextureAtlas.AtlasRegion.class);
        ProAtlasRegion[] proAtlasRegions = new ProAtlasRegion[atlasRegions.length];
        for (int i = 0; i < atlasRegions.length; i++) {
            proAtlasRegions[i] = new ProAtlasRegion(atlasRegions[i]);
        }
        return proAtlasRegions;
    }

    /**
     * Only queues assets; nothing is usable until the manager has loaded them and loadCompleted()
     * has been called. The paths assigned inside loadAdsTextures() and loadBaseTextures() are what
     * the create phase later depends on, so those calls must not be skipped.
     */
    public void load() {
        loadSounds();
        loadShaders();
        loadParticles();
        loadAdsTextures();
        loadBaseTextures();
    }

    /**
     * Eleven sound keys, each with the platform suffix. createSounds() must request exactly these
     * keys, because get() on a key that was never queued throws.
     */
    public void loadSounds() {
        manager.load("sounds/click" + EXTENSION, Sound.class);
        manager.load("sounds/page" + EXTENSION, Sound.class);
        manager.load("sounds/draw_0" + EXTENSION, Sound.class);
        manager.load("sounds/draw_1" + EXTENSION, Sound.class);
        manager.load("sounds/timer" + EXTENSION, Sound.class);
        manager.load("sounds/gs_lose" + EXTENSION, Sound.class);
        manager.load("sounds/gs_win" + EXTENSION, Sound.class);
        manager.load("sounds/gs_draw" + EXTENSION, Sound.class);
        manager.load("sounds/gs_message" + EXTENSION, Sound.class);
        manager.load("sounds/gs_blink" + EXTENSION, Sound.class);
        manager.load("sounds/gs_connect" + EXTENSION, Sound.class);
    }

    public void loadShaders() {
        manager.load("shaders/mask_leaf", ShaderProgram.class);
        manager.load("shaders/mesh", ShaderProgram.class);
    }

    public void loadParticles() {
        manager.load("particle/zero_cross.p", ParticleEffect.class);
    }

    /**
     * Sets PATH_ADS as a side effect, and createAdsTextures() relies on it.
     */
    public void loadAdsTextures() {
        PATH_ADS = "gfx/ads/house_ads.pack";
        manager.load("gfx/ads/house_ads.pack", TextureAtlas.class);
    }

    public void loadBaseTextures() {
        manager.load("gfx/backgrounds/BgPaper.jpg", Texture.class, param);
        manager.load("gfx/textures/MaskLeaf.png", Texture.class, param);

        MAIN_PACK = "gfx/Scenes/Main.pack";
        SELECT_GAME = "gfx/Scenes/SelectGame.pack";
        BACK_BUTTON = "gfx/Scenes/BackButton.pack";
        BATTLE = "gfx/Scenes/GameScene.pack";
        SELECT_AI_MODE = "gfx/Scenes/SelectMode.pack";
        ONLINE_SCENE = "gfx/Scenes/OnlineScene.pack";
        KEYBOARD = "gfx/Scenes/Keyboard.pack";
        IOS = "gfx/Scenes/IOS.pack";
        CHAT_PACK = "gfx/chat/chat.pack";
        NEW_PACK = "gfx/new/new.pack";
        // The iOS atlas is queued only on iOS, and createTextures() reads from IOS only under the
        // same condition. The two checks must stay in step, or get() will ask for an atlas that
        // was never loaded.
        if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {

            manager.load(IOS, TextureAtlas.class);
        }

        manager.load(MAIN_PACK, TextureAtlas.class);
        manager.load(SELECT_GAME, TextureAtlas.class);
        manager.load(BACK_BUTTON, TextureAtlas.class);
        manager.load(BATTLE, TextureAtlas.class);
        manager.load(SELECT_AI_MODE, TextureAtlas.class);
        manager.load(ONLINE_SCENE, TextureAtlas.class);
        manager.load(KEYBOARD, TextureAtlas.class);
        manager.load(CHAT_PACK, TextureAtlas.class);
        manager.load(NEW_PACK, TextureAtlas.class);
    }

    public void loadLocalizationTextures() {

    }

    /**
     * Must run only after the manager has loaded everything that load() queued, since each create
     * step calls get(), which fails for assets still pending. The listener is called last, so it
     * sees every field already filled.
     */
    public void loadCompleted() {
        createSounds();
        createShaders();
        createParticles();
        createAdsTextures();
        createTextures();
        if (null != listener)
            listener.OnEndEvent();
    }

    /**
     * Registers each loaded sound with SoundManager under its SoundName. The pairing is crossed
     * for moves: STEP_X plays draw_1 and STEP_O plays draw_0. WINNER, LOOSER and NOONE take
     * gs_win, gs_lose and gs_draw.
     */
    public void createSounds() {
        SoundManager.addSound(SoundName.CLICK, manager.get("sounds/click" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.PAGE, manager.get("sounds/page" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.STEP_X, manager.get("sounds/draw_1" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.STEP_O, manager.get("sounds/draw_0" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.TIMER, manager.get("sounds/timer" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.WINNER, manager.get("sounds/gs_win" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.LOOSER, manager.get("sounds/gs_lose" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.NOONE, manager.get("sounds/gs_draw" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.MESSAGE, manager.get("sounds/gs_message" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.BLINK, manager.get("sounds/gs_blink" + EXTENSION, Sound.class));
        SoundManager.addSound(SoundName.CONNECT, manager.get("sounds/gs_connect" + EXTENSION, Sound.class));
    }

    /**
     * shaderMask is read from the mask_leaf key and shaderPage from the mesh key, so keep this
     * pairing in mind when renaming either.
     */
    public void createShaders() {
        shaderMask = manager.get("shaders/mask_leaf", ShaderProgram.class);
        shaderPage = manager.get("shaders/mesh", ShaderProgram.class);
    }

    public void createParticles() {
        particleEffectGameOver = manager.get("particle/zero_cross.p", ParticleEffect.class);
    }

    /**
     * Reads from PATH_ADS, so loadAdsTextures() must have run earlier on this instance.
     */
    public void createAdsTextures() {
        tBtnCrossAds = createAtlasRegions(PATH_ADS, "BtnCross");
        tNumberAds = createAtlasRegions(PATH_ADS, "Number");

        tPlateAdsB = createAtlasRegion(PATH_ADS, "PlateAds_B");
        tPlateAdsL = createAtlasRegion(PATH_ADS, "PlateAds_L");

    }

    /**
     * Copies every remaining texture and region out of the loaded atlases. Later assignments
     * overwrite earlier ones, so the platform branch below decides the final value of fields such
     * as tGameOnline.
     */
    public void createTextures() {
        tBgPaper = manager.get("gfx/backgrounds/BgPaper.jpg", Texture.class);
        tMaskLeaf = manager.get("gfx/textures/MaskLeaf.png", Texture.class);

        tCrossBig = createAtlasRegion(MAIN_PACK, "mm_cross");
        tCircleBig = createAtlasRegion(MAIN_PACK, "mm_circle");
        PlayButton0 = createAtlasRegions(MAIN_PACK, "mm_play");
        tSettings = createAtlasRegions(MAIN_PACK, "mm_settings");
        tProfile = createAtlasRegions(MAIN_PACK, "mm_profile");
        tJalnoza = createAtlasRegions(MAIN_PACK, "mm_jalnoza");
        tPlayService = createAtlasRegions(MAIN_PACK, "mm_play_services");
        tAchievements = createAtlasRegions(MAIN_PACK, "mm_achievements");
        tSignIn = createAtlasRegions(MAIN_PACK, "mm_sign_in");
        tSignOut = createAtlasRegions(MAIN_PACK, "mm_sign_out");
        tSoundOn = createAtlasRegions(MAIN_PACK, "mm_sound_on");
        tSoundOff = createAtlasRegions(MAIN_PACK, "mm_sound_off");
        tPageShadow = createAtlasRegion(MAIN_PACK, "PageShadow");


        // 1x1 half-transparent black texture used as a dimming background
        black_p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        black_p.setColor(new Color(0, 0, 0, 0.5f));
        black_p.fillRectangle(0, 0, 1, 1);
        // Built straight from the pixmap, outside the manager, so it is not among the assets the
        // manager reloads. restorePixmaps() uploads it again instead.
        tPlateBg = new Texture(black_p);

        tTickTackToeLogo = createAtlasRegion(MAIN_PACK, "mm_tictactoe_logo");
        tLeaderboards = createAtlasRegions(MAIN_PACK, "mm_leaderboards");
        tVibroOn = createAtlasRegions(MAIN_PACK, "mm_vibro_on");
        tVibroOff = createAtlasRegions(MAIN_PACK, "mm_vibro_off");
        tLanguage = createAtlasRegions(MAIN_PACK, "mm_language");
        tLanguageRu = createAtlasRegion(MAIN_PACK, "mm_flag_ru");
        tLanguageEn = createAtlasRegion(MAIN_PACK, "mm_flag_en");
        tGameOneByOne = createAtlasRegions(SELECT_GAME, "gss_2players");
        // Provisional value; both branches of the platform check below assign tGameOnline again.
        tGameOnline = createAtlasRegions(SELECT_GAME, "gss_online");


        tBackButton = createAtlasRegions(BACK_BUTTON, "back_button");
        tBackButtonShadow = createAtlasRegions(BACK_BUTTON, "back_button_shadow");


        tSelectGame3x3 = createAtlasRegions(SELECT_AI_MODE, "gm_3x3");
        tAndroidSelected = createAtlasRegion(SELECT_AI_MODE, "gm_android_selected");
        tSelectGame10x10 = createAtlasRegions(SELECT_AI_MODE, "gm_10x10");

        tField3x3 = createAtlasRegion(BATTLE, "gs_game_field_3x3");
        tField10x10 = createAtlasRegion(BATTLE, "gs_game_field_10x10");
        tNickNameLine = createAtlasRegion(BATTLE, "gs_player_nickname");
        tCross = createAtlasRegions(BATTLE, "gs_cross");
        tCircle = createAtlasRegions(BATTLE, "gs_circle");
        tMrAndro = createAtlasRegions(BATTLE, "gs_android_move");

        // iOS builds take their AI-mode buttons, versus button and opponent graphics from the IOS
        // atlas. tIOSplayer and tgs_ios are assigned only here and stay null on other platforms.
        if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {

            tIOSplayer = createAtlasRegions(IOS, "gs_ios_move");
            tgs_ios = createAtlasRegion(IOS, "gs_ios");


            // On iOS the online button comes from the gss_online2 region of the main pack, not
            // from the select-game pack.
            tGameOnline = createAtlasRegions(MAIN_PACK, "gss_online2");

            tSelectAiModeEasy = createAtlasRegions(IOS, "gm_ios_easy");
            tSelectAiModeNormal = createAtlasRegions(IOS, "gm_ios_normal");
            tSelectAiModeHard = createAtlasRegions(IOS, "gm_ios_hard");
            tGameVersusAndroidButton = createAtlasRegions(IOS, "gss_vs_ios");

            tGameBluetooth = createAtlasRegions(SELECT_GAME, "gss_bluetooth");

            tProfileIco = createAtlasRegion(MAIN_PACK, "mm_profile_ios");
        } else {

            // On other platforms the AI-mode buttons come from the select-mode pack and the versus
            // button from the select-game pack.
            tSelectAiModeEasy = createAtlasRegions(SELECT_AI_MODE, "gm_android_easy");
            tSelectAiModeNormal = createAtlasRegions(SELECT_AI_MODE, "gm_android_normal");
            tSelectAiModeHard = createAtlasRegions(SELECT_AI_MODE, "gm_android_hard");
            tGameVersusAndroidButton = createAtlasRegions(SELECT_GAME, "gss_vs_android");

            tGameBluetooth = createAtlasRegions(SELECT_GAME, "gss_bluetooth");
            tGameOnline = createAtlasRegions(SELECT_GAME, "gss_online");

            tProfileIco = createAtlasRegion(MAIN_PACK, "mm_profile_android");
        }

        tGSPlayerCross = createAtlasRegion(BATTLE, "gs_player_cross");
        tGSPlayerCircle = createAtlasRegion(BATTLE, "gs_player_circle");

        tCrossSmall = createAtlasRegions(BATTLE, "gs_cross_s");

        tCircleSmall = createAtlasRegions(BATTLE, "gs_circle_s");

        tLoosePopupLaurel = createAtlasRegion(BATTLE, "gs_lose_popup_laurel");
        tLoosePopupMedal = createAtlasRegion(BATTLE, "gs_lose_popup_medal");
        tLoosePopupRibbon = createAtlasRegion(BATTLE, "gs_lose_popup_ribbon");

        tWinPopupMedal = createAtlasRegion(BATTLE, "gs_win_popup_medal");
        tWinPopupRibbon = createAtlasRegion(BATTLE, "gs_win_popup_ribbon");
        tWinPopupLaurel = createAtlasRegion(BATTLE, "gs_win_popup_laurel");

        tGameOverPopup = createAtlasRegion(BATTLE, "gs_draw_popup_medal");

        tMMRedLine = createAtlasRegion(MAIN_PACK, "mm_red_line");

        tQuickGame = createAtlasRegions(ONLINE_SCENE, "os_quick_game");
        tInvitePlayers = createAtlasRegions(ONLINE_SCENE, "os_invite_players");
        tInvitations = createAtlasRegions(ONLINE_SCENE, "os_invitations");

        tTxtPlate = createAtlasRegion(ONLINE_SCENE, "os_txt_plate");

        tProfilePopupBackground = createAtlasRegion(MAIN_PACK, "mm_popup_horizontal");
        tProfileTable = createAtlasRegion(MAIN_PACK, "mm_profile_table");
        tCloseBtn = createAtlasRegions(MAIN_PACK, "mm_close_btn");
        tResetProgress = createAtlasRegions(MAIN_PACK, "mm_reset_progress");



            // An alias, not a copy: tPlateHor and tProfilePopupBackground refer to the same region
            // object.
            tPlateHor = tProfilePopupBackground;


        // Both fields look up the same black_back region name in the keyboard pack.
        texPlateBg = createAtlasRegion(KEYBOARD, "black_back");
        texPlateHor = createAtlasRegion(KEYBOARD, "black_back");



        tbs_player_name = createAtlasRegion(KEYBOARD, "bs_player_name");

        save_plate = createAtlasRegions(KEYBOARD, "save_plate");
        tps_keyboard_backspace = createAtlasRegion(KEYBOARD, "ps_keyboard_backspace");
        tps_keyboard_button = createAtlasRegion(KEYBOARD, "ps_keyboard_button");
        tps_keyboard_space = createAtlasRegion(KEYBOARD, "ps_keyboard_space");
        tps_keyboard = createAtlasRegion(KEYBOARD, "ps_keyboard");
        tTextCursor = createAtlasRegion(KEYBOARD, "text_cursor");
        tbs_button = createAtlasRegions(ONLINE_SCENE, "bs_button");
        tCursor = createAtlasRegion(MAIN_PACK, "mm_cursor");
        tbs_search_plate = createAtlasRegion(ONLINE_SCENE, "bs_search_plate");
        tgs_loading = createAtlasRegion(ONLINE_SCENE, "gs_loading");
        tgs_waiting_plate = createAtlasRegion(ONLINE_SCENE, "gs_waiting_plate");
        tbs_search_field_b = createAtlasRegion(ONLINE_SCENE, "bs_search_field_b");
        tbs_search_field_r = createAtlasRegion(ONLINE_SCENE, "bs_search_field_r");
        // Index 0 is the b field and index 1 the r field; any code that indexes this array depends
        // on that order.
        tbs_search_fields = new TextureAtlas.AtlasRegion[]{tbs_search_field_b, tbs_search_field_r};
        tbs_search_field_selected = createAtlasRegion(ONLINE_SCENE, "bs_search_field_selected");
        tgs_chat = createAtlasRegions(BATTLE, "gs_chat");

        tos_invitation_down = createAtlasRegions(MAIN_PACK, "os_invitation_down");
        tos_invitation_play = createAtlasRegions(MAIN_PACK, "os_invitation_play");
        tos_invitation_plate = createAtlasRegion(MAIN_PACK, "os_invitation_plate");
        tos_yes_btn = createAtlasRegions(MAIN_PACK, "os_yes_btn");

        desk_mask = createAtlasRegion(MAIN_PACK, "desk_mask");
        tgs_clocks = createAtlasRegion(ONLINE_SCENE, "gs_clocks");


        tos_chat_popup_no = createAtlasRegions(ONLINE_SCENE, "os_chat_popup_no");
        tos_chat_popup_yes = createAtlasRegions(ONLINE_SCENE, "os_chat_popup_yes");
        tos_chat_popup_chat = createAtlasRegion(ONLINE_SCENE, "os_chat_popup_chat");

        tbs_refresh = createAtlasRegions(ONLINE_SCENE, "bs_refresh");
        // Chat graphics are wrapped as ProAtlasRegion through the keyed overloads, and each call
        // makes a new wrapper.
        tgs_chat_message_l = createProAtlasRegion(CHAT_PACK, "gs_chat_message_l");
        tgs_chat_message_r = createProAtlasRegion(CHAT_PACK, "gs_chat_message_r");

            tgs_message_field = createProAtlasRegion(CHAT_PACK, "gs_message_field");
            tgs_message_field2 = createProAtlasRegion(CHAT_PACK, "gs_message_field2");
            tgs_message_list_plate = createProAtlasRegion(CHAT_PACK, "gs_message_list_plate");
            tgs_message_list_plate_mask = createProAtlasRegion(CHAT_PACK, "gs_message_list_plate_mask");
            tgs_smiles_plate= createProAtlasRegion(CHAT_PACK,"gs_smiles_plate");
            tselection_message_field = createProAtlasRegion(CHAT_PACK,"selection_message_field");
            tgs_message_list_page = createProAtlasRegion(CHAT_PACK, "gs_message_list_page");
            tbs_buy_timer = createProAtlasRegion(CHAT_PACK, "bs_buy_timer");
            tbs_pack_lock = createProAtlasRegion(CHAT_PACK, "bs_pack_lock");

        tos_bird = createProAtlasRegion(CHAT_PACK, "os_bird");


        tgs_send_message = createProAtlasRegions(CHAT_PACK, "gs_send_message");


            // Each smileN name may match several regions, giving an array with one wrapper per
            // region.
            tsmile1 = createProAtlasRegions(CHAT_PACK, "smile1");
            tsmile2 = createProAtlasRegions(CHAT_PACK, "smile2");
            tsmile3 = createProAtlasRegions(CHAT_PACK, "smile3");
            tsmile4 = createProAtlasRegions(CHAT_PACK, "smile4");
            tsmile5 = createProAtlasRegions(CHAT_PACK, "smile5");
            tsmile6 = createProAtlasRegions(CHAT_PACK, "smile6");
            tsmile7 = createProAtlasRegions(CHAT_PACK, "smile7");
            tsmile8 = createProAtlasRegions(CHAT_PACK, "smile8");
            tsmile9 = createProAtlasRegions(CHAT_PACK, "smile9");
            tsmile10 = createProAtlasRegions(CHAT_PACK, "smile10");
            tsmile11 = createProAtlasRegions(CHAT_PACK, "smile11");
            tsmile12 = createProAtlasRegions(CHAT_PACK, "smile12");
            tsmile13 = createProAtlasRegions(CHAT_PACK, "smile13");
            tsmile14 = createProAtlasRegions(CHAT_PACK, "smile14");
            tsmile15 = createProAtlasRegions(CHAT_PACK, "smile15");
            tsmile16 = createProAtlasRegions(CHAT_PACK, "smile16");
            tsmile17 = createProAtlasRegions(CHAT_PACK, "smile17");
            tsmile18 = createProAtlasRegions(CHAT_PACK, "smile18");
            tsmile19 = createProAtlasRegions(CHAT_PACK, "smile19");
            tsmile20 = createProAtlasRegions(CHAT_PACK, "smile20");
            tsmile21 = createProAtlasRegions(CHAT_PACK, "smile21");
            tsmile22 = createProAtlasRegions(CHAT_PACK, "smile22");
            tsmile23 = createProAtlasRegions(CHAT_PACK, "smile23");
            tsmile24 = createProAtlasRegions(CHAT_PACK, "smile24");
            tsmile25 = createProAtlasRegions(CHAT_PACK, "smile25");
            tsmile27 = createProAtlasRegions(CHAT_PACK, "smile27");
            tsmile28 = createProAtlasRegions(CHAT_PACK, "smile28");
            tsmile29 = createProAtlasRegions(CHAT_PACK, "smile29");
            tsmile30 = createProAtlasRegions(CHAT_PACK, "smile30");
            tsmile31 = createProAtlasRegions(CHAT_PACK, "smile31");



        // The switcher is loaded as an array of regions and its flag as a single region, both from
        // the online-scene pack.
        modeSwitcher = createAtlasRegions(ONLINE_SCENE, "os_mode_switcher");
        checkBox = createAtlasRegion(ONLINE_SCENE, "os_switcher_flag");

        tBtnPlayNew = createAtlasRegions(NEW_PACK, "btnPlayNew");
        tBtnOurGames = createAtlasRegions(NEW_PACK, "btnOurGames");
    }

    /**
     * Exposes the manager. The caller must finish loading the queued assets through it before
     * calling loadCompleted(), because this class never calls update or finishLoading itself.
     */
    public AssetManager getManager() {
        return manager;
    }

    /**
     * Returns the shared instance, not a copy, so any change to it affects every load that uses it
     * afterwards.
     */
    public TextureLoader.TextureParameter getTextureParameter() {
        return param;
    }

    // Re-uploads the dimming texture from its pixmap after the GL context is lost
    public void restorePixmaps() {
        // Guarded because black_p is only created in createTextures(); before that the call does
        // nothing. The pixmap is passed with no mipmaps and is not disposed, so it stays available
        // for the next restore.
        if (black_p != null) {
            tPlateBg.load(new PixmapTextureData(black_p, black_p.getFormat(), false, false));
        }

    }
}
