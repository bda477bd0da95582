/*
 * Shows one image full screen with pinch-zoom, hidden until asked for. reload(true, url) fades the
 * view in and loads the URL with Glide. reload(false, …) fades it out and clears the image. The
 * share button takes the bitmap currently on screen, writes it as a JPEG file on external storage
 * and offers it through the system share chooser. The Done button calls reload(false, …), so both
 * buttons and reload work on the same image view that onCreateView sets up.
 */
package classes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.appful.a1831.R;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewer extends Fragment {

    /**
     * Set in onCreateView; reload uses image and rootView, so it must not be called before the
     * view has been created.
     */
    public ImageView image;
    public View rootView;
    private ImageView shareButton;

    private PhotoViewAttacher mAttacher;

    private TextView doneButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.image_viewer, container, false);
        image = (ImageView) rootView.findViewById(R.id.image);

        // PhotoViewAttacher adds pinch-zoom and panning to the plain ImageView.
        mAttacher = new PhotoViewAttacher(image);

        doneButton = (TextView) rootView.findViewById(R.id.doneButton);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the viewer; the URL argument is ignored when visible is false.
                reload(false, "");
            }
        });

        shareButton = (ImageView) rootView.findViewById(R.id.shareButton);

        // The icon height is 3.5% of AppData.height, e.g. 2000 gives (2000 / 100.0) * 3.5 = 70 px.
        shareButton.getLayoutParams().height = (int)((AppData.height/100.0f) * 3.5);

        // Tints the share icon white.
        shareButton.setColorFilter(Color.parseColor("#FFFFFF"));

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Disabled while a share is prepared so a second tap cannot start another one;
                    // both the success path and the catch turn it back on.
                    shareButton.setClickable(false);
                    Intent imageShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    imageShareIntent.setType("image/jpeg");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    // The drawable must be the one Glide loaded. If the image is empty or of
                    // another type, the outer catch logs the error, no chooser opens and the
                    // button takes taps again.
                    Bitmap imageToSend = ((GlideBitmapDrawable)image.getDrawable()).getBitmap();

                    // Quality 100, and the whole JPEG is held in memory before it is written out.
                    imageToSend.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    // The file name is fixed, so each share overwrites the file from the last one.
                    File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");

                    try {
                        imageFile.createNewFile();
                        FileOutputStream fo = new FileOutputStream(imageFile);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrown so the outer catch re-enables the button and no chooser opens.
                        throw e;
                    }

                    imageShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
                    // startActivity returns at once, so the button is re-enabled while the chooser
                    // is still showing.
                    startActivity(Intent.createChooser(imageShareIntent, "Share Image"));
                    shareButton.setClickable(true);
                }catch(Exception e){

                    e.printStackTrace();
                    shareButton.setClickable(true);

                }
            }
        });

        // Starts hidden; only reload(true, …) makes it visible.
        rootView.setVisibility(View.GONE);

        return rootView;

    }

    /**
     * visible chooses fade-in plus load or fade-out plus clear; imageUrl is used only when visible
     * is true.
     */
    public void reload(boolean visible, String imageUrl){

        if(visible){

            rootView.setVisibility(View.VISIBLE);
            // The alpha animates to 1 over 300 ms, which is a visible fade-in after an earlier
            // hide left alpha at 0.
            rootView.animate().alpha(1).setDuration(300);

            // The application context ties the request to the app's lifetime rather than to this
            // fragment's activity.
            Glide.with(getActivity().getApplicationContext())
                    .load(imageUrl)
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // On success the image view is stretched to the full AppData.height;
                            // returning false still lets Glide put the drawable into image.
                            image.getLayoutParams().height = AppData.height;
                            return false;
                        }}
                    )
                    .into(image);

        }else{

            // GONE is set only in the end action, after the 300 ms fade to 0 has played out.
            rootView.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    rootView.setAlpha(0);
                    rootView.setVisibility(View.GONE);
                }
            });

            // Clears the image at once, while the fade-out is still running.
            image.setImageResource(0);

        }
    }
}
