/*
 * Describes one startup task by type, name, enabled flag, path and class name, and is built
 * through the nested Builder. The constructor copies each Builder field through the Builder's
 * static accessors, so later changes to the Builder do not affect a TaskInfo already built. Only
 * className and path can change after construction. toString prints all five fields in a labelled
 * form ending with "'}".
 */
package app.startup.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class TaskInfo {
    /**
     * Defaults to -1 when the Builder never set a type.
     */
    public int type = -1;
    public boolean enabled = false;
    public String className;
    public String name;
    public String path;

    /**
     * Builder has no className setter, so className starts as null here unless Builder.className
     * was assigned directly; setClassName can fill it afterwards.
     */
    public TaskInfo(Builder builder) {
        this.type = Builder.getType(builder);
        this.name = Builder.getName(builder);
        this.enabled = Builder.isEnabled(builder);
        this.path = Builder.getPath(builder);
        this.className = Builder.getClassName(builder);
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 195) + type + HexDecryptUtils.decrypt(new byte[]{}, 166) + name + "'" + HexDecryptUtils.decrypt(new byte[]{}, 247) + enabled
                + Base64DecryptUtils.decrypt(new byte[]{}, 108) + path + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 59) + className + "'}";
    }

    public static class Builder {
        public int type = -1;
        public boolean enabled = false;
        public String className;
        public String name;
        public String path;

        public Builder() {
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Each call makes a new TaskInfo from the current values, so one Builder can produce
         * several independent instances.
         */
        public TaskInfo build() {
            return new TaskInfo(this);
        }

        /**
         * These static accessors take the Builder as an argument and are what the TaskInfo
         * constructor reads.
         */
        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static String getPath(Builder builder) {
            return builder.path;
        }

        public static String getClassName(Builder builder) {
            return builder.className;
        }

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }
    }
}
