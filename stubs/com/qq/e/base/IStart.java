// Stand-in for the ad SDK's marker interface for a start activity (no members).
package com.qq.e.base;

public interface IStart {
}
