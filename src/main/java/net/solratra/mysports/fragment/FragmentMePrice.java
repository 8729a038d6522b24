/*
 * Shows one image fetched from a remote address with Glide, together with a back icon. Both the
 * icon and the system back press replace this fragment with a new FragmentMe in the main
 * container.
 */
package net.solratra.mysports.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.solratra.mysports.R;
import net.solratra.mysports.activity.ActivityMainPanel;

public class FragmentMePrice extends BaseFragment {
    private ImageView imgViewBack;
    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_price, container, false);
        return view;
    }

    /**
     * Performs the same replacement as the back icon and returns true to mark the press as
     * handled.
     */
    @Override
    public boolean onBackPressed() {
        FragmentMe frgMe = new FragmentMe();
        ActivityMainPanel.getFrgMmg().beginTransaction().replace(R.id.main_content_ll, frgMe).commitAllowingStateLoss();
        return true;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = (ImageView) view.findViewById(R.id.price_pic);
        String url = "http://www.sports-vendor.example/articles/price_yes.jpg";
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load is paused or
        // cleared along with the fragment.
        Glide.with(this).load(url).into(imageView);

        imgViewBack = (ImageView) view.findViewById(R.id.iv_back_price);
        imgViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentMe frgMe = new FragmentMe();
                ActivityMainPanel.getFrgMmg().beginTransaction().replace(R.id.main_content_ll, frgMe).commitAllowingStateLoss();
            }
        });
    }

}
