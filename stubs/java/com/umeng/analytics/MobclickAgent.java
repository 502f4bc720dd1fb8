// Stand-in for the analytics SDK (not served here): it records nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    /**
     * Does nothing here, while the analytics SDK sets how pages are tracked.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
