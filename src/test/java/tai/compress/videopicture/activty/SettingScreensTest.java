/*
 * Covers the feedback form, the agreement and policy pages, the about screen and the article
 * screen. setUp starts an HTTP server from Robo.serve that answers paths from the answers map, and
 * tearDown stops it; each test fills the map before opening a screen. page() opens PrivacyActivity
 * with a type extra and waits until its WebView has loaded either a URL or inline data. article()
 * opens the article screen for a URL, and dialogText() reads the text of the latest dialog.
 */
package tai.compress.videopicture.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;
import tai.compress.videopicture.entity.ArticleModel;

/** Feedback, agreement and policy pages, about and article screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private static final String POLICY_ASSET = "file:///android_asset/privacy_policy.html";
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty map.
     */
    private final Map<String, String> answers = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = Robo.serve(answers);
    }

    @After
    public void tearDown() {
        // Stops without delay so the server is gone before the next test starts.
        server.stop(0);
    }

    private static String dialogText() {
        return Robo.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void feedbackWarnsOnAnEmptyFieldAndClosesWhenBothAreFilled() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Only the content field is filled first, so submitting must show the warning and keep the
        // screen open.
        activity.etContent.setText("好用");
        Robo.click(activity.findViewById(R.id.btnSubmit));
        assertFalse(activity.isFinishing());
        assertEquals("请先填写意见或者联系方式", dialogText());
        Robo.idle(100);
        // With both fields filled, submitting must show the success text, clear the content and
        // close the screen.
        activity.etphonenum.setText("13800000000");
        Robo.click(activity.findViewById(R.id.btnSubmit));
        assertEquals("提交成功", dialogText());
        assertEquals("", activity.etContent.getText().toString());
        assertTrue(activity.isFinishing());
    }

    private ShadowWebView page(int type) {
        Intent intent = new Intent().putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // Either result counts, because the policy page loads server HTML inline and falls back to
        // loading the bundled asset by URL.
        Robo.idleUntil(() -> shadowOf(activity.webView).getLastLoadedUrl() != null
                || shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(activity.webView);
    }

    @Test
    public void agreementShowsTheBundledPage() {
        assertEquals("file:///android_asset/user_agreement.html", page(1).getLastLoadedUrl());
    }

    @Test
    public void policyComesFromTheServer() {
        // The server sends the text wrapped in p tags, but the loaded data is compared with the
        // bare text, so the screen must use the content's text rather than the raw HTML.
        answers.put("/api/getPolicy", "{\"code\":200,\"obj\":{\"privContent\":\"<p>服务器上的政策</p>\"}}");
        assertEquals("服务器上的政策", page(0).getLastLoadDataWithBaseURL().data.trim());
        // The first recorded request must carry the package name as the umengid query value.
        assertEquals("/api/getPolicy?umengid=tai.compress.videopicture", Robo.requests.get(0));
    }

    @Test
    public void policyFallsBackToTheBundledPage() {
        // Three failures lead to the same asset: no answer at all, code 500, and code 200 with an
        // empty privContent.
        assertEquals(POLICY_ASSET, page(0).getLastLoadedUrl());
        answers.put("/api/getPolicy", "{\"code\":500}");
        assertEquals(POLICY_ASSET, page(0).getLastLoadedUrl());
        answers.put("/api/getPolicy", "{\"code\":200,\"obj\":{\"privContent\":\"\"}}");
        assertEquals(POLICY_ASSET, page(0).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndItsButtonCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", activity.version.getText().toString());
        Robo.click(activity.findViewById(R.id.topbar_right_btn));
        assertTrue(activity.isFinishing());
    }

    private ArticleDetailActivity article(String url) {
        ArticleModel model = new ArticleModel();
        model.url = url;
        return Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("model", model)).setup().get();
    }

    @Test
    public void articleKeepsTheEditedContentPart() {
        // Traced: the leading div and the reply-read div are dropped, the img loses its style and
        // gains width 100% and height auto, and the link keeps its text but loses its href,
        // leaving only the single-content body.
        answers.put("/a.html", "<div>头</div><div class=\"single-content\"><p>正文</p><img style=\"width:9px\" src=\"i.png\">"
                + "<a href=\"http://x/\">链接</a><div class=\"reply-read\">回复</div></div>");
        ArticleDetailActivity activity = article(m.f.i.r.baseUrl + "a.html");
        Robo.idleUntil(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>正文</p><img src=\"i.png\" width=\"100%\" height=\"auto\"><a>链接</a>",
                shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.replace("\n", ""));
    }

    @Test
    public void unreachableArticleShowsTheFailureTip() {
        // With the server stopped before the screen opens, the fetch fails and must end in the
        // failure dialog.
        server.stop(0);
        ArticleDetailActivity activity = article(m.f.i.r.baseUrl + "a.html");
        Robo.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().startsWith("加载失败"));
        assertEquals("加载失败，请重试！", dialogText());
    }
}
