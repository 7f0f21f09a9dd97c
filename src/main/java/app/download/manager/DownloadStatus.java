/*
 * Holds one package's download state as a mutable status code, a progress value and an enabled
 * flag, and renders them as a string closed by a brace.
 */
package app.download.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DownloadStatus {

    // 1：开始下载；2：下载暂停；3：下载中；5：已取消
    public int status;

    public boolean enabled = true;

    // 下载百分比
    public int progress;

    /**
     * Sets the code and progress; enabled keeps its default of true.
     */
    public DownloadStatus(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Builds label, progress, label, enabled, label, status, in that order; the closing brace
        // is added next.
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 87)).append(progress).append(Base64DecryptUtils.decrypt(new byte[]{}, 218)).append(enabled).append(HexDecryptUtils.decrypt(new byte[]{}, 39)).append(status);
        sb.append('}');
        return sb.toString();
    }

}
