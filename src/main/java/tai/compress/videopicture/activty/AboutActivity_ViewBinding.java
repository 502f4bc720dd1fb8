/*
 * Looks up the about screen's top bar and version label in the given root view and stores them on
 * the activity, failing if either view is missing or of another type.
 */
package tai.compress.videopicture.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.compress.videopicture.R;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);

        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);

    }

    @Override
    public void unbind() {
    }
}
