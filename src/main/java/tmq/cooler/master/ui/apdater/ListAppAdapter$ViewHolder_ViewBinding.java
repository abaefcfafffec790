/*
 * Fills the four view fields of a ListAppAdapter row holder from its item view and clears them
 * again on unbind. Each lookup requires a view with the given id and type to exist. unbind returns
 * early if it has already run, since target is then null.
 */
package tmq.cooler.master.ui.apdater;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cp.phone.cooler.R;

public class ListAppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListAppAdapter.ViewHolder target;

  public ListAppAdapter$ViewHolder_ViewBinding(ListAppAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", ProgressBar.class);
    target.checked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'checked'", CheckBox.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.icon = null;
    target.level = null;
    target.checked = null;
    target.name = null;
    target = null;
  }
}
