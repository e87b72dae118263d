/*
 * Feeds an AdapterView with rows built from a list of LockListClass entries, each shown as text or
 * as an icon, with a lock marker on each row except those whose text matches AppHelper.select_txt.
 * getView reuses rows through a ViewHolder stored in the view tag, picks text or icon by whether
 * the entry's icon is null, then compares the entry's stickertext with the shared
 * AppHelper.select_txt. A matching row gets a white background and writes its index to
 * AppHelper.unlockposition, so drawing the list also updates that shared value.
 */
package jad.injury.photo.editor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jad.injury.photo.editor.AppHelper;
import jad.injury.photo.editor.LockListClass;
import jad.injury.photo.editor.R;

import java.util.ArrayList;

public class LockListAdapter extends BaseAdapter {

    ArrayList<LockListClass> array_lock = new ArrayList<LockListClass>();
    Activity activity;
    /**
     * Static, so each new adapter replaces the inflater for all instances; the constructor sets it
     * before any getView call.
     */
    static LayoutInflater mLayoutInflater;
    LockListClass lockListClass;
    int index;

    public LockListAdapter(Activity activity, ArrayList<LockListClass> lockListClasses) {
        this.activity = activity;
        this.array_lock = lockListClasses;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return array_lock.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the LockListClass entry, so callers of
        // getItem get an index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int unlockposition, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // A null convert view means a new row: inflate it, look up its children once and keep them
        // in the tag; otherwise reuse the cached holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.lock_list_item, viewGroup, false);
            viewHolder.lockitemname = view.findViewById(R.id.lockitemname);
            viewHolder.sticker_Image = view.findViewById(R.id.sticker_Image);
            viewHolder.lock = view.findViewById(R.id.lock);
            viewHolder.lock_layout = view.findViewById(R.id.lock_layout);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (array_lock.get(unlockposition).icon == null) {

            viewHolder.lockitemname.setText(array_lock.get(unlockposition).stickertext);
            // A text-only entry at position 0 hides the image entirely, while other text-only rows
            // keep the image view visible but empty, so it still takes up space.
            if (unlockposition == 0) {
                viewHolder.sticker_Image.setVisibility(View.GONE);

            } else {
                viewHolder.sticker_Image.setVisibility(View.VISIBLE);
                viewHolder.sticker_Image.setImageDrawable(null);
            }

        } else {
            viewHolder.sticker_Image.setImageDrawable(array_lock.get(unlockposition).icon);
            viewHolder.sticker_Image.setVisibility(View.VISIBLE);
            // Clears the label, since a reused row may still carry text from an earlier entry.
            viewHolder.lockitemname.setText("");
        }

        // select_txt must be non-null because equals is called on it. If several entries share the
        // selected text, each is drawn unlocked and unlockposition holds whichever of them was
        // drawn most recently.
        if (AppHelper.select_txt.equals(array_lock.get(unlockposition).stickertext)) {
            viewHolder.lock.setImageResource(R.drawable.transparent_bg);
            viewHolder.lock_layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
            AppHelper.unlockposition = unlockposition;
        } else {
            viewHolder.lock.setImageResource(R.drawable.lock);
            viewHolder.lock_layout.setBackgroundColor(activity.getResources().getColor(R.color.lockrel));
        }
        return view;
    }

    /**
     * Caches the four child views of one row so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        TextView lockitemname;
        ImageView sticker_Image,
                lock;
        RelativeLayout lock_layout;
    }
}
