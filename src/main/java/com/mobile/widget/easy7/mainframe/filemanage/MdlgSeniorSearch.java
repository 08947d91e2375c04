/*
 * Builds a bottom popup for an advanced record search: a host list plus two year/month/day wheel
 * sets, one for the start date and one for the end date. The constructor fills the year list,
 * inflates the layout and sets every wheel to today. The year and month wheels report changes
 * through onChanged, which calls upDateStartTime or upDateEndTime to swap in the right day list
 * for that month and clamp the selected day. showPopWindow binds the hosts and shows the window.
 * Pressing the search text builds two timestamp strings and the chosen host captions and hands
 * them to the delegate.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.view.SeniorSearchDateWheelView;
import com.mobile.widget.easy7.common.util.WheelView.ArrayWheelAdapter;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.mainframe.filemanage.HostListAdapte.HostListAdapteDelegate;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
	 * @Title: MdlgSeniorSearch.java 
	 * @Package com.mobile.widget.easy7.mainframe.filemanage 
	 * @ClassName: MdlgSeniorSearch 
	 */
	
public class MdlgSeniorSearch extends Object implements OnClickListener
	,HostListAdapteDelegate, SeniorSearchDateWheelView.OnWheelChangedListener
{

	/**
	 * Used to inflate the layout and to build every wheel adapter and the host list adapter.
	 */
	private Context					context;
	private RelativeLayout			linearLayoutRL;
	// 通道列表。
	private ListAdapter				hostListAdapter;
	/**
	 * Hosts shown in the list. It is replaced by showPopWindow and by getHostInfo, and
	 * getHostIdInfo reads it to find the chosen entries.
	 */
	private List<Host>				hosts;
	// 控件。
	private ListView				seniorSearchList;
	private TextView				txtSearch;

	/**
	 * Created once in initViews around the inflated layout and reused for every show and dismiss.
	 */
	private PopupWindow				popupWindow;

	// Setting Senior Start DateTime.
	private SeniorSearchDateWheelView	fileManageSetYearStartWV;
	private SeniorSearchDateWheelView	fileManageSetMonthStartWV;
	private SeniorSearchDateWheelView	fileManageSetDayStartWV;
	private SeniorSearchDateWheelView	fileManageSetYearEndWV;
	private SeniorSearchDateWheelView	fileManageSetMonthEndWV;
	private SeniorSearchDateWheelView	fileManageSetDayEndWV;
	
	/**
	 * Receives the search. When it is null, pressing search still builds the strings but sends
	 * nothing.
	 */
	private MdlgSeniorSearchDelegate		delegate;
	// Senior search Start time：year.（Default: Localtime before 50 years）
	private String seniorSearchStartYear[];
	/**
	 * Both year adapters wrap the same seniorSearchStartYear array, so a year index means the same
	 * year on either wheel.
	 */
	private ArrayWheelAdapter<String> fileManageSetYearStartAWA;
	private ArrayWheelAdapter<String> fileManageSetYearEndAWA;
	
	// Senior search Start time：month.
	private String seniorSearchStartMonth[]={"01","02","03","04","05","06","07","08","09","10","11","12",};
	/**
	 * Each month adapter wraps its own twelve-entry array, and both arrays hold the same strings.
	 */
	private ArrayWheelAdapter<String> fileManageSetMonthStartAWA;
	private ArrayWheelAdapter<String> fileManageSetMonthEndAWA;
	
	// Senior search End time：month.
	private String seniorSearchEndMonth[]={"01","02","03","04","05","06","07","08","09","10","11","12",};

	// Days of a 31-day month.
	private String seniorSearchDay[]={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31",};

	// Senior search Start time：day.
	// Setting Day When selecting Year .
	private String seniorSearchStartDay[]={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31",};
	/**
	 * Rebuilt by upDateStartTime whenever the start day list is swapped, since each adapter is
	 * bound to one array.
	 */
	private ArrayWheelAdapter<String> fileManageSetDayStartAWA;


	// Senior search End time：day.
	private String seniorSearchEndDay[]={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31",};
	/**
	 * Rebuilt by upDateEndTime whenever the end day list is swapped.
	 */
	private ArrayWheelAdapter<String> fileManageSetDayEndAWA;


	// February in a common year (28 days).
	private String leapYearDay[]={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28"};
	// February in a leap year (29 days).
	private String nonleapYearDay[]={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29"};
	//Month of 4/6/9/11							
	private String bothDay[]={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
	
	
	
	
	
	/**
	 * Order matters here. getDate must fill the year array before initTimeWheel builds adapters
	 * from it, and initViews must inflate the layout before initTimeWheel looks up the wheels
	 * inside it.
	 */
	public MdlgSeniorSearch(Context context)
	{
		super();
		this.context = context;
		getDate();
		initViews();
		initTimeWheel();
		addListener();

	}

	/**
	 * Fills seniorSearchStartYear with 100 consecutive years as strings. The list starts 50 years
	 * before now, or at 1971 when that would be earlier. In the first case the current year sits
	 * at index 50; in the second it sits at the current year minus 1971.
	 */
	private void getDate()
	{
		seniorSearchStartYear=new String[100];
		// set senior search start time.
		Calendar calendar = Calendar.getInstance();
		// Setting start time to 50 years ago by calendar, but not before 1971.
		calendar.add(Calendar.YEAR, -50);
		if(calendar.get(Calendar.YEAR)<1971) {
			calendar.set(Calendar.YEAR, 1971);
		}
		// Each pass records the year and then advances by one, so the last entry is the first year
		// plus 99.
		for (int i = 0; i < 100; i++) 
		{
			seniorSearchStartYear[i] = calendar.get(Calendar.YEAR) + "";
			calendar.add(Calendar.YEAR ,1);
		}
	}

	/**
	 * Inflates the dialog layout with no parent, finds the search text and the host list, and
	 * wraps the layout in a PopupWindow. Size, focus and background are set later in
	 * showPopWindow.
	 */
	@SuppressLint("NewApi")
	private void initViews()
	{
		linearLayoutRL = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.dlg_seniorsearch, null);
		txtSearch = (TextView)linearLayoutRL.findViewById(R.id.txt_search);
		seniorSearchList = (ListView)linearLayoutRL.findViewById(R.id.list_senior_search_host);
		// The search text is the only view routed to onClick.
		txtSearch.setOnClickListener(this);
		popupWindow = new PopupWindow(linearLayoutRL);
	}

	/**
	 * Binds each of the six wheels to an adapter and selects today's year, month and day, so both
	 * start and end default to the current date. Only the year and month wheels get change
	 * listeners; the day wheels are adjusted through upDateStartTime and upDateEndTime.
	 */
	private void initTimeWheel()
	{
		Calendar calendar=Calendar.getInstance();
		// Setting senior search Start time. Begin at initialization.
		// senior search Start time Year.
		fileManageSetYearStartWV = (SeniorSearchDateWheelView)linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_year_start);
		fileManageSetYearStartAWA=fileManageSetYearStartWV.new ArrayWheelAdapter<String>(context, seniorSearchStartYear);
		fileManageSetYearStartWV.setViewAdapter(fileManageSetYearStartAWA);
		// Index of the current year in the year list, found by subtracting the first listed year.
		// For example, a list starting 50 years back gives index 50. Both year wheels reuse this
		// index.
		int oldYear=Integer.valueOf(seniorSearchStartYear[0]);
		int nowYear=Calendar.getInstance().get(Calendar.YEAR);
		int dayViewY=nowYear-oldYear;
		fileManageSetYearStartWV.setCurrentItem(dayViewY);
		fileManageSetYearStartWV.addChangingListener(this);

		// senior search Start time MONTH.
		fileManageSetMonthStartWV=(SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_month_start);
		fileManageSetMonthStartAWA=fileManageSetMonthStartWV.new ArrayWheelAdapter<String>(context, seniorSearchStartMonth);
		fileManageSetMonthStartWV.setViewAdapter(fileManageSetMonthStartAWA);
		// Calendar.MONTH is zero-based, so it is already the index into the 01..12 list.
		fileManageSetMonthStartWV.setCurrentItem(calendar.get(Calendar.MONTH));
		fileManageSetMonthStartWV.addChangingListener(this);
		
		//senior search Start time DAY.
		fileManageSetDayStartWV=(SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_day_start);
		// The day wheel starts on the full 31-day list and is fitted to the current month below.
		// The month and year listeners swap in a shorter list once either changes.
		fileManageSetDayStartAWA=fileManageSetDayStartWV.new ArrayWheelAdapter<String>(context, seniorSearchStartDay);
		fileManageSetDayStartWV.setViewAdapter(fileManageSetDayStartAWA);
		// DAY_OF_MONTH starts at 1, hence minus one for the index. The 31-entry list holds any
		// day, so the index fits before the list is trimmed below.
		fileManageSetDayStartWV.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		// The year and month listeners were registered only after their items were set, so the day
		// list is fitted here by hand. MONTH plus one turns the zero-based month into the 1..12
		// value that upDateStartTime compares against.
		upDateStartTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
		
		
		
		
		
		
		// senior search END time.

		// senior search END time Year.
		fileManageSetYearEndWV = (SeniorSearchDateWheelView)linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_year_end);
		fileManageSetYearEndAWA=fileManageSetYearEndWV.new ArrayWheelAdapter<String>(context, seniorSearchStartYear);
		fileManageSetYearEndWV.setViewAdapter(fileManageSetYearEndAWA);
		// Same index as the start year, since both year wheels share one array.
		fileManageSetYearEndWV.setCurrentItem(dayViewY);
		fileManageSetYearEndWV.addChangingListener(this);
		
		
		// senior search End time MONTH.
		fileManageSetMonthEndWV=(SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_month_end);
		fileManageSetMonthEndAWA=fileManageSetMonthEndWV.new ArrayWheelAdapter<String>(context, seniorSearchEndMonth);
		fileManageSetMonthEndWV.setViewAdapter(fileManageSetMonthEndAWA);
		fileManageSetMonthEndWV.setCurrentItem(calendar.get(Calendar.MONTH));
		fileManageSetMonthEndWV.addChangingListener(this);
		
		//senior search End time DAY.
		fileManageSetDayEndWV=(SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_day_end);
		fileManageSetDayEndAWA=fileManageSetDayEndWV.new ArrayWheelAdapter<String>(context, seniorSearchEndDay);
		fileManageSetDayEndWV.setViewAdapter(fileManageSetDayEndAWA);
		fileManageSetDayEndWV.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		// Fits the end day list to today's month, as was done for the start wheels above.
		upDateEndTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
	
		
	}

	private void addListener()
	{

	}

	/**
	 * Binds listHost to the host list and shows the popup at the bottom centre of rl, at full
	 * width and half the given height. A null list is only logged, and the popup is then not
	 * shown.
	 */
	public void showPopWindow(View rl, int windowWidth, int windowHeight
			, List<Host> listHost)
	{
		if(listHost==null)
		{
			L.e("listHost == null");
		}
		else
		{
			this.hosts = listHost;
			// 设置通道列表数据。
			hostListAdapter = new HostListAdapte(hosts, context);
			seniorSearchList.setAdapter(hostListAdapter);
			// 设置窗口显示大小。
			popupWindow.setHeight(windowHeight * 1 / 2);
			popupWindow.setWidth(windowWidth);
			popupWindow.setFocusable(true);
			BitmapDrawable dw = new BitmapDrawable(null, "");
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.showAtLocation(rl
					, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Callback from the host list adapter that replaces the stored hosts, so the next search reads
	 * this list.
	 */
	@Override
	public void getHostInfo(List<Host> hosts)
	{
		this.hosts = hosts;
	}

	/**
	 * Reads each wheel's index from the array that currently backs it. The day arrays are swapped
	 * together with the day adapters, so the index stays in range. The parts are zero-padded
	 * strings; for example, indexes 0, 0, 0 on a year list starting at 1971 give "1971-01-01
	 * 00:00:00".
	 */
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.txt_search)
		{
			//Senior Search and get Start DateTime.
			String startYear=seniorSearchStartYear[fileManageSetYearStartWV.getCurrentItem()];
			String startMonth=seniorSearchStartMonth[fileManageSetMonthStartWV.getCurrentItem()];
			String startDay=seniorSearchStartDay[fileManageSetDayStartWV.getCurrentItem()];
			
			
			//Senior Search and get End DateTime.
			String endYear=seniorSearchStartYear[fileManageSetYearEndWV.getCurrentItem()];
			// The end month reads the start month array, which holds the same twelve strings as
			// the end month array.
			String endMonth=seniorSearchStartMonth[fileManageSetMonthEndWV.getCurrentItem()];
			String endDay=seniorSearchEndDay[fileManageSetDayEndWV.getCurrentItem()];
			
			String strStartTime=startYear+"-"+startMonth+"-"+startDay+" "+"00:00:00";
			// The start is the first second of its day and the end the last second of its day, so
			// equal dates cover that whole day.
			String strEndTime=endYear+"-"+endMonth+"-"+endDay+" "+"23:59:59";

			// This array may be empty. The delegate decides what to do when no host is chosen.
			String[] strHostId=getHostIdInfo();
			if(delegate!=null)
			{
				delegate.onClickSeniorSearch(strStartTime,strEndTime, strHostId);
			}
		}
	}
	/**
	 * Collects the captions of hosts marked as chosen, in list order, skipping null or empty
	 * captions. It returns an empty array, not null, when there are no hosts or none qualify.
	 */
	private String[] getHostIdInfo()
	{
		List<String> listId=new ArrayList<String>() ;
		String[] strId;
		if(hosts == null || hosts.size() ==0)
		{
			strId = new String[0];
		}
		else
		{
			for (int i=0;i<hosts.size();i++)
			{
				if(hosts.get(i).isChoose()&&hosts.get(i).getStrCaption()!=null
						&&!"".equals(hosts.get(i).getStrCaption()))
				{
					listId.add(hosts.get(i).getStrCaption());
				}
			}


			strId = (String[])listId.toArray(new String[listId.size()]);
		}
		return strId;
	}

	/**
	 * Receives start and end strings shaped like "1971-01-01 00:00:00" and the chosen host
	 * captions.
	 */
	public interface MdlgSeniorSearchDelegate
	{
		public void onClickSeniorSearch(String startTime
				,String endTime, String[]hostId);
	}

	/**
	 * Hides the popup. The window and its wheel selections are kept for the next showPopWindow.
	 */
	public void dissPopupWindow()
	{
		popupWindow.dismiss();
	}

	/**
	 * Handles only the four year and month wheels. For each one it pairs the new value with the
	 * other wheel of the same set and refits that set's day list. newValue is an index into the
	 * changed wheel's array, not the year or month itself.
	 */
	@Override
	public void onChanged(SeniorSearchDateWheelView seniorSearchDateWheelView, int oldValue,
			int newValue) 
	{
		int id = seniorSearchDateWheelView.getId();
		// Change senior search start time Year.
		if (id == R.id.wheelview_senior_search_settime_year_start)
		{
			int startYear = Integer.valueOf(seniorSearchStartYear[newValue]);
			int Month=Integer.valueOf(seniorSearchStartMonth[fileManageSetMonthStartWV.getCurrentItem()]);
			upDateStartTime(startYear,Month);
		}
		// Change senior search start time Month.
		else if (id == R.id.wheelview_senior_search_settime_month_start)
		{
			int startYear1=Integer.valueOf(seniorSearchStartYear[fileManageSetYearStartWV.getCurrentItem()]);
			int month=Integer.valueOf(seniorSearchStartMonth[newValue]);
			upDateStartTime(startYear1,month);
		}
		// Change senior search end time Year.
		else if (id == R.id.wheelview_senior_search_settime_year_end)
		{
			int endYear = Integer.valueOf(seniorSearchStartYear[newValue]);
			int MonthEnd=Integer.valueOf(seniorSearchStartMonth[fileManageSetMonthEndWV.getCurrentItem()]);
			upDateEndTime(endYear,MonthEnd);
		}
		// Change senior search End time Month.
		else if (id == R.id.wheelview_senior_search_settime_month_end)
		{
			int endYear1=Integer.valueOf(seniorSearchStartYear[fileManageSetYearEndWV.getCurrentItem()]);
			int endMonth=Integer.valueOf(seniorSearchEndMonth[newValue]);
			upDateEndTime(endYear1,endMonth);
		}
		
		
		
	}

	
	// Update senior search start time.
	private void upDateStartTime(int currenYear,int currenMonth)
	{
		// Picks the day list for the month: February gets the 29-entry list when sentencedDate is
		// true and the 28-entry list otherwise, months 4, 6, 9 and 11 get 30 entries, and every
		// other month gets 31. The selected index is read before the adapter is replaced so it can
		// be clamped afterward. For example, day 31 (index 30) moved to April's 30 entries becomes
		// index 29, which is day 30.
		int dayStartLength=fileManageSetDayStartWV.getCurrentItem();
		if(sentencedDate(currenYear))
		{
			if(currenMonth==2)
			{
				seniorSearchStartDay=nonleapYearDay;
			}
		}
		else
		{
			if(currenMonth==2)
			{
				seniorSearchStartDay=leapYearDay;
			}
		}
		
		if(currenMonth==4||currenMonth==6||currenMonth==9||currenMonth==11)
		{
			seniorSearchStartDay=bothDay;
		}
		else 
		{
			if(currenMonth!=2)
			{
				seniorSearchStartDay=seniorSearchDay;
			}
		}		
		fileManageSetDayStartAWA=fileManageSetDayStartWV.new ArrayWheelAdapter<String>(context, seniorSearchStartDay);
		fileManageSetDayStartWV.setViewAdapter(fileManageSetDayStartAWA);
		
		// An index that still fits the new list is left as it is.
		if(dayStartLength<seniorSearchStartDay.length)
		{
			
		}
		else
		{
			fileManageSetDayStartWV.setCurrentItem(seniorSearchStartDay.length-1);
		}
	}
	
	// Update senior search end time.
	private void upDateEndTime(int currenYear,int currenMonth)
	{
		// Same list choice and clamping as upDateStartTime, applied to the end day wheel and
		// seniorSearchEndDay.
		int dayEndLength=fileManageSetDayEndWV.getCurrentItem();
		if(sentencedDate(currenYear))
		{
			if(currenMonth==2)
			{
				seniorSearchEndDay=nonleapYearDay;
			}
		}
		else
		{
			if(currenMonth==2)
			{
				seniorSearchEndDay=leapYearDay;
			}
		}
		
		if(currenMonth==4||currenMonth==6||currenMonth==9||currenMonth==11)
		{
			seniorSearchEndDay=bothDay;
		}
		else 
		{
			if(currenMonth!=2)
			{
				seniorSearchEndDay=seniorSearchDay;
			}
			
		}
		
		// A fresh adapter is built because each adapter wraps a single array.
		fileManageSetDayEndAWA=fileManageSetDayEndWV.new ArrayWheelAdapter<String>(context, seniorSearchEndDay);
		fileManageSetDayEndWV.setViewAdapter(fileManageSetDayEndAWA);
		
		if(dayEndLength<seniorSearchEndDay.length)
		{
			
		}
		else
		{
			fileManageSetDayEndWV.setCurrentItem(seniorSearchEndDay.length-1);
		}
		
	}
	
	// Whether the year is a leap year.
	private boolean sentencedDate(int currenYear)
	{
		// Leap-year test: a century year must divide by 400, any other year by 4. For example,
		// 1900 gives false and 2000 gives true.
		boolean leapYear=false;
		// Set year eligible for leap year.
		if(currenYear%100==0)
		{
			if(currenYear%400==0)
			{
				leapYear=true;
			}
		}
		else
		{
			if(currenYear%4==0)
			{
				leapYear=true;
			}
		}
		return leapYear;
	}

	/**
	 * Must be set before the search text is pressed, or the search is dropped.
	 */
	public void setDelegate(MdlgSeniorSearchDelegate delegate)
	{
		this.delegate = delegate;
	}

}
