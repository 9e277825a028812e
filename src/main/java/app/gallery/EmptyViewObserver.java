package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator.EmptyRecyclerView;

/**
 * Swaps between the list and its empty view. Only onChanged is handled, so range notifications
 * such as notifyItemRemoved leave visibility as it was.
 */
public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final EmptyRecyclerView emptyView;

    public EmptyViewObserver(EmptyRecyclerView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged() {
        RecyclerView.Adapter<?> adapter = this.emptyView.getAdapter();
        // Does nothing until both the adapter and the empty view are attached.
        if (adapter != null && this.emptyView.emptyView != null) {
            if (adapter.getItemCount() == 0) {
                this.emptyView.emptyView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                return;
            }
            this.emptyView.emptyView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
