/*
 * Lists local video files from the media store so the user can pick one, and returns the chosen
 * path to the caller as the videoPath extra with RESULT_OK. Once the storage read permission is
 * present, getVideo shows a progress dialog and scans on a background thread. scanFinish then runs
 * on the UI thread and either fills the list or shows the empty view. Results are kept in a static
 * list, so a later visit that finds the list non-empty skips the scan. Picking an item ends in
 * returnVideoPath, and so does a recording whose result comes back with code 1380.
 */
package com.dramelor.boxing.ui.component.addVideo;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.ui.adapter.base.CommonAdapter;
import com.dramelor.boxing.ui.adapter.base.ViewHolder;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.werb.permissionschecker.PermissionChecker;
import com.yixia.record.MediaRecorderActivity;
import com.dramelor.boxing.common.utility.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LocalVideoSelectActivity extends BaseActivity {

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes. Files of this size or larger are left out of the list.
     */
    private static final long MAX_VIDEO_SIZE = 30 * 1024 * 1024;

    /**
     * Static, so it outlives this screen and is shared across instances. returnVideoPath sets it
     * to null and getVideo recreates it empty, which forces a fresh scan on the next visit.
     */
    private static List<VideoInfo> videoPaths = new ArrayList<>();

    // 动态权限
    static final String[] PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private ProgressDialog mProgressDialog;
    private PermissionChecker permissionChecker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loacal_video_select);
        unbind = ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView(){
        tvCenter.setText("视频列表");
        tvRight.setText("录制");
        tvCenter.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
    }

    private void initData(){
        // 6.0以上，需要动态权限申请
        permissionChecker = new PermissionChecker(this);
        // If the permission is missing, the scan waits for onRequestPermissionsResult; otherwise
        // it starts at once.
        if (permissionChecker.isLackPermissions(PERMISSIONS)) {
            permissionChecker.requestPermissions();
        } else {
            getVideo();
        }

    }

    // 获取视频路径并加载到list中
    private void getVideo(){
        // Without mounted external storage, only a toast is shown, and neither the dialog nor the
        // list is set up.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
        } else {
            // 显示进度对话框
            mProgressDialog = ProgressDialog.show(this, null, "正在扫描视频...");
            // Handles the null that returnVideoPath leaves behind.
            if (videoPaths == null) {
                videoPaths = new ArrayList<>();
            }

            new Thread() {
                @Override
                public void run() {
                    // A non-empty cached list is reused. The UI refresh still goes through
                    // runOnUiThread because this code runs on the worker thread.
                    if (videoPaths.size() == 0) {
                        scanVideos();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanFinish();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    private void scanVideos() {
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The query asks for only the file path column of every external video, sorted by display
        // name. The Images constants it uses come from MediaColumns, the same columns the Video
        // table has.
        ContentResolver mContentResolver = getContentResolver();
        // 查询所有视频的文件路径，按名称排序
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                        MediaStore.Images.Media.DATA},
                null,
                null,
                MediaStore.Images.Media.DISPLAY_NAME);

        DebugLog.e("TAG", "扫描数量:" + mCursor.getCount());

        List<String> vs = new ArrayList<>();

        while (mCursor.moveToNext()) {
            // 获取视频的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            DebugLog.e("TAG", path);
            vs.add(path);
        }

        // With no scheduler given, filter and subscribe run synchronously on this worker thread. A
        // path is kept if it ends in .mp4, .avi or .rmvb (case-sensitive), the file exists, and it
        // is below MAX_VIDEO_SIZE. For example, a 20 MB clip.mp4 passes, while a 30 MB clip.mp4 or
        // any clip.MP4 does not.
        Observable.from(vs).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                if (s == null)
                    return false;

                if (!(s.endsWith(".mp4") || s.endsWith(".avi") || s.endsWith(".rmvb")))
                    return false;

                File file = new File(s);
                if (!file.exists() || file.length() >= MAX_VIDEO_SIZE)
                    return false;

                return true;
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                File f = new File(s);
                if (f.exists()){
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.path = s;
                    videoInfo.size = FileIOUtils.getFormatSize(f.length());
                    videoInfo.name = f.getName();
                    // Each entry holds a ready-made thumbnail Bitmap, so the adapter only has to
                    // set it.
                    videoInfo.image = FileUtils.getVideoThumbnail(s);
                    videoPaths.add(videoInfo);
                }

            }
        });

        DebugLog.e("TAG", "有效数量:" + videoPaths.size());
        mCursor.close();

        // 扫描完成后回到主线程刷新列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanFinish();
            }
        });

    }

    private void scanFinish(){
        // Expects the progress dialog from getVideo to exist, and both paths there call this on
        // the UI thread.
        mProgressDialog.dismiss();
        if (videoPaths.size() == 0){
            tvEmpty.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }else {
            // The adapter is given the static list itself, and item clicks index into that same
            // list by position.
            lv.setAdapter(new CommonAdapter<VideoInfo>(videoPaths, this, R.layout.item_local_video) {
                @Override
                public void convert(ViewHolder viewHolder, VideoInfo item, int position) {
                    TextView tvName = (TextView)viewHolder.getView(R.id.tv_name);
                    TextView tvSize = (TextView)viewHolder.getView(R.id.tv_size);
                    ImageView im = (ImageView)viewHolder.getView(R.id.iv);
                    tvName.setText(item.name);
                    tvSize.setText(item.size);
                    im.setImageBitmap(item.image);
                }
            });
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    returnVideoPath(videoPaths.get(i).path);
                }
            });
        }

    }

    @OnClick({R.id.im_left, R.id.tv_right})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_right:
                // The recorder's result comes back through onActivityResult, where only request
                // code 1380 with RESULT_OK is forwarded.
                MediaRecorderActivity.startMethod(this);
                break;

        }
    }

    private void returnVideoPath(String videoPath){

        // Clearing the cache means the next visit scans again and picks up videos added since.
        videoPaths = null;
        setResult(RESULT_OK, new Intent().putExtra("videoPath", videoPath));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recorded clip is returned to the caller in the same way as a picked one.
        if (resultCode == RESULT_OK && requestCode == 1380){
            String videoPath = data.getStringExtra("videoPath");
            returnVideoPath(videoPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限授予后开始扫描
        if (permissionChecker != null && !permissionChecker.isLackPermissions(PERMISSIONS)) {
            getVideo();
        }
    }


    /**
     * One row of the list: the path that is returned to the caller, a formatted size string, the
     * file name and a thumbnail.
     */
    class VideoInfo {
        String path;
        String size;
        String name;
        Bitmap image;
    }

}
