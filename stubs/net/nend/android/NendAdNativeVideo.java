// Stand-in for the nend SDK, which no registry here serves: one native video ad.
package net.nend.android;

import android.view.View;
import java.util.List;

public class NendAdNativeVideo {

    public enum VideoClickOption {
        FullScreen, LP;

        public int intValue() {
            return ordinal();
        }
    }

    private final String title;
    private final String description;
    private final int videoOrientation;
    private final boolean hasVideo;
    public boolean mutePlayingFullscreen;
    public List<View> interactionViews;
    public boolean deactivated;

    public NendAdNativeVideo(String title, String description, int videoOrientation, boolean hasVideo) {
        this.title = title;
        this.description = description;
        this.videoOrientation = videoOrientation;
        this.hasVideo = hasVideo;
    }

    public String getTitleText() {
        return title;
    }

    public String getDescriptionText() {
        return description;
    }

    public int getVideoOrientation() {
        return videoOrientation;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setMutePlayingFullscreen(boolean mute) {
        mutePlayingFullscreen = mute;
    }

    public void registerInteractionViews(List<View> views) {
        interactionViews = views;
    }

    public void deactivate() {
        deactivated = true;
    }
}
