/*
 * Hosts two root pages in main_content_ll and switches between them from two bottom entries.
 * onCreate stores the support fragment manager in a static field and wires both entries to
 * onClick. onClick marks the chosen entry selected and replaces the content with a new page
 * instance. The back key is offered to the shown page first when it implements
 * HandleBackInterface.
 */
package net.solratra.mysports.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import net.solratra.mysports.R;
import net.solratra.mysports.fragment.FragmentMe;
import net.solratra.mysports.fragment.FragmentTrainSelect;
import net.solratra.mysports.fragment.HandleBackInterface;

/**
 * The other version's main panel: its pages are swapped in main_content_ll, and two bottom
 * entries open the two root pages, the training list (shown first) and the me page. Nothing in
 * this version opens it; it is started with an Intent naming it.
 */
public class ActivityMainPanel extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so each onCreate overwrites it and it outlives the activity that set it; pages read
     * it through getFrgMmg.
     */
    private static FragmentManager frgMmg;
    private View trainEntry;
    private View meEntry;

    /** The support fragment manager of the panel last created, which its pages swap through. */
    public static FragmentManager getFrgMmg() {
        return frgMmg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_panel);
        frgMmg = getSupportFragmentManager();
        trainEntry = findViewById(R.id.tv_panel_train);
        meEntry = findViewById(R.id.tv_panel_me);
        trainEntry.setOnClickListener(this);
        meEntry.setOnClickListener(this);
        // Only a fresh start opens the training page; after a recreation the fragment manager
        // restores the page that was shown.
        if (savedInstanceState == null) {
            assumeClick();
        }
    }

    /** The click on the training entry, which the me page's back key hands here. */
    public void assumeClick() {
        onClick(trainEntry);
    }

    @Override
    public void onClick(View v) {
        trainEntry.setSelected(v == trainEntry);
        meEntry.setSelected(v == meEntry);
        // Any view other than trainEntry yields the me page, and a fresh instance is built on
        // every click, so clicking the selected entry again rebuilds its page.
        Fragment page = v == trainEntry ? new FragmentTrainSelect() : new FragmentMe();
        // commitAllowingStateLoss lets the swap go through even after the activity state is saved,
        // at the cost of that change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_ll, page).commitAllowingStateLoss();
    }

    /** The shown page takes the back key first. */
    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_content_ll);
        if (!(shown instanceof HandleBackInterface && ((HandleBackInterface) shown).onBackPressed())) {
            super.onBackPressed();
        }
    }
}
