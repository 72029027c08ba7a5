package com.android.internal.util;

/**
 * Stand-in for the Android platform's internal Predicate interface, which Fresco 0.9.0's image
 * pipeline uses and which the Android 15 framework that Robolectric hosts no longer has.
 * On a device the framework's own copy is loaded first.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
