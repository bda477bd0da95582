/*
 * Holds one post's fields together with the raw JSON string they came from. The class is
 * Serializable, but org.json's JSONArray is not, so both arrays are transient: after
 * deserialization getCategoriesObjects and getMediaTypes return null, while jsonString is still
 * there. Two posts are equal when their ids match ignoring case, and hashCode lowercases the id so
 * that it agrees with equals. Only id, title, time and link have setters; everything else is fixed
 * by the constructor.
 */
package classes;

import java.io.Serializable;

import org.json.JSONArray;

public class Post implements Serializable{
	
    private String id;
    private String title;
    /**
     * The comment count is kept as a string, exactly as passed in.
     */
    private String comment_count;
    private String time;
    private String thumb;
    private String commentStatus;
    private boolean can_comment = true;
    private String author;
    private String content;
    
    private String authorProfileImageUrl;
    private String description;
    private String related;
    private int content_type;
    private int likes;
    private int dislikes;
    
    private String shareUrl;
    private int imageHeight;
    private int imageWidth;
    private int interactionCount;
    
    private String link;
    private String linkTitle;
    private String type;
    
    private String jsonString;
    
    private transient JSONArray categoriesObjects;
    private transient JSONArray mediaTypes;
 
    /**
     * The parameter order differs from the field order: jsonString comes first and
     * authorProfileImageUrl, description and related come last. Many parameters are Strings, so
     * swapping two of them still compiles.
     */
    public Post(String jsonString,String id, String title, String comment_count, String time, String thumb,String commentStatus, boolean can_comment,String author, String content, JSONArray categories, int content_type, int likes, int dislikes, JSONArray media, String shareUrl, int imageHeight, int imageWidth, int interactionCount, String link, String linkTitle, String type, String authorProfileImageUrl, String description, String related){
        this.jsonString = jsonString;
    	this.id = id;
        this.title = title;
        this.comment_count = comment_count;
        this.time = time;
        this.thumb = thumb;
        this.commentStatus = commentStatus;
        this.can_comment = can_comment;
        
        this.author = author;
        this.content = content;
        this.categoriesObjects = categories;
        this.content_type = content_type;
        this.likes = likes;
        this.dislikes = dislikes;
        this.mediaTypes = media;
        this.shareUrl = shareUrl;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.interactionCount = interactionCount;
        
        this.link = link;
        this.linkTitle = linkTitle;
        this.type = type;
        
        this.authorProfileImageUrl = authorProfileImageUrl;
        this.description = description;
        this.related = related;
    }
 
    public String getId() {
        return id;
    }
 
    public void setId(String id) {
        this.id = id;
    }
 
    public String getTitle() {
        return title;
    }
 
    public void setTitle(String title) {
        this.title = title;
    }
 
    public String getComment_count() {
        return this.comment_count;
    }
    
    public String getTime() {
        return time;
    }
 
    public void setTime(String time) {
        this.time = time;
    }
    
    public String getThumb() {
        return thumb;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof Post) {
        	Post p = (Post) o;
            // Case-insensitive, so "AB12" equals "ab12". A null id on this post throws
            // NullPointerException.
            return this.id.equalsIgnoreCase(p.id);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Lowercasing first gives "AB12" and "ab12" the same hash, matching equals; a null id
        // throws here too.
        return this.id.toLowerCase().hashCode();
    }

	public String getCommentStatus() {
		return commentStatus;
	}

	public boolean isCan_comment() {
		return can_comment;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}
	public JSONArray getCategoriesObjects() {
		return categoriesObjects;
	}

	public int getContent_type() {
		return content_type;
	}

	public int getLikes() {
		return likes;
	}

	public int getDislikes() {
		return dislikes;
	}

	public JSONArray getMediaTypes() {
		return mediaTypes;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getInteractionCount() {
		return interactionCount;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public String getType() {
		return type;
	}

	public String getAuthorProfileImageUrl() {
		return authorProfileImageUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getRelated() {
		return related;
	}

	public String getJsonString() {
		return jsonString;
	}
}
