/*
 * Builds one page of the post slider. The constructor stores whether the fullscreen list is used,
 * the item index and the inflater and container. getView picks that Post and hands it to one of
 * five layout builders chosen by AppInfo.design_id. Each builder inflates its own layout, loads
 * the post thumbnail with Glide, fills the date, the title and sometimes the author or comment
 * count, tints accents from the colours in AppInfo.colorset, and uses larger text sizes when
 * fullscreen. A click on any page stores the post in the static PostContent.post and starts
 * PostContent; the intent itself carries no post data. All inputs come from static AppData and
 * AppInfo state, which must be filled before getView is called.
 */
package classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.appful.a1831.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SliderViewCreator {

    /**
     * Selects both the source list in getView and the larger text sizes; in designs 2 and 4 it
     * also gives the image the full screen height.
     */
    private boolean isFullscreen;
    /**
     * Index into whichever slider list isFullscreen selects; it is not range-checked here.
     */
    private int position;
    private LayoutInflater inflater;
    private ViewGroup container;
    private Activity activity;

    public SliderViewCreator(Activity activity, boolean fullscreen, int position, LayoutInflater inflater, ViewGroup container) {
        isFullscreen = fullscreen;
        this.position = position;
        this.inflater = inflater;
        this.container = container;
        this.activity = activity;
    }

    /**
     * Inflates and returns a new view on every call; no builder reuses an earlier view.
     */
    public View getView() {
        Post currentPost;

        if (isFullscreen) {
            currentPost = AppData.fullscreenSliderItems.get(position);
        } else {
            currentPost = AppData.sliderItems.get(position);
        }

        // design_id is compared case-insensitively; "2" through "6" pick their own builder, and
        // any other value falls back to getView2.
        return AppInfo.design_id.equalsIgnoreCase("2") ? getView2(currentPost, inflater, container) :
                (AppInfo.design_id.equalsIgnoreCase("3") ? getView3(currentPost, inflater, container) :
                        (AppInfo.design_id.equalsIgnoreCase("4") ? getView4(currentPost, inflater, container) :
                                (AppInfo.design_id.equalsIgnoreCase("5") ? getView5(currentPost, inflater, container) :
                                        (AppInfo.design_id.equalsIgnoreCase("6") ? getView6(currentPost, inflater, container) :
                                                getView2(currentPost, inflater, container)))));
    }

    /**
     * Design 2 shows a full-width thumbnail behind a date badge and a title, and tints the badge
     * with the first colorset colour.
     */
    private View getView2(final Post post, LayoutInflater inflater, ViewGroup container) {
        int sliderHeight;

        if (isFullscreen) {
            sliderHeight = AppData.height;
        } else {
            // The non-fullscreen image is 35% of the screen height, computed in float before
            // truncating: a 1920 px screen gives 19.2 * 35 = 672 px.
            sliderHeight = (int) ((AppData.height / 100f) * 35);
        }

        View v = inflater.inflate(R.layout.post_slider_2, container, false);

        ImageView background = (ImageView) v.findViewById(R.id.background);
        TextView date = (TextView) v.findViewById(R.id.date);
        TextView title = (TextView) v.findViewById(R.id.title);

        // Leaves 40 dp below the title, converted to pixels by AppData.dpToPx so the padding
        // follows screen density.
        title.setPadding(0, 0, 0, AppData.dpToPx(40));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostContent.post = post;
                // Only this design adds FLAG_ACTIVITY_NEW_TASK. The intent is built from
                // AppData.context but started through the stored activity.
                activity.startActivity(new Intent(AppData.context, PostContent.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });


        try {
            // Glide decodes the thumbnail at screen width by sliderHeight, and RESULT caching
            // keeps the resized result on disk. Any exception while starting the load is printed
            // and the image stays empty.
            Glide.with(AppData.context).load(post.getThumb()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(AppData.width, sliderHeight).into(background);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "kk" is the 1 to 24 hour field, so a post at midnight shows 24:00. The R.string.time
        // text is appended after the formatted date.
        SimpleDateFormat sdf = new SimpleDateFormat("dd. MMM - kk:mm");
        // getTime holds Unix seconds as a string and is scaled to milliseconds, so "1500000000"
        // becomes 1500000000000. This parse is outside any try, so a non-numeric value throws out
        // of the builder.
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
        date.setText(sdf.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));
        date.setTypeface(AppData.glogooboold);
        title.setText(post.getTitle());
        title.setTypeface(AppData.glogooregular);

        // The badge drawable is tinted in place with "#" plus colours[0]. Shape and gradient
        // drawables are both handled and other drawable types are left as they are. A missing
        // colour entry or bad hex is printed, and the layout's own colour stays.
        Drawable background2 = date.getBackground();

        try {
            if (background2 instanceof ShapeDrawable) {
                ((ShapeDrawable) background2).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } else if (background2 instanceof GradientDrawable) {
                ((GradientDrawable) background2).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFullscreen) {
            // getDimension already returns pixels, so the sizes are applied in PX units to avoid
            // scaling them a second time.
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S15));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S17));
        } else {
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S135));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S145));
        }

        return v;

    }

    /**
     * Design 3 adds the author and the comment count, and tints the count's background instead of
     * the date's.
     */
    private View getView3(final Post post, LayoutInflater inflater, ViewGroup container) {
        // Ignores isFullscreen and divides as integers before multiplying, so a 1950 px screen
        // gives 19 * 40 = 760 px.
        int sliderHeight = (AppData.height / 100) * 40;

        View v = inflater.inflate(R.layout.post_slider_3, container, false);

        ImageView background = (ImageView) v.findViewById(R.id.background);
        TextView date = (TextView) v.findViewById(R.id.date);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView author = (TextView) v.findViewById(R.id.author);
        TextView comment_count = (TextView) v.findViewById(R.id.comments);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostContent.post = post;
                // Unlike design 2, no new-task flag is added here.
                activity.startActivity(new Intent(AppData.context, PostContent.class));
            }
        });

        author.setText(post.getAuthor());
        author.setTypeface(AppData.opensanssemibold);

        comment_count.setText(post.getComment_count());
        comment_count.setTypeface(AppData.opensansbold);
        Drawable background2 = comment_count.getBackground();

        try {
            if (background2 instanceof ShapeDrawable) {
                ((ShapeDrawable) background2).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } else if (background2 instanceof GradientDrawable) {
                ((GradientDrawable) background2).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Glide.with(AppData.context).load(post.getThumb()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(AppData.width, sliderHeight).into(background);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The date here has no time of day and no R.string.time suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("dd. MMM");
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
        date.setText(sdf.format(cal.getTime()));
        date.setTypeface(AppData.opensanssemibold);
        title.setText(post.getTitle());
        title.setTypeface(AppData.opensanslight);

        if (isFullscreen) {
            author.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S15));
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S15));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S21));
        } else {
            author.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S12));
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S12));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S17));

        }

        return v;
    }


    /**
     * Design 4 shows a fitCenter thumbnail with a white triangle at the bottom whose height
     * follows the slider height.
     */
    private View getView4(final Post post, LayoutInflater inflater, ViewGroup container) {
        int sliderHeight;

        if (isFullscreen) {
            sliderHeight = AppData.height;
        } else {
            sliderHeight = (int) ((AppData.height / 100f) * 50);
        }

        View v = inflater.inflate(R.layout.post_slider_4, container, false);

        ImageView background = (ImageView) v.findViewById(R.id.background);
        TextView date = (TextView) v.findViewById(R.id.date);
        TextView title = (TextView) v.findViewById(R.id.title);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostContent.post = post;
                activity.startActivity(new Intent(AppData.context, PostContent.class));
            }
        });


        try {
            // With no override, Glide sizes the load from the ImageView, and fitCenter scales the
            // image to fit without cropping.
            Glide.with(AppData.context).load(post.getThumb()).diskCacheStrategy(DiskCacheStrategy.RESULT).fitCenter().into(background);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd. MMM - kk:mm");
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
        date.setText(sdf.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));
        date.setTypeface(AppData.opensanssemibold);
        title.setText(post.getTitle());
        title.setTypeface(AppData.montserratRegular);

        TriangleBottom triangleBottom = (TriangleBottom) v.findViewById(R.id.triangleBottom);
        triangleBottom.setColor(Color.parseColor("#FFFFFF"));
        // The triangle is 8% of sliderHeight with integer division first: a non-fullscreen 1920 px
        // screen gives 960 px, then 9 * 8 = 72 px.
        triangleBottom.getLayoutParams().height = (sliderHeight / 100) * 8;

        Drawable background2 = date.getBackground();

        try {
            if (background2 instanceof ShapeDrawable) {
                ((ShapeDrawable) background2).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } else if (background2 instanceof GradientDrawable) {
                ((GradientDrawable) background2).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFullscreen) {
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S14));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S18));
        } else {
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S12));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S145));
        }


        return v;
    }


    /**
     * Design 5 shows the thumbnail under a half-transparent two-colour gradient mask, plus a
     * comment triangle coloured from the third colorset entry.
     */
    private View getView5(final Post post, LayoutInflater inflater, ViewGroup container) {
        int sliderHeight = (AppData.height / 100) * 40;

        View v = inflater.inflate(R.layout.post_slider_5, container, false);

        ImageView background = (ImageView) v.findViewById(R.id.background);
        TextView date = (TextView) v.findViewById(R.id.date);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView comment_count = (TextView) v.findViewById(R.id.comments);
        ImageView mask = (ImageView) v.findViewById(R.id.imageView2);
        TriangleView triangle = (TriangleView) v.findViewById(R.id.triangle);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostContent.post = post;
                activity.startActivity(new Intent(AppData.context, PostContent.class));
            }
        });


        try {
            // All three colours are read inside one try. If the colorset has fewer than three
            // entries, this line fails and the gradient mask is never applied either.
            triangle.setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(2).getString("color")));

            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")), Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(1).getString("color"))});
            gd.setCornerRadius(0f);
            // The gradient runs top to bottom from colours[0] to colours[1], and the 0.5 alpha
            // lets the photo show through.
            mask.setBackground(gd);
            mask.setAlpha(0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "0" is compared case-insensitively. Hidden views still get their count text set below.
        if (post.getCommentStatus().equalsIgnoreCase("0")) {
            // Comments closed: hide the comment indicator
            triangle.setVisibility(View.GONE);
            comment_count.setVisibility(View.GONE);
        }

        comment_count.setText(post.getComment_count());
        comment_count.setTypeface(AppData.nunitoregular);

        try {
            // The raw hex is compared, so only exactly "FFFFFF" in any letter case turns the count
            // text black; "#FFFFFF" or a short form does not.
            if (AppInfo.colorset.getJSONArray("colors").getJSONObject(2).getString("color").equalsIgnoreCase("FFFFFF")) {
                comment_count.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Glide.with(AppData.context).load(post.getThumb()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(AppData.width, sliderHeight).into(background);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd. MMM - kk:mm");
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
        date.setText(sdf.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));
        date.setTypeface(AppData.nunitolight);
        title.setText(post.getTitle());
        title.setTypeface(AppData.nunitolight);
        // The 1.1 multiplier adds 10% between title lines, with no extra fixed spacing.
        title.setLineSpacing(0f, 1.1f);

        if (isFullscreen) {
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S135));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S25));

            comment_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S15));
        } else {
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S10));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S15));

            comment_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S135));

        }

        return v;

    }

    /**
     * Design 6 shows a fitCenter thumbnail and colours the date text, not its background, with the
     * first colorset colour. No slider height is computed because the load has no override.
     */
    private View getView6(final Post post, LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.post_slider_6, container, false);

        ImageView background = (ImageView) v.findViewById(R.id.background);

        TextView date = (TextView) v.findViewById(R.id.date);
        TextView title = (TextView) v.findViewById(R.id.title);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostContent.post = post;
                activity.startActivity(new Intent(AppData.context, PostContent.class));
            }
        });


        try {
            Glide.with(AppData.context).load(post.getThumb()).diskCacheStrategy(DiskCacheStrategy.RESULT).fitCenter().into(background);
        } catch (Exception e) {
            e.printStackTrace();
        }


        SimpleDateFormat sdf = new SimpleDateFormat("dd. MMM - kk:mm");
        Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
        date.setText(sdf.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));
        date.setTypeface(AppData.nunitobold);

        try {
            // On failure the date keeps the text colour from the layout.
            date.setTextColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
        } catch (Exception e) {
            e.printStackTrace();
        }


        title.setText(post.getTitle());
        title.setTypeface(AppData.nunitolight);

        if (isFullscreen) {
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S15));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S17));
        } else {
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S12));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S14));
        }

        return v;

    }

}
