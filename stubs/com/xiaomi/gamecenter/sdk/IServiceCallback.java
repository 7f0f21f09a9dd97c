// Stand-in for the callback interface (AIDL) the game-centre app's service calls back into the SDK through.
// The stand-in service never calls back, so it has no member here.
package com.xiaomi.gamecenter.sdk;

public interface IServiceCallback {
}
