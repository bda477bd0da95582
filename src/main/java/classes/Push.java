/*
 * Registers the device for push messages. On a background thread, it gets an instance-ID token for
 * SENDER_ID, stores it in regId, and sends it through PushRegisterConnection along with the push
 * preferences and session id. initialize only starts this sequence.
 */
package classes;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.HashMap;

public final class Push {

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Created on the first registration and reused on later calls.
     */
    public static GoogleCloudMessaging gcm;
    public static String regId;

    public static void initialize() {
        getRegId();
    }

    public static void getRegId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging
                                .getInstance(AppData.context);
                    }
                    InstanceID instanceID = InstanceID.getInstance(AppData.context);
                    // getToken performs network I/O and blocks, which is why the work runs in an
                    // AsyncTask.
                    regId = instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);

                    HashMap<String, String> info = new HashMap<>();
                    info.put("token", regId);
                    // The preference values are turned into strings by concatenation before they
                    // are sent.
                    info.put("importantOnly", AppData.importantOnly + "");
                    info.put("news", AppData.news + "");
                    info.put("videos", AppData.videos + "");
                    info.put("session_id", AppData.session_id);

                    new PushRegisterConnection("https://api.blogapp.example/v1/push/register",
                            info, "Blog").execute();
                } catch (IOException ex) {
                    // On an IOException, no registration request is sent.
                    ex.printStackTrace();
                }
                return null;
            }
        }.execute();
    }
}
