/*
 * Holds one comment in private fields set once by the constructor; the avatar argument is stored
 * as profImg and name as title.
 */
package classes;

/**
 * One comment. The depth is the reply level, 0 for a top-level comment.
 */
public class KommentarStructur {
    private String profImg, title, time, content, parent, id;
    private int depth;

    public KommentarStructur(String avatar, String name, String time, String content, String parent, String id, int depth){
        this.profImg = avatar;
        this.title = name;
        this.time = time;
        this.content = content;
        this.parent = parent;
        this.id = id;
        this.depth = depth;
    }

    public String getProfImg() {
        return profImg;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    /**
     * The content getter is spelled getcontent with a lower-case c, so callers have to use that
     * exact name.
     */
    public String getcontent() {
        return content;
    }

    public int getDepth() {
        return depth;
    }
}
