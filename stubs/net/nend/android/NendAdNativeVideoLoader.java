// Stand-in for the nend SDK, which no registry here serves: its ad server is a static stock of ads
// for each spot id, filled by an app or a test through stock().
package net.nend.android;

import android.content.Context;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class NendAdNativeVideoLoader {

    public static final int ERROR_NO_AD = 204;
    private static final Map<Integer, Queue<NendAdNativeVideo>> STOCK = new HashMap<>();

    public interface Callback {
        void onSuccess(NendAdNativeVideo video);

        void onFailure(int errorCode);
    }

    public final Context context;
    public final int spotId;
    public final String apiKey;
    public final NendAdNativeVideo.VideoClickOption clickOption;
    public boolean released;

    public NendAdNativeVideoLoader(Context context, int spotId, String apiKey, NendAdNativeVideo.VideoClickOption clickOption) {
        this.context = context;
        this.spotId = spotId;
        this.apiKey = apiKey;
        this.clickOption = clickOption;
    }

    public static void stock(int spotId, NendAdNativeVideo video) {
        STOCK.computeIfAbsent(spotId, id -> new ArrayDeque<>()).add(video);
    }

    /**
     * Calls the callback before returning, taking the oldest stocked ad; nend's loader instead
     * requests an ad from its server and answers later.
     */
    public void loadAd(Callback callback) {
        NendAdNativeVideo video = STOCK.getOrDefault(spotId, new ArrayDeque<>()).poll();
        if (video != null) {
            callback.onSuccess(video);
        } else {
            callback.onFailure(ERROR_NO_AD);
        }
    }

    public void releaseLoader() {
        released = true;
    }
}
