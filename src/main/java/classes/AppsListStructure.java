/*
 * Holds one dashboard app in private fields set once by the constructor, with getters only and no
 * setters; AppsListAdapter reads the image URL, title, info and colour of each row through them.
 */
package classes;

/**
 * One app of the dashboard list. The colour is a hex value without "#".
 */
public class AppsListStructure {
    private String imageUrl, title, info, app_id, color;
    private int downloads, besucherMonat, besucherHeute;

    /**
     * userPerMonth and userPerDay are stored as besucherMonat and besucherHeute and read back
     * through getBesucherMonat and getBesucherHeute; id becomes app_id.
     */
    public AppsListStructure(String imageUrl, String title, String info, int downloads, int userPerMonth, int userPerDay, String id, String color){
        this.imageUrl = imageUrl;
        this.title = title;
        this.info = info;
        this.downloads = downloads;
        this.besucherMonat = userPerMonth;
        this.besucherHeute = userPerDay;
        this.app_id = id;
        this.color = color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getBesucherMonat() {
        return besucherMonat;
    }

    public int getBesucherHeute() {
        return besucherHeute;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getColor() {
        return color;
    }
}
