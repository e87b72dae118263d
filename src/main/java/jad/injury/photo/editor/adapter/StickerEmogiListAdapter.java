/*
 * Shows an array of already decoded bitmaps as sticker items, one ImageView per entry, with no
 * click handling here. The array length gives the item count, and each bind sets the bitmap at
 * that position into the cached ImageView.
 */
package jad.injury.photo.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import jad.injury.photo.editor.R;

public class StickerEmogiListAdapter extends RecyclerView.Adapter<StickerEmogiListAdapter.ItemViewHolder> {
    Context context;
    private Bitmap[] sticker_list;

    public StickerEmogiListAdapter(Context context, Bitmap[] array_sticker)
    {
        this.context = context;
        this.sticker_list = array_sticker;
    }

    @Override
    public int getItemCount() {
        return sticker_list.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_sticker,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.sticker_img.setImageBitmap(sticker_list[position]);
    }

    /**
     * Returning the position as the view type gives every position its own type, so RecyclerView
     * never rebinds a holder made for one sticker to another, and each distinct position gets its
     * own inflated holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView sticker_img;

        public ItemViewHolder(View itemView) {
            super(itemView);

            sticker_img = itemView.findViewById(R.id.sticker_img);
        }
    }
}
