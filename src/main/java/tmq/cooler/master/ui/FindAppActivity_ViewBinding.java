package tmq.cooler.master.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.tuyenmonkey.mkloader.MKLoader;

import cp.phone.cooler.R;

public class FindAppActivity_ViewBinding implements Unbinder {
  private FindAppActivity target;

  private View clearView;

  public FindAppActivity_ViewBinding(final FindAppActivity target, View source) {
    this.target = target;

    View view;
    // Each view is looked up by id and cast to the field type; the description string names the
    // field in the error if it is missing.
    target.rotateloading = butterknife.a.b.a(source, R.id.rotateloading, "field 'rotateloading'", MKLoader.class);
    target.list = butterknife.a.b.a(source, R.id.list, "field 'list'", RecyclerView.class);
    view = butterknife.a.b.a(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = butterknife.a.b.b(view, R.id.clear, "field 'clear'", Button.class);
    // The clear view is kept in clearView alongside the typed field.
    clearView = view;
    // Clicking clear calls onViewClicked, which records the clear time and kills the selected
    // apps.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onViewClicked();
      }
    });
    target.scan = butterknife.a.b.a(source, R.id.scan, "field 'scan'", TextView.class);
  }
}
