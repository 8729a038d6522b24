/*
 * Shows a static "about" page with a title, a fixed description and a back arrow. The back arrow
 * and the system back press both return to the me menu. Each does this by replacing
 * main_content_ll with a new FragmentMe, using the fragment manager that ActivityMainPanel exposes
 * statically. onViewCreated looks up the views and fills in the texts.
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

import net.solratra.mysports.R;
import net.solratra.mysports.activity.ActivityMainPanel;

public class FragmentMeAbout extends BaseFragment{
    TextView aboutTextView;
    TextView titleTextView;
    ImageView imgViewAbout;
    ImageView imgView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_about,container,false);
    }

    @Override
    public boolean onBackPressed(){
        FragmentMe fragment = new FragmentMe();
        FragmentManager fragmentManager = ActivityMainPanel.getFrgMmg();
        // commitAllowingStateLoss lets the replacement run even after the activity has saved its
        // state. The cost is that this transaction can be lost if that saved state is later
        // restored.
        fragmentManager.beginTransaction().replace(R.id.main_content_ll, fragment).commitAllowingStateLoss();
        // Returning true marks the back press as handled, so no default back behaviour follows.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgView =view.findViewById(R.id.iv_back_about);
        imgViewAbout = view.findViewById(R.id.about_pic);

        // Same navigation as onBackPressed, creating a fresh FragmentMe on every click.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMe fragment = new FragmentMe();
                FragmentManager fragmentManager = ActivityMainPanel.getFrgMmg();
                fragmentManager.beginTransaction().replace(R.id.main_content_ll, fragment).commitAllowingStateLoss();
            }
        });
        titleTextView = view.findViewById(R.id.title);
        titleTextView.setText("关于健身桩");
        aboutTextView = view.findViewById(R.id.about_text);
        // The text is hard-coded here instead of coming from string resources. Paragraphs are
        // separated by blank lines.
        aboutTextView.setText("“健身桩”是为发扬优秀传统武学文化，推广站桩健身而精心打造的。" +
                "\n\n" +
                "俗话讲百练不如一站，站桩是中国武学特有的健身修炼方式，不同于西方肌肉锻炼，站桩主要锻炼筋骨，调节气血，对现代各种慢性病都有缓解治疗作用。" +
                "\n\n" +
                "APP主要的功能包括桩功理念推送，辅助姿态调整，计时，交流等，特送给有缘之人。" +
                "\n\n" +
                "这是当前业界唯一一款，在手机终端应用最新人工智能姿态识别技术的APP。" +
                "\n\n" +
                "健身桩只为发扬传统文化，推广优秀健身方式而研发，无任何意愿或行为收集任何用户隐私。");
    }
}
