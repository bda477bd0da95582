package classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.appful.a1831.R;

import java.util.List;

/**
 * One row per app of the dashboard list: icon, title, info line and a dot in the app colour. The
 * adapter keeps the caller's list, so changes show after notifyDataSetChanged.
 */
public class AppsListAdapter extends ArrayAdapter<AppsListStructure> {

    public AppsListAdapter(Context context, List<AppsListStructure> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.apps_list_item, parent, false);
        AppsListStructure app = getItem(position);

        ImageView icon = (ImageView) rowView.findViewById(R.id.appIcon);
        Glide.with(AppData.context).load(app.getImageUrl()).into(icon);

        TextView title = (TextView) rowView.findViewById(R.id.appTitle);
        title.setText(app.getTitle());
        title.setTypeface(AppData.ralewaymedium);

        TextView info = (TextView) rowView.findViewById(R.id.appInfo);
        info.setText(app.getInfo());
        info.setTypeface(AppData.ralewaylight);

        // mutate() keeps the colour to this row; the circle shape is shared with other views.
        Drawable dot = rowView.findViewById(R.id.appColor).getBackground().mutate();
        try {
            if (dot instanceof GradientDrawable) {
                ((GradientDrawable) dot).setColor(Color.parseColor("#" + app.getColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }
}
