// Stand-in for ImageSelector (album screen): lists image files of the app's cache / pictures dirs, "确定" returns the checked paths.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ISListActivity extends Activity {
    private final ArrayList<String> selected = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();
    private ISListConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra("config");
        if (config == null) {
            config = new ISListConfig();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setPadding(pad, pad, pad, pad);
        ImageView back = new ImageView(this);
        if (config.backResId != 0) {
            back.setImageResource(config.backResId);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setPadding(pad, 0, pad, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setTextColor(config.btnTextColor);
        ok.setBackgroundColor(config.btnBgColor);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked paths go back at once: needCrop, needCamera and rememberSelected are
                // never read here, while the library album can crop a single pick, offers a camera
                // cell and keeps earlier picks.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", new ArrayList<>(selected)));
                finish();
            }
        });
        bar.addView(ok);
        root.addView(bar);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ImageLoader loader = ISNav.getInstance().getImageLoader();
        int thumb = pad * 5;
        for (File file : images()) {
            final String path = file.getAbsolutePath();
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (loader != null) {
                loader.displayImage(this, path, image);
            }
            row.addView(image, new LinearLayout.LayoutParams(thumb, thumb));
            final CheckBox box = new CheckBox(this);
            box.setText(file.getName());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    toggle(box, path, checked);
                }
            });
            boxes.add(box);
            row.addView(box);
            list.addView(row);
        }
        // The newest image starts checked, so confirming straight away returns one path; the
        // library album does not pick an image by itself.
        if (!boxes.isEmpty()) {
            boxes.get(0).setChecked(true);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void toggle(CheckBox box, String path, boolean checked) {
        if (!checked) {
            selected.remove(path);
            return;
        }
        if (!config.multiSelect) {
            for (CheckBox other : boxes) {
                if (other != box && other.isChecked()) {
                    other.setChecked(false);
                }
            }
        }
        if (selected.size() >= (config.multiSelect ? config.maxNum : Math.min(config.maxNum, 1))) {
            box.setChecked(false);
            return;
        }
        selected.add(path);
    }

    /** Image files of the cache dir and the app's pictures dir, newest first; makes one if there are none. */
    private List<File> images() {
        // Only the app's cache dir and external pictures dir are scanned, and a generated image is
        // written when both are empty; the library album lists the device's images from the media
        // store.
        List<File> found = new ArrayList<>();
        for (File dir : new File[]{getCacheDir(), getExternalFilesDir(Environment.DIRECTORY_PICTURES)}) {
            File[] files = dir == null ? null : dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif)")) {
                    found.add(f);
                }
            }
        }
        if (found.isEmpty()) {
            String path = ISCameraActivity.takePicture(this, 640, 480);
            if (path != null) {
                found.add(new File(path));
            }
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }
}
