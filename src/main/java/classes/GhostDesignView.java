/*
 * Builds the list rows, post detail header and navigation drawer views for one visual design,
 * sized from the screen dimensions and styled with the fonts held in AppData. getView picks a
 * layout by post content type. Types 2 to 4 go to CreatorDesignView, and every other value gets
 * the local default row. A row's bookmark toggles the post's membership in AppData.readLaterList,
 * then refreshes the read-later list and calls AppData.updateReadLaterList. The drawer gets one
 * item per AppData.menuItems entry. Tapping an item recolours all items, stores the chosen index
 * in Blog.currentPage, loads that page and closes the drawer.
 */
package classes;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.appful.a1831.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GhostDesignView{


	public View getView(final Post post){

		View retView;
		// Types 0, 1 and any unlisted value all fall back to the default row.
		switch (post.getContent_type()) {
		case 0: retView = getDefaultView(post);
			break;
		case 1: retView = getDefaultView(post);
			break;
		case 2: retView = new CreatorDesignView().getView(post);
			break;
		case 3: retView = new CreatorDesignView().getView(post);
			break;
		case 4: retView = new CreatorDesignView().getView(post);
			break;
		default: retView = getDefaultView(post);
			break;
		}

		return retView;

	}

	public View getPostContentView(final Post post){
		View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.post_content_9, null);
		// The image is 35% of the screen height, for example 1920 px gives 672.0 px. It stays a
		// float until it is cast for the layout params and the Glide size.
		final float imageHeight = AppData.height/(float)100 * 35;


		ImageView background = (ImageView) rowView.findViewById(R.id.background);
		background.getLayoutParams().height = (int) (imageHeight);
		background.getLayoutParams().width = AppData.width;

		// The bitmap is requested at the same width and height set on the layout params above, so
		// the decoded image matches the view's size.
		Glide.with(AppData.context).load(post.getThumb())
				.override(AppData.width, (int) imageHeight)
				.into(background);

		TextView title = (TextView) rowView.findViewById(R.id.title);
		title.setTypeface(AppData.opensansbold);
		title.setText(post.getTitle());

		TextView date = (TextView) rowView.findViewById(R.id.date);
		SimpleDateFormat postFormater = new SimpleDateFormat("dd. MMM - kk:mm", java.util.Locale.getDefault());
		// The post time is a string of seconds since the epoch and is multiplied by 1000 for
		// Date's milliseconds. Text that is not numeric makes Long.parseLong throw
		// NumberFormatException.
		Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
		date.setText(postFormater.format(cal.getTime()));


		// With an empty author, this detail view hides both title and date, while the list row
		// instead shows the date with time.
		if(post.getAuthor().equalsIgnoreCase("")){
			
			title.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
		}

		return rowView;
	}

	private View getDefaultView(final Post post){

		View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.post_list_item_9, null);

		final ImageView readLaterButton = (ImageView) rowView.findViewById(R.id.readLaterButton);
		// The bookmark icon is a square of 5% of the screen width, for example 54 px on a 1080 px
		// wide screen.
		readLaterButton.getLayoutParams().height = (int) (AppData.width/(float)100 * 5);
		readLaterButton.getLayoutParams().width = (int) (AppData.width/(float)100 * 5);
		// The icon reflects current membership, so contains depends on how Post defines equality.
		readLaterButton.setImageResource(AppData.readLaterList.contains(post)?R.drawable.bookmarkmarked:R.drawable.bookmark);

		RelativeLayout readLaterContainer = (RelativeLayout) rowView.findViewById(R.id.readLaterContainer);
		readLaterContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the post in or out of the shared list and swaps the icon to match,
				// without rebuilding the row.
				if(AppData.readLaterList.contains(post)){
					AppData.readLaterList.remove(post);
					readLaterButton.setImageResource(R.drawable.bookmark);
				}else{
					AppData.readLaterList.add(post);
					readLaterButton.setImageResource(R.drawable.bookmarkmarked);
				}

				// Pushes the changed list into the read-later fragment's list right away, so that
				// screen shows the toggle even when it is not in front.
				AppData.realodView(Blog.readLaterFragment.list, AppData.readLaterList, 0);

				AppData.updateReadLaterList();
			}
		});

		TextView title = (TextView) rowView.findViewById(R.id.title);
		title.setTypeface(AppData.opensansbold);
		title.setText(post.getTitle());

		TextView subText = (TextView) rowView.findViewById(R.id.subText);
		subText.setTypeface(AppData.merriweatherRegular);
		subText.setText(post.getContent());

		ImageView profileImage = (ImageView) rowView.findViewById(R.id.profileImage);
		// The author avatar is a square of 8% of the screen width.
		profileImage.getLayoutParams().height = (int) (AppData.width/(float)100 * 8);
		profileImage.getLayoutParams().width = (int) (AppData.width/(float)100 * 8);

		// With an empty URL nothing is loaded and the image keeps whatever the layout defines.
		if(!post.getAuthorProfileImageUrl().equalsIgnoreCase(""))
			Glide.with(AppData.context).load(post.getAuthorProfileImageUrl())
					.asBitmap()
					.fitCenter()
					.into(profileImage);

		SimpleDateFormat postFormater;
		Calendar cal;
		String formatedDate;
		// Without an author the profile image is hidden and the date with time is shown instead
		if(post.getAuthor().equalsIgnoreCase("")){
			profileImage.setVisibility(View.GONE);
			postFormater = new SimpleDateFormat("dd. MMM - kk:mm", java.util.Locale.getDefault());
			cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
			formatedDate = postFormater.format(cal.getTime());
		}else{
			postFormater = new SimpleDateFormat("dd. MMM", java.util.Locale.getDefault());
			cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000));
			// With an author, the text reads as the author, a pipe, then the day and short month,
			// and omits the time.
			formatedDate = String.format("%s | %s", post.getAuthor(), postFormater.format(cal.getTime()));
		}


		TextView authorDate = (TextView) rowView.findViewById(R.id.authorDate);
		authorDate.setTypeface(AppData.opensanssemibold);
		authorDate.setText(formatedDate);

		return rowView;

	}

	public View getMenuView() {

		View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.menu_view_9, null);
		TextView headerTitle = (TextView) rowView.findViewById(R.id.headerTitle);
		headerTitle.setTypeface(AppData.opensans);
		// The drawer header title is limited to 57% of the screen width.
		headerTitle.getLayoutParams().width = (int) (AppData.width/(float)100 * 57);

		final ImageView branding = (ImageView) rowView.findViewById(R.id.branding);
		branding.setColorFilter(Color.parseColor("#FFFFFF"));

		if(!AppInfo.showBranding)
			branding.getLayoutParams().height = 0;

		branding.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppData.context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.builder.example")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}
		);

		ImageView logo = (ImageView) rowView.findViewById(R.id.logo);
		// The division is integer, so the height is truncated before multiplying. For example
		// 1920/100 = 19, times 16 = 304 px rather than 307.2.
		logo.getLayoutParams().height = AppData.height/100 * 16;
		logo.getLayoutParams().width = AppData.height/100 * 16;

		// Without a logo URL, the logo becomes a transparent 10 dp spacer instead of a
		// 16%-of-height square.
		if(AppInfo.logoUrl == null){
			logo.setImageResource(android.R.color.transparent);
			logo.getLayoutParams().height = AppData.dpToPx(10);
		}else{
			Glide.with(AppData.context).load(AppInfo.logoUrl).into(logo);
		}

		LinearLayout menuItems = (LinearLayout) rowView.findViewById(R.id.menuItems);

		// The index i becomes the item's position, which is compared against Blog.currentPage for
		// the highlight.
		for (int i = 0; i < AppData.menuItems.size(); i++){
			menuItems.addView(getMenuItem(AppData.menuItems.get(i), i, menuItems));
		}

		return rowView;
	}

	private View getMenuItem(String itemText, final int position, final LinearLayout menuItems) {
		View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.menu_item_9, null);

		TextView text = (TextView) rowView.findViewById(R.id.textView1);
		text.setText(itemText);
		text.setTypeface(AppData.merriweatherRegular);

		// Only the item of the page currently shown starts white. The others keep the layout's
		// colour until a click recolours them.
		if(position == Blog.currentPage)
		text.setTextColor(Color.parseColor("#FFFFFF"));

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout parent = (RelativeLayout) v;
				TextView clicked = (TextView) parent.findViewById(R.id.textView1);

				// The position is looked up again from the clicked text rather than taken from the
				// captured parameter. If two items share a title, indexOf returns the first one.
				int position = AppData.menuItems.indexOf(clicked.getText());

				// Child index i is assumed to equal menu index i, since items were added in list
				// order.
				for(int i = 0; i < menuItems.getChildCount(); i++){

					if(position == i){

						clicked.setTextColor(Color.parseColor("#FFFFFF"));
					}else{

						TextView currentTextView = (TextView) menuItems.getChildAt(i).findViewById(R.id.textView1);
						currentTextView.setTextColor(Color.parseColor("#B8B8B8"));

					}

				}

				// The page index is stored before loadConnection runs, so code reading
				// Blog.currentPage during the load sees the new page.
				Blog.currentPage = position;
				Blog.loadConnection(position);
				Blog.drawer.closeDrawer(Gravity.LEFT);
			}
		});

		return rowView;
	}
}
