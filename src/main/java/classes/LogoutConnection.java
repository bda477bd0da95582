package classes;

import java.util.HashMap;

import org.json.JSONObject;

public class LogoutConnection extends Connection {
	
	public LogoutConnection(String l, HashMap<String, String> i,String k){
		super(l,i,k);
	}
	
	@SuppressWarnings("deprecation")
	protected void onPostExecute(final JSONObject finalResult){
		//Logout
		Login.logout();
    }

}
