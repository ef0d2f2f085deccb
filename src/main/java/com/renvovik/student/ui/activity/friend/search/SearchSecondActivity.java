/*
 * Shows search results for one keyword in tabbed fragments, and updates them as the keyword is
 * edited. The launch intent decides whether there are three tabs (feed, users, tags) or only the
 * feed tab, and gives the starting keyword and tab. Typing sends the latest non-empty keyword to
 * the fragment of the current tab, and switching tabs sends the stored keyword to the newly
 * selected fragment. mList and mFragments are filled together so that titles and pages share one
 * index.
 */
package com.renvovik.student.ui.activity.friend.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.ui.fragment.friend.search.SearchFeedFragment;
import com.renvovik.student.ui.fragment.friend.search.SearchFrendFragment;
import com.renvovik.student.ui.fragment.friend.search.SearchTagFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchSecondActivity extends MyActivity implements TextWatcher, ViewPager.OnPageChangeListener {

    private AppCompatEditText mEtFriendsSearch;
    private AppCompatTextView mTvSerachCancle;

    private ViewPager mViewpager;
    private TabLayout mTabLayout;
    private List<String> mList = new ArrayList<>();
    private List<MyFragment> mFragments = new ArrayList<>();
    private SearchFeedFragment mFeedFragment;
    private SearchFrendFragment mFrendFragment;
    private SearchTagFragment mTagFragment;
    /**
     * The last non-empty trimmed text, or the intent keyword. Clearing the box never overwrites
     * it.
     */
    private String keyWords = "";
    /**
     * Index of the visible tab; getSearchResult uses it to choose which fragment receives a typed
     * keyword.
     */
    private int pageSelet = 0;

    /**
     * The extras keys written here are the ones initView and initData read back.
     */
    public static void toNextActivity(Context context, String keywords, int postion, boolean fromTag) {
        Intent intent = new Intent(context, SearchSecondActivity.class);
        intent.putExtra("keywords", keywords);
        intent.putExtra("position", postion);
        intent.putExtra("fromTag", fromTag);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_second;
    }

    @Override
    protected void initView() {
        // When fromTag is true, a single feed page is built, so only index 0 exists in both lists.
        boolean fromTag = getIntent().getBooleanExtra("fromTag", false);
        if (!fromTag) {
            mList.add("动态");
            mList.add("用户");
            mList.add("标签");
            mFeedFragment = SearchFeedFragment.instance();
            mFrendFragment = SearchFrendFragment.instance();
            mTagFragment = SearchTagFragment.instance();
            mFragments.add(mFeedFragment);
            mFragments.add(mFrendFragment);
            mFragments.add(mTagFragment);
        } else {
            mList.add("动态");
            mFeedFragment = SearchFeedFragment.instance();
            mFragments.add(mFeedFragment);
        }

        mEtFriendsSearch = (AppCompatEditText) findViewById(R.id.et_friends_search);
        mTvSerachCancle = (AppCompatTextView) findViewById(R.id.tv_serach_cancle);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // Keeping as many offscreen pages as there are tabs (at most three) keeps every tab's
        // fragment alive instead of destroying it on scroll.
        mViewpager.setOffscreenPageLimit(mList.size());
        mTvSerachCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from mList, so mFragments must have at least as many
                // entries.
                return mList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mList.get(position);
            }
        });
        // The tab labels come from getPageTitle, that is from mList.
        mTabLayout.setupWithViewPager(mViewpager);
        mEtFriendsSearch.addTextChangedListener(this);
        mViewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        keyWords = getIntent().getStringExtra("keywords");
        int postion = getIntent().getIntExtra("position", 0);
        // If postion differs from the current page, ViewPager reports it to onPageSelected, which
        // records pageSelet before setText runs.
        mViewpager.setCurrentItem(postion);
        // Setting the text fires afterTextChanged, which stores the keyword and sends it to the
        // current tab's fragment; empty text sends nothing.
        mEtFriendsSearch.setText(keyWords);
        // Gives the feed tab the keyword even when setText triggered no search.
        mFeedFragment.setKeyWords(keyWords);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        getSearchResult(editable.toString().trim());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void getSearchResult(String keywords) {
        // An empty query is ignored, so switching tabs afterwards still uses the previous keyword.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        keyWords = keywords;
        // Reuses onPageSelected to send the keyword to the visible tab only; the other tabs get it
        // when selected.
        onPageSelected(pageSelet);
    }

    @Override
    public void onPageSelected(int i) {
        pageSelet = i;
        // The indices follow the order the fragments were added: 0 is feed, 1 is users, and any
        // other index is tags.
        if (i == 0) {
            mFeedFragment.setKeyWords(keyWords);
        } else if (i == 1) {
            mFrendFragment.setKeyWords(keyWords);
        } else {
            mTagFragment.setKeyWords(keyWords);
        }
    }
}
