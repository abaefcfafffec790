/*
 * Binds FindAppActivity's loader, list, clear button and scan label from the layout and sends
 * clear clicks to onViewClicked. unbind nulls those fields and detaches the listener.
 */
package tmq.cooler.master.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuyenmonkey.mkloader.MKLoader;

import cp.phone.cooler.R;

public class FindAppActivity_ViewBinding implements Unbinder {
  private FindAppActivity target;

  private View clearView;

  public FindAppActivity_ViewBinding(final FindAppActivity target, View source) {
    this.target = target;

    View view;
    target.rotateloading = Utils.findRequiredViewAsType(source, R.id.rotateloading, "field 'rotateloading'", MKLoader.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // The clear view is looked up once and serves both the field and the click listener. The
    // quoted text names both in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", Button.class);
    // Kept because target is nulled in unbind before the listener is removed.
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind return early.
    if (target == null) {
      return;
    }
    target.rotateloading = null;
    target.list = null;
    target.clear = null;
    target.scan = null;
    target = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
