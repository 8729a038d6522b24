/*
 * Shows a contact page with a group picture fetched remotely through Glide, a fixed contact line
 * and a back arrow. The back arrow and the system back press both return to the me menu. Each
 * replaces main_content_ll with a new FragmentMe through ActivityMainPanel's static fragment
 * manager, committing even after the activity has saved its state.
 */
package net.solratra.mysports.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.solratra.mysports.R;
import net.solratra.mysports.activity.ActivityMainPanel;

public class FragmentMeContact extends BaseFragment {
    private  ImageView imageView;
    private TextView mTextViewContact;
    private ImageView imgViewBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_contactus,container,false);
    }

    @Override
    public boolean onBackPressed(){
        FragmentMe fragment = new FragmentMe();
        FragmentManager fragmentManager = ActivityMainPanel.getFrgMmg();
        fragmentManager.beginTransaction().replace(R.id.main_content_ll, fragment).commitAllowingStateLoss();
        // Returning true reports the back press as handled, so default back handling does not also
        // run.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView =view.findViewById(R.id.group_pic);
        // Glide.with(this) ties the image request to this fragment's lifecycle, so it pauses and
        // clears along with the fragment.
        Glide.with(this)
                .load("http://www.company.example/articles/zhanzhuanggroup.png")
                .into(imageView);
        imgViewBack = view.findViewById(R.id.iv_back_contact);
        imgViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMe fragment = new FragmentMe();
                FragmentManager fragmentManager = ActivityMainPanel.getFrgMmg();
                fragmentManager.beginTransaction().replace(R.id.main_content_ll, fragment).commitAllowingStateLoss();
            }
        });
        mTextViewContact =view.findViewById(R.id.group_contact);
        // The contact line is set in code instead of in the layout or string resources.
        mTextViewContact.setText("email: contact@company.example");
    }
}
