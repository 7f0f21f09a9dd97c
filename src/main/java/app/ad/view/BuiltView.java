/*
 * Wraps a View made through a fluent Builder that also holds gravity, edge offsets and size. The
 * BuiltView constructor reads every Builder field through the static getters but keeps only the
 * view, so getView is the only value a BuiltView exposes.
 */
package app.ad.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class BuiltView {

    public View view;

    /**
     * Each getter result except getView's is discarded; only the view is stored.
     */
    public BuiltView(@NonNull Builder builder) {
        Builder.getId(builder);
        Builder.getGravity(builder);

        Builder.getRight(builder);
        Builder.getBottom(builder);

        Builder.getWidth(builder);
        Builder.getHeight(builder);

        Builder.getLeft(builder);
        Builder.getTop(builder);

        view = Builder.getView(builder);
    }

    public View getView() {
        return view;
    }

    public final static class Builder {

        /**
         * Always 0: the only constructor assigns it, and there is no setter.
         */
        public final int id;
        public View view;
        public int gravity;
        public int right;
        public int bottom;
        public int left;
        public int top;
        public int height;
        public int width;

        public Builder(@NonNull View view) {
            Collections.emptyMap();
            this.view = view;
            this.id = 0;
        }

        public static int getTop(Builder builder) {
            return builder.top;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getBottom(Builder builder) {
            return builder.bottom;
        }

        public static int getLeft(Builder builder) {
            return builder.left;
        }

        public static int getRight(Builder builder) {
            return builder.right;
        }

        public static int getGravity(Builder builder) {
            return builder.gravity;
        }

        public static int getId(Builder builder) {
            return builder.id;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        /**
         * Setters return this for chaining, e.g. new
         * Builder(v).setWidth(100).setHeight(50).build(). No setter exists for top, so it stays 0.
         */
        @NonNull
        public final Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @NonNull
        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        @NonNull
        public final Builder setRight(int right) {
            this.right = right;
            return this;
        }

        @NonNull
        public final Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        @NonNull
        public final Builder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        @NonNull
        public final Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        /**
         * Each call makes a new BuiltView, and every BuiltView from one Builder shares the same
         * view.
         */
        @NonNull
        public final BuiltView build() {
            return new BuiltView(this);
        }
    }

}
