/*
 * Lists the PIP frames stored in the local ImageIndex database in a two-column, vertically
 * scrolling staggered grid, with a toolbar titled "PIP Library" and a back indicator. onCreate
 * sets up the toolbar first, then reads the frames and binds them through PipAdapter2. A scroll
 * listener tracks whether the list is scrolling.
 */
package com.valrivex.editor.collage.maker.pip;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.adapter.PipAdapter2;
import com.valrivex.editor.collage.maker.model.PIP;
import com.valrivex.editor.collage.maker.util.ImageIndex;
import com.valrivex.editor.collage.maker.util.SpaceItemDecoration;

import java.util.ArrayList;

public class PipSelectionActivity extends AppCompatActivity {

    Activity activity;
    ArrayList<PIP> pips;
    private RecyclerView recyclerView;
    private PipAdapter2 pipAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private boolean isScrolling;

    public PipSelectionActivity() {
        this.activity = this;
        this.pips = new ArrayList<>();
    }

    /**
     * The database helper is closed only after the adapter is created; the frames have already
     * been read into the list by then.
     */
    private void setupRecycler() {
        this.recyclerView = (RecyclerView) findViewById(R.id.rvPIP);
        this.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        this.recyclerView.setLayoutManager(this.layoutManager);
        ImageIndex imageIndex = new ImageIndex(this.activity);
        this.pips.clear();
        // Replaces the field with the list returned by getPips; the clear on the line above
        // empties only the list it held before.
        this.pips = imageIndex.getPips();
        this.pipAdapter = new PipAdapter2(this.activity, this.pips);
        this.recyclerView.setAdapter(this.pipAdapter);
        imageIndex.close();
        this.recyclerView.addOnScrollListener(new PipScrollListener());
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("PIP Library");
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pip_selection);
        setupToolbar();
        setupRecycler();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Resets isScrolling to false once the list comes to rest.
     */
    class PipScrollListener extends RecyclerView.OnScrollListener {
        PipScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (PipSelectionActivity.this.isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.computeVerticalScrollOffset();
        }
    }
}
