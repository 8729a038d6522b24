/*
 * Shows the teaching page for one of three poses and starts the camera activity to practise or
 * measure that pose. The pose index arrives through setPoseIdx and is read back in onViewCreated.
 * It picks the title, picture and text, and then goes into each button's intent as "key_pose_idx"
 * inside a Bundle extra named "bundle". Before each launch the matching page constant is stored
 * through User.setCurrentPage. The back key and the back image swap other fragments into the
 * main_content_ll container.
 */
package net.solratra.mysports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.solratra.mysports.R;
import net.solratra.mysports.detection.activity.ActivityCamera;
import net.solratra.mysports.activity.ActivityMainPanel;
import net.solratra.mysports.model.User;

public class FragmentTeach extends BaseFragment {

    /**
     * Set through setPoseIdx before the fragment is shown, which keeps it in the arguments too, so
     * that a fragment the system recreates gets it back. Only 0, 1 and 2 fill the title, picture
     * and text; any other value leaves them as the layout has them.
     */
    private int poseIdx;

    /**
     * Back image (iv_back_about); a click replaces this page with FragmentMe.
     */
    ImageView imgView;
    /**
     * Picture of the chosen pose (pose_pic), set from poseIdx in onViewCreated.
     */
    ImageView imgViewAbout;

    /**
     * Start button (button_start): opens the camera activity and stores the training page constant
     * for the pose.
     */
    Button button1;
    /**
     * Measure button (button_measure): opens the same activity and stores the measuring page
     * constant instead.
     */
    Button button2;
    TextView titleTextView;
    TextView aboutTextView;

