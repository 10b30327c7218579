/*
 * Adapts a list of ActivityInfo entries to list rows, each showing the activity's icon and its
 * label followed by a short form of its class name in parentheses. Rows are inflated from
 * item_listview through the given Activity's inflater and recycled through a ViewHolder stored as
 * the view's tag.
 */
package com.solviria.play.services.hiddensettings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jamitool.play.services.hidden.settings.samsung.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends ArrayAdapter<ActivityInfo> {

    private Activity myActivity = null;
    List<ActivityInfo> arrays = null;

    public MyAdapter(Context context, ArrayList<ActivityInfo> arrays, Activity activity) {
        // Resource id 0 is passed because getView inflates its own layout; the adapter and the
        // arrays field refer to the same list.
        super(context, 0, arrays);
        this.arrays = arrays;
        this.myActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView==null)
        {
            // The row is inflated with a null parent, and its child views are cached in a holder
            // so recycled rows can skip findViewById.
            convertView = myActivity.getLayoutInflater().inflate(R.layout.item_listview, null);
            holder = new ViewHolder();
            holder.settingNameTextView = convertView.findViewById(R.id.appNameTextView);
            holder.mImageView = convertView.findViewById(R.id.activityImageView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        ActivityInfo activityInfo = arrays.get(position);
        // Errors from loading the icon or label are only logged. A recycled row then keeps what it
        // showed before, as it also does when the icon is null.
        try {
            Drawable drawable = activityInfo.loadIcon(myActivity.getPackageManager());
            if(drawable != null)
            {
                holder.mImageView.setImageDrawable(drawable);
            }

            String name = activityInfo.name;
            // Keeps the text after the last dot and removes every "Activity", so
            // a.b.GeneralSettingsActivity becomes GeneralSettings and is shown as "
            // (GeneralSettings)". With no dot, lastIndexOf gives -1 and the whole name is kept.
            name = name.substring(name.lastIndexOf(".")+1).replace("Activity", "");
            name = " (" + name + ")";
            holder.settingNameTextView.setText(activityInfo.loadLabel(myActivity.getPackageManager()) + name);
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        return convertView;
    }
    private class ViewHolder
    {
        public TextView settingNameTextView = null;
        public ImageView mImageView = null;
    }
}
