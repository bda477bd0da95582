/*
 * Sends a vote request through Connection; the response is handled entirely by the parent's
 * onPostExecute.
 */
package classes;

import java.util.HashMap;

import org.json.JSONObject;

public class VoteConnection extends Connection {
    public VoteConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject data) {
        super.onPostExecute(data);
    }
}
