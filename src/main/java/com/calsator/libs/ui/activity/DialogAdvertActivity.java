/*
 * Shows an interstitial ad as an image with a close button. onCreate reads the FlashBean extra and
 * posts a close (5) if it is missing. Otherwise it sets advertType to 3, builds a FlashReportEvent
 * for that type, reports the show and loads the image. Each touch down and up is recorded on the
 * bean through setCoordinateXY before dispatch. A tap on the picture reports the click, posts
 * event 4 and opens the ad through AdNavigator with FlashService.
 */
package com.calsator.libs.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.device.AdNavigator;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.service.FlashService;

import org.greenrobot.eventbus.EventBus;

/**
 * 插屏广告：展示图片和关闭按钮，点击与关闭通过EventBus通知QYDialogAd
 */
public class DialogAdvertActivity extends Activity implements View.OnClickListener {

    private FlashBean mBean;
    private FlashReportEvent mReportEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_activity_dialog_advert);
        mBean = (FlashBean) getIntent().getSerializableExtra("bean");
        ImageView ivPic = findViewById(R.id.iv_pic);
        ivPic.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        if (mBean == null) {
            // The caller still receives a close event even though nothing was shown.
            sendEvent(5);
            finish();
            return;
        }
        // Set before the FlashReportEvent is built, because the report object takes the type at
        // construction.
        mBean.advertType = 3;
        mReportEvent = new FlashReportEvent(mBean.advertType);
        mReportEvent.reportShow(mBean);
        Glide.with(this).load(mBean.imgUrl).into(ivPic);
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed finishes the activity.
        sendEvent(5);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pic) {
            bnClick();
        } else if (id == R.id.iv_close) {
            sendEvent(5);
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBean != null && (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP)) {
            // The boolean tells setCoordinateXY whether this is the down point or the up point.
            // Moves and other actions are ignored.
            mBean.setCoordinateXY(ev, ev.getAction() == MotionEvent.ACTION_DOWN);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void bnClick() {
        // mReportEvent is created only when a bean exists, so both are null together on the
        // early-exit path.
        if (mBean == null || mReportEvent == null) {
            return;
        }
        mReportEvent.reportClick(mBean);
        // The click event is posted before navigation starts.
        sendEvent(4);
        AdNavigator.openAdvert(this, mBean, mReportEvent, FlashService.class);
    }

    private void sendEvent(int type) {
        DialogCallbackEvent event = new DialogCallbackEvent();
        event.setType(type);
        EventBus.getDefault().post(event);
    }
}
