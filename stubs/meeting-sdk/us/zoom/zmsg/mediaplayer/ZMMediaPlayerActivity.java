// Stands in for a missing part of the meeting SDK: the screen that plays a video file or content address.
package us.zoom.zmsg.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class ZMMediaPlayerActivity extends Activity {
    public static final String ARG_PATH = "path";

    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, ZMMediaPlayerActivity.class).putExtra(ARG_PATH, path);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        String path = getIntent().getStringExtra(ARG_PATH);
        if (path == null) {
            finish();
            return;
        }
        video.setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        video.start();
    }
}
