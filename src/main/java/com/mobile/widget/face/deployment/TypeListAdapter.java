/*
 * Adapter that shows each target type's caption as one row of the type popup list, reading
 * directly from the list passed in.
 */
package com.mobile.widget.face.deployment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.widget.face.R;

import java.util.List;

/** Rows of the control target types in the type popup. */
public class TypeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference, so its owner's changes to it show only after
     * notifyDataSetChanged.
     */
    private List<MfrmFaceDeploymentController.Entity_TargetType> list;

    public TypeListAdapter(Context context, List<MfrmFaceDeploymentController.Entity_TargetType> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not stay with their items if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; inflating with attachToRoot false leaves the
        // ListView to attach the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.popview_face_deployment_typelist_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.typeCaption)).setText(list.get(position).caption);
        return convertView;
    }
}
