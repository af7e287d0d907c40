// Stand-in for the nend SDK, which no registry here serves: a view that plays its ad once it is
// attached to a window, and tells its listener how the play went.
package net.nend.android;

import android.content.Context;
import android.widget.FrameLayout;

public class NendAdNativeMediaView extends FrameLayout {

    public NendAdNativeVideo media;
    public NendAdNativeMediaViewListener listener;

    public NendAdNativeMediaView(Context context) {
        super(context);
    }

    public void setMedia(NendAdNativeVideo video) {
        media = video;
    }

    public void setMediaViewListener(NendAdNativeMediaViewListener listener) {
        this.listener = listener;
    }

    /**
     * Reports start and completion at once on attach; nend reports completion only after the video
     * plays through.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (media.hasVideo()) {
            listener.onStartPlay(this);
            listener.onCompletePlay(this);
        } else {
            listener.onError(1, "the ad has no video");
        }
    }
}
