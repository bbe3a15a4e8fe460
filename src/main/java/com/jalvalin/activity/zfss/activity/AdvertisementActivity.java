/*
 * Shows the advertisement passed in the intent under "key". When its type value is "2" it plays a
 * video in a frame sized to the full screen height; any other value shows an image loaded with
 * Glide. For a video, a background thread reads the video's width and height with
 * MediaMetadataRetriever. The UI thread then sizes the frame from that aspect ratio, shifts the
 * video left to centre it, and starts playback. Tapping the in-app text, or the video reaching its
 * end, opens MainActivity and finishes this screen.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.Advertisement;

import java.util.HashMap;

public class AdvertisementActivity extends BaseActivity {

  @BindView(R.id.image_advertisement)
  AppCompatImageView mImageAdvertisement;
  @BindView(R.id.video_layout)
  FrameLayout mVideoLayout;
  @BindView(R.id.in_app)
  AppCompatTextView mInApp;

  private Advertisement mAdvertisement;
  /**
   * These are filled from the real display metrics in init, and the video thread's UI callback
   * reads them later.
   */
  private int heightPixel, widthPixel;//屏幕的高度与宽度

  @Override
  protected void init() {
    // If the extra is missing this is null, and the type check below throws.
    mAdvertisement = getIntent().getParcelableExtra("key");

    DisplayMetrics dm = new DisplayMetrics();
    // getRealMetrics measures the whole display, including areas taken by system bars, so the
    // video frame covers the full physical height.
    getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    heightPixel = dm.heightPixels;
    widthPixel = dm.widthPixels;

    Log.e("广告播放页面", "获得高度--->" + heightPixel);

    // The constant comes first, so a null type value does not throw and simply takes the image
    // branch.
    if ("2".equals(mAdvertisement.getType().getValue())) {
      //视频 动态类型
      mImageAdvertisement.setVisibility(View.GONE);
      mVideoLayout.setVisibility(View.VISIBLE);
      // The thumb string is used as the video's path or address, both for reading its size and for
      // playback.
      getVideoWidthAndHeightAndVideoTimes(mAdvertisement.getThumb());//获得视频的宽度
    } else {
      //图片 静态类型
      mImageAdvertisement.setVisibility(View.VISIBLE);
      mVideoLayout.setVisibility(View.GONE);
      Glide.with(getApplicationContext())
          .load(mAdvertisement.getThumb())
          .into(mImageAdvertisement);
    }
  }

  @Override
  protected void setListener() {
    // finish after starting MainActivity means going back does not return to the advertisement.
    mInApp.setOnClickListener(v -> {
      Intent intent = new Intent(getApplicationContext(), MainActivity.class);
      startActivity(intent);
      finish();
    });
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_advertisement;
  }

  /**
   * 使用Mediameta获得视频的宽度与高度
   *
   * @param videoName 获得视频所在路径
   */
  private void getVideoWidthAndHeightAndVideoTimes(final String videoName) {
    //创建MediaMetadataRetriever对象
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

    // The retriever is created on the calling thread but is used on this thread, then released on
    // the UI thread once its values have been read.
    new Thread() {
      @Override
      public void run() {
        super.run();

        float videoWidth = 0;
        float videoHeight = 0;

        // Setting the data source fetches the video, so it runs here with the reads. If it or
        // either parse fails, both sizes end as 0, and the screen's own ratio is used below.
        try {
          mediaMetadataRetriever.setDataSource(videoName, new HashMap<>());
          videoWidth = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
          videoHeight = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception ignored) {
          // 读取失败时宽度也按0处理
          videoWidth = 0;
        } finally {
          float finalVideoWidth = videoWidth;
          float finalVideoHeight = videoHeight;
          runOnUiThread(() -> {
            Log.i("zzm", "视频的宽：  " + finalVideoWidth);
            Log.i("zzm", "视频的高：  " + finalVideoHeight);

            // Example: a 1920 by 1080 video gives a ratio of about 1.78. On a screen 2340 pixels
            // high, the frame becomes about 4160 wide.
            float finalRatio = finalVideoHeight > 0 ? finalVideoWidth / finalVideoHeight : (float) widthPixel / heightPixel;
            //重新获得修改视频宽高数据
            try {
              mediaMetadataRetriever.release();
            } catch (java.io.IOException ignored) {
              // API 29+ declares the exception; nothing is left to release then
            }

            ViewGroup.LayoutParams params = mVideoLayout.getLayoutParams();
            // The video keeps its aspect ratio at full screen height.
            params.width = (int) (heightPixel * finalRatio);
            params.height = heightPixel;
            mVideoLayout.setLayoutParams(params);

            // tx is half the width that overflows the screen. Example: (4160 - 1080) / 2 = 1540,
            // so moving the video left by 1540 centres it. A video narrower than the screen gives
            // a negative tx, which shifts it right.
            int tx = (int) (heightPixel * finalRatio - widthPixel) / 2;
            VideoView videoView = new VideoView(getApplicationContext());
            // MATCH_PARENT makes the VideoView fill the frame that was just resized.
            ViewGroup.LayoutParams videoViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置宽与高
            videoView.setTranslationX(-tx);
            videoView.setLayoutParams(videoViewParams);
            videoView.setVideoPath(mAdvertisement.getThumb());//设置视频链接
            videoView.start();//播放视频
            //添加视频播放完成事件
            videoView.setOnCompletionListener(mp -> {
              runOnUiThread(() -> {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
              });
            });

            // The VideoView is added only after its path, translation and completion listener are
            // set.
            mVideoLayout.addView(videoView);
          });
        }
      }
    }.start();

  }

}
