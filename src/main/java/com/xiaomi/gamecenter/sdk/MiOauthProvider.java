package com.xiaomi.gamecenter.sdk;

/** The game's own sign-in provider, handed to the SDK at init (no member is used yet). */
public interface MiOauthProvider {
}
