// Stand-in for the game's own back-end server (withdrawals and red packets, invites, PvP, CD-keys, rank,
// surveys and questions, orders, the game's remote configs, reports). That server is not rebuilt: every
// request is logged and answered as unavailable, with an empty result.
package com.game.server;

import android.util.Log;

import java.util.Arrays;

public final class GameServer {
    private static final String TAG = "GameServer";
    private static final GameServer INSTANCE = new GameServer();

    /** The answer code of a request the server did not serve. */
    public static final int UNAVAILABLE = -1;

    public static GameServer getInstance() {
        return INSTANCE;
    }

    /** One answer of the server: code 0 is served; data is the payload ("" when none). */
    public static final class Answer {
        public final int code;
        public final String message;
        public final String data;

        Answer(int code, String message, String data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public boolean isOk() {
            return code == 0;
        }
    }

    /** Sends the request named api with its parameters. */
    public Answer request(String api, Object... params) {
        Log.i(TAG, api + Arrays.deepToString(params) + " -> unavailable");
        return new Answer(UNAVAILABLE, "unavailable", "");
    }
}
