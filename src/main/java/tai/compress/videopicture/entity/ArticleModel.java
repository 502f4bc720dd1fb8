/*
 * Serializable holder with one public field, the URL of the page to load.
 */
package tai.compress.videopicture.entity;

import java.io.Serializable;

/**
 * An article whose page ArticleDetailActivity shows.
 */
public class ArticleModel implements Serializable {
    public String url;
}
