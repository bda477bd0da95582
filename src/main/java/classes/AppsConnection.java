/*
 * Rebuilds AppData.appsList from a result whose "payload" array describes apps, and then tells
 * Login's adapter to redraw the list. Each entry gets a title, an icon, version info, install and
 * user counts, an id and a color.
 */
package classes;

import io.appful.a1831.R;

import java.util.HashMap;

import org.json.JSONObject;

public class AppsConnection extends Connection {
    public AppsConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try{
            // Cleared first, so a result without a payload leaves an empty list instead of stale
            // entries.
            AppData.appsList.clear();

            for(int i=0; i<finalResult.getJSONArray("payload").length();i++){
                String title = null;
                // The title falls back from bundle_name to name and then to the newApp string
                // resource, so a missing title never drops the entry.
                try {
                    title = finalResult.getJSONArray("payload").getJSONObject(i).getString("bundle_name");
                } catch (Exception e) {
                    try {
                        title = finalResult.getJSONArray("payload").getJSONObject(i).getString("name");
                    } catch (Exception ex) {
                        title = AppData.context.getResources().getString(R.string.newApp);
                    }
                }

                try{
                // An entry missing any other field is skipped with its stack trace printed, and
                // the loop goes on. The info text joins the first version's number and title with
                // a space, so "1.2" and "Summer" give "1.2 Summer". AppOverview later prepends "#"
                // to the color.
                AppData.appsList.add(new AppsListStructure(
                                finalResult.getJSONArray("payload").getJSONObject(i).getJSONObject("icons").getString("200"),    //imageUrl
                                title,                                                                                          //title
                        finalResult.getJSONArray("payload").getJSONObject(i).getJSONArray("versions").getJSONObject(0).getString("version")+" "
                                +finalResult.getJSONArray("payload").getJSONObject(i).getJSONArray("versions").getJSONObject(0).getString("title"),     //info
                                finalResult.getJSONArray("payload").getJSONObject(i).getJSONObject("statistics").getJSONObject("installs").getJSONObject("count").getInt("total"),   //downloads
                                finalResult.getJSONArray("payload").getJSONObject(i).getJSONObject("statistics").getJSONObject("users").getJSONObject("count").getInt("this_month"),   //UserPerMonth
                                finalResult.getJSONArray("payload").getJSONObject(i).getJSONObject("statistics").getJSONObject("users").getJSONObject("count").getInt("today"),         //UserPerDay
                                finalResult.getJSONArray("payload").getJSONObject(i).getString("id"),       //id
                                finalResult.getJSONArray("payload").getJSONObject(i).getJSONArray("versions").getJSONObject(0).getString("color")
                        ));

                } catch(Exception e){
                    e.printStackTrace();
                }
            }


        } catch (Exception e){
            e.printStackTrace();
        }
        // Runs even when parsing failed, so the list view is redrawn from whatever appsList now
        // holds.
        Login.adapter.notifyDataSetChanged();
    }
}
