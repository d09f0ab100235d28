/*
 * Drives a game screen: it plays a short animation for each move, keeps those animations keyed by
 * board cell, animates a growing, fading score label after a win, and manages the back button with
 * optional exit confirmation. startStepAnimation blocks input until the move's animation ends,
 * then posts the caller's Runnable to the render thread. setWinUpAnimation arms the score effect
 * and drawWinnerAnimation plays it frame by frame; the effect waits while a move animation is
 * still running. Leaving the scene through back, the Back key or Q clears the static user and
 * remotePlayer and goes to the AI mode selection scene. A rate popup and an exit popup call back
 * into replay and back.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Players.Player;
import com.jalnoza.tictactoe2.Urls;
import com.jalnoza.tictactoe2.Utils;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.game.EGameDifficult;
import com.jalnoza.tictactoe2.game.IGameFieldPainter;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IRatePoppupListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.popups.ExitPopup;
import com.jalnoza.tictactoe2.popups.GameOverPopup;
import com.jalnoza.tictactoe2.popups.RatePopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BasicScene extends ABasicGameScene implements IGameFieldPainter {

	public static final int player1_winns_position = 190;
	public static final int player2name_delta = 33;
	public final int player1_wins_label_posx = BasicScene.player1_winns_position;
	public final int player1_wins_label_posy = 445;
	public final int player2_wins_label_pos_x = 827;
	public final int player2_wins_label_pos_y = 445;
	/**
	 * The keys are int arrays, which use identity equality, so each move adds a new entry even for
	 * an occupied cell, and a lookup works only with the same array instance. ConcurrentHashMap
	 * permits access from more than one thread.
	 */
	private Map<int[], AnimatedFrame> animations = new ConcurrentHashMap<int[], AnimatedFrame>();
	/**
	 * Starts true and is cleared only by a move animation's end listener.
	 */
	protected boolean isBlocked = true;
	protected boolean isPause = false;
	protected float time_blink_accumulate = 0;
	protected float GAME_OVER_BLINK_TIME = 0.35f;
	protected final int GAME_OVER_BLINK_COUNT = 3;
	protected float TIME_TO_AUTO_REPLAY = 3.0f;
	protected float accum_time_to_replay=0.0f;
	protected boolean isLineBlinked = false;

	/**
	 * Static, so the chosen difficulty is shared by every scene instance.
	 */
	public static EGameDifficult difficult = EGameDifficult.EASY;
	public final float PLAYER_NAME_LABEL_SCALE = 0.48f;

	protected GameOverPopup gameOverPopup;
	protected boolean askBeforeExit = false;

	private int winner_animation_value = 0;
	private final int WINNER_SCORE_UP_ANIMATION_TIME = 1;
	private final int WINNER_SCORE_UP_ANIMATION_SCALE = 3;
	private final float WINNER_SCORE_UP_ANIMATION_ALPHA = 0.0f;
	private float winner_score_up_animation_time = 0;
	private boolean drawWinnerScoreAnimation = false;


	private int winnerScorePosX = 0, winnerScorePosY = 0, winnerScoreValue = 0;


	protected boolean animationHasStarted = false;


	protected final RatePopup RatePopup;

	protected AnimatedFrame aBack;
	private AnimatedFrame aCross, aCircle;

	protected final ABasicGameScene.ImageLabel smallFieldLabel;
	protected final ABasicGameScene.ImageLabel bigFieldLabel;
	protected ExitPopup mExitPopup;

	protected boolean gameIsDone = false;
	protected boolean soundStop = false;

	public synchronized Map<int[], AnimatedFrame> getAnimations() {
		return animations;
	}

	/**
	 * Static and shared across scenes; both leaving paths set them to null.
	 */
	protected static Player user, remotePlayer;

	private final Label animation_score_up_label;

	public final static synchronized void setDifficult(EGameDifficult d) {
		difficult = d;
	}

	public BasicScene(GameManager gmanager) {
		super(gmanager);
		RatePopup = new RatePopup(gm, new IRatePoppupListener() {
			@Override
			public void pressedYes() {
				PlayersData.rate_popup_showed=true;
				gm.platformResolver.openUrl(Urls.RATE_IT_URL);
				RatePopup.quitPopup();
				// With TIME_TO_AUTO_REPLAY at 3.0 this sets the accumulator to 0, compared with
				// 2.0 in pressedNo.
				accum_time_to_replay=TIME_TO_AUTO_REPLAY-3.0f;
				replay();
			}

			@Override
			public void pressedNo() {
				RatePopup.quitPopup();
				accum_time_to_replay=TIME_TO_AUTO_REPLAY-1.0f;
				replay();
			}
		});

		// Starts from an empty button list and image list, whatever the superclass constructor put
		// in them.
		buttonsArray = new ArrayList<IButton>();

		images.clear();

		Utils.printLog(">>>>>>>>>>>>>>>>>>>>>>>>>>===inputMultiplexer.addProcessor(this)===<<<<<<<<<<<<");
		// The scene is registered before the back button's adapter, so the multiplexer offers each
		// event to the scene first.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching the back key lets keyDown receive Input.Keys.BACK.
		Gdx.input.setCatchBackKey(true);

		aBack = new AnimatedFrame(res.tBackButton);
		aCross = new AnimatedFrame(res.tCross);
		aCircle = new AnimatedFrame(res.tCircle);

		smallFieldLabel = new ABasicGameScene.ImageLabel(res.tField10x10, 289, 26);
		images.add(smallFieldLabel);
		bigFieldLabel = new ABasicGameScene.ImageLabel(res.tField3x3, 293, 45);
		images.add(bigFieldLabel);

		images.add(new ABasicGameScene.ImageLabel(res.tNickNameLine, 86, 456));
		images.add(new ABasicGameScene.ImageLabel(res.tNickNameLine, 740, 457));

		IButtonListener backListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				Utils.printLog(">>>>>>>>>>>>>>>>>>>>>>>>>>===back onTouchUp======<<<<<<<<<<<<");
				// With askBeforeExit set, leaving waits for the exit popup's yes, which calls
				// back.
				if (!askBeforeExit) {
					back();
				} else
					mExitPopup.openPopup(Language.get(Str.EXIT_GAME));
			}
		};

		mExitPopup = new ExitPopup(gm, new ExitPopup.IExitPopupListener() {
			@Override
			public void onYes() {
				mExitPopup.quitPopup();
				back();
			}

			@Override
			public void onNo() {
				mExitPopup.closePopup();
			}
		});

		// up is null, so this works only because x is 0 and y lies within 0..WIN_HEIGHT_CONST;
		// centring would read the null region. The button sits at the top-left corner, and its
		// pos_end of −width reaches Button negated as +width. The release area is the full width
		// by a quarter of the height, and the press movement equals the height.
		addButtonWithListener(null, null, 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight(), backListener,
				-res.tBackButton[0].getRegionWidth(),
				res.tBackButton[0].getRegionWidth(),
				res.tBackButton[0].getRegionHeight() / 4,
				res.tBackButton[0].getRegionHeight());


		final Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), new Color(0.73046875f, 0.00390625f, 0, 1));
		animation_score_up_label = new Label("", style);
		animation_score_up_label.setPosition(0, 0);
		animation_score_up_label.setAlignment(Align.center);
		animation_score_up_label.setWrap(true);
		animation_score_up_label.setText("0");


	}

	@Override
	public void setWinUpAnimation(int player_id, int pos_x, int pos_y) {
		winner_animation_value = player_id;
		// Starting at −0.4 delays the visible effect until 0.4 of time has accumulated.
		winner_score_up_animation_time = -0.4f;
		drawWinnerScoreAnimation = true;
		winnerScorePosX = pos_x;
		winnerScorePosY = pos_y;
		winnerScoreValue = player_id;
	}

	@Override
	public abstract void updateWinnerScore();

	/**
	 * The alpha argument is added to the elapsed time as the frame step. currentanimation is read
	 * here, so a startStepAnimation call must come first. updateWinnerScore runs on every frame
	 * from time 0 onward, including the final frame, which only stops the effect and draws
	 * nothing.
	 */
	protected void drawWinnerAnimation(SpriteBatch batch, float alpha) {
		if (drawWinnerScoreAnimation && !currentanimation.isAnimation()) { 
			winner_score_up_animation_time += alpha;
			if (winner_score_up_animation_time < 0)
				return;

			animation_score_up_label.setText("" + winnerScoreValue);
			animation_score_up_label.setPosition(winnerScorePosX, winnerScorePosY, Align.center);
			if (winner_score_up_animation_time >= 0)
				updateWinnerScore();
			if (winner_score_up_animation_time >= WINNER_SCORE_UP_ANIMATION_TIME) {
				drawWinnerScoreAnimation = false;
				winner_score_up_animation_time = WINNER_SCORE_UP_ANIMATION_TIME;
				return;
			}
			// Progress runs over one time unit. At progress 0.5 the scale is 2 and the draw alpha
			// is 0.485.
			float pr=winner_score_up_animation_time/WINNER_SCORE_UP_ANIMATION_TIME;
			float curDelta=Interpolation.linear.apply(1.0f, WINNER_SCORE_UP_ANIMATION_SCALE, pr);
			float alpha_result=Interpolation.linear.apply(0.97f, 0.0f, pr);
			// The previous frame's font scale is used to shift y by half the growth in scale. For
			// example, with rh 1.9 and curDelta 2, vy = (3.8 − 1.9) / 2 = 0.95.
			float rh=animation_score_up_label.getFontScaleY();
			float x= animation_score_up_label.getX();
			float y=animation_score_up_label.getY();

			float vy=rh*curDelta-rh;
			vy/=2;
			y+=vy;
			animation_score_up_label.setPosition(x,y);
			animation_score_up_label.setFontScale(curDelta);
			if (animation_score_up_label != null)
				animation_score_up_label.draw(batch, alpha_result);
		}
	}

	/**
	 * Each call returns a fresh AnimatedFrame for the cross or the circle; any other symbol
	 * throws.
	 */
	protected AnimatedFrame getSymbolAnimation(char symbol) {
		if (symbol == IField.PLAYER_X_SYMBOL) {
			AnimatedFrame a=new AnimatedFrame(res.tCross);
			a.setAnimation(60, AnimatedFrame.AnimationMode.LOOP,1,0 ,null );
			return a;
		}
		if (symbol == IField.PLAYER_O_SYMBOL) {
			AnimatedFrame a=new AnimatedFrame(res.tCircle);
			a.setAnimation(60,AnimatedFrame.AnimationMode.LOOP,1,0 ,null );
			return a;
		}
		throw new IllegalArgumentException("symbol must be 1 or -1 !!! ");
	}

	@Override
	public void startStepAnimation(int pos_x, int pos_y, char symbol,
								   final Runnable run) {
		// Touch handling stays blocked until the end listener below clears it.
		isBlocked = true;
		animationHasStarted = true;
		if(symbol == IField.PLAYER_X_SYMBOL)
			SoundManager.play(SoundName.STEP_X);
		else
			SoundManager.play(SoundName.STEP_O);

		currentAnimationPosX=pos_x;
		currentAnimationPosY=pos_y;

		currentanimation = getSymbolAnimation(symbol);


		int[] cur=new int[]{pos_x,pos_y};

		// This call replaces the settings applied in getSymbolAnimation and attaches the listener
		// that unblocks input.
		currentanimation.setAnimation(30, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
			@Override
			public void OnEndAnimation() {
				isBlocked = false;
				// postRunnable runs the caller's continuation on the render thread after the
				// current frame, not inside the animation update.
				Gdx.app.postRunnable(run);
				animationHasStarted = false;
			}
		});

		animations.put(cur, currentanimation);

	}

	@Override
	public void drawGameOver() {

	}

	@Override
	public void create() {
		super.create();
		// Once the GameManager reports the end of its page animation, the back button starts a
		// 25-step looping animation.
		gm.setEndLeafListener(new IPageListener() {
			@Override
			public void onEndAnimation() {
				aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
			}
		});
	}

	private int currentAnimationPosX;
	private int currentAnimationPosY;
	private AnimatedFrame currentanimation;

	protected abstract void recalculate_statistics(boolean fieldClosed);

	@Override
	public void startWaitingAnimation() {
	}

	@Override
	public void stopWaitingAnimation(long delay) {
	}

	@Override
	public void replay(){
	}

	/**
	 * The back-button animation starts only when none is running, so repeated presses during it
	 * are ignored. Players are cleared and navigation happens only when that animation ends.
	 */
	@Override
	public void back() {
		if (gameOverPopup != null)
			gameOverPopup.kill();

		if(!aBack.isAnimation()) {
			aBack.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
				@Override
				public void OnEndAnimation() {
					remotePlayer = null;
					user = null;
					gm.setBackLeaf(GameManager.SceneName.SELECT_AI_MODE,0);

				}
			});
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		switch (keycode) {
			case Input.Keys.BACK:
			case Input.Keys.Q:
				// Unlike back, the key navigates at once, with no button animation and no exit
				// confirmation.
				gm.setBackLeaf(GameManager.SceneName.SELECT_AI_MODE,0);
				remotePlayer = null;
				user = null;
				return true;
			default:
				return false;
		}
	}

	@Override
	public void setPlayersSymbols() {
	}

	@Override
	public SpriteBatch getBatch() {
		return batch;
	}

	// shrinks the label's font so that its text fits into screenWidth
	protected void setScaleForText(Label label, int screenWidth) {
		// Measures the text width as the sum of each glyph's xadvance times the current x scale;
		// characters missing from the font add nothing. For example, scale 1, a width of 300 and
		// screenWidth 200 give a new scale of 1 × 200 / 300 ≈ 0.67. Text that already fits keeps
		// its scale.
		float summ = 0;
		for (int i = 0; i < label.getText().length(); i++) {
			if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null)
				summ += (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance * label.getFontScaleX());
		}
		if (summ > screenWidth) {
			float maxScaleFactor = label.getFontScaleX() * screenWidth / summ;
			if (maxScaleFactor < label.getFontScaleX())
				label.setFontScale(maxScaleFactor);

		}
	}
}
