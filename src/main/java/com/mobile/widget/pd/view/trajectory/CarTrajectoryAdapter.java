/*
 * List adapter for trajectory records that shows each record's date, time and location in a row.
 * It keeps a reference to the list it is given and reuses row views through a holder stored in
 * each view's tag. The record's datetime string is parsed and re-formatted before being split into
 * the date and time columns.
 */
package com.mobile.widget.pd.view.trajectory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.widget.pd.R;
import com.mobile.widget.pd.util.dateutil.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CarTrajectoryAdapter extends BaseAdapter {

	private Context context;

	private List<Trajectory> trajectoryInfos;

	/**
	 * A null list leaves the list unset, so getCount returns 0 until updateList gives one; the
	 * context, which getView needs, is always kept.
	 */
	public CarTrajectoryAdapter(Context context, List<Trajectory> trajectoryInfoList) {
		this.context = context;
		if (trajectoryInfoList != null) {
			trajectoryInfos = trajectoryInfoList;
		}
	}

	@Override
	public int getCount() {
		return trajectoryInfos == null ? 0 : trajectoryInfos.size();
	}
	
	/**
	 * A null list is ignored and the old one kept; callers still need notifyDataSetChanged for the
	 * list view to redraw.
	 */
	public void updateList(List<Trajectory> list){
		if (list != null) {
			this.trajectoryInfos = list;
		}
	}

	@Override
	public Object getItem(int position) {
		return trajectoryInfos == null ? null : trajectoryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return trajectoryInfos == null ? 0 : position;
	}

	@Override
	public View getView(int posion, View convertView, ViewGroup parent) {

		trajectoryHolderChild trajectoryHolderChild;
		// New rows are inflated and their three text views cached in a holder; recycled rows take
		// the holder from their tag.
		if (convertView == null) {

			trajectoryHolderChild = new trajectoryHolderChild();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_trajectory_list, null);
			trajectoryHolderChild.txtTrajectoryDate = (TextView) convertView.findViewById(R.id.activity_trajectory_date);
			trajectoryHolderChild.txtTrajectoryTime = (TextView) convertView.findViewById(R.id.activity_trajectory_time);
			trajectoryHolderChild.txtTrajectoryPosition = (TextView) convertView
					.findViewById(R.id.activity_trajectory_position);
			convertView.setTag(trajectoryHolderChild);
		} else {
			trajectoryHolderChild = (trajectoryHolderChild) convertView.getTag();
		}

		String strDate = trajectoryInfos.get(posion).getDatetime();
		if (strDate != null && !"".equals(strDate)) {
			try {
				// The datetime is parsed and formatted with the same yyyy-MM-dd HH:mm:ss pattern,
				// which holds one space. Splitting on it gives two parts: the date before the
				// space and the time after it.
				String[] strTime = DateUtils.format(formatChange(strDate), "yyyy-MM-dd HH:mm:ss").split(" ");
				if (strTime != null && strTime.length == 2) {
					trajectoryHolderChild.txtTrajectoryDate.setText(strTime[0]);
					trajectoryHolderChild.txtTrajectoryTime.setText(strTime[1]);
				}
			} catch (Exception e) {
				// Any failure while formatting is only printed, and the date and time views are
				// then left untouched.
				e.printStackTrace();
			}
		}
		trajectoryHolderChild.txtTrajectoryPosition.setText(trajectoryInfos.get(posion).getLocation());
		return convertView;
	}

	private class trajectoryHolderChild {
		private TextView txtTrajectoryDate;
		private TextView txtTrajectoryTime;
		private TextView txtTrajectoryPosition;
	}

	/**
	 * Returns null when the string does not match the pattern, after printing the parse error.
	 */
	private Date formatChange(String strDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
