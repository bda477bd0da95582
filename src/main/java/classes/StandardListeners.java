/*
 * Wires tap and long-press behaviour onto a post's row view, passing data through static fields
 * rather than intent extras. A tap stores the post in PostContent.post and then starts
 * PostContent. A long press toggles the post in AppData.readLaterList and calls
 * AppData.updateReadLaterList. It then grows a square indicator to half the row height, holds it
 * for 500 ms and shrinks it back. When the press removed the post, the read-later fragment's list
 * is reloaded once the shrink ends.
 */
package classes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.appful.a1831.R;

public class StandardListeners {
    public static void setOnClickListener(View v, final Post post){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be assigned before startActivity so the new PostContent screen can read the
                // chosen post from this static field.
                PostContent.post = post;
                // AppData.context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                AppData.context.startActivity(new Intent(AppData.context, PostContent.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    public static void setOnLongClickListener(final View rootView, final Post post, final int viewHeight){
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A one-element array so the animation callbacks created below, which can only
                // capture final locals, can still read whether this press removed the post.
                final boolean[] isContained = {false};
                // Matches by id ignoring case and removes only the first match; the break also
                // stops the index loop from running on after remove() shifts the list.
                for(int i = 0; i < AppData.readLaterList.size(); i++){
                    if(post.getId().equalsIgnoreCase(AppData.readLaterList.get(i).getId())){
                        isContained[0] = true;
                        AppData.readLaterList.remove(i);
                        break;
                    }
                }

                final RelativeLayout readLaterIndicatorContainer = (RelativeLayout) rootView.findViewById(R.id.deleteContainer);
                ImageView readLaterIndicator = (ImageView) rootView.findViewById(R.id.readLaterIndicator);
                View readLaterIndicatorBackground = rootView.findViewById(R.id.circleBackground);

                // The icon is drawn at half scale inside the growing container.
                readLaterIndicator.setScaleX(0.5f);
                readLaterIndicator.setScaleY(0.5f);

                // Tints the circle with the first colour of AppInfo.colorset, prefixed with "#".
                // Backgrounds that are neither ShapeDrawable nor GradientDrawable are left as they
                // are. A missing JSON key or an unparseable colour is caught, and the default
                // colour stays.
                Drawable backgroundDelete = readLaterIndicatorBackground.getBackground();
                try{
                    if(backgroundDelete instanceof ShapeDrawable)
                    {
                        ((ShapeDrawable)backgroundDelete).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                    }
                    else if (backgroundDelete instanceof GradientDrawable)
                    {
                        ((GradientDrawable)backgroundDelete).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                // Already saved means this press removed it, so the delete icon with 10 dp padding
                // is shown. Otherwise the read-later icon is shown unpadded and the post is
                // appended.
                if(isContained[0]) {
                    int padding = AppData.dpToPx(10);
                    readLaterIndicator.setImageResource(R.drawable.delete);
                    readLaterIndicator.setPadding(padding, padding, padding, padding);
                }
                else{
                    readLaterIndicator.setImageResource(R.drawable.readlater);
                    readLaterIndicator.setPadding(0, 0, 0, 0);
                    AppData.readLaterList.add(post);
                }

                AppData.updateReadLaterList();

                // Grows the container's width and height together from 0 to viewHeight / 2 over
                // 350 ms. Integer division applies, so a viewHeight of 301 gives a 150 px square.
                ValueAnimator va1 = ValueAnimator.ofInt(0, viewHeight / 2);
                va1.setDuration(350);
                va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        readLaterIndicatorContainer.getLayoutParams().height = value;
                        readLaterIndicatorContainer.getLayoutParams().width = value;
                        readLaterIndicatorContainer.requestLayout();
                    }
                });
                va1.start();

                // Attached after start(), but the end callback arrives on a later frame, so it is
                // still delivered.
                va1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A Handler created here uses the current (UI) thread's looper. After a
                        // 500 ms hold, it runs the reverse animation from viewHeight / 2 back to
                        // 0.
                        new Handler().postDelayed(new Runnable(){
                            @Override
                            public void run(){
                                ValueAnimator va1 = ValueAnimator.ofInt(viewHeight / 2, 0);
                                va1.setDuration(350);
                                va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        Integer value = (Integer) animation.getAnimatedValue();
                                        readLaterIndicatorContainer.getLayoutParams().height = value;
                                        readLaterIndicatorContainer.getLayoutParams().width = value;
                                        readLaterIndicatorContainer.requestLayout();
                                    }
                                });
                                va1.start();

                                va1.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {}

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Only a removal refreshes the read-later list, and only
                                        // after the shrink, so the row disappears once the
                                        // indicator is gone.
                                        if(isContained[0]){
                                            AppData.realodView(Blog.readLaterFragment.list, AppData.readLaterList, 0);
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {}

                                    @Override
                                    public void onAnimationRepeat(Animator animation) { }
                                });
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                });


                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }
}
