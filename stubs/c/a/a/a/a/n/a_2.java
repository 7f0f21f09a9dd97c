// Stand-in for an obfuscated mimo ad SDK type (the ad SDK can't be had here): only the nested listener of
// its video player's events, which the interstitial view implements.
package c.a.a.a.a.n;

public final class a_2 {
    private a_2() {
    }

    /**
     * Video player events: {@code a(position, duration)} progress in ms, {@code b(boolean)} mute changed,
     * {@code b()} play-through finished, {@code e()} hide the mute button, {@code a()}/{@code d()} other states.
     */
    public interface iII11iIi_2 {
        void a();

        void a(int position, int duration);

        void b();

        void b(boolean muted);

        void d();

        void e();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
