/*
 * Plays one video, whose URL comes from MyConstants, in an IjkVideoView with a standard
 * controller. The player is set up and started in onCreate, then paused and resumed with the
 * activity, and released on destroy.
 */
package com.bribedor.ld_fastpower.fixer;

import android.os.Bundle;

import butterknife.BindView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.TitleUtils;

public class VideoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.player)
    IjkVideoView ijkVideoView;

    /**
     * Left empty: all setup is done in onCreate instead.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title has to be set before init(), which copies titleBar.getTitle() into the player.
        TitleUtils.INSTANCE.initTitle(mContext,titleBar,"服务流程（视频）",0);
        titleBar.setLeftClickListener(v -> finish());
        init();

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Applies the status bar setup to the title bar with the yellow color resource.
        MyImmerBarUtil.INSTANCE.init(mImmersionBar,R.id.status_bar_view,titleBar, getResources().getColor(R.color.yellow));
    }

    private void init() {

        ijkVideoView.setUrl(MyConstants.getInstance().mVideoUrl);
        ijkVideoView.setTitle(titleBar.getTitle());

        StandardVideoController controller = new StandardVideoController(this);
        ijkVideoView.setVideoController(controller);

        // Caches the stream, rotates with the device, draws on a SurfaceView, saves progress, does
        // not request audio focus and loops playback.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .autoRotate()
                .usingSurfaceView()
                .savingProgress()
                .disableAudioFocus()
                .setLooping()
                .build();
        ijkVideoView.setPlayerConfig(playerConfig);

        // Playback starts as soon as the activity is created; the lifecycle methods below then
        // only pause, resume and release it.
        ijkVideoView.start();
    }



    @Override
    public void onPause() {
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources once the activity is destroyed.
        if (ijkVideoView != null) {
            ijkVideoView.release();
        }
    }
}
