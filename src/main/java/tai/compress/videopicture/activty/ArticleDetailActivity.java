/*
 * Shows one article inside a web view. The article passed in the launching intent supplies a URL,
 * and a background thread downloads and parses that page and trims it to the article body. The
 * resulting HTML is then posted back to the main thread for display. A loading indicator covers
 * the fetch and is hidden on both success and failure.
 */
package tai.compress.videopicture.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ad.AdActivity;
import tai.compress.videopicture.entity.ArticleModel;
import tai.compress.videopicture.view.ProgressWebView;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initViews() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // The caller must put an ArticleModel under the "model" extra; its url field is the page
        // that gets fetched.
        ArticleModel articleModel = (ArticleModel) getIntent().getSerializableExtra("model");

        topBar.setTitle("详情");
        loadArticle(articleModel.url);
    }

    private void loadArticle(String url) {
        showLoading("加载中...");
        // Network access runs off the main thread, and every view update is then posted back
        // through the top bar.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.connect(url).get();
                    Elements articles = doc.getElementsByClass("single-content");

                    Elements imgs = doc.getElementsByTag("img");
                    // Images and links are edited on the whole document before the body's HTML is
                    // taken. The selected body elements share those nodes, so the edits carry into
                    // the rendered text.
                    for (Element img : imgs) {
                        img.removeAttr("style");
                        img.attr("width", "100%").attr("height", "auto");
                    }
                    Elements links = doc.getElementsByTag("a");
                    for (Element link : links) {
                        link.removeAttr("href");
                    }
                    Elements elementsByClass = doc.getElementsByClass("reply-read");
                    if (elementsByClass != null) {
                        elementsByClass.remove();
                    }
                    // If no element has the body class, the string is empty and the web view shows
                    // a blank page.
                    String html = articles.html();

                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });
                } catch (IOException e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }
}
