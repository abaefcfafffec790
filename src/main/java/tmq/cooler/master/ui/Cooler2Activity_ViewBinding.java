package tmq.cooler.master.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;

import cp.phone.cooler.R;

public class Cooler2Activity_ViewBinding implements Unbinder {
  private Cooler2Activity target;

  private View doneView;

  public Cooler2Activity_ViewBinding(final Cooler2Activity target, View source) {
    this.target = target;

    View view;
    // Each view is looked up by id and cast to the field type; the description string is used in
    // the error if the view is missing or of the wrong type.
    target.phone = butterknife.a.b.a(source, R.id.phone, "field 'phone'", ImageView.class);
    target.snow = butterknife.a.b.a(source, R.id.snow, "field 'snow'", ImageView.class);
    target.line = butterknife.a.b.a(source, R.id.line, "field 'line'", ImageView.class);
    view = butterknife.a.b.a(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = butterknife.a.b.b(view, R.id.done, "field 'done'", Button.class);
    // The clickable view is kept in doneView alongside the typed field.
    doneView = view;
    // Clicking the done view calls back into the activity's onViewClicked.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clicked) {
        target.onViewClicked();
      }
    });
    target.linearLayoutAds = butterknife.a.b.a(source, R.id.linearLayoutAds, "field 'linearLayoutAds'", LinearLayout.class);
  }
}
