/*
 * Holds one text sticker's content, look and placement as plain fields. A 17-argument constructor
 * fills them, and getters and setters read or replace single values without checks.
 */
package jad.injury.photo.editor.MyStickerView;

/**
 * What a text sticker shows and where: AutofitCusTextView.setTextInfo applies it.
 */
public class TextStickerDetail {
    /**
     * Colours, alphas, the shadow value, size and order are ints; text, font name, background
     * drawable and type are strings; position and rotation are floats.
     */
    int TEXT_ID, TEXT_COLOR, TEXT_ALPHA, SHADOW_COLOR, SHADOW_PROG, BG_COLOR, BG_ALPHA, WIDTH, HEIGHT, ORDER;
    String TEXT, FONT_NAME, BG_DRAWABLE, TYPE;
    float POS_X, POS_Y, ROTATION;

    /**
     * The parameter order differs from the field grouping: the position floats follow bgAlpha, and
     * width and height sit between floats. Many neighbouring parameters are ints, so two swapped
     * arguments still compile.
     */
    public TextStickerDetail(int textId, String text, String fontName, int textColor, int textAlpha, int shadowColor,
                             int shadowProg, String bgDrawable, int bgColor, int bgAlpha, float posX, float posY,
                             int width, int height, float rotation, String type, int order) {
        TEXT_ID = textId;
        TEXT = text;
        FONT_NAME = fontName;
        TEXT_COLOR = textColor;
        TEXT_ALPHA = textAlpha;
        SHADOW_COLOR = shadowColor;
        SHADOW_PROG = shadowProg;
        BG_DRAWABLE = bgDrawable;
        BG_COLOR = bgColor;
        BG_ALPHA = bgAlpha;
        POS_X = posX;
        POS_Y = posY;
        WIDTH = width;
        HEIGHT = height;
        ROTATION = rotation;
        TYPE = type;
        ORDER = order;
    }

    /**
     * Public accessors cover every field except TEXT_ID, TYPE and ORDER. Those three are set here
     * and reached elsewhere only as package-private fields from this package.
     */
    public String getTEXT() { return TEXT; }

    public void setTEXT(String text) { TEXT = text; }

    public String getFONT_NAME() { return FONT_NAME; }

    public void setFONT_NAME(String fontName) { FONT_NAME = fontName; }

    public int getTEXT_COLOR() { return TEXT_COLOR; }

    public void setTEXT_COLOR(int textColor) { TEXT_COLOR = textColor; }

    public int getTEXT_ALPHA() { return TEXT_ALPHA; }

    public void setTEXT_ALPHA(int textAlpha) { TEXT_ALPHA = textAlpha; }

    public int getSHADOW_COLOR() { return SHADOW_COLOR; }

    public void setSHADOW_COLOR(int shadowColor) { SHADOW_COLOR = shadowColor; }

    public int getSHADOW_PROG() { return SHADOW_PROG; }

    public void setSHADOW_PROG(int shadowProg) { SHADOW_PROG = shadowProg; }

    public String getBG_DRAWABLE() { return BG_DRAWABLE; }

    public void setBG_DRAWABLE(String bgDrawable) { BG_DRAWABLE = bgDrawable; }

    public int getBG_COLOR() { return BG_COLOR; }

    public void setBG_COLOR(int bgColor) { BG_COLOR = bgColor; }

    public int getBG_ALPHA() { return BG_ALPHA; }

    public void setBG_ALPHA(int bgAlpha) { BG_ALPHA = bgAlpha; }

    public float getPOS_X() { return POS_X; }

    public void setPOS_X(float posX) { POS_X = posX; }

    public float getPOS_Y() { return POS_Y; }

    public void setPOS_Y(float posY) { POS_Y = posY; }

    public int getWIDTH() { return WIDTH; }

    public void setWIDTH(int width) { WIDTH = width; }

    public int getHEIGHT() { return HEIGHT; }

    public void setHEIGHT(int height) { HEIGHT = height; }

    public float getROTATION() { return ROTATION; }

    public void setROTATION(float rotation) { ROTATION = rotation; }
}
