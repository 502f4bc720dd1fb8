/*
 * Shows a non-cancellable consent dialog whose message carries two tappable links, and remembers
 * only an agreement, under "agreed" in the "privacy" preferences. showIfNeeded builds the text,
 * wires each link to PrivacyActivity with a type number, and routes both buttons to the listener.
 * The caller decides what agreeing or refusing leads to.
 */
package tai.compress.videopicture.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import tai.compress.videopicture.R;
import tai.compress.videopicture.activty.PrivacyActivity;

/**
 * First-launch consent to the user agreement and the privacy policy. The answer "agree" is
 * remembered, so the dialog shows until the user agrees once.
 */
public class PrivacyDialog {
    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    /** Shows the dialog unless the user has agreed before; returns whether it showed. */
    public static boolean showIfNeeded(Activity activity, PrivacyDialogListener listener) {
        // Once the user has agreed, neither the dialog nor the listener runs, so a caller that
        // gets false must go on by itself.
        if (prefs(activity).getBoolean("agreed", false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！请您仔细阅读");
        // Each link is appended and spanned at the current end, so the text has to be built in
        // this order. Type 1 goes with the user agreement label and 0 with the privacy policy
        // label.
        appendLink(text, "《用户协议》", 1);
        text.append("和");
        appendLink(text, "《隐私政策》", 0);
        text.append("，同意后开始使用。");
        TextView message = new TextView(activity);
        // 20 dp converted to pixels for the left, top and right padding.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Not cancellable, so the back key and outside taps cannot dismiss it, and one of the two
        // buttons always answers.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // apply updates the in-memory preferences at once, so a check right after
                    // agreeing already sees true. Refusing stores nothing, so the dialog comes
                    // back on the next launch.
                    prefs(activity).edit().putBoolean("agreed", true).apply();
                    listener.onAgree();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onDisagree())
                .show();
        return true;
    }

    private static void appendLink(SpannableStringBuilder text, String label, int type) {
        // The span covers only the label, from the length before appending to the length after.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(widget.getContext(), type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
