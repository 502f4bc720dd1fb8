/*
 * Mirrors the reply's JSON shape: a code and a nested obj that holds privContent.
 */
package tai.compress.videopicture.entity;

/**
 * Answer of the config server's api/getPolicy.
 */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
