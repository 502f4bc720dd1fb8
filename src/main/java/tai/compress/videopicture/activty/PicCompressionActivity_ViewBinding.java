/*
 * Connects PicCompressionActivity's fields to the views in the inflated layout and routes clicks
 * on the option views and the save button to the activity's onClick. Every lookup is a required
 * one, so a layout missing any of these ids fails during binding with a message naming the field
 * or method. Click handlers are DebouncingOnClickListener instances, which drop rapid repeat
 * clicks rather than calling onClick for each.
 */
package tai.compress.videopicture.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.compress.videopicture.R;

public class PicCompressionActivity_ViewBinding implements Unbinder {
  public PicCompressionActivity_ViewBinding(final PicCompressionActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // One local is reused for each view that needs both a field and a click listener.
    View view;
    // The lookup message names both the field and the method, since the same view feeds both.
    view = Utils.findRequiredView(source, R.id.type1, "field 'type1' and method 'onClick'");
    target.type1 = Utils.castView(view, R.id.type1, "field 'type1'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type2, "field 'type2' and method 'onClick'");
    target.type2 = Utils.castView(view, R.id.type2, "field 'type2'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type3, "field 'type3' and method 'onClick'");
    target.type3 = Utils.castView(view, R.id.type3, "field 'type3'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type4, "field 'type4' and method 'onClick'");
    target.type4 = Utils.castView(view, R.id.type4, "field 'type4'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv2 is only assigned to a field and gets no listener, so clicks on it never reach onClick.
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type5, "field 'type5' and method 'onClick'");
    target.type5 = Utils.castView(view, R.id.type5, "field 'type5'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type6, "field 'type6' and method 'onClick'");
    target.type6 = Utils.castView(view, R.id.type6, "field 'type6'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type7, "field 'type7' and method 'onClick'");
    target.type7 = Utils.castView(view, R.id.type7, "field 'type7'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // type8 is bound as a field only, so onClick has no case for it and never receives its clicks.
    target.type8 = Utils.findRequiredViewAsType(source, R.id.type8, "field 'type8'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    // The save button gets a listener but no field, because the activity never refers to it
    // directly.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nothing is cleared here, so fields and listeners remain set after unbind.
   */
  @Override
  public void unbind() {
  }
}
