package net.solratra.mysports.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the other version's screens (ActivityShare): an AppCompatActivity, so they have the
 * support fragment manager.
 */
public class ActivityBase extends AppCompatActivity {
}
