/*
 * Grid item-click handler that opens, with a VIEW intent, the address stored at the tapped
 * position of the exit screen's appUrls list.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.Exit_Activity;

/** Opens the store page ("path") of the tapped app. */
public class AppItemClickListener implements AdapterView.OnItemClickListener {
    public final Exit_Activity activity;

    public AppItemClickListener(Exit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes appUrls directly, so that list must keep the same order and length as
        // the grid adapter's items.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.appUrls.get(position))));
    }
}
