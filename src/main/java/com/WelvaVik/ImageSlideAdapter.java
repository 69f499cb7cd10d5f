/*
 * Shows Album_List images in a ViewPager, one page per list entry, each built from the slidesimage
 * layout. instantiateItem loads the entry's getTB_IMG() with Picasso over a placeholder. After a
 * successful load it attaches a PhotoViewAttacher and stores it in the ImageView's tag.
 * destroyItem removes the page and calls cleanup on that attacher if one was stored.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageSlideAdapter extends PagerAdapter {
    Context context;
    PhotoViewAttacher mAttacher;
    private List<Album_List> myNoti;
    public ImageSlideAdapter(Context context, List<Album_List> myNoti){
        this.context=context;
        this.myNoti=myNoti;
    }

    int[] imageId = {R.drawable.footer2,R.drawable.pdf_view,R.drawable.img_bg,R.drawable.noinfo,R.drawable.footer};

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // A page's key is its own root view, which instantiateItem returns.
        return v==object;
    }
    @Override
    public int getCount() {
        return myNoti.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The context must be an Activity, because the cast fails for any other Context.
        View view=((Activity)context).getLayoutInflater().inflate(R.layout.slidesimage,container,false);
        final ImageView imageView=view.findViewById(R.id.imageView);

        Picasso.with(context).load(myNoti.get(position).getTB_IMG()).placeholder(R.drawable.img_bg).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        mAttacher = new PhotoViewAttacher(imageView);
                        imageView.setTag(mAttacher);
                    }

                    @Override
                    public void onError() {

                    }

        });

        container.addView(view);

        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        // The tag is null when the image failed to load or has not finished, and cleanup is then
        // skipped.
        Object attacher = ((View)object).findViewById(R.id.imageView).getTag();
        if (attacher != null) {
            ((PhotoViewAttacher)attacher).cleanup();
        }
    }
}
