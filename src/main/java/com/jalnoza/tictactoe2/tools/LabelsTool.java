package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public abstract class LabelsTool {

    public final static Color color1 = new Color(0.1328125f, 0.085937f, 0.61328125f, 1);
    public final static Color color2 = new Color(0.73046875f, 0.00390625f, 0f, 1);


    //  нужно указать желаемую максимальную длинну(maxWidth) чтобы просчитать коэффициент масштабирования
    public static float getLabelPrefferedScale(Label label, float maxWidth) {// масштаб для лэйбела который указывает как данный лэйбел вписан максимального размера
        float labelLength = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null) {
                labelLength += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;
            }
        }
        if (labelLength > maxWidth) {
            return maxWidth / labelLength;
        } else {
            return 1f;
        }
    }

    // устанавливает масштаб для лэйбела который был бы максимального размера
    public static void setLabelPrefferedScale(Label label, float maxWidth, float scale) {
        // The fit factor is multiplied by scale: 0.75 * 2 = 1.5, so with scale above 1 the width
        // can exceed maxWidth.
        label.setFontScale(getLabelPrefferedScale(label, maxWidth) * scale);
    }

}
