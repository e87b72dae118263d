// Stand-in for the colour picker library (com.flask.colorpicker), which is not served here:
// the positive button's listener, handed the selected colour (allColors holds just that one).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
