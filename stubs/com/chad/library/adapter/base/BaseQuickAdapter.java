// Stand-in for BaseRecyclerViewAdapterHelper 2.x (only 3.x/4.x are served, with another API):
// BaseQuickAdapter, a working RecyclerView adapter with header/footer views, click listeners and
// load-more requests.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one row per data item by inflating the layout of its type and calling {@link #convert}.
 * Header views come before the rows and footer views after them; positions given to listeners are
 * data indexes (headers not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    private static final int HEADER_TYPE = 0x10000000;
    private static final int FOOTER_TYPE = 0x20000000;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private int mLoadingSize;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        mLoading = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        notifyItemRangeChanged(internal, mData.size() - position);
    }

    /**
     * Each header or footer view becomes its own row here, so this returns the number of header
     * views; the library instead puts all headers in one LinearLayout row and returns 0 or 1.
     */
    public int getHeaderLayoutCount() {
        return mHeaders.size();
    }

    public int addHeaderView(View header) {
        mHeaders.add(header);
        notifyDataSetChanged();
        return mHeaders.size() - 1;
    }

    public int addFooterView(View footer) {
        mFooters.add(footer);
        notifyDataSetChanged();
        return mFooters.size() - 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    /** Turns load-more on: the listener is asked for more when the last row binds. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    /**
     * The RecyclerView argument is ignored here, while the library keeps it as the adapter's
     * RecyclerView.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    /** The requested page has arrived; the next bind of the last row may ask again. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** The requested page failed; the next bind of the last row may ask again. */
    public void loadMoreFail() {
        mLoading = false;
    }

    /** There is no more data: stop asking until load-more is enabled again or new data is set. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnable = false;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    @Override
    public int getItemCount() {
        // No load-more or empty-view row is counted here, and load-more only calls the listener
        // and shows nothing; the library adds a footer row for its loading, failed and no-more
        // states.
        return mHeaders.size() + mData.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int h = mHeaders.size();
        if (position < h) {
            return HEADER_TYPE + position;
        }
        if (position < h + mData.size()) {
            return getDefItemViewType(position - h);
        }
        return FOOTER_TYPE + position - h - mData.size();
    }

    /** View type of the data row at this data index. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Layout inflated for rows of this view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        boolean row = false;
        if (viewType >= FOOTER_TYPE && viewType - FOOTER_TYPE < mFooters.size()) {
            view = detach(mFooters.get(viewType - FOOTER_TYPE));
        } else if (viewType >= HEADER_TYPE && viewType - HEADER_TYPE < mHeaders.size()) {
            view = detach(mHeaders.get(viewType - HEADER_TYPE));
        } else {
            view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
            row = true;
        }
        K holder = createBaseViewHolder(view);
        holder.mAdapter = this;
        if (row) {
            view.setOnClickListener(v -> {
                int position = dataPosition(holder);
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int index = position - mHeaders.size();
        if (index < 0 || index >= mData.size()) {
            return;
        }
        convert(holder, mData.get(index));
        if (index == mData.size() - 1) {
            autoLoadMore();
        }
    }

    private void autoLoadMore() {
        // A request counts as pending until it is completed or the data size changes.
        if (mLoadMoreListener == null || !mLoadMoreEnable || (mLoading && mLoadingSize == mData.size())) {
            return;
        }
        mLoading = true;
        mLoadingSize = mData.size();
        RequestLoadMoreListener listener = mLoadMoreListener;
        // Posted: the listener may change the data, which must not happen during a layout pass.
        mHandler.post(listener::onLoadMoreRequested);
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition() - mHeaders.size();
        return position < mData.size() ? position : -1;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (mOnItemChildClickListener != null && position >= 0) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    boolean dispatchChildLongClick(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        return mOnItemChildLongClickListener != null && position >= 0
                && mOnItemChildLongClickListener.onItemChildLongClick(this, view, position);
    }

    private boolean isFixedView(int viewType) {
        return viewType >= HEADER_TYPE;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedView(getItemViewType(position)) ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (isFixedView(holder.getItemViewType()) && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
