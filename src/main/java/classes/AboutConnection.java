/*
 * Takes a JSON result whose "payload" array carries HTML in a "content" field, shows it in the
 * about screen's web view with AppInfo.hostname as base URL, and then calls Blog.setContent.
 */
package classes;

import java.util.HashMap;

import org.json.JSONObject;

public class AboutConnection extends Connection {

    public AboutConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    protected void onPostExecute(JSONObject finalResult) {
        getContentRequest(finalResult);
    }

    private void getContentRequest(JSONObject finalResult){
        try{
            for(int i=0; i<finalResult.getJSONArray("payload").length();i++){
                try {
                    // Reads the first payload entry. A failure here is printed and still lets
                    // Blog.setContent below run.
                    Blog.aboutFragment.webView.loadDataWithBaseURL(AppInfo.hostname, finalResult.getJSONArray("payload").getJSONObject(0).getString("content"), "text/html", "UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        Blog.setContent();
    }
}
