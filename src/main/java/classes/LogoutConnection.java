/*
 * Handles the logout result by calling Login.logout, which resets the session and the screen
 * whatever the response holds.
 */
package classes;

import java.util.HashMap;

import org.json.JSONObject;

public class LogoutConnection extends Connection {
	
	public LogoutConnection(String link, HashMap<String, String> info,String klasse){
		super(link,info,klasse);
	}
	
	@SuppressWarnings("deprecation")
	protected void onPostExecute(final JSONObject finalResult){
		//Logout
		Login.logout();
    }

}
