/*
 * Shows the same kind of skin list as the other fragments, but only once a stored flag marks it
 * unlocked; until then it shows a lock screen. The lock screen has one button that opens the
 * SDKManager incentive app wall. The other button spends 20 coins from SharedPreferencesFile to
 * set that flag, track the spend, and refresh the coin counter and adapter held statically by
 * MainActivity. The list comes from a static field filled by newInstance, and onClick starts
 * ImageDownloader for a tapped item when a connection is available.
 */
package minecraft.com.minecraftcatalog.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.telveza.ads.SDKManager;
import com.telveza.ads.tracking.ModernTracker;

import java.util.List;

import minecraft.com.minecraftcatalog.R;
import minecraft.com.minecraftcatalog.activities.MainActivity;
import minecraft.com.minecraftcatalog.adapters.MainActivityFragmentAdapter;
import minecraft.com.minecraftcatalog.model.SkinModel;
import minecraft.com.minecraftcatalog.utils.CheckInternetConnection;
import minecraft.com.minecraftcatalog.utils.DividerItemDecoration;
import minecraft.com.minecraftcatalog.utils.ImageDownloader;
import minecraft.com.minecraftcatalog.utils.NoCoinsDialog;
import minecraft.com.minecraftcatalog.utils.SharedPreferencesFile;

@SuppressLint("ValidFragment")
public class FourthFragment extends Fragment implements MainActivityFragmentAdapter.OnClickListener {

    private MainActivityFragmentAdapter mainActivityFragmentAdapter;
    private RecyclerView recyclerView;

    /**
     * Shared by every FourthFragment and replaced by each newInstance call, so a lock screen that
     * is unlocked later still finds the list.
     */
    private static List<SkinModel> allSkinList;

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    public FourthFragment(){}

    @SuppressLint("ValidFragment")
    public FourthFragment(List<SkinModel> allSkinList) {
        this.allSkinList = allSkinList;
    }

    public static FourthFragment newInstance(List<SkinModel> allSkinList) {
        FourthFragment listViewFragment = new FourthFragment(allSkinList);
        return listViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The flag is read each time the view is built, so an unlock takes effect only when
        // onCreateView runs again.
        if(SharedPreferencesFile.isFourthFragmentUnlocked()){
            view = inflater.inflate(R.layout.list_project_layout, null);
            recyclerView = view.findViewById(R.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            // Unlike the other fragments, this adapter gets false as its third argument.
            mainActivityFragmentAdapter = new MainActivityFragmentAdapter(getActivity(), this,false);
            recyclerView.setAdapter(mainActivityFragmentAdapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
            mainActivityFragmentAdapter.setLists(allSkinList);
            mainActivityFragmentAdapter.notifyDataSetChanged();
        } else {

            view = inflater.inflate(R.layout.lock_layout, null);

            Button buttonGetCoins = view.findViewById(R.id.freeCoins);
            Button buttonUnlock = view.findViewById(R.id.unlock);

            buttonGetCoins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKManager.showIncentAppWall(view.getContext(), false, "Get free coins", false, "COIN", 1);
                }
            });

            buttonUnlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exactly 20 coins is enough: with 25 the flag is set and 5 remain, while with
                    // 19 the no-coins dialog opens and nothing changes.
                    if (SharedPreferencesFile.getCoinsCount() >= 20) {
                        // The flag is set before the coins are deducted, and the deduction reads
                        // the balance again, so it subtracts from the current stored count.
                        SharedPreferencesFile.setFourthFragmentUnlocked(true);
                        SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() - 20);
                        ModernTracker.getInstance(getContext()).sendEvent("SPENDING_COINS_PAGES", MainActivity.getAnalyticsParams());
                        // Refreshes the coin label kept statically in MainActivity so it shows the
                        // reduced balance.
                        MainActivity.coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
                        newInstance(allSkinList);
                        // This method does not swap its own view; the list appears only when
                        // onCreateView runs again and finds the flag set.
                        MainActivity.adapter.notifyDataSetChanged();
                    } else {
                        NoCoinsDialog.showDialog(view.getContext());
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onClick(SkinModel skinModel) {
        if(CheckInternetConnection.internetEnabled(getActivity())) {
            ImageDownloader imageDownloader = new ImageDownloader(getActivity(), skinModel.getLinkUrl(), skinModel.getImgName());
            imageDownloader.execute();
        } else {
            Toast toastInetError = Toast.makeText(getActivity(), getActivity().getString(R.string.internet_error), Toast.LENGTH_SHORT);
            toastInetError.show();
        }
    }
}
