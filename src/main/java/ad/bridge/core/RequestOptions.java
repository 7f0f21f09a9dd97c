/*
 * An immutable set of request flags built through Builder. The builder holds mutable defaults,
 * build() passes the builder to the constructor, and the constructor copies debug and trackEnabled
 * into final fields. By default debug is off and every other flag is on.
 */
package ad.bridge.core;

public final class RequestOptions {
    public final boolean debug;
    public final boolean trackEnabled;

    /**
     * Reads the flags through Builder's static accessors and copies the values, so later changes
     * to the builder do not affect this instance.
     */
    public RequestOptions(final Builder builder) {
        this.debug = Builder.isDebug(builder);
        Builder.isNetworkEnabled(builder);
        Builder.isCacheEnabled(builder);
        Builder.isRetryEnabled(builder);
        Builder.isLogEnabled(builder);
        this.trackEnabled = Builder.isTrackEnabled(builder);
    }

    public boolean getTrackEnabled() {
        return trackEnabled;
    }

    public boolean getDebug() {
        return debug;
    }

    /**
     * Setters return the builder so calls can be chained. Debug, log and network have setters,
     * while cache, retry and track can be changed only through their public fields.
     */
    public static final class Builder {
        public boolean debug = false;

        public boolean networkEnabled = true;

        public boolean cacheEnabled = true;
        public boolean retryEnabled = true;
        public boolean logEnabled = true;
        public boolean trackEnabled = true;


        /**
         * The builder is passed in explicitly; a null builder throws NullPointerException.
         */
        public static boolean isLogEnabled(Builder builder) {
            return builder.logEnabled;
        }


        public static boolean isTrackEnabled(Builder builder) {
            return builder.trackEnabled;
        }
        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }
        public static boolean isRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }
        public static boolean isDebug(Builder builder) {
            return builder.debug;
        }
        public static boolean isNetworkEnabled(Builder builder) {
            return builder.networkEnabled;
        }



        public Builder disableLog() {
            this.logEnabled = false;
            return this;
        }

        public Builder disableNetwork() {
            this.networkEnabled = false;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }

        public Builder setDebug(boolean v) {
            this.debug = v;
            return this;
        }

    }
}
