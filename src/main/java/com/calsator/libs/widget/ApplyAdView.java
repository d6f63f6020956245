/*
 * Shows an app-install advert card. start requests an advert without a size, and the first parsed
 * FlashBean fills the title, description and logo, makes the card visible and reports a show. The
 * download button reports a click and starts ApplyService through AdNavigator, then stays disabled
 * until download events re-enable it. While attached to a window, the view listens on EventBus for
 * DownInstallEvent and AdvertEvent of advert type 6, updating the button or reporting an app
 * start. The listener hears only failures.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.device.AdNavigator;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.DownInstallEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.service.ApplyService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyAdView extends RelativeLayout implements View.OnClickListener, AdRequestCallback {

    private Context mContext;
    private View mLayoutMain;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private Button mBnDown;


    /**
     * Told only about failures; a successful load shows only as the card appearing.
     */
    private OnApplyListenr mListener;
    private FlashBean mBean;
    private FlashReportEvent mReportEvent;

    public ApplyAdView(Context context) {
        super(context);
        initView(context);
    }

    public ApplyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ApplyAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.qys_apply_view, this);

        mLayoutMain = findViewById(R.id.layout_main);
        mIvIcon = findViewById(R.id.iv_appIcon);
        mTvTitle  = findViewById(R.id.tv_appName);
        mTvDesc  = findViewById(R.id.tv_describe);
        mBnDown = findViewById(R.id.btn_download);

        // The card stays hidden until showData has an advert to display.
        mLayoutMain.setVisibility(GONE);


        mBnDown.setOnClickListener(this);


    }

    //请求广告
    public void start(String appId, String adId,OnApplyListenr listener ){
        this.mListener = listener;
        AdRequestManager.getInstance().loadAdWithoutSize(appId, adId, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_download){//下载按钮
            bnDown();
        }
    }

    //加载成功
    @Override
    public void onSuccess(int code, String data) {
        List<FlashBean> listBean = FlashBean.parseJson(data);

        if (listBean != null && !listBean.isEmpty()){
            mBean = listBean.get(0);
            // Type 6 is the value the EventBus handlers below filter on, tying those events to
            // this view.
            mBean.advertType = 6;
            mReportEvent = new FlashReportEvent(mBean.advertType);

            showData();
        }else {
            error();
        }
    }

    //加载失败
    @Override
    public void onError(int code,int state, String msg) {
        error();
    }

    //展示数据
    private void showData(){
        if (mBean != null && mReportEvent != null){
            mReportEvent.reportShow(mBean);
            mLayoutMain.setVisibility(VISIBLE);
            mTvTitle.setText(StringUtils.nullToEmpty(mBean.title));
            mTvDesc.setText(StringUtils.nullToEmpty(mBean.description));
            // Glide.with(this) ties the logo load to this view.
            Glide.with(this).load(mBean.logo).into(mIvIcon);
        }else {
            error();
        }
    }

    //展示失败
    private void error(){
        if (mListener !=null){
            mListener.onError();
        }
    }


    // Registration on attach is paired with unregister in onDetachedFromWindow.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when a subscriber registers twice, so the check lets the view attach
        // again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("devlog", "onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
    }


    /**
     * 下载按钮点击事件
     */
    private void bnDown() {
        // Clicks before an advert has loaded are ignored.
        if (mBean != null && mReportEvent != null) {
            // 禁止点击
            setDownloadClickable(false);
            mReportEvent.reportClick(mBean);
            // From here the button stays disabled until a download event with status 4, 5 or 7
            // re-enables it.
            AdNavigator.startAdService(mContext, mBean, mReportEvent, ApplyService.class);
        }
    }


    /**
     * APP下载EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownEvent(DownInstallEvent event) {
        if (event != null) {
            // Events for other advert types are skipped, since every registered view receives
            // them.
            if (event.getAdvertType() == 6) {
                int status = event.getEventType();
                Logger.debug("devlog", "onDownEvent:" + status);

                // Status 8 only rewrites the text, so progress 42 shows "42%" and the enabled
                // state stays as status 3 left it; statuses other than 3, 4, 5, 7 and 8 change
                // nothing.
                if (status == 3) {
                    // 下载中
                    mBnDown.setText("正在下载");
                    // 禁止点击
                    setDownloadClickable(false);
                } else if (status == 4) {
                    // 下载完成
                    mBnDown.setText("安装");
                    // 可点击
                    setDownloadClickable(true);
                } else if (status == 5) {
                    // 隐藏广告布局
                    mLayoutMain.setVisibility(GONE);
                    // 可点击
                    setDownloadClickable(true);
                } else if (status == 7) {
                    // 隐藏广告布局
                    mLayoutMain.setVisibility(GONE);
                    // 可点击
                    setDownloadClickable(true);
                } else if (status == 8) {
                    // 显示进度百分比
                    mBnDown.setText(event.getProgress() + "%");
                }
            }
        }
    }

    /**
     * 广告活动上报EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        // Events that arrive before an advert has loaded have no report event and are dropped.
        if (event != null && mReportEvent != null) {
            if (event.getAdvertType() == 6) {
                // 激活上报
                mReportEvent.reportAppStart(event.getData());
            }
        }
    }


    /**
     * Enabled and clickable always change together, so a disabled button also stops taking clicks.
     */
    private void setDownloadClickable(boolean clickable) {
        if (clickable) {
            mBnDown.setEnabled(true);
            mBnDown.setClickable(true);
        } else {
            mBnDown.setEnabled(false);
            mBnDown.setClickable(false);
        }
    }


    /**
     * Callback for load failure only.
     */
    public interface OnApplyListenr{
        void onError();
    }
}
