/*
 * Builds the rows of a menu list and sends a tap to the page for that row. Each row shows a name
 * and a picture from parallel arrays given at construction, and its name, picture and second image
 * share one click listener. Position 0 opens ActivityShare; positions 1 to 4 swap a fragment into
 * main_content_ll of the hosting ActivityMainPanel. One lastClickTime for the whole adapter drops
 * taps on any row within a second of the last accepted one.
 */
package net.solratra.mysports.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import net.solratra.mysports.activity.ActivityShare;

public class MeListAdapter extends BaseAdapter {

    //LayoutInflater 的作用是将xml 中定义的布局实例化为View 对象，所以不能直接使用findViewById() 来获得组件，而必须使用 View.findViewById()的形式。
    LayoutInflater inflter;
    /**
     * Row labels; their count sets the row count, so images needs at least as many entries.
     */
    String[] names;
    int[] images;
    /**
     * The hosting activity, used to start activities and to reach its fragment manager. The
     * constructor casts to it, so any other context type throws ClassCastException.
     */
    ActivityMainPanel localContext;

    /**
     * Last accepted click time in ms, shared by every row this adapter builds.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;


    /**
     * Builds a new adapter on each call, so that its rows use the activity that shows them now,
     * not one destroyed since (for example on rotation).
     */
    public static synchronized MeListAdapter getInstance(Context context, String[] namesList, int[] imagesList) {
        return new MeListAdapter(context, namesList, imagesList);
    }

    public MeListAdapter(Context context, String[] namesList, int[] imagesList) {

        localContext = (ActivityMainPanel) context;
        names = namesList;
        images = imagesList;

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

        // Ids are positions, so an id stays stable only while the arrays keep their order.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        // Inflates a new row on every call instead of using the offered view, so each row's
        // listener holds its own final position.
        View itemView = inflter.inflate(R.layout.me_item, null);
        TextView meName = (TextView) itemView.findViewById(R.id.me_name);
        ImageView image = (ImageView) itemView.findViewById(R.id.image);
        ImageView image2 = (ImageView) itemView.findViewById(R.id.image2);

        meName.setText(names[position]);
        image.setImageResource(images[position]);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a click accepted at 0 ms, a tap on any row at 700 ms is dropped and one at
                // 1000 ms is accepted.
                if(System.currentTimeMillis()-lastClickTime<FAST_CLICK_DELAY_TIME){
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Bundle bundle = new Bundle();
                // Builds the bundle on every tap but passes it only to the history, about and
                // contact pages, which get 1, 3 and 4 as key_pose_idx.
                bundle.putInt("key_pose_idx",position);

                FragmentManager frgMmg = localContext.getSupportFragmentManager();
                // A transaction begins on every tap. For position 0, or any position past 4, it is
                // never committed, so the container does not change.
                FragmentTransaction transaction= frgMmg.beginTransaction();
                switch (position)
                {
                    case 0:
                        Intent intent=new Intent(localContext, ActivityShare.class);
                        intent.putExtra("source", 1);
                        // The share page is a separate activity, so the current fragment stays in
                        // place behind it.
                        localContext.startActivity(intent);//share
                        break;
                    case 1:
                        FragmentMeHistory frgHis = new FragmentMeHistory();
                        frgHis.setArguments(bundle);
                        // Each replace adds a tag, so the new page can be found later with
                        // findFragmentByTag under that name.
                        transaction.replace(R.id.main_content_ll,frgHis,"FragmentMeHistory").commit();//history
                        break;
                    case 2:

                        FragmentMeBBS frgBBS = new FragmentMeBBS();
                        // The BBS page gets no arguments, unlike the other fragment rows.
                        transaction.replace(R.id.main_content_ll,frgBBS,"FragmentMeBBS");
                        transaction.commit();//bbs
                        break;
                    case 3:
                        FragmentMeAbout frgAbout = new FragmentMeAbout();
                        frgAbout.setArguments(bundle);
                        transaction.replace(R.id.main_content_ll,frgAbout,"FragmentMeAbout");
                        transaction.commit();//about
                        break;
                    case 4:
                        FragmentMeContact frgContact = new FragmentMeContact();
                        frgContact.setArguments(bundle);
                        transaction.replace(R.id.main_content_ll,frgContact,"FragmentMeContact");
                        transaction.commit();//contact
                        break;

                }
            }
        };

        meName.setOnClickListener(click);
        image.setOnClickListener(click);
        // All three views share the listener, so a tap on any of them counts against the same
        // debounce.
        image2.setOnClickListener(click);
        return itemView;

    }
}
