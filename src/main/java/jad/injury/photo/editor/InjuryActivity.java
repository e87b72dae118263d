/*
 * Lets the user place injury stickers on a photo, then hands a flattened copy of the result to the
 * filter screen. onCreate decodes the photo at AppHelper.photoUri and sizes the frames to its
 * aspect ratio. Each tap on an asset thumbnail goes through AppHelper.dra into AddImageSticker,
 * which adds an AutofitCusTextView to frame_output and a matching entry to the static array_lock
 * list. The sticker whose border is visible counts as selected. The joystick, tilt seekbars and
 * opacity seekbars rewrite only that sticker, through the getbitmapimg and setbitmapimg pair. On
 * Done, Mainrellayout is drawn into a bitmap, stored in AppHelper.tempbitmap and passed on to
 * ImageFilterActivity.
 */
package jad.injury.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.github.controlwear.virtual.joystick.android.JoystickView;

import jad.injury.photo.editor.MyStickerView.AutofitCusTextView;
import jad.injury.photo.editor.MyStickerView.HelperImgFunctions;
import jad.injury.photo.editor.MyStickerView.MainStickerView;
import jad.injury.photo.editor.MyStickerView.TextStickerDetail;
import jad.injury.photo.editor.adapter.BangeAdapter;
import jad.injury.photo.editor.adapter.BloodAdapter;
import jad.injury.photo.editor.adapter.LockListAdapter;
import jad.injury.photo.editor.adapter.ScratchesAdapter;
import jad.injury.photo.editor.adapter.StichesAdapter;
import jad.injury.photo.editor.adapter.TextAdapter;
import jad.injury.photo.editor.appads.MyInterstitialAdsManager;
import jad.injury.photo.editor.classes.RecyclerItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;
import net.soulwolf.widget.ratiolayout.widget.RatioFrameLayout;

import org.talrevan.android.view.SeekView;
import org.talrevan.android.view.listener.SVRangeMapCallback;

/**
 * The screen registers itself as the touch listener of each sticker view it creates, but every
 * callback at the end of the class is empty, so sticker touches trigger nothing here.
 */
public class InjuryActivity extends AppCompatActivity implements AutofitCusTextView.TouchEventListener, MainStickerView.TouchEventListener {
    /**
     * Holds the same photo as org_img. The preview touch handler shows this view while a finger is
     * down and hides it again on release.
     */
    public static ImageView custmocardimg;

    /**
     * Set to 1 by any category button and reset to 0 by Done. While it is 0, the preview, joystick
     * and zoom buttons show a toast instead of acting.
     */
    public static int sticker_category_opened = 0;
    public static RelativeLayout Mainrellayout;
    public static Activity injury_activity;
    /**
     * Scratch bitmap rebuilt by every seekbar handler from the selected sticker's stored icon
     * before it is written back.
     */
    public static Bitmap sticker_bitmap;
    /**
     * The most recently created sticker view. AddImageSticker replaces it each time it adds a new
     * view.
     */
    static AutofitCusTextView sticker_view;
    static HorizontalListView Setlock_list;
    /**
     * The last entry created by AddImageSticker; the same object is also held in array_lock.
     */
    static LockListClass lockListClass;
    /**
     * Container of all sticker views. It is static so the static helpers getbitmapimg,
     * setbitmapimg and setlockclick can walk its children.
     */
    static RelativeLayout frame_output;
    /**
     * When this is 1, AddImageSticker reuses the last child of frame_output instead of adding a
     * view, and then resets it to 0.
     */
    static int sticker_value = 0;
    /**
     * One entry per added sticker, pairing its name (also the text of its view) with its original
     * icon. Because the list is static it outlives the activity, which is why onCreate clears it.
     */
    public static ArrayList<LockListClass> array_lock = new ArrayList<>();
    int width;
    OpenFilterScreenTask open_filter_task;
    int height;
    Animation push_animation;
    ImageView org_img, img_back;
    Dialog dialog;
    DisplayImageOptions image_loader_options;
    ImageLoader imageLoader;
    AssetManager assets;
    RelativeLayout scratches_layout, bandage_layout, blood_layout, stiches_layout;
    SeekBar seekbar_xangle, joistickseekbar_opacity,seekbar_yangle, seekbar_opacity;
    RecyclerView rv_bandage, rv_blood, rv_stiches, rv_scratches, rv_text;
    RecyclerView.Adapter textAdapter, stichesAdapter, scratchesAdapter, bloodAdapter, bangeAdapter;
    String text_list[], stiches_list[], scratches_list[], blood_list[], bandage_list[],tiny_list[];
    RelativeLayout sticker_ll, mainrel, rltv_preview, text_layout, jiostick_layout,close_joistick,
            rltv_done, rltv_zoom, rltv_add_stickers, zoom_rel, ll_text, ll_stiches, ll_scratches, ll_bandage, ll_blood,
            ll_joistick, op_ll, close_Zoom_seekbar;
    /**
     * Current pan margins for mainrel. Each scroll callback overwrites one pair and reuses the
     * stored values of the other axis.
     */
    int move_left, move_right, move_top, move_bottom;
    LinearLayout  zoom_layout;
    SeekView seek_view_Zoom, seek_view_scroll_horizontal, seek_view_scroll_vertical;
    /**
     * Last zoom step, from 0 to 30. The vertical pan adds it to both the top and the bottom
     * margin.
     */
    int seekval = 0;
    ProgressDialog pDialog;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught here. Any other exception thrown during setup
        // still propagates.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_injury);
            // Published statically; onDestroy clears it only while it still points at this
            // instance.
            injury_activity = this;
            // The ad manager is created first so it exists before any back press. A successful ad
            // ends the screen through BackScreen.
            LoadInterstitialAd();
            // Stale entries from an earlier visit would otherwise appear in the lock list and be
            // matched by name.
            array_lock.clear();

