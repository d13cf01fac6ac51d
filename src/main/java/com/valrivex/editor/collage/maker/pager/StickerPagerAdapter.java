/*
 * Splits a list of sticker file paths into pages, each a StickerPageFragment holding a four-column
 * grid of thumbnails loaded by Glide. getItem copies one slice of the paths into the fragment's
 * argument Bundle, so a page the state adapter rebuilds gets its list back from its arguments. A
 * tap decodes the whole file into a BitmapDrawable. addToScreen then passes it to a static method
 * of whichever of the three editor activities hosts the page.
 */
package com.valrivex.editor.collage.maker.pager;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.valrivex.editor.collage.maker.photo_collage.CollageActivity;
import com.valrivex.editor.collage.maker.photo_editor.EditorActivity;
import com.valrivex.editor.collage.maker.pip.PIPActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker images of one category, PAGE_SIZE to a page. A tapped sticker goes onto the sticker
 * layer of the screen that shows the pager. The pages decode with their screen's resources.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Sets both the page count and the slice bounds in getItem, so changing it changes both
     * together.
     */
    private static final int PAGE_SIZE = 12;
    private final ArrayList<String> paths;

    public StickerPagerAdapter(FragmentManager fragmentManager, ArrayList<String> paths, Resources resources) {
        // With this behaviour, only the visible page's fragment reaches the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // Ceiling division: 25 paths give (25 + 11) / 12 = 3 pages, 24 give 2, and 0 give none.
        return (paths.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The slice runs from position * 12 to min(size, (position + 1) * 12), so page 2 of 25
        // paths holds index 24 only. The subList view is copied into an ArrayList, because
        // putStringArrayList takes an ArrayList.
        arguments.putStringArrayList("paths", new ArrayList<>(paths.subList(position * PAGE_SIZE, Math.min(paths.size(), (position + 1) * PAGE_SIZE))));
        StickerPageFragment page = new StickerPageFragment();
        page.setArguments(arguments);
        return page;
    }

    /** Puts the sticker on the sticker layer of the screen showing the pager. */
    static void addToScreen(Fragment page, Drawable sticker) {
        // When the host is none of these activities, the sticker is dropped. getActivity returns
        // null for a detached fragment, and instanceof is false for null, so nothing happens then
        // either.
        if (page.getActivity() instanceof CollageActivity) {
            CollageActivity.addDrawableSticker(sticker);
        } else if (page.getActivity() instanceof EditorActivity) {
            EditorActivity.addDrawableSticker(sticker);
        } else if (page.getActivity() instanceof PIPActivity) {
            PIPActivity.addStickerDrawable(sticker);
        }
    }

    public static class StickerPageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The list comes only from the arguments that getItem sets.
            final List<String> paths = getArguments().getStringArrayList("paths");
            GridView grid = new GridView(inflater.getContext());
            grid.setNumColumns(4);
            grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), 0, paths) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses a recycled view, but sets the size every time: 64 dp is a 192 px
                    // square at density 3.
                    ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                    int size = Math.round(64 * getContext().getResources().getDisplayMetrics().density);
                    image.setLayoutParams(new GridView.LayoutParams(size, size));
                    // Binds the load to this fragment, so Glide follows the page's lifecycle.
                    Glide.with(StickerPageFragment.this).load(paths.get(position)).into(image);
                    return image;
                }
            });
            // Decodes the full-size file on the UI thread at tap time, with the fragment's
            // resources.
            grid.setOnItemClickListener((parent, view, position, id) ->
                    addToScreen(this, new BitmapDrawable(getResources(), BitmapFactory.decodeFile(paths.get(position)))));
            return grid;
        }
    }
}
