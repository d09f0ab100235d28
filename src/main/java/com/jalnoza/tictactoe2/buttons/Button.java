/*
 * A touch button that draws a normal or pressed atlas region, optionally scaled, and tracks one
 * owning pointer. Touch coordinates are mapped by ScreenManager and hit-tested against the region
 * bounds widened by four margins. Pressing, dragging in or out, and releasing change the pressed
 * state, play a sound at most once per 300 ms and notify the listener. With drawDebug set, each
 * present also outlines the hit area in red. deltaX and deltaY are only stored and returned for
 * callers.
 */
package com.jalnoza.tictactoe2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;

public class Button extends InputAdapter implements IButton {

	public boolean stateDown, stateUp;
	/**
	 * isState follows touch, while isStateShow forces the pressed image regardless of touch.
	 */
	private boolean isState = false;
	private boolean isStateShow = false;

	private IButtonListener listener;

	private TextureAtlas.AtlasRegion button_0;
	private TextureAtlas.AtlasRegion button_1;
	private SoundName sound_1;
	private SoundName sound_2;

	private float posX, posY;
	/**
	 * Margins that extend the hit area to the left, right, top and bottom beyond the image size.
	 */
	private float deltaX_L, deltaX_R;
	private float deltaY_T, deltaY_B;
	private float width, height;

	/**
	 * Pointer that owns the button, or -1 when free. fingerId may not claim the button by dragging
	 * onto it.
	 */
	private int lastFingerId = -1;
	private int fingerId = -1;

	/**
	 * Time of the last played sound in milliseconds, shared by both sounds. A sound requested
	 * within 300 ms of it is skipped.
	 */
	private long saveTime = 0;
	private final int DELTA_TIME = 300;
	
	private ShapeRenderer shapeRenderer;
	private float deltaX;
	private float deltaY;
	
	/**
	 * The ShapeRenderer is created only when this is true at construction. Both present methods
	 * touch it under the same flag, so it can stay null otherwise.
	 */
	private boolean drawDebug = false;

	public Button(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2, float posX, float posY,
                  float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
		this.listener = listener;

		this.button_0 = button_0;
		this.button_1 = button_1;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.posX = posX;
		this.posY = posY;
		this.deltaX_L = deltaX_L;
		this.deltaX_R = deltaX_R;
		this.deltaY_T = deltaY_T;
		this.deltaY_B = deltaY_B;
		// Size comes from the normal image, else the pressed image, else 0. It feeds both the hit
		// test and the debug box.
		if (button_0 != null) {
			width = button_0.getRegionWidth();
			height = button_0.getRegionHeight();
		} else if (button_1 != null) {
			width = button_1.getRegionWidth();
			height = button_1.getRegionHeight();
		} else {
			width = 0;
			height = 0;
		}
		if (drawDebug)
		shapeRenderer = new ShapeRenderer();
	}
	public void setFingerId(int id) {
		fingerId = id;
	}

	public void present(SpriteBatch batch, float delta) {

		// Each state draws nothing when its own image is null. The pressed state does not fall
		// back to the normal image.
		if (isState || isStateShow) {
			if (button_1 != null) {
				batch.draw(button_1, posX, posY);
			}
		} else if (button_0 != null) {
			batch.draw(button_0, posX, posY);
		}
		// The batch is ended so the shape renderer can draw with the same projection, then
		// restarted so the caller's batch is active again.
		if (drawDebug) {
			batch.end();
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			shapeRenderer.setColor(1, 0, 0, 1);
			// The box starts at the margin-extended lower-left corner. For example, posX 100,
			// deltaX_L 10, width 50 and deltaX_R 5 give x 90 and width 65.
			shapeRenderer.box(posX-deltaX_L , posY-deltaY_B, 0, width+deltaX_L+deltaX_R, height+deltaY_T+deltaY_B, 0);
			shapeRenderer.end();
			batch.begin();
		}
	}

