// Stand-in for the colour picker library (com.flask.colorpicker), which is not served here:
// told the colour of each swatch the user taps.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
