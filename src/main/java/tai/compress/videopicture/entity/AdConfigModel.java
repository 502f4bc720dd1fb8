/*
 * Holds the reply's status code, its string-to-string settings map and the closeAd and vacation
 * integers, with getters only and no setters or logic.
 */
package tai.compress.videopicture.entity;

import java.util.Map;

/**
 * Answer of the config server's api/queryConfigByKey.
 */
public class AdConfigModel {
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
