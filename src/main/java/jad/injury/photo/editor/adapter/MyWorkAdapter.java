/*
 * Lists saved image files by path in a RecyclerView; each row shows a thumbnail loaded
 * asynchronously by Universal Image Loader, the file name, and share and delete buttons. The
 * constructor initialises the shared ImageLoader and builds display options, and onBindViewHolder
 * starts the thumbnail load and wires three click listeners. Tapping the thumbnail stores its path
 * in AppHelper.file_saved_image_path and sets flags on StartActivity and EUGeneralHelper before
 * opening SavedImageActivity. Share sends a FileProvider content URI through a chooser, and delete
 * confirms, removes the file and drops its entry. The constructor keeps the caller's list object
 * itself, so removals made here also change the caller's list.
 */
package jad.injury.photo.editor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import jad.injury.photo.editor.AppHelper;
import jad.injury.photo.editor.EUGeneralHelper;
import jad.injury.photo.editor.R;
import jad.injury.photo.editor.SavedImageActivity;
import jad.injury.photo.editor.StartActivity;

import java.io.File;
import java.util.ArrayList;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ItemViewHolder> {
    Context mContext;
    ArrayList<String> array_string_mywork=new ArrayList<>();

    ImageLoader imageLoader;
    DisplayImageOptions image_loader_options;

    Animation push_animation;

    /**
     * Scratch value reset on every bind and used only to read the file name for the row being
     * bound.
     */
    File file_path;

    public MyWorkAdapter(Context context, ArrayList<String> array_string)
    {
        this.mContext = context;
        this.array_string_mywork = array_string;

        imageLoader = ImageLoader.getInstance();
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .build();

        // The loader drawable stands in while loading, for an empty URI and on failure; results
        // are cached in memory and on disk, EXIF orientation is applied, and RGB_565 uses 2 bytes
        // per pixel instead of the 4 of ARGB_8888.
        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loader).showImageForEmptyUri(R.drawable.loader)
                .showImageOnFail(R.drawable.loader).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        imageLoader.init(config);
    }

    @Override
    public int getItemCount() {
        return array_string_mywork.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_mywork,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        file_path = new File(array_string_mywork.get(position));

        imageLoader.displayImage("file:///" + array_string_mywork.get(position), holder.img_mywork_image, image_loader_options);

        //SavedImageScreen
        holder.img_mywork_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(push_animation);

                // The index is read when the click happens rather than captured at bind time, so
                // after a deletion shifts the rows each listener still points at its row's current
                // entry.
                int int_position = holder.getBindingAdapterPosition();
                AppHelper.file_saved_image_path = array_string_mywork.get(int_position);

                SavedImageScreen();
            }
        });

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);


                int int_position = holder.getBindingAdapterPosition();
                ShareImage(array_string_mywork.get(int_position));
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                int int_position = holder.getBindingAdapterPosition();
                DeleteImage(int_position);
            }
        });

        holder.txt_name.setText(file_path.getName());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_mywork_image,img_share,img_delete;
        TextView txt_name;

        public ItemViewHolder(View itemView)
        {
            super(itemView);

            img_mywork_image = itemView.findViewById(R.id.img_mywork_image);
            img_share = itemView.findViewById(R.id.img_share);
            img_delete = itemView.findViewById(R.id.img_delete);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }

    //Opens the selected saved image
    public void SavedImageScreen()
    {
        // By the time this runs, the click listener has already stored the chosen path in
        // AppHelper.file_saved_image_path; the two flags are set before the activity starts.
        StartActivity.IsFromFolder = true;
        EUGeneralHelper.is_come_from_my_work = true;
        Intent intent = new Intent(mContext, SavedImageActivity.class);
        mContext.startActivity(intent);
    }

    private void ShareImage(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(path);
        // The authority is the package name plus .provider, so a FileProvider with that authority
        // and a path covering the file must be declared, or getUriForFile throws
        // IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);

        // Grants the receiving app read access to the content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setType("image/*");
        mContext.startActivity(Intent.createChooser(intent, "Share image via"));
    }

    private void DeleteImage(final int del_pos) {
        // Reuses the dilog_save layout with the delete message swapped in; touches outside are
        // ignored, so the user must pick yes or no.
        final Dialog dialog = new Dialog(mContext, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dilog_save);
        dialog.setCanceledOnTouchOutside(false);

        TextView dialog_edit_txt_message = dialog.findViewById(R.id.dialog_save_txt_message);
        Button dialog_edit_btn_yes = dialog.findViewById(R.id.dialog_save_btn_yes);
        Button dialog_edit_btn_no = dialog.findViewById(R.id.dialog_save_btn_no);

        dialog_edit_txt_message.setText(mContext.getResources().getString(R.string.delete_dilog_content));

        dialog_edit_btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // del_pos is the index captured when the delete icon was tapped; the file is
                // removed from storage before its entry is dropped from the list.
                String imagePath = array_string_mywork.get(del_pos);
                File fdelete = new File(imagePath);
                fdelete.delete();

                // remove(int) removes by index, so list entries after del_pos shift down by one,
                // and notifyDataSetChanged then rebinds every row.
                array_string_mywork.remove(del_pos);
                notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        dialog_edit_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
