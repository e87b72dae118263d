// Stand-in for the TouchImageView library (com.ortiz.touchview), which is not served here:
// the saved-image screen names it in its layout and only sets its bitmap, so it is a plain image view.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