	/**
	 * Scales each image by speed_scale about its centre. The hit area and debug outline stay
	 * unscaled, so touches still use the unscaled bounds.
	 */
	public void present(SpriteBatch batch, float delta, float speed_scale) {
		if (isState || isStateShow) {
				if (button_1 != null) {
					batch.draw(button_1, posX, posY, button_1.getRegionWidth()/2, button_1.getRegionHeight()/2, button_1.getRegionWidth(), button_1.getRegionHeight(), speed_scale , speed_scale, 0);
				}
		} else if (button_0 != null) {
				batch.draw(button_0, posX, posY, button_0.getRegionWidth()/2, button_0.getRegionHeight()/2, button_0.getRegionWidth(), button_0.getRegionHeight(), speed_scale , speed_scale, 0);
		}
		if (drawDebug) {
			batch.end();
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			shapeRenderer.setColor(1, 0, 0, 1);
			shapeRenderer.box(posX-deltaX_L , posY-deltaY_B, 0, width+deltaX_L+deltaX_R, height+deltaY_T+deltaY_B, 0);
			shapeRenderer.end();
			batch.begin();
		}
	}

	public InputAdapter getInputAdapter() {
		return this;
	}

	public boolean touchDown(int screenX1, int screenY1, int pointer, int button) {
		int screenX = ScreenManager.getScreenX(screenX1);
		int screenY = ScreenManager.getScreenY(screenY1);
		// Only a free button is claimed, and the touch is then consumed.
		if (contains(screenX, screenY) && lastFingerId == -1) {
			isState = true;
			lastFingerId = pointer;
			if (sound_1 != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
				SoundManager.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			listener.onTouchDown();
			return true;
		}
		return false;
	}

	public boolean touchDragged(int screenX1, int screenY1, int pointer) {
		int screenX = ScreenManager.getScreenX(screenX1);
		int screenY = ScreenManager.getScreenY(screenY1);
		// When the owning pointer moves inside the bounds, only movement is reported.
		if (contains(screenX, screenY) && lastFingerId == pointer) {
			listener.onTouchMoved();
		}
		else if (contains(screenX, screenY) && lastFingerId == -1 && pointer!= fingerId) {
			isState = true;
			lastFingerId = pointer;
			if (sound_1 != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
				SoundManager.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			listener.onState();
		}
		else if (!contains(screenX, screenY) && lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
			if (sound_1 != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
				SoundManager.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			listener.offState();
		}
		// A drag is never consumed, so other processors still receive it.
		return false;
	}

	public boolean touchUp(int screenX1, int screenY1, int pointer, int button) {
		int screenX = ScreenManager.getScreenX(screenX1);
		int screenY = ScreenManager.getScreenY(screenY1);
		// Only the owning pointer releasing inside the bounds ends the press and fires onTouchUp.
		if (contains(screenX, screenY) && lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
			if (sound_2 != null&& (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
				SoundManager.play(sound_2);
				saveTime = System.currentTimeMillis();
			}
			listener.onTouchUp();
			return true;
		}
		return false;
	}

	/**
	 * Inclusive float bounds test: y spans deltaY_B below posY up to deltaY_T above posY + height.
	 */
	public boolean contains(int screenX, int screenY) {
		if (screenX >= posX - deltaX_L && screenX <= posX + deltaX_R + width) {
			if (screenY >= posY - deltaY_B && screenY <= posY + deltaY_T + height) {
				return true;
			}
		}
		return false;
	}

	public void setState(boolean a) {
		isState = a;
	}

	public boolean getState() {
		return isState;
	}

	public void setStateShow(boolean a) {
		isStateShow = a;
	}

	public boolean getStateShow() {
		return isStateShow;
	}

	public void setPosition(float posX, float posY) {
		this.posX = posX;
		this.posY = posY;
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	public void translate(float deltaX, float deltaY) {
		posX += deltaX;
		posY += deltaY;
	}

	/**
	 * This value is only stored here and read back by getDeltaX. Nothing in this class uses it for
	 * drawing or hit testing.
	 */
	public void setDeltaX(float deltaX) {
		this.deltaX = deltaX;
	}

	public void setDeltaY(float deltaY) {
		this.deltaY = deltaY;
	}
	
	
	
	public float getDeltaX() {
		return deltaX;
	}

	public float getDeltaY() {
		return deltaY;
	}

	/**
	 * This button has no animation, so the method does nothing.
	 */
	public void setAnim(float deltaT, float angle) {}
}
