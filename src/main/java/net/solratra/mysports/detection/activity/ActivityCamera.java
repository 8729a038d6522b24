/*
 * Keeps the screen on and places FragmentCamera2 in camera_container once. Back presses go through
 * HandleBackUtil first, and default handling runs only when it reports the press as unhandled.
 */
package net.solratra.mysports.detection.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import net.solratra.mysports.R;
import net.solratra.mysports.detection.fragment.FragmentCamera2;
import net.solratra.mysports.detection.fragment.HandleBackUtil;

/**
 * The pose-detection training screen (MainActivity.startCameraDetection opens it for a registered
 * user). It only hosts FragmentCamera2, which owns the camera, the pose engine and the overlay.
 */
public class ActivityCamera extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while the user trains in front of the phone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera);
        // After a configuration change the fragment manager restores the fragment by itself, so a
        // new one is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.camera_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.camera_container, FragmentCamera2.getInstance())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
