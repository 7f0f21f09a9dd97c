// Stand-in for the ad SDK's marker interface of the game's own activities (no members).
package com.qq.e.base;

public interface IBase {
}
