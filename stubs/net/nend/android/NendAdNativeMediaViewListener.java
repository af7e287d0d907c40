// Stand-in for the nend SDK, which no registry here serves: what a media view tells of its play.
package net.nend.android;

public interface NendAdNativeMediaViewListener {
    void onStartPlay(NendAdNativeMediaView view);

    void onStopPlay(NendAdNativeMediaView view);

    void onCompletePlay(NendAdNativeMediaView view);

    void onError(int errorCode, String errorMessage);

    void onOpenFullScreen(NendAdNativeMediaView view);

    void onCloseFullScreen(NendAdNativeMediaView view);
}
