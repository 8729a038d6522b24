/*
 * Shows the list of training poses and ends the app when back is pressed. onViewCreated reads
 * names, descriptions and picture ids from resource arrays and hands them to a TrainTeachAdapter,
 * whose rows open the teaching page for the tapped pose.
 */
package net.solratra.mysports.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.solratra.mysports.R;

public class FragmentTrainSelect extends BaseFragment {

    ListView simpleList;
    String[] trainItemNamesI;
    String[] trainItemDescI;
    /**
     * Drawable ids copied from the typed array train_pics_I, in the same order as the names.
     */
    int[] poseItemPicsIDs;

    @Override
    public boolean onBackPressed() {

        // Back on this page ends the app's process at once instead of finishing the activity;
        // returning true keeps any default back handling from running as well.
        Process.killProcess(Process.myPid());
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.train_main, container, false);
        return view;

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        trainItemNamesI = this.getResources().getStringArray(R.array.train_name_I);
        trainItemDescI = this.getResources().getStringArray(R.array.train_desc_I);

        TypedArray picIds = getContext().getResources().obtainTypedArray(R.array.train_pics_I);
        // Each entry is turned into a resource id, with 0 for an entry that is not a resource
        // reference. recycle() then hands the TypedArray back to the system, so it must not be
        // read after that.
        poseItemPicsIDs = new int[picIds.length()];

        for (int i = 0; i < poseItemPicsIDs.length; i++)
            poseItemPicsIDs[i] = picIds.getResourceId(i, 0);

        picIds.recycle();

        simpleList = (ListView) view.findViewById(R.id.listview);
        // The adapter counts rows from the names array and indexes descriptions and pictures by
        // the same position, so both other arrays need at least as many entries as names.
        // getActivity() must be an ActivityMainPanel, since the adapter casts it.
        TrainTeachAdapter trainTeachAdapter = TrainTeachAdapter.getInstance(getActivity(), trainItemNamesI, trainItemDescI, poseItemPicsIDs);
        simpleList.setAdapter(trainTeachAdapter);
    }


}
