// Stand-in for ExoMedia's VideoView: a plain player on android.widget.VideoView (MediaPlayer),
// with ExoMedia's repeat mode and prepared listener.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {
    private int repeatMode;
    private MediaPlayer player;
    private OnPreparedListener onPrepared;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                applyLooping();
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
            }
        });
    }

    /** 0 plays once; any other mode (1 = repeat the one item) loops the video. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        applyLooping();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    /** Stops playback and releases the player. */
    @Override
    public void stopPlayback() {
        player = null;
        super.stopPlayback();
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
