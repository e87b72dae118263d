/*
 * Binds an array of asset paths to RecyclerView items. getItemCount is the array length, and each
 * bind opens the path at that position from the app's assets and decodes it into the holder's
 * ImageView.
 */
package jad.injury.photo.editor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import jad.injury.photo.editor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows each asset image of a sticker panel; the other panels' adapters reuse this one.
 */
public class BangeAdapter extends RecyclerView.Adapter<BangeAdapter.ItemViewHolder> {
    Context context;
    String[] list;

    public BangeAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The image is decoded again on every bind, with no cache, and try-with-resources closes
        // the stream. If opening fails, the trace is printed and a recycled holder keeps its
        // previous image.
        try (InputStream in = context.getAssets().open(list[position])) {
            holder.sticker_img.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up sticker_img once per inflated view instead of on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView sticker_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sticker_img = itemView.findViewById(R.id.sticker_img);
        }
    }
}
