/*
 * Builds list-row views for posts, choosing one of three layouts by the post's content type and
 * filling it from the post and from app-wide data in AppData and AppInfo. Type 2 gets the
 * Instagram layout, 3 the Twitter layout, and 4 or any other value the Facebook layout. Each
 * builder sets counts, title and date. It scales the thumbnail to the screen width, or collapses
 * the image and switches to the no-thumbnail interaction box when the size is missing. Once layout
 * is done, it moves the interaction box up by half its measured height.
 */
package classes;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.appful.a1831.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CreatorDesignView {

    public View getView(Post post){
        View result;
        switch (post.getContent_type()){
            case 2:
                result = getInstagramView(post);
                break;
            case 3:
                result = getTwitterView(post);
                break;
            case 4:
                result = getFacebookView(post);
                break;
            default:
                result = getFacebookView(post);
        }
        return result;
    }


    /**
     * Post content uses the same rows as the list, chosen the same way by content type.
     */
    public View getPostContentView(Post post){
        return getView(post);
    }


    private View getDefaultView(Post post){
        return null;
    }

    private View getFacebookView(Post post){
        View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.post_list_item_8f, null);

        TextView interactionCountNoThumb = (TextView) rowView.findViewById(R.id.interactionCountNoThumb);
        interactionCountNoThumb.setTypeface(AppData.opensansbold);
        // Both counters get the same value because only one box ends up visible: interactions when
        // there is a thumbnail, interactionsNoThumb otherwise.
        interactionCountNoThumb.setText(String.format("%d",post.getInteractionCount()));

        TextView interactionCount = (TextView) rowView.findViewById(R.id.interactionCount);
        interactionCount.setTypeface(AppData.opensansbold);
        interactionCount.setText(String.format("%d",post.getInteractionCount()));

        TextView story = (TextView) rowView.findViewById(R.id.story);
        story.setTypeface(AppData.opensansbold);
        story.setText(post.getDescription());

        // A post without a description collapses the story line to zero height instead of leaving
        // an empty gap.
        if(post.getDescription().isEmpty()) {
            story.getLayoutParams().height = 0;
        }

        final RelativeLayout interactionsNoThumb = (RelativeLayout) rowView.findViewById(R.id.interactionsNoThumb);
        final RelativeLayout interactions = (RelativeLayout) rowView.findViewById(R.id.interactions);
        // The listener runs at the first layout pass, when the measured height is known, and
        // removes itself so the box moves only once; e.g. a 40 px box moves up 20 px. If it stayed
        // attached, each later layout would move it again.
        interactions.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        interactions.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        interactions.setY(interactions.getY() - (interactions.getMeasuredHeight() / 2));
                    }
                });

        try {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(5);
            // The accent color is the first entry of AppInfo.colorset's colors array, a hex string
            // without '#'. If it is missing or cannot be parsed, both boxes keep their layout
            // backgrounds.
            gd.setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            interactions.setBackground(gd);


            // The same drawable instance backs both boxes.
            interactionsNoThumb.setBackground(gd);

        }catch (Exception e){
            e.printStackTrace();
        }

        TextView title = (TextView) rowView.findViewById(R.id.title);
        title.setTypeface(AppData.opensans);
        title.setText(post.getTitle());

        // The title collapses when it is empty or only whitespace.
        if(title.getText().toString().trim().equalsIgnoreCase("")){
            title.getLayoutParams().height = 0;
        }

        ImageView background = (ImageView) rowView.findViewById(R.id.background);
        // A thumbnail given without its size is left out, as the view height comes from that size.
        if(post.getThumb() != null && post.getImageWidth() > 0 && post.getImageHeight() > 0){
            // The view height scales the image's aspect ratio to the screen width: 600 wide by 400
            // high on a 1080 px screen gives 720 px.
            float multiplier = post.getImageHeight() / (post.getImageWidth() * 1.0f);
            int desiredHeight = (int)(multiplier * AppData.width);
            background.getLayoutParams().height = desiredHeight;

            // Glide decodes the image at the row's width and computed height and keeps that
            // resized result in its disk cache, so the stored bitmap matches the view.
            Glide.with(AppData.context).load(post.getThumb()).asBitmap().override(AppData.width, desiredHeight).diskCacheStrategy(DiskCacheStrategy.RESULT).into(background);


        }else{
            // Without a thumbnail the image is collapsed and cleared, and the main box is held at
            // 30 dp but made invisible, which keeps its space. The no-thumbnail box and the
            // separator are shown instead.
            background.getLayoutParams().height = 0;
            background.setImageResource(0);
            interactions.getLayoutParams().height = AppData.dpToPx(30);
            interactions.setVisibility(View.INVISIBLE);
            interactionsNoThumb.setVisibility(View.VISIBLE);

            View noThumbSeperator = rowView.findViewById(R.id.noThumbSeperator);
            noThumbSeperator.setVisibility(View.VISIBLE);
        }


        ImageView typeIcon = (ImageView) rowView.findViewById(R.id.typeIcon);

        // The icon height is 4 percent of AppData.height, e.g. 48 px on a 1200 px high screen.
        typeIcon.getLayoutParams().height = (int)((AppData.height/100f)*4f);

        RelativeLayout linkBox = (RelativeLayout) rowView.findViewById(R.id.linkBox);
        // The link box keeps its height only for posts of type "link", compared ignoring case;
        // other types collapse it.
        if(!post.getType().equalsIgnoreCase("link")) {
            linkBox.getLayoutParams().height = 0;
        }

        ImageView linkBoxIcon = (ImageView) rowView.findViewById(R.id.linkBoxIcon);
        // 3 percent of the screen height, e.g. 36 px on a 1200 px high screen.
        linkBoxIcon.getLayoutParams().height = (int)((AppData.height/100f)*3);

        TextView link = (TextView) rowView.findViewById(R.id.hostname);
        // A null link or link title shows as empty text rather than "null".
        link.setText(post.getLink() == null ? "" : post.getLink());
        link.setTypeface(AppData.opensanssemibold);

        TextView linkTitle = (TextView) rowView.findViewById(R.id.linkTitle);
        linkTitle.setTypeface(AppData.opensans);
        linkTitle.setText(post.getLinkTitle() == null ? "" : post.getLinkTitle());


        TextView date = (TextView) rowView.findViewById(R.id.date);
        date.setTypeface(AppData.opensansbold);


        // kk gives hours 1 to 24, so midnight prints as 24; the month name follows the device
        // locale.
        SimpleDateFormat format1 = new SimpleDateFormat("dd. MMM - kk:mm", Locale.getDefault());

        // The post time is a string of seconds since the epoch, turned into milliseconds, e.g.
        // "60" becomes 60000. A non-numeric value throws NumberFormatException, which is not
        // caught here.
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));

        // The localized time string is appended after the formatted date.
        date.setText(format1.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));

        return rowView;
    }

    private View getTwitterView(Post post){
        // Built like getFacebookView but with its own layout, without the story line or the link
        // box.
        View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.post_list_item_8t, null);

        TextView interactionCountNoThumb = (TextView) rowView.findViewById(R.id.interactionCountNoThumb);
        interactionCountNoThumb.setTypeface(AppData.opensansbold);
        interactionCountNoThumb.setText(String.format("%d",post.getInteractionCount()));

        TextView interactionCount = (TextView) rowView.findViewById(R.id.interactionCount);
        interactionCount.setTypeface(AppData.opensansbold);
        interactionCount.setText(String.format("%d",post.getInteractionCount()));


        TextView title = (TextView) rowView.findViewById(R.id.title);
        title.setTypeface(AppData.opensans);
        title.setText(post.getTitle());

        if(title.getText().toString().trim().equalsIgnoreCase("")){
            title.getLayoutParams().height = 0;
        }


        final RelativeLayout interactionsNoThumb = (RelativeLayout) rowView.findViewById(R.id.interactionsNoThumb);
        final RelativeLayout interactions = (RelativeLayout) rowView.findViewById(R.id.interactions);
        interactions.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        interactions.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        interactions.setY(interactions.getY() - (interactions.getMeasuredHeight() / 2));
                    }
                });

        try {

            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(5);
            gd.setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            interactions.setBackground(gd);

            // Here the no-thumbnail box gets its own white drawable instead of sharing the accent
            // color.
            GradientDrawable gd1 = new GradientDrawable();
            gd1.setCornerRadius(5);
            gd1.setColor(Color.parseColor("#FFFFFF"));
            interactionsNoThumb.setBackground(gd1);

        }catch (Exception e){
            e.printStackTrace();
        }

        ImageView background = (ImageView) rowView.findViewById(R.id.background);
        // Same thumbnail rule as getFacebookView: both sizes must be positive, and the height
        // follows the aspect ratio.
        if(post.getThumb() != null && post.getImageWidth() > 0 && post.getImageHeight() > 0){
            float multiplier = post.getImageHeight() / (post.getImageWidth() * 1.0f);
            int desiredHeight = (int)(multiplier * AppData.width);
            background.getLayoutParams().height = desiredHeight;

            Glide.with(AppData.context).load(post.getThumb()).asBitmap().override(AppData.width, desiredHeight).diskCacheStrategy(DiskCacheStrategy.RESULT).into(background);


        }else{
            background.getLayoutParams().height = 0;
            background.setImageResource(0);
            interactions.getLayoutParams().height = AppData.dpToPx(30);
            interactions.setVisibility(View.INVISIBLE);
            interactionsNoThumb.setVisibility(View.VISIBLE);


            View noThumbSeperator = rowView.findViewById(R.id.noThumbSeperator);
            noThumbSeperator.setVisibility(View.VISIBLE);
        }

        ImageView typeIcon = (ImageView) rowView.findViewById(R.id.typeIcon);

        typeIcon.getLayoutParams().height = (int)((AppData.height/100f)*4f);


        TextView date = (TextView) rowView.findViewById(R.id.date);
        date.setTypeface(AppData.opensansbold);


        SimpleDateFormat format1 = new SimpleDateFormat("dd. MMM - kk:mm", Locale.getDefault());

        // The time must be numeric seconds; anything else throws here.
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));

        date.setText(format1.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));


        return rowView;
    }

    private View getInstagramView(Post post){
        // Built like getFacebookView with its own layout, without the story line or the link box.
        View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.post_list_item_8i, null);

        TextView interactionCountNoThumb = (TextView) rowView.findViewById(R.id.interactionCountNoThumb);
        interactionCountNoThumb.setTypeface(AppData.opensansbold);
        interactionCountNoThumb.setText(String.format("%d",post.getInteractionCount()));

        TextView interactionCount = (TextView) rowView.findViewById(R.id.interactionCount);
        interactionCount.setTypeface(AppData.opensansbold);
        interactionCount.setText(String.format("%d",post.getInteractionCount()));

        TextView title = (TextView) rowView.findViewById(R.id.title);
        title.setTypeface(AppData.opensans);
        title.setText(post.getTitle());

        if(title.getText().toString().trim().equalsIgnoreCase("")){
            title.getLayoutParams().height = 0;
        }

        final RelativeLayout interactionsNoThumb = (RelativeLayout) rowView.findViewById(R.id.interactionsNoThumb);
        final RelativeLayout interactions = (RelativeLayout) rowView.findViewById(R.id.interactions);
        interactions.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        interactions.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        interactions.setY(interactions.getY() - (interactions.getMeasuredHeight() / 2));
                    }
                });

        try {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(5);
            gd.setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            interactions.setBackground(gd);


            // As in getFacebookView, one accent drawable backs both boxes.
            interactionsNoThumb.setBackground(gd);

        }catch (Exception e){
            e.printStackTrace();
        }

        ImageView background = (ImageView) rowView.findViewById(R.id.background);
        if(post.getThumb() != null && post.getImageWidth() > 0 && post.getImageHeight() > 0){
            // Same aspect-ratio height as above.
            float multiplier = post.getImageHeight() / (post.getImageWidth() * 1.0f);
            int desiredHeight = (int)(multiplier * AppData.width);
            background.getLayoutParams().height = desiredHeight;

            Glide.with(AppData.context).load(post.getThumb()).asBitmap().override(AppData.width, desiredHeight).diskCacheStrategy(DiskCacheStrategy.RESULT).into(background);


        }else{
            background.getLayoutParams().height = 0;
            background.setImageResource(0);
            interactions.getLayoutParams().height = AppData.dpToPx(30);
            interactions.setVisibility(View.INVISIBLE);
            interactionsNoThumb.setVisibility(View.VISIBLE);

        }

        ImageView typeIcon = (ImageView) rowView.findViewById(R.id.typeIcon);

        // Same 4 percent of screen height as in the other rows.
        typeIcon.getLayoutParams().height = (int)((AppData.height/100f)*4f);


        TextView date = (TextView) rowView.findViewById(R.id.date);
        date.setTypeface(AppData.opensansbold);


        SimpleDateFormat format1 = new SimpleDateFormat("dd. MMM - kk:mm", Locale.getDefault());

        // Seconds are converted to milliseconds as above, and a non-numeric time throws.
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));

        date.setText(format1.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));


        return rowView;

    }
}
