// Stand-in for the IM UI kit's MMPreviewActivity (kit source not in the first commit): shows the
// chat's images and videos one at a time, from the current one; a tap shows the next, Back
// leaves. Video playback can't be had here: a video shows its first frame.
package cn.brimetec.chat.kit.mm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.R;

import java.util.ArrayList;
import java.util.List;

public class MMPreviewActivity extends AppCompatActivity {
    /** Handed over by previewMedia (thumbnails are bitmaps, so they don't go in the intent). */
    private static List<MediaEntry> entries = new ArrayList<>();
    private int current;

    public static void previewMedia(Context context, List<MediaEntry> list, int current) {
        entries = new ArrayList<>(list);
        context.startActivity(new Intent(context, MMPreviewActivity.class).putExtra("current", current));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_preview_activity);
        current = getIntent().getIntExtra("current", 0);
        findViewById(R.id.previewImageView).setOnClickListener(v -> {
            current = (current + 1) % entries.size();
            show();
        });
        show();
    }

    private void show() {
        MediaEntry entry = entries.get(current);
        ((TextView) findViewById(R.id.previewIndexTextView)).setText((current + 1) + "/" + entries.size()
                + (entry.getType() == 1 ? " 视频" : ""));
        ImageView image = findViewById(R.id.previewImageView);
        image.setImageBitmap(entry.getThumbnail());
        String path = !TextUtils.isEmpty(entry.getMediaLocalPath()) ? entry.getMediaLocalPath() : entry.getMediaUrl();
        if (entry.getType() == 0 && path != null) {
            GlideApp.with(this).load(path).into(image);
        }
    }
}
