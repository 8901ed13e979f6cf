// Stand-in for HAlbum's album screen: lists the images under Pictures and DCIM; tapping rows picks up to the maximum, "确定" returns them.
package cn.huangqiqiang.halbum.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.huangqiqiang.halbum.common.PictureConfig;
import cn.huangqiqiang.halbum.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PickPhotoActivity extends Activity {
    public static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp"};

    private final List<File> mFiles = new ArrayList<>();
    private ListView mListView;
    private int mMaxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1);

        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(mFiles);
        List<String> paths = new ArrayList<>();
        for (File file : mFiles) {
            paths.add(file.getAbsolutePath());
        }

        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        mListView = new ListView(this);
        mListView.setId(android.R.id.list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already toggled the row; undo a pick past the maximum.
                if (mListView.getCheckedItemCount() > mMaxSelectNum) {
                    mListView.setItemChecked(position, false);
                }
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void collectImages(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectImages(child);
            } else if (isImage(child.getName())) {
                mFiles.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /** Hands the picked files to the caller (nothing when none is picked) and closes. */
    private void confirm() {
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < mFiles.size(); i++) {
            if (checked.get(i)) {
                LocalMedia media = new LocalMedia();
                media.setPath(mFiles.get(i).getAbsolutePath());
                picked.add(media);
            }
        }
        if (!picked.isEmpty()) {
            PictureConfig.getInstance().onPicked(picked);
        }
        finish();
    }
}
