/*
 * Adds no behaviour to WebView; its two-argument constructor, which layout inflation calls, passes
 * both values straight through.
 */
package tai.compress.videopicture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the article screen.
 */
public class ProgressWebView extends WebView {
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
