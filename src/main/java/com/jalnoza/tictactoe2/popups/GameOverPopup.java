/*
 * Shows the end-of-game popup scene: a darkening overlay, then a medal, laurel and ribbon with a
 * text label that grow from nothing and then keep pulsing while a particle effect plays. The
 * constructor picks the textures, positions, label text and sound from the Mode. The winner-name
 * constructor always uses the winner art and shrinks the font so the name fits. A Timer task
 * clears isLocked after LOCK_TIME seconds, and until then input is swallowed. The caller must call
 * present(SpriteBatch, float) every frame, because the Scene overrides here draw nothing.
 */
package com.jalnoza.tictactoe2.popups;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Scene;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.game.IGameFieldPainter;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.SoundManager;

public class GameOverPopup extends Scene implements InputProcessor {
	/**
	 * Length in seconds of the first phase, where the art grows from zero to full size; deltaTime
	 * counts up against it.
	 */
	private final float TIME_TO_START_SCALE = 0.6f;
	private float deltaTime;
	private boolean START_SCALE_IS_DONE = false;
	/**
	 * Divides scale_time_accum to give the pulse time. With the medal's freq of 0.53, one swing
	 * takes 1.5 / 0.53 ≈ 2.83 seconds.
	 */
	private float TIME_TO_RESCALE = 1.5f;
	private final IGameFieldPainter painter;
	/**
	 * Read only when the constructor schedules the unlock task, so changing it after construction
	 * has no effect.
	 */
	public float LOCK_TIME = 1f;
	private boolean isLocked = true;
	
	/**
	 * Base label scale. The winner-name constructor multiplies it by the fit factor, and every
	 * later label draw starts from it.
	 */
	private float font_scale = 0.75f;
	private final int laurel_x = 344;
	private final int laurel_y = 201;
	private final int game_over_x = 362;
	private final int game_over_y = 379;
	/**
	 * Pulse targets. Drawn scale is start size divided by current size, so 0.95 makes the medal
	 * swell to about 1 / 0.95 ≈ 1.053, not shrink.
	 */
	private float medal_scale = 0.95f;
	private float ribbon_scale = 0.97f;
	private float laurel_scale = 0.97f;
	private float scale_time_accum = 0f;
	private String winnerName = "";
	
	/**
	 * alpha is recomputed from time each frame; time is clamped at 0.5, so the overlay fades from
	 * 0 to 1 over half a second.
	 */
	private float alpha = 0;
	private float END_ALPHA = 1;
	private float START_ALPHA = 0;
	private float time = 0;
	private final Label.LabelStyle style;
	private final Label gameOverLabel;
	private final TextureAtlas.AtlasRegion medal;
	private final TextureAtlas.AtlasRegion ribbon;
	private final TextureAtlas.AtlasRegion laurel;
	private final int medal_x;
	private final int medal_y;
	private final int ribbon_x;
	private final int ribbon_y;
	private final ParticleEffect effect;
	private final int laurel_width;
	private final int laurel_height;
	private final int medal_width;
	private final int medal_height;
	private final int ribbon_width;
	private final int ribbon_height;
	/**
	 * Fixed x position given to the label in both label-drawing paths.
	 */
	private final int labelDelta = 514;

	
	public enum Mode {
		winner,
		looser,
		dead_heat
	}
	
	private final Mode mode;

	private boolean isAlive = true;
	private boolean isTouched;

	public boolean isLocked() {
		return isLocked;
	}

	/**
	 * Adds up the xadvance of each character that has a glyph in the label's font, ignoring any
	 * font scale. If the total is wider than width, it returns the shrink factor, for example
	 * width 280 and total 400 give 0.7; otherwise it returns 1.
	 */
	public float getLabelPrefferedScale(Label label, float width) {
		
		float prefferedPixelWidth = 0;
		
		for (int index = 0; index < label.getText().length(); index++) {
			if (label.getStyle().font.getData().getGlyph(label.getText().charAt(index)) != null) {
				prefferedPixelWidth += label.getStyle().font.getData().getGlyph(label.getText().charAt(index)).xadvance;
			}
		}
		
		if (prefferedPixelWidth > width) {
			return width / prefferedPixelWidth;
		}
		else {
			return 1;
		}
	}


	public GameOverPopup(Mode mode, GameManager gameManager, IGameFieldPainter gamePainter) {
		super(gameManager);
		painter = gamePainter;
		this.mode = mode;
		isTouched = false;
		style = new Label.LabelStyle(gameManager.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f));
		gameOverLabel = new Label("", style);
		gameOverLabel.setPosition(0, 0);
		gameOverLabel.setAlignment(Align.center);
		gameOverLabel.setText("");
		gameOverLabel.setFontScale(font_scale);

