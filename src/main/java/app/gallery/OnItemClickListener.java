/*
 * Callback that adapters invoke with the clicked view and the item bound to it.
 */
package app.gallery;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T t);
}
