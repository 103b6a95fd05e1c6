/*
 * Builds link strings for store pages, videos and thumbnails from an id.
 */
package andrei.brusentcov.common.android;

import java.util.ArrayList;

public class LinksHelpers {


    public static String[] getAppLinks(String appId){
        ArrayList<String> links = new ArrayList<String>();

        // Candidates come in order of preference: the store app's market scheme first, then the
        // web page over https and then http.
        links.add(  "market://details?id=" + appId );
        links.add(  "https://play.google.com/store/apps/details?id=" + appId );
        links.add(  "http://play.google.com/store/apps/details?id=" + appId );

        String[] result = new String[1];
        result = links.toArray(result);
        return  result;
    }

    public static String[] getYouTubeLinks(String id) {
        ArrayList<String> links = new ArrayList<String>();

        links.add( "vnd.youtube://" + id );
        links.add(  getYoutubeVideoURL(id) );

        // The one-slot array is too small for the list, so toArray returns a new array sized to
        // it.
        String[] result = new String[1];
        result = links.toArray(result);
        return  result;
    }

    public static String getThumbnailimage(String id){
        return "http://img.youtube.com/vi/" + id + "/1.jpg";
    }

    public static String getYoutubeVideoURL(String id){
        return "http://www.youtube.com/watch?v=" + id;
    }
}
