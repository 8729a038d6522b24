package net.solratra.mysports.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.solratra.mysports.R;
import net.solratra.mysports.activity.ActivityMainPanel;

/**
 * Builds the rows of the pose list that FragmentTrainSelect shows; each row shows a description
 * and a picture. A tap swaps a FragmentTeach for that position into main_content_ll of the hosting
 * ActivityMainPanel. The position becomes FragmentTeach's pose index, so row order must match the
 * 0, 1 and 2 that FragmentTeach handles. One lastClickTime drops taps within a second of the last
 * accepted one.
 */
public class TrainTeachAdapter extends BaseAdapter {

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
     * not one destroyed since (for example on rotation).
     */
    public static synchronized TrainTeachAdapter getInstance(Context context, String[] namesList, String[] descList, int[] images1) {
        return new TrainTeachAdapter(context, namesList, descList,images1);
    }

    public TrainTeachAdapter(Context context, String[] namesList,String[] descList, int[] images1) {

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


        // Uses the same train_item layout as TrainListAdapter, inflated anew on each call so the
        // listener holds this row's position.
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

                FragmentManager frgMmg = localContext.getSupportFragmentManager();
                FragmentTransaction transaction= frgMmg.beginTransaction();
                FragmentTeach frgTeach = new FragmentTeach();
                // Sets the index before the transaction, so it is already in the fragment's
                // arguments when the fragment is added and is restored after recreation.
                frgTeach.setPoseIdx(position);
                transaction.replace(R.id.main_content_ll,frgTeach);
                // The transaction is not added to the back stack; FragmentTeach's own
                // onBackPressed builds a new list page to return to.
                transaction.commit();

            }
        };

        descName.setOnClickListener(click);

        image.setOnClickListener(click);


        return itemView;

    }
}
