// Stand-in for the ad SDK's bidding interface (the code only names the type).
package com.qq.e.comm.pi;

public interface IBidding {
}
