/*
 * Video item with public string fields, plus static helpers that parse a JSON array of such items
 * with Gson, either from a string or from a bundled asset file.
 */
package bralelio.vgyug.vyrq.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class VideoModel {

    public String img;
    public String title;
    public String times;
    public String type;
    public String url;
    public String duration;

    public String author;//作者
    public String postTime;//发布时间

    public VideoModel(String title, String img, String duration, String url) {
        this.title = title;
        this.img = img;
        this.duration = duration;
        this.url = url;
    }


    public static List<VideoModel> arrayJson(String str) {
        // The anonymous TypeToken subclass keeps the ArrayList<VideoModel> type argument, which
        // Gson needs to build VideoModel elements instead of generic maps.
        Type listType = new TypeToken<ArrayList<VideoModel>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(str, listType);
    }

    public static List<VideoModel> getVideo(Context context, String fileName) {
        String mResultStr;
        try {
            InputStream is = context.getAssets().open(fileName);
            // The whole asset is read into memory at once, then decoded as UTF-8 before parsing.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            mResultStr = new String(buffer, Charset.forName("UTF-8"));
            return arrayJson(mResultStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so a missing or unreadable asset gives an empty list
        // rather than null.
        return new ArrayList<>();
    }

    public static List<VideoModel> getVideos() {
        List<VideoModel> videos = new ArrayList<>();
        // Both entries have every field set to an empty string.
        videos.add(new VideoModel("", "", "", ""));
        videos.add(new VideoModel("", "", "", ""));
        return videos;
    }

}
