/*
 * Holds one tweet, or a Twitter user when message is empty and time is null. The constructor takes
 * profileImage before time, an order that differs from the field declaration. Only name and time
 * have setters.
 */
package classes;

public class TwitterPostStructur {
    private String name, subname, message, time, profilImage;

    public TwitterPostStructur(String name, String subname, String message, String profileImage, String time){
        this.name = name;
        this.message = message;
        this.subname = subname;
        this.profilImage = profileImage;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubname() {
        return subname;
    }

    public String getMessage() {
        return message;
    }

    public String getProfilImage() {
        return profilImage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