    /**
     * Time in milliseconds of the last accepted button click, shared by both buttons. After a
     * click at 5000 ms, a click on either button before 6000 ms is dropped. Starting at 0 lets the
     * first click through, since the wall clock is far past 1000.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    public int getPoseIdx() {
        return poseIdx;
    }

    public void setPoseIdx(int poseIdx) {
        this.poseIdx = poseIdx;
        // Replaces any earlier arguments with a new Bundle that holds only the index, under the
        // same key that onViewCreated reads back.
        Bundle args = new Bundle();
        args.putInt("key_pose_idx", poseIdx);
        setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself; views are looked up later, in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_teach, container, false);

        return view;
    }

    /**
     * Replaces this page with a new pose list (FragmentTrainSelect) in main_content_ll; returning
     * true reports the press as handled, so no default back action follows.
     */
    @Override
    public boolean onBackPressed() {
        FragmentTrainSelect frgTrain = new FragmentTrainSelect();
        FragmentManager frgMmg = ActivityMainPanel.getFrgMmg();
        // commit() only schedules the swap; it runs on a later pass of the main thread, not before
        // this method returns.
        frgMmg.beginTransaction()
                .replace(R.id.main_content_ll,frgTrain)
                .commit();

        return true;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgView = (ImageView) view.findViewById(R.id.iv_back_about);
        imgViewAbout= (ImageView) view.findViewById(R.id.pose_pic);

        // The back image leads to FragmentMe, not to the pose list that the back key opens.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMe frgMe = new FragmentMe();
                FragmentManager frgMmg = ActivityMainPanel.getFrgMmg();
                FragmentTransaction transaction = frgMmg.beginTransaction();
                // commitAllowingStateLoss lets the swap go through even after the activity has
                // saved its state, where commit() would throw; the swap may then be lost on
                // restore.
                transaction.replace(R.id.main_content_ll,frgMe)
               .commitAllowingStateLoss();
            }
        });

        titleTextView = (TextView) view.findViewById(R.id.title);
        aboutTextView = (TextView) view.findViewById(R.id.about_text);
        // Reads the value given to setPoseIdx, from the arguments after a recreation; the click
        // handlers below read the field directly.
        if (getArguments() != null) {
            this.poseIdx = getArguments().getInt("key_pose_idx");
        }
        // Example: after setPoseIdx(1) the second branch runs and sets the pose_t picture with its
        // title and text.
        int poseIdx = getPoseIdx();
        if(poseIdx == 0){
            titleTextView.setText("混元桩要领");
            imgViewAbout.setImageResource(R.drawable.pose_h);
            aboutTextView.setText("\n\n虚领顶劲 - 头部轻提，颈部后靠，下额微收\n舌抵上腭 - 舌尖轻抵上腭\n沉肩坠肘 - 肩胛滑开，两肩松沉\n含胸拔背 - 胸部微缩，背部拔直\n尾闾中正 - 尾椎梢向前收起，尾椎拉直\n提肛敛臀 - 微微意提，臀部内收\n松腰落胯 - 拉长腰椎，跨部松坠\n脚趾抓地 - 五脚趾微微抓地\n\n注意：膝盖不要超过脚尖，姿势尽量不要变。‘松，静，自然’为站桩首要法则");

        } else if(poseIdx == 1){
            titleTextView.setText("通臂功要领");
            imgViewAbout.setImageResource(R.drawable.pose_t);
            aboutTextView.setText("\n\n虚领顶劲 - 头部轻提，颈部后靠，下额微收\n舌抵上腭 - 舌尖轻抵上腭\n沉肩坠肘 - 肩胛滑开，两肩松沉\n含胸拔背 - 胸部微缩，背部拔直\n尾闾中正 - 尾椎梢向前收起，尾椎拉直\n提肛敛臀 - 微微意提，臀部内收\n松腰落胯 - 拉长腰椎，跨部松坠\n脚趾抓地 - 五脚趾微微抓地\n\n注意：膝盖不要超过脚尖，姿势尽量不要变。‘松，静，自然’为站桩首要法则");

        } else if(poseIdx == 2){
            titleTextView.setText("马步桩要领");
            imgViewAbout.setImageResource(R.drawable.pose_m);
            aboutTextView.setText("\n\n虚领顶劲 - 头部轻提，颈部后靠，下额微收\n舌抵上腭 - 舌尖轻抵上腭\n沉肩坠肘 - 肩胛滑开，两肩松沉\n含胸拔背 - 胸部微缩，背部拔直\n尾闾中正 - 尾椎梢向前收起，尾椎拉直\n提肛敛臀 - 微微意提，臀部内收\n松腰落胯 - 拉长腰椎，跨部松坠\n脚趾抓地 - 五脚趾微微抓地\n\n注意：膝盖不要超过脚尖，姿势尽量不要变。‘松，静，自然’为站桩首要法则");
        }

        // Both click handlers read the field poseIdx at click time, so they follow the value
        // restored above.
        button1 = (Button) view.findViewById(R.id.button_start);
        button2 = (Button) view.findViewById(R.id.button_measure);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops the click when fewer than FAST_CLICK_DELAY_TIME ms have passed since the
                // last accepted one. The time is stored only for accepted clicks: with one
                // accepted at 0, taps at 400 and 900 are dropped and a tap at 1100 is accepted.
                if(System.currentTimeMillis()-lastClickTime<FAST_CLICK_DELAY_TIME){
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The camera activity gets the pose index inside a nested Bundle stored as the
                // extra "bundle", not as a top-level extra.
                Bundle bundle = new Bundle();
                bundle.putInt("key_pose_idx", FragmentTeach.this.poseIdx);
                Intent intent=new Intent(getContext(), ActivityCamera.class);
                intent.putExtra("bundle", bundle);

                // Records the page before the launch; an index outside 0 to 2 leaves the stored
                // page as it was.
                switch (FragmentTeach.this.poseIdx)
                {
                    case 0:
                        User.setCurrentPage(User.PAGE_HUNYUAN);
                        break;
                    case 1:
                        User.setCurrentPage(User.PAGE_TONGBI);
                        break;
                    case 2:
                        User.setCurrentPage(User.PAGE_MABU);
                        break;
                    default:
                        break;
                }
                // Starts the activity from the fragment's context, which is the hosting activity
                // while the fragment is attached.
                getContext().startActivity(intent);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same lastClickTime as the start button, so a start click also blocks a
                // measure click for one second.
                if(System.currentTimeMillis()-lastClickTime<FAST_CLICK_DELAY_TIME){
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Bundle bundle = new Bundle();
                bundle.putInt("key_pose_idx", FragmentTeach.this.poseIdx);
                Intent intent=new Intent(getContext(), ActivityCamera.class);
                intent.putExtra("bundle", bundle);
                // Builds the same intent as the start button; only the stored page constants
                // differ, using the MEASURE ones here.
                switch (FragmentTeach.this.poseIdx)
                {
                    case 0:
                        User.setCurrentPage(User.PAGE_MEASURE_HUNYUAN);
                        break;
                    case 1:
                        User.setCurrentPage(User.PAGE_MEASURE_TONGBI);
                        break;
                    case 2:
                        User.setCurrentPage(User.PAGE_MEASURE_MABU);
                        break;
                    default:
                        break;
                }
                getContext().startActivity(intent);
            }
        });

    }
}
