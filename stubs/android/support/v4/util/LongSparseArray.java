// Stand-in for the Android support library's LongSparseArray, which transitionseverywhere uses: the
// framework's own class does the work.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
