/*
 * Wraps a scene2d TextField in its own Stage to give a single-line text entry with a blinking
 * cursor drawn from an atlas region. The stage gets input only between activate and deactivate,
 * while it sits in the shared InputMultiplexer. Each present call updates the blink timer and the
 * cursor's pixel offset, pauses the caller's batch to draw the stage, then draws the cursor on
 * that batch. Typed text is kept in TEXT and passed to the optional listener, and keys that add
 * one of a few disallowed characters are undone.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnoza.tictactoe2.managers.GameManager;

public class InputText {

    private Stage stage;
    private TextField textField;
    private String TEXT;
    private float xField, yField;
    private int width, height;
    private int stateField = 0;
    private float timerCursor = 0;
    private boolean drawCursor = false;
    private GameManager gm;
    private InputMultiplexer inputMultiplexer;
    private TextureAtlas.AtlasRegion texCursor;
    private int cursorPosition = 0;
    private int saveCursorPosition = 0;
    public final boolean drawDebug = false;
    private ShapeRenderer shapeRenderer;

    public InputText(float xField, float yField, int width, int height,
                     final GameManager gm, TextureAtlas.AtlasRegion texCursor, final String textStart, int sizeTEXT, InputMultiplexer inputMultiplexer, final ITextListener textListener) {
        this.gm = gm;
        this.inputMultiplexer = inputMultiplexer;
        this.texCursor = texCursor;
        TEXT = textStart;
        this.xField = xField;
        this.yField = yField;
        this.width = width;
        this.height = height;
        stage = new Stage(new StretchViewport(GameManager.WIN_WIDTH_CONST, GameManager.WIN_HEIGHT_CONST));
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = gm.getFont(1);
        textFieldStyle.fontColor = new Color(0.004f, 0.0275f, 0.619f, 1);
        textField = new TextField(TEXT, textFieldStyle);
        textField.setOriginX(0);
        textField.setCursorPosition(textField.getText().length());
        textField.setMaxLength(sizeTEXT);
        // The field sits 30 units right of the left edge of a width-by-height area centred on
        // (xField, yField) and is 85 percent as wide. width/2 is integer division, so width 200
        // with xField 400 puts the field at x 330, 170 wide.
        this.textField.setBounds(this.xField - width / 2 + 30, this.yField - height / 2, width * 0.85f, height);
        cursorPosition = 0;
        saveCursorPosition = textField.getCursorPosition();
        // Cursor offset in font units is the xadvance of every glyph before the cursor, summed. It
        // takes no account of kerning or font scale.
        for (int i = 0; i < textField.getCursorPosition(); i++) {
            cursorPosition += textField.getStyle().font.getData().getGlyph(textField.getText().charAt(i)).xadvance;
        }
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '/' || c == '\\' || c == '\"' || c == '\'' || c == ';' || c == '#') {
                    // Undoes the key by restoring the text from before it and the cursor position
                    // saved by the last update call.
                    textField.setText(TEXT);
                    textField.setCursorPosition(saveCursorPosition);
                }
                TEXT = textField.getText();
                // An emptied field reports textStart to the listener, while the field itself (and
                // TEXT, which a rejected key restores) stays empty.
                String reported = TEXT;
                if(TEXT.length()==0){
                    reported = textStart;
                }
                if (textListener != null) {
                    textListener.setText(reported);
                }
            }
        });
        stage.addActor(textField);
    }

    public void update(float delta) {
        timerCursor += delta;
        if (timerCursor >= 0.55f) {
            timerCursor = 0;
            drawCursor = !drawCursor;
        }
        cursorPosition = 0;
        saveCursorPosition = textField.getCursorPosition();
        for (int i = 0; i < textField.getCursorPosition(); i++) {
            cursorPosition += textField.getStyle().font.getData().getGlyph(textField.getText().charAt(i)).xadvance;
        }
    }

    public void present(SpriteBatch batch, float delta) {
        update(delta);
        // The stage draws with its own batch, so the caller's batch must be between begin and end
        // on entry; it is left begun again.
        batch.end();
        stage.draw();
        batch.begin();
        if (drawCursor) {
            // Drawn at the field's left edge plus the summed glyph advance, and 18 up from the
            // bottom of the area.
            batch.draw(texCursor, xField - width / 2 + 30 + cursorPosition, yField - height / 2 + 18);
        }
    }

    public void setPosition(float xField, float yField) {
        this.xField = xField;
        this.yField = yField;
        this.textField.setBounds(this.xField - width / 2 + 30, this.yField - height / 2, width * 0.85f, height);
    }


    public void activate() {
        // Until this is called, the field receives no touches or keys.
        inputMultiplexer.addProcessor(stage);

    }

    public void deactivate() {
        inputMultiplexer.removeProcessor(stage);
    }

    public interface ITextListener {
        public abstract void setText(String text);
    }
}
