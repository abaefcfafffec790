/*
 * Plays the cooling animation sequence and shows ads around it. onCreate starts a rotation on the
 * snow image. When it ends, the line animation starts, and when that ends, the done button
 * appears, the phone and snow images fade out and a banner loads into the ad layout. A full-screen
 * ad is requested at the start and shown in onPause if it has loaded, and the done button finishes
 * the activity.
 */
package tmq.cooler.master.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cp.phone.cooler.R;

import pt.content.library.ads.AdManager;

public class Cooler2Activity extends AppCompatActivity {

    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.snow)
    ImageView snow;
    @BindView(R.id.line)
    ImageView line;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.linearLayoutAds)
    LinearLayout linearLayoutAds;
    AdManager adManager = new AdManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag lets the layout extend under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_cooler2);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.xoay);
        // The listener chains the next step: when this rotation ends, lineAnimationListener starts
        // the line animation.
        rotateAnim.setAnimationListener(lineAnimationListener);
        snow.startAnimation(rotateAnim);
        adManager.loadFullAd(getApplicationContext(), "full_done", null);
        Log.d("ScanningActivity", "onCreate: ");
    }

    private AnimationListener lineAnimationListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // line stays hidden until the snow rotation ends and is made visible just before its
            // own animation starts.
            line.setVisibility(View.VISIBLE);
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.len_xuong);
            animation1.setAnimationListener(doneAnimationListener);
            line.startAnimation(animation1);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    private AnimationListener doneAnimationListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.d("Cooler2Activity", "onAnimationEnd: ");
            done.setVisibility(View.VISIBLE);
            done.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in));
            phone.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
            snow.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
            // The ad container is made visible before the banner is loaded into it.
            linearLayoutAds.setVisibility(View.VISIBLE);
            adManager.loadBannerAd(getApplicationContext(),linearLayoutAds,"banner_done",null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The full ad is shown only if its load has finished, so leaving before then shows
        // nothing.
        if (adManager.isFullAdLoaded()) {
            adManager.showFullAd();
        }
    }

    @OnClick(R.id.done)
    public void onViewClicked() {
        finish();
    }
    @Override
    protected void onDestroy() {
        // The ad manager is released before the activity's own teardown runs.
        adManager.destroy();
        super.onDestroy();
    }
}
