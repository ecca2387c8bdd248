package app.shop;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page of a shop item list when it is scrolled to its last item: page 1 is the
 * first response, and each further page is asked for once the list has grown since the last
 * request. shouldLoadMore tells, for the page loaded last, that it was the final one; then
 * disableLoadMore is called and no more pages are asked for.
 */
public abstract class PagingScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int page = 1;
    private int requestedAtCount = 0;
    private boolean finished = false;

    public PagingScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract boolean shouldLoadMore(int page);

    public abstract void disableLoadMore();

    public abstract void loadPage(int page);

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int itemCount = layoutManager.getItemCount();
        if (finished || itemCount <= requestedAtCount || layoutManager.findLastVisibleItemPosition() < itemCount - 1) {
            return;
        }
        if (shouldLoadMore(page)) {
            finished = true;
            disableLoadMore();
            return;
        }
        requestedAtCount = itemCount;
        page++;
        loadPage(page);
    }
}
