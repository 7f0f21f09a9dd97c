// Stand-in for the ad SDK plugin's ad listener: the placement an ad load is for.
package com.qq.e.comm.plugin.ad;

public interface AdListener {
    String getPosId();

    PosType getPosType();
}
