package moreapps;

/**
 * One entry of the cached "more apps" JSON.
 */
public class AppItem {
    public String appLink;
    public String appName;
    public String localUrl;
    public String appIcon;
    public String linkPath;
    public int version;
}
