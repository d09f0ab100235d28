/*
 * Keeps its rows in insertion order. Each frame, every row's position is recomputed from the
 * scroll offset and the row is drawn inside a scissor rectangle; the track and knob are drawn
 * afterwards, outside the clip. The range handed to Scroll is the content height beyond the box,
 * recomputed whenever rows, row spacing or padding change. Input arrives through a gesture
 * detector added to the given multiplexer, and the active flag gates only touch-down and tap.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jalnoza.tictactoe2.interfaces.IListObject;
import com.jalnoza.tictactoe2.interfaces.IScrollListener;
import com.jalnoza.tictactoe2.managers.ScreenManager;

import java.util.ArrayList;

/**
 * Vertical list in the box whose top-left corner is (x, y). Rows are laid out from the top, padding
 * below it, one per delta and centred in the box; they are dragged and flung through Scroll and
 * clipped to the box's height. A tap selects a row and reports its index, then the list stays still until
 * activateScroll.
 */
public class ScrollList {
    private float x, y, width, height;
    /**
     * delta is the height of one row and padding the gap above the first row, both in design
     * units.
     */
    private float delta, padding;
    private TextureAtlas.AtlasRegion tTrack, tKnob;
    private Camera camera;
    private IScrollListener listener;
    private ArrayList<IListObject> items = new ArrayList<>();
    private Scroll scroll = new Scroll(0, 0, false, 0);
    private boolean active = true;
    /**
     * area has its bottom at y - height because y is the top edge; clip keeps that band's height
     * but spans the whole camera width.
     */
    private Rectangle area, clip;
    /**
     * Reused every frame; calculateScissors fills it with the clip rectangle in screen pixels.
     */
    private Rectangle scissors = new Rectangle();

    public ScrollList(float x, float y, float width, float height, TextureAtlas.AtlasRegion tTrack, TextureAtlas.AtlasRegion tKnob,
                      Camera camera, InputMultiplexer multiplexer, IScrollListener listener) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.tTrack = tTrack;
        this.tKnob = tKnob;
        this.camera = camera;
        this.listener = listener;
        area = new Rectangle(x, y - height, width, height);
        clip = new Rectangle(0, y - height, ScreenManager.CAMERA_WIDTH, height); // names may be wider than the box

        // Pointer moves are in screen pixels and are turned into design units. Touches outside the
        // box pass on to the other processors.
        multiplexer.addProcessor(new GestureDetector(new GestureDetector.GestureAdapter() {
            @Override
            public boolean touchDown(float px, float py, int pointer, int button) {
                if (active && inside(px, py)) return scroll.touchDown(px, py, pointer, button);
                // The flag on scroll is cleared so a later drag that began outside the box does
                // not act on the list.
                scroll.isContains = false;
                return false;
            }

            @Override
            public boolean tap(float px, float py, int count, int button) {
                if (!active || !inside(px, py)) return false;
                // Row bounds are in design units, so the tap is converted before testing.
                float sx = ScreenManager.getScreenX((int) px), sy = ScreenManager.getScreenY((int) py);
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).contains(sx, sy)) {
                        // Only the first row hit is selected and every other row is deselected.
                        for (int j = 0; j < items.size(); j++) items.get(j).select(j == i);
                        // The list goes inactive before the listener runs, so a listener that
                        // calls activateScroll inside select leaves it active.
                        active = false;
                        listener.select(i);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean pan(float px, float py, float deltaX, float deltaY) {
                // Pixel deltas are scaled by camera size over viewport size, e.g. a camera width
                // of 480 on a 960-pixel viewport halves deltaX.
                return scroll.pan(px, py, deltaX * ScreenManager.CAMERA_WIDTH / ScreenManager.svWidth,
                        deltaY * ScreenManager.CAMERA_HEIGHT / ScreenManager.svHeight);
            }

            @Override
            public boolean panStop(float px, float py, int pointer, int button) {
                return scroll.panStop(px, py, pointer, button);
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                return scroll.fling(velocityX * ScreenManager.CAMERA_WIDTH / ScreenManager.svWidth,
                        velocityY * ScreenManager.CAMERA_HEIGHT / ScreenManager.svHeight, button);
            }
        }));
    }

    private boolean inside(float px, float py) {
        return area.contains(ScreenManager.getScreenX((int) px), ScreenManager.getScreenY((int) py));
    }

    public void setDelta(float delta) {
        this.delta = delta;
        updateHeight();
    }

    public void setPadding(float padding) {
        this.padding = padding;
        updateHeight();
    }

    private void updateHeight() {
        // The range is the overflow, clamped at zero: padding 10, delta 50 and 5 rows in a 200 box
        // give 60; with 3 rows it is 0.
        scroll.setHeight(Math.max(0, padding + delta * items.size() - height));
    }

    public void resetPosition() {
        scroll.reset();
    }

    public void clear() {
        items.clear();
        updateHeight();
    }

    public void activateScroll() {
        active = true;
    }

    public int size() {
        return items.size();
    }

    public void add(IListObject item) {
        // The current count is the new row's index, so it lands one delta below the previous row.
        item.setPosition(x + width / 2, rowY(items.size()));
        items.add(item);
        updateHeight();
    }

    private float rowY(int i) {
        // Row centre: y 500, padding 10, delta 50 and i 0 give 465, then the scroll offset moves
        // it.
        return y - padding - delta * i - delta / 2 + scroll.getVisualAmountY();
    }

    public void present(SpriteBatch batch, float dt) {
        // The offset is updated first so this frame's layout uses it.
        scroll.update(dt);

        // Flushing first keeps sprites queued earlier from being clipped; the flush before popping
        // draws the rows while the clip still applies.
        batch.flush();
        ScissorStack.calculateScissors(camera, ScreenManager.svX, ScreenManager.svY, ScreenManager.svWidth, ScreenManager.svHeight,
                batch.getTransformMatrix(), clip, scissors);
        ScissorStack.pushScissors(scissors);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPosition(x + width / 2, rowY(i));
            items.get(i).present(batch, dt);
        }
        batch.flush();
        ScissorStack.popScissors();

        // The track is stretched over the full box height at its right edge.
        if (tTrack != null)
            batch.draw(tTrack, x + width - tTrack.getRegionWidth(), y - height, tTrack.getRegionWidth(), height);
        // The knob is skipped when nothing scrolls, which also avoids dividing by zero; a ratio of
        // 0 puts its top at y and a ratio of 1 puts its bottom at y - height.
        if (tKnob != null && scroll.getHeight() > 0)
            batch.draw(tKnob, x + width - tKnob.getRegionWidth(),
                    y - tKnob.getRegionHeight() - (height - tKnob.getRegionHeight()) * scroll.getYButtonScroll() / scroll.getHeight());
    }
}
