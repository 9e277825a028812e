/*
 * Adapter observer that swaps an EmptyRecyclerView with its emptyView after each full data change.
 * Zero items shows the empty view and hides the list; otherwise the reverse.
 */
package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator.EmptyRecyclerView;

public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final EmptyRecyclerView recyclerView;

    public EmptyViewObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Only onChanged is overridden, so range notifications such as notifyItemChanged leave
     * visibility as it was.
     */
    @Override
    public void onChanged() {
        RecyclerView.Adapter<?> adapter = this.recyclerView.getAdapter();
        // Nothing changes while either the adapter or the empty view is null.
        if (adapter != null && this.recyclerView.emptyView != null) {
            if (adapter.getItemCount() == 0) {
                this.recyclerView.emptyView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
                return;
            }
            this.recyclerView.emptyView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
