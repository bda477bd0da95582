/*
 * Receives push messages. Statuses "3" and "4" trigger a reload of the app info for the current
 * session. Any non-empty message is posted as a notification that opens SplashScreen and carries a
 * post id when the push holds one.
 */
package classes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import io.appful.a1831.R;

import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMListener extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {
		
		// Pushes without a status are treated as status "1", which starts no info reload.
		String status="1";
		
		if(data.containsKey("status")){
			status=data.getString("status");
		}
		
		if(status.equalsIgnoreCase("3") || status.equalsIgnoreCase("4")){
			// Reload the app info for these statuses.
			
			HashMap<String, String> parameter=new HashMap<String, String>();
			parameter.put("session_id",AppData.session_id);
			
			InfoConnection infoConnection=new InfoConnection("https://api.backend.example/v1/app/info", parameter, "AppOverview", null, null);
			
			infoConnection.execute();
		}
		
		if(data.containsKey("message")){
			String message = data.getString("message");
			// An empty message posts nothing, even when a post is attached.
			if(message.length() > 0){
			if(data.containsKey("post")){
				try{
					// Without a post JSON holding "id" the notification is shown without a post.
					JSONObject post= new JSONObject(data.getString("post"));
					sendNotification(message, post.getString("id"));
					Log.e("succes", post.getString("id"));
				}catch(NullPointerException e){
					e.printStackTrace();
					sendNotification(message, null);
				} catch (JSONException e) {
					e.printStackTrace();
					sendNotification(message, null);
				}
			}else{
				sendNotification(message, null);
			}
			}
		}
		
		Log.e("pushData",data.toString());
	}
	
	private void sendNotification(String message, String postId) {
        Intent intent = new Intent(this, SplashScreen.class);
        if(postId!=null){
        	intent.putExtra("showPost", postId);	
        }
        // The current time in milliseconds, narrowed to int, serves as both the PendingIntent
        // request code and the notification id. Successive pushes therefore normally get separate
        // notifications, and FLAG_UPDATE_CURRENT does not rewrite an earlier notification's
        // showPost extra.
        int requestCode = (int) GregorianCalendar.getInstance().getTimeInMillis();
        
        // CLEAR_TOP closes any activities above an existing SplashScreen in the task, so that
        // screen is brought forward instead of a new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(requestCode, notificationBuilder.build());
    }
}
