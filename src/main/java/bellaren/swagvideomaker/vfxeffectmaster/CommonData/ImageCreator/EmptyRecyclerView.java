/*
 * A RecyclerView that keeps an optional empty-state view and one EmptyViewObserver built around
 * itself; setAdapter registers that observer on each non-null adapter and then fires it once.
 */
package bellaren.swagvideomaker.vfxeffectmaster.CommonData.ImageCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.EmptyViewObserver;

public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;
    public AdapterDataObserver emptyObserver = new EmptyViewObserver(this);

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null)
            adapter.registerAdapterDataObserver(emptyObserver);
        // Fired even for a null adapter, so the observer reacts to every adapter swap at once
        // instead of waiting for a data event.
        emptyObserver.onChanged();
    }
}
