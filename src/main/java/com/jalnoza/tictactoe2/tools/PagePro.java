/*
 * Animates a page turn as a textured grid mesh that curls around a shrinking cylinder and then
 * slides sideways. setRightLeaf or setLeftLeaf draws the new page and a paper back into
 * framebuffers, lays out the flat grid and places the fold line P1–P2. present then drives update
 * each frame, which runs rightPage or leftPage until their time reaches 1 and hands over to
 * transformMesh in that same frame. The fold routines write deformed positions into cPoint from
 * the flat copy in cPointSave, and setMesh uploads them. Listeners hear the start once time passes
 * 0.4 and the end after the slide, and a new turn is refused while any phase flag is set.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.jalnoza.tictactoe2.Resources;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IAnimationListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.interfaces.IStartListener;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.tools.Matic.MPoint;
import com.jalnoza.tictactoe2.tools.Matic.MPoint3;
import com.jalnoza.tictactoe2.tools.Matic.MVector;

import java.util.ArrayList;

public class PagePro {
    /* General */
    public IPageListener listener;
    /**
     * Notified by transformMesh, together with listener, when the slide phase ends.
     */
    public IAnimationListener pageListener;
    /**
     * Called once per turn from rightPage or leftPage when normalized time first exceeds 0.4.
     */
    public IStartListener startListener;
    /**
     * dX and point are passed to the page shader as uniforms for the first render pass; t is the
     * square root of normalized time and R the current curl radius.
     */
    private float dX, point, t, R;

    /**
     * TIME_S sets the turn length before the late speed-up, TRANSLATE_S is the slide speed in
     * units per second and RADIUS_MAX is the curl radius for the first quarter of the turn.
     */
    private final float TIME_S = 1.5f, TRANSLATE_S = 800f, RADIUS_MAX = 250f; // параметры анимации
    /**
     * Phase flags: at most one is true, because a turn starts only when all three are false and
     * each phase clears its own flag as it sets the next.
     */
    private boolean leafRight = false, leafLeft = false, transformLeaf = false;
    /**
     * transformDistance accumulates the absolute slide so far; transformSpeed is signed, negative
     * after a right turn and positive after a left one.
     */
    private float transformDistance = 0, transformSpeed;
    private boolean sendStart = false;                         // стартовое сообщение

    /* Mesh */
    private int N_CPOINT = 6;
    /**
     * Grid of N columns by M rows; vertex k = dx * M + dy, so 25 × 9 gives 225 vertices and 24 × 8
     * × 2 = 384 triangles.
     */
    private int N = 25, M = 9;
    /**
     * cPoint holds the deformed positions uploaded each frame; cPointSave holds the flat rest grid
     * that every fold frame recomputes from.
     */
    private MPoint3[] cPoint, cPointSave;
    private ArrayList<Float> listVert;
    private ArrayList<Short> listIndices;
    /**
     * Six floats per vertex (x, y, z, packed colour, u, v), so 225 × 6 = 1350 floats.
     */
    private float[] arrVert;
    /**
     * arrIndicesInv is arrIndices reversed; since the count is a multiple of three, each triangle
     * keeps its vertices in opposite order, flipping its winding so face culling shows the other
     * side.
     */
    private short[] arrIndices, arrIndicesInv;

    /* Shadow */
    private TextureAtlas.AtlasRegion pageShadow;

    /* Graphics */
    private Resources res;
    private Mesh mesh;
    private Texture texNet, texNetInv;
    /**
     * One framebuffer per side and face; each turn redraws into its side's pair, and their colour
     * textures are reused rather than created anew.
     */
    private FrameBuffer fb_R, fb_RI, fb_L, fb_LI;
    private Matrix4 projectionMatrix;
    private SpriteBatch sb;
    private int width, height;
    /**
     * posX and posY are the corner the grid is laid from, taken from the right or left start point
     * when a turn begins.
     */
    private float startXL, startYL, startXR, startYR, posX, posY;
    /**
     * timeCount is elapsed turn time, advanced 1.5 times faster after TIME_S / 2; time is
     * timeCount / TIME_S, clamped to 1.
     */
    private float timeCount, time;
    private PerspectiveCamera mCamera;

    /**
     * P1 and P2 define the fold line; they start on the edge being lifted, with P2 half a page
     * width further out, and move toward A and D on the opposite edge.
     */
    public MPoint P1, P2;
    public MPoint P1Start, P2Start;
    /**
     * Sh is the shadow position, 25 units left of P2 on a right turn and right of it on a left
     * turn; E and C are per-vertex scratch points in the fold loops.
     */
    public MPoint Sh, A, D, E, C;
    public MVector Normal; // вектор перпендикулярный изгибу
    public MPoint Temp;


    /**
     * Needs a live GL context, since framebuffers, a SpriteBatch and a Mesh are created here at
     * the fixed window size; the fold points set here are replaced when a turn starts.
     */
    public PagePro(Resources res, float startXL, float startYL, float startXR, float startYR, Camera cam) {
        /* Resource */
        this.res = res;
        pageShadow = res.tPageShadow;

        width = ScreenManager.WIN_WIDTH_CONST;
        height = ScreenManager.WIN_HEIGHT_CONST;

        /* FrameBuffer */
        fb_R = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        fb_RI = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        fb_L = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        fb_LI = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);

        // SpriteBatch
        projectionMatrix = new Matrix4();
        // Orthographic range from y = -height to 0, then mirrored in y, so the offscreen batch
        // draws with y running 0..height in the flipped direction.
        projectionMatrix.setToOrtho2D(0, -height, width, height);
        projectionMatrix.scale(1, -1, 1);
        sb = new SpriteBatch();
        sb.setProjectionMatrix(projectionMatrix);

        /* Set */
        this.startXL = startXL;
        this.startYL = startYL;
        this.startXR = startXR;
        this.startYR = startYR;
        posX = startXR;
        posY = startYR;
        timeCount = 0;

        /* 2D Preparation */
        float camDistance = (ScreenManager.CAMERA_HEIGHT_MAX / 2f) / (float) Math.tan(Math.toRadians(23.5f));
        mCamera = new PerspectiveCamera(47, ScreenManager.CAMERA_WIDTH_MAX, ScreenManager.CAMERA_HEIGHT_MAX);
        mCamera.position.set(ScreenManager.CAMERA_WIDTH / 2, ScreenManager.CAMERA_HEIGHT / 2, camDistance);
        mCamera.lookAt(ScreenManager.CAMERA_WIDTH / 2, ScreenManager.CAMERA_HEIGHT / 2, 0);
        mCamera.near = 1f;
        mCamera.far = 2000;
        mCamera.update();

        /* Mesh */
        cPoint = new MPoint3[N_CPOINT = N * M];
        for (int i = 0; i < N_CPOINT; i++) {
            cPoint[i] = new MPoint3(0, 0, 0);
        }
        listVert = new ArrayList<Float>();
        listIndices = new ArrayList<Short>();
        int dx, dy, k = 0;
        for (dx = 0; dx < N; dx++) {
            for (dy = 0; dy < M; dy++) {
                // dy = 0 is the row at y = startYR + height and dy = M - 1 the row at startYR; dx
                // runs from startXR to startXR + width.
                cPoint[k].setXYZ(startXR + (dx * 1f / (N - 1)) * width, startYR + height - (dy * 1f / (M - 1)) * height, 0);
                listVert.add(cPoint[k].x);
                listVert.add(cPoint[k].y);
                listVert.add(cPoint[k].z);
                // Opaque white packed colour, then u = dx / 24 and v = dy / 8, spanning the
                // texture from 0 to 1.
                listVert.add(Color.toFloatBits(255, 255, 255, 255));
                listVert.add(0 + dx * 1f / (N - 1f));
                listVert.add(0 + dy * 1f / (M - 1f));
                k++;
            }
        }
        for (dx = 0; dx < N - 1; dx++) {
            for (dy = 0; dy < M - 1; dy++) {
                // Each cell spans vertices k, k + 1 in one column and k + M, k + M + 1 in the
                // next, split into two triangles of the same winding.
                k = M * dx + dy;
                listIndices.add((short) k);
                listIndices.add((short) (k + M));
                listIndices.add((short) (k + 1));
                listIndices.add((short) (k + 1));
                listIndices.add((short) (k + M));
                listIndices.add((short) (k + 1 + M));
            }
        }

        // Переносим треугольники из ArrayList в Array
        arrVert = new float[listVert.size()];
        for (int i = 0; i < arrVert.length; i++) {
            arrVert[i] = listVert.get(i);
        }

        arrIndices = new short[listIndices.size()];
        for (int i = 0; i < arrIndices.length; i++) {
            arrIndices[i] = listIndices.get(i);
        }
        arrIndicesInv = new short[listIndices.size()];
        for (int i = 0; i < arrIndicesInv.length; i++) {
            arrIndicesInv[i] = listIndices.get(arrIndicesInv.length - i - 1);
        }

        if (mesh == null) {
            mesh = new Mesh(false, N * M, arrIndices.length, new VertexAttribute(Usage.Position, 3, "a_position"),
                    new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
                    new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
            mesh.setVertices(arrVert);
            mesh.setIndices(arrIndices);
        }
        /* Сохраняем начальные точки для преобразования */
        cPointSave = new MPoint3[N_CPOINT];
        for (int j = 0; j < N_CPOINT; j++) {
            cPointSave[j] = new MPoint3(cPoint[j].x, cPoint[j].y, cPoint[j].z);
        }
        P1 = new MPoint(0, 0);
        P2 = new MPoint(0, 0);
        P1Start = new MPoint(0, 0);
        P2Start = new MPoint(0, 0);
        Sh = new MPoint(0, 0);
        // P1 becomes the dy = 0 vertex of the last column shifted one more width right, P2 the
        // last vertex; setRightLeaf and setLeftLeaf overwrite both before any frame uses them.
        P1.setXY(cPointSave[N * M - M].x + width, cPointSave[N * M - M].y);
        P2.setXY(cPointSave[N * M - 1].x, cPointSave[N * M - 1].y);

        P1Start.setXY(P1.x, P1.y);
        P2Start.setXY(P2.x, P2.y);

        A = new MPoint(0, 0);
        D = new MPoint(0, 0);
        A.setXY(cPointSave[0].x, cPointSave[0].y);
        D.setXY(cPointSave[M - 1].x, cPointSave[M - 1].y);

        E = new MPoint(0, 0);
        C = new MPoint(0, 0);
        Normal = new MVector(0, 0, 0, 0);
        Temp = new MPoint(0, 0);
    }

    /**
     * Registers the callback fired by transformMesh when the slide ends.
     */
    public void setEndLeaf(IPageListener listener) {
        this.listener = listener;
    }

    /**
     * sendStart is cleared only here, so the start callback fires at most once per call of this
     * method, however many turns follow.
     */
    public void setStartLeaf(IStartListener startListener) {
        this.sendStart = false; // обнуляем сообщение
        this.startListener = startListener;
    }

    public void setPageListener(IAnimationListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Order matters: when rightPage or leftPage finishes it sets transformLeaf, so transformMesh
     * also runs in that same frame.
     */
    public void update(float dt) {
        if (leafRight) {
            rightPage(dt);
        }
        if (leafLeft) {
            leftPage(dt);
        }
        if (transformLeaf) { // страничка распрямляется
            transformMesh(dt);
        }
    }

    /**
     * Does nothing while idle; otherwise it calls update itself, so the frame's dt is applied here
     * before drawing.
     */
    public void present(SpriteBatch batch, float dt) {
        if (leafLeft || leafRight || transformLeaf) {
            update(dt);
            batch.begin();
            if (leafLeft) {
                // The shadow follows the fold but is pinned at the padding edge until its drawn
                // position (flipped, it ends at its x) passes the pinned one, as on the right.
                if (Sh.x + ScreenManager.PADDING_X > ScreenManager.PADDING_X + pageShadow.getRegionWidth()) {
                    batch.draw(pageShadow, Sh.x + ScreenManager.PADDING_X, Sh.y + ScreenManager.PADDING_Y, 0,
                            0, pageShadow.getRegionWidth(), pageShadow.getRegionHeight(), -1, 1, 0);
                } else {
                    batch.draw(pageShadow, ScreenManager.PADDING_X + pageShadow.getRegionWidth(), Sh.y + ScreenManager.PADDING_Y,
                            0, 0, pageShadow.getRegionWidth(), pageShadow.getRegionHeight(), -1, 1, 0);
                }
            } else if (leafRight) {
                // The shadow follows Sh.x until its right edge would reach the right padding, then
                // stays pinned there.
                if (Sh.x + ScreenManager.PADDING_X < ScreenManager.CAMERA_WIDTH_MAX - ScreenManager.PADDING_X - pageShadow.getRegionWidth()) {
                    batch.draw(pageShadow, Sh.x + ScreenManager.PADDING_X, Sh.y + ScreenManager.PADDING_Y, 0, 0,
                            pageShadow.getRegionWidth(), pageShadow.getRegionHeight(), 1, 1, 0);
                } else {
                    batch.draw(pageShadow, ScreenManager.CAMERA_WIDTH_MAX - ScreenManager.PADDING_X - pageShadow.getRegionWidth(),
                            Sh.y + ScreenManager.PADDING_Y, 0, 0, pageShadow.getRegionWidth(), pageShadow.getRegionHeight(), 1, 1, 0);

                }
            }
            batch.end();

            // Blending and culling are enabled only for the two mesh passes and switched off
            // afterward.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glEnable(GL20.GL_CULL_FACE);
            res.shaderPage.begin();
            res.shaderPage.setUniformMatrix("u_projTrans", mCamera.combined);

            // First pass: reversed winding with the new page texture and the animated uniforms;
            // culling keeps only triangles facing the camera in that winding.
            mesh.setIndices(arrIndicesInv);
            texNet.bind();
            res.shaderPage.setUniformf("point", point);
            res.shaderPage.setUniformf("dX", dX);
            mesh.render(res.shaderPage, GL20.GL_TRIANGLES);

            // Second pass: original winding with the paper back and fixed uniforms, so faces
            // culled in the first pass are drawn here; the indices are left as arrIndices.
            mesh.setIndices(arrIndices);
            texNetInv.bind();
            res.shaderPage.setUniformf("point", 1f);
            res.shaderPage.setUniformf("dX", 0);
            mesh.render(res.shaderPage, GL20.GL_TRIANGLES);
            res.shaderPage.end();
            Gdx.gl.glDisable(GL20.GL_CULL_FACE);
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }


    /**
     * Rebuilds the vertex array from cPoint in the constructor's order and layout, so arrVert
     * keeps its 1350-float length; texture coordinates never change.
     */
    private void setMesh() {
        int dx, dy, k = 0;
        listVert.clear();
        for (dx = 0; dx < N; dx++) {
            for (dy = 0; dy < M; dy++) {
                listVert.add(cPoint[k].x);
                listVert.add(cPoint[k].y);
                listVert.add(cPoint[k].z);
                listVert.add(Color.toFloatBits(255, 255, 255, 255));
                listVert.add(0 + dx * 1f / (N - 1));
                listVert.add(0 + dy * 1f / (M - 1));
                k++;
            }
        }
        // Переносим треугольники из ArrayList в Array
        for (int i = 0; i < arrVert.length; i++) {
            arrVert[i] = listVert.get(i);
        }
        mesh.setVertices(arrVert);
    }


    /**
     * Slides every vertex sideways until the total distance exceeds PADDING_X; at TRANSLATE_S =
     * 800 and dt = 1/60 each frame moves about 13.3 units. The frame that crosses the limit fires
     * both end callbacks and moves nothing.
     */
    private void transformMesh(float dt) {
        transformDistance += Math.abs(transformSpeed * dt);
        if (transformDistance > ScreenManager.PADDING_X) {
            transformLeaf = false;
            if (listener != null) {
                listener.onEndAnimation();
            }
            if (pageListener != null) {
                pageListener.onEndAnimation();
            }
            return;
        }

        for (int j = 0; j < cPoint.length; j++) {
            cPoint[j].x += (transformSpeed * dt);
        }
        setMesh();
    }

    /**
     * Advances a right-to-left turn: the fold line slides from P1Start/P2Start toward A/D, and
     * every flat vertex to its right is wrapped onto a cylinder of radius R or laid flat on top of
     * it.
     */
    public void rightPage(float dt) { // анимация перелистывания страницы

        timeCount += dt;
        // Past half of TIME_S the clock runs 1.5 times as fast: real 0.75 s reaches time 0.5, and
        // the remaining 0.75 of timeCount takes 0.5 s, so a turn lasts about 1.25 s.
        if (timeCount > TIME_S / 2) {
            timeCount += dt * 0.5f; // ускоряем время разворота страницы
        }

        time = timeCount / TIME_S;
        // time > 0.4 means timeCount > 0.6.
        if (!sendStart && time > 0.4f) {
            sendStart = true;
            if (startListener != null) { //можно отправить стартовое сообщение
                startListener.startAnimation();
            }
        }
        // On completion this frame still applies the fold at time 1 below before transformMesh
        // takes over.
        if (time > 1f) {
            time = 1f;
            dX = -1f;
            leafRight = false;
            transformLeaf = true; // переключаемся на transformMesh
            transformDistance = 0;
            transformSpeed = -TRANSLATE_S;
        }
        // Square-root easing moves the fold fastest at the start: time 0.25 already gives t = 0.5,
        // half the way.
        t = (float) Math.sqrt(time);
        P1.x = P1Start.x - t * (P1Start.x - A.x);
        P2.x = P2Start.x - t * (P2Start.x - D.x);
        Sh.x = P2.x - 25;
        dX = -1f * time;
        GetNormalVectorFromLine(P1, P2);
        // R stays 250 until t = 0.5, then falls linearly to about 0.001 at t = 1; t = 0.75 gives
        // 250 × 0.25 × 2 = 125. The 0.001 keeps 1 / R finite.
        R = (t < 0.5f) ? RADIUS_MAX : (RADIUS_MAX * (1f - t) * 2f + 0.001f);
        // p is half the cylinder's circumference: points up to p from the fold wrap around it,
        // farther ones lie flat at height 2R.
        float p = (float) (R * Math.PI);
        int k = 0;
        for (int dx = 0; dx < N; dx++) {
            for (int dy = 0; dy < M; dy++) {
                C.setXY(cPointSave[k].x, cPointSave[k].y);
                E = Matic.perpendicular(P1, P2, C);
                float tempH = Matic.distance(C, E);
                // Only points right of E move; the rest keep whatever cPoint already holds.
                if (C.x > E.x) { // на правой стороне
                    if (tempH <= p) { //сторона где скручивается поверхность
                        // Distance h along the page maps to angle h / R: the point sits R·sin(h/R)
                        // from E along Normal at height R(1 − cos(h/R)); at h = p this gives 0 out
                        // and 2R up, matching the flat branch.
                        float lengthR = (float) (R * Math.sin(tempH * (1f / R)));
                        cPoint[k].x = E.x + Normal.dx * lengthR;
                        cPoint[k].y = E.y + Normal.dy * lengthR;
                        cPoint[k].z = (float) ((1 - Math.cos(tempH * (1f / R))) * R);
                    } else {
                        // Beyond the curl the page runs back past the fold line by the leftover
                        // tempH − p at constant height 2R.
                        cPoint[k].x = E.x - Normal.dx * (tempH - p);
                        cPoint[k].y = E.y - Normal.dy * (tempH - p);
                        cPoint[k].z = R * 2f;
                    }
                }
                k++;
            }
        }
        setMesh();
    }

    /**
     * Mirror of rightPage for a left-to-right turn: the fold moves toward the right-edge corners A
     * and D, vertices left of E are curled, and the point uniform falls from 1 to 0.
     */
    public void leftPage(float dt) { // анимация перелистывания страницы

        timeCount += dt;
        if (timeCount > TIME_S / 2) {
            timeCount += dt * 0.5f; // ускоряем время разворота страницы
        }

        time = timeCount / TIME_S;
        if (!sendStart && time > 0.4f) {
            sendStart = true;
            if (startListener != null) { //можно отправить стартовое сообщение
                startListener.startAnimation();
            }
        }
        if (time > 1f) {
            time = 1f;
            dX = 1f;
            point = 0f;
            leafLeft = false;
            transformLeaf = true;
            transformDistance = 0;
            transformSpeed = TRANSLATE_S;
        }
        t = (float) Math.sqrt(time);
        P1.x = P1Start.x + t * (A.x - P1Start.x);
        P2.x = P2Start.x + t * (D.x - P2Start.x);
        Sh.x = P2.x + 25;
        dX = 0f + time * 1f;
        point = 1f - time;
        GetNormalVectorFromLineLeft(P1, P2);
        R = (t < 0.5f) ? RADIUS_MAX : (RADIUS_MAX * (1f - t) * 2f + 0.001f);
        float p = (float) (R * Math.PI);
        int k = 0;
        for (int dx = 0; dx < N; dx++) {
            for (int dy = 0; dy < M; dy++) {
                C.setXY(cPointSave[k].x, cPointSave[k].y);
                E = Matic.perpendicular(P1, P2, C);
                float tempH = Matic.distance(C, E);
                if (C.x < E.x) { // на левой стороне
                    if (tempH <= p) { //сторона где скручивается поверхность
                        float lengthR = (float) (R * Math.sin(tempH * (1f / R)));
                        cPoint[k].x = E.x + Normal.dx * lengthR;
                        cPoint[k].y = E.y + Normal.dy * lengthR;
                        cPoint[k].z = (float) ((1 - Math.cos(tempH * (1f / R))) * R);
                    } else {
                        cPoint[k].x = E.x - Normal.dx * (tempH - p);
                        cPoint[k].y = E.y - Normal.dy * (tempH - p);
                        cPoint[k].z = R * 2f;
                    }
                }
                k++;
            }
        }
        setMesh();
    }


    /**
     * Sets Normal from B + u to B, where u is the unit vector of AB turned a quarter turn
     * clockwise; A = (0, 0), B = (0, 10) gives Temp = (10, 10), distance 10, so the first endpoint
     * is (1, 10).
     */
    public void GetNormalVectorFromLine(MPoint A, MPoint B) {
        Normal.x2 = B.x;
        Normal.y2 = B.y;

        Temp.x = B.x + (B.y - A.y);
        Temp.y = B.y - (B.x - A.x);

        Normal.y1 = B.y - (B.y - Temp.y) * 1f / Matic.distance(B, Temp);
        Normal.x1 = B.x + (Temp.x - B.x) * 1f / Matic.distance(B, Temp);
        Normal.setVector();
    }

    /**
     * Same unit offset as GetNormalVectorFromLine but with the endpoints swapped, running from B
     * to B + u.
     */
    public void GetNormalVectorFromLineLeft(MPoint A, MPoint B) { // левая сторона
        Normal.x1 = B.x;
        Normal.y1 = B.y;

        Temp.x = B.x + (B.y - A.y);
        Temp.y = B.y - (B.x - A.x);

        Normal.y2 = B.y - (B.y - Temp.y) * 1f / Matic.distance(B, Temp);
        Normal.x2 = B.x + (Temp.x - B.x) * 1f / Matic.distance(B, Temp);
        Normal.setVector();
    }

    /**
     * Does nothing while any phase runs, and tNew is then not disposed; once started, tNew is
     * consumed, since createPageProR draws and disposes it.
     */
    public void setRightLeaf(Texture tNew) {
        if (!leafLeft && !leafRight && !transformLeaf) {
            leafRight = true;
            timeCount = 0;
            posX = startXR;
            posY = startYR;

            // Both textures are drawn at the width and height held before this call; both are then
            // reset from texNet, which has the framebuffer's size.
            texNet = createPageProR(tNew);
            texNetInv = createPageProRInv();

            width = texNet.getWidth();
            height = texNet.getHeight();

            dX = 0f;
            point = 1f;
            int k = 0;
            for (int dx = 0; dx < N; dx++) {
                for (int dy = 0; dy < M; dy++) {
                    cPointSave[k].setXYZ(posX + (dx * 1f / (N - 1)) * width, posY + height - (dy * 1f / (M - 1)) * height, 0);
                    k++;
                }
            }
            // Fresh copies, so deforming cPoint never changes cPointSave.
            for (int j = 0; j < N_CPOINT; j++) {
                cPoint[j] = new MPoint3(cPointSave[j].x, cPointSave[j].y, cPointSave[j].z);
            }
            setMesh();
            mesh.setIndices(arrIndicesInv);

            // The fold starts at the right edge: P1 at its y = posY + height corner, P2 half a
            // width (integer division) beyond its lower corner, so the line begins slanted outside
            // the page; A and D are the left-edge corners it ends on.
            P1.setXY(cPointSave[N * M - M].x, cPointSave[N * M - M].y);
            P2.setXY(cPointSave[N * M - 1].x + width / 2, cPointSave[N * M - 1].y);
            P1Start.setXY(P1.x, P1.y);
            P2Start.setXY(P2.x, P2.y);
            Sh.setXY(P2.x - 25, P2.y);
            A.setXY(cPointSave[0].x, cPointSave[0].y);
            D.setXY(cPointSave[M - 1].x, cPointSave[M - 1].y);
            SoundManager.play(SoundName.PAGE);
        }

    }

    /**
     * Left counterpart of setRightLeaf with the same guard and ownership of tNew; the fold starts
     * on the left edge and ends on the right-edge corners.
     */
    public void setLeftLeaf(Texture tNew) {
        if (!leafRight && !leafLeft && !transformLeaf) {
            leafLeft = true;
            timeCount = 0;
            posX = startXL;
            posY = startYL;

            texNet = createPageProL(tNew);
            texNetInv = createPageProLInv();

            width = texNet.getWidth();
            height = texNet.getHeight();

            dX = 0f;
            point = 1f;
            int k = 0;
            for (int dx = 0; dx < N; dx++) {
                for (int dy = 0; dy < M; dy++) {
                    cPointSave[k].setXYZ(posX + (dx * 1f / (N - 1)) * width, posY + height - (dy * 1f / (M - 1)) * height, 0);
                    k++;
                }
            }
            for (int j = 0; j < N_CPOINT; j++) {
                cPoint[j] = new MPoint3(cPointSave[j].x, cPointSave[j].y, cPointSave[j].z);
            }
            setMesh();
            mesh.setIndices(arrIndicesInv);

            P1.setXY(cPointSave[0].x, cPointSave[0].y);
            P2.setXY(cPointSave[M - 1].x - width / 2, cPointSave[M - 1].y);
            P1Start.setXY(P1.x, P1.y);
            P2Start.setXY(P2.x, P2.y);
            Sh.setXY(P2.x + 25, P2.y);
            A.setXY(cPointSave[N * M - M].x, cPointSave[N * M - M].y);
            D.setXY(cPointSave[N * M - 1].x, cPointSave[N * M - 1].y);
            SoundManager.play(SoundName.PAGE);

        }
    }

    /**
     * Draws tBg into fb_R at width × height, flipped vertically, over a transparent white clear,
     * then disposes tBg; the returned texture belongs to fb_R and is overwritten by the next right
     * turn.
     */
    private Texture createPageProR(Texture tBg) {
        fb_R.begin();
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sb.setShader(null);
        sb.begin();
        sb.draw(tBg, 0, 0, width, height, 0, 0, tBg.getWidth(), tBg.getHeight(), false, true);
        sb.end();
        fb_R.end();
        tBg.dispose();

        return fb_R.getColorBufferTexture();
    }

    /**
     * Draws the shared paper texture at its own size, mirrored horizontally, as the back of the
     * turning page.
     */
    private Texture createPageProRInv() {
        fb_RI.begin();
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sb.setShader(null);
        sb.begin();
        sb.draw(res.tBgPaper, 0, 0, res.tBgPaper.getWidth(), res.tBgPaper.getHeight(),
                0, 0, res.tBgPaper.getWidth(), res.tBgPaper.getHeight(), true, false);
        sb.end();
        fb_RI.end();

        return fb_RI.getColorBufferTexture();
    }

    /**
     * Left counterpart of createPageProR using fb_L; it also disposes tBg.
     */
    private Texture createPageProL(Texture tBg) {
        fb_L.begin();
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sb.setShader(null);
        sb.begin();
        sb.draw(tBg, 0, 0, width, height, 0, 0, tBg.getWidth(), tBg.getHeight(), false, true);
        sb.end();
        fb_L.end();
        tBg.dispose();

        return fb_L.getColorBufferTexture();
    }

    /**
     * Left counterpart of createPageProRInv using fb_LI.
     */
    private Texture createPageProLInv() {
        fb_LI.begin();
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        sb.setShader(null);
        sb.begin();
        sb.draw(res.tBgPaper, 0, 0, res.tBgPaper.getWidth(), res.tBgPaper.getHeight(),
                0, 0, res.tBgPaper.getWidth(), res.tBgPaper.getHeight(), true, false);
        sb.end();
        fb_LI.end();

        return fb_LI.getColorBufferTexture();
    }

    /**
     * True from the start of a turn until the slide phase ends.
     */
    public boolean isLeaf() {
        return leafLeft || leafRight || transformLeaf;
    }

    /**
     * The page textures belong to the framebuffers and go with them; the shared paper and shadow
     * resources are not disposed here.
     */
    public void dispose() {
        fb_R.dispose();
        fb_RI.dispose();
        fb_L.dispose();
        fb_LI.dispose();
        sb.dispose();
        mesh.dispose();
    }

    public void restoreCompleted() {

    }
}
