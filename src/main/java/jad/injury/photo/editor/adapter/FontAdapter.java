/*
 * Shows one row for each entry of a font path array, drawing that row's text in the typeface
 * loaded from the app assets at that path. onCreateViewHolder inflates font_item_layout and caches
 * its TextView in ItemViewHolder, and onBindViewHolder loads the typeface for the bound position
 * and applies it.
 */
package jad.injury.photo.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jad.injury.photo.editor.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ItemViewHolder> {
    Context context;
    /**
     * fontName and typeface are scratch values that each bind overwrites, so they hold the last
     * row bound, not a selected font.
     */
    String fontName;
    Typeface typeface;
    public String[] font_list_array;

    public FontAdapter(Context context, String[] array_font_type)
    {
        this.font_list_array = array_font_type;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return font_list_array.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_layout,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position)
    {
        fontName = font_list_array[position];

        // Each entry must name a font file inside the assets folder, or Typeface.createFromAsset
        // throws; a fresh Typeface is built on every bind, including rebinds while scrolling.
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        holder.txt_font_type.setTypeface(typeface);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_font_type;

        public ItemViewHolder(View itemView) {
            super(itemView);

            txt_font_type = itemView.findViewById(R.id.txt_font_type);
        }
    }
}
