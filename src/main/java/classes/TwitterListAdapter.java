/*
 * Adapts a caller-supplied list of TwitterPostStructur to rows of the twitter_post_item layout.
 * Each row shows the avatar through Glide, plus the name, "@" followed by the subname, and the
 * message, all in AppData.opensans.
 */
package classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.appful.a1831.R;

import java.util.ArrayList;
import java.util.List;

public class TwitterListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the caller's list without copying it, so
     * getCount always reflects that list's current size.
     */
    private List<TwitterPostStructur> list = new ArrayList<>();
    public TwitterListAdapter(List<TwitterPostStructur> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row view and fills it from the entry at position.
        LayoutInflater mInflater = (LayoutInflater) AppData.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = mInflater.inflate(R.layout.twitter_post_item, parent,
                false);

        ImageView profileImage = (ImageView) rowView.findViewById(R.id.imageView1);

        Glide.with(AppData.context)
                .load(list.get(position).getProfilImage())
                .asBitmap()
                .into(profileImage);

        TextView name = (TextView) rowView.findViewById(R.id.textView1);
        name.setText(list.get(position).getName());
        name.setTypeface(AppData.opensans);
        TextView subname = (TextView) rowView.findViewById(R.id.textView2);
        subname.setText("@" + list.get(position).getSubname());
        subname.setTypeface(AppData.opensans);
        TextView content = (TextView) rowView.findViewById(R.id.textView6);
        content.setText(list.get(position).getMessage());
        content.setTypeface(AppData.opensans);

        return rowView;
    }
}
