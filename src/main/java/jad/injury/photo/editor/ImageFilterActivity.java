/*
 * Runs a photo editor screen that takes the bitmap in AppHelper.tempbitmap and lets the user do
 * three things: apply one of sixteen GPUImage filters from a horizontal thumbnail strip, lay text
 * stickers over the photo, and save the composed result as a JPEG. In onCreate, addFilters fills
 * filter_List, and AddFilterThumbsTask adds an "Original" thumbnail and then renders one filtered
 * thumbnail per filter in the background; thumb_response_listener appends each one on the UI
 * thread. A tap on a thumbnail reaches onclickFilterApply, which maps the thumbnail's position to
 * a filter and shows the full-size result. Text stickers live in the static frame_output. The
 * color, font, shadow and text updates act only on stickers whose border is visible, which is how
 * selection is marked. Saving draws Mainrellayout into a bitmap on the UI thread, then
 * SaveImageTask writes it to a Pictures subfolder.
 */
package jad.injury.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import jad.injury.photo.editor.MyStickerView.AutofitCusTextView;
import jad.injury.photo.editor.MyStickerView.HelperImgFunctions;
import jad.injury.photo.editor.MyStickerView.MainStickerView;
import jad.injury.photo.editor.MyStickerView.TextStickerDetail;
import jad.injury.photo.editor.adapter.FontAdapter;
import jad.injury.photo.editor.classes.RecyclerItemClickListener;
import jad.injury.photo.editor.effects.IF1977Filter;
import jad.injury.photo.editor.effects.IFAmaroFilter;
import jad.injury.photo.editor.effects.IFBrannanFilter;
import jad.injury.photo.editor.effects.IFEarlybirdFilter;
import jad.injury.photo.editor.effects.IFHefeFilter;
import jad.injury.photo.editor.effects.IFHudsonFilter;
import jad.injury.photo.editor.effects.IFLomoFilter;
import jad.injury.photo.editor.effects.IFLordKelvinFilter;
import jad.injury.photo.editor.effects.IFNashvilleFilter;
import jad.injury.photo.editor.effects.IFRiseFilter;
import jad.injury.photo.editor.effects.IFSierraFilter;
import jad.injury.photo.editor.effects.IFSutroFilter;
import jad.injury.photo.editor.effects.IFToasterFilter;
import jad.injury.photo.editor.effects.IFValenciaFilter;
import jad.injury.photo.editor.effects.IFWaldenFilter;
import jad.injury.photo.editor.effects.IFXprollFilter;
import jad.injury.photo.editor.util.ProportionalImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageFilterActivity extends AppCompatActivity implements AutofitCusTextView.TouchEventListener, MainStickerView.TouchEventListener {
    /**
     * Chooses what AddSticker does: 0 creates a new text sticker, 1 replaces the text details of
     * the last child of frame_output and then resets this to 0.
     */
    static int sticker_value;
    /**
     * Holds the text most recently confirmed in the dialog built by updateopendialog.
     */
    static String entered_text;
    String sticker_text;
    /**
     * Static handle to the running instance, assigned in onCreate.
     */
    public static Activity image_filter_activity;
    LinearLayout done_btn;
    /**
     * The container that onsave draws into the saved bitmap; onCreate resizes it to the measured
     * size of the photo view.
     */
    public static RelativeLayout Mainrellayout;
    LinearLayout Add_text_btn, filter_btn, addtxt, colortxt, styletxt, textshadow;
    RelativeLayout mainrel, filter_layout, rl_TextColor, rltv_TextColor_close, rl_ShadowColor, rltv_Shadow_close, rltv_txttype_close, fontstyleleyout;
    /**
     * Static so that the static methods updatetxt and gettext can reach the stickers; it is valid
     * only after onCreate has run.
     */
    static RelativeLayout frame_output;
    RelativeLayout categary_close;
    RelativeLayout image_view_layout, textleyout;
    RecyclerView rv_font_list;
    ImageView img_back;
    String[] stringarray_typeface, stringarray_fontlist;
    FontAdapter fontAdapter;
    /**
     * Parents of each thumbnail image, appended in the same order as ivFilterEffect.
     */
    ArrayList<FrameLayout> viewsFilterList;
    /**
     * Thumbnail layouts in strip order: index 0 is "Original" and index i from 1 up stands for
     * filter_List entry i - 1. Created in AddFilterThumbsTask.onPreExecute.
     */
    ArrayList<LinearLayout> ivFilterEffect;
    ProportionalImageView image;
    LinearLayout filterlist_lay, textcolor_img;
    HorizontalScrollView filterlist_view;
    /**
     * Used only to render the full-size filtered photo when a thumbnail is tapped.
     */
    GPUImage mGpuImage;
    /**
     * Gate checked before and again while a rendered thumbnail is added; when false, thumbnails
     * are produced but not shown.
     */
    boolean addEffectThumbsAsync;
    /**
     * Counts filtered thumbnails added so far, so it serves both as the index into thumbName and
     * as the tag of the next thumbnail.
     */
    int thumb_index;
    boolean IsBack;
    static AutofitCusTextView sticker_view;
    /**
     * Becomes true once a first sticker is created through the dialog; the color, style and shadow
     * buttons only open their panels when it is true.
     */
    boolean text_added;
    SeekBar seekbar_txtshadow_radius;
    ColorSeekBar colorSeekbar_TextColor, colorSeekbar_ShadowColor;
    ProgressDialog pDialog;
    Dialog dialog;
    /**
     * selectedPhoto stays the unfiltered source; finalPhoto tracks the last filtered result.
     */
    Bitmap selectedPhoto, finalPhoto;
    /**
     * Order matters: thumbnail labels come from thumbName by position, and a click maps to a
     * filter by position.
     */
    List<GPUImageFilter> filter_List;
    File destination;
    /**
     * Snapshot taken on the UI thread before SaveImageTask runs, so the background thread only has
     * to compress and write it.
     */
    Bitmap drawing;
    SaveImageTask save_image_task;
    Animation push_animation;
    /**
     * Labels for the filtered thumbnails; entry i names filter_List entry i, so both lists must
     * keep the same length and order.
     */
    String[] thumbName = {
            "1977",
            "Amaro",
            "Brannan",
            "Earlybird",
            "Hefe",
            "Hudson",
            "Lomo",
            "Lord Kelvin",
            "Nashville",
            "Rise",
            "Sierra",
            "Sutro",
            "Toaster",
            "Valencia",
            "Walden",
            "Xp roll"};

    /**
     * Builds the lists that are used before or outside onCreate; ivFilterEffect is created later,
     * when the thumbnail task starts.
     */
    public ImageFilterActivity() {
        viewsFilterList = new ArrayList<FrameLayout>();
        addEffectThumbsAsync = true;
        IsBack = false;
        text_added = false;
        filter_List = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle icicle) {

        try {
            super.onCreate(icicle);
            setContentView(R.layout.activity_image_filter);

            image_filter_activity = this;
            push_animation = AnimationUtils.loadAnimation(this,
                    R.anim.button_push);
            // Marks this screen as the active one in the shared AppHelper state.
            AppHelper.ActiveAct = "filter";
            frame_output = findViewById(R.id.frame_output);
            mainrel = findViewById(R.id.mainrel);
            Mainrellayout = findViewById(R.id.Mainrellayout);
            textcolor_img = findViewById(R.id.textcolor_img);
            img_back = findViewById(R.id.img_back);
            // A tap on the empty background clears every sticker border, which deselects all
            // stickers.
            Mainrellayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImageViewControll();
                }
            });
            colorSeekbar_TextColor = findViewById(R.id.colorSeekbar_TextColor);
            colorSeekbar_ShadowColor = findViewById(R.id.colorSeekbar_ShadowColor);
            addtxt = findViewById(R.id.addtxt);
            colortxt = findViewById(R.id.colortxt);
            styletxt = findViewById(R.id.styletxt);
            textshadow = findViewById(R.id.textshadow);
            rl_ShadowColor = findViewById(R.id.rl_ShadowColor);
            rltv_Shadow_close = findViewById(R.id.rltv_Shadow_close);
            seekbar_txtshadow_radius = findViewById(R.id.seekbar_txtshadow_radius);
            done_btn = findViewById(R.id.done_btn);
            Add_text_btn = findViewById(R.id.Add_text_btn);
            filter_btn = findViewById(R.id.filter_btn);
            image_view_layout = findViewById(R.id.image_view_layout);
            textleyout = findViewById(R.id.textleyout);
            image = findViewById(R.id.apply_effect_image);
            filter_layout = findViewById(R.id.filter_relative_lay);
            rl_TextColor = findViewById(R.id.rl_TextColor);
            rltv_TextColor_close = findViewById(R.id.rltv_TextColor_close);
            fontstyleleyout = findViewById(R.id.fontstyleleyout);
            rltv_txttype_close = findViewById(R.id.rltv_txttype_close);
            rv_font_list = findViewById(R.id.rv_font_list);


            // Builds the font list and wires the color and shadow listeners before any panel can
            // be opened.
            openTextStyleLayout();
            settextclor();
            setshadowclor();

            addtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the mode so that confirming the dialog creates a new sticker instead
                    // of replacing the last one.
                    sticker_value = 0;
                    AddTextScreen();
                    rl_TextColor.setVisibility(View.GONE);
                    if (filter_layout.getVisibility() == View.VISIBLE) {
                        filter_layout.setVisibility(View.GONE);
                    }
                    if (fontstyleleyout.getVisibility() == View.VISIBLE) {
                        fontstyleleyout.setVisibility(View.GONE);
                    }
                    if (rl_ShadowColor.getVisibility() == View.VISIBLE) {
                        rl_ShadowColor.setVisibility(View.GONE);
                    }
                }
            });
            colortxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a sticker there is nothing to recolor, so the panel stays hidden and
                    // a toast is shown instead.
                    if (text_added) {
                        if (rl_TextColor.getVisibility() == View.VISIBLE) {
                            rl_TextColor.setVisibility(View.GONE);

                        } else {
                            // Opening one panel hides the text toolbar and the other panels, so
                            // only one bottom panel shows at a time.
                            rl_TextColor.setVisibility(View.VISIBLE);
                            textleyout.setVisibility(View.GONE);

                            if (filter_layout.getVisibility() == View.VISIBLE) {
                                filter_layout.setVisibility(View.GONE);
                            }

                            if (fontstyleleyout.getVisibility() == View.VISIBLE) {
                                fontstyleleyout.setVisibility(View.GONE);
                            }

                            if (rl_ShadowColor.getVisibility() == View.VISIBLE) {
                                rl_ShadowColor.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        rl_TextColor.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Please add text", Toast.LENGTH_LONG).show();
                    }
                }
            });
            textcolor_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // The picker starts from the color saved in preferences; OK stores the new
                    // choice and applies it to the selected sticker.
                    ColorPickerDialogBuilder
                            .with(ImageFilterActivity.this)
                            .setTitle("Choose color")
                            .initialColor(PreferenceClass.get_color(ImageFilterActivity.this))
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {
                                    Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));

                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    PreferenceClass.set_color(ImageFilterActivity.this, selectedColor);
                                    // Reads back the stored value rather than using selectedColor
                                    // directly, so the sticker shows whatever preferences actually
                                    // hold.
                                    updateColor(PreferenceClass.get_color(ImageFilterActivity.this));
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show();
                }
            });
            styletxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same rule as the color button: the font panel opens only after a
                    // sticker exists, and the other panels close.
                    if (text_added) {
                        fontstyleleyout.setVisibility(View.VISIBLE);
                        textleyout.setVisibility(View.GONE);
                        if (filter_layout.getVisibility() == View.VISIBLE) {
                            filter_layout.setVisibility(View.GONE);
                        }
                        if (rl_TextColor.getVisibility() == View.VISIBLE) {
                            rl_TextColor.setVisibility(View.GONE);
                        }

                        if (rl_ShadowColor.getVisibility() == View.VISIBLE) {
                            rl_ShadowColor.setVisibility(View.GONE);
                        }


                    } else {
                        fontstyleleyout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Please add text", Toast.LENGTH_LONG).show();
                    }
                }
            });
            textshadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the shadow color and radius panel under the same rule.
                    if (text_added) {
                        rl_ShadowColor.setVisibility(View.VISIBLE);
                        textleyout.setVisibility(View.GONE);
                        if (filter_layout.getVisibility() == View.VISIBLE) {
                            filter_layout.setVisibility(View.GONE);
                        }
                        if (rl_TextColor.getVisibility() == View.VISIBLE) {
                            rl_TextColor.setVisibility(View.GONE);
                        }

                        if (fontstyleleyout.getVisibility() == View.VISIBLE) {
                            fontstyleleyout.setVisibility(View.GONE);
                        }


                    } else {
                        rl_ShadowColor.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Please add text", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Each close button hides its panel and brings back the text toolbar.
            rltv_Shadow_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_ShadowColor.setVisibility(View.GONE);
                    textleyout.setVisibility(View.VISIBLE);
                    rl_ShadowColor.setVisibility(View.GONE);

                }
            });
            rltv_txttype_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fontstyleleyout.setVisibility(View.GONE);
                    textleyout.setVisibility(View.VISIBLE);
                    fontstyleleyout.setVisibility(View.GONE);
                }
            });
            rltv_TextColor_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_TextColor.setVisibility(View.GONE);
                    textleyout.setVisibility(View.VISIBLE);
                    rl_TextColor.setVisibility(View.GONE);
                }
            });

            // Toggles the text toolbar; when it opens, the filter strip and the text sub-panels
            // are hidden.
            Add_text_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textleyout.getVisibility() == View.VISIBLE) {
                        textleyout.setVisibility(View.GONE);
                    } else {
                        filter_layout.setVisibility(View.GONE);
                        textleyout.setVisibility(View.VISIBLE);
                        if (rl_TextColor.getVisibility() == View.VISIBLE) {
                            rl_TextColor.setVisibility(View.GONE);
                        }

                        if (fontstyleleyout.getVisibility() == View.VISIBLE) {
                            fontstyleleyout.setVisibility(View.GONE);
                        }

                        if (rl_ShadowColor.getVisibility() == View.VISIBLE) {
                            rl_ShadowColor.setVisibility(View.GONE);
                        }

                    }
                }
            });
            // Toggles the filter strip, hiding the text toolbar and its sub-panels when it opens.
            filter_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filter_layout.getVisibility() == View.VISIBLE) {
                        filter_layout.setVisibility(View.GONE);
                    } else {
                        textleyout.setVisibility(View.GONE);
                        filter_layout.setVisibility(View.VISIBLE);
                        if (rl_TextColor.getVisibility() == View.VISIBLE) {
                            rl_TextColor.setVisibility(View.GONE);
                        }

                        if (fontstyleleyout.getVisibility() == View.VISIBLE) {
                            fontstyleleyout.setVisibility(View.GONE);
                        }

                        if (rl_ShadowColor.getVisibility() == View.VISIBLE) {
                            rl_ShadowColor.setVisibility(View.GONE);
                        }

                    }
                }
            });
            //Destination directory
            destination = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name));

            // Create the storage directory if it does not exist
            if (!destination.exists()) {
                // The result of mkdirs is not checked here; saveImg repeats the existence check
                // before each write.
                destination.mkdirs();
            }
            // The photo must be placed in AppHelper.tempbitmap before this activity starts; the
            // filter click handler later overwrites that field with the filtered bitmap.
            selectedPhoto = AppHelper.tempbitmap;

            finalPhoto = selectedPhoto;

            image.setImageBitmap(selectedPhoto);
            // Runs once, at the first draw after layout. It sizes the three containers to the
            // image view's measured size, so that stickers and the saved snapshot cover the same
            // area as the displayed photo.
            image.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            // The listener is removed first so the resize happens only once and
                            // does not repeat on every frame.
                            image.getViewTreeObserver().removeOnPreDrawListener(
                                    this);
                            int finalHeight = image.getMeasuredHeight();
                            int finalWidth = image.getMeasuredWidth();

                            ViewGroup.LayoutParams layoutParams = Mainrellayout.getLayoutParams();
                            layoutParams.height = finalHeight;
                            layoutParams.width = finalWidth;

                            ViewGroup.LayoutParams layoutParams1 = mainrel.getLayoutParams();
                            layoutParams1.height = finalHeight;
                            layoutParams1.width = finalWidth;

                            ViewGroup.LayoutParams layoutParams2 = frame_output.getLayoutParams();
                            layoutParams2.height = finalHeight;
                            layoutParams2.width = finalWidth;

                            // Returning true lets the current frame draw with the new sizes.
                            return true;
                        }
                    });
            // filter_List must be filled before the thumbnail task starts, because its background
            // pass reads the list.
            addFilters();


            mGpuImage = new GPUImage(this);
            // The strip container has to be looked up before execute(), because onPreExecute runs
            // on this thread inside execute() and adds the "Original" thumbnail to it.
            filterlist_lay = findViewById(R.id.filterlist);
            filterlist_view = findViewById(R.id.hsFilterList);
            filterlist_view.bringToFront();

            new AddFilterThumbsTask().execute();

            done_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Borders are cleared first so that selection frames are not drawn into the
                    // saved snapshot.
                    removeImageViewControll();
                    saveDialog();
                }
            });

            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed so that leaving always asks for confirmation.
                    v.startAnimation(push_animation);
                    onBackPressed();
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the save confirmation; choosing yes snapshots the canvas and starts the background
     * save.
     */
    public void saveDialog() {
        dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.save_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Button no_btn_save = dialog.findViewById(R.id.dialog_save_btn_no);
        Button yes_btn_save = dialog.findViewById(R.id.dialog_save_btn_yes);

        no_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog.dismiss();
            }
        });
        yes_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // The view must be drawn on the UI thread, so the bitmap is captured here rather
                // than inside the task.
                drawing = onsave(Mainrellayout);
                save_image_task = new SaveImageTask();
                save_image_task.execute();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // ********************************
    // Save Image to gallery
    // ********************************
    public void saveImg(Bitmap bitmap, String name) {
        if (!destination.exists()) {
            destination.mkdirs();
        }
        FileOutputStream out = null;
        try {
            AppHelper.imgpath = destination + "/" + name;
            out = new FileOutputStream(AppHelper.imgpath);

            // Closing the buffered stream also flushes it and closes out; the close in finally
            // then has no further effect on an already closed file stream.
            BufferedOutputStream bos = new BufferedOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            AppHelper.imgpath = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

    }

    // ********************************
    // Add Filters
    // ********************************
    public void addFilters() {
        filter_List.add(new IF1977Filter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFAmaroFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFBrannanFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFEarlybirdFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFHefeFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFHudsonFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFLomoFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFLordKelvinFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFNashvilleFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFRiseFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFSierraFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFSutroFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFToasterFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFValenciaFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFWaldenFilter(ImageFilterActivity.this.getApplicationContext()));
        filter_List.add(new IFXprollFilter(ImageFilterActivity.this.getApplicationContext()));
        // Resets the label counter so the first thumbnail rendered takes thumbName[0].
        thumb_index = 0;
    }

    // ********************************
    // Add Default Filter
    // ********************************
    public void addDefaultThumb() {
        LinearLayout.LayoutParams llThumb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout llEffectView = new LinearLayout(ImageFilterActivity.this.getApplicationContext());
        llEffectView.setLayoutParams(llThumb);
        llEffectView.setGravity(Gravity.CENTER);
        int padding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int paddingLeft = (int) getResources()
                .getDimension(R.dimen.effect_thumb_padding_left);
        llEffectView.setPadding(paddingLeft, padding, paddingLeft, padding);

        View filterLayout = getLayoutInflater().inflate(R.layout.lay_filter, null);
        LinearLayout llThumbLayout = filterLayout.findViewById(R.id.llThumb);
        ImageView ivThumb = filterLayout.findViewById(R.id.ivThumb);

        ivThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(selectedPhoto, 120, 120));
        TextView tvFilterName = filterLayout.findViewById(R.id.tvEffectName);
        tvFilterName.setText("Original");
        tvFilterName.setTextColor(Color.GRAY);

        // A tap on the image itself shows the unfiltered photo. onclickFilterApply starts its
        // search at index 1, so this entry gets no effect from that handler.
        ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image.setImageBitmap(selectedPhoto);
            }
        });

        llThumbLayout.setTag(0);
        llThumbLayout.setOnClickListener(onclickFilterApply);
        ivFilterEffect.add(llThumbLayout);

        llEffectView.addView(filterLayout);
        // Assumes the lay_filter layout wraps the thumbnail image directly in a FrameLayout.
        viewsFilterList.add(((FrameLayout) ivThumb.getParent()));
        filterlist_lay.addView(llEffectView);
    }

    /**
     * Static variant of the add-text dialog that can be opened from any activity. It is prefilled
     * with the selected sticker's text, and confirming rewrites the selected stickers. It reads
     * the static frame_output, so this screen must already have been created.
     */
    public static void updateopendialog(Activity requestedActivity) {
        final Dialog dialog = new Dialog(requestedActivity, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_add_text);
        dialog.setCanceledOnTouchOutside(false);
        final EditText Addtext = dialog.findViewById(R.id.dialog_add_et_text);
        Button yes_btn = dialog.findViewById(R.id.dialog_add_btn_yes);

        Button no_btn = dialog.findViewById(R.id.dialog_add_btn_no);

        // gettext returns an empty string when no sticker is selected, and in that case the field
        // is left empty.
        String a = gettext();
        if (!a.equals("")) {
            Addtext.setText(a);
            // Puts the cursor after the prefilled text.
            Addtext.setSelection(Addtext.getText().length());
        }
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike opendialog, this path does not reject empty input.
                entered_text = Addtext.getText().toString();
                updatetxt(entered_text);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // ********************************
    // This is dialog for add text
    // ********************************
    public void AddTextScreen() {
        if (sticker_value == 1) {
            if (sticker_text.equals("")) {
                Toast.makeText(this, "Sorry no text!", Toast.LENGTH_SHORT).show();
            }
        }

        opendialog();
    }

    /**
     * Applies each color the user slides to on the text color bar to the selected sticker; any
     * exception while wiring the listener is swallowed.
     */
    public void settextclor() {
        try {
            colorSeekbar_TextColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

                @Override
                public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                    updateColor(color);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Wires the shadow color bar and the shadow radius seek bar, so that every change of either is
     * applied to the selected sticker at once.
     */
    public void setshadowclor() {
        try {
            colorSeekbar_ShadowColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

                @Override
                public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                    updateShadowColor(color);
                }
            });

            seekbar_txtshadow_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The raw progress value is passed through unchanged as the shadow amount.
                    updateShadow_spread(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });


        } catch (Exception e) {
        }
    }

    /**
     * Lists the files in the assets "font" folder and turns each into an asset path for
     * FontAdapter; for example "a.ttf" becomes "font/a.ttf". A tap on a list item applies that
     * font to the selected sticker.
     */
    public void openTextStyleLayout() {
        stringarray_fontlist = new String[30];
        AssetManager assetManager = getAssets();
        try {
            // The 30-slot array created above is replaced by whatever the listing returns; it
            // remains only if the listing throws.
            stringarray_fontlist = assetManager.list("font");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        stringarray_typeface = new String[stringarray_fontlist.length];
        for (int i = 0; i < stringarray_fontlist.length; i++) {
            stringarray_typeface[i] = "font/" + stringarray_fontlist[i];
        }
        rv_font_list.hasFixedSize();
        rv_font_list.setLayoutManager(new LinearLayoutManager(ImageFilterActivity.this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(this, stringarray_typeface);
        rv_font_list.setAdapter(fontAdapter);
        rv_font_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_font_list, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Typeface.createFromAsset(getAssets(), stringarray_typeface[position]);
                setTextFonts(stringarray_typeface[position]);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Saves the text in AppHelper.select_txt and sets it on each text sticker whose border is
     * visible. Only stickers marked as selected by onTouchDown are changed.
     */
    public static void updatetxt(String select_txt) {
        AppHelper.select_txt = select_txt;
        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            final View childView = frame_output.getChildAt(idx);
            if (childView instanceof AutofitCusTextView) {
                final AutofitCusTextView view = (AutofitCusTextView) childView;
                if (view.getBorderVisibility()) {
                    view.setText(select_txt);
                }
            }
        }
    }

    /**
     * Applies the font asset path to the selected text stickers, using the same border-visible
     * selection rule.
     */
    private void setTextFonts(String s) {
        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            final View childView = frame_output.getChildAt(idx);
            if (childView instanceof AutofitCusTextView) {
                final AutofitCusTextView view = (AutofitCusTextView) childView;
                if (view.getBorderVisibility()) {
                    view.setTextFont(s);
                }
            }
        }
    }

    /**
     * Returns the text of the last selected text sticker in child order, or an empty string when
     * none is selected.
     */
    public static String gettext() {
        int count = frame_output.getChildCount();
        String text = "";
        for (int idx = 0; idx < count; idx++) {
            final View childView = frame_output.getChildAt(idx);
            if (childView instanceof AutofitCusTextView) {
                final AutofitCusTextView view = (AutofitCusTextView) childView;
                if (view.getBorderVisibility()) {
                    text = view.getText();
                }
            }
        }
        return text;
    }

    /**
     * Sets the text color on the selected text stickers; called from both the color bar and the
     * color picker dialog.
     */
    private void updateColor(int color) {
        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            final View childView = frame_output.getChildAt(idx);
            if (childView instanceof AutofitCusTextView) {
                final AutofitCusTextView view = (AutofitCusTextView) childView;
                if (view.getBorderVisibility()) {
                    view.setTextColor(color);
                }
            }
        }
    }

    /**
     * Sets the shadow color on the selected text stickers.
     */
    private void updateShadowColor(int color) {
        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            final View childView = frame_output.getChildAt(idx);
            if (childView instanceof AutofitCusTextView) {
                final AutofitCusTextView view = (AutofitCusTextView) childView;
                if (view.getBorderVisibility()) {
                    view.setTextShadowColor(color);
                }
            }
        }
    }

    /**
     * Passes the shadow seek bar progress to the selected text stickers.
     */
    private void updateShadow_spread(int progress) {
        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            final View childView = frame_output.getChildAt(idx);
            if (childView instanceof AutofitCusTextView) {
                final AutofitCusTextView view = (AutofitCusTextView) childView;
                if (view.getBorderVisibility()) {
                    view.setTextShadowProg(progress);
                }
            }
        }
    }

    /**
     * Hides the border of every text sticker and image sticker in frame_output, which deselects
     * them all; it is called before saving, before selecting and after a filter change.
     */
    public void removeImageViewControll() {
        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            final View childView = frame_output.getChildAt(idx);
            if (childView instanceof AutofitCusTextView) {
                final AutofitCusTextView view = (AutofitCusTextView) childView;
                view.setBorderVisibility(false);
            }
            if (childView instanceof MainStickerView) {
                final MainStickerView view = (MainStickerView) childView;
                view.setBorderVisibility(false);
            }
        }
    }

    /**
     * Shows a blocking progress dialog, writes the snapshot in the background under a
     * millisecond-timestamp file name, and then either opens the saved-image screen or shows a
     * toast if AppHelper.imgpath was cleared.
     */
    public class SaveImageTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ImageFilterActivity.this);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... arg0) {
            saveImg(drawing, Calendar.getInstance().getTimeInMillis() + ".jpg");
            return null;
        }

        protected void onPostExecute(String result) {
            // Tells StartActivity that the next saved image did not come from its folder view.
            StartActivity.IsFromFolder = false;
            pDialog.dismiss();
            // imgpath is null when the picture could not be written
            if (AppHelper.imgpath != null)
                SavedImageScreen();
            else
                Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * onPreExecute runs on the UI thread before the background pass, so ivFilterEffect exists and
     * "Original" is already first when the filtered thumbnails start arriving.
     */
    private class AddFilterThumbsTask extends AsyncTask<Void, Void, Bitmap> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivFilterEffect = new ArrayList<LinearLayout>();
            addDefaultThumb();
        }

        protected void onPostExecute(Bitmap result) {
            // Resets the label counter once the background pass has returned.
            thumb_index = 0;
        }

        // ************************************
        // Add Thumb to Filter List
        // ************************************

        protected Bitmap doInBackground(Void... arg0) {
            // Renders one 120 x 120 thumbnail through every filter in filter_List. Each result
            // goes to thumb_response_listener, and any failure is printed and leaves the strip
            // with only the thumbnails added so far.
            try {
                GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail(selectedPhoto, 120, 120), filter_List, thumb_response_listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Receives each filtered thumbnail off the UI thread and posts the view building to the UI
     * thread, where the strip and the lists can be changed.
     */
    GPUImage.ResponseListener<Bitmap> thumb_response_listener = new GPUImage.ResponseListener<Bitmap>() {

        @Override
        public void response(final Bitmap item) {
            if (addEffectThumbsAsync)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams llThumb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        LinearLayout llEffectView = new LinearLayout(ImageFilterActivity.this.getApplicationContext());
                        llEffectView.setLayoutParams(llThumb);
                        llEffectView.setGravity(Gravity.CENTER);
                        int padding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                        int paddingLeft = (int) getResources()
                                .getDimension(R.dimen.effect_thumb_padding_left);
                        llEffectView.setPadding(paddingLeft, padding, paddingLeft, padding);

                        View filterLayout = getLayoutInflater().inflate(R.layout.lay_filter, null);
                        LinearLayout llThumbLayout = filterLayout.findViewById(R.id.llThumb);
                        ImageView ivThumb = filterLayout.findViewById(R.id.ivThumb);

                        ivThumb.setImageBitmap(item);
                        TextView tvFilterName = filterLayout.findViewById(R.id.tvEffectName);
                        // Labels are taken first and the counter is incremented afterwards, so the
                        // thumbnail tags are 1-based. For example, the first result is labeled
                        // thumbName[0] "1977", gets tag 1, and lands at ivFilterEffect index 1.
                        tvFilterName.setText(thumbName[thumb_index]);
                        tvFilterName.setTextColor(Color.BLACK);
                        thumb_index++;
                        llThumbLayout.setTag(thumb_index);
                        llThumbLayout.setOnClickListener(onclickFilterApply);

                        // The flag is checked again because it may have changed between posting
                        // and running.
                        if (addEffectThumbsAsync) {
                            ivFilterEffect.add(llThumbLayout);
                            llEffectView.addView(filterLayout);
                            viewsFilterList.add(((FrameLayout) ivThumb.getParent()));
                            filterlist_lay.addView(llEffectView);
                        }
                    }
                });
        }
    };

    // ********************************
    // Apply Filter as Image View
    // ********************************

    View.OnClickListener onclickFilterApply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int idx = 1; idx < ivFilterEffect.size(); idx++) {
                if (v == ivFilterEffect.get(idx)) {
                    AppHelper.filterIndex = idx - 1;
                    // Each filter is applied to the unfiltered selectedPhoto, so choosing a new
                    // filter replaces the previous one instead of stacking on it.
                    AppHelper.tempbitmap = selectedPhoto;

                    // The full-size render runs on the UI thread while the user waits.
                    mGpuImage.setFilter(filter_List.get(AppHelper.filterIndex));
                    mGpuImage.setImage(AppHelper.tempbitmap);

                    AppHelper.tempbitmap = mGpuImage.getBitmapWithFilterApplied();

                    image.setImageBitmap(AppHelper.tempbitmap);

                    finalPhoto = AppHelper.tempbitmap;

                    // Deselects stickers after the photo changes.
                    removeImageViewControll();
                }
            }
        }
    };

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; Bitmap.createBitmap
     * throws IllegalArgumentException if the view has not been laid out and its width or height is
     * 0.
     */
    private Bitmap onsave(View v) {
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        v.draw(canvas);
        return screenshot;
    }


    // ********************************
    // Show Dialog with Add Text Sticker
    // ********************************
    public void opendialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_add_text);
        dialog.setCanceledOnTouchOutside(false);
        final EditText Addtext = dialog.findViewById(R.id.dialog_add_et_text);
        Button yes_btn = dialog.findViewById(R.id.dialog_add_btn_yes);
        Button no_btn = dialog.findViewById(R.id.dialog_add_btn_no);
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog.dismiss();

            }
        });
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                if (sticker_value == 0 && Addtext.getText().length() != 0) {
                    text_added = true;
                    String a = Addtext.getText().toString();
                    AddSticker(a);
                } else if (sticker_value == 1 && Addtext.getText().length() != 0) {
                    String a = Addtext.getText().toString();
                    AddSticker(a);
                } else {
                    Toast.makeText(getApplicationContext(), "Add Text..", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deselects all stickers, then builds the sticker details. Most constructor values are
     * overridden by the setters: origin position, a 200 dp square, "textfont.ttf", white text at
     * alpha 100, a black shadow of 1, no background and no rotation. Any exception is caught and
     * ignored, so a failed add leaves nothing on screen and no message.
     */
    public void AddSticker(String select_txt) {
        try {
            AppHelper.select_txt = select_txt;
            AppHelper.img_bg = 0;
            removeImageViewControll();
            AppHelper.dra = null;
            TextStickerDetail textStickerDetail = new TextStickerDetail(1,
                    "",
                    "",
                    Color.parseColor("#4149b6"),
                    100,
                    Color.parseColor("#7641b6"),
                    5,
                    "0",
                    0,
                    255,
                    0,
                    0,
                    200,
                    200,
                    0,
                    "",
                    1);
            textStickerDetail.setPOS_X(0);
            textStickerDetail.setPOS_Y(0);
            textStickerDetail.setWIDTH(HelperImgFunctions.dpToPx(this, 200));
            textStickerDetail.setHEIGHT(HelperImgFunctions.dpToPx(this, 200));
            textStickerDetail.setTEXT(select_txt);
            textStickerDetail.setFONT_NAME("textfont.ttf");
            textStickerDetail.setTEXT_COLOR(Color.parseColor("#FFFFFF"));
            textStickerDetail.setTEXT_ALPHA(100);
            textStickerDetail.setSHADOW_COLOR(Color.parseColor("#000000"));
            textStickerDetail.setSHADOW_PROG(1);
            textStickerDetail.setBG_COLOR(0);
            textStickerDetail.setBG_DRAWABLE("0");
            textStickerDetail.setBG_ALPHA(255);
            textStickerDetail.setROTATION(0);
            if (sticker_value == 1) {
                // Replace mode assumes the last child of frame_output is a text sticker; if it is
                // not, the cast fails and the catch above swallows it.
                AutofitCusTextView editText = (AutofitCusTextView) frame_output.getChildAt(frame_output.getChildCount() - 1);
                editText.setTextInfo(textStickerDetail);
                sticker_value = 0;
            } else {
                sticker_view = new AutofitCusTextView(this);
                // The view is added to frame_output before its details are applied, and this
                // activity is registered for its touch callbacks.
                frame_output.addView(sticker_view);
                sticker_view.setTextInfo(textStickerDetail);
                sticker_view.setOnTouchCallbackListener(this);

                // A new sticker starts without a border, so it appears unselected until it is
                // touched.
                sticker_view.setBorderVisibility(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The system back action is replaced by the confirmation dialog, so the screen only closes
     * through its yes button.
     */
    @Override
    public void onBackPressed() {
        IsBack = true;
        BackSaveDialog();
    }

    private void BackSaveDialog() {
        dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_back);
        dialog.setCanceledOnTouchOutside(false);
        Button no_btn = dialog.findViewById(R.id.dialog_back_btn_no);
        Button yes_btn = dialog.findViewById(R.id.dialog_back_btn_yes);

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog.dismiss();

            }
        });
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog.dismiss();
                BackScreen();
            }
        });
        dialog.show();
    }

    /**
     * Sets the shared ad flag, then closes without a transition animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Opens the saved-image screen and finishes this one, so pressing back there does not return
     * to the editor.
     */
    private void SavedImageScreen() {
        EUGeneralHelper.is_come_from_my_work = false;
        Intent savedIntent = new Intent(this, SavedImageActivity.class);
        startActivity(savedIntent);
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Clears every border and then marks the touched view as selected. The cast assumes the
     * callback comes from a text sticker; AddSticker registers this activity only on those.
     */
    @Override
    public void onTouchDown(View v) {
        removeImageViewControll();
        ((AutofitCusTextView) v).setBorderVisibility(true);
    }

    /**
     * Required by the touch listener interface; lifting a finger has no effect here.
     */
    @Override
    public void onTouchUp(View v) {

    }

    /**
     * Double taps are ignored.
     */
    @Override
    public void onDoubleTap() {

    }

    /**
     * Delete requests from stickers are ignored here.
     */
    @Override
    public void onDelete() {

    }

    /**
     * Edit requests from stickers are ignored here; text edits go through the dialogs instead.
     */
    @Override
    public void onEdit(View v, String s) {

    }
}
