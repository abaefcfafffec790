/*
 * Wires Cooler2Activity's annotated fields to views in the given layout and routes clicks on the
 * done button to onViewClicked. unbind reverses this by nulling the fields and removing the click
 * listener.
 */
package tmq.cooler.master.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cp.phone.cooler.R;

public class Cooler2Activity_ViewBinding implements Unbinder {
  private Cooler2Activity target;

  private View doneView;

  public Cooler2Activity_ViewBinding(final Cooler2Activity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with an error naming the quoted field when the view is missing
    // or of the wrong type, so the layout ids must match.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ImageView.class);
    target.snow = Utils.findRequiredViewAsType(source, R.id.snow, "field 'snow'", ImageView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", Button.class);
    // The done view is kept so that unbind can detach its listener after target has been cleared.
    doneView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.linearLayoutAds = Utils.findRequiredViewAsType(source, R.id.linearLayoutAds, "field 'linearLayoutAds'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind return early.
    if (target == null) {
      return;
    }
    target.phone = null;
    target.snow = null;
    target.line = null;
    target.done = null;
    target.linearLayoutAds = null;
    target = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
