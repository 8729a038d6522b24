package net.solratra.mysports.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.solratra.mysports.R;
import net.solratra.mysports.detection.activity.ActivityCamera;
import net.solratra.mysports.activity.ActivityMainPanel;

/**
 * Builds the rows of a training list; each row shows a description and a picture from parallel
 * arrays, and names sets only the row count. A tap opens the camera activity with the row position
 * as "key_pose_idx" in a nested "bundle" extra. The current page in User is not changed. The
 * context must be an ActivityMainPanel. One lastClickTime drops taps within a second of the last
 * accepted one.
 */
public class TrainListAdapter extends BaseAdapter {

    //LayoutInflater 的作用是将xml 中定义的布局实例化为View 对象，所以不能直接使用findViewById() 来获得组件，而必须使用 View.findViewById()的形式。
    LayoutInflater inflter;
    String[] names;
    String[] desc;
    int[] images;
    /**
     * The constructor casts to this type, so any other context throws ClassCastException.
     */
    ActivityMainPanel localContext;
    /**
     * Last accepted click time in ms, shared by every row of this adapter.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    /**
     * Builds a new adapter on each call, so that its rows use the activity that shows them now,
     * not one destroyed since.
     */
    public static synchronized TrainListAdapter getInstance(Context context, String[] namesList, String[] descList, int[] images1) {
        return new TrainListAdapter(context, namesList, descList,images1);
    }

    public TrainListAdapter(Context context, String[] namesList,String[] descList, int[] images1) {

        localContext = (ActivityMainPanel) context;
        names = namesList;

        desc=descList;
        images = images1;

        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {

        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        // Inflates a new row on each call, so the listener below holds this row's own final
        // position.
        View itemView = inflter.inflate(R.layout.train_item, null);
        TextView descName = itemView.findViewById(R.id.desc);

        ImageView image = itemView.findViewById(R.id.image);


        descName.setText(desc[position]);


        image.setImageResource(images[position]);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a click accepted at 2000 ms, taps before 3000 ms on any row are dropped.
                if(System.currentTimeMillis()-lastClickTime<FAST_CLICK_DELAY_TIME){
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Bundle bundle = new Bundle();
                bundle.putInt("key_pose_idx",position);
                Intent intent=new Intent(localContext, ActivityCamera.class);
                intent.putExtra("bundle", bundle);
                // No page is stored in User before the launch, so User keeps whatever page was set
                // last.
                localContext.startActivity(intent);
            }
        };

        descName.setOnClickListener(click);

        image.setOnClickListener(click);


        return itemView;

    }
}