		// default covers dead_heat. It is the only branch that plays NOONE and uses the game-over
		// medal art.
		switch (mode) {
			case winner:
				medal = res.tWinPopupMedal;
				ribbon = res.tWinPopupRibbon;
				laurel = res.tWinPopupLaurel;
				medal_x = 435;
				medal_y = 235;
				ribbon_x = 369;
				ribbon_y = 170;
				gameOverLabel.setText(Language.get(Str.GAME_OVER_WINN));
				SoundManager.play(SoundName.WINNER);		
				break;
			case looser:
				medal = res.tLoosePopupMedal;
				ribbon = res.tLoosePopupRibbon;
				laurel = res.tLoosePopupLaurel;
				medal_x = 386;
				medal_y = 243;
				ribbon_x = 353;
				ribbon_y = 167;
				gameOverLabel.setText(Language.get(Str.GAME_OVER_LOOSE));
				SoundManager.play(SoundName.LOOSER);		
				break;
			default:
				medal = res.tGameOverPopup;
				ribbon = res.tWinPopupRibbon;
				laurel = res.tWinPopupLaurel;
				medal_x = 370;
				medal_y = 276;
				ribbon_x = 369;
				ribbon_y = 170;		
				SoundManager.play(SoundName.NOONE);
				gameOverLabel.setText(Language.get(Str.GAME_OVER_DEAD_HEAT));
				break;
		}
		// The effect comes from shared resources, so it is reset before start to replay from the
		// beginning at the popup centre.
		effect = gameManager.getResources().particleEffectGameOver;
		effect.reset();
		effect.setPosition(506, 344);
		effect.start();
		
		laurel_width = laurel.getRegionWidth();
		laurel_height = laurel.getRegionHeight();

		medal_width = medal.getRegionWidth();
		medal_height = medal.getRegionHeight();
		
		ribbon_width = ribbon.getRegionWidth();
		ribbon_height = ribbon.getRegionHeight();
		
