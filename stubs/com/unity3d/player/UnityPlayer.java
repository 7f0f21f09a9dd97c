// Stand-in for the Unity engine's player view. The engine is not rebuilt: this is a plain view
// that fills the activity, and UnitySendMessage logs what the game side would receive.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {
    private static final String TAG = "UnityPlayer";
    /** The messages sent to the game, oldest first, as "object|method|argument". */
    public static final List<String> sentMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(24, 40, 72));
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        synchronized (sentMessages) {
            sentMessages.add(gameObject + "|" + method + "|" + argument);
        }
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + argument + ")");
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
