/*
 * Pager adapter that builds one salah instruction page per position from parallel arrays of
 * resource ids for the image, heading, subheading and detail text. Each page has arrow buttons
 * that move the shared ViewPager back or forward, and a video icon that only shows a toast. The
 * page count comes from images, so the other three arrays need at least as many entries.
 */
package com.obmevio.voiceofquran;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SalahViewPagerAdapter extends PagerAdapter {

    private Context context;
    private int[] images;
    private int[] headings;
    private int[] details;
    private int[] subheadings;
    /**
     * Overwritten by each page that is built. The click handlers work through viewPager, not
     * through these fields.
     */
    ImageView leftArrow;
    ImageView rightArrow;
    ViewPager viewPager;

    /**
     * viewPager comes before subheadings in the parameter list, unlike the order of the fields.
     */
    public SalahViewPagerAdapter(Context context, int[] images, int[] headings, int[] details, ViewPager viewPager, int[] subheadings) {
        this.context = context;
        this.images = images;
        this.headings = headings;
        this.details = details;
        this.subheadings = subheadings;
        this.viewPager = viewPager;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.salah_page_view, container, false);
        ImageView imageView = view.findViewById(R.id.pagerImage);
        imageView.setImageDrawable(context.getResources().getDrawable(images[i]));
        TextView heading = view.findViewById(R.id.pagerHeading);
        TextView subheading = view.findViewById(R.id.pagerSubHeading);
        TextView detail = view.findViewById(R.id.pagerDetails);
        // Lets long detail text scroll inside its own TextView.
        detail.setMovementMethod(new ScrollingMovementMethod());
        ImageView videoIcon = view.findViewById(R.id.video_icon);
        // Html.fromHtml turns markup in the string resources into styled text.
        Spanned headingText = Html.fromHtml(context.getResources().getString(headings[i]));
        Spanned subheadingText = Html.fromHtml(context.getResources().getString(subheadings[i]));
        Spanned detailText = Html.fromHtml(context.getResources().getString(details[i]));
        leftArrow = (ImageView) view.findViewById(R.id.leftArrow);
        rightArrow = (ImageView) view.findViewById(R.id.rightArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first page, 0 - 1 is below 0, so the left arrow does nothing.
                if(viewPager.getCurrentItem() - 1 >= 0 ){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at the last page. With 5 images at item 4, 4 + 1 < 5 is false, so the
                // right arrow does nothing.
                if(viewPager.getCurrentItem() + 1 < images.length){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"Video Currently not available",Toast.LENGTH_SHORT).show();
            }
        });



        heading.setText(headingText);
        subheading.setText(subheadingText);
        detail.setText(detailText);
        // PagerAdapter requires the page view to be added to the container here. The view is also
        // returned as the key for the page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // The key is the page view itself, so the two are compared by reference.
        return view == object;
    }
}
