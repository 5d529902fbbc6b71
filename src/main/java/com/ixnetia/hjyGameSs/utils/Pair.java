/*
 * Immutable two-value holder created through of. It compares by value with a null-safe equals and
 * a matching hashCode, so equal pairs also hash alike.
 */
package com.ixnetia.hjyGameSs.utils;

final class Pair<A, B> {
    private final A mFirst;
    private final B mSecond;

    private Pair(A a, B b) {
        mFirst = a;
        mSecond = b;
    }

    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<A, B>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Runtime classes must match exactly, and below, a null field matches only a null field.
        if (Pair.class != o.getClass()) {
            return false;
        }
        Pair<? extends A, ? extends B> other = (Pair<? extends A, ? extends B>) o;
        if (mFirst == null) {
            if (other.mFirst != null) {
                return false;
            }
        } else if (!mFirst.equals(other.mFirst)) {
            return false;
        }
        if (mSecond == null) {
            if (other.mSecond != null) {
                return false;
            }
        } else if (!mSecond.equals(other.mSecond)) {
            return false;
        }
        return true;
    }

    public A getFirst() {
        return mFirst;
    }

    public B getSecond() {
        return mSecond;
    }

    @Override
    public int hashCode() {
        // Example: a first hash of 5 and a second of 7 give 31+5=36, then 31*36+7=1123; a null
        // field counts as 0.
        int result = 31 + (mFirst == null ? 0 : mFirst.hashCode());
        return 31 * result + (mSecond == null ? 0 : mSecond.hashCode());
    }
}
