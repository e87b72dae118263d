/*
 * Holds process-wide static state shared between screens; in the code shown, CropActivity writes
 * photoUri with the MediaStore Uri of a successfully cropped image.
 */
package jad.injury.photo.editor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class AppHelper {
    public static Bitmap cropimg;
    public  static Bitmap tempbitmap;
    public static String App_name="Injury_Photo",ActiveAct = "ready",Appcls="CropImages",imgpath, select_txt="";
    public static int img_bg,unlockposition, ratio = 11,filterIndex = -1;
    public static Drawable dra;
    public static Uri photoUri;

    public static String file_saved_image_path;
}
