/*
 * Runs a page-turn transition between scenes through a PagePro page. A request either supplies the
 * outgoing picture as a texture and starts at once, or is recorded and carried out in the next
 * draw call, which first copies the current framebuffer into a new texture. In both cases the page
 * turns right or left, and the optional IEndLeaf3D sender gets the target scene and data so it can
 * switch. New requests are ignored while the page is still turning.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe2.interfaces.IAnimationListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IStartListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;

public class Leaf3D {

    private GameManager gm;
    private IEndLeaf3D sender;
    private GameManager.SceneName nScene;
    private int data;
    private PagePro mPage;
    private boolean setNewScene = false;
    private boolean next = false;

    public Leaf3D(GameManager gm, IEndLeaf3D sender) {
        this.gm = gm;
        this.sender = sender;

        mPage = new PagePro(gm.getResources(), 0, 0, 0, 0, gm.getCamera());
    }

    public void setEndLeaf(IPageListener listener) {
        mPage.setEndLeaf(listener);
    }

    public void setStartLeaf(IStartListener listener) {
        mPage.setStartLeaf(listener);
    }

    public void setPageListener(IAnimationListener listener) {
        mPage.setPageListener(listener);
    }

    /**
     * This is also true while a deferred request waits for the next draw, so callers see the
     * transition as busy from the moment it is asked for.
     */
    public boolean isLeaf() {
        return mPage.isLeaf() || setNewScene;
    }

    public void setRightLeaf(GameManager.SceneName nScene, int data) {
        // Only records the request; nothing is captured until draw, so the scene drawn in that
        // frame is what the page shows.
        if (!mPage.isLeaf()) {
            setNewScene = true;
            next = true;
            this.nScene = nScene;
            this.data = data;
        }
    }

    public void setLeftLeaf(GameManager.SceneName nScene, int data) {
        if (!mPage.isLeaf()) {
            setNewScene = true;
            next = false;
            this.nScene = nScene;
            this.data = data;
        }
    }

    public void setRightLeaf(GameManager.SceneName nScene, int data, Texture texture) {
        if (!mPage.isLeaf()) {
            gm.getScene().getBatch().flush();
            gm.batch.flush();
            mPage.setRightLeaf(texture);
            if (sender != null) {
                sender.endLeafAnimation(nScene, data);
            }
        }
    }

    public void setLeftLeaf(GameManager.SceneName nScene, int data, Texture texture) {
        if (!mPage.isLeaf()) {
            gm.getScene().getBatch().flush();
            gm.batch.flush();
            mPage.setLeftLeaf(texture);
            if (sender != null) {
                sender.endLeafAnimation(nScene, data);
            }
        }
    }

    public Texture getScreenshot() {
        // Copies the framebuffer rectangle at svX, svY of size svWidth by svHeight into a new RGB
        // texture sized to the camera. Call it only after everything to be captured has been
        // flushed.
        Texture texture = new Texture(ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT, Pixmap.Format.RGB888);
        Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        texture.bind();
        Gdx.gl.glCopyTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGB,
                ScreenManager.svX, ScreenManager.svY, ScreenManager.svWidth, ScreenManager.svHeight, 0);
        Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
        return texture;
    }

    public void draw(SpriteBatch batch, float delta) {
        // Flushing first makes the copied framebuffer include everything batched this frame. The
        // sender, if any, switches scene only after the screenshot exists.
        if (setNewScene) {
            gm.getScene().getBatch().flush();
            gm.batch.flush();

            if (next) {
                mPage.setRightLeaf(getScreenshot());
            } else {
                mPage.setLeftLeaf(getScreenshot());
            }

            setNewScene = false;
            if (sender != null) {
                sender.endLeafAnimation(nScene, data);
            }
        }
        ScreenManager.beginMaxBg(gm.getCamera(), batch);

        mPage.present(batch, delta);

        ScreenManager.endMaxBg(gm.getCamera(), batch);
    }


    public interface IEndLeaf3D {
        void endLeafAnimation(GameManager.SceneName nScene, int data);
    }

}
