/*
 * Mutable crop settings, made Serializable so they can travel in an Intent or Bundle; a fresh
 * instance crops a 1:1 box with zero margin and keeps no DCIM copy.
 */
package app.core.picker.config;

import java.io.Serializable;

/**
 * The crop settings of a pick: the ratio of the crop box, its margin to the screen, the crop style
 * (1 a box, 2 a circle) and whether a photo is also kept in DCIM.
 */
public class PickerSelectConfig implements Serializable {
    public static final int STYLE_CIRCLE = 2;

    private int cropRatioX = 1;
    private int cropRatioY = 1;
    private int cropRectMargin;
    private int cropStyle = 1;
    private boolean saveInDCIM;

    public void setCropRatio(int x, int y) {
        cropRatioX = x;
        cropRatioY = y;
    }

    public void setCropRectMargin(int margin) {
        cropRectMargin = margin;
    }

    public void setCropStyle(int style) {
        cropStyle = style;
    }

    public void setSaveInDCIM(boolean save) {
        saveInDCIM = save;
    }

    /**
     * Only style 2 is a circle; style 1, or any other value, is not circular.
     */
    public boolean isCircle() {
        return cropStyle == STYLE_CIRCLE;
    }
}
