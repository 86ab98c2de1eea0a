/*
 * Lists one tab's skins mixed with native ad rows and handles taps on both kinds. setLists builds
 * the mixed items list, getItemViewType tells rows apart by whether the item is a SkinModel, and
 * both kinds share the item_skin layout. A tap on a locked skin with enough coins subtracts PRICE
 * and sends the spending event. It then records and saves the skin number through CreateLinkUtils,
 * refreshes MainActivity.coinsCount and rebinds the row so its lock state is recomputed.
 */
package minecraft.com.minecraftcatalog.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telveza.ads.tracking.ModernTracker;

import java.util.ArrayList;
import java.util.List;

import minecraft.com.minecraftcatalog.R;
import minecraft.com.minecraftcatalog.activities.MainActivity;
import minecraft.com.minecraftcatalog.model.SkinModel;
import minecraft.com.minecraftcatalog.utils.Constants;
import minecraft.com.minecraftcatalog.utils.CreateLinkUtils;
import minecraft.com.minecraftcatalog.utils.Native;
import minecraft.com.minecraftcatalog.utils.NoCoinsDialog;
import minecraft.com.minecraftcatalog.utils.SharedPreferencesFile;
import minecraft.com.minecraftcatalog.utils.VideoAdsUtils;

// The skins of a tab; skins outside CreateLinkUtils' created links are locked and open for 20 coins.
// On the free tabs (withNative) native ads take the rows Native.positionsToShow(3).
public class MainActivityFragmentAdapter extends RecyclerView.Adapter<MainActivityFragmentAdapter.Holder> {

    /**
     * Receives a skin only once it is unlocked, right after VideoAdsUtils.show().
     */
    public interface OnClickListener {
        void onClick(SkinModel skinModel);
    }

    /**
     * Coins per unlock: a balance of exactly 20 is enough and leaves 0, while 19 opens
     * NoCoinsDialog instead.
     */
    private static final int PRICE = 20;
    private final Activity activity;
    private final OnClickListener listener;
    private final boolean withNative;
    /**
     * Holds SkinModel objects and Constants.ITEM_NATIVE markers. It stays empty until setLists, so
     * the adapter shows no rows before then.
     */
    private List<Object> items = new ArrayList<>();

    public MainActivityFragmentAdapter(Activity activity, OnClickListener listener, boolean withNative) {
        this.activity = activity;
        this.listener = listener;
        this.withNative = withNative;
    }

    public void setLists(List<SkinModel> skins) {
        // Builds a new list on each call, so the inserts below never touch the caller's list and
        // old markers do not pile up.
        items = new ArrayList<Object>(skins);
        if (withNative && Native.isInitialized() && Native.total() > 0) {
            for (int position : Native.positionsToShow(3)) {
                // Each insert shifts the items after it, and the size check runs against the grown
                // list. With 4 skins, position 4 appends a marker (size becomes 5) and position 6
                // is dropped.
                if (position <= items.size()) items.add(position, Constants.ITEM_NATIVE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof SkinModel ? 0 : Constants.ITEM_NATIVE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_skin, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (getItemViewType(position) == Constants.ITEM_NATIVE) {
            holder.name.setText(Native.get().optString("title"));
            holder.icon.setImageDrawable(null);
            holder.lock.setVisibility(View.GONE);
            // Native rows show the ad's title with no image or lock. The index from
            // Native.current() is fixed at bind time and reported visible, and a tap restores it
            // into currentPosition so click() acts on this row's ad.
            final int ad = Native.current();
            Native.itVisible(ad);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Native.currentPosition = ad;
                    Native.click();
                }
            });
            return;
        }
        final SkinModel skin = (SkinModel) items.get(position);
        // locked is computed at bind time and the listener uses that value, so a bought skin only
        // opens on tap after the rebind below.
        final boolean locked = !CreateLinkUtils.getArrayCreatedLink().contains(skin.getNumberSkin());
        ImageLoader.getInstance().displayImage(skin.getIconPath(), holder.icon, Constants.optionsCustomProgress);
        holder.name.setText(skin.getImgName());
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locked) {
                    VideoAdsUtils.show();
                    listener.onClick(skin);
                } else if (SharedPreferencesFile.getCoinsCount() >= PRICE) {
                    // The balance is read again for the subtraction; for example, 47 coins become
                    // 27.
                    SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() - PRICE);
                    ModernTracker.getInstance(activity).sendEvent(Constants.SPENDING_COINS_LIST, MainActivity.getAnalyticsParams());
                    CreateLinkUtils.addArrayCreatedLink(skin.getNumberSkin());
                    CreateLinkUtils.saveCreatedLink();
                    MainActivity.coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
                    // getAdapterPosition gives the row's current position at click time. The
                    // rebind recomputes locked and hides the lock.
                    notifyItemChanged(holder.getAdapterPosition());
                } else {
                    NoCoinsDialog.showDialog(activity);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View lock;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.skin_icon);
            name = view.findViewById(R.id.skin_name);
            lock = view.findViewById(R.id.skin_lock);
        }
    }
}
