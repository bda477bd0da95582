package classes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.appful.a1831.R;

import org.json.JSONArray;

/**
 * Show a list with the appCategories, called from the navigationbar.  
 */
public class Filter extends Fragment{
	  /** The categories list. */
  public LinearLayout categoriesList;
	  
	  /** The root view. */
  public View rootView;
	  
	  /** 
  	 * Called to have the fragment instantiate its user interface view.
  	 * This is optional, and non-graphical fragments can return null.
	 */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.filter, container, false);
    categoriesList = (LinearLayout) rootView.findViewById(R.id.categoriesList);
    
	return rootView;
  }
  
  /**
   * Reload.
   *
   * @param visible the visible
   * @param categories the categories
   */
  public void reload(boolean visible, JSONArray categories){
    // Needs onCreateView to have run first, since rootView is null before that. Removing all rows
    // first stops repeated reloads from duplicating them.
    if (visible) {
      rootView.setVisibility(View.VISIBLE);
      categoriesList.removeAllViews();
      addViews(categories);
    } else {
      rootView.setVisibility(View.GONE);
    }
  }
  
  /**
   * Add views.
   *
   * @param categories the categories
   */
  private void addViews(JSONArray categories) {
    try {
      // Get all categories.
      for (int i = 0; i < categories.length(); i++) {
        // Each row has its own try, so a category with a missing title, a non-numeric post_count
        // or a bad childs value skips only that row.
        try {
          // Check if category has children. 
          if (!categories.getJSONObject(i).isNull("childs")) {
            // Check if category has more than one child.
            if (categories.getJSONObject(i).getJSONArray("childs").length() > 1
                && categories.getJSONObject(i).getJSONArray("childs").length() != 0) {
              // Every row receives the whole categories array. The click handler finds its entry
              // again by title.
              categoriesList.addView(getCategoriesItem(
                  categories.getJSONObject(i).getString("title"),
                  categories.getJSONObject(i).getJSONArray("childs").length() + " "+getResources().getString(R.string.subcategories), categories));
           // Otherwise show the category with the singular label.
            } else {
              categoriesList.addView(getCategoriesItem(
                  categories.getJSONObject(i).getString("title"),
                  categories.getJSONObject(i).getJSONArray("childs").length() + " "+getResources().getString(R.string.subcategory), categories));
            }
            // Categories with no child.
          } else {
            // Check if category has more than 1 subposts.
            if (Integer.parseInt(categories.getJSONObject(i).getString("post_count"))>1) {
              categoriesList.addView(getCategoriesItem(categories.getJSONObject(i).getString("title"),
                  categories.getJSONObject(i).getString("post_count") + " "+getResources().getString(R.string.subposts), categories));
            // Otherwise show the singular post label.
            } else {
              categoriesList.addView(getCategoriesItem(categories.getJSONObject(i).getString("title"),
                  categories.getJSONObject(i).getString("post_count") + " "+getResources().getString(R.string.subpost), categories));
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the categories item.
   *
   * @param title the title
   * @param subtitle the subtitle
   * @param categories the categories
   * @return the categories item
   */
  @SuppressLint("InflateParams")
  private View getCategoriesItem(final String title, final String subtitle, final JSONArray categories) {
    // Inflate the category-item. 
    // With a null parent, the layout_* attributes on the item's root element are not applied.
    View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.categoriesitem, null);

    // Find the views of the category item.
    final TextView titleView = (TextView) rowView.findViewById(R.id.categorieTitle);
    TextView subTitleView = (TextView) rowView.findViewById(R.id.subTitle);
    View circleView = rowView.findViewById(R.id.circle);
    ImageView selectView = (ImageView) rowView.findViewById(R.id.select);

    // Have a special category-onClickListener.
    rowView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Get the clicked category. 
        TextView clickedTitle = (TextView) v.findViewById(R.id.categorieTitle);
        // Loop through categories to find the matching JSON-object.
        for(int i = 0; i < categories.length(); i++) {
          // Matching is by title and ignores case. The loop does not stop at the first hit, so
          // categories sharing a title each start an activity.
          try {
            // Find the matching object.
            if(categories.getJSONObject(i).getString("title").equalsIgnoreCase((String)(clickedTitle.getText()))) {
              // If the category has children, open them in a new Categories-Activity, otherwise show the posts of the category.
              if(!categories.getJSONObject(i).isNull("childs")){
                // Children are passed on as a JSON string extra, not as a parsed array.
                startActivity(new Intent(AppData.context, Categories.class).putExtra("categories", categories.getJSONObject(i).getJSONArray("childs").toString()).putExtra("title", clickedTitle.getText()));
              }else{
                startActivity(new Intent(AppData.context, Posts.class).putExtra("title", clickedTitle.getText()).putExtra("categoryId", categories.getJSONObject(i).getString("id")));
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });

    // Styling and margining
    selectView.getLayoutParams().height = (AppData.height / 100) * 3;
    // The select icon is 3% of the screen height tall and half as wide, using integer division. A
    // height of 1920 gives 19*3 = 57 px tall and 28 px wide.
    selectView.getLayoutParams().width = ((AppData.height / 100) * 3) / 2;

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
    // The right margin reserves the icon width plus 20 dp, so a long title stops before the icon.
    params.setMargins(0, 0, ((AppData.height / 100) * 3) / 2 + AppData.dpToPx(20), 0);
    titleView.setLayoutParams(params);

    // Set the color of the circle.
    Drawable textCircle = circleView.getBackground();
    // The colour is the first entry of the colorset's colors, stored as hex without a leading '#'.
    // If it is missing or malformed, the layout's own circle colour stays.
    try {
      if (textCircle instanceof ShapeDrawable) {
        ((ShapeDrawable) textCircle).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
      } else if (textCircle instanceof GradientDrawable) {
        ((GradientDrawable) textCircle).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Set the title and the subtitle.
    titleView.setText(title);
    subTitleView.setText(subtitle);

    // Change the textStyling.
    titleView.setTypeface(AppData.opensans);
    subTitleView.setTypeface(AppData.opensanssemibold);

    return rowView;
  }
 
}
