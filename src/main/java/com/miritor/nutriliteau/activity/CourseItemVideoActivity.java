/*
 * Plays a list of course videos one after another, starting at the index given by the caller. The
 * list arrives as a serialized CourseItemVideoBean under CourseitemActivity.VIDEO_LIST, with the
 * start index under CourseitemActivity.POSITION. play shows the current entry's title and streams
 * its file. onCompletion advances position and calls play again until the last video has played.
 */
package com.miritor.nutriliteau.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.CourseItemVideoBean;

import java.util.List;

/*
 * 课程视频播放: 从 POSITION 开始播放 VIDEO_LIST 中的视频, 播完自动播放下一个
 */
public class CourseItemVideoActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener {

    private TextView tvTitle;
    private VideoView videoView;
    private List<CourseItemVideoBean.DataEntity> list;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_item_video);
        CourseItemVideoBean civBean = (CourseItemVideoBean) getIntent()
                .getSerializableExtra(CourseitemActivity.VIDEO_LIST);
        position = getIntent().getIntExtra(CourseitemActivity.POSITION, 0);
        list = civBean == null ? null : civBean.getData();
        // A missing bean, a null list or an index outside the list (for example 3 with 3 videos)
        // closes the screen before any view is set up.
        if (list == null || position < 0 || position >= list.size()) {
            finish();
            return;
        }
        ImageView ivBack = (ImageView) findViewById(R.id.include_iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.course_video_title);
        videoView = (VideoView) findViewById(R.id.course_video_view);
        // The MediaController adds pause and seek controls on top of the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(this);
        play();
    }

    private void play() {
        CourseItemVideoBean.DataEntity video = list.get(position);
        tvTitle.setText(video.getName());
        // getMovieUrl is a file name relative to the upload base URL.
        videoView.setVideoURI(Uri.parse("http://203.0.113.20:8088/upload/" + video.getMovieUrl()));
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放下一个, 最后一个播完后停在那里
        if (position + 1 < list.size()) {
            position++;
            play();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // videoView is still null when onCreate finished early, so the guard avoids a crash in
        // that case.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
