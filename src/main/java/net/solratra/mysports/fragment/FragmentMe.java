/*
 * Shows the "me" menu as a list built by MeListAdapter. Each row pairs a name from the me_list
 * string array with a drawable from the me_pics typed array. Back presses go to the host
 * ActivityMainPanel's assumeClick and are always reported as consumed.
 */
package net.solratra.mysports.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.solratra.mysports.R;
import net.solratra.mysports.activity.ActivityMainPanel;

public class FragmentMe extends BaseFragment {
    ListView simpleList;
    String[] meItemNamesI;
    int[] poseItemPicsIDs;
    @Override
    public boolean onBackPressed(){
        ActivityMainPanel activity = ((ActivityMainPanel) getActivity());
        activity.assumeClick();
        return true;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        meItemNamesI = getResources().getStringArray(R.array.me_list);
        TypedArray typedArray = getContext().getResources().obtainTypedArray(R.array.me_pics);//可以通过这个方法得到TypedArray实例
        int rsIDlen = typedArray.length();
        poseItemPicsIDs = new int[rsIDlen];
        // Turns each array entry into its resource ID. An entry that is not a resource reference
        // yields 0.
        for (int i = 0; i < rsIDlen; i++) {
            poseItemPicsIDs[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();//使用typedArray后，最后回收。

        simpleList = view.findViewById(R.id.melistview);
        // Names and pictures are passed as parallel arrays, with name i paired with picture i.
        // Their lengths come from two separate resources and are not checked against each other
        // here.
        MeListAdapter meListAdapter = MeListAdapter.getInstance(getActivity(), meItemNamesI, poseItemPicsIDs);
        simpleList.setAdapter(meListAdapter);
    }


}
