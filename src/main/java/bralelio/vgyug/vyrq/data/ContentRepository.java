/*
 * Lazily parses assets/movies.json with Gson into one static list and serves it to every later
 * caller. getDataModels returns that shared list itself, while getMoviesByType builds a new
 * filtered list on each call; both go through the synchronized movies(), so the file is parsed
 * only once even when threads race.
 */
package bralelio.vgyug.vyrq.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import bralelio.vgyug.vyrq.App;
import bralelio.vgyug.vyrq.entity.DataModel;

/**
 * The movies bundled in assets/movies.json, read once.
 */
public class ContentRepository {
    private static final String MOVIES_FILE = "movies.json";
    private static List<DataModel> movies;

    /**
     * All movies in file order. Safe to call from any thread.
     */
    public static List<DataModel> getDataModels() {
        return movies();
    }

    /**
     * Movies whose movieType ("喜剧/动作") lists type, in file order.
     */
    public static List<DataModel> getMoviesByType(String type) {
        List<DataModel> result = new ArrayList<>();
        for (DataModel model : movies()) {
            if (model.movieType == null) {
                continue;
            }
            // For movieType "喜剧/动作", type "动作" matches, and so does " 动作" since each piece is
            // trimmed; the break stops a movie from being added twice when a type repeats.
            for (String t : model.movieType.split("/")) {
                if (t.trim().equals(type)) {
                    result.add(model);
                    break;
                }
            }
        }
        return result;
    }

    private static synchronized List<DataModel> movies() {
        if (movies == null) {
            movies = load();
        }
        return movies;
    }

    private static List<DataModel> load() {
        try (InputStream in = App.getInstance().getAssets().open(MOVIES_FILE);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<DataModel> list = new Gson().fromJson(reader, new TypeToken<List<DataModel>>() {
            }.getType());
            // Gson returns null for an empty file, which becomes an empty list so callers never
            // get null.
            return list != null ? list : new ArrayList<DataModel>();
        } catch (IOException e) {
            // A missing or unreadable asset fails as an unchecked exception; movies stays null, so
            // the next call tries the load again.
            throw new IllegalStateException("Cannot read assets/" + MOVIES_FILE, e);
        }
    }
}