		// Once the delay passes, keyDown and touchUp stop swallowing input.
		Timer.schedule(new Timer.Task(){
		     @Override
		     public void run() {
		    	 isLocked = false;
		     	}
		}, LOCK_TIME);

	}
	
	/**
	 * Builds the popup with winnerName as the label and always the winner art and sound. The mode
	 * argument still picks the ribbon offset and the label nudge. isTouched keeps its default of
	 * false.
	 */
	public GameOverPopup(Mode mode, GameManager gameManager, IGameFieldPainter gamePainter, String winnerName) {
		super(gameManager);
		gameManager.getResources().restorePixmaps();
		painter = gamePainter;
		this.mode = mode;
		style = new Label.LabelStyle(gameManager.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f));
		gameOverLabel = new Label("", style);
		gameOverLabel.setPosition(0, 0);
		gameOverLabel.setAlignment(Align.center);
		gameOverLabel.setText(winnerName);
		gameOverLabel.setFontScale(font_scale);
		
		medal = res.tWinPopupMedal;
		ribbon = res.tWinPopupRibbon;
		laurel = res.tWinPopupLaurel;
		medal_x = 435;
		medal_y = 235;
		ribbon_x = 369;
		ribbon_y = 170;
		
		laurel_width = laurel.getRegionWidth();
		laurel_height = laurel.getRegionHeight();

		medal_width = medal.getRegionWidth();
		medal_height = medal.getRegionHeight();
		
		ribbon_width = ribbon.getRegionWidth();
		ribbon_height = ribbon.getRegionHeight();
		
		// Fits the name into 70% of the laurel width. For example, a 300 px laurel gives a 210 px
		// budget.
		float finalFontScale = getLabelPrefferedScale(gameOverLabel, laurel_width * 0.7f);
		font_scale = font_scale * finalFontScale;
		
		effect = gameManager.getResources().particleEffectGameOver;
		effect.reset();
		effect.setPosition(506, 344);
		effect.start();
		
	    Timer.schedule(new Timer.Task(){
		     @Override
		     public void run() {
		    	 isLocked = false;
		     }
		}, LOCK_TIME);
	    
	    SoundManager.play(SoundName.WINNER);
	}

	/**
	 * With isTouched true, touchUp returns false at once, so touches never trigger a replay here
	 * and pass on to other processors.
	 */
	public GameOverPopup(Mode mode, GameManager gameManager, IGameFieldPainter gamePainter, boolean isTouched) {
		this(mode, gameManager, gamePainter);
		this.isTouched = isTouched;
	}

	@Override
	public void create() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
	
	}

	@Override
	public void dispose() {
		
		
	}
	
	@Override
	public SpriteBatch getBatch() {
		return null;
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return null;
	}
	
	@Override
	public void update(float delta) {
		

		
	}
	
	@Override
	public void present(float delta) {
		
	}
	
	/**
	 * Runs one frame. Phase one grows the art until TIME_TO_START_SCALE passes; phase two pulses
	 * it forever.
	 */
	public void present(SpriteBatch batch, float delta) {
			if ((time += (delta)) > 0.5f)
				time = 0.5f;
			alpha  = START_ALPHA + time * 2 * (END_ALPHA - START_ALPHA);
		// setBatchAlpha returns the previous colour, which is put back after the overlay so later
		// draws are not faded.
		Color oldC = gm.setBatchAlpha(batch, alpha);
		gm.drawMaxBlackout(batch);
		gm.restoreBatchAlpha(batch, oldC);
		
		if (!START_SCALE_IS_DONE) {
			// Uses deltaTime before this frame's delta is added, so the first frame draws at zero
			// size and the factor stays below 1.
			final float scaleFactor = deltaTime / TIME_TO_START_SCALE;
			drawScalable(medal_x, medal_y, medal_width, medal_height, medal, batch, scaleFactor);
			drawScalable(laurel_x, laurel_y, laurel_width, laurel_height, laurel, batch, scaleFactor);
			final float largeOffset = 38;
			final float middleOffset = 31;
			final float smallOffset = 32;
			float offset = 0;
			// Vertical gap between the ribbon's y and the label, chosen per mode.
			if (mode.equals(Mode.looser))
				offset = largeOffset;
			else if (mode.equals(Mode.dead_heat))
				offset = middleOffset;
			else
				offset = smallOffset;
			drawScalable(ribbon_x, ribbon_y, ribbon_width, ribbon_height, ribbon, batch, scaleFactor, gameOverLabel, offset);
			deltaTime += (delta);
			if (deltaTime < TIME_TO_START_SCALE)
				return;
			else {
				// Resetting scale_time_accum makes the pulse start from its rest size.
				START_SCALE_IS_DONE = true;
				scale_time_accum = 0f;
			}
			
		}
		else {
			// Drawn before the art, so particles appear behind the medal and ribbon.
			effect.draw(batch, delta);
			final float scaleFactor = scale_time_accum / TIME_TO_RESCALE;
			drawScalable(medal_x, medal_y, medal_width, medal_height, medal_width * medal_scale, medal_height * medal_scale, 
					medal, batch, scaleFactor, 0.53f);
			drawScalable(laurel_x, laurel_y, laurel_width, laurel_height, laurel_width * laurel_scale, laurel_height * laurel_scale, 
					laurel, batch, scaleFactor, 0.8f);
			final float largeOffset = 38;
			final float middleOffset = 31;
			final float smallOffset = 32;
			float offset = 0;
			if (mode.equals(Mode.looser))
				offset = largeOffset;
			else if (mode.equals(Mode.dead_heat))
				offset = middleOffset;
			else
				offset = smallOffset;
			drawScalableExp(ribbon_x, ribbon_y, ribbon_width, ribbon_height, ribbon_width * ribbon_scale, ribbon_height * ribbon_scale, 
					ribbon, batch, scaleFactor, 0.83f,gameOverLabel, offset);
			scale_time_accum += (delta);
		}
	}
	
	/**
	 * Grows the region about its centre. The size is truncated to whole pixels before becoming a
	 * scale; for example width 200 at timeState 0.5 gives 100 and a scale of 0.5.
	 */
	private void drawScalable(int x, int y, float width,
			float height, TextureAtlas.AtlasRegion region, SpriteBatch batch, float timeState) {
		final int aWidth = (int)Interpolation.linear.apply(0f, width, timeState);
		final int aHeight = (int)Interpolation.linear.apply(0f, height, timeState);
		
		batch.draw(region, x, y, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), 
				region.getRegionHeight(), aWidth / width, aHeight / height,
				0);
	}
	
	private void drawScalable(int x, int y, float width,
			float height, TextureAtlas.AtlasRegion region, SpriteBatch batch, float timeState, Label fontLbl, float deltaY) {
		final int aWidth = (int)Interpolation.linear.apply(0f, width, timeState);
		final int aHeight = (int)Interpolation.linear.apply(0f, height, timeState);
		
		batch.draw(region, x, y, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), 
				region.getRegionHeight(), aWidth / width, aHeight / height,
				0);
		// Skips the label while the scale is zero, as on the first frame.
		if (aWidth / width <= 0f || aHeight / height <= 0)
			return;
		
		float scale = font_scale;
		int dx = 0;
		int dy = 0;
		// looser mode nudges the label 7 px left and 1 px down in both label-drawing paths.
		if (mode == Mode.looser) {
			dx = -7;
			dy = -1;
		}
		else {
			dx = 0;
			dy = 0;
		}

   		fontLbl.setPosition(labelDelta + dx, y + deltaY + dy);  
	    fontLbl.setAlignment(Align.center);
		fontLbl.setFontScale(scale * (aWidth / width), scale * (aHeight / height));
	    fontLbl.draw(batch, 1);
	}
	
	private void drawScalableExp2(int x, int y, float width_start,
			float height_start, float width, float height, TextureAtlas.AtlasRegion region, SpriteBatch batch, 
			float timeState, float freq) {
		float time = timeState*freq;
		boolean isBackward = false;
		if (time > 1) {
			int oneCount = (int)time;
			if (oneCount %2 != 0)
				isBackward = true;
			time = time - oneCount;
		}
		if (isBackward)
			time = 1f - time;
		
		
		final int aWidth = Math.round(Interpolation.circleIn.apply(width_start, width, time));
		final int aHeight = Math.round(Interpolation.circleIn.apply(height_start, height, time));
		
		batch.draw(region, x, y, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), 
				region.getRegionHeight(), width_start / aWidth, height_start / aHeight,
				0);
	}
	
	private void drawScalableExp(int x, int y, float width_start,
			float height_start, float width, float height, TextureAtlas.AtlasRegion region, SpriteBatch batch, 
			float timeState, float freq) {
		float time = timeState*freq;
		boolean isBackward = false;
		if (time > 1) {
			int oneCount = (int)time;
			if (oneCount %2 != 0)
				isBackward = true;
			time = time - oneCount;
		}
		if (isBackward)
			time = 1f - time;
		
		
		final float aWidth = Interpolation.sine.apply(width_start, width, time);
		final float aHeight = Interpolation.sine.apply(height_start, height, time);
		
		batch.draw(region, x, y, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), 
				region.getRegionHeight(), width_start / aWidth, height_start / aHeight,
				0);
	}
	
	/**
	 * Turns time into a back-and-forth between 0 and 1. For example, freq 0.83 with timeState 1.5
	 * gives 1.245; the whole part 1 is odd, so it runs backward to 1 − 0.245 = 0.755. Sine easing
	 * then moves the size from width_start toward width.
	 */
	private void drawScalableExp(int x, int y, float width_start,
			float height_start, float width, float height, TextureAtlas.AtlasRegion region, SpriteBatch batch, 
			float timeState, float freq, Label fontLbl, float deltaY) {
		float time = timeState*freq;
		boolean isBackward = false;
		if (time > 1) {
			int oneCount = (int)time;
			if (oneCount %2 != 0)
				isBackward = true;
			time = time - oneCount;
		}
		if (isBackward)
			time = 1f - time;
		
		
		final float aWidth = Interpolation.sine.apply(width_start, width, time);
		final float aHeight = Interpolation.sine.apply(height_start, height, time);

		batch.draw(region, x, y, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), 
				region.getRegionHeight(), width_start / aWidth, height_start / aHeight,
				0);
		
	    
		float scale = font_scale;
		int dx = 0;
		int dy = 0;
		if (mode == Mode.looser) {
			dx = -7;
			dy = -1;
		}
		else {
			dx = 0;
			dy = 0;
		}
		
		fontLbl.setPosition(labelDelta + dx, y + deltaY + dy);  
	    fontLbl.setAlignment(Align.center);
		// The label uses the same factor as the ribbon, so the text pulses with it.
		fontLbl.setFontScale(scale * (width_start / aWidth), scale * (height_start / aHeight));
	    fontLbl.draw(batch, 1);
	}

	/**
	 * Linear back-and-forth version used for the medal and the laurel. As with the ribbon, a
	 * target size below the start size enlarges the drawing.
	 */
	private void drawScalable(int x, int y, float width_start,
			float height_start, float width, float height, TextureAtlas.AtlasRegion region, SpriteBatch batch, float timeState, float freq) {
		float time = timeState*freq;
		boolean isBackward = false;
		if (time > 1) {
			int oneCount = (int)time;
			if (oneCount %2 != 0)
				isBackward = true;
			time = time - oneCount;
		}
		if (isBackward)
			time = 1f - time;
		
		
		final float aWidth = Interpolation.linear.apply(width_start, width, time);
		final float aHeight = Interpolation.linear.apply(height_start, height, time);

		batch.draw(region, x, y, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), 
				region.getRegionHeight(), width_start / aWidth, height_start / aHeight,
				0);

	}
	
	
	@Override
	public synchronized boolean keyDown(int keycode) {
		if (!isAlive)
			return false;
		if (isLocked)
			return true;
		
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			painter.back();
			return true;
		}
		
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
	public synchronized boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (isTouched)
			return false;
		if ((isLocked || !isAlive))
			return true;
		// Symbols are set before replay is called.
		painter.setPlayersSymbols();
		painter.replay();
	
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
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
	
	/**
	 * Disables input handling only; present keeps drawing if the caller still calls it.
	 */
	public void kill() {
		isAlive = false;
	}

	public boolean isAlive() {
		return isAlive;
	}


}
