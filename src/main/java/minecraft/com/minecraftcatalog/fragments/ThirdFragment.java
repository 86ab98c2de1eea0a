/*
 * Lists SkinModel entries in a RecyclerView with dividers and downloads the image of whichever
 * entry is tapped. newInstance passes the list to a constructor that stores it in a static field
 * shared by every ThirdFragment. onCreateView later gives that field to a new
 * MainActivityFragmentAdapter. The adapter reports taps to onClick, which checks for a network
 * connection before starting ImageDownloader with the item's link and image name.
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
import android.widget.Toast;

import java.util.List;

import minecraft.com.minecraftcatalog.R;
import minecraft.com.minecraftcatalog.adapters.MainActivityFragmentAdapter;
import minecraft.com.minecraftcatalog.model.SkinModel;
import minecraft.com.minecraftcatalog.utils.CheckInternetConnection;
import minecraft.com.minecraftcatalog.utils.DividerItemDecoration;
import minecraft.com.minecraftcatalog.utils.ImageDownloader;

@SuppressLint("ValidFragment")
public class ThirdFragment extends Fragment implements MainActivityFragmentAdapter.OnClickListener {

    private MainActivityFragmentAdapter mainActivityFragmentAdapter;
    private RecyclerView recyclerView;

    /**
     * One copy for the class: a later newInstance call replaces the list for every ThirdFragment,
     * and a fragment built by the no-argument constructor still reads the last stored list.
     */
    private static List<SkinModel> allSkinList;

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    public ThirdFragment(){}

    @SuppressLint("ValidFragment")
    public ThirdFragment(List<SkinModel> allSkinList) {
        this.allSkinList = allSkinList;
    }

    public static ThirdFragment newInstance(List<SkinModel> allSkinList) {
        ThirdFragment listViewFragment = new ThirdFragment(allSkinList);
        return listViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across activity re-creation, so Android reuses this object rather than
        // constructing another; onCreateView still runs again and builds a new adapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_project_layout, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        mainActivityFragmentAdapter = new MainActivityFragmentAdapter(getActivity(), this,true);
        recyclerView.setAdapter(mainActivityFragmentAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        mainActivityFragmentAdapter.setLists(allSkinList);
        mainActivityFragmentAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onClick(SkinModel skinModel) {
        // Without a connection the tap only shows a short internet_error toast.
        if(CheckInternetConnection.internetEnabled(getActivity())) {
            ImageDownloader imageDownloader = new ImageDownloader(getActivity(), skinModel.getLinkUrl(), skinModel.getImgName());
            imageDownloader.execute();
        } else {
            Toast toastInetError = Toast.makeText(getActivity(), getActivity().getString(R.string.internet_error), Toast.LENGTH_SHORT);
            toastInetError.show();
        }
    }
}
