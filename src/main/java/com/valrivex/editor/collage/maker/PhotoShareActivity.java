/*
 * Displays the saved image named by the launching intent and offers two ways out: a share chooser
 * that sends that same file, or a jump back to the app's launch activity that also closes this
 * screen.
 */
package com.valrivex.editor.collage.maker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrivex.editor.collage.maker.util.AppUtils;

import java.io.File;

/**
 * Shown after an editor saves: the saved image, with Share and Home.
 */
public class PhotoShareActivity extends AppCompatActivity {
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_share);
        // The path is read once here and reused by the share button, so the screen shows and sends
        // the same file.
        imagePath = getIntent().getStringExtra(AppUtils.KEY_IMAGE_PATH);
        ((ImageView) findViewById(R.id.imgShare)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    public void btnShareClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void btnHomeClick(View view) {
        // A package with no launcher entry gives null, and then this screen only finishes.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
