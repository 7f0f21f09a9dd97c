/*
 * Base for Runnable work: subclasses put their work in execute, and the final run method calls it.
 * run logs any Throwable under the task's tag, with a message formatted from the description, so
 * nothing thrown reaches the calling thread or executor.
 */
package app.task;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;
import app.util.StringUtils;

/**********************************************************************************************
 *
 * AbstractTask
 *
 **********************************************************************************************/
public abstract class AbstractTask implements Runnable {

    // Variable 参数
    public String tag;
    public String description;
    public boolean silent;

    /**********************************************************************************************
     *
     * Constructor
     *
     **********************************************************************************************/
    public AbstractTask(String tag, String description) {

        // The two-argument form sets silent to false.
        this(tag, description, false);
    }

    public AbstractTask(String tag, String description, boolean silent) {

        this.tag = StringUtils.nullToEmpty(tag);
        this.description = StringUtils.nullToEmpty(description);
        this.silent = silent;

    }



    /**********************************************************************************************
     *
     * Method
     *
     **********************************************************************************************/

    @Override
    public final void run() {

        try {
            execute();

        } catch (Throwable e) {

            // Catching Throwable covers Errors as well as exceptions; the description is the only
            // format argument.
            String format = HexDecryptUtils.decrypt(new byte[]{}, 92);
            Object[] args = new Object[]{this.description};
            String extra = String.format(format, args);

            Logger2.logErrorThrowable(this.tag, extra, e);
        }
    }


    /**
     * Subclasses may throw checked exceptions freely, since run catches and logs them.
     */
    public abstract void execute() throws Exception;
}
