/*
 * A touch button that draws a normal or pressed atlas region and can wobble on request. Input
 * arrives through the InputAdapter callbacks, is mapped to scene coordinates by ScreenManager and
 * is hit-tested against the region bounds widened by four margins. One pointer at a time owns the
 * button through lastFingerId. Pressing, dragging in or out, and releasing each change the pressed
 * state, may play a throttled sound and notify the listener. present must be called every frame
 * for the wobble to advance.
 */
package com.jalnoza.tictactoe2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;

public class AnimButton extends InputAdapter implements IButton {

	public boolean stateDown, stateUp;
	/**
	 * isState follows touch, while isStateShow forces the pressed image without any touch.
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
	 * Margins that widen the hit area to the left, right, top and bottom beyond the region size.
	 */
	private float deltaX_L, deltaX_R;
	private float deltaY_T, deltaY_B;
	private float width, height;
	
	private boolean isAnim = false;
	private float countTime = 0;
	private int count = 0;
	/**
	 * Seconds between flips of the wobble angle.
	 */
	private float deltaT = 0.07f;
	private float angle = 0;

	/**
	 * Pointer that currently owns the button, or -1 when free. fingerId names a pointer that may
	 * not claim the button by dragging onto it.
	 */
	private int lastFingerId = -1;
	private int fingerId = -1;

	/**
	 * Time in milliseconds of the last played sound. Both sounds share it, so any sound within
	 * DELTA_TIME (300 ms) of the previous one is skipped.
	 */
	private long saveTime = 0;
	private final int DELTA_TIME = 300;

	public AnimButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2, float posX, float posY,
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
		// Size comes from the normal image, else the pressed one, else zero, in which case
		// contains reduces to the margins alone.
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
	}
	public void setFingerId(int id) {
		fingerId = id;
	}
	
	/**
	 * Starts a wobble of plus and minus 5 degrees, with the sign flipping every 0.07 s.
	 */
	public void setAnim() {
		isAnim = true;
		countTime = 0;
		deltaT = 0.07f;
		angle = 5;
		count = 0;
	}
	
	/**
	 * Accumulates frame time and flips the angle sign each time deltaT is reached; the overshoot
	 * is dropped by resetting to 0. After 15 flips, about 15 × 0.07 = 1.05 s, the wobble stops at
	 * angle 0.
	 */
	public void animation(float delta) {
		countTime+=delta;
		if (countTime>=deltaT) {
			countTime = 0;
			angle *= -1;
			count++;
			if (count>=15) {
				isAnim = false;
				angle = 0;
			}
		}
	}
	

	/**
	 * The pressed image is drawn without rotation; only the normal image gets the wobble angle,
	 * pivoting on its centre.
	 */
	public void present(SpriteBatch batch, float delta) {
		if (isAnim) {
			animation(delta);
		}
		
		if (isState || isStateShow) {
			if (button_1 != null) {
				batch.draw(button_1, posX, posY);
			}
		} else if (button_0 != null) {
			batch.draw(button_0, posX, posY, button_0.getRegionWidth()/2, button_0.getRegionHeight()/2, width, height, 1, 1, angle);
		}
	}

	public void present(SpriteBatch batch, float delta, float speed_scale) {}

	public InputAdapter getInputAdapter() {
		return this;
	}

	public boolean touchDown(int screenX1, int screenY1, int pointer, int button) {
		int screenX = ScreenManager.getScreenX(screenX1);
		int screenY = ScreenManager.getScreenY(screenY1);
		// Only a free button can be claimed. Pressing cancels any wobble and consumes the event.
		if (contains(screenX, screenY) && lastFingerId == -1) {
			isState = true;
			isAnim = false;
			angle = 0;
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
		// When the owning pointer moves inside the bounds, it only reports the movement.
		if (contains(screenX, screenY) && lastFingerId == pointer) {
			listener.onTouchMoved();
		}
		else if (contains(screenX, screenY) && lastFingerId == -1 && pointer!= fingerId) {
			isState = true;
			isAnim = false;
			angle = 0;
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
		// A drag is never reported as handled, so it keeps reaching other input processors.
		return false;
	}

	public boolean touchUp(int screenX1, int screenY1, int pointer, int button) {
		int screenX = ScreenManager.getScreenX(screenX1);
		int screenY = ScreenManager.getScreenY(screenY1);
		// A release outside the bounds or by another pointer is left unhandled, and ownership is
		// kept.
		if (contains(screenX, screenY) && lastFingerId == pointer) {
			isState = false;
			isAnim = false;
			angle = 0;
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
	 * The test is inclusive. For example, posX 100, width 50, a left margin of 10 and a right
	 * margin of 5 accept x from 90 to 155.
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
	 * For this button the delta setters and setAnim(float, float) do nothing, and the delta
	 * getters always return 0.
	 */
	public void setDeltaX(float deltaX) {}

	public void setDeltaY(float deltaY) {}

	public float getDeltaX() {
		return 0;
	}

	public float getDeltaY() {
		return 0;
	}

	public void setAnim(float deltaT, float angle) {}
}
