/*
 * Shows the board-size menu for one-by-one play on a single device. Unlike the Bluetooth menu, it
 * stores no game mode: the 3x3 and 10x10 buttons go straight to their scenes with 0 as the value.
 * The back button and the back key share one path, which runs the arrow's ping-pong animation and
 * then returns to CHOOSE_MODE. ProfilePopup is drawn only when it is not null.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.ArrayList;

public class SelectOneByOneModeScene extends ABasicMenuScene {
	private boolean selectionPressed = false;
	private final TextureAtlas.AtlasRegion selectionAtlasRegion;
	private AnimatedFrame aBack;
	private final Button button_profile, fieldMode3x3, fieldMode10x10;

	public SelectOneByOneModeScene(final GameManager gm) {
		super(gm);

		gm.adsResolver.setVisibleBannerAd(false);
		// The scene builds its own button list and input multiplexer, and clears images so that
		// only the logo added below is drawn.
		buttonsArray = new ArrayList<IButton>();
		inputMultiplexer = new InputMultiplexer();
		images.clear();

		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching the back key routes the Android back key to keyDown instead of the system.
		Gdx.input.setCatchBackKey(true);

		selectionAtlasRegion = res.tAndroidSelected;

		IButtonListener backListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				back();
			}
		};

		// This touch area has no textures; aBack supplies the visible arrow in present.
		addButtonWithListener(null, null, 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight(), backListener,
				-res.tBackButton[0].getRegionWidth(), res.tBackButton[0].getRegionWidth(),
				res.tBackButton[0].getRegionHeight() / 4, res.tBackButton[0].getRegionHeight());

		aBack = new AnimatedFrame(res.tBackButton);

		IButtonListener profileListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				shiftProfileButtonToLeft();
				ProfilePopup.openPopup(SelectOneByOneModeScene.this);
			}
		};

		button_profile = addButtonWithListener(res.tProfile[0], res.tProfile[1], profileButton_pos_start, 448, profileListener,
				0, 0, 0, 0);
		profileButton = button_profile;

		// The logo sits at 208, 458, a few pixels away from where the other mode menus place it.
		images.add(new ABasicMenuScene.ImageLabel(res.tTickTackToeLogo, 208, 458));

		IButtonListener fieldMode3x3Listener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				// Both board buttons navigate at once, with no connection step and no stored mode
				// value.
				gm.setNextLeaf(GameManager.SceneName.ONE_BY_ONE3X3, 0);
			}
		};
		IButtonListener fieldMode10x10Listener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				gm.setNextLeaf(GameManager.SceneName.ONE_BY_ONE_10x10, 0);
			}
		};

		fieldMode3x3 = addButtonWithListener(res.tSelectGame3x3[0], res.tSelectGame3x3[1], 306, 260, fieldMode3x3Listener,
				0, 0, -15, -15);

		fieldMode10x10 = addButtonWithListener(res.tSelectGame10x10[0], res.tSelectGame10x10[1], 306, 115, fieldMode10x10Listener,
				0, 0, -15, -15);
	}

	@Override
	public void create() {
		if (!gm.isLoadCompleted) {
			gm.isLoadCompleted = true;
		}

		// After the page transition ends, the back arrow starts looping.
		gm.setEndLeafListener(new IPageListener() {

			@Override
			public void onEndAnimation() {
				aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
			}
		});
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	protected void back() {
		// While the back animation is running, presses are ignored, so only one move to
		// CHOOSE_MODE is set up.
		if (!aBack.isAnimation()) {
			aBack.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
				@Override
				public void OnEndAnimation() {
					gm.setBackLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
				}
			});
		}
	}

	@Override
	public boolean keyDown(int keycode) {

		// BACK and Q both go through back(); returning true marks the key as handled.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
			back();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void present(float delta) {
		// update runs before the batch is opened.
		update(delta);

		batch.begin();
		batch.draw(res.tBgPaper, 0, 0);
		lineLabel.present(batch, 1);
		for (ABasicMenuScene.ImageLabel label : images)
			label.present(batch, 0);

		for (int i = 0; i < buttonsArray.size(); i++) {
			buttonsArray.get(i).present(batch, delta);
		}
		batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());
		// This scene checks ProfilePopup for null before drawing it.
		if (ProfilePopup != null)
			ProfilePopup.present(batch, delta);
		batch.end();
	}
}
