/*
 * Immutable holder of two values, built only through the static factory because the constructor is
 * private.
 */
package com.xiaomi.gamecenter.channel.signing;

/** Two values held together. */
public class Pair<A, B> {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
