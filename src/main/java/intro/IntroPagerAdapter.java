/*
 * Builds onboarding pages on demand for a ViewPager. instantiateItem inflates a page, fills it
 * from the slide at that position, adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches by identity, and destroyItem removes that same view.
 */
package intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solmera.R;

import java.util.List;

/**
 * Pages of the onboarding slider (IntroActivity): each page shows one IntroSlide.
 */
public class IntroPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * The list is kept by reference, not copied. getCount reads its size on each call.
     */
    private final List<IntroSlide> slides;

    public IntroPagerAdapter(Context context, List<IntroSlide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false here, so the page is attached by the explicit addView below.
        // Without that call it would never appear.
        View page = LayoutInflater.from(context).inflate(R.layout.item_intro_slide, container, false);
        IntroSlide slide = slides.get(position);
        ((ImageView) page.findViewById(R.id.intro_image)).setImageResource(slide.getImageRes());
        ((TextView) page.findViewById(R.id.intro_title)).setText(slide.getTitle());
        ((TextView) page.findViewById(R.id.intro_description)).setText(slide.getDescription());
        container.addView(page);
        // The view doubles as the page object. isViewFromObject and destroyItem both rely on that.
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
