/*
 * Feeds an adapter view with one row per image URL, each showing a network-loaded icon and an app
 * name. getView inflates a row only when no recycled view is offered, and caches the row's two
 * child views in a ViewHolder stored as its tag. It then fetches the shared VolleySingleton,
 * creating it under a lock on that class on first use, and binds the icon URL and the name for the
 * position. The context must be an Activity, because the row inflater is taken from it through a
 * cast.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import bellaren.swagvideomaker.vfxeffectmaster.CommonData.MyTextView;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class AppListAdapter extends BaseAdapter
{
  public Context context;
  public ArrayList<String> imageUrls;
  public ArrayList<String> appNames;
  public ImageLoader imageLoader;

  @Override
  public int getCount() {
    // The row count comes from imageUrls alone, so appNames must be at least as long or getView
    // throws for the extra positions.
    return imageUrls.size();
  }

  @Override
  public Object getItem(int position) {
    return imageUrls.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  public class ViewHolder
  {
    public NetworkImageView icon;
    public MyTextView nameView;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AppListAdapter.ViewHolder holder;
    if(convertView == null)
    {
      convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_app_list, parent, false);
      holder = new AppListAdapter.ViewHolder();
      holder.icon = convertView.findViewById(R.id.iv_app_icon);
      holder.nameView = convertView.findViewById(R.id.app_name);
      convertView.setTag(holder);
    } else
    {
      holder = (AppListAdapter.ViewHolder) convertView.getTag();
    }

    // Lazily create the shared Volley singleton.
    VolleySingleton singleton;
    synchronized (VolleySingleton.class) {
      if (VolleySingleton.instance == null) {
        VolleySingleton.instance = new VolleySingleton(context);
      }
      singleton = VolleySingleton.instance;
    }
    imageLoader = singleton.imageLoader;
    // The listener shows app_icon until the bitmap arrives and the system alert icon if the
    // request fails.
    imageLoader.get(imageUrls.get(position), ImageLoader.getImageListener(
        holder.icon, R.drawable.app_icon, android.R.drawable.ic_dialog_alert));
    holder.icon.setImageUrl(imageUrls.get(position), imageLoader);
    holder.nameView.setText(appNames.get(position));

    return convertView;
  }

  public AppListAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> appNames)
  {
    this.context = context;
    this.imageUrls = imageUrls;
    this.appNames = appNames;
  }
}
