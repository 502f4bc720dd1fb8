/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra.
 * The agreement always comes from a bundled asset. The policy is requested from "api/getPolicy",
 * and the bundled policy page is used whenever the reply is not usable or the request fails. After
 * any page finishes loading, the WebViewClient calls page-side JavaScript functions to fill in the
 * company name, the app name and, for one channel, an extra notice.
 */
package tai.compress.videopicture.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import m.f.i.p;

import tai.compress.videopicture.R;
import tai.compress.videopicture.base.BaseActivity;
import tai.compress.videopicture.entity.PolicyModel;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * The loading dialog opened here is closed in onNext, onComplete or onError, whichever runs.
     */
    private void loadPolicy() {
        showLoading("加载中...");
        p request = p.n("api/getPolicy");
        request.d("umengid", "tai.compress.videopicture");
        request.b(PolicyModel.class)
                .as(com.rxjava.rxlife.h_2.c(this))
                .a(new io.reactivex.observers.DefaultObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policy) {
                        hideLoading();
                        // Server content is used only when code is 200, obj is non-null and
                        // privContent is non-empty. Every other case falls through to the bundled
                        // asset below.
                        if (policy.code == 200 && policy.obj != null) {
                            String content = policy.obj.privContent;
                            if (!TextUtils.isEmpty(content)) {
                                // fromHtml followed by toString drops tags and decodes entities.
                                // Markup sent as entity-escaped text therefore becomes real HTML
                                // for the WebView, while literal tags are stripped.
                                String data = Html.fromHtml(content).toString();
                                webView.loadDataWithBaseURL(null, data,
                                        "text/html", "UTF-8", null);
                                return;
                            }
                        }
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        // hideLoading may run here after onNext already called it.
                        hideLoading();
                    }

                    @Override
                    public void onError(final Throwable error) {
                        // On a failed request the bundled policy is shown, so the screen is never
                        // left blank.
                        hideLoading();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                });
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    /**
     * @param type 0 隐私政策，1 用户协议
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, which shows the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The resource string is placed between single quotes in the script, so it must
                // not contain a single quote. The callback ignores the result.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                // The notice is only injected when the channel resource equals this fixed value.
                if ("vivo".equals(getString(R.string.channel))) {
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并" +
                                    "基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个" +
                                    "性化推荐-关闭个性化推荐。')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
    }

}
