package jad.injury.photo.editor.MyStickerView;

import android.content.Context;
import android.view.View;

/**
 * The image sticker type the screens check for beside AutofitCusTextView; it only keeps whether its border shows.
 */
public class MainStickerView extends View {
    boolean borderShown;

    public MainStickerView(Context context) {
        super(context);
    }

    public void setBorderVisibility(boolean visibility) {
        borderShown = visibility;
    }

    /**
     * The same five callbacks as AutofitCusTextView's listener.
     */
    public interface TouchEventListener extends AutofitCusTextView.TouchEventListener {
    }
}
