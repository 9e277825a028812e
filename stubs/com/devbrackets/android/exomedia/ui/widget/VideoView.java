// Stand-in for ExoMedia's VideoView: a plain player on android.widget.VideoView (MediaPlayer),
// with ExoMedia's repeat mode, prepared listeners and the obfuscated start c() / stop b(boolean).
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import b.e.a.a.f.d_2;

public class VideoView extends android.widget.VideoView {
    private int repeatMode;
    private MediaPlayer player;
    private Runnable onPrepared;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                applyLooping();
                if (onPrepared != null) {
                    onPrepared.run();
                }
            }
        });
    }

    /** 0 plays once; any other mode (1 = repeat the one item) loops the video. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        applyLooping();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        onPrepared = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onPrepared();
            }
        };
    }

    public void setOnPreparedListener(final d_2 listener) {
        onPrepared = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        };
    }

    /** Starts (or resumes) playback. */
    public void c() {
        start();
    }

    /** Stops playback and releases the player; the flag (clear the surface) changes nothing here. */
    public void b(boolean clearSurface) {
        player = null;
        stopPlayback();
    }

    private void applyLooping() {
        if (player == null) {
            return;
        }
        try {
            player.setLooping(repeatMode != 0);
        } catch (IllegalStateException e) {
            player = null; // released meanwhile
        }
    }
}
