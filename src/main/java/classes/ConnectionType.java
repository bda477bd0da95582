/*
 * Holds the endpoint addresses passed as link to Connection and its subclasses. Each one is built
 * by appending a path to one shared base.
 */
package classes;

public final class ConnectionType {

    /**
     * Ends in a slash because each path below is appended directly; changing it changes every
     * endpoint at once.
     */
    public final static String BASEURL = "https://api.backend.example/v1/";


    public final static String PUSH = BASEURL+"push/register";
    public final static String PUSHINFO = BASEURL+"push/info";
    public final static String LOGIN = BASEURL+"dashboard/authenticate";
    public final static String INFO = BASEURL+"app/info";
    public final static String POSTS = BASEURL+"posts/list";
    public final static String POSTINFO = BASEURL+"posts/info";
    public final static String CONTENT = BASEURL+"posts/content";
    public final static String RELATED = BASEURL+"posts/related";
    public final static String SEND = BASEURL+"comments/send";
    public final static String VOTE = BASEURL+"social/like";
    public final static String COMMENTS = BASEURL+"comments/list";
    public final static String TWEETS = BASEURL+"tweets/list";
    public final static String LOGOUT = BASEURL+"dashboard/endSession";
    public final static String APPSLIST = BASEURL+"dashboard/apps/list";

}
