/*
 * Shows alarm records in a list view, picking both the backing list and the row layout from a
 * numeric platform type. setData, ylSetData and carSetData store that type, rebuild a
 * product-id-to-host map from BusinessController and replace one list. ylAddData and carAddData
 * append to their list without changing the type. getCount, getItem and getView each recompute the
 * category key through initAlarmTypeData, so the key, the filled list and the inflated layout must
 * agree. Rows keep their child views in an AlarmHolderChild tag, and onClick flips a CheckTag flag
 * stored on a clicked view, swapping its background.
 */
package com.mobile.scps.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Host;
import com.mobile.scps.R;
import com.mobile.scps.entity.CarAlarm;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.widget.easy7.device.alarm.AlarmTypeUtils;
import com.mobile.widget.easy7.pt.alarm.PT_AlarmTypeUtils;
import com.mobile.widget.yl.entity.YlAlarm;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmManagerFragmentAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater layoutInflater;

	private Context context;

	/**
	 * Read once in the constructor. While it is null, initAlarmTypeData returns null whatever the
	 * platform type is.
	 */
	private PTUser user;

	/**
	 * alarm, carAlarm and ylAlarm only hold the item most recently bound in getView.
	 */
	private Alarm alarm;

	private CarAlarm carAlarm;

	private YlAlarm ylAlarm;


	/**
	 * Selects the category: 10 EASY7, 40 FACE, 20 YL, 50 car, 60 person. It stays 0 until a set
	 * method runs, and 0 maps to a key that matches no category.
	 */
	private int platFormType;

	/**
	 * Shared by the YL and person categories, which read the same YlAlarm entries through
	 * different layouts.
	 */
	private List<YlAlarm> yl_armsList = new ArrayList<>();

	/**
	 * Shared by the EASY7 and FACE categories.
	 */
	private List<Alarm> alarmsList = new ArrayList<Alarm>();

	private List<CarAlarm> carAlarmList = new ArrayList<CarAlarm>();

	/**
	 * Keyed by host product id and rebuilt on every set or add call. setData looks hosts up here
	 * by each alarm's host id.
	 */
	private Map<String, Host> hostsMap = new HashMap<String, Host>();

	/**
	 * Stored for later callbacks; onClick only checks whether it is set.
	 */
	private AlarmManagerAdapterDelegate delegate;

	public AlarmManagerFragmentAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		user = PT_LoginUtils.getUserInfo(context);
	}

	public void setDelegate(AlarmManagerAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public int getCount() {
		// Picks the size of the list that matches the current key. For example, platFormType 40
		// gives "FACE" and returns alarmsList.size(), while a key matching no category gives 0
		// rows.
		return initAlarmTypeData().equals("EASY7") ? alarmsList.size() : initAlarmTypeData().equals("FACE") ? alarmsList.size()
				: initAlarmTypeData().equals("YL") ? yl_armsList.size() : (initAlarmTypeData().equals(context.getResources().getString(R.string.alarm_person)) ? yl_armsList.size()
				: (initAlarmTypeData().equals(context.getResources().getString(R.string.alarm_car)) ? carAlarmList.size() : 0));
	}

	@Override
	public Object getItem(int position) {
		// Uses the same selection as getCount, so position must be within the chosen list. A key
		// matching no category returns null.
		return initAlarmTypeData().equals("EASY7") ? alarmsList.get(position) : initAlarmTypeData().equals("FACE") ? alarmsList.get(position)
				: (initAlarmTypeData().equals("YL") ? yl_armsList.get(position) : (initAlarmTypeData().equals(context.getResources().getString(R.string.alarm_person)) ? yl_armsList.get(position)
				: (initAlarmTypeData().equals(context.getResources().getString(R.string.alarm_car)) ? carAlarmList.get(position) : null)));
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmHolderChild tags = null;
		// A new row inflates the layout for the current key and records its child views in a
		// holder. A recycled row reuses that holder, which assumes the key has not changed since
		// the row was inflated.
		if (convertView == null) {
			tags = new AlarmHolderChild();
			if (initAlarmTypeData().equals("EASY7") || initAlarmTypeData().equals("FACE")) {
				// Each layout fills only some holder fields and leaves the rest null, which is why
				// the binding code below checks every field before use.
				convertView = layoutInflater.inflate(R.layout.activity_pt_alarm_list, null);
				tags.img_picture = convertView.findViewById(R.id.img_pt_picture);
				tags.txt_alarmtype = convertView.findViewById(R.id.txt_pt_alarmtype);
				tags.txt_alarmdate = convertView.findViewById(R.id.txt_pt_alarmdate);
				tags.txt_alarmsource = convertView.findViewById(R.id.txt_pt_alarmsource);
				tags.txt_alarm_deal_state = convertView.findViewById(R.id.txt_pt_alarmstate);

			} else if (initAlarmTypeData().equals("YL")) {
				convertView = layoutInflater.inflate(R.layout.alarm_manager_adapter_item, null);
				tags.txt_alarmtype = convertView.findViewById(R.id.yl_txt_pt_alarm_type);
				tags.txt_alarmdate = convertView.findViewById(R.id.yl_txt_pt_alarm_date);
				tags.txt_alarmtel = convertView.findViewById(R.id.yl_txt_pt_alarm_tel);
				tags.yl_txt_alarm_handle = convertView.findViewById(R.id.yl_txt_pt_alarm_handle);
			} else if (initAlarmTypeData().equals(context.getResources().getString(R.string.alarm_car))) {
				convertView = layoutInflater.inflate(R.layout.alarm_manager_adapter_car_item, null);
				tags.txt_alarmtype = convertView.findViewById(R.id.yl_txt_pt_caralarm_type);
				tags.txt_alarmdate = convertView.findViewById(R.id.yl_txt_pt_alarm_date);
				tags.yl_txt_alarm_handle = convertView.findViewById(R.id.yl_txt_pt_alarm_handle);
				tags.txt_alarmCarNum = convertView.findViewById(R.id.yl_txt_pt_alarm_car_num);
			} else if (initAlarmTypeData().equals(context.getResources().getString(R.string.alarm_person))) {
				convertView = layoutInflater.inflate(R.layout.alarm_manager_adapter_person_item, null);
				tags.yl_txt_alarm_handle = convertView.findViewById(R.id.txt_pt_deal_state);
				tags.txt_alarmReceive = convertView.findViewById(R.id.txt_pt_alarm_receive_persion);
				tags.txt_alarmAddress = convertView.findViewById(R.id.yl_txt_pt_alarm_address);
			}
			convertView.setTag(tags);
		} else {
			tags = (AlarmHolderChild) convertView.getTag();
		}

		if (initAlarmTypeData().equals("EASY7") || initAlarmTypeData().equals("FACE")) {
			alarm = alarmsList.get(position);
			if (alarm != null) {
				// Maps the alarm type id to a drawable resource id, which Glide loads with a 10%
				// size thumbnail first.
				int path = PT_AlarmTypeUtils.getAlarmImgByTypeId(alarm.getiAlarmTypeId());
				if (tags.img_picture != null) {
					Glide.with(context)
							.load(path)
							.thumbnail(0.1f)
							.into(tags.img_picture);
				}
				if (tags.txt_alarmtype != null) {
					// Only for type id 30 does the label depend on object type. Object type 5
					// shows the alarm type text; any other object type shows the description
					// instead.
					if (alarm.getiAlarmTypeId() == 30) {
						if (alarm.getObjTypeId() == 5) {
							tags.txt_alarmtype.setText(alarm.getStrAlarmType());
						} else {
							tags.txt_alarmtype.setText(alarm.getStrDescription());
						}
					} else {
						tags.txt_alarmtype.setText(alarm.getStrAlarmType());
					}
				}
				if (tags.txt_alarmdate != null) {
					// Concatenating with an empty string turns any value into text; a null value
					// appears as the word null.
					tags.txt_alarmdate.setText(alarm.getDtTime() + "");
				}
				if (tags.txt_alarmsource != null) {
					tags.txt_alarmsource.setText(alarm.getChannelCaption() + "");

				}
				if (tags.txt_alarm_deal_state != null) {
					// Status 3 shows the pushed label and 2 shows the handled label. Any other
					// status hides the view, so a recycled row does not keep an earlier row's
					// label.
					if (alarm.getiAlarmStatus() == 3) {
						tags.txt_alarm_deal_state.setVisibility(View.VISIBLE);
						tags.txt_alarm_deal_state.setText(R.string.alarm_has_push);
					} else if (alarm.getiAlarmStatus() == 2) {
						tags.txt_alarm_deal_state.setVisibility(View.VISIBLE);
						tags.txt_alarm_deal_state.setText(R.string.alarm_has_deal);
					} else
						tags.txt_alarm_deal_state.setVisibility(View.GONE);
				}
			}
		} else if (initAlarmTypeData().equals("YL")) {
			ylAlarm = yl_armsList.get(position);
			if (ylAlarm != null) {
				if (tags.txt_alarmtype != null) {
					tags.txt_alarmtype.setText(ylAlarm.getAlarmType());
				}
				if (tags.txt_alarmdate != null) {
					tags.txt_alarmdate.setText(ylAlarm.getAlarmTime());
				}
				if (tags.txt_alarmtel != null) {
					tags.txt_alarmtel.setText(ylAlarm.getAlarmTel());
				}
				if (tags.yl_txt_alarm_handle != null) {
					// A null or empty status shows the unknown label. Other status text must be
					// numeric, because Integer.valueOf throws on non-numeric input. Values 1 to 7
					// each have their own label, and anything else shows the unknown label.
					switch (ylAlarm.getStatus() == null || ylAlarm.getStatus().equals("") ? 0 : Integer.valueOf(ylAlarm.getStatus())) {
						case 1:
							tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_is_receive_police));
							break;
						case 2:
							tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_is_send_police));
							break;
						case 3:
							tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_no_deal_with_police));
							break;
						case 4:
							tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_is_already_deal_with_police));
							break;
						case 5:
							tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_police_is_go));
							break;
						case 6:
							tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_deal));
							break;
						case 7:
							tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_police_is_arrive));
							break;
						default:
							tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_unknow));
							break;
					}
				}
			}
		} else if (initAlarmTypeData().equals(context.getResources().getString(R.string.alarm_car))) {
			carAlarm = carAlarmList.get(position);
			if (carAlarm != null) {
				if (tags.txt_alarmtype != null) {
					tags.txt_alarmtype.setText(carAlarm.getAlarmType());
				}
				if (tags.txt_alarmdate != null) {
					tags.txt_alarmdate.setText(carAlarm.getAlarmTime());
				}
				if (tags.txt_alarmCarNum != null) {
					tags.txt_alarmCarNum.setText(carAlarm.getAlarmCarNum());
				}
				if (tags.yl_txt_alarm_handle != null) {
					// A null or empty deal state skips setText, so the label keeps whatever text
					// the view already had, including text from a recycled row.
					if (carAlarm.getAlarmDealState() != null && !(carAlarm.getAlarmDealState().equals(""))) {
						// Integer.valueOf throws on non-numeric text. Value 2 shows the handled
						// label, 3 the pushed label, and any other number the received label.
						switch (Integer.valueOf(carAlarm.getAlarmDealState())) {
							case 2:
								tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_deal));
								break;
							case 3:
								tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.alarm_detail_is_push));
								break;
							default:
								tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_is_receive_police));
								break;
						}
					}
				}
			}
		} else if (initAlarmTypeData().equals(context.getResources().getString(R.string.alarm_person))) {
			ylAlarm = yl_armsList.get(position);
			if (ylAlarm != null) {
				if (tags.txt_alarmAddress != null) {
					tags.txt_alarmAddress.setText(ylAlarm.getCaseAddress());
				}
				if (tags.txt_alarmReceive != null) {
					tags.txt_alarmReceive.setText(ylAlarm.getAlarmPersonName());
				}
				if (tags.yl_txt_alarm_handle != null) {
					// Same mapping as the car rows, but read from the YlAlarm status: 2 handled, 3
					// pushed, other numbers received, and null or empty leaves the text as it was.
					if (ylAlarm.getStatus() != null && !(ylAlarm.getStatus().equals(""))) {
						switch (Integer.valueOf(ylAlarm.getStatus())) {
							case 2:
								tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_deal));
								break;
							case 3:
								tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.alarm_detail_is_push));
								break;
							default:
								tags.yl_txt_alarm_handle.setText(context.getResources().getString(R.string.yl_alarm_is_receive_police));
								break;
						}
					}
				}
			}
		}
		return convertView;


	}

	// Maps the platform type to the alarm category key used for layout and data selection
	private String initAlarmTypeData() {

		// The car and person keys are localized resource strings, so they depend on the device
		// locale, while the other three are fixed literals. For example, platFormType 50 returns
		// the alarm_car string, and 0 returns a single space that no comparison matches.
		return user == null ? null : (platFormType == 10 ? "EASY7" :
				(platFormType == 40 ? "FACE" : (platFormType == 20 ? "YL" :
						(platFormType == 50 ? context.getResources().getString(R.string.alarm_car) : (platFormType == 60 ? context.getResources().getString(R.string.alarm_person) : " ")))));
	}

	/**
	 * Holds the child views found at inflation time, so rebinding a recycled row needs no further
	 * lookups.
	 */
	private class AlarmHolderChild {
		private ImageView img_picture;
		private TextView txt_alarmtype;
		private TextView txt_alarmdate;
		private TextView txt_alarmsource;
		/**
		 * 易视通报警处理状态
		 */
		private TextView txt_alarm_deal_state;
		private TextView txt_alarmtel;
		/**
		 * 处理状态
		 */
		private TextView yl_txt_alarm_handle;

		/**
		 * 电警报警车牌号码
		 */
		private TextView txt_alarmCarNum;

		/**
		 * 报警地址
		 */
		private TextView txt_alarmAddress;

		/**
		 * 报警接受人
		 */
		private TextView txt_alarmReceive;

	}

	/**
	 * Replaces the car list and records the platform type. Callers must then notify the list so it
	 * redraws.
	 */
	public void carSetData(List<CarAlarm> list, int platFormType) {
		this.platFormType = platFormType;
		hostsMap.clear();
		List<Host> sList = BusinessController.getInstance().getAllHosts();
		if (sList != null && sList.size() > 0)
			for (Host s : sList) {
				// Hosts with a null or empty product id are left out; when two hosts share an id,
				// the later one overwrites the earlier.
				if (s.getStrProductId() != null && !"".equals(s.getStrProductId())) {
					hostsMap.put(s.getStrProductId(), s);
				}
			}
		this.carAlarmList.clear();
		// ArrayList.addAll throws NullPointerException when list is null.
		this.carAlarmList.addAll(list);
	}

	/**
	 * Appends car alarms for paging and keeps the platform type set earlier.
	 */
	public void carAddData(List<CarAlarm> list) {
		hostsMap.clear();
		List<Host> sList = BusinessController.getInstance().getAllHosts();
		if (sList != null && sList.size() > 0)
			for (Host s : sList) {
				if (s.getStrProductId() != null && !"".equals(s.getStrProductId())) {
					hostsMap.put(s.getStrProductId(), s);
				}
			}
		this.carAlarmList.addAll(list);
	}

	/**
	 * Appends to the list shared by the YL and person categories without touching platFormType.
	 */
	public void ylAddData(List<YlAlarm> list) {
		hostsMap.clear();
		List<Host> sList = BusinessController.getInstance().getAllHosts();
		if (sList != null && sList.size() > 0)
			for (Host s : sList) {
				if (s.getStrProductId() != null && !"".equals(s.getStrProductId())) {
					hostsMap.put(s.getStrProductId(), s);
				}
			}
		// 设置适配器数据
		this.yl_armsList.addAll(list);
	}

	/**
	 * Replaces the shared YL/person list; the platform type passed in decides which of the two
	 * layouts is used.
	 */
	public void ylSetData(List<YlAlarm> list, int platFormType) {
		this.platFormType = platFormType;
		hostsMap.clear();
		List<Host> sList = BusinessController.getInstance().getAllHosts();
		if (sList != null && sList.size() > 0)
			for (Host s : sList) {
				if (s.getStrProductId() != null && !"".equals(s.getStrProductId())) {
					hostsMap.put(s.getStrProductId(), s);
				}
			}
		// 设置适配器数据
		this.yl_armsList.clear();
		this.yl_armsList.addAll(list);
	}

	/**
	 * Replaces the EASY7/FACE list and then fills each alarm's combined description from its host.
	 */
	public void setData(List<Alarm> list, int platFormType) {
		this.platFormType = platFormType;
		hostsMap.clear();
		List<Host> sList = BusinessController.getInstance().getAllHosts();
		if (sList != null && sList.size() > 0)
			for (Host s : sList) {
				if (s.getStrProductId() != null && !"".equals(s.getStrProductId())) {
					hostsMap.put(s.getStrProductId(), s);
				}
			}
		// 设置适配器数据
		this.alarmsList.clear();
		this.alarmsList.addAll(list);
		for (Alarm rAlarm : alarmsList) {
			// The host is looked up by the alarm's host id; an id missing from the map passes null
			// as the host.
			rAlarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, rAlarm, hostsMap.get(rAlarm.getStrHostId())));
		}

	}

	/**
	 * Clears alarmsList and refills it from list. Unlike setData, it keeps the stored platform
	 * type and computes no combined descriptions.
	 */
	public void addData(List<Alarm> list) {
		hostsMap.clear();
		List<Host> sList = BusinessController.getInstance().getAllHosts();
		if (sList != null && sList.size() > 0)
			for (Host s : sList) {
				if (s.getStrProductId() != null && !"".equals(s.getStrProductId())) {
					hostsMap.put(s.getStrProductId(), s);
				}
			}
		// 设置适配器数据
		this.alarmsList.clear();
		this.alarmsList.addAll(list);
	}

	/**
	 * Selection state kept as a view tag: an id plus a checked flag that onClick toggles.
	 */
	private class CheckTag {

		private int id;
		private boolean isCheck = false;

		public CheckTag(int id, boolean isCheck) {
			this.id = id;
			this.isCheck = isCheck;
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be a CheckTag, otherwise the cast throws ClassCastException.
		// The flag and the background change together, so the two stay in step.
		CheckTag tag = (CheckTag) v.getTag();
		if (tag.isCheck) {
			v.setBackgroundResource(R.drawable.img_listitem_unselected);
			tag.isCheck = false;
		} else {
			v.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
			tag.isCheck = true;
		}

		if (delegate != null) {

		}
	}

	/**
	 * Callback shape for reporting a row's index, object id and checked state.
	 */
	public interface AlarmManagerAdapterDelegate {
		void signItem(int index, String objectId, boolean isCheck);
	}

}
