/*
 * Single-video player screen: start() puts a title and a path or URL into the intent, and init()
 * shows the title, attaches a MediaController to the VideoView and sets the source. Playback
 * starts by itself once the VideoView reports it is prepared, and onDestroy stops it when the
 * screen goes.
 */
package bralelio.vgyug.vyrq.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;

import bralelio.vgyug.vyrq.ad.AdActivity;

import sxdriu.xin.woiosd.R;

/**
 * Plays one local video file or remote video URL with the system controls, under its title.
 */
public class SimplePlayer extends AdActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PATH = "path";

    private VideoView videoView;

    public static void start(Context context, String title, String pathOrUrl) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PATH, pathOrUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void init() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(title == null ? "" : title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        videoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        // The controls are placed relative to the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // setVideoURI prepares the source asynchronously, so start is called only once it is
        // ready.
        videoView.setOnPreparedListener(mp -> videoView.start());
        videoView.setVideoURI(toUri(path));
    }

    // a URL keeps its scheme; anything else is a file path
    private static Uri toUri(String path) {
        // path must not be null. A string containing "://", such as one with an http scheme, is
        // parsed as is; a plain path such as "/videos/a.mp4" becomes a file Uri.
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before init assigned the view; stopPlayback releases the
        // player with the screen.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
