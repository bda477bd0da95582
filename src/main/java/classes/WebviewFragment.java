/*
 * Builds one WebView that fills its parent and has JavaScript turned on, and returns it as the
 * fragment's view. Callers then show or hide it through reload.
 */
package classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-size web view page (web pages and the about page). Links open inside the view.
 */
public class WebviewFragment extends Fragment {

    /**
     * Stays null until onCreateView runs, and is replaced by a new view each time the view is
     * created again.
     */
    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    /**
     * Call this only after onCreateView, or webView is still null. GONE also frees the layout
     * space that INVISIBLE would keep.
     */
    public void reload(boolean visible) {
        if (visible) {
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
        }
    }
}
