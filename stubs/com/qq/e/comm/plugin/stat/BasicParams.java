// Stand-in for the ad SDK plugin's basic statistics parameters (app and device ids; none here).
package com.qq.e.comm.plugin.stat;

public class BasicParams {
}
