/*
 * Holds a reference to the creating VideoCreatorActivity; startImageCreatorService installs it as
 * AppController's progress callback.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import app.gallery.EmptyMarker;

public class VideoCreatorCallbackImpl implements EmptyMarker
{
    public final VideoCreatorActivity activity;

    public VideoCreatorCallbackImpl(VideoCreatorActivity activity)
    {
        this.activity = activity;
    }
}
