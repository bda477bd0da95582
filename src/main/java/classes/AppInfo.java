/*
 * Holds static app configuration read by other classes, such as the design id, host and site
 * addresses, colors, pages and categories keyed by number.
 */
package classes;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppInfo {
    public static String design_id = "2";
    /**
     * Parsed once when the class loads, so later changes to design_id do not update it.
     */
    public static Integer designID = Integer.parseInt(design_id);
    public static String hostname;


    public static JSONObject colorset = new JSONObject();
    public static JSONArray pages = new JSONArray();
    public static String headerTitle;
    public static String headerDescription;
    public static String headerCoverLink;
    public static String iconUrl = null;
    public static String logoUrl = null;
    public static String siteUrl;
    public static boolean tutorial = true;
    public static boolean showBranding = false;
    public static String trackerId = "";

    /**
     * Compares two different string literals, so it returns false.
     */
    public static boolean isTestApp(){
        return "io.appful.a1831".equals("io.appful");
    }

    public static HashMap<Integer, JSONArray> categories = new HashMap<>();
}
