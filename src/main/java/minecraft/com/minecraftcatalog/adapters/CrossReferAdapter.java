package minecraft.com.minecraftcatalog.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import minecraft.com.minecraftcatalog.R;
import minecraft.com.minecraftcatalog.model.CrossreferModel;
import minecraft.com.minecraftcatalog.utils.Constants;

// The promoted apps; a tap opens the app's store page.
public class CrossReferAdapter extends RecyclerView.Adapter<CrossReferAdapter.Holder> {

    private final Context context;
    private final List<CrossreferModel> models;

    public CrossReferAdapter(Context context, List<CrossreferModel> models) {
        this.context = context;
        // The caller's list is kept by reference, so the row count follows it, but changes need a
        // notify call before the RecyclerView redraws.
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_crossrefer, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CrossreferModel model = models.get(position);
        ImageLoader.getInstance().displayImage(model.getIconPath(), holder.icon, Constants.optionsCustomProgress);
        holder.title.setText(model.getTitle());
        holder.description.setText(model.getDescription());
        // A new listener is set on each bind because holders are recycled. It captures the model
        // bound now, not the one a reused view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + model.getPackageName())));
            }
        });
    }

    /**
     * Looks up the three views once per inflated row, so binds skip findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.cross_icon);
            title = view.findViewById(R.id.cross_title);
            description = view.findViewById(R.id.cross_description);
        }
    }
}
