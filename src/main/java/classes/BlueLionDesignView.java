/*
 * Inflates one post row, sizes its thumbnail area from the screen height, fills title, date and
 * comment count in the AppData typefaces, and hands the row to StandardListeners with the height
 * chosen for it. Each call builds a fresh view from the Post alone; the only shared state it reads
 * is AppData's context, screen size and typefaces.
 */
package classes;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.appful.a1831.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds the list row of design 2 (and of unknown designs), with its own click and long-press
 * listeners.
 */
public class BlueLionDesignView {

    public View getView(Post post) {
        View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.post_list_item_2, null);

        ImageView background = (ImageView) rowView.findViewById(R.id.background);
        TextView title = (TextView) rowView.findViewById(R.id.title);
        TextView date = (TextView) rowView.findViewById(R.id.date);
        TextView comments = (TextView) rowView.findViewById(R.id.comments);

        // 35% of the screen with a thumbnail, 25% without, e.g. 665 or 475 px at height 1920.
        int viewHeight = (AppData.height / 100) * 35;

        if (post.getThumb() != null) {
            background.getLayoutParams().height = viewHeight;
            Glide.with(AppData.context).load(post.getThumb()).asBitmap().override(AppData.width, viewHeight).diskCacheStrategy(DiskCacheStrategy.RESULT).into(background);
        } else {
            viewHeight = (AppData.height / 100) * 25;
            // Height 0 collapses the image area and setImageResource(0) clears any bitmap, so the
            // row keeps only its text, while the 25% value still goes to the long-press listener.
            background.getLayoutParams().height = 0;
            background.setImageResource(0);
        }

        title.setText(post.getTitle());
        title.setTypeface(AppData.glogooregular);

        // "kk" is the hour 1 to 24; the post time is in epoch seconds.
        SimpleDateFormat format = new SimpleDateFormat("dd. MMM - kk:mm");
        // getTime is a decimal string, so a non-numeric value makes parseLong throw; the
        // multiplication turns seconds into the milliseconds Date expects.
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
        date.setText(format.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));
        date.setTypeface(AppData.glogooboold);

        comments.setText(post.getComment_count());
        comments.setTypeface(AppData.glogooboold);

        StandardListeners.setOnClickListener(rowView, post);
        StandardListeners.setOnLongClickListener(rowView, post, viewHeight);

        return rowView;
    }
}
