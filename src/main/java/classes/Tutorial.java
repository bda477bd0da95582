/*
 * Shows a three-page swipeable introduction whose pages come from Fragment1, Fragment2 and
 * Fragment3. A row of three non-clickable dots marks the current page and is updated on each page
 * selection. Selecting the last page hides the dots and the text view and swallows all further
 * touches on the pager. After 500 ms it then opens Blog with no transition animation.
 */
package classes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.appful.a1831.R;

public class Tutorial extends FragmentActivity {
    private ViewPager pager;
    private PagerAdapter adapter;
    /**
     * The page count returned by getCount. getItem maps every position from 2 upward to Fragment3,
     * so changing this count also needs getItem changed.
     */
    private static final int seitNum = 3;
    private View button1;
    private View button2;
    private View button3;
    private TextView links;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        pager = (ViewPager) findViewById(R.id.pager);

        adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        button1 = findViewById(R.id.radio0);
        button2 = findViewById(R.id.radio1);
        button3 = findViewById(R.id.radio2);
        // The dots are only indicators, so taps on them do nothing.
        button1.setClickable(false);
        button2.setClickable(false);
        button3.setClickable(false);
        links = (TextView) findViewById(R.id.textView6);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // View.setBackground requires API 16, hence the NewApi suppression.
            @SuppressLint("NewApi")
            @Override
            public void onPageSelected(int pos) {
                // Positions 0 and 1 highlight their own dot. Any other position falls to the
                // last-page branch.
                if (pos == 0) {
                    button1.setBackground(getResources().getDrawable(R.drawable.pointselected));
                    button2.setBackground(getResources().getDrawable(R.drawable.pointnotselected));
                    button3.setBackground(getResources().getDrawable(R.drawable.pointnotselected));
                } else if (pos == 1) {
                    button1.setBackground(getResources().getDrawable(R.drawable.pointnotselected));
                    button2.setBackground(getResources().getDrawable(R.drawable.pointselected));
                    button3.setBackground(getResources().getDrawable(R.drawable.pointnotselected));
                } else {
                    links.setVisibility(View.GONE);
                    // INVISIBLE keeps the dots' layout space, unlike the GONE used for the text
                    // view.
                    button1.setVisibility(View.INVISIBLE);
                    button2.setVisibility(View.INVISIBLE);
                    button3.setVisibility(View.INVISIBLE);

                    // Last page: block further swiping before switching to the blog
                    pager.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Consuming every touch event stops the pager from being swiped. The
                            // listener stays attached for as long as this pager exists.
                            return true;
                        }
                    });

                    // The last dot is highlighted even though the dots were just hidden.
                    button1.setBackground(getResources().getDrawable(R.drawable.pointnotselected));
                    button2.setBackground(getResources().getDrawable(R.drawable.pointnotselected));
                    button3.setBackground(getResources().getDrawable(R.drawable.pointselected));


                    // The Handler is bound to the main looper, so startActivity runs on the UI
                    // thread 500 ms after the last page is selected. overridePendingTransition(0,
                    // 0) turns off the switch animation.
                    Handler h = new Handler(getMainLooper());
                    h.postDelayed(new Runnable() {
                        public void run() {
                            startActivity(new Intent(AppData.context, Blog.class));
                            overridePendingTransition(0, 0);
                        }
                    }, 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }




    /**
     * FragmentStatePagerAdapter calls getItem to create a page's fragment on demand and may
     * destroy and recreate fragments as pages move off screen.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
    {
        public ScreenSlidePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Maps each position to a fresh fragment. Any position other than 0 or 1 yields
            // Fragment3.
            if (position == 0) {
                return new Fragment1();
            } else if (position == 1) {
                return new Fragment2();
            } else {
                return new Fragment3();
            }

        }

        @Override
        public int getCount()
        {
            return seitNum;
        }
    }

}
