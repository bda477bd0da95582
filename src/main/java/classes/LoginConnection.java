/*
 * Handles the authenticate result: it stores the payload's session_id, sets the login step to 0
 * and calls Login.login. Any missing field or other exception is only logged.
 */
package classes;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginConnection extends Connection {
	
	public LoginConnection(String link, HashMap<String, String> info,String klasse){
		super(link,info,klasse);
	}
	
	@SuppressWarnings("deprecation")
	protected void onPostExecute(final JSONObject finalResult){
	    
		try {
	    	AppData.session_id = finalResult.getJSONObject("payload").getString("session_id");
	    	AppData.setLoginStep(0);
	    	//Login
			Login.login();
		} catch (Exception e ){
			e.printStackTrace();
		}  
	    
    }

}
