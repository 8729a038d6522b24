/*
 * Shows the information page and opens ActivityCamera when its start button is pressed. Before
 * starting the camera screen it stores PAGE_ALL_INTRO in User's static current page. onCreateView
 * inflates the layout, and onViewCreated then wires the button.
 */
package net.solratra.mysports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.solratra.mysports.R;
import net.solratra.mysports.detection.activity.ActivityCamera;
import net.solratra.mysports.model.User;

public class FragmentInformation extends Fragment {
    private TextView mSportMessageTv;
    private Button mStartTest;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is looked up in the host activity's view tree, not in this fragment's view.
        // If the activity's hierarchy has no such ID, the lookup returns null and the next line
        // throws.
        mStartTest = getActivity().findViewById(R.id.button_starttest);
        mStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User.setCurrentPage(User.PAGE_ALL_INTRO);  //这个.CurrentPage是User类的静态变量，所以可以跨类使用。
                // The page value is already stored when the intent is created and the activity
                // started.
                Intent intent = new Intent(getActivity(), ActivityCamera.class);
                getActivity().startActivity(intent);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

}
