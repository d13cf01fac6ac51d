// Stand-in for the maker's marketing library, which no registry serves: its calls go to the server
// setting (the stub server answers them).
package marketing.ui.list.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.smartapps.lib.models.Application;

import java.util.List;

/** Other apps, each as its icon over its name in white, for a dark background. */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {
    private final Activity activity;
    private final List<Application> apps;

    public MoreAppsAdapter(Activity activity, List<Application> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = Math.round(72 * activity.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new RecyclerView.LayoutParams(size + size / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(activity);
        name.setTextColor(Color.WHITE);
        item.addView(name);
        return new AppViewHolder(item);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        Glide.with(activity).load(apps.get(position).getIcon()).into(holder.icon);
        holder.name.setText(apps.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppViewHolder(LinearLayout item) {
            super(item);
            icon = (ImageView) item.getChildAt(0);
            name = (TextView) item.getChildAt(1);
        }
    }
}
