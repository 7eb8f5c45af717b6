/*
 * Runs the app's home screen: it builds a right-side drawer menu and bottom tabs, sends the taps
 * of its buttons and layouts through one onClick switch, and shows up to four notice rows fetched
 * from the library server. onCreate wires the views through UIInit, then switches between
 * logged-out and logged-in views using the stored user id and password. Each onResume starts a
 * worker thread that downloads the index JSON, copies the app version and a flag into the
 * application object, and builds new notice rows. It then messages handler, which binds those rows
 * to the list on the main thread. The back key uses settingFlag and exitFlag to close the drawer
 * first and to require a second press within two seconds before exiting.
 */
package kr.ac.quabetra.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main extends Activity implements View.OnClickListener{

	//사이드메뉴 변수 선언
	private SimpleSideDrawer mSlidingMenu;
	/**
	 * Static, so every Main instance shares one list; onCreate hands this same object to
	 * LC.actLists.
	 */
	public static ArrayList<Activity> actList = new ArrayList<Activity>();

	//이벤트,데이터 변수 선언
	SharedPreference preference = new SharedPreference();
	LCCommon LC = new LCCommon();
	Login login=new Login();	
	/**
	 * Clears exitFlag when its delayed message 0 arrives. It is created in UIInit, so onKeyDown
	 * depends on UIInit having run first.
	 */
	Handler exitHandler;
	/**
	 * Replaced by a new adapter on every successful load in handler; it is never reused across
	 * loads.
	 */
	ListViewAdapter boardAdapter;
	/**
	 * Starts empty in UIInit and is later replaced whole by ReturnLibraryInformation. Because of
	 * this, handler can always call size() on it, even before any download has finished.
	 */
	ArrayList<HashMap<String, Object>> boardArray;
	/**
	 * True while the drawer is treated as closed. Only the sideMenuBtn tap and the back key flip
	 * it, so drawer changes made any other way are not tracked here.
	 */
	boolean settingFlag = true;
	/**
	 * True for the two seconds after a first back press. In that window a second press exits the
	 * app.
	 */
	boolean exitFlag = false;

	/**
	 * The fields below are assigned in UIInit and then shown or hidden by onCreate according to
	 * the login state.
	 */
	Button logoutBtn;
	TextView myBtn;
	LinearLayout pushMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		LC.MenuSetting(Main.this);
		LC.actLists = actList;

		// UIInit must run before the network check. That way the drawer and listeners exist even
		// offline, and the login branch below can use logoutBtn, myBtn and pushMenu, which UIInit
		// assigns.
		UIInit();
		
		// When offline, only a toast is shown. The version check and the login-state view changes
		// are skipped, so those views keep their layout defaults.
		if(!LC.GetNetworkInfo(Main.this))
		{
			Toast.makeText(Main.this,"WiFi 또는 LTE 연결 상태를 확인해주세요",Toast.LENGTH_LONG).show();
		}
		else
		{
			AndroidVersionCheck();

			final LinearLayout loginLayout = (LinearLayout)findViewById(R.id.loginLayout);
			final TextView loginText = (TextView)findViewById(R.id.loginText);

			// A user counts as logged in only when both the stored id and the stored password are
			// non-blank. onClick applies the same test to My Page, QR and the second tab.
			if(LC.isNullOrWhiteSpace(LC.GetUserRead(Main.this, "userid")) || LC.isNullOrWhiteSpace(LC.GetUserRead(Main.this, "userpassword")))
			{
				loginText.setText("로그인하세요");
				logoutBtn.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
				pushMenu.setVisibility(View.GONE);
				myBtn.setVisibility(View.GONE);
			}
			else
			{
				loginText.setText(LC.GetUserRead(Main.this,"username") + " 님");
				logoutBtn.setVisibility(View.VISIBLE);
				loginLayout.setVisibility(View.GONE);
				pushMenu.setVisibility(View.VISIBLE);
				myBtn.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		LibraryDataSetting();
		
	}

	/**
	 * Finds each control, registers this activity as its click listener, and creates the exit
	 * handler and the empty notice list. It must run before any click or back press reaches this
	 * activity.
	 */
	public void UIInit()
	{
		mSlidingMenu = new SimpleSideDrawer(this);
		mSlidingMenu.setRightBehindContentView(R.layout.sidemenu_layout);

		Button sideMenuBtn = (Button)findViewById(R.id.sideMenuBtn); // 사이드바 상단 사이드바초기화버튼
		Button loginBtn = (Button)findViewById(R.id.loginBtn); // 사이드바 로그인버튼
		logoutBtn = (Button)findViewById(R.id.logoutBtn); // 사이드바 로그아웃버튼
		myBtn = (TextView)findViewById(R.id.myPageBtn); // 사이드바 마이페이지버튼

		sideMenuBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		myBtn.setOnClickListener(this);

		//하단 메뉴 클릭 이벤트

		LinearLayout mainTab1 = (LinearLayout)findViewById(R.id.mainTab1);
		LinearLayout mainTab2 = (LinearLayout)findViewById(R.id.mainTab2);
		LinearLayout mainTab3 = (LinearLayout)findViewById(R.id.mainTab3);

		mainTab1.setOnClickListener(this);
		mainTab2.setOnClickListener(this);
		mainTab3.setOnClickListener(this);

		//메인 바로가기 클릭 이벤트

		LinearLayout spaceLayout = (LinearLayout)findViewById(R.id.spaceLayout);
		LinearLayout itemLayout = (LinearLayout)findViewById(R.id.itemLayout);
		LinearLayout programLayout = (LinearLayout)findViewById(R.id.programLayout);
		LinearLayout printingLayout = (LinearLayout)findViewById(R.id.printingLayout);
		LinearLayout circleLayout = (LinearLayout)findViewById(R.id.circleLayout);
		LinearLayout qrLayout = (LinearLayout)findViewById(R.id.qrLayout);

		spaceLayout.setOnClickListener(this);
		itemLayout.setOnClickListener(this);
		programLayout.setOnClickListener(this);
		printingLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		qrLayout.setOnClickListener(this);
		
		//사이드메뉴 클릭 이벤트

		//사이드메뉴_소개

		RelativeLayout group1 = (RelativeLayout)findViewById(R.id.group1);
		RelativeLayout group2 = (RelativeLayout)findViewById(R.id.group2);
		RelativeLayout group3 = (RelativeLayout)findViewById(R.id.group3);
		RelativeLayout group4 = (RelativeLayout)findViewById(R.id.group4);
		RelativeLayout group5 = (RelativeLayout)findViewById(R.id.group5);

		group1.setOnClickListener(this);
		group2.setOnClickListener(this);
		group3.setOnClickListener(this);
		group4.setOnClickListener(this);
		group5.setOnClickListener(this);

		//사이드메뉴_메이커스페이스 소개

		RelativeLayout introLayout = (RelativeLayout)findViewById(R.id.introLayout);
		RelativeLayout zoneLayout = (RelativeLayout)findViewById(R.id.zoneLayout);
		RelativeLayout iotZoneLayout = (RelativeLayout)findViewById(R.id.iotZoneLayout);
		RelativeLayout vrZoneLayout = (RelativeLayout)findViewById(R.id.vrZoneLayout);
		RelativeLayout cZoneLayout = (RelativeLayout)findViewById(R.id.cZoneLayout);
		RelativeLayout locationLayout = (RelativeLayout)findViewById(R.id.locationLayout);
		RelativeLayout guideLayout = (RelativeLayout)findViewById(R.id.guideLayout);

		RelativeLayout programLink = (RelativeLayout)findViewById(R.id.programLink);
		RelativeLayout threeDPrintingLink = (RelativeLayout)findViewById(R.id.threeDPrintingLink);
		RelativeLayout tourLink = (RelativeLayout)findViewById(R.id.tourLink);
		RelativeLayout spaceLink = (RelativeLayout)findViewById(R.id.spaceLink);
		RelativeLayout equipmentLink = (RelativeLayout)findViewById(R.id.equipmentLink);

		introLayout.setOnClickListener(this);
		zoneLayout.setOnClickListener(this);
		iotZoneLayout.setOnClickListener(this);
		vrZoneLayout.setOnClickListener(this);
		cZoneLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);

		programLink.setOnClickListener(this);
		threeDPrintingLink.setOnClickListener(this);
		tourLink.setOnClickListener(this);
		spaceLink.setOnClickListener(this);
		equipmentLink.setOnClickListener(this);

		//사이드메뉴_메이커스 써클즈 소개

		RelativeLayout plusIntroLayout = (RelativeLayout)findViewById(R.id.plusIntroLayout);
		RelativeLayout circlesLayout1 = (RelativeLayout)findViewById(R.id.circlesLayout1);
		RelativeLayout circlesLayout2 = (RelativeLayout)findViewById(R.id.circlesLayout2);
		RelativeLayout circlesLayout3 = (RelativeLayout)findViewById(R.id.circlesLayout3);
		RelativeLayout circlesNoticeLayout = (RelativeLayout)findViewById(R.id.circlesNoticeLayout);

		plusIntroLayout.setOnClickListener(this);
		circlesLayout1.setOnClickListener(this);
		circlesLayout2.setOnClickListener(this);
		circlesLayout3.setOnClickListener(this);
		circlesNoticeLayout.setOnClickListener(this);

		//사이드메뉴_게시판

		RelativeLayout noticeBoardLayout = (RelativeLayout)findViewById(R.id.noticeBoardLayout);
		RelativeLayout sharingBoardLayout = (RelativeLayout)findViewById(R.id.sharingBoardLayout);
		RelativeLayout newsBoardLayout = (RelativeLayout)findViewById(R.id.newsBoardLayout);
		RelativeLayout qnaBoardLayout = (RelativeLayout)findViewById(R.id.qnaBoardLayout);
		RelativeLayout qrSideLayout = (RelativeLayout)findViewById(R.id.qrSideLayout);

		noticeBoardLayout.setOnClickListener(this);
		sharingBoardLayout.setOnClickListener(this);
		newsBoardLayout.setOnClickListener(this);
		qnaBoardLayout.setOnClickListener(this);
		qrSideLayout.setOnClickListener(this);

		RelativeLayout upgradeLayout = (RelativeLayout)findViewById(R.id.upgradeLayout);
		RelativeLayout callLayout = (RelativeLayout)findViewById(R.id.callLayout);

		pushMenu = (LinearLayout)findViewById(R.id.pushLayout);

		upgradeLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);

		TextView versionText = (TextView)findViewById(R.id.txtVerNow);

		// Only an 8-character version string is split into dotted parts. A string of any other
		// length is appended exactly as returned.
		String version = LC.GetMyPhoneVersion(this);
		if(version.length() == 8){ // ex) 20210315 -> 2021.03.15
			version = version.substring(0, 4) + "." + version.substring(4, 6) + "." + version.substring(6,8);
		}
		versionText.append(" " + version);

		TextView boardMoreGoTxt = (TextView)findViewById(R.id.boardMoreGoTxt);
		boardMoreGoTxt.setOnClickListener(this);

		//사이드메뉴_푸시여부 선택

		final CheckBox pushCheck = (CheckBox)findViewById(R.id.PushCheck);

		// Here a user counts as logged in when the id is not exactly the empty string. A logged-in
		// user's checkbox is checked for any stored "push" value except "false"; for a logged-out
		// user it is disabled.
		if(!LC.GetUserRead(Main.this, "userid").equals(""))
		{
			String pushVal = preference.getSharedPreference(Main.this, "push");

			if(pushVal.equals("false")) { pushCheck.setChecked(false); }
			else { pushCheck.setChecked(true); }
		}
		else
		{
			pushCheck.setEnabled(false);
		}

		// The listener is attached after the checked state is restored above, so restoring the
		// preference sends nothing. Only later user changes call PushMsgCheck.
		pushCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.getId() == R.id.PushCheck){
					PushMsgCheck pushCheck = new PushMsgCheck();
					// Passes "add" when the box is checked and "cancle" when it is not, exactly as
					// spelled.
					if(buttonView.isChecked()) {
						pushCheck.PushCheck(Main.this, "add");
					} else {
						pushCheck.PushCheck(Main.this, "cancle"); }

				}
			}
		});

		//뒤로가기 더블클릭시 종료 대기
		exitHandler = new Handler(){
			// Message 0 is posted 2000 ms after the first back press. When it arrives it closes
			// the exit window.
			public void handleMessage(Message msg)
			{
				if( msg.what == 0 )
				{
					exitFlag = false;
				}
			}
		};

		//게시판 데이터 값 저장 ArrayList
		boardArray = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * The download runs off the main thread. Views are touched only later, inside handler. Every
	 * resume starts a new thread, so leaving and returning to this screen triggers a fresh load.
	 */
	private void LibraryDataSetting() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// GetNoticeBoard catches its own failures, so message 0 is sent either way.
				// handler then redraws from whatever boardArray currently holds.
				GetNoticeBoard();

				//핸들러 호출
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * This Handler is created while the activity is constructed on the main thread, so it runs on
	 * the main looper and handleMessage may update views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
			try 
			{
				ListView boardList = (ListView)findViewById(R.id.boardList);

				// An empty list leaves the ListView as it was. For example, if the first download
				// fails, no adapter is set and no height is changed.
				if(boardArray.size() > 0)
				{
					boardAdapter = new ListViewAdapter(Main.this, boardArray);
					boardAdapter.notifyDataSetChanged();

					boardList.setAdapter(boardAdapter);
					// Called after setAdapter so the adapter's row count is final. It fixes the
					// ListView height to fit every row at once.
					listViewHeightSet(boardAdapter, boardList);
					boardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// The notice id comes from the tapped row's listId text, not from
							// boardArray. It is passed as the "id" extra along with the
							// BoardDetail searchpoint.
							TextView listID = (TextView)view.findViewById(R.id.listId);
							
							Intent intent = new Intent(Main.this, SpongeWebView.class);
							intent.putExtra("searchpoint", LC.BoardDetail);
							intent.putExtra("title", "공지사항");
							intent.putExtra("id", listID.getText().toString());
							startActivity(intent);
						}
					});
				}
			}
			catch(Exception ex)
			{
				CDialog.hideLoading();
				ex.printStackTrace();
				Log.e("error",ex.getMessage());
			}
		}
	};

	//버전 체크 시작
	public void AndroidVersionCheck() {

		// Dots are removed and the remaining digits are compared as integers. For example,
		// installed "1.0.5" becomes 105 and latest "1.1.0" becomes 110; since 105 < 110, the popup
		// is shown. parseInt throws on any other character, and nothing here catches it.
		int myVersion, androidVersion;
		myVersion = Integer.parseInt(LC.GetMyPhoneVersion(Main.this).replace(".", ""));
		androidVersion = Integer.parseInt(LC.GetAndroidVersion(Main.this).replace(".", ""));

		//설치된 버전이 최신 버전보다 낮으면 업데이트 팝업
		if(myVersion < androidVersion)
		{
			ShowUpdatePopup();
		}
	}

	//버전 체크 종료 및 업데이트 팝업 이벤트
	public void ShowUpdatePopup() {
		// Update opens the store listing for this app's own package name through an ACTION_VIEW
		// intent. Cancel only closes the dialog.
		SpongeDialog.Builder alertDialog = new SpongeDialog.Builder(Main.this);
		alertDialog
		.setTitle("최신버전이 있습니다.\n업데이트하시겠습니까?")
		.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			}
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		final SpongeDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Appends a fixed path to the library URL held by the application object. It runs on the
	 * worker thread started by LibraryDataSetting.
	 */
	public void GetNoticeBoard()
	{
		ReturnLibraryInformation(((LibtechGlobal)getApplication()).GLOBAL_STRING_LIBRARYURL + "/M/indexMobile");
	}

	private void ReturnLibraryInformation(String url) {
		try
		{
			// A null result skips everything below, so boardArray and the application fields keep
			// their previous values.
			JSONObject jObject = new JSONmethod().downloadUrl(url, Main.this);

			if(jObject != null)
			{
				// When the key is absent, PlayStoreVersion keeps whatever value it held before.
				if(!jObject.isNull("l_android_app_version"))
				{
					((LibtechGlobal)getApplication()).PlayStoreVersion = jObject.getString("l_android_app_version");
				}

				// A missing flag is stored as the string "false", so after any successful download
				// this field always holds a string.
				if(!jObject.isNull("g_clicker_l_flag_return_wifi_mac_address"))
				{
					((LibtechGlobal)getApplication()).Return_Wifi_Mac_Address = jObject.getString("g_clicker_l_flag_return_wifi_mac_address");
				}
				else
				{
					((LibtechGlobal)getApplication()).Return_Wifi_Mac_Address = "false";
				}

				// getJSONArray throws when "BoardDatas" is missing. The catch below then leaves
				// boardArray untouched.
				JSONArray jsonarray = jObject.getJSONArray("BoardDatas");

				// Filled apart and handed over whole at the end, so the list that the shown adapter
				// reads never changes under it and overlapping resumes do not mix rows. If the
				// download or parsing throws, the previous rows stay as they were.
				ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

				if(jsonarray != null)
				{
					// Caps the list at four rows. For example, 10 entries give 4 rows, 2 entries
					// give 2, and 0 entries give an empty list that handler will not display.
					int jsonlength = jsonarray.length();
					if(jsonlength < 4){
						jsonlength = jsonarray.length();
					} else {
						jsonlength = 4;
					}

					for(int i=0;  i<jsonlength; i++)
					{
						HashMap<String, Object> boardMap = new HashMap<String, Object>();
						JSONObject jsonobject = jsonarray.getJSONObject(i);

						// getString throws if a key is missing, and the previous rows stay.
						boardMap.put("l_id", jsonobject.getString("l_id"));
						boardMap.put("l_title", jsonobject.getString("l_title"));
						// The server's l_date_create value is stored under "l_date", the key that
						// ListViewAdapter.getView reads.
						boardMap.put("l_date", jsonobject.getString("l_date_create"));
						rows.add(boardMap);
					}
				}
				// This single assignment publishes the new rows. Nothing after it can fail, so
				// boardArray is replaced only after the loop has fully succeeded.
				boardArray = rows;
			}
		}
		catch(Exception ex)
		{
			// Every failure is only printed. The method returns normally, and LibraryDataSetting
			// still messages handler.
			ex.printStackTrace();
		}
	}

	/**
	 * Adds up each row's measured height, plus one divider between each pair of rows. For example,
	 * three 120 px rows with a 2 px divider give 360 + 2*2 = 364. With zero rows the formula would
	 * subtract one divider, but handler only calls this when rows exist.
	 */
	public void listViewHeightSet(Adapter listAdapter, ListView listView) {
		int totalHeight = 0;

		for (int i = 0; i < listAdapter.getCount(); i++) {
			// A null convertView makes getView inflate a fresh row. measure(0, 0) then measures it
			// with unspecified width and height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);

	}
	
	/**
	 * mData holds the same list object that was passed in; a new load hands over a new list and
	 * leaves this one as it is. getItem returns the position, not the row's map.
	 */
	public class ListViewAdapter extends BaseAdapter {
		/**
		 * The empty list here is replaced by the constructor's argument before any method can read
		 * it.
		 */
		private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String,Object>>();
		public ListViewAdapter(Context context, List<HashMap<String, Object>> data) {
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView. This lets
			// listViewHeightSet and the ListView each obtain their own views.
			convertView = getLayoutInflater().inflate(R.layout.listview_item, parent, false);
			
			TextView listId = (TextView)convertView.findViewById(R.id.listId);
			TextView listTitle = (TextView)convertView.findViewById(R.id.listTitle);
			TextView listDate = (TextView)convertView.findViewById(R.id.listDate);
			
			// The casts hold because ReturnLibraryInformation fills every map with Strings from
			// getString.
			listId.setText((String)mData.get(position).get("l_id"));
			listTitle.setText((String)mData.get(position).get("l_title"));
			listDate.setText((String)mData.get(position).get("l_date"));
			
			return convertView;
		}
	}

	/**
	 * Most cases add searchpoint, url and title extras to the SpongeWebView intent prepared here
	 * and start it. Cases that open other screens build their own intent instead.
	 */
	@Override
	public void onClick(View v) {

		Intent intent = new Intent(Main.this, SpongeWebView.class);

		switch(v.getId())
		{
		//로그인 이벤트
		case R.id.loginBtn :

			// Both fields are trimmed, and a blank one shows a toast without calling Login. The
			// fixed "1", "pushyes" and "" arguments are passed to UserLogin exactly as given.
			EditText edit_id = (EditText)findViewById(R.id.edit_id);
			EditText edit_pw = (EditText)findViewById(R.id.edit_pw);
			
			if (edit_id.getText().toString().trim().equals("")) {
				Toast.makeText(this, "아이디를 입력해주세요.", Toast.LENGTH_SHORT).show();
			}
			else if (edit_pw.getText().toString().trim().equals("")) {
				Toast.makeText(this, "비밀번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
			}
			else {
				login.UserLogin(Main.this, edit_id.getText().toString().trim(), edit_pw.getText().toString().trim(), "1", "pushyes", "");
			}
			break;

		case R.id.logoutBtn : //로그아웃 이벤트

			// The username is read for the toast before LocalFileSave runs. A new Main is then
			// started so that onCreate evaluates the login state again.
			Toast.makeText(this, "[" + LC.GetUserRead(this,"username")+ "]님 로그아웃되었습니다", Toast.LENGTH_SHORT).show();
			LC.LocalFileSave(Main.this, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
			Intent lintent = new Intent(Main.this, Main.class);
			startActivity(lintent); 
			break;

		// Both ids open the full notice board with the BoardMore searchpoint and no url extra.
		case R.id.moreBtn : //더보기 버튼
		case R.id.boardMoreGoTxt :
			intent.putExtra("searchpoint", LC.BoardMore);
			intent.putExtra("title", "공지사항");
			startActivity(intent);
			break;

		case R.id.myInfoLayout :
		case R.id.myPageBtn :

			// Uses the same non-blank id and password test as onCreate. Without it, only a toast
			// is shown.
			if(!LC.isNullOrWhiteSpace(LC.GetUserRead(Main.this, "userid")) && !LC.isNullOrWhiteSpace(LC.GetUserRead(Main.this, "userpassword")))
			{
				intent.putExtra("searchpoint", LC.LoginCheck);
				intent.putExtra("url", "/MakerLibrary/MyMakerLibrary");
				intent.putExtra("title", getString(R.string.myPage));
				startActivity(intent);
			}
			else
			{
				Toast.makeText(Main.this, "로그인 후 이용하시기 바랍니다.", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.sideMenuBtn :

			mSlidingMenu.toggleRightDrawer();
			// false tells onKeyDown that the drawer is open, so the next back press closes it
			// instead of counting toward exit; a second tap closes it again.
			settingFlag = !settingFlag;
			break;

		// Each paired case joins a main-screen shortcut with its side-menu link, so both open the
		// same page. Cases using the SimpleUrl searchpoint pass a url relative to the site.
		case R.id.spaceLink :
		case R.id.spaceLayout :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrarybooking/UserSpaceAction?Type=1");
			intent.putExtra("title", getString(R.string.space));
			startActivity(intent);
			break;

		case R.id.equipmentLink :
		case R.id.itemLayout :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryEquipment/Equipment");
			intent.putExtra("title", getString(R.string.equipment));
			startActivity(intent);
			break;
			
		case R.id.programLink :
		case R.id.programLayout :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrarySchedule/Schedule");
			intent.putExtra("title", getString(R.string.program));
			startActivity(intent);
			break;

		case R.id.printingLayout :
		case R.id.threeDPrintingLink :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=3d_board");
			intent.putExtra("title", getString(R.string.printing));
			startActivity(intent);
			break;

		case R.id.circleLayout :
		case R.id.plusIntroLayout :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/sub_4plus_guide.cshtml");
			intent.putExtra("title", getString(R.string.circlesGuide));
			startActivity(intent);
			break;

		case R.id.qrLayout :
		case R.id.qrSideLayout :

			// Requires login. On Android M and later, a missing camera permission triggers a
			// request with code 1000, and onRequestPermissionsResult continues from there.
			// Otherwise the scanner opens immediately.
			if(!LC.isNullOrWhiteSpace(LC.GetUserRead(Main.this, "userid")) && !LC.isNullOrWhiteSpace(LC.GetUserRead(Main.this, "userpassword")))
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
				{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1000);
				}
				else
				{
					Intent qrintent = new Intent(this, SimpleQRScan.class);
					qrintent.putExtra("title", "QR인증");
					startActivity(qrintent);
				}
			}
			else
			{
				Toast.makeText(Main.this, "로그인 후 이용하시기 바랍니다.", Toast.LENGTH_SHORT).show();
			}

			break;


		case R.id.upgradeLayout : //업그레이드 버튼

			// Opens this package's details page on the store's web address rather than through the
			// market scheme used by ShowUpdatePopup.
			Intent ulintent = new Intent(Intent.ACTION_VIEW);
			ulintent.setData(Uri.parse("https://market.android.com/details?id=" + getPackageName()));
			startActivity(ulintent);

			break;

		case R.id.callLayout : //개선사항 버튼

			// Builds a plain-text send intent and searches its handlers for one whose package ends
			// in ".gm" or whose class name contains "gmail". The last match in the list wins. If
			// nothing matches, the intent stays implicit and the system chooses the handler.
			Intent showIntent = new Intent(Intent.ACTION_SEND);
			showIntent.setType("text/plain");
			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> activityList = packageManager.queryIntentActivities(showIntent, 0);
			ResolveInfo defaultResolveInfo = null;
			for (ResolveInfo ri : activityList) 
			{

				if (ri.activityInfo.packageName.endsWith(".gm") || ri.activityInfo.name.toLowerCase().contains("gmail"))
				{
					defaultResolveInfo = ri;
				}
			}
			if (defaultResolveInfo != null) 
			{
				showIntent.setClassName(defaultResolveInfo.activityInfo.packageName, defaultResolveInfo.activityInfo.name);
			}

			// The subject and body are both built from the library name held by the application
			// object.
			String libName = ((LibtechGlobal)getApplication()).GLOBAL_STRING_LIBRARYNAME;

			String Recipient = "feedback@library.example";
			String mailtitle = libName + " 앱에 대한 개선사항입니다.";
			String content =  libName + " 앱에 대한 개선사항을 입력해주세요.";

			showIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Recipient});
			showIntent.putExtra(Intent.EXTRA_SUBJECT, mailtitle);
			showIntent.putExtra(Intent.EXTRA_TEXT, content);

			startActivity(showIntent);
			break;
			
		case R.id.iotZoneLayout :
			
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/IoT_guide.cshtml");
			intent.putExtra("title", getString(R.string.iotZone));
			startActivity(intent);
			break;
			
		case R.id.vrZoneLayout :
			
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/VR_guide.cshtml");
			intent.putExtra("title", getString(R.string.vrZone));
			startActivity(intent);
			break;

		case R.id.cZoneLayout :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/Creative_guide.cshtml");
			intent.putExtra("title", getString(R.string.creativeZone));
			startActivity(intent);
			break;

		case R.id.tourLink :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrarySchedule/TourSchedule");
			intent.putExtra("title", getString(R.string.tour));
			startActivity(intent);
			break;

		case R.id.newsBoardLayout :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=data");
			intent.putExtra("title", "뉴스레터");
			startActivity(intent);
			break;

		case R.id.sharingBoardLayout :

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=infor");
			intent.putExtra("title", getString(R.string.sharing));
			startActivity(intent);
			break;

		case R.id.noticeBoardLayout : //공지사항

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=notice");
			intent.putExtra("title", "공지사항");
			startActivity(intent);

			break;

		case R.id.qnaBoardLayout : //문의사항

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=qna");
			intent.putExtra("title", "문의사항");
			startActivity(intent);

			break;

		case R.id.locationLayout : //오시는 길

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_02.cshtml");
			intent.putExtra("title", getString(R.string.location));
			startActivity(intent);
			
			break;

		// Each group header toggles its own sub section between VISIBLE and GONE. A second tap
		// collapses what the first tap opened, and the same pattern repeats for groups 2 to 5.
		case R.id.group1 : //sub1 사라짐 이벤트

			LinearLayout sub1 = (LinearLayout)findViewById(R.id.sub1);

			if(sub1.getVisibility() == View.VISIBLE)
			{
				sub1.setVisibility(LinearLayout.GONE);
			}
			else
			{
				sub1.setVisibility(LinearLayout.VISIBLE);
			}

			break;

		case R.id.group2 : //sub2 사라짐 이벤트

			LinearLayout sub2 = (LinearLayout)findViewById(R.id.sub2);

			if(sub2.getVisibility() == View.VISIBLE)
			{
				sub2.setVisibility(LinearLayout.GONE);
			}
			else
			{
				sub2.setVisibility(LinearLayout.VISIBLE);
			}

			break;

		case R.id.group3 : //sub3 사라짐 이벤트

			LinearLayout sub3 = (LinearLayout)findViewById(R.id.sub3);

			if(sub3.getVisibility() == View.VISIBLE)
			{
				sub3.setVisibility(LinearLayout.GONE);
			}
			else
			{
				sub3.setVisibility(LinearLayout.VISIBLE);
			}

			break;

		case R.id.group4 : //sub4 사라짐 이벤트

			LinearLayout sub4 = (LinearLayout)findViewById(R.id.sub4);

			if(sub4.getVisibility() == View.VISIBLE)
			{
				sub4.setVisibility(LinearLayout.GONE);
			}
			else
			{
				sub4.setVisibility(LinearLayout.VISIBLE);
			}

			break;

		case R.id.group5 : //sub5 사라짐 이벤트

			LinearLayout sub5 = (LinearLayout)findViewById(R.id.sub5);

			if(sub5.getVisibility() == View.VISIBLE)
			{
				sub5.setVisibility(LinearLayout.GONE);
			}
			else
			{
				sub5.setVisibility(LinearLayout.VISIBLE);
			}

			break;

		case R.id.introLayout : //메이커 스페이스 소개

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_01.cshtml");
			intent.putExtra("title", getString(R.string.makerspaceIntro));
			startActivity(intent);
			
			break;

		case R.id.zoneLayout : //3D Zone

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/3D_guide.cshtml");
			intent.putExtra("title", getString(R.string.threeDZone));
			startActivity(intent);
			break;

		case R.id.guideLayout : //이용안내

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_03.cshtml");
			intent.putExtra("title", getString(R.string.guide));
			startActivity(intent);
			break;

		case R.id.circlesNoticeLayout : //동아리 공지사항

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=groupnotice");
			intent.putExtra("title", getString(R.string.circlesNotice));
			startActivity(intent);
			break;

		// The three circle-list cases differ only in the year parameter of the url and in the
		// title string.
		case R.id.circlesLayout1 : //동아리 리스트1

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryTeam/UserTeam?year=2021");
			intent.putExtra("title", getString(R.string.circles2021));
			startActivity(intent);
			break;

		case R.id.circlesLayout2 : //동아리 리스트2

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryTeam/UserTeam?year=2020");
			intent.putExtra("title", getString(R.string.circles2020));
			startActivity(intent);
			break;

		case R.id.circlesLayout3 : //동아리 리스트3

			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryTeam/UserTeam?year=2019");
			intent.putExtra("title", getString(R.string.circles2019));
			startActivity(intent);
			break;

		case R.id.mainTab1 : //하단탭

			// Starts a new Main with no extra flags. Its onCreate and onResume re-read the login
			// state and reload the notices.
			startActivity(new Intent(Main.this, Main.class));
			break;

		case R.id.mainTab2 : //하단탭

			// Unlike mainTab1 and mainTab3, this tab requires a login before it opens My Page.
			if(!LC.isNullOrWhiteSpace(LC.GetUserRead(Main.this, "userid")) && !LC.isNullOrWhiteSpace(LC.GetUserRead(Main.this, "userpassword")))
			{
				intent.putExtra("searchpoint", LC.LoginCheck);
				intent.putExtra("url", "/MakerLibrary/MyMakerLibrary");
				intent.putExtra("title", getString(R.string.myPage));
				startActivity(intent);
			}
			else
			{
				Toast.makeText(Main.this, "로그인 후 이용하시기 바랍니다.", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.mainTab3 : //하단탭

			// Opens the push list with no login check.
			startActivity(new Intent(Main.this, MyPushList.class));
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Code 1000 matches the request made in the QR case. An empty grantResults array, which
		// the system returns when the request is cancelled, is treated the same as a denial.
		if(requestCode == 1000)
		{
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				Intent qrintent = new Intent(this, SimpleQRScan.class);
				qrintent.putExtra("title", "QR인증");
				startActivity(qrintent);
			}
			else
			{
				// The denial toast tells the user how to enable the camera by hand, naming the app
				// through GLOBAL_STRING_LIBRARYNAME.
				Toast.makeText(this, "카메라 권한을 허용하지 않아 QR코드 스캔 기능을 이용하실 수 없습니다. 휴대폰 설정 → 애플리케이션 관리 → " + ((LibtechGlobal)getApplication()).GLOBAL_STRING_LIBRARYNAME + " → 권한 → 카메라를 허용해주시기 바랍니다.", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// If the drawer is open, it is closed and the method returns false without calling super.
		// The first press otherwise shows a toast and opens a two-second window. For example,
		// presses at 0 s and 1.5 s exit the app, while a second press at 2.5 s shows the toast
		// again.
		if( keyCode == KeyEvent.KEYCODE_BACK)
		{
			//메뉴 열림 상태시
			if(!settingFlag)
			{
				settingFlag = true;
				mSlidingMenu.toggleRightDrawer();
				return false;
			}
			else
			{
				if( !exitFlag )
				{
					Toast.makeText(this, "'뒤로' 버튼 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
					exitFlag = true;
					exitHandler.sendEmptyMessageDelayed(0, 2000);
					return false;

				}
				//2초 안에 다시 누르면 앱 종료
				else
				{
					// On the second press, the task is moved to the back before LC.Exit is called.
					// Execution then falls through to super.onKeyDown with the back key.
					moveTaskToBack(true);
					LC.Exit();
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
