package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.service.config.ConfigManager;

import java.util.Random;

/**
 * 随机工具
 *
 */
public class RandomUtil {

    public static final Random random = new Random(System.currentTimeMillis());

    /**
     * 抽样，在 总数total 中，随机抽取 sampling 个元素
     *
     * @param sampling
     * @param total
     * @return true 表示抽中<br>
     * false 表示未抽中
     */
    public static boolean isHit(int sampling, int total) {
        if (sampling <= 0 || total <= 0) {
            return false;
        }
        if (sampling >= total) {
            return true; // 全部抽中
        }
        final int next = random.nextInt(total);
        if (next < sampling) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否抽中上报调试信息
     * 抽中概率：（%对应 的数字）/ 10000
     *
     * @return true 表示抽中<br>
     * false 表示未抽中
     */
    public static boolean isSampledByConfig() {
        final ConfigManager configManager = AdServiceHolder.getInstance().getConfigManager();
        if (null != configManager) {
            return isHit(configManager.getInt(HexDecryptUtils.decrypt(new byte[]{}, 33), 10), 10000);
        } else {
            return false;
        }
    }

    public static void noop() {
    }

}
