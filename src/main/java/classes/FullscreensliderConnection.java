package classes;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads the fullscreen slider items, first from the cached content, then from the API result.
 */
public class FullscreensliderConnection extends Connection{
  
  /**
   * The FullscreensliderConnection constructor.
   *
   * @param url the url
   * @param parameter the parameter
   * @param klasse the class name handed to the connection
   */
  public FullscreensliderConnection(String url, HashMap<String, String> parameter, String klasse) {
    super(url, parameter, klasse);
    // The constructor fills the slider from the cache at once, before the request runs. The key is
    // the current page plus "S", the same key written on each result.
    getFullscreenSliderRequest(AppData.getContent(Blog.currentPage+"S"));
  }

  /* (non-Javadoc)
   * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
   */
  @Override
  protected void onPostExecute(JSONObject result) {
    // A failed request or a reply without a payload keeps the slider and its cache as they are.
    if (result != null && result.optJSONObject("payload") != null)
      getFullscreenSliderRequest(result);
  }

  private void getFullscreenSliderRequest(JSONObject result){
      try {
        // The result is saved before parsing, so the constructor writes the cached object back
        // unchanged.
        AppData.saveContent(Blog.currentPage + "S", result);
        AppData.fullscreenSliderItems.clear();
        // Notifying right after clearing makes the pager drop the old pages, even if parsing then
        // fails.
        Blog.fullscreenSliderFragment.sliderAdapter.notifyDataSetChanged();

        for (int i = 0; i < result.getJSONObject("payload").getJSONArray("slider").length(); i++) {
          AppData.fullscreenSliderItems
              .add(AppData.getPostFromJSON(result.getJSONObject("payload").getJSONArray("slider").getJSONObject(i)));
          Blog.fullscreenSliderFragment.sliderAdapter.notifyDataSetChanged();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Blog.setContent runs whether parsing succeeded or not.
      Blog.setContent();
  }
}
