// Stand-in for the platform's hidden com.android.internal.util.Predicate, which the served ACRA 4.9.2 filters
// its log and /proc reads with; newer Android releases (and so Robolectric's SDK 35) no longer hold it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
