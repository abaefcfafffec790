/*
 * Shows a list of AppItem rows, each with an icon, a name, a priority bar and a selection
 * checkbox, and animates the rows that appear in the first second. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which delegate to inflateViewHolder and bindItem.
 * Ticking a checkbox writes straight into the shared AppItem, so whoever holds the same list sees
 * the selection without any callback.
 */
package tmq.cooler.master.ui.apdater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cp.phone.cooler.R;

import java.util.List;

import tmq.cooler.master.model.AppItem;

public class ListAppAdapter extends RecyclerView.Adapter {
    Context context;
    List<AppItem> apps;

    public ListAppAdapter(Context context, List<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_app, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        final AppItem item = apps.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.name.setText(item.name);
        holder.checked.setChecked(item.selected);
        holder.level.setProgress(item.priority);
        // Set on every bind because holders are recycled; the captured item is the one at this
        // position, so a reused row never updates the item it showed before.
        holder.checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = ((CheckBox) v).isChecked();
            }
        });
        // Only rows bound within the first second after the list appears are animated
        if (position == 0 && lastAnimationTime == 0) {
            lastAnimationTime = System.currentTimeMillis();
        }
        // Only rows bound before the timestamp plus 1000 ms animate, so rows bound later by
        // scrolling appear without animation. If row 0 is not the first row bound, the timestamp
        // stays 0 and no row animates.
        if (lastAnimationTime + 1000 > System.currentTimeMillis()) {
            playEntryAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    private void playEntryAnimation(View itemView, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        // Staggers rows by 50 ms each; for example, row 4 starts at 200 ms and finishes at 500 ms.
        animation.setStartOffset(position * 50);
        animation.setDuration(300);
        itemView.startAnimation(animation);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.level)
        ProgressBar level;
        @BindView(R.id.checked)
        CheckBox checked;
        @BindView(R.id.name)
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Time at which row 0 was first bound, or 0 until then; it is shared by all rows and never
     * reset.
     */
    private long lastAnimationTime = 0;
}
