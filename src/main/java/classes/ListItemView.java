/*
 * Builds the Android row view for one Post in a list, choosing the layout and styling by
 * AppInfo.design_id. getView inflates the shared layout, fills in title, date and comment count,
 * and tints one background with the first palette color. It then hands the row to a
 * design-specific method, which either finishes styling that same row or replaces it with a view
 * built by another design class. The design methods size their parts from AppData.height and
 * AppData.width and load thumbnails with Glide. They attach a tap handler that opens PostContent
 * and, for designs 3 to 6, a long-press handler that toggles the post in AppData.readLaterList
 * with a grow-and-shrink animation.
 */
package classes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.appful.a1831.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class ListItemView {

    /**
     * Set by every getView call and read only by getView7 to decide the first-row mask, so a later
     * call for another row overwrites it.
     */
    private int position;


    /**
     * Fills the fields shared by all layouts first, then dispatches on design_id. For designs 2, 8
     * and 9 and any unknown id, the row inflated here is discarded and a separately built view is
     * returned instead.
     */
    public View getView(Post post, int position) {
        this.position = position;
        // This assigns the global AppData.listItemId, so the choice persists for every later
        // inflation, not only this row.
        if(AppInfo.design_id.equalsIgnoreCase("2") || AppInfo.design_id.equalsIgnoreCase("8") || AppInfo.design_id.equalsIgnoreCase("9")){
            AppData.listItemId = R.layout.post_list_item_3;
        }

        // The inflated layout must contain every id looked up below, because each result is
        // dereferenced without a null check.
        View rowView = LayoutInflater.from(AppData.context).inflate(AppData.listItemId, null);

        ImageView back = (ImageView)rowView.findViewById(R.id.background);
        View backDelete = rowView.findViewById(R.id.View1);
        TextView title = (TextView)rowView.findViewById(R.id.title);
        RelativeLayout pointsContainer = (RelativeLayout)rowView.findViewById(R.id.deleteContainer);
        ImageView pointsAdd = (ImageView)rowView.findViewById(R.id.imageView1);
        TextView date = (TextView)rowView.findViewById(R.id.date);
        TextView comments = (TextView)rowView.findViewById(R.id.comments);


        title.setText(post.getTitle());
        SimpleDateFormat format = new SimpleDateFormat("dd. MMM - kk:mm");
        // post.getTime() holds seconds as a decimal string, and the factor of 1000 converts it to
        // milliseconds; a non-numeric string makes Long.parseLong throw out of getView. The
        // formatter uses the default locale, and kk gives hours 1 to 24.
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime())*1000));
        date.setText(format.format(cal.getTime())+" "+ AppData.context.getResources().getString(R.string.time));

        comments.setText(post.getComment_count());

        // The add/delete icon is drawn at half size inside the container that the long-press
        // animation grows.
        pointsAdd.setScaleX(0.5f);
        pointsAdd.setScaleY(0.5f);

        // Only ShapeDrawable and GradientDrawable backgrounds are recolored; any other drawable
        // keeps its color. A missing palette entry or a bad color string is printed and skipped,
        // so the row still renders.
        Drawable backgroundDelete = backDelete.getBackground();
        try {
            if (backgroundDelete instanceof ShapeDrawable) {
                ((ShapeDrawable) backgroundDelete).getPaint().setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } else if (backgroundDelete instanceof GradientDrawable) {
                ((GradientDrawable) backgroundDelete).setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // The default branch treats any unlisted id the same as design 2.
        if(AppInfo.design_id.equalsIgnoreCase("2")) {
            rowView = getView2(post);
        }else if(AppInfo.design_id.equalsIgnoreCase("3")){
            rowView =  getView3(rowView, back, comments, title, date, post, pointsAdd, pointsContainer);
        }else if(AppInfo.design_id.equalsIgnoreCase("4")){
            rowView =  getView4(rowView, back, comments, title, date, post, pointsAdd, pointsContainer);
        }else if(AppInfo.design_id.equalsIgnoreCase("5")){
            rowView =  getView5(rowView, back, comments, title, date, post, pointsAdd, pointsContainer);
        }else if(AppInfo.design_id.equalsIgnoreCase("6")){
            rowView = getView6(rowView, back, comments, title, date, post, pointsAdd, pointsContainer);
        }else if(AppInfo.design_id.equalsIgnoreCase("7")){
            rowView =  getView7(rowView, back, title, post);
        }else if(AppInfo.design_id.equalsIgnoreCase("8")){
            rowView =  getView8(post);
        }else if(AppInfo.design_id.equalsIgnoreCase("9")){
            rowView =  getView9(post);
        }else{
            rowView = getView2(post);
        }
        return rowView;
    }

    /**
     * The post is passed to BlueLionDesignView, whose result is returned as is; no listener is
     * attached here.
     */
    public View getView2(Post post) {

        BlueLionDesignView designView = new BlueLionDesignView();
        return designView.getView(post);

    }


    /**
     * Card layout with the image on top; the height computed here also sets how large the
     * long-press container grows.
     */
    public View getView3(View rowView, ImageView back, TextView comments, TextView title, TextView date, Post post, ImageView pointsAdd, RelativeLayout pointsContainer) {



        // Integer division truncates to whole percents, e.g. height 1920 gives 19*50 = 950.
        int viewHeight = (AppData.height/100)*50;

        if(post.getThumb() != null) {
            back.getLayoutParams().height  = ((viewHeight/100)*55);
            // The image takes 55% of the view height, e.g. (950/100)*55 = 495 px, and Glide
            // decodes at that size to match.
            Glide.with(AppData.context).load(post.getThumb()).asBitmap().override(viewHeight,(viewHeight/100)*55).diskCacheStrategy(DiskCacheStrategy.RESULT).into(back);
        }else{
            // Without a thumbnail the card shrinks to 25% of the screen, the image collapses to
            // zero height, and the title gets wider side margins to fill the space.
            viewHeight = (AppData.height/100)*25;
            back.getLayoutParams().height = 0;
            back.setImageResource(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)title.getLayoutParams();
            params.setMargins(AppData.dpToPx(50),AppData.dpToPx(20),AppData.dpToPx(50),0);
            title.setLayoutParams(params);
        }
        TextView author = (TextView)rowView.findViewById(R.id.author);
        author.setText(post.getAuthor());
        author.setTypeface(AppData.opensanssemibold);
        date.setTypeface(AppData.opensanssemibold);
        title.setTypeface(AppData.opensanslight);


        Drawable backgroundComments = comments.getBackground();
        try {
            if (backgroundComments instanceof ShapeDrawable) {
                ((ShapeDrawable) backgroundComments).getPaint().setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } else if (backgroundComments instanceof GradientDrawable) {
                ((GradientDrawable) backgroundComments).setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        comments.setTypeface(AppData.opensansbold);

        // This replaces the date text set in getView with a shorter day-and-month form without the
        // time.
        SimpleDateFormat format = new SimpleDateFormat("dd. MMM");
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime())*1000));
        date.setText(format.format(cal.getTime()));


        setOnClickListener(rowView, post);

        // The container grows to viewHeight/4, because setOnLongClickListener halves the value
        // again: 950 gives 237 px.
        setOnLongClickListener(rowView, viewHeight/2, pointsAdd, pointsContainer, post);

        return rowView;
    }

    /**
     * Layout with white triangles framing the image; if there is no thumbnail, a colored block
     * shows the weekday name.
     */
    public View getView4(View rowView, ImageView back, TextView comments, TextView title, TextView date, Post post, ImageView pointsAdd, RelativeLayout pointsContainer) {




        int viewHeight = (AppData.height/100)*35;

        TriangleBottom triangleBottom = (TriangleBottom) rowView.findViewById(R.id.triangleBottom);
        TriangleTop triangleTop = (TriangleTop) rowView.findViewById(R.id.triangleTop);

        triangleBottom.setColor(Color.parseColor("#FFFFFF"));
        triangleTop.setColor(Color.parseColor("#FFFFFF"));

        TextView noback = (TextView)rowView.findViewById(R.id.noBack);

        if(post.getThumb() != null) {
            // The float division keeps the fraction, e.g. height 1920 gives viewHeight 665 and
            // image height (int)(598.5) = 598.
            back.getLayoutParams().height  = (int)((viewHeight/100.0f)*90);
            // Each triangle is 15% of 75% of the view height, truncated at each step: 665 → 6*75 =
            // 450 → 4*15 = 60 px.
            triangleBottom.getLayoutParams().height = ((((viewHeight/100)*75)/100)*15);
            triangleTop.getLayoutParams().height = ((((viewHeight/100)*75)/100)*15);
            Glide.with(AppData.context).load(post.getThumb()).asBitmap().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(back);

        }else{
            back.setImageResource(0);
            // The shorter 25% height applies to the colored block and to the long-press size.
            viewHeight = (AppData.height/100)*25;
            back.getLayoutParams().height = ((viewHeight/100)*75);
            try {
                back.setBackgroundColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }catch (Exception e){
                e.printStackTrace();
            }

            noback.setVisibility(View.VISIBLE);
            noback.setTypeface(AppData.ralewaylight);
            // EEEE prints the full weekday name in the default locale.
            SimpleDateFormat formater = new SimpleDateFormat("EEEE");
            noback.setText(formater.format(AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000)).getTime()));


            triangleBottom.getLayoutParams().height = ((((viewHeight/100)*75)/100)*15);
            triangleTop.getLayoutParams().height = ((((viewHeight/100)*75)/100)*15);
        }

        date.setTypeface(AppData.opensanssemibold);
        title.setTypeface(AppData.montserratRegular);


        // This recolors the date's background with colors[1].
        Drawable dateBackground = date.getBackground();
        try {
            if (dateBackground instanceof ShapeDrawable) {
                ((ShapeDrawable) dateBackground).getPaint().setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(1).getString("color")));
            } else if (dateBackground instanceof GradientDrawable) {
                ((GradientDrawable) dateBackground).setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(1).getString("color")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        setOnClickListener(rowView, post);

        setOnLongClickListener(rowView, viewHeight/2, pointsAdd, pointsContainer, post);

        return rowView;
    }

    /**
     * Full-width image under a top-to-bottom gradient from palette colors 0 and 1, with a triangle
     * in color 2 behind the comment count.
     */
    public View getView5(View rowView, ImageView back, TextView comments, TextView title, TextView date, Post post, ImageView pointsAdd, RelativeLayout pointsContainer) {



        ImageView filter = (ImageView)rowView.findViewById(R.id.imageView2);
        TriangleView triangle = (TriangleView)rowView.findViewById(R.id.triangle);

        // For example, height 1920 gives 19*25 = 475 px, which is used both for the title area and
        // for the long-press size.
        int viewHeight = (AppData.height/100)*25;

        try {
            // When the third palette color is white, the comment count is switched to black; the
            // triangle below is painted in that same third color.
            if (AppInfo.colorset.getJSONArray("colors").getJSONObject(2).getString("color").equalsIgnoreCase("ffffff")) {
                comments.setTextColor(Color.parseColor("#000000"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        title.setLineSpacing(0, 1.1f);
        title.setTypeface(AppData.nunitolight);

        comments.setTypeface(AppData.nunitoregular);

        date.setTypeface(AppData.nunitolight);

        try {
            // All three palette reads are in one try block, so if one fails, the gradient, alpha
            // and triangle color after it are all skipped.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")),
                            Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(1).getString("color"))});
            gd.setCornerRadius(0f);
            filter.setBackground(gd);
            filter.setAlpha(0.5f);
            triangle.setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(2).getString("color")));

        }catch (Exception e){
            e.printStackTrace();
        }


        // The title is as tall as the image, so its text sits over the picture.
        if(post.getThumb() != null){
            title.getLayoutParams().height  = viewHeight;
            Glide.with(AppData.context).load(post.getThumb()).override(AppData.width,viewHeight).diskCacheStrategy(DiskCacheStrategy.RESULT).into(back);
        }else{
            // Without a thumbnail the gradient becomes fully opaque over black, and the title
            // shrinks to three fifths of the height (475 → 285 px) with a fixed smaller text size.
            filter.setAlpha(1f);
            back.setBackgroundColor(Color.parseColor("#000000"));
            title.getLayoutParams().height  = (int)((viewHeight/5.0f)*3);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S16));
        }

        // A comment status of "0" hides both the count and its triangle.
        if(post.getCommentStatus().equalsIgnoreCase("0")){
            comments.setVisibility(View.GONE);
            triangle.setVisibility(View.GONE);
        }


        // Here the full viewHeight is passed, so the container grows to viewHeight/2.
        setOnLongClickListener(rowView, viewHeight, pointsAdd, pointsContainer, post);

        setOnClickListener(rowView, post);

        return rowView;
    }

    /**
     * Compact row with a small square thumbnail and no comment count.
     */
    public View getView6(View rowView, ImageView back, TextView comments, TextView title, TextView date, Post post, ImageView pointsAdd, RelativeLayout pointsContainer) {


        // Float math avoids the 1% truncation used elsewhere: 1920 gives (int)(19.2*9) = 172 px.
        int viewHeight = (int)((AppData.height/100.0f)*9);

        title.setLineSpacing(0, 1f);

        comments.setVisibility(View.GONE);

        date.setTypeface(AppData.nunitolight);

        title.setTypeface(AppData.nunitolight);

        if(post.getThumb() != null){
            back.getLayoutParams().height = viewHeight;
            back.getLayoutParams().width = viewHeight;
            Glide.with(AppData.context).load(post.getThumb()).asBitmap().override(viewHeight,viewHeight).diskCacheStrategy(DiskCacheStrategy.RESULT).into(back);
        }else{
            // A new ARGB_8888 bitmap starts fully transparent, so it stays transparent if the
            // palette lookup fails.
            Bitmap image = Bitmap.createBitmap(AppData.width, viewHeight, Bitmap.Config.ARGB_8888);
            try {
                image.eraseColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }catch (Exception e){
                e.printStackTrace();
            }

            back.setImageBitmap(image);

            // The no-image placeholder shows day and month as numbers, e.g. 05.03.
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.");
            Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime())*1000));

            TextView noBack = (TextView) rowView.findViewById(R.id.noBack);
            noBack.setText(format.format(cal.getTime()));
            noBack.setTypeface(AppData.nunitolight);
            noBack.setVisibility(View.VISIBLE);
        }

        setOnClickListener(rowView, post);

        // With viewHeight 172, 344 - 57 = 287 is passed, and the container grows to 143 px.
        setOnLongClickListener(rowView, (2*viewHeight)-(viewHeight/3), pointsAdd, pointsContainer, post);

        return rowView;
    }

    /**
     * Magazine-style card with category tags, media-type icons, an excerpt and a read-later
     * bookmark. It attaches no long-press handler.
     */
    public View getView7(View rowView, ImageView back, TextView title, Post post) {

        // For example, 1920 gives 19*80 = 1520; with a thumbnail, the image is (1520/100)*60 = 900
        // px high and as wide as the screen.
        int viewHeight = (AppData.height/100)*80;

        // Maps media-type strings from the post to icon resources. A string missing from the map
        // yields null, whose unboxing throws in the loop below; that exception is caught, so the
        // icon stays empty.
        HashMap<String, Integer> mediaTypesMap = new HashMap<>();
        mediaTypesMap.put("act", R.drawable.act);
        mediaTypesMap.put("audio", R.drawable.audio);
        mediaTypesMap.put("galerie", R.drawable.galerie);
        mediaTypesMap.put("interaktiv", R.drawable.interaktiv);
        mediaTypesMap.put("video", R.drawable.video);

        if(post.getThumb() != null) {
            back.getLayoutParams().height  = ((viewHeight/100)*60);
            Glide.with(AppData.context).load(post.getThumb()).asBitmap().override(AppData.width,(viewHeight/100)*60).diskCacheStrategy(DiskCacheStrategy.RESULT).into(back);
        }else{
            viewHeight = (AppData.height/100)*25;
            back.getLayoutParams().height = 0;
            back.setImageResource(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)title.getLayoutParams();
            params.setMargins(AppData.dpToPx(50),AppData.dpToPx(20),AppData.dpToPx(50),0);
            title.setLayoutParams(params);
        }

        View mask = rowView.findViewById(R.id.mask);
        // The mask is only ever made visible, which relies on each row being a fresh inflation
        // with the layout's default visibility.
        if(position == 0){
            mask.setVisibility(View.VISIBLE);
        }
        title.setTypeface(AppData.montserratBold);
        title.setTextSize(AppData.getTextSize(18));


        final LinearLayout tagHolder = (LinearLayout) rowView.findViewById(R.id.tagHolder);
        // Adds one tag chip per category, in palette color 0 with uppercase white text, truncated
        // to one line with an ellipsis.
        for(int i=0; i<post.getCategoriesObjects().length(); i++){
            final TextView textView = new TextView(AppData.context);
            try {
                textView.setBackgroundColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                textView.setText(post.getCategoriesObjects().getJSONObject(i).getString("title").toUpperCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            textView.setTextSize(AppData.getTextSize(11));
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(AppData.montserratBold);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0,0, AppData.dpToPx(10),0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setPadding(AppData.dpToPx(10),AppData.dpToPx(5),AppData.dpToPx(10),AppData.dpToPx(5));
            textView.setLayoutParams(params);
            // The index is copied to a final local so the click handler can read the matching
            // category.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tapping a tag opens Posts filtered by that category's id, using the tag
                        // text as the title. The new-task flag is what Android requires when the
                        // starting context is not an Activity.
                        AppData.context.startActivity(
                                new Intent(AppData.context, Posts.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("title", textView.getText())
                                        .putExtra("categoryId", post.getCategoriesObjects().getJSONObject(finalI).getString("id"))
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            tagHolder.addView(textView);
        }

        final LinearLayout mediaTypeHolder = (LinearLayout) rowView.findViewById(R.id.mediaTypes);
        for(int i=0; i<post.getMediaTypes().length(); i++){
            ImageView mediaType = new ImageView(AppData.context);
            try {
                mediaType.setImageResource(mediaTypesMap.get(post.getMediaTypes().getString(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The icons are squares of 4% of the screen width, e.g. 43 px on a 1080-px screen,
            // spaced 15 dp apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)((AppData.width/100.0f)*4), (int)((AppData.width/100.0f)*4));
            params.setMargins(0,0, AppData.dpToPx(15),0);
            mediaType.setLayoutParams(params);
            mediaTypeHolder.addView(mediaType);
        }



        final ImageView readLaterButton = (ImageView)rowView.findViewById(R.id.readLaterButton);
        // The bookmark icon is sized as 5% of the screen width, square.
        readLaterButton.getLayoutParams().height = (int)((AppData.width/100.0f)*5);
        readLaterButton.getLayoutParams().width = (int)((AppData.width/100.0f)*5);


        RelativeLayout readLaterContainer = (RelativeLayout)rowView.findViewById(R.id.readLaterContainer);
        readLaterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles membership in the shared read-later list. On removal, the
                // read-later fragment's list is reloaded at once, and either way the stored list
                // is updated afterwards.
                if(AppData.readLaterList.contains(post)){
                    AppData.readLaterList.remove(post);
                    readLaterButton.setImageResource(R.drawable.bookmark);
                    AppData.realodView(Blog.readLaterFragment.list, AppData.readLaterList, 0);
                }else{
                    readLaterButton.setImageResource(R.drawable.bookmarkmarked);
                    AppData.readLaterList.add(post);
                }
                AppData.updateReadLaterList();
            }
        });



        // This sets the initial icon so it matches the current list before any tap.
        if(AppData.readLaterList.contains(post)){
            readLaterButton.setImageResource(R.drawable.bookmarkmarked);
        }else{
            readLaterButton.setImageResource(R.drawable.bookmark);
        }

        TextView subText = (TextView)rowView.findViewById(R.id.subText);
        subText.setTypeface(AppData.opensans);
        subText.setTextSize(AppData.getTextSize(13));
        subText.setText(post.getContent());


        // Shift the tag row down by half its height once it has been measured
        tagHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the shift runs once; otherwise each later
                // layout pass would move the row down again.
                tagHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tagHolder.setY(tagHolder.getY()+(tagHolder.getMeasuredHeight()/2));
            }
        });

        setOnClickListener(rowView, post);

        return rowView;
    }



    /**
     * CreatorDesignView builds the row, and only the tap handler is added here.
     */
    public View getView8(Post post){

        CreatorDesignView creatorDesignView = new CreatorDesignView();

        View rootView = creatorDesignView.getView(post);

        setOnClickListener(rootView, post);

        return rootView;
    }

    /**
     * Same pattern as design 8, using GhostDesignView.
     */
    private View getView9(Post post) {

        GhostDesignView ghostDesignView = new GhostDesignView();

        View rootView = ghostDesignView.getView(post);

        setOnClickListener(rootView, post);

        return rootView;
    }



    public void setOnClickListener(View view, final Post post){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is handed over through the static PostContent.post field, not an Intent
                // extra, so it is assigned before the activity starts.
                PostContent.post = post;
                AppData.context.startActivity(new Intent(AppData.context, PostContent.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }


    /**
     * A long press toggles the post in the read-later list, then animates deleteContainer from
     * zero up to viewHeight/2 and back. The sequence is 350 ms up, a 500 ms pause, then 350 ms
     * down.
     */
    public void setOnLongClickListener(View view, final int viewHeight,final ImageView deleteAdd,final RelativeLayout deleteContainer,final Post post){
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {



                // A one-element array lets the nested animation listeners read the outcome of the
                // toggle later.
                final boolean[] isContained = {false};

                // If the post was already saved, it is removed and the delete icon is shown with
                // 10 dp padding; otherwise the read-later icon is shown unpadded and the post is
                // added.
                if(AppData.readLaterList.contains(post)){
                    isContained[0] = true;
                    AppData.readLaterList.remove(post);
                }


                if(isContained[0]){
                    int padding = AppData.dpToPx(10);
                    deleteAdd.setImageResource(R.drawable.delete);
                    deleteAdd.setPadding(padding,padding,padding,padding);
                }else{
                    deleteAdd.setImageResource(R.drawable.readlater);
                    deleteAdd.setPadding(0,0,0,0);
                    AppData.readLaterList.add(post);
                }
                AppData.updateReadLaterList();

                // Width and height both follow the animated value, so the container stays square
                // while it grows.
                ValueAnimator va1 = ValueAnimator.ofInt(0, viewHeight/2);
                va1.setDuration(350);
                va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        deleteContainer.getLayoutParams().height = value;
                        deleteContainer.getLayoutParams().width = value;
                        deleteContainer.requestLayout();
                    }
                });
                va1.start();
                va1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // The Handler is created in onAnimationEnd, which runs on the UI thread,
                        // so the shrink animation is posted there 500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ValueAnimator va1 = ValueAnimator.ofInt(viewHeight/2, 0);
                                va1.setDuration(350);
                                va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        Integer value = (Integer) animation.getAnimatedValue();
                                        deleteContainer.getLayoutParams().height = value;
                                        deleteContainer.getLayoutParams().width = value;
                                        deleteContainer.requestLayout();
                                    }
                                });
                                va1.start();
                                va1.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // The read-later list view is reloaded only after a
                                        // removal, once the container has fully shrunk.
                                        if(isContained[0]){
                                            AppData.realodView( Blog.readLaterFragment.list, AppData.readLaterList, 0);
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                // Returning true consumes the long press, so the tap handler on the same view does
                // not also fire.
                return true;
            }
        });
    }


}
