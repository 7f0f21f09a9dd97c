package app.log;

/**
 * 日志输出
 */
public interface LogPrinter {

    /**
     * 输出日志
     *
     * @param level     日志等级
     * @param tag       标签
     * @param msg       要打印的日志消息
     * @param tr        要打印的异常
     */
    void println(int level, String tag, String msg, Throwable tr);
}
