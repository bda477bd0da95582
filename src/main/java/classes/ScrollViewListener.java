/*
 * Callback that ExtendedScrollView uses to report the new and the previous scroll offsets.
 */
package classes;

public interface ScrollViewListener {

    void onScrollChanged(ExtendedScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