            assets = getAssets();
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
            // Loading placeholder in every state, no memory or disk caching, and RGB_565 bitmaps,
            // which have no alpha channel.
            image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading)
                    .showImageForEmptyUri(R.drawable.ic_loading)
                    .showImageOnFail(R.drawable.ic_loading).considerExifParams(true)
                    .resetViewBeforeLoading(true).cacheInMemory(false)
                    .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
            imageLoader.init(config);

            zoom_rel = findViewById(R.id.zoom_rel);
            zoom_layout = findViewById(R.id.zoom_layout);
            rltv_zoom = findViewById(R.id.rltv_zoom);
            text_layout = findViewById(R.id.text_layout);
            rltv_add_stickers = findViewById(R.id.rltv_add_stickers);
            sticker_ll = findViewById(R.id.sticker_ll);

            ll_joistick = findViewById(R.id.ll_joistick);
            jiostick_layout = findViewById(R.id.jiostick_layout);
            close_joistick = findViewById(R.id.close_joistick);
            org_img = findViewById(R.id.org_img);

            rltv_preview = findViewById(R.id.rltv_preview);
            frame_output = findViewById(R.id.frame_output);
            mainrel = findViewById(R.id.mainrel);
            Mainrellayout = findViewById(R.id.Mainrellayout);
            rltv_done = findViewById(R.id.rltv_done);

            rv_bandage = findViewById(R.id.rv_bandage);
            rv_blood = findViewById(R.id.rv_blood);
            rv_scratches = findViewById(R.id.rv_scratches);
            rv_stiches = findViewById(R.id.rv_stiches);
            rv_text = findViewById(R.id.rv_text);

            img_back = findViewById(R.id.img_back);

            Setlock_list = findViewById(R.id.Setlock_list);
            op_ll = findViewById(R.id.op_ll);
            seekbar_opacity = findViewById(R.id.seekbar_opacity);


            // A tap on the empty background deselects every sticker.
            Mainrellayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImageViewControll();
                }
            });


            custmocardimg = findViewById(R.id.custmocardimg);
            try {
                // With no URI nothing is decoded, and the frames keep their layout-defined ratios.
                if (AppHelper.photoUri != null) {
                    // Decodes the full image through the content resolver. The result is also
                    // stored in AppHelper.cropimg for other screens to read.
                    AppHelper.cropimg = MediaStore.Images.Media.getBitmap(getContentResolver(), AppHelper.photoUri);
                    if (AppHelper.cropimg != null) {
                        // The ratio frames are set to the photo's aspect first, so the image views
                        // get laid out at the right shape.
                        resize_layout(AppHelper.cropimg);
                        org_img.setImageBitmap(AppHelper.cropimg);
                        custmocardimg.setImageBitmap(AppHelper.cropimg);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            close_Zoom_seekbar = findViewById(R.id.close_Zoom_seekbar);

            // Screen size in pixels. The pan ranges are derived from it as plus or minus twice the
            // width or height.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

             height = metrics.heightPixels;
             width = metrics.widthPixels;


            seek_view_Zoom = findViewById(R.id.seek_view_Zoom);

            // Resets the zoom and pan: scale back to 1, all margins to 0, and the three seek views
            // re-initialised with their setup arguments. The scroll views it references are
            // assigned later in onCreate, but a click can only arrive after onCreate has finished.
            zoom_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mainrel.setScaleX(1f);
                    mainrel.setScaleY(1f);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainrel.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    mainrel.setLayoutParams(params);

                    seek_view_Zoom.init(0, 0,30);
                    seek_view_scroll_horizontal.init(0, -width * 2, width * 2);
                    seek_view_scroll_vertical.init(0, -height * 2, height * 2);

                }
            });


            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    finish();
                }
            });
            seek_view_Zoom.init(0, 0, 30);
            // The scale is 1 plus a tenth of the step. Step 0 gives 1.0, step 15 gives 2.5 and
            // step 30 gives 4.0. Both axes are scaled equally, so the aspect ratio is kept.
            seek_view_Zoom.setSVCallback(new SVRangeMapCallback(0, 30) {
                @Override
                public void step(int locationValue) {

                    // Remembered so the next vertical scroll step can fold the zoom into its
                    // margins.
                    seekval = locationValue;

                    float scale = 1 + locationValue / 10f;
                    mainrel.setScaleX(scale);
                    mainrel.setScaleY(scale);
                    Log.v("zoom", scale + "");

                }

            });



            seek_view_scroll_horizontal = findViewById(R.id.seek_view_scroll_horizontal);
            seek_view_scroll_horizontal.init(0,-width * 2,width * 2);

            // The callback range matches the init range, from minus twice the screen width to plus
            // twice the screen width.
            seek_view_scroll_horizontal.setSVCallback(new SVRangeMapCallback(-width * 2, width * 2) {

                @Override
                public void step(int locationValue) {

                    // Only one horizontal margin is non-zero at a time. A value of 150 yields
                    // margins (0, top, -150, bottom), and -150 yields (-150, top, 0, bottom). A
                    // value of exactly 0 changes nothing, so the previous margins stay.
                    if (locationValue > 0) {
                        move_right = locationValue * -1;
                        move_left = 0;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainrel.getLayoutParams();
                        params.setMargins(move_left, move_top, move_right, move_bottom);
                        mainrel.setLayoutParams(params);
                    } else if (locationValue < 0) {
                        move_left = locationValue;
                        move_right = 0;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainrel.getLayoutParams();
                        params.setMargins(move_left, move_top, move_right, move_bottom);
                        mainrel.setLayoutParams(params);

                    }
                }

            });


            seek_view_scroll_vertical = findViewById(R.id.seek_view_scroll_vertical);

            seek_view_scroll_vertical.init(0, -height * 2,height * 2);

            seek_view_scroll_vertical.setSVCallback(new SVRangeMapCallback(-height * 2, height * 2) {

                @Override
                public void step(int locationValue) {

                    // The same split is applied on the vertical axis, with the zoom step added to
                    // both top and bottom. With a zoom step of 10 and a value of 200, the margins
                    // become (left, 10, right, -190).
                    if (locationValue > 0) {
                        move_top = 0;
                        move_bottom = locationValue * -1;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainrel.getLayoutParams();
                        params.setMargins(move_left, move_top + seekval, move_right, move_bottom + seekval);
                        mainrel.setLayoutParams(params);
                    } else if (locationValue < 0) {
                        move_top = locationValue;
                        move_bottom = 0;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainrel.getLayoutParams();
                        params.setMargins(move_left, move_top + seekval, move_right, move_bottom + seekval);
                        mainrel.setLayoutParams(params);

                    }
                }

            });


            // Holding a finger on the preview shows the unedited photo on top, and releasing hides
            // it. Returning true consumes every event. Before any category has been opened, each
            // touch event shows the toast instead.
            rltv_preview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (sticker_category_opened == 1) {
                        switch (motionEvent.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                // Stickers are deselected first, so no selection border is showing
                                // when the original photo is uncovered.
                                removeImageViewControll();
                                custmocardimg.setVisibility(View.VISIBLE);
                                break;

                            case MotionEvent.ACTION_UP:
                                custmocardimg.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        Toast.makeText(InjuryActivity.this, "Plese add sticker.", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
            });

            // Starting position of the opacity bar. The alpha used is always the progress plus 20.
            seekbar_opacity.setProgress(220);

            seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    // getbitmapimg sets AppHelper.dra to the selected sticker's image, or to null
                    // when nothing is selected. A null value makes this handler do nothing.
                    getbitmapimg();

                    if (AppHelper.dra != null) {
                        // The image is rebuilt from the untouched icon in array_lock rather than
                        // the sticker's current image, so repeated changes do not compound. The
                        // icon must be a BitmapDrawable for the cast below.
                        Drawable dr = array_lock.get(AppHelper.unlockposition).icon;
                        sticker_bitmap = ((BitmapDrawable) dr).getBitmap();
                        // Adding 20 keeps the sticker visible at the lowest setting. Progress 0
                        // gives alpha 20, and progress 200 gives 220. This bar applies
                        // transparency only, not the current tilt.
                        opacity = i + 20;
                        sticker_bitmap = makeTransparent(sticker_bitmap, opacity);
                        AppHelper.dra = new BitmapDrawable(getResources(), sticker_bitmap);
                        setbitmapimg();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Toggles the zoom panel open or closed.
            close_Zoom_seekbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (zoom_rel.getVisibility() == View.VISIBLE) {
                        collapse(zoom_rel);
                    } else {
                        expand(zoom_rel);
                    }
                }
            });


            // Selects the sticker whose name matches the tapped entry and brings it to the front.
            // select_txt is updated before the adapter is rebuilt, so the new adapter sees the
            // current selection.
            Setlock_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    removeImageViewControll();
                    String name = array_lock.get(i).stickertext;
                    setlockclick(name);
                    AppHelper.select_txt = name;
                    LockListAdapter adapter = new LockListAdapter(InjuryActivity.this, array_lock);
                    Setlock_list.setAdapter(adapter);

                }
            });







            ll_bandage = findViewById(R.id.ll_bandage);
            ll_blood = findViewById(R.id.ll_blood);
            ll_scratches = findViewById(R.id.ll_scratches);
            ll_stiches = findViewById(R.id.ll_stiches);
            ll_text = findViewById(R.id.ll_text);

            bandage_layout = findViewById(R.id.bandage_layout);
            blood_layout = findViewById(R.id.blood_layout);
            scratches_layout = findViewById(R.id.scratches_layout);
            stiches_layout = findViewById(R.id.stiches_layout);


            // Toggles the joystick panel, but only after a sticker category has been opened.
            // Opening it collapses every other panel.
            ll_joistick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sticker_category_opened == 1) {
                        if (jiostick_layout.getVisibility() == View.VISIBLE) {
                            collapse(jiostick_layout);
                        } else {
                            expand(jiostick_layout);
                            if (zoom_rel.getVisibility() == View.VISIBLE) {
                                collapse(zoom_rel);
                            }
                            // collapse runs its animation even on a view that is already hidden,
                            // and it always ends with the view GONE.
                            collapse(bandage_layout);
                            collapse(blood_layout);
                            collapse(scratches_layout);
                            collapse(stiches_layout);
                            collapse(op_ll);
                            collapse(sticker_ll);
                            collapse(zoom_rel);


                        }
                    } else {
                        Toast.makeText(InjuryActivity.this, "Please add Sticker.", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Each category button marks a category as opened, then toggles its own panel. Before
            // expanding, it collapses all the others so only one panel shows at a time.
            ll_bandage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sticker_category_opened = 1;
                    if (bandage_layout.getVisibility() == View.VISIBLE) {
                        collapse(bandage_layout);
                    } else {
                        if (zoom_rel.getVisibility() == View.VISIBLE) {
                            collapse(zoom_rel);
                        }
                        collapse(blood_layout);
                        collapse(scratches_layout);
                        collapse(stiches_layout);
                        collapse(text_layout);
                        collapse(op_ll);
                        collapse(sticker_ll);
                        collapse(jiostick_layout);

                        expand(bandage_layout);


                    }

                }
            });


            // Same toggle pattern for the blood panel.
            ll_blood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sticker_category_opened = 1;
                    if (blood_layout.getVisibility() == View.VISIBLE) {
                        collapse(blood_layout);
                    } else {
                        if (zoom_rel.getVisibility() == View.VISIBLE) {
                            collapse(zoom_rel);
                        }
                        collapse(bandage_layout);
                        collapse(scratches_layout);
                        collapse(stiches_layout);
                        collapse(text_layout);
                        collapse(sticker_ll);
                        collapse(op_ll);


                        expand(blood_layout);

                        collapse(jiostick_layout);


                    }

                }
            });

            // Same toggle pattern for the scratches panel.
            ll_scratches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sticker_category_opened = 1;
                    if (scratches_layout.getVisibility() == View.VISIBLE) {
                        collapse(scratches_layout);
                    } else {
                        if (zoom_rel.getVisibility() == View.VISIBLE) {
                            collapse(zoom_rel);
                        }
                        collapse(bandage_layout);
                        collapse(blood_layout);
                        collapse(stiches_layout);
                        collapse(text_layout);
                        collapse(op_ll);
                        collapse(sticker_ll);

                        expand(scratches_layout);

                        collapse(jiostick_layout);


                    }

                }
            });

            // Same toggle pattern for the stitches panel.
            ll_stiches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sticker_category_opened = 1;
                    if (stiches_layout.getVisibility() == View.VISIBLE) {
                        collapse(stiches_layout);
                    } else {
                        if (zoom_rel.getVisibility() == View.VISIBLE) {
                            collapse(zoom_rel);
                        }
                        collapse(bandage_layout);
                        collapse(blood_layout);
                        collapse(scratches_layout);
                        collapse(text_layout);
                        collapse(op_ll);
                        collapse(sticker_ll);

                        expand(stiches_layout);

                        collapse(jiostick_layout);


                    }

                }
            });


            // Same toggle pattern for the text panel.
            ll_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sticker_category_opened = 1;
                    if (text_layout.getVisibility() == View.VISIBLE) {
                        collapse(text_layout);
                    } else {
                        if (zoom_rel.getVisibility() == View.VISIBLE) {
                            collapse(zoom_rel);
                        }
                        collapse(bandage_layout);
                        collapse(blood_layout);
                        collapse(scratches_layout);

                        expand(text_layout);

                        collapse(stiches_layout);
                        collapse(sticker_ll);
                        collapse(op_ll);
                        collapse(zoom_rel);
                        collapse(jiostick_layout);


                    }
                }
            });


            // Opens the lock list together with the opacity bar, so the user can pick a sticker
            // and fade it from one place.
            rltv_add_stickers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sticker_ll.getVisibility() == View.VISIBLE) {
                        collapse(sticker_ll);
                    } else {
                        if (zoom_rel.getVisibility() == View.VISIBLE) {
                            collapse(zoom_rel);
                        }
                        collapse(bandage_layout);
                        collapse(blood_layout);
                        collapse(scratches_layout);
                        collapse(text_layout);
                        collapse(stiches_layout);
                        collapse(op_ll);
                        collapse(zoom_rel);
                        collapse(jiostick_layout);

                        expand(sticker_ll);
                        expand(op_ll);


                    }
                }
            });


            // Toggles the zoom and pan panel. Like the joystick, it needs a category to have been
            // opened first.
            rltv_zoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sticker_category_opened == 1) {
                        if (zoom_rel.getVisibility() == View.VISIBLE) {
                            collapse(zoom_rel);
                        } else {
                            expand(zoom_rel);
                            collapse(bandage_layout);
                            collapse(blood_layout);
                            collapse(scratches_layout);
                            collapse(stiches_layout);
                            collapse(op_ll);
                            collapse(sticker_ll);

                            collapse(jiostick_layout);

                        }
                    } else {
                        Toast.makeText(InjuryActivity.this, "Please add Sticker.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Only closes the joystick panel; it never reopens it.
            close_joistick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (jiostick_layout.getVisibility() == View.VISIBLE) {
                        collapse(jiostick_layout);
                    }
                }
            });

            JoystickView joystick = findViewById(R.id.joystickView);
            // Strength above 80 moves 2 px per call, strength from 41 to 80 moves 1 px, and
            // anything weaker does nothing. Angles between 45 and 135 move up, 135 to 225 move
            // left, 225 to 315 move down, and the rest move right. For example, angle 90 at
            // strength 90 calls sety(-2). The exact boundary angles 135, 225 and 315 match no
            // branch, while angles 0 and 360 are excluded explicitly.
            joystick.setOnMoveListener(new JoystickView.OnMoveListener() {
                @Override
                public void onMove(int angle, int strength) {
                    if (angle != 0 && angle != 360 && strength > 80) {
                        if (angle >= 45 && angle <= 315) {
                            if (angle > 45 && angle < 135) {
                                sety(-2f);
                            } else if (angle > 135 && angle < 225) {
                                setx(-2f);

                            } else if (angle > 225 && angle < 315) {
                                sety(2f);

                            }

                        } else {
                            setx(2f);

                        }
                    } else if (angle != 0 && angle != 360 && strength > 40) {

                        if (angle >= 45 && angle <= 315) {
                            if (angle > 45 && angle < 135) {
                                sety(-1f);
                            } else if (angle > 135 && angle < 225) {
                                setx(-1.0f);
                            } else if (angle > 225 && angle < 315) {
                                sety(1.0f);
                            }

                        } else {
                            setx(1.0f);

                        }
                    }
                }
            });

            seekbar_xangle = findViewById(R.id.seekbar_xangle);
            seekbar_yangle = findViewById(R.id.seekbar_yangle);
            joistickseekbar_opacity = findViewById(R.id.joistickseekbar_opacity);


            // Progress 90 means no tilt. The angle is the progress minus 90, so progress 120 gives
            // 30 degrees.
            seekbar_xangle.setProgress(90);
            seekbar_xangle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    // Kept in a field so that the Y bar, and the joystick panel's opacity bar,
                    // combine it with their own values.
                    x3d = i - 90;
                    getbitmapimg();

                    if (AppHelper.dra != null) {
                        Drawable dr = array_lock.get(AppHelper.unlockposition).icon;
                        sticker_bitmap = ((BitmapDrawable) dr).getBitmap();

                        // The tilt is applied before the alpha, so the alpha layer covers the
                        // rotated shape.
                        sticker_bitmap = rotate3d(sticker_bitmap, x3d, y3d);

                        sticker_bitmap = makeTransparent(sticker_bitmap, opacity);
                        AppHelper.dra = new BitmapDrawable(getResources(), sticker_bitmap);

                        setbitmapimg();

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            seekbar_yangle.setProgress(90);
            seekbar_yangle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    // Y tilt, with the same centring as the X bar. Progress 60 gives -30 degrees.
                    y3d = i - 90;
                    getbitmapimg();

                    if (AppHelper.dra != null) {
                        Drawable dr = array_lock.get(AppHelper.unlockposition).icon;
                        sticker_bitmap = ((BitmapDrawable) dr).getBitmap();

                        sticker_bitmap = rotate3d(sticker_bitmap, x3d, y3d);

                        sticker_bitmap = makeTransparent(sticker_bitmap, opacity);
                        AppHelper.dra = new BitmapDrawable(getResources(), sticker_bitmap);

                        setbitmapimg();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            joistickseekbar_opacity.setProgress(220);
            // Unlike the first opacity bar, this one reapplies the current tilt before the alpha,
            // so fading keeps the sticker's 3D angle.
            joistickseekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    getbitmapimg();

                    if (AppHelper.dra != null) {
                        Drawable dr = array_lock.get(AppHelper.unlockposition).icon;
                        sticker_bitmap = ((BitmapDrawable) dr).getBitmap();
                        sticker_bitmap = rotate3d(sticker_bitmap, x3d, y3d);
                        opacity = i + 20;
                        sticker_bitmap = makeTransparent(sticker_bitmap, opacity);
                        AppHelper.dra = new BitmapDrawable(getResources(), sticker_bitmap);
                        setbitmapimg();


                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });





            // Every sticker is deselected before the dialog opens, so no border is visible when
            // the save step draws Mainrellayout.
            rltv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    removeImageViewControll();
                    savedialog();
                    sticker_category_opened = 0;

                }
            });

            // Binds the lock list to the freshly cleared array_lock.
            LockListAdapter adapter = new LockListAdapter(this, array_lock);
            Setlock_list.setAdapter(adapter);

            rv_bandage = findViewById(R.id.rv_bandage);
            rv_bandage.hasFixedSize();
            rv_bandage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            rv_blood = findViewById(R.id.rv_blood);
            rv_blood.hasFixedSize();
            rv_blood.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            rv_scratches = findViewById(R.id.rv_scratches);
            rv_scratches.hasFixedSize();
            rv_scratches.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            rv_stiches = findViewById(R.id.rv_stiches);
            rv_stiches.hasFixedSize();
            rv_stiches.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


            rv_text = findViewById(R.id.rv_text);
            rv_text.hasFixedSize();
            rv_text.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));




            // The thumbnail lists are filled only after every RecyclerView has its horizontal
            // layout manager.
            bandage_btn();
            blood_btn();
            scratches_btn();
            stiches_btn();
            text_btn();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }




    /**
     * Shifts each selected sticker by value pixels along X. Only AutofitCusTextView children are
     * considered, and several can move at once if several have their border visible.
     */
    public void setx(float value) {


        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            View v = frame_output.getChildAt(idx);
            if (v instanceof AutofitCusTextView) {
                AutofitCusTextView gl = (AutofitCusTextView) v;

                if (gl.getBorderVisibility()) {
                    gl.setX(gl.getX() + value);
                }
            }
        }
    }

    /**
     * Vertical counterpart of setx. A negative value moves the selected stickers up.
     */
    public void sety(float value) {

        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            View v = frame_output.getChildAt(idx);
            if (v instanceof AutofitCusTextView) {
                AutofitCusTextView gl = (AutofitCusTextView) v;
                if (gl.getBorderVisibility()) {
                    gl.setY(gl.getY() + value);
                }
            }
        }
    }

    /**
     * Current tilt in degrees for both axes, and the current alpha. All the seekbar handlers share
     * these.
     */
    int x3d = 0, y3d = 0;
    int opacity = 220;

    /**
     * Projects the bitmap through a Camera rotated about X and then Y. The output has the same
     * size as the source, so any parts rotated outside it are cut off. On any exception it prints
     * the trace and returns null.
     */
    public static Bitmap rotate3d(Bitmap bitmap, int x3d, int y3d) {


        try {

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix matrix = new Matrix();

            Camera camera = new Camera();
            camera.save();
            camera.translate(0, 0, 0);
            camera.rotateX(x3d);
            camera.rotateY(y3d);
            camera.getMatrix(matrix);
            // The rotation has already been copied into the matrix, so restoring the camera does
            // not affect it.
            camera.restore();

            // rotate around the bitmap's center
            matrix.preTranslate(-(w / 2), -(h / 2));
            // The pivot is moved to the centre and back. For a 200 by 100 bitmap, that means a
            // pre-translate of (-100, -50) and a post-translate of (100, 50). For odd sizes the
            // halves are rounded down by integer division.
            matrix.postTranslate(w / 2, h / 2);





            Bitmap outputBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
            Paint p = new Paint();
            // Filtering and anti-aliasing smooth the edges that the perspective skew leaves
            // jagged.
            p.setFilterBitmap(true);
            p.setAntiAlias(true);
            p.setDither(true);

            Canvas c = new Canvas(outputBitmap);
            c.drawBitmap(bitmap, matrix, p);



            return outputBitmap;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves AppHelper.dra holding the image of the last selected sticker in child order, or null
     * if no sticker is selected.
     */
    public static void getbitmapimg() {
        AppHelper.dra = null;
        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            View v = frame_output.getChildAt(idx);
            if (v instanceof AutofitCusTextView) {
                AutofitCusTextView gl = (AutofitCusTextView) v;
                if (gl.getBorderVisibility()) {
                    AppHelper.dra = gl.getbgimg();

                }
            }

        }
    }

    /**
     * Writes AppHelper.dra into every selected sticker. It is meant to follow getbitmapimg once
     * dra has been modified.
     */
    public static void setbitmapimg() {
        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            View v = frame_output.getChildAt(idx);
            if (v instanceof AutofitCusTextView) {
                AutofitCusTextView gl = (AutofitCusTextView) v;
                if (gl.getBorderVisibility()) {
                    gl.setbgimg(AppHelper.dra);

                }
            }

        }
    }

    /**
     * Builds the paths text/1.png through text/6.png. The array size must match the number of
     * assets, or a tap can open a missing file.
     */
    public void text_btn() {


        text_list = new String[6];

        for (int i = 0; i < text_list.length; i++) {
            try {
                text_list[i] = "text/" + (i + 1) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        textAdapter = new TextAdapter(this, text_list);
        rv_text.setAdapter(textAdapter);

        rv_text.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_text, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Drawable d = null;

                // try-with-resources closes the stream. If opening fails, d stays null and a
                // sticker is still added with a null icon.
                try (InputStream ims = getAssets().open(text_list[position])) {
                    d = Drawable.createFromStream(ims, null);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The name is the category, then the 1-based image number, then the current list
                // size. Picking the third text image while 4 stickers exist gives "text34".
                // Picking the same image again right away gives "text35".
                String txt = "text" + (position + 1) + array_lock.size();

                // AddImageSticker reads this drawable as the new sticker's icon, then clears it.
                AppHelper.dra = d;

                AddImageSticker(txt);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Turns an EXIF orientation code into a matrix. Unknown codes return the source untouched. On
     * success the source is recycled, so the caller must use only the returned bitmap. On
     * OutOfMemoryError it returns null and leaves the source unrecycled.
     */
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A 180-degree turn followed by a horizontal mirror amounts to a vertical flip.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            // Transpose is a 90-degree turn followed by a mirror. Transverse below does the same
            // with -90 degrees.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return source;
        }

        Bitmap bmRotated = null;
        try {
            bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Twelve bandage assets, bandage/1.png to bandage/12.png. The item click flow is the same as
     * for text.
     */
    public void bandage_btn() {

        bandage_list = new String[12];

        for (int i = 0; i < bandage_list.length; i++) {
            try {
                bandage_list[i] = "bandage/" + (i + 1) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        bangeAdapter = new BangeAdapter(this, bandage_list);
        rv_bandage.setAdapter(bangeAdapter);

        rv_bandage.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_bandage, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Drawable d = null;

                try (InputStream ims = getAssets().open(bandage_list[position])) {
                    d = Drawable.createFromStream(ims, null);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                String txt = "bandage" + (position + 1) + array_lock.size();

                AppHelper.dra = d;

                AddImageSticker(txt);


            }


            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }


    /**
     * Nineteen blood assets, blood/1.png to blood/19.png.
     */
    public void blood_btn() {


        blood_list = new String[19];

        for (int i = 0; i < blood_list.length; i++) {
            try {
                blood_list[i] = "blood/" + (i + 1) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        bloodAdapter = new BloodAdapter(this, blood_list);
        rv_blood.setAdapter(bloodAdapter);

        rv_blood.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_blood, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Drawable d = null;

                try (InputStream ims = getAssets().open(blood_list[position])) {

                    d = Drawable.createFromStream(ims, null);


                } catch (IOException e) {
                    e.printStackTrace();
                }
                String txt = "blood" + (position + 1) + array_lock.size();

                AppHelper.dra = d;

                AddImageSticker(txt);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }


    /**
     * Nineteen stitch assets, stiches/1.png to stiches/19.png.
     */
    public void stiches_btn() {


        stiches_list = new String[19];

        for (int i = 0; i < stiches_list.length; i++) {


            try {
                stiches_list[i] = "stiches/" + (i + 1) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        stichesAdapter = new StichesAdapter(this, stiches_list);
        rv_stiches.setAdapter(stichesAdapter);

        rv_stiches.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_stiches, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Drawable d = null;

                try (InputStream ims = getAssets().open(stiches_list[position])) {
                    d = Drawable.createFromStream(ims, null);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                String txt = "stiches" + (position + 1) + array_lock.size();

                AppHelper.dra = d;

                AddImageSticker(txt);

            }


            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }


    /**
     * Fifteen scratch assets, scratches/1.png to scratches/15.png.
     */
    public void scratches_btn() {


        scratches_list = new String[15];

        for (int i = 0; i < scratches_list.length; i++) {
            try {
                scratches_list[i] = "scratches/" + (i + 1) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        scratchesAdapter = new ScratchesAdapter(this, scratches_list);
        rv_scratches.setAdapter(scratchesAdapter);

        rv_scratches.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_scratches, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Drawable d = null;

                try (InputStream ims = getAssets().open(scratches_list[position])) {

                    d = Drawable.createFromStream(ims, null);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                String txt = "scratches" + (position + 1) + array_lock.size();

                AppHelper.dra = d;

                AddImageSticker(txt);


            }


            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Turns the border on for every sticker whose text equals name and off for all others, and
     * brings the match to the front. The loop starts at child 3, and every child from there on is
     * cast to AutofitCusTextView. So frame_output must hold only that type past its first three
     * children.
     */
    public static void setlockclick(String name) {

        int count = frame_output.getChildCount();
        for (int idx = 3; idx < count; idx++) {
            View v = frame_output.getChildAt(idx);
            AutofitCusTextView gl = (AutofitCusTextView) v;

            gl.setBorderVisibility(true);
            if (name.equals(gl.getText())) {

                gl.setBorderVisibility(true);
                v.bringToFront();

            } else {
                gl.setBorderVisibility(false);
            }

        }
    }


    /**
     * Animates the height from the current measured height down to 0 over 500 ms. On the final
     * frame the view becomes GONE instead of being set to height 0. The layout height keeps its
     * last small value until expand resets it.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Measures the view, grows it from 1 px to that height over 500 ms, and switches to
     * WRAP_CONTENT on the final frame so later content changes still size it. With a target of 300
     * px, the view is 150 px halfway through.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // start from a 1px height and grow to the measured height
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Deselects every sticker of both view types. It runs before selecting, previewing, saving or
     * adding.
     */
    public void removeImageViewControll() {

        int count = frame_output.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            View v = frame_output.getChildAt(idx);
            if (v instanceof AutofitCusTextView) {

                AutofitCusTextView gl = (AutofitCusTextView) v;
                gl.setBorderVisibility(false);
            }
            if (v instanceof MainStickerView) {

                MainStickerView gl2 = (MainStickerView) v;
                gl2.setBorderVisibility(false);
            }

        }
    }

    /**
     * Expects AppHelper.dra to hold the chosen image. It records a named entry, adds or reuses a
     * sticker view showing that name, refreshes the lock list and selects the new sticker.
     * Exceptions are swallowed, and dra is reset at the end in every case.
     */
    public void AddImageSticker(final String txt) {

        try {

            AppHelper.select_txt = txt;

            // img_bg is reset each time a sticker is added.
            AppHelper.img_bg = 0;

            lockListClass = new LockListClass();
            lockListClass.stickertext = txt;
            lockListClass.icon = AppHelper.dra;
            // The entry is added before the view exists, and the two are linked only by the shared
            // text.
            array_lock.add(lockListClass);

            removeImageViewControll();

            // Most constructor values are overwritten by the setters below. What matters is a 200
            // dp square at (0, 0) whose text is the sticker name.
            TextStickerDetail guide = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0f, 0f, 200, 200, 0f, "", 1);
            guide.setPOS_X(0);
            guide.setPOS_Y(0);
            guide.setWIDTH(HelperImgFunctions.dpToPx(InjuryActivity.this, 200));
            guide.setHEIGHT(HelperImgFunctions.dpToPx(InjuryActivity.this, 200));
            guide.setTEXT(txt);
            guide.setFONT_NAME("textfont.ttf");
            // The text and its shadow are fully transparent, so the name stays invisible and
            // serves only to identify the sticker.
            guide.setTEXT_COLOR(Color.parseColor("#00000000"));
            guide.setTEXT_ALPHA(100);
            guide.setSHADOW_COLOR(Color.parseColor("#00000000"));
            guide.setSHADOW_PROG(1);
            guide.setBG_COLOR(0);
            guide.setBG_DRAWABLE("0");
            guide.setBG_ALPHA(255);
            guide.setROTATION(0);


            if (sticker_value == 1) {
                // Reuse path: the newest child gets the new details instead of a fresh view being
                // added.
                AutofitCusTextView gl2 = (AutofitCusTextView) frame_output.getChildAt(frame_output.getChildCount() - 1);
                gl2.setTextInfo(guide);
                sticker_value = 0;
            } else {
                sticker_view = new AutofitCusTextView(InjuryActivity.this);
                frame_output.addView(sticker_view);
                sticker_view.setTextInfo(guide);
                sticker_view.setOnTouchCallbackListener(InjuryActivity.this);
                sticker_view.setBorderVisibility(false);
            }


            LockListAdapter adapter = new LockListAdapter(InjuryActivity.this, array_lock);
            Setlock_list.setAdapter(adapter);
            // Runs after the view exists, so the new sticker is the one selected and the seekbars
            // act on it.
            setlockclick(txt);



        } catch (Exception e) {
        }
        // Reached even if the steps above threw, so the drawable that was handed in never lingers.
        AppHelper.dra = null;

    }

    public void savedialog() {
        // Confirmation dialog. Touches outside it do not close it; only the two buttons do.
        dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.save_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Button edit_dialog_save_btn_yes = dialog.findViewById(R.id.dialog_save_btn_yes);
        Button edit_dialog_save_btn_no = dialog.findViewById(R.id.dialog_save_btn_no);

        edit_dialog_save_btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                arg0.startAnimation(push_animation);
                dialog.dismiss();
            }
        });

        edit_dialog_save_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Drawn synchronously on the UI thread while the current layout is still on
                // screen. The task only passes the bitmap along.
                drawing = onsave(Mainrellayout);
                open_filter_task = new OpenFilterScreenTask();
                open_filter_task.execute();

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Holds the captured image between the dialog click and the background task.
     */
    Bitmap drawing;

    /**
     * Draws the given view into a new bitmap.
     */
    private Bitmap onsave(View v) {
        // The view must already be laid out. createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;

    }

    /**
     * Shows a blocking progress dialog, stores the capture in AppHelper.tempbitmap in the
     * background, then dismisses the dialog and opens the filter screen.
     */
    public class OpenFilterScreenTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(InjuryActivity.this);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {

            // The only background work is this hand-off assignment. The next screen reads the
            // field.
            AppHelper.tempbitmap = drawing;

            return null;
        }

        @Override
        protected void onPostExecute(String check) {


            // Runs on the UI thread after doInBackground, so the tempbitmap value is in place
            // before the next screen starts.
            pDialog.dismiss();
            ImageFilterScreen();


        }
    }

    @Override
    public void onTouchDown(View mainStickerView) {

    }

    @Override
    public void onTouchUp(View mainStickerView) {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onEdit(View view, String text) {
    }

    /**
     * Draws src into a new ARGB_8888 bitmap of the same size using a paint with the given alpha,
     * from 0 to 255. Alpha 128 gives about half opacity. The source is left unchanged.
     */
    public Bitmap makeTransparent(Bitmap src, int alpha) {
        Bitmap transBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transBitmap);
        // Starts from fully transparent pixels, so only the faded sticker pixels have any
        // coverage.
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(src, 0, 0, paint);
        return transBitmap;
    }

    /**
     * Removes array_lock entries named name and sets select_txt to the last remaining name, if
     * there is one. It then rebuilds the list adapter, but only while the list view still exists.
     * It is static so it can be called with any activity as the adapter context.
     */
    public static void deleteItem(String name, Activity act) {


        for (int i = 0; i < array_lock.size(); i++) {
            if (array_lock.get(i).stickertext.equals(name)) {
                array_lock.remove(i);
            }

        }
        if (array_lock.size() != 0) {
            AppHelper.select_txt = array_lock.get(array_lock.size() - 1).stickertext;
        }
        LockListAdapter adapter = new LockListAdapter(act, array_lock);
        if (Setlock_list != null)
            Setlock_list.setAdapter(adapter);
    }

    /**
     * Gives both ratio frames the bitmap's aspect with width as the fixed side. A 3000 by 4000
     * photo makes each frame's height 4/3 of its width.
     */
    public void resize_layout(Bitmap bitmap) {
        RatioFrameLayout ratiolayout= findViewById(R.id.ratio_la);
        int bw= bitmap.getWidth();
        int bh= bitmap.getHeight();

        ratiolayout.setRatio(RatioDatumMode.DATUM_WIDTH,bw,bh);
        ((RatioFrameLayout) findViewById(R.id.ratio_frame)).setRatio(RatioDatumMode.DATUM_WIDTH, bw, bh);
    }

    /**
     * A successful ad closes the screen through BackScreen; a failed ad does nothing.
     */
    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(InjuryActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
            }
        };
    }

    /**
     * Clears the static view references so they do not hold this activity after it closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the static views would keep this screen alive after it closes
        if (injury_activity == this) {
            injury_activity = null;
            custmocardimg = null;
            Mainrellayout = null;
            sticker_view = null;
            Setlock_list = null;
            frame_output = null;
        }
    }

    /**
     * Asks the ad manager to show an ad when one exists, otherwise closes through BackScreen, then
     * continues with the normal back handling without a transition animation.
     */
    @Override
    public void onBackPressed() {

        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(InjuryActivity.this);
        } else {
            BackScreen();
        }

        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the shared flag on EUGeneralHelper, then closes with no exit animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * This screen finishes after launching, so back from the filter screen does not return here.
     */
    private void ImageFilterScreen() {
        startActivity(new Intent(InjuryActivity.this, ImageFilterActivity.class));
        finish();
    }


}
