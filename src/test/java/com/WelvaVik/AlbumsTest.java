/*
 * Checks the album list, opening an album, and the viewer that pages through its photos, against
 * the test portal's data.
 */
package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class AlbumsTest extends PortalTestBase {

    @Test
    public void anAlbumsPhotosOpenAtThePhotoTapped() throws Exception {
        MainActivity main = startApp();
        clickMenu(main, "Album");
        RecyclerView albums = main.findViewById(R.id.albumRecyclerView);
        waitFor(() -> albums.getAdapter().getItemCount() == 2);
        clickItem(albums, R.id.Name_Album, "Sports Day 2026");
        Album_View album = follow(main, Album_View.class);
        RecyclerView photos = album.findViewById(R.id.viewRecyclerView);
        waitFor(() -> photos.getAdapter().getItemCount() == 3);

        // Tapping the second photo, index 1, must open a three-page ViewPager already on page 1.
        clickAt(photos, 1);
        VIEWIMAGEALBUM viewer = follow(album, VIEWIMAGEALBUM.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aRowBoundAgainToAPublicAlbumShowsNoLock() throws Exception {
        MainActivity main = startApp();
        clickMenu(main, "Album");
        RecyclerView albums = main.findViewById(R.id.albumRecyclerView);
        waitFor(() -> albums.getAdapter().getItemCount() == 2);
        // On scrolling, the list binds a row that showed one album to another.
        RecyclerView.Adapter adapter = albums.getAdapter();
        // One holder is bound to position 1, whose album sets a lock image, then to position 0,
        // which must leave the lock ImageView with no drawable, as a row reused while scrolling
        // would be.
        RecyclerView.ViewHolder row = adapter.createViewHolder(albums, adapter.getItemViewType(1));
        ImageView lock = row.itemView.findViewById(R.id.img_lockss);
        adapter.bindViewHolder(row, 1);
        // The lock may be set after bindViewHolder returns, so the test waits for it before
        // rebinding.
        waitFor(() -> lock.getDrawable() != null);
        adapter.bindViewHolder(row, 0);
        assertNull(lock.getDrawable());
    }
}
