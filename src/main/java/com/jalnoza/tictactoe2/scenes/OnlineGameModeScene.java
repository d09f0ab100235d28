/*
 * Runs the menu where the player starts an online match, either a quick game or an invitation, on
 * a board chosen with a mode switcher. The constructor builds the buttons and popups and wires
 * them to the multiplayer and game-services resolvers on the game manager. It also registers a
 * game-services listener whose startGame callback moves to the play scene for the selected mode.
 * Input is detached at the end of construction and restored by the page-transition listener that
 * create installs, which also opens the rating prompt. present draws everything each frame, and
 * back plays the back-button animation before returning to the mode-choice scene.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Urls;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.ButtonName;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IAcceptListener;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IGameServicesListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IRatePoppupListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.popups.LookVideoForChatPopup;
import com.jalnoza.tictactoe2.popups.NoVideoAvailablePopup;
import com.jalnoza.tictactoe2.popups.RatePopup;
import com.jalnoza.tictactoe2.popups.SendInvitationPopup;
import com.jalnoza.tictactoe2.popups.SignPopup;
import com.jalnoza.tictactoe2.popups.WaitPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

public class OnlineGameModeScene extends ABasicMenuScene {
	private LookVideoForChatPopup lookVideoPopup;
	private Button play_services_button;

	private final int quick_game_ico_posx;
	private final int invite_players_pos_x;
	private final int invitations_posx;
	private final int GROUP_BUTTONS_POSITION_X;
	private final int LABELS_POSITION_Y;
	private final int PLAY_BUTTONS_POSITION_Y;
	/**
	 * While true, the quick game, invite, back and play-services touch handlers return at once;
	 * startShiftToRight and startShiftToleft set it and zero shiftButtonAccum.
	 */
	private boolean shiftButtonStarted;
	private boolean shiftToLeft;
	private final float SHIFT_BUTTON_TIME;
	private float shiftButtonAccum;
	private final int SHIFT_BUTTON_PLAYSERVICES_ENDX;
	private final int SHIFT_BUTTON_ACHIEVEMENT_ENDX;
	private final int SHIFT_BUTTON_LEADERBOARD_ENDX;

	private final NoVideoAvailablePopup noVideoAvailablePopup;
	private SignPopup mSignPopup;
	private final SendInvitationPopup sendInvitationPopup;
	private AnimatedFrame aBack;
    private final TextureAtlas.AtlasRegion[] quick_game;
    private final TextureAtlas.AtlasRegion[] invite_players;
    private final TextureAtlas.AtlasRegion[] invitations;
	private final ImageLabel logo;
	private Button backButton;
	private TextButton quickGameLabel;
	private TextButton invitePlayersGameLabel;
	private IButtonListener playServiceButtonListener;
	private Button buttonAchievements;
	private Button buttonLeaderBoard;
	private final RatePopup RatePopup;
	private InputProcessor savedMultiplexer;

	public OnlineGameModeScene(GameManager gameManager) {
		super(gameManager);
		quick_game_ico_posx = 283;
		invite_players_pos_x = 535;
		invitations_posx = 638;
		GROUP_BUTTONS_POSITION_X = 400;
		LABELS_POSITION_Y = 121;
		PLAY_BUTTONS_POSITION_Y = 184;
		shiftButtonStarted = false;
		shiftToLeft = false;
		SHIFT_BUTTON_TIME = 0.6f;
		shiftButtonAccum = 0;
		SHIFT_BUTTON_PLAYSERVICES_ENDX = 100;
		SHIFT_BUTTON_ACHIEVEMENT_ENDX = 280;
		SHIFT_BUTTON_LEADERBOARD_ENDX = 400;

		// The banner ad is hidden for this scene, and the invite flag is reset so a match counts
		// as a quick game unless the invitation popup's Ok sets it again.
		gm.adsResolver.setVisibleBannerAd(false);
		gm.selectedGameMode.isInviteGame = false;

		noVideoAvailablePopup = new NoVideoAvailablePopup(gm, new NoVideoAvailablePopup.INoVideoPopupListener() {
			@Override
			public void onClose() {
				noVideoAvailablePopup.closePopup();
			}
		});

		// The scene joins the multiplexer so keyDown receives keys; catching the back key sends
		// the Android back press to keyDown instead of to the system.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		gm.firstBattle = false;

		MultiplayerData.resetMultiplayerData();
		mSignPopup = new SignPopup(gm, new SignPopup.ISignPopupListener() {
			@Override
			public void onSignIn() {
				mSignPopup.closePopup();
				gm.gameServicesResolver.signIn();
			}

			@Override
			public void onCancel() {
				mSignPopup.closePopup();
			}
		});

		// Closing the wait popup leaves the game, which cancels a quick game or invitation that is
		// still pending.
		gm.getPopups().setWaitPopupListener(new WaitPopup.IWaitPopupListener() {
			@Override
			public void onClose() {
				gm.onlineMultiplayerResolver.leaveGame();
			}
		});

		// On Ok the invite flag is set before invitePlayers is called, so startGame later runs
		// with isInviteGame true; the wait popup is opened with a cross button so the player can
		// cancel.
		sendInvitationPopup = new SendInvitationPopup(gm, new IAcceptListener() {
			@Override
			public void Ok() {
				sendInvitationPopup.closePopup();
				gm.selectedGameMode.isInviteGame = true;
				gm.onlineMultiplayerResolver.invitePlayers(1, 1, gm.selectedGameMode.getModeValue());
				gm.getPopups().openWaitPopup(Language.get(Str.WAIT) + "...", ButtonName.CROSS);
			}
		});

		aBack = new AnimatedFrame(res.tBackButton);
		quick_game = res.tQuickGame;
		invite_players = res.tInvitePlayers;
		invitations = res.tInvitations;
		logo = new ImageLabel(res.tTickTackToeLogo, 195, 457);

		IButtonListener quickGameListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				if (shiftButtonStarted) return;
				gm.selectedGameMode.isInviteGame = false;
				gm.getPopups().openWaitPopup(Language.get(Str.WAIT) + "...", ButtonName.CROSS);
				// The mask is fixed at zero here; only the selected mode value varies between
				// quick-game requests.
				long exclusiveBitMask = 0;
				gm.onlineMultiplayerResolver.quickGame(1, 1, gm.selectedGameMode.getModeValue(), exclusiveBitMask);
			}
		};

		IButtonListener invitePlayersListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				if (shiftButtonStarted) return;
				sendInvitationPopup.openPopup();
			}
		};

		// The quick game icon sits at y 183, one below the invite icon's 184, with both labels
		// sharing y 121.
		addButtonWithListener(quick_game[0], quick_game[1], quick_game_ico_posx,
				PLAY_BUTTONS_POSITION_Y - 1, quickGameListener, 15, -15, -15, -15);
		addButtonWithListener(invite_players[0], invite_players[1], invite_players_pos_x,
				PLAY_BUTTONS_POSITION_Y, invitePlayersListener, 15, -15, -15, -15);

		IButtonListener backListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				if (shiftButtonStarted) return;
				back();
			}
		};

		// This button takes no textures and acts as a touch area; its image is the aBack
		// animation, which present draws at the same top-left spot (x 0, y WIN_HEIGHT_CONST minus
		// the frame height).
		backButton = addButtonWithListener(null, null,
				0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight(), backListener,
				-res.tBackButton[0].getRegionWidth(),
				res.tBackButton[0].getRegionHeight(),
				res.tBackButton[0].getRegionHeight() / 4,
				res.tBackButton[0].getRegionHeight());

		// Both colours are the same, so the label looks identical in either state; its x is the
		// icon's x plus 6 (5 for the invite label) to centre it under the icon.
		quickGameLabel = new TextButton(res.tTxtPlate, res.tTxtPlate, Language.get(Str.QUICK_GAME),
				gm.getFont(0), 0.75f, 5, 7, true,
				new Color(0.1328125f, 0.085937f, 0.61328125f, 1f),
				new Color(0.1328125f, 0.085937f, 0.61328125f, 1f),
				null, null, quick_game_ico_posx + 6, LABELS_POSITION_Y, 0, 0, 0, 0, null);

		invitePlayersGameLabel = new TextButton(res.tTxtPlate, res.tTxtPlate, Language.get(Str.INVITE_PLAYERS),
				gm.getFont(0), 0.75f, 5, 7, true,
				new Color(0.1328125f, 0.085937f, 0.61328125f, 1f),
				new Color(0.1328125f, 0.085937f, 0.61328125f, 1f),
				null, null, invite_players_pos_x + 5, LABELS_POSITION_Y, 0, 0, 0, 0, null);

		// The profile button is shifted left before ProfilePopup opens with this scene as its
		// owner.
		IButtonListener profileListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				shiftProfileButtonToLeft();
				ProfilePopup.openPopup(OnlineGameModeScene.this);
			}
		};

		mSignPopup = new SignPopup(gm, new SignPopup.ISignPopupListener() {
			@Override
			public void onSignIn() {
				mSignPopup.closePopup();
				gm.gameServicesResolver.signIn();
			}

			@Override
			public void onCancel() {
				mSignPopup.closePopup();
			}
		});

		profileButton = addButtonWithListener(res.tProfile[0], res.tProfile[1],
				profileButton_pos_start, 448, profileListener, 0, 0, 0, 0);

		playServiceButtonListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				if (shiftButtonStarted) return;
				shiftButtonPlayServices();
			}
		};

		IButtonListener achievements_listener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				// A player who is not signed in gets the sign-in popup, with Android or iOS
				// wording chosen by TARGET_PLATFORM; otherwise the achievements screen opens.
				if (!gm.mGameServicesManager.isSignedIn()) {
					mSignPopup.openPopup(Language.get((GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID) ? Str.POPUP_SIGN_IN_A : Str.POPUP_SIGN_IN_A_IOS));
				} else {
					gm.gameServicesResolver.showAchievements();
				}
			}
		};

		// Achievements sits at x 400 and leaderboards at x 505 (400 + 105), both at y 10.
		buttonAchievements = addButtonWithListener(res.tAchievements[0], res.tAchievements[1],
				GROUP_BUTTONS_POSITION_X, 10, achievements_listener, 25, -17, -15, -10);

		IButtonListener leaderboard_listener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				if (!gm.mGameServicesManager.isSignedIn()) {
					mSignPopup.openPopup(Language.get((GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID) ? Str.POPUP_SIGN_IN_L : Str.POPUP_SIGN_IN_L_IOS));
				} else {
					gm.gameServicesResolver.showAllLeaderboards();
				}
			}

			@Override
			public void offState() {
			}

			@Override
			public void onState() {
			}

			@Override
			public void onTouchDown() {
			}

			@Override
			public void onTouchMoved() {
			}
		};

		buttonLeaderBoard = addButtonWithListener(res.tLeaderboards[0], res.tLeaderboards[1],
				GROUP_BUTTONS_POSITION_X + 105, 10, leaderboard_listener, 25, -17, -15, -10);

		// The rating popup is built only while the shared flag is set, and clearing the flag means
		// later constructions of this scene get null. present and create both check RatePopup for
		// null.
		if (PlayersData.rate_popup_can_be_showing) {
			RatePopup = new RatePopup(gm, new IRatePoppupListener() {

				@Override
				public void pressedYes() {
					// Yes opens the store page and quits the popup, while No only closes it.
					gm.platformResolver.openUrl(Urls.RATE_IT_URL);
					RatePopup.quitPopup();
				}

				@Override
				public void pressedNo() {
					RatePopup.closePopup();
				}
			});

			PlayersData.rate_popup_can_be_showing = false;
		} else {
			RatePopup = null;
		}

		// The processor set above is saved and input is switched off, so taps during the page
		// transition are ignored; the end-leaf listener in create restores it.
		savedMultiplexer = Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(null);

		IButtonListener modeSwitchListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				changeMode();
			}
		};

		// The switcher toggles the mode, and present moves the check mark to show which mode is
		// selected.
		addButtonWithListener(res.modeSwitcher[0], res.modeSwitcher[1],
				386, 391, modeSwitchListener, 0, 0, 0, 0);

		setGameServicesListener();
	}

	private void setGameServicesListener() {
		gm.getGameServicesManager().setGameServicesListener(new IGameServicesListener() {
			@Override
			public void acceptedInvitation(int type) {
			}

			// The connect sound plays and the next scene is chosen by mode value: 1 leads to the
			// 3x3 play scene, and any other value leads to the 10x10 one.
			@Override
			public void startGame(int type) {
				SoundManager.play(SoundName.CONNECT);
				if (gm.selectedGameMode.getModeValue() == 1) {
					gm.setNextLeaf(GameManager.SceneName.PLAY_ONLINE_3X3_SCENE, 0);
				} else {
					gm.setNextLeaf(GameManager.SceneName.PLAY_ONLINE_10X10_SCENE, 0);
				}
			}

			@Override
			public void invitationReceived(String invitationId, int type) {
			}

			// Leaving the room closes the wait popup, so a cancelled or failed match returns the
			// player to this menu.
			@Override
			public void onLeftRoom() {
				gm.getPopups().closeWaitPopup();
			}
		});
	}

	/**
	 * Toggles between mode values 1 and 2; any value other than 1 becomes 1, so for example 2
	 * becomes 1 and 1 becomes 2.
	 */
	private void changeMode() {
		if (gm.selectedGameMode.getModeValue() == 1) {
			gm.selectedGameMode.setGameModeValue(2, "--");
		} else {
			gm.selectedGameMode.setGameModeValue(1, "--");
		}
	}

	/**
	 * Each call flips the direction. Clearing the multiplexer removes every processor, this scene
	 * included, so no touch or key reaches it while the buttons move.
	 */
	private void shiftButtonPlayServices() {
		shiftToLeft = !shiftToLeft;
		inputMultiplexer.clear();

		if (shiftToLeft) {
			startShiftToleft();
		} else {
			startShiftToRight();
		}
	}

	/**
	 * The no-video popup is updated here because the base update does not know about it.
	 */
	@Override
	public void update(float delta) {
		super.update(delta);
		if (noVideoAvailablePopup != null) {
			noVideoAvailablePopup.update(delta);
		}
	}

	private void startShiftToRight() {
		shiftButtonStarted = true;
		shiftButtonAccum = 0;
	}

	/**
	 * New achievement and leaderboard buttons are created at x 639 and 749, and the fields now
	 * point to them, so present draws the new ones. Their listeners use the same signed-in check
	 * as the original buttons.
	 */
	private void startShiftToleft() {
		shiftButtonStarted = true;
		shiftButtonAccum = 0;

		IButtonListener shiftAchievementsListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				if (!gm.mGameServicesManager.isSignedIn()) {
					mSignPopup.openPopup(Language.get((GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID) ? Str.POPUP_SIGN_IN_A : Str.POPUP_SIGN_IN_A_IOS));
				} else {
					gm.gameServicesResolver.showAchievements();
				}
			}
		};

		buttonAchievements = addButtonWithListener(res.tAchievements[0], res.tAchievements[1],
				639, 32, shiftAchievementsListener, 15, -12, 0, 0);

		IButtonListener shiftLeaderboardListener = new IButtonListener() {
			@Override
			public void onTouchUp() {
				if (!gm.mGameServicesManager.isSignedIn()) {
					mSignPopup.openPopup(Language.get(Str.POPUP_SIGN_IN_L));
					mSignPopup.openPopup(Language.get((GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID) ? Str.POPUP_SIGN_IN_L : Str.POPUP_SIGN_IN_L_IOS));
				} else {
					gm.gameServicesResolver.showAllLeaderboards();
				}
			}

			@Override
			public void offState() {
			}

			@Override
			public void onState() {
			}

			@Override
			public void onTouchDown() {
			}

			@Override
			public void onTouchMoved() {
			}
		};

		buttonLeaderBoard = addButtonWithListener(res.tLeaderboards[0], res.tLeaderboards[1],
				749, 31, shiftLeaderboardListener, 10, -15, 0, 0);
	}

	/**
	 * Draw order sets the layering: paper background, logo and back animation first, then buttons,
	 * the mode check mark, labels and popups, and finally desk_mask in its own batch pass over
	 * everything.
	 */
	@Override
	public void present(float delta) {
		update(delta);
		batch.begin();
		batch.draw(res.tBgPaper, 0, 0);

		lineLabel.present(batch, 1f);

		logo.present(batch, 1);
		batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());

		// The play-services, achievements and leaderboard buttons are skipped here and drawn later
		// with their own arguments, after the labels.
		for (int i = 0; i < buttonsArray.size(); i++) {
			IButton button = buttonsArray.get(i);
			if (button != play_services_button && button != buttonAchievements && button != buttonLeaderBoard)
				button.present(batch, delta);
		}

		// The check mark is drawn at x 481 (400 + 81) for mode 1 and at x 534 (400 + 134)
		// otherwise, both at y 416.
		if (gm.selectedGameMode.getModeValue() == 1) {
			batch.draw(res.checkBox, 400 + 81, 416);
		} else {
			batch.draw(res.checkBox, 400 + 134, 416);
		}


		quickGameLabel.present(batch, 1f);
		invitePlayersGameLabel.present(batch, 1f);

		if (play_services_button != null) play_services_button.present(batch, 1f);

		buttonAchievements.present(batch, 1f, 0.85f);
		buttonLeaderBoard.present(batch, 1f, 0.85f);

		// Popups are drawn last so that they cover the buttons.
		if (ProfilePopup != null) ProfilePopup.present(batch, delta);
		mSignPopup.present(batch, delta);

		if (RatePopup != null && RatePopup.getState()) RatePopup.present(batch, delta);
		if (noVideoAvailablePopup != null && noVideoAvailablePopup.getState())
			noVideoAvailablePopup.present(batch, delta);
		if (sendInvitationPopup != null && sendInvitationPopup.getState())
			sendInvitationPopup.present(batch, delta);


		batch.end();

		batch.begin();
		batch.draw(gm.getResources().desk_mask, 0, 0);
		batch.end();
	}

	/**
	 * The end-leaf listener runs when the page transition finishes. It gives input back, starts
	 * the back-button loop, and then shows the rating prompt: on iOS the system prompt when
	 * RatePopup exists, otherwise the RatePopup itself if there is one.
	 */
	@Override
	public void create() {
		if (!gm.isLoadCompleted) {
			gm.isLoadCompleted = true;
		}

		gm.setEndLeafListener(new IPageListener() {
			@Override
			public void onEndAnimation() {
				Gdx.input.setInputProcessor(savedMultiplexer);
				aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);

				if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS && RatePopup != null) {
					gm.platformResolver.showSystemRating();
				} else {
					if (RatePopup != null) RatePopup.openPopup(null);
				}
			}
		});
	}

	/**
	 * The isAnimation guard stops repeated presses from restarting the animation. The scene
	 * changes to CHOOSE_MODE and leaves any game only when the ping-pong animation ends.
	 */
	@Override
	protected void back() {
		if (!aBack.isAnimation()) {
			aBack.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
				@Override
				public void OnEndAnimation() {
					gm.setBackLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
					gm.onlineMultiplayerResolver.leaveGame();
				}
			});
		}
	}

	/**
	 * BACK and Q close the topmost open popup, checking the video popup first and then the
	 * invitation popup. With neither open they go back. These two keys return true as consumed,
	 * and every other key returns false.
	 */
	@Override
	public boolean keyDown(int keycode) {
		switch (keycode) {
			case Keys.BACK:
			case Keys.Q:
			    if (lookVideoPopup != null && lookVideoPopup.getState()) {
					lookVideoPopup.closePopup();
				} else if (sendInvitationPopup != null && sendInvitationPopup.getState()) {
					sendInvitationPopup.closePopup();
				} else {
					back();
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Returning false leaves the touch unconsumed by this scene.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
