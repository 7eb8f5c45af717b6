/*
 * Runs the library app's home screen: a page of shortcut tiles, a sliding drawer on the right with
 * grouped submenus, and a short notice list loaded from the server. One click handler serves every
 * tile and drawer row. Most of them open SpongeWebView with a searchpoint, a relative url and a
 * title, while login, logout, QR, mail and store actions take their own branches. On each resume a
 * background thread fetches the index JSON, stores app-wide values on the LibtechGlobal
 * application object and keeps up to four notices in boardArray, then a main-thread handler binds
 * them to the list. The drawer state and the two-press exit share settingFlag and exitFlag with
 * onKeyDown.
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

public class MainOld extends Activity implements View.OnClickListener {
	public static ArrayList<Activity> actList = new ArrayList<>();
	private SimpleSideDrawer mSlidingMenu;
	SharedPreference preference = new SharedPreference();
	Button logoutBtn;
	TextView myBtn;
	LinearLayout pushMenu;
	ArrayList<HashMap<String, Object>> boardArray;
	ListViewAdapter boardAdapter;
	LCCommon LC = new LCCommon();
	Login login = new Login();
	/**
	 * settingFlag is true while the drawer is taken as closed. exitFlag is true during the
	 * two-second window after a first Back press. onKeyDown reads both.
	 */
	boolean settingFlag = true, exitFlag = false;
	/**
	 * Receives the delayed message 0 sent by onKeyDown and clears exitFlag, ending the window in
	 * which a second Back press exits.
	 */
	Handler exitHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On API 10 and later this replaces the thread policy with one that permits every
		// operation on this thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		LC.MenuSetting(this);
		LC.actLists = Main.actList;
		// UIInit must run before the login branch below, because it assigns logoutBtn, myBtn and
		// pushMenu, which that branch hides or shows.
		UIInit();

		/**
		 * 시작 시 네트워크 상태 확인
		 */
		if (!LC.GetNetworkInfo(this)) {
			// When offline, the version check and the login-state layout are both skipped, so
			// those views keep their layout defaults.
			Toast.makeText(this, "WiFi 또는 LTE 연결 상태를 확인해주세요", Toast.LENGTH_LONG).show();
		} else {
			// 버전체크

			AndroidVersionCheck();
			/**
			 * 파일에서 값 읽기
			 */

			LinearLayout loginLayout = (LinearLayout) this.findViewById(R.id.loginLayout);
			TextView loginText = (TextView) this.findViewById(R.id.loginText);

			// The user counts as logged out when either stored userid or userpassword is null or
			// blank. Then the login form shows and the logout, push menu and my-page controls are
			// hidden. Otherwise the stored username greets the user.
			if (LC.isNullOrWhiteSpace(LC.GetUserRead(MainOld.this, "userid"))
					|| LC.isNullOrWhiteSpace(LC.GetUserRead(MainOld.this, "userpassword"))) {
				loginText.setText("로그인하세요");
				logoutBtn.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
				pushMenu.setVisibility(View.GONE);
				myBtn.setVisibility(View.GONE);
			} else {
				loginText.setText(LC.GetUserRead(MainOld.this, "username") + " 님");
				logoutBtn.setVisibility(View.VISIBLE);
				loginLayout.setVisibility(View.GONE);
				pushMenu.setVisibility(View.VISIBLE);
				myBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reloads the notices on every return to the foreground, not only on creation, so the list
	 * refreshes after other screens close.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 공지사항
		LibraryDataSetting();
	}

	/**
	 * Finds the views and attaches this activity as click listener to every tile, drawer group and
	 * submenu row; onClick tells them apart by view id. It also fills the version label and the
	 * push checkbox and creates the exit handler and the empty notice list.
	 */
	public void UIInit() {

		mSlidingMenu = new SimpleSideDrawer(this);
		mSlidingMenu.setRightBehindContentView(R.layout.setting2);

		/**
		 * 설정
		 */
		// 슬라이딩메뉴 버튼 클릭
		Button sideMenuBtn = (Button) this.findViewById(R.id.sideMenuBtn);

		// 로그인 버튼 클릭
		Button loginBtn = (Button) this.findViewById(R.id.loginBtn);

		// 로그아웃 버튼 클릭
		logoutBtn = (Button) this.findViewById(R.id.logoutBtn);

		// 내정보
		myBtn = (TextView) this.findViewById(R.id.myPageBtn);

		// 클릭 리스너 연결
		sideMenuBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		myBtn.setOnClickListener(this);

		/**
		 * 메인화면
		 */

		LinearLayout educationLayout = (LinearLayout) this.findViewById(R.id.educationLayout);
		LinearLayout faqLayout = (LinearLayout) this.findViewById(R.id.faqLayout);
		LinearLayout spaceLayout = (LinearLayout) this.findViewById(R.id.spaceLayout);
		LinearLayout itemLayout = (LinearLayout) this.findViewById(R.id.itemLayout);
		LinearLayout myInfoLayout = (LinearLayout) this.findViewById(R.id.myInfoLayout);
		LinearLayout qrLayout = (LinearLayout) this.findViewById(R.id.qrLayout);

		educationLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
		spaceLayout.setOnClickListener(this);
		itemLayout.setOnClickListener(this);
		myInfoLayout.setOnClickListener(this);
		qrLayout.setOnClickListener(this);

		/**
		 * 사이드 메뉴 그룹 버튼 Relative Layout
		 */

		RelativeLayout group1 = (RelativeLayout) this.findViewById(R.id.group1);
		RelativeLayout group2 = (RelativeLayout) this.findViewById(R.id.group2);
		RelativeLayout group3 = (RelativeLayout) this.findViewById(R.id.group3);
		RelativeLayout group4 = (RelativeLayout) this.findViewById(R.id.group4);
		RelativeLayout group5 = (RelativeLayout) this.findViewById(R.id.group5);

		group1.setOnClickListener(this);
		group2.setOnClickListener(this);
		group3.setOnClickListener(this);
		group4.setOnClickListener(this);
		group5.setOnClickListener(this);

		/**
		 * SubMenu Layout
		 */

		// 도서관 소개
		RelativeLayout introLayout = (RelativeLayout) this.findViewById(R.id.introLayout);
		RelativeLayout locationLayout = (RelativeLayout) this.findViewById(R.id.locationLayout);
		RelativeLayout guideLayout = (RelativeLayout) this.findViewById(R.id.guideLayout);

		// Zone
		RelativeLayout zoneLayout = (RelativeLayout) this.findViewById(R.id.zoneLayout);
		RelativeLayout iotZoneLayout = (RelativeLayout) this.findViewById(R.id.iotZoneLayout);
		RelativeLayout vrZoneLayout = (RelativeLayout) this.findViewById(R.id.vrZoneLayout);
		RelativeLayout cZoneLayout = (RelativeLayout) this.findViewById(R.id.cZoneLayout);

		// 동아리
		RelativeLayout plusIntroLayout = (RelativeLayout) this.findViewById(R.id.plusIntroLayout);
		RelativeLayout groupBoardLayout = (RelativeLayout) this.findViewById(R.id.groupBoardLayout);
		RelativeLayout userTeamLayout = (RelativeLayout) this.findViewById(R.id.userTeamLayout);

		// 알림공간(board)
		RelativeLayout playBoardLayout = (RelativeLayout) this.findViewById(R.id.playBoardLayout);
		RelativeLayout noticeBoardLayout = (RelativeLayout) this.findViewById(R.id.noticeBoardLayout);
		RelativeLayout newsBoardLayout = (RelativeLayout) this.findViewById(R.id.newsBoardLayout);
		RelativeLayout qnaBoardLayout = (RelativeLayout) this.findViewById(R.id.qnaBoardLayout);

		// 예약
		RelativeLayout spaceLink = (RelativeLayout) this.findViewById(R.id.spaceLink);
		RelativeLayout equipmentLink = (RelativeLayout) this.findViewById(R.id.equipmentLink);
		RelativeLayout programLink = (RelativeLayout) this.findViewById(R.id.programLink);
		RelativeLayout qrSideLayout = (RelativeLayout) this.findViewById(R.id.qrSideLayout);

		// 도서관 소개
		introLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);

		// Zone
		zoneLayout.setOnClickListener(this);
		iotZoneLayout.setOnClickListener(this);
		vrZoneLayout.setOnClickListener(this);
		cZoneLayout.setOnClickListener(this);

		// 동아리
		plusIntroLayout.setOnClickListener(this);
		groupBoardLayout.setOnClickListener(this);
		userTeamLayout.setOnClickListener(this);

		// 알림공간(board)
		playBoardLayout.setOnClickListener(this);
		noticeBoardLayout.setOnClickListener(this);
		newsBoardLayout.setOnClickListener(this);
		qnaBoardLayout.setOnClickListener(this);

		// 예약
		spaceLink.setOnClickListener(this);
		equipmentLink.setOnClickListener(this);
		programLink.setOnClickListener(this);
		qrSideLayout.setOnClickListener(this);

		RelativeLayout upgradeLayout = (RelativeLayout) this.findViewById(R.id.upgradeLayout);
		RelativeLayout callLayout = (RelativeLayout) this.findViewById(R.id.callLayout);
		pushMenu = (LinearLayout) this.findViewById(R.id.pushLayout);

		upgradeLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);

		TextView txtVerNow = (TextView) this.findViewById(R.id.txtVerNow);

		String verNum = LC.GetMyPhoneVersion(this);

		// yyyyMMdd 형식의 버전은 yyyy.MM.dd 로 표시
		if (verNum.length() == 8) {
			verNum = verNum.substring(0, 4) + "." + verNum.substring(4, 6) + "." + verNum.substring(6, 8);
		}

		txtVerNow.append(" " + verNum);

		TextView moreBtn = (TextView) this.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);

		// 푸시
		CheckBox noticeCheck = (CheckBox) this.findViewById(R.id.PushCheck);

		// With no stored userid the checkbox is disabled and keeps its layout state. Otherwise it
		// is checked unless the push preference holds the text false.
		if (LC.GetUserRead(MainOld.this, "userid").equals("")) {
			noticeCheck.setEnabled(false);
		} else {
			if (preference.getSharedPreference(this, "push").equals("false")) {
				noticeCheck.setChecked(false);
			} else {
				noticeCheck.setChecked(true);
			}
		}
		// The listener is attached after setChecked, so setting the initial state does not call
		// PushCheck.
		noticeCheck.setOnCheckedChangeListener(pushListener);

		exitHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					exitFlag = false;
				}
			}
		};

		// Starts empty so the handler's size check has a list to read if the first load fails
		// before boardArray is replaced.
		boardArray = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Runs the fetch on a new thread, then posts message 0 so the list is built on the main
	 * thread. The message is sent whether or not the load succeeded, and the handler then shows
	 * whatever boardArray holds.
	 */
	private void LibraryDataSetting() {
		new Thread(new Runnable() {
			public void run() {
				GetNoticeBoard();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	// 설치된 버전이 스토어 버전보다 낮으면 업데이트 안내
	public void AndroidVersionCheck() {
		String MyVersion = LC.GetMyPhoneVersion(this);
		String AndroidVersion = LC.GetAndroidVersion(this);

		// Strips the dots and compares what is left as integers, so 1.2.9 (129) is lower than
		// 1.3.0 (130) and the popup opens.
		if (Integer.parseInt(MyVersion.replace(".", "")) < Integer.parseInt(AndroidVersion.replace(".", ""))) {
			ShowUpdatePopup();
		}
	}

	public void ShowUpdatePopup() {
		SpongeDialog.Builder alert = new SpongeDialog.Builder(this);
		// Update opens this package's store listing through the market scheme; Cancel only closes
		// the dialog.
		alert.setTitle("최신버전이 있습니다.\n업데이트하시겠습니까?").setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.create().show();
	}

	public void GetNoticeBoard() {
		// The index address is the configured library base url plus the fixed mobile index path.
		ReturnLibraryInformation(((LibtechGlobal) getApplication()).GLOBAL_STRING_LIBRARYURL + "/M/indexMobile");
	}

	private void ReturnLibraryInformation(String myurl) {
		try {

			// A null result leaves boardArray and both global values as they were.
			JSONObject json = new JSONmethod().downloadUrl(myurl, this);
			if (json != null) {
				// PlayStoreVersion is set only when its key is present and not null, so any
				// earlier value stays otherwise. The MAC flag instead falls back to the text
				// false.
				if (!json.isNull("l_android_app_version")) {
					// 플레이스토어 버전
					((LibtechGlobal) getApplication()).PlayStoreVersion = json.getString("l_android_app_version");
				}
				if (!json.isNull("g_clicker_l_flag_return_wifi_mac_address")) {
					((LibtechGlobal) getApplication()).Return_Wifi_Mac_Address = json
							.getString("g_clicker_l_flag_return_wifi_mac_address");
				} else {
					((LibtechGlobal) getApplication()).Return_Wifi_Mac_Address = "false";
				}
				// getJSONArray throws if BoardDatas is missing or is not an array, and an item
				// missing l_id, l_title or l_date_create throws partway through the loop. Either way
				// the list from the previous load is kept: the rows are filled apart and handed over
				// whole at the end, so the list that the shown adapter reads never changes under it.
				JSONArray boardJsonArray = json.getJSONArray("BoardDatas");

				ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
				if (boardJsonArray != null) {
					int length = boardJsonArray.length();

					// Keeps at most the first four notices: a seven-item array yields four rows, a
					// two-item array two and an empty one none.
					int searchCount = 4;

					if (length < 4) { // 최대 4개까지
						searchCount = boardJsonArray.length(); // 배열 길이 만큼
					}

					for (int i = 0; i < searchCount; i++) {
						HashMap<String, Object> boardMap = new HashMap<String, Object>();
						JSONObject boardObject = boardJsonArray.getJSONObject(i);

						boardMap.put("l_id", boardObject.getString("l_id"));
						boardMap.put("l_title", boardObject.getString("l_title"));
						boardMap.put("l_date", boardObject.getString("l_date_create"));

						rows.add(boardMap);
					}
				}
				// An empty BoardDatas still swaps in an empty list, and the handler then leaves
				// the list view untouched.
				boardArray = rows;
			}

		} catch (Exception e) {
			// Every failure, from download to parsing, is only printed. The handler message is
			// still sent afterwards.
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread when the activity is built, so its messages run there. Each
	 * message builds a new adapter over the current boardArray, sizes the list to fit its rows and
	 * wires row taps.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ListView lv;

			try {
				/******************************************************************************
				 ******************************************************************************
				 * 공지사항리스트
				 *****************************************************************************
				 *****************************************************************************/
				lv = (ListView) findViewById(R.id.boardList);

				// With no rows loaded the list view is not touched, so any adapter set by an
				// earlier load stays bound.
				if (boardArray.size() > 0) {
					// Adapter클래스 생성
					boardAdapter = new ListViewAdapter(MainOld.this, boardArray);
					boardAdapter.notifyDataSetChanged();
					lv.setAdapter(boardAdapter);
					listViewHeightSet(boardAdapter, lv);

					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							// The notice id is read back from the row's listId text, which getView
							// filled, and is sent along with LC.BoardDetail to the web view.
							TextView txtListID = (TextView) v.findViewById(R.id.listId);
							// Intent로 값을 가진 채 이동할다른 화면(activity)을 정의
							Intent intent = new Intent(MainOld.this, SpongeWebView.class);
							// 값 추가
							intent.putExtra("searchpoint", LC.BoardDetail);
							intent.putExtra("title", "공지사항");
							intent.putExtra("id", txtListID.getText().toString());

							startActivity(intent);
						}
					});

				}

			} catch (Exception e) {
				// Any failure while binding hides the CDialog loading indicator and logs the
				// message.
				CDialog.hideLoading();
				e.printStackTrace();
				Log.e("error", e.getMessage());
			}
		}

	};

	/**
	 * Sets the list's height to fit every row, so the list does not scroll on its own. Each row is
	 * inflated and measured with zero, meaning unspecified, specs, and the dividers between rows
	 * are added. For three rows of 40 px and a 2 px divider the height is 120 + 2 × 2 = 124.
	 */
	public void listViewHeightSet(Adapter adapter, ListView listView) {
		int totalHeight = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		// The divider count is getCount minus one. The handler calls this only with at least one
		// row.
		layoutParams.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		// Most cases fill this SpongeWebView intent with a searchpoint from LC, a relative url and
		// a title. Cases that share a body serve a main-page tile and its drawer row alike.
		Intent intent = new Intent(this, SpongeWebView.class);

		switch (v.getId()) {
		// 슬라이딩 메뉴 Open
		case R.id.sideMenuBtn:
			mSlidingMenu.toggleRightDrawer();
			// settingFlag false tells onKeyDown that Back should close the drawer instead of
			// starting the exit countdown; a second tap closes it again.
			settingFlag = !settingFlag;
			break;

		// 로그인하기 버튼
		case R.id.loginBtn:
			// Both fields are trimmed and checked, id first. Only when both are non-empty are they
			// passed to Login.UserLogin with fixed extra arguments.
			EditText editTextId = (EditText) this.findViewById(R.id.edit_id);
			EditText editTextPw = (EditText) this.findViewById(R.id.edit_pw);

			if (editTextId.getText().toString().trim().equals("")) {
				Toast.makeText(this, "아이디를 입력해주세요.", Toast.LENGTH_SHORT).show();
			} else if (editTextPw.getText().toString().trim().equals("")) {
				Toast.makeText(this, "비밀번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
			} else {
				login.UserLogin(MainOld.this, editTextId.getText().toString().trim(),
						editTextPw.getText().toString().trim(), "1", "pushyes", "");
			}
			break;

		// 로그아웃하기 버튼
		case R.id.logoutBtn:
			Toast.makeText(this, "[" + LC.GetUserRead(this, "username") + "]님 로그아웃되었습니다", Toast.LENGTH_SHORT).show();
			// 파일로 user쓰기
			LC.LocalFileSave(MainOld.this, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

			Intent intentM = new Intent(MainOld.this, Main.class);
			startActivity(intentM);

			break;

		/**
		 * 메인화면 버튼
		 */

		// 이용안내
		case R.id.guideLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_03.cshtml");
			intent.putExtra("title", "이용안내");
			startActivity(intent);
			break;

		// FAQ
		case R.id.faqLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=qna");
			intent.putExtra("title", "문의");
			startActivity(intent);
			break;

		// 공간 예약
		case R.id.spaceLayout:
		case R.id.spaceLink:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrarybooking/UserSpaceAction?Type=1");
			intent.putExtra("title", "공간");
			startActivity(intent);
			break;

		// 교육프로그램 예약
		case R.id.educationLayout:
		case R.id.programLink:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrarySchedule/Schedule");
			intent.putExtra("title", "교육 및 행사 프로그램");
			startActivity(intent);
			break;

		// 장비 대여
		case R.id.itemLayout:
		case R.id.equipmentLink:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryEquipment/Equipment");
			intent.putExtra("title", "장비");
			startActivity(intent);
			break;

		// QR
		case R.id.qrSideLayout:
		case R.id.qrLayout:

			// Needs a stored userid and password. On API 23 and later without camera permission it
			// asks with request code 1000, and onRequestPermissionsResult opens the scanner once
			// permission is granted. Otherwise the scanner opens at once.
			if (LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userid"))
					|| LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userpassword"))) {

				Toast.makeText(this, "로그인 후 이용하시기 바랍니다.", Toast.LENGTH_SHORT).show();
			} else {

				// 카메라 권한 체크
				// Marshmallow 이상버전일때만 사용자에게 권한을 부여받습니다.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1000);

				} else {
					Intent intentQR = new Intent(this, SimpleQRScan.class);
					intentQR.putExtra("title", "QR인증");
					startActivity(intentQR);
				}

			}
			break;

		/**
		 * Zone 버튼들
		 */
		// 3D Lab
		case R.id.zoneLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/3D_guide.cshtml");
			intent.putExtra("title", "3D 모델링 Zone");
			startActivity(intent);
			break;

		// IoT Lab
		case R.id.iotZoneLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/IoT_guide.cshtml");
			intent.putExtra("title", "IoT 개발 Zone");
			startActivity(intent);
			break;

		// C-Lab
		case R.id.cZoneLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url",
					"/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/Creative_guide.cshtml");
			intent.putExtra("title", "Creative 스튜디오 Zone");
			startActivity(intent);
			break;

		// VR Lab
		case R.id.vrZoneLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/VR_guide.cshtml");
			intent.putExtra("title", "VR 체험 Zone");
			startActivity(intent);
			break;

		/**
		 * 내정보 관리
		 */
		case R.id.myInfoLayout:
		case R.id.myPageBtn:
			if (LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userid"))
					|| LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userpassword"))) {
				Toast.makeText(this, "로그인 후 이용하시기 바랍니다.", Toast.LENGTH_SHORT).show();
			} else {
				// My page uses LC.LoginCheck as its searchpoint instead of SimpleUrl, unlike the
				// other web pages here.
				intent.putExtra("searchpoint", LC.LoginCheck);
				intent.putExtra("url", "/MakerLibrary/MyMakerLibrary");
				intent.putExtra("title", "내정보");
				startActivity(intent);
			}
			break;

		/**
		 * Menu버튼 서브메뉴 펼치기/접기
		 */
		case R.id.group1:
			// Each group row flips its submenu between VISIBLE and GONE. An INVISIBLE submenu
			// counts as not visible, so it becomes VISIBLE.
			LinearLayout subMenu1 = (LinearLayout) this.findViewById(R.id.sub1);

			if (subMenu1.getVisibility() == View.VISIBLE) {
				subMenu1.setVisibility(View.GONE);
			} else {
				subMenu1.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.group2:
			LinearLayout subMenu2 = (LinearLayout) this.findViewById(R.id.sub2);

			if (subMenu2.getVisibility() == View.VISIBLE) {
				subMenu2.setVisibility(View.GONE);
			} else {
				subMenu2.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.group3:
			LinearLayout subMenu3 = (LinearLayout) this.findViewById(R.id.sub3);

			if (subMenu3.getVisibility() == View.VISIBLE) {
				subMenu3.setVisibility(View.GONE);
			} else {
				subMenu3.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.group4:
			LinearLayout subMenu4 = (LinearLayout) this.findViewById(R.id.sub4);

			if (subMenu4.getVisibility() == View.VISIBLE) {
				subMenu4.setVisibility(View.GONE);
			} else {
				subMenu4.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.group5:
			LinearLayout subMenu5 = (LinearLayout) this.findViewById(R.id.sub5);

			if (subMenu5.getVisibility() == View.VISIBLE) {
				subMenu5.setVisibility(View.GONE);
			} else {
				subMenu5.setVisibility(View.VISIBLE);
			}

			break;
		/**
		 * SubMenu Layout
		 */

		// 도서관 소개
		case R.id.introLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_01.cshtml");
			intent.putExtra("title", "창의 메이커스페이스 소개");
			startActivity(intent);
			break;
		case R.id.locationLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_02.cshtml");
			intent.putExtra("title", "오시는 길");
			startActivity(intent);
			break;

		// 동아리활동
		case R.id.userTeamLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryTeam/UserTeam");
			intent.putExtra("title", "동아리 소식");
			startActivity(intent);
			break;

		case R.id.groupBoardLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=group");
			intent.putExtra("title", "동아리 일상");
			startActivity(intent);
			break;

		case R.id.plusIntroLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url",
					"/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/sub_4plus_guide.cshtml");
			intent.putExtra("title", "동아리 소개");
			startActivity(intent);
			break;

		// 알림공간
		case R.id.playBoardLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=play");
			intent.putExtra("title", "동서울인의 이야기");
			startActivity(intent);
			break;
		case R.id.noticeBoardLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=notice");
			intent.putExtra("title", "공지사항");
			startActivity(intent);
			break;
		case R.id.newsBoardLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=data");
			intent.putExtra("title", "뉴스레터");
			startActivity(intent);
			break;

		case R.id.qnaBoardLayout:
			intent.putExtra("searchpoint", LC.SimpleUrl);
			intent.putExtra("url", "/MakerLibraryBoard?n=qna");
			intent.putExtra("title", "문의사항");
			startActivity(intent);
			break;

		case R.id.upgradeLayout:
			// Replaces the prepared web-view intent with a store page view for this package.
			intent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("https://market.android.com/details?id=" + getPackageName()));
			startActivity(intent);
			break;
		case R.id.callLayout:
			// Builds a plain-text ACTION_SEND. It is pinned to a specific mail activity only when
			// the package check below finds one.
			Intent email = new Intent(Intent.ACTION_SEND);

			email.setType("text/plain");

			final PackageManager pm = getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(email, 0);

			// best ends as the last match in query order, not the first. With no match the intent
			// stays unpinned and the system resolves it.
			ResolveInfo best = null;

			// Gmail 앱이 있으면 그 앱으로 보냄
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
					best = info;
				}

			if (best != null) {
				email.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			}

			// The library name from the application object fills both the subject and the body.
			String libraryName = ((LibtechGlobal) getApplication()).GLOBAL_STRING_LIBRARYNAME;

			// 이메일 수신자
			String[] emails = { "support@library.example" };

			// 이메일 발송 (일방적) - 이메일 수신자, 제목, 내용만 설정
			email.putExtra(Intent.EXTRA_EMAIL, emails);
			email.putExtra(Intent.EXTRA_SUBJECT, libraryName + " 앱에 대한 개선사항입니다.");
			email.putExtra(Intent.EXTRA_TEXT, libraryName + " 앱에 대한 개선사항을 입력해주세요.");
			startActivity(email);

			break;

		case R.id.moreBtn:
			// More opens the full notice board through LC.BoardMore and sets no url extra.
			intent.putExtra("searchpoint", LC.BoardMore);
			intent.putExtra("title", "공지사항");
			startActivity(intent);
			break;
		default:
			break;

		}// end of switch
	}// end of onClick

	// 푸시 이벤트
	CompoundButton.OnCheckedChangeListener pushListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A checked box passes add and an unchecked one passes cancle to
			// PushMsgCheck.PushCheck.
			switch (buttonView.getId()) {

			case R.id.PushCheck:
				// 푸시 사용 체크
				if (buttonView.isChecked() == true) {

					PushMsgCheck pm = new PushMsgCheck();
					pm.PushCheck(MainOld.this, "add");

				} else {
					PushMsgCheck pm = new PushMsgCheck();
					pm.PushCheck(MainOld.this, "cancle");
				}

				break;

			}

		}
	};

	/**
	 * 
	 * 뒤로가기 메소드
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes an open drawer. With the drawer closed, the first press shows a toast,
		// sets exitFlag and schedules its reset after 2000 ms. A second press inside that window
		// moves the task to the back and calls LC.Exit, then falls through to the default
		// handling. The early returns skip super, so the default Back action does not run for
		// them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (settingFlag == false) {
				settingFlag = true;
				mSlidingMenu.toggleRightDrawer();
				return false;
			} else {
				if (!exitFlag) {
					Toast.makeText(MainOld.this, "'뒤로' 버튼 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
					exitFlag = true;
					exitHandler.sendEmptyMessageDelayed(0, 2000); // 2초 후 종료 대기 상태 해제

					return false;
				} else {
					moveTaskToBack(true);
					LC.Exit();
				}

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Permissions 부여 후 성공할 때와 실패할 때 리스너
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 1000 matches the code used by the QR request in onClick. Only the first result is read,
		// and a denied or empty result shows how to allow the camera in the phone's settings.
		if (requestCode == 1000) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(this, SimpleQRScan.class);
				intent.putExtra("title", "QR인증");
				startActivity(intent);

			} else {
				Toast.makeText(MainOld.this, "카메라 권한을 허용하지 않아 QR코드 스캔 기능을 이용하실 수 없습니다. "
						+ "휴대폰 설정 → 애플리케이션 관리 →" + " " + ((LibtechGlobal) getApplication()).GLOBAL_STRING_LIBRARYNAME
						+ " → 권한 → 카메라를 허용해주시기 바랍니다.", Toast.LENGTH_LONG).show();

			}

		}
	}

	/**
	 * 
	 * 리스트어댑터
	 * 
	 */
	public class ListViewAdapter extends BaseAdapter {

		private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();

		/**
		 * Keeps the caller's list itself and not a copy; a new load hands over a new list and leaves
		 * this one as it is.
		 */
		public ListViewAdapter(Context c, List<HashMap<String, Object>> noticeData) {
			mData = noticeData;
		}

		public int getCount() {
			return mData.size();
		}

		/**
		 * Returns the position, not the row map. The click listener reads row data back through
		 * the text views getView fills.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call and ignores convertView. listViewHeightSet passes
			// null here when measuring.
			View itemView = getLayoutInflater().inflate(R.layout.listview_item, parent, false);
			TextView listId = (TextView) itemView.findViewById(R.id.listId);
			TextView listTitle = (TextView) itemView.findViewById(R.id.listTitle);
			TextView listDate = (TextView) itemView.findViewById(R.id.listDate);

			// l_id and l_date are cast to String. The title is shown after a fixed leading
			// character.
			listId.setText((String) mData.get(position).get("l_id"));
			listTitle.setText("\u318d" + mData.get(position).get("l_title"));
			listDate.setText((String) mData.get(position).get("l_date"));

			return itemView;
		}
	}

}
