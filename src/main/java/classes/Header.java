/*
 * A fragment that draws the top bar shared by all pages and restyles it at creation by
 * AppInfo.design_id, with separate branches for design "4", designs "3"/"6", design "7", a default
 * branch, and designs "2"/"5"/"9". onCreateView also wires the search box and the clear-read-later
 * button. reload must run only after onCreateView, because it uses the views found there. For the
 * current page it chooses between a header image and a title, and shows or hides the trash, search
 * and triangle controls. updateReadLaterList writes AppData.readLaterList as a JSON "payload"
 * array to the private file "readLater". A search submitted with the keyboard's Go action sends a
 * SearchConnection request and shows the search fragment's progress bar.
 */
package classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.appful.a1831.R;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Header extends Fragment {

    public ImageView deleteReadLaterButton, searchLupe;
    public EditText searchText;
    /**
     * trashBackground is looked up only for designs "3" and "6" and stays null for all others,
     * which is why reload checks it for null.
     */
    private View rootView = null, backgroundView, trashBackground;
    private ImageView headerImage;
    private TextView title;
    private TriangleTop180 triangle;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.header, container, false);

        searchText = (EditText) rootView.findViewById(R.id.searchText);

        deleteReadLaterButton = (ImageView) rootView.findViewById(R.id.trashButton);
        title = (TextView) rootView.findViewById(R.id.headerTitle);
        triangle = (TriangleTop180) rootView.findViewById(R.id.triangleView);
        backgroundView = rootView.findViewById(R.id.headerView);

        searchLupe = (ImageView) rootView.findViewById(R.id.searchLupe);
        headerImage = (ImageView) rootView.findViewById(R.id.headerImage);

        if(AppInfo.design_id.equalsIgnoreCase("4")){

            // The trash icon is 40% of the header height, for example 64 px for a 160 px header.
            deleteReadLaterButton.getLayoutParams().height = (int) (AppData.headerHeight / 100f * 40);
            deleteReadLaterButton.getLayoutParams().width = (int) (AppData.headerHeight / 100f * 40);

            RelativeLayout trashConatainer = (RelativeLayout) rootView.findViewById(R.id.trashContainer);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trashConatainer.getLayoutParams();
            // The right margin centres the icon in a header-height square at the right edge, for
            // example (160 - 64) / 2 = 48 px.
            params.setMargins(0, 0, (int) ((AppData.headerHeight - deleteReadLaterButton.getLayoutParams().height)/2f), 0);
            trashConatainer.setLayoutParams(params);

            backgroundView.getLayoutParams().height = (int) (AppData.headerHeight);

            // The triangle is a quarter of the header height, drawn white below the bar in this
            // design.
            triangle.getLayoutParams().height = (int) (AppData.headerHeight/4f);
            triangle.setColor(Color.parseColor("#FFFFFF"));

            title.setTypeface(AppData.ralewaylight);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getApplicationContext().getResources().getDimension(R.dimen.S16));
            try{
                final Drawable background = title.getBackground();

                // Only these two drawable types can be recoloured. A background of any other type
                // is left as the layout defines it.
                if (background instanceof ShapeDrawable) {
                    ((ShapeDrawable)background).getPaint().setColor(Color.parseColor("#c6c6c6"));
                } else if (background instanceof GradientDrawable) {
                    ((GradientDrawable)background).setColor(Color.parseColor("#c6c6c6"));
                }
            } catch(Exception e){
                e.printStackTrace();
            }

        }else if(!AppInfo.design_id.equalsIgnoreCase("2") && !AppInfo.design_id.equalsIgnoreCase("5") && !AppInfo.design_id.equalsIgnoreCase("9")){

            if(AppInfo.design_id.equalsIgnoreCase("3") || AppInfo.design_id.equalsIgnoreCase("6")){

                trashBackground = rootView.findViewById(R.id.trashBackground);
                trashBackground.setVisibility(View.VISIBLE);
                // The grey circle is 50% of the header height and the icon inside it 30%. The
                // margin is centred on the circle, for example (160 - 80) / 2 = 40 px for a 160 px
                // header.
                trashBackground.getLayoutParams().height = (int) (AppData.headerHeight / 100f * 50);
                trashBackground.getLayoutParams().width = (int) (AppData.headerHeight / 100f * 50);

                final Drawable trashBackgroundDrawable = trashBackground.getBackground();
                if (trashBackgroundDrawable  instanceof ShapeDrawable) {
                    ((ShapeDrawable)trashBackgroundDrawable).getPaint().setColor(Color.parseColor("#c6c6c6"));
                } else if (trashBackgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable)trashBackgroundDrawable).setColor(Color.parseColor("#c6c6c6"));
                }

                deleteReadLaterButton.getLayoutParams().height = (int) (AppData.headerHeight / 100f * 30);
                deleteReadLaterButton.getLayoutParams().width = (int) (AppData.headerHeight / 100f * 30);

                RelativeLayout trashContainer = (RelativeLayout) rootView.findViewById(R.id.trashContainer);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trashContainer.getLayoutParams();
                params.setMargins(0, 0, (int) ((AppData.headerHeight - trashBackground.getLayoutParams().height)/2f), 0);
                trashContainer.setLayoutParams(params);

                backgroundView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The white bar is 75% of the header height, for example 160 - 40 = 120 px.
                backgroundView.getLayoutParams().height = (int) (AppData.headerHeight - ((AppData.headerHeight / 100f * 25)));

                triangle.setVisibility(View.GONE);

                title.setTypeface(AppData.opensansbold);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S13));
                final Drawable background = title.getBackground();

                if (background instanceof ShapeDrawable) {
                    ((ShapeDrawable)background).getPaint().setColor(Color.parseColor("#c6c6c6"));
                } else if (background instanceof GradientDrawable) {
                    ((GradientDrawable)background).setColor(Color.parseColor("#c6c6c6"));
                }

            }else if(AppInfo.design_id.equalsIgnoreCase("7")){

                backgroundView.getLayoutParams().height = (int) (AppData.headerHeight);
                backgroundView.setBackgroundColor(Color.parseColor("#f4f4f4"));


                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
                // Passing 0 as the subject removes CENTER_IN_PARENT. This lets the title centre
                // only vertically and sit at the left margin set next.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                // The left margin is 1/40 of the screen height plus 44 dp, for example 48 px plus
                // 44 dp on a 1920 px screen.
                params.setMargins(AppData.height/40 + (AppData.dpToPx(22)*2), 0, 0, 0);

                title.setLayoutParams(params);


                title.setTypeface(AppData.montserratBold);
                title.setBackground(null);
                title.setTextColor(Color.parseColor("#000000"));

                triangle.setVisibility(View.GONE);
            } else {

                deleteReadLaterButton.getLayoutParams().height = (int) (AppData.headerHeight / 100f * 40);
                deleteReadLaterButton.getLayoutParams().width = (int) (AppData.headerHeight / 100f * 40);

                RelativeLayout trashConatainer = (RelativeLayout) rootView.findViewById(R.id.trashContainer);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trashConatainer.getLayoutParams();
                params.setMargins(0, 0, (int) ((AppData.headerHeight - deleteReadLaterButton.getLayoutParams().height)/2f), 0);
                trashConatainer.setLayoutParams(params);

                backgroundView.getLayoutParams().height = (int) (AppData.headerHeight);

                try {
                    // The colour is the first entry of the colorset's "colors" array, stored
                    // without a leading '#'. On a JSONException the stack trace is printed and the
                    // background stays as laid out.
                    backgroundView.setBackgroundColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                triangle.setVisibility(View.GONE);
                title.setTypeface(AppData.glogooregular);
                title.setBackground(null);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S20));


            }
        }else{
            deleteReadLaterButton.getLayoutParams().height = (int) (AppData.headerHeight / 100f * 40);
            deleteReadLaterButton.getLayoutParams().width = (int) (AppData.headerHeight / 100f * 40);

            RelativeLayout trashConatainer = (RelativeLayout) rootView.findViewById(R.id.trashContainer);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trashConatainer.getLayoutParams();
            params.setMargins(0, 0, (int) ((AppData.headerHeight - deleteReadLaterButton.getLayoutParams().height)/2f), 0);
            trashConatainer.setLayoutParams(params);

            backgroundView.getLayoutParams().height = (int) (AppData.headerHeight);

            try{
                backgroundView.setBackgroundColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));

            } catch (Exception e){
                e.printStackTrace();
                backgroundView.setBackgroundColor(Color.parseColor("#000000"));
            }

            triangle.setVisibility(View.GONE);

            if(AppInfo.design_id.equalsIgnoreCase("5"))
                title.setTypeface(AppData.ralewaybold);
            else if(AppInfo.design_id.equalsIgnoreCase("9"))
                title.setTypeface(AppData.opensansbold);
            else
                title.setTypeface(AppData.glogooregular);

            title.setBackground(null);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getApplicationContext().getResources().getDimension(R.dimen.S20));
        }

        // The title and the header image may take at most 70% of the screen width, and the image
        // is half the header height.
        title.setMaxWidth((int) (AppData.width * 0.7));
        headerImage.getLayoutParams().height = (int) (AppData.headerHeight * 0.5);
        headerImage.setMaxWidth((int) (AppData.width * 0.7f));

        searchText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setImeOptions(EditorInfo.IME_ACTION_GO);
        // The keyboard's action key becomes Go, labelled "Search", which the listener below reacts
        // to.
        searchText.setImeActionLabel("Search", EditorInfo.IME_ACTION_GO);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) searchLupe.getLayoutParams();
        // The search icon's left margin is 80% of one ninth-point-six of the screen height plus 25
        // dp. For example 1920 px gives 200 * 0.8 = 160 px plus 25 dp.
        params2.setMargins((int)(AppData.height / 9.6 - (AppData.height / 9.6)/5 + AppData.dpToPx(25)), 0, 0, 0);
        searchLupe.setLayoutParams(params2);

        searchLupe.setColorFilter(Color.parseColor("#999999"));

        searchText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action starts a search, yet true is returned for every action, so
                // all editor actions are consumed.
                if(actionId == EditorInfo.IME_ACTION_GO){
                    // The search fragment is flagged as loading before the request starts.
                    Blog.searchFragment.isLoading = true;
                    HashMap<String, String> info = new HashMap<>();
                    info.put("session_id", AppData.session_id);

                    try {
                        // The page id comes from AppInfo.pages at Blog.currentPage. If that lookup
                        // fails, the request is still sent without "page_id".
                        info.put("page_id", AppInfo.pages.getJSONObject(Blog.currentPage).getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Surrounding whitespace is trimmed from the query, so an all-space entry is
                    // sent as an empty search.
                    info.put("search", searchText.getText().toString().trim());

                    new SearchConnection("https://api.builder.example/v1/posts/list",
                            info,
                            "Blog").execute();

                    Blog.searchFragment.progressBar.setVisibility(View.VISIBLE);
                    // Hides the keyboard using the window token of the edit text that fired the
                    // action.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });

        // Raises the button above overlapping siblings in its parent so it receives the clicks.
        deleteReadLaterButton.bringToFront();
        deleteReadLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the shared list, writes the now empty list to the file, then refreshes
                // the read-later screen.
                AppData.readLaterList.clear();
                Header.this.updateReadLaterList();

                AppData.realodView(Blog.readLaterFragment.list, AppData.readLaterList, 0);
                Log.e("clickedReadLater", "clicked");
            }
        });

        return rootView;

    }

    /**
     * With hasHeader false the whole bar is hidden and every other flag is ignored. Otherwise the
     * flags pick which controls show, and titleText is set even when a header image hides the
     * title.
     */
    public void reload(final String titleText, boolean hasHeader, boolean showTrash, boolean searchPage, boolean showTriangle, boolean settingsPage){

        if(hasHeader){
            try{
                // A "header_url" on the current page replaces the title with an image. INVISIBLE
                // keeps the title's space in the layout, while GONE on search pages frees it.
                if(AppInfo.pages.getJSONObject(Blog.currentPage).has("header_url")){
                    title.setVisibility(View.INVISIBLE);
                    headerImage.setVisibility(View.VISIBLE);

                    Glide.with(AppData.context).load(AppInfo.pages.getJSONObject(Blog.currentPage).getString("header_url")).into(headerImage);
                }else{
                    title.setVisibility(searchPage?View.GONE:View.VISIBLE);
                    headerImage.setVisibility(View.INVISIBLE);

                }
            }catch (Exception e){
                // If the page lookup fails, the title and image keep their previous visibility.
                e.printStackTrace();
            }

            deleteReadLaterButton.setVisibility(showTrash?View.VISIBLE:View.GONE);
            if(trashBackground != null && !showTrash){
                trashBackground.setVisibility(View.GONE);
            }else if (trashBackground != null){
                trashBackground.setVisibility(View.VISIBLE);
            }
            searchText.setVisibility(searchPage?View.VISIBLE:View.GONE);
            searchLupe.setVisibility(searchPage?View.VISIBLE:View.GONE);
            // The triangle is only ever hidden here and is never made visible again by reload.
            if(!showTriangle && triangle != null)
                triangle.setVisibility(View.GONE);

            rootView.setBackgroundColor(settingsPage ? Color.parseColor("#f4f4f4") : Color.TRANSPARENT);

            rootView.setVisibility(View.VISIBLE);
            title.setText(titleText);
        } else {
            rootView.setVisibility(View.GONE);
        }

    }

    /**
     * Each saved entry keeps only id, title, comment count, time and thumbnail, so any other post
     * fields are not written.
     */
    public void updateReadLaterList() {

        try{
            JSONObject erg = new JSONObject().put("payload", new JSONArray());

            for (int i = 0; i < AppData.readLaterList.size(); i++){

                erg.getJSONArray("payload").put(new JSONObject().put("id", AppData.readLaterList.get(i).getId())
                                .put("title", AppData.readLaterList.get(i).getTitle())
                                .put("comment_count", AppData.readLaterList.get(i).getComment_count())
                                .put("time", AppData.readLaterList.get(i).getTime())
                                .put("thumb", AppData.readLaterList.get(i).getThumb()));

            }


            // MODE_PRIVATE replaces the file's content on each call. Any failure while building or
            // writing is only printed, and the method returns normally.
            FileOutputStream fileout = AppData.context.openFileOutput("readLater", Context.MODE_PRIVATE);
            OutputStreamWriter outputWriter = new OutputStreamWriter(fileout);
            outputWriter.write(erg.toString());
            outputWriter.close();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
