/*
 * Binds HomeFrament's layout. The constructor finds each required view by id, casts it into the
 * fragment's field, and gives the four tool buttons debounced click listeners. Each listener calls
 * the fragment's onClick, which tells the buttons apart by view id. The quoted descriptions name
 * the field or method and appear in the error ButterKnife raises when a required view is missing
 * or has the wrong type.
 */
package tai.compress.videopicture.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import tai.compress.videopicture.R;

public class HomeFrament_ViewBinding implements Unbinder {
    public HomeFrament_ViewBinding(final HomeFrament target, View source) {
        // Display-only views get fields but no listeners.
        target.ivhead = Utils.findRequiredViewAsType(source, R.id.ivhead, "field 'ivhead'", ImageView.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        // One local is reused per button, so the same found view receives both the field
        // assignment and the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
        target.qib1 = Utils.castView(
                view,
                R.id.qib1,
                "field 'qib1'",
                QMUIAlphaImageButton.class
        );
        // DebouncingOnClickListener ignores further clicks until shortly after an accepted one, so
        // a quick double tap runs onClick and showAd once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
        target.qib2 = Utils.castView(
                view,
                R.id.qib2,
                "field 'qib2'",
                QMUIAlphaImageButton.class
        );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib3, "field 'qib3' and method 'onClick'");
        target.qib3 = Utils.castView(
                view,
                R.id.qib3,
                "field 'qib3'",
                QMUIAlphaImageButton.class
        );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib4, "field 'qib4' and method 'onClick'");
        target.qib4 = Utils.castView(
                view,
                R.id.qib4,
                "field 'qib4'",
                QMUIAlphaImageButton.class
        );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Empty: fields and listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}
