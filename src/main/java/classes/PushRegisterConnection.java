/*
 * Sends a push registration request through Connection, using the inherited response handling
 * unchanged.
 */
package classes;

import java.util.HashMap;

public class PushRegisterConnection extends Connection{
	
	public PushRegisterConnection(String link, HashMap<String, String> info,
			String klasse) {
		super(link, info, klasse);
	}
}
