/*
 * Pages a list of gift extensions for a ViewPager, EXT_PER_PAGE per page. Each position gets one
 * ConversationLWExtPageView with its page index, the shared click listener and its slice of the
 * list, and that page is cached by position for later visits.
 */
package cn.brimetec.chat.kit.conversation.ext.lw;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ConversationLWExtPagerAdapter extends PagerAdapter {

    /**
     * Pages by position; entries are added in instantiateItem and never removed here.
     */
    private SparseArray<ConversationLWExtPageView> pagers = new SparseArray<>();
    private List<ConversationLWExt> exts;
    private ConversationLWExtPageView.OnExtViewClickListener listener;

    public ConversationLWExtPagerAdapter(List<ConversationLWExt> exts, ConversationLWExtPageView.OnExtViewClickListener listener) {
        this.exts = exts;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached page is re-attached and returned. destroyItem only detaches the view, so the cache keeps
        // each page and its selection state.
        ConversationLWExtPageView pageView = pagers.get(position);
        if(pageView != null){
            if (pageView.getParent() == null) {
                container.addView(pageView);
            }
            return pageView;
        }
        pageView = new ConversationLWExtPageView(container.getContext());
        pageView.setPageIndex(position);
        pageView.setOnExtViewClickListener(listener);
        // Slice bounds: with 10 exts, page 1 covers 8 to 16, clipped to 10, so it gets 2 items.
        int texts = position * ConversationLWExtPageView.EXT_PER_PAGE, texte = texts + ConversationLWExtPageView.EXT_PER_PAGE;
        if (texte > exts.size()) {
            texte = exts.size();
        }
        List<ConversationLWExt> subs = exts.subList(texts, texte);
        pageView.updateExtViews(subs);
        container.addView(pageView);
        pagers.put(position, pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cached page is reused by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Ceiling division: 10 exts give (10 + 7) / 8 = 2 pages; 0 exts or a null list give 0.
        return exts == null ? 0 : (exts.size() + ConversationLWExtPageView.EXT_PER_PAGE - 1) / ConversationLWExtPageView.EXT_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

}
