/*
 * Utility methods shared by the app's activities. LocalFileSave writes the signed-in user's fields
 * to the "LibtechUser" preferences file, and the two reader methods look single values up from
 * that same file by key. SetUserAgent builds a user-agent suffix around the randomized token from
 * GetSpongeEncryptString, which Login also uses to disguise login parameters. The other helpers
 * check network and Wi-Fi state, read the device phone number or ANDROID_ID, compare installed and
 * Play Store versions, pick a layout from the activity class name, and switch the locale.
 * MenuSetting stores its activity in the act field, and Exit finishes every activity held in
 * actLists.
 */
package kr.ac.quabetra.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LCCommon {
	
	/**
	 * Prefix placed in front of every non-empty token built by GetSpongeEncryptString.
	 */
	public static String SpongeEncryptIdStart = "AiZdoAGnNMyVmibRH";
	/**
	 * Suffix placed after every non-empty token built by GetSpongeEncryptString.
	 */
	public static String SpongeEncryptIdStop = "HvEDbxxKwrtyHTJLbxzu";
	/**
	 * Menu type codes, held as the strings "1" to "9". They are instance fields, so each LCCommon
	 * carries its own copy.
	 */
	public String BoardDetail = "1";	//도서관 공지사항
	public String BoardMore = "2";		//도서관 더보기
	public String Education = "3";		//도서관 프로그램
	public String FAQ = "4";		//도서관 FAQ
	public String Space = "5";		// 실내공간 이미지, 이름
	public String Equipment = "6";	//3D프린터나 동작&눈이트래킹이 하는 일
	public String SimpleUrl = "7";	// 코드 없는 순수 url
	public String LoginCheck = "8";	// 로그인체크
	public String ReadingQrcode = "9";	// 큐알코드 스캔
	
	/**
	 * Set by MenuSetting to the activity whose layout it last chose.
	 */
	public Activity act = null;
	/**
	 * Exit finishes every activity in this list. Nothing in this class adds to it.
	 */
	public ArrayList<Activity> actLists = new ArrayList<Activity>();
    
	// 사용자 정보 로컬 저장
    public void LocalFileSave(Activity act, String an_user_id, String an_user_password, String an_user_name, String an_user_phone, String an_user_barcode, String an_user_depart, String an_user_depart_name, String an_user_account_url, String an_user_system_level, String an_user_system_status_code, String an_user_passport_state_code, String an_user_level, String an_user_status, String an_user_library_id, String an_user_admin, String an_user_info_agree)
	{		
		// MODE_PRIVATE keeps the file readable only by this app. GetUserRead and
		// GetContextUserRead read back from the same "LibtechUser" file.
		SharedPreferences prefs = act.getSharedPreferences("LibtechUser", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("userid", an_user_id);
		prefsEditor.putString("userpassword",an_user_password);	
		prefsEditor.putString("username",an_user_name);
		prefsEditor.putString("userphonenumber",an_user_phone);
		prefsEditor.putString("userbarcodenumber", an_user_barcode);		
		prefsEditor.putString("userdepart", an_user_depart);
		prefsEditor.putString("userdepartname", an_user_depart_name);
		prefsEditor.putString("useraccounturl", an_user_account_url);		
		prefsEditor.putString("usersystemlevel", an_user_system_level);
		prefsEditor.putString("usersystemstatuscode", an_user_system_status_code);
		// "userpush" is always written as "ok", whatever the arguments say.
		prefsEditor.putString("userpush", "ok");
		prefsEditor.putString("userpassportstatecode", an_user_passport_state_code );
		prefsEditor.putString("userlevel", an_user_level );
		prefsEditor.putString("userstatus", an_user_status );		
		prefsEditor.putString("userLibraryID", an_user_library_id );
		prefsEditor.putString("useradmin", an_user_admin );
		prefsEditor.putString("userInfoAgree", an_user_info_agree ); 
		// commit writes synchronously, so a read made straight after this call sees the new
		// values.
		prefsEditor.commit();
	}
	
	//사용자 로컬 정보 읽기
	public String GetUserRead(Activity act, String gubun)
	{
		// Each key defaults to "" when absent, so a user who never logged in gets "" back for
		// every lookup.
		SharedPreferences reader = act.getSharedPreferences("LibtechUser", Context.MODE_PRIVATE);
		
		String strLoginUserID = reader.getString("userid", "");
		String strLoginUserPassword = reader.getString("userpassword", "");
		String strLoginUserName = reader.getString("username", "");
		String strLoginUserSystemLevel = reader.getString("usersystemlevel", "");
		String strLoginUserSystemStatusCode = reader.getString("usersystemstatuscode", "");
		String strLoginUserDepart = reader.getString("userdepart", "");
		String strLoginUserDepartName = reader.getString("userdepartname", "");
		String strLoginUserLevel = reader.getString("userlevel", "");
		String strLoginUserInfoAgree = reader.getString("userInfoAgree", "");
		// 계정 이용자 정보
		
		if(gubun.equals("username"))
			return  strLoginUserName;
		else if(gubun.equals("userid")){
			return  strLoginUserID;
		}else if(gubun.equals("userpassword")){
			return  strLoginUserPassword;
		}else if(gubun.equals("usersystemstatuscode")){
			return  strLoginUserSystemStatusCode;
		}else if(gubun.equals("userdepart")){
			return  strLoginUserDepart;
		}else if(gubun.equals("strLoginUserLevel")){
			return  strLoginUserLevel;
		}else if(gubun.equals("usersystemlevel")){
			return  strLoginUserSystemLevel;
		}else if(gubun.equals("userdepartname")){
			return  strLoginUserDepartName;
		}else if(gubun.equals("userInfoAgree")){
			return  strLoginUserInfoAgree;
		}else{
			return "";
		}
	}
	/**
	 * Same lookup as GetUserRead, but it takes any Context, so it also works where no Activity
	 * exists.
	 */
	public String GetContextUserRead(Context context, String gubun)
	{
		SharedPreferences reader = context.getSharedPreferences("LibtechUser", Context.MODE_PRIVATE);
		
		String strLoginUserName = reader.getString("username", "");
		String strLoginUserID = reader.getString("userid", "");
		// LocalFileSave writes neither "kpclAudioBookID" nor "useremail", so these return ""
		// unless some other code stores them.
		String strAudioBookID = reader.getString("kpclAudioBookID", "");
		String strLoginUserPassword = reader.getString("userpassword", "");
		String strLoginUserEmail = reader.getString("useremail", "");
		String strLoginUserSystemStatusCode = reader.getString("usersystemstatuscode", "");
		String strLoginUserDepart = reader.getString("userdepart", "");
		String strLoginUserLevel = reader.getString("userlevel", "");
		String strLoginUserSystemLevel = reader.getString("usersystemlevel", "");
		String strLoginUserDepartName = reader.getString("userdepartname", "");
		String strLoginUserInfoAgree = reader.getString("userInfoAgree", "");
		// 계정 이용자 정보
		
		if(gubun.equals("username"))
			return  strLoginUserName;
		else if(gubun.equals("userid")){
			return  strLoginUserID;
		}else if(gubun.equals("kpclAudioBookID")){
			return  strAudioBookID;
		}else if(gubun.equals("userpassword")){
			return  strLoginUserPassword;
		}else if(gubun.equals("usersystemstatuscode")){
			return  strLoginUserSystemStatusCode;
		}else if(gubun.equals("userdepart")){
			return  strLoginUserDepart;
		}else if(gubun.equals("strLoginUserLevel")){
			return  strLoginUserLevel;
		}else if(gubun.equals("usersystemlevel")){
			return  strLoginUserSystemLevel;
		}else if(gubun.equals("useremail")){
			return  strLoginUserEmail;
		}else if(gubun.equals("userdepartname")){
			return  strLoginUserDepartName;
		}else if(gubun.equals("userInfoAgree")){
			return  strLoginUserInfoAgree;
		}else{
			return "";
		}
	}
	
	//txt를 urlEncode로 변환 
    public static String TxtEncoder(String TxtToEncode)
    {
    	String strReturn = "";
    	
    	try{
    		// URLEncoder turns a space into "+" and "&" into "%26", so the result can be placed
    		// directly into a query string.
    		strReturn = URLEncoder.encode(TxtToEncode, "utf-8"); 
    	}catch (Exception e) {
            Log.d("TxtEncoder:", e.getMessage());
            // On any failure, including null input, the caller gets "" rather than an exception.
            strReturn = "";
        } 
    	
    	return strReturn;
    }
    
    //플레이스토어의 어플리케이션 버전 가져오기
    public String GetAndroidVersion(Activity act)
    {
    	String strAndroidVersion = "00000000";
    	 try { 
    		 // Fetches the app's Play Store page over the network on the calling thread. A caller
    		 // on the main thread would hit the platform's network-on-main-thread check.
    		 Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id="+act.getPackageName()).get(); 
			 Elements infoValues = doc.select(".htlgb"); 
			 
			 // eq(7) keeps only the eighth ".htlgb" element (the index is zero-based). If the page
			 // has fewer than eight, the loop body never runs and "00000000" is returned.
			 for(Element infoValue : infoValues.eq(7)){ 
				 strAndroidVersion = infoValue.text().trim();
			 } 
    	} catch (IOException e){ 
    		e.printStackTrace(); 
    	}
    	
    	return strAndroidVersion;
    }

    //현재 내 폰의 어플리케이션 버전 정보 읽기
    public String GetMyPhoneVersion(Activity act)
    {    	
    	String strMyPhoneVersion = "";
    	try {
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            strMyPhoneVersion = packageInfo.versionName;
           
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, the exception text is returned in place of a version
            // name, so callers comparing versions see a mismatch.
            strMyPhoneVersion = e.toString();
        }
    	
    	return  strMyPhoneVersion;
    }
    //사용자 usim 번호 읽어오기
	public String GetUsimRead(Activity act)
	{
		String uid = ""; 
		String tel_number = "";
		TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		
		try { 
			// getLine1Number can return null or "" when the SIM does not expose its number; the
			// else branch then falls back to ANDROID_ID.
			tel_number = telephonyManager.getLine1Number();
			if(tel_number != null && tel_number.length() != 0)
			{
				// Keeps at most the last 10 characters and adds a leading "0". For example, a
				// 13-character number becomes "0" plus its last 10 characters (11 in all), while a
				// 7-character number keeps all 7 and becomes 8.
				tel_number = "0"+tel_number.substring(Math.max(0, tel_number.length() - 10), tel_number.length());
				uid = tel_number;
			}
			else
			{
				uid = Settings.Secure.getString(act.getContentResolver(), //get device id
			            Settings.Secure.ANDROID_ID);
			}
        } catch (SecurityException e) { 
        	// Without phone-state permission, the call throws SecurityException and "" is
        	// returned, with no ANDROID_ID fallback.
        	uid = "";
            // 접근 권한이 없는 경우. 
        } 
		return uid;
	}
	public String GetWifiMacAddress(Activity act)
	{
		String wifiMac = "";
		
		if(CheckWifiConnection(act))
    	{	    		
    		WifiManager wifiManager = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            
            // The BSSID is the MAC address of the connected access point. It stays "" when Wi-Fi
            // is not connected or the BSSID is unknown.
            if(wifiInfo.getBSSID() != null)
            	wifiMac = wifiInfo.getBSSID();
    	}
		
		return wifiMac;
	}
    /**
	 * 와이파이 연결 상태 체크
	 */
	public Boolean CheckWifiConnection(Activity act) {
		  ConnectivityManager manager = (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
		  // Both checks must hold: Wi-Fi must be available and also connected or connecting.
		  boolean isWifiAvailable = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
		  boolean isWifiConnect = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		  
		  if (isWifiAvailable && isWifiConnect) { 
		    return true;
		  } else {
		    return false;
		  }	 
	} 
	
	/**
	 * Returns true only when the value parses as a 32-bit int. Null, "", "1.5" and out-of-range
	 * "3000000000" all throw NumberFormatException and return false.
	 */
	Boolean tryParseInt(String value)
	{
	    try
	    {
	        Integer.parseInt(value);
	        return true;
	    }
	    catch (NumberFormatException e)
	    {
	        return false;
	    }
	}
	
	//어플리케이션 모두 종료
	public void Exit()
	{
		// Finishes each listed activity but leaves the entries in the list.
		for(int nbAct = 0; nbAct < actLists.size(); nbAct++){
			actLists.get(nbAct).finish();
		}
	}
	
	public void MenuSetting(Activity act) {
		
		this.act = act;
		
		// getLocalClassName is lowercased before comparison, so an activity class named "Main"
		// loads R.layout.main. A name matching no branch leaves the content view untouched.
		if(this.getDataConvertLower(this.act.getLocalClassName()).equals("startbg"))
			this.act.setContentView(R.layout.startbg);	
		else if(this.getDataConvertLower(this.act.getLocalClassName()).equals("main"))
			this.act.setContentView(R.layout.main);	
		else if(this.getDataConvertLower(this.act.getLocalClassName()).equals("mainold"))
			this.act.setContentView(R.layout.main_old);
		else if(this.getDataConvertLower(this.act.getLocalClassName()).equals("spongewebview"))
			this.act.setContentView(R.layout.webviews);
		else if(this.getDataConvertLower(this.act.getLocalClassName()).equals("qrscan"))
			this.act.setContentView(R.layout.qrcode);
		else if(this.getDataConvertLower(this.act.getLocalClassName()).equals("mypushlist"))
			this.act.setContentView(R.layout.mypushlist);
	} 
	
	private String getDataConvertLower(String text){
		// Lowercases one character at a time. The array is built from text, so its length matches
		// the loop bound.
		char[] charArray = text.toCharArray();
		for (int i = 0; i < text.length(); i++) { 
			charArray[i] = Character.toLowerCase(text.charAt(i)); 
		} 
		
		return String.valueOf(charArray);
	}
	
	public String GetSpongeEncryptString(String timeNow)
	{	
		// Pool of filler characters; each filler piece starts at a random offset of 0 to 50, so
		// every slice stays inside the string.
		String IDGenerationArea = "HvEDbxxKwrtyHTJLbxzuAiZdoAGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGnNMyVmibRHKwrtyHiZdoAGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGnNMyGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGn";
		String ReverseDatetime = "";
		String Generation_IDHeaderUnit = "";
		String strGeneration_ID = "";
		
		if(timeNow != null)
		{

			if(timeNow.length() > 0)
			{
				// The input is reversed first, and each of its characters is then followed by
				// random filler.
				ReverseDatetime = reverseString(timeNow);
				
				for(int i = 0; i < ReverseDatetime.length(); i++){									//입력받은 문자열 길이만큼
					// A new Random is made on every pass, so two calls with the same input give
					// different tokens.
					int serial = (new Random()).nextInt(51);			//난수생성 0~50 위치
					Generation_IDHeaderUnit = ReverseDatetime.substring(i, i+1);
					strGeneration_ID += Generation_IDHeaderUnit;
					// Odd indices get 2 filler characters and even indices get 3. A 14-character
					// timestamp has 7 even and 7 odd indices, so it yields 14 + 21 + 14 = 49
					// characters between the prefix and suffix.
					if(i % 2 != 0)							//날짜를 캐릭터단위로 분해하여 나누어 붙임
						strGeneration_ID += IDGenerationArea.substring(serial,serial+2);		//홀수 인덱스일 때는 2글자
					else
						strGeneration_ID += IDGenerationArea.substring(serial,serial+3);		//짝수 인덱스일 때는 3글자
				}
				
				return SpongeEncryptIdStart + strGeneration_ID + SpongeEncryptIdStop;
							
			}else
			{
				// Null or empty input yields "", with no prefix or suffix, so callers get an empty
				// parameter rather than a bare wrapper.
				return "";
			}
		}else
		{
			return "";
		}
	}

	public static String reverseString(String text){	//문자열역순으로 자르기
		return new StringBuffer(text).reverse().toString();
	}
	
	public  String SetUserAgent(Activity act)
	{
		String userAgent = "";
		try {
			String version = act.getPackageManager().getPackageInfo(act.getPackageName(), 0 ).versionName;				
			
			//현재 시간
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");          			
			// java.sql.Date still holds the full millisecond time, so the pattern prints hours,
			// minutes and seconds as well as the day.
			long spongetime = System.currentTimeMillis();
			Date passeddate = new Date(spongetime);
			String strpasseddate = sdf.format(passeddate);			
			
			// The result begins with a space, holds the installed versionName, and ends with a
			// fresh random token on each call.
			userAgent = " spongeapp" + version + " spongeandroid " + GetSpongeEncryptString(strpasseddate);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			userAgent = "";
		}	
		return userAgent;
	}
	
	public boolean GetNetworkInfo(Activity act)
	{		
		ConnectivityManager conMan = (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(conMan != null)
		{
			if(conMan.getActiveNetworkInfo() != null)
			{
				// Returns true only in the CONNECTED state; CONNECTING, or no active network at
				// all, gives false.
				NetworkInfo.State state = conMan.getActiveNetworkInfo().getState();
				
				if (state == NetworkInfo.State.CONNECTED) { 
					return true;
				}else{
					return false;
				}		
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	//국가 변경하는 소스 (로케일 처리)
	 public void setLocale(Activity mContext, String lang) {
	       // The activity's resources and the application's resources are updated separately, so
	       // strings loaded through either context use the new locale.
	       Resources res = mContext.getResources(); 
	       Configuration conf = res.getConfiguration(); 
	       Locale locale = new Locale(lang); 
	       conf.setLocale(locale); 
	       res.updateConfiguration(conf, res.getDisplayMetrics());
	       
	       Context appContext = mContext.getApplicationContext();
	       Resources appRes = appContext.getResources();
	       Configuration appConf = appRes.getConfiguration();
	       appConf.setLocale(locale);
	       appRes.updateConfiguration(appConf, appRes.getDisplayMetrics());
	    }
	 
	// Null이거나 공백이면 참
	public Boolean isNullOrWhiteSpace(String value)
	{
		Boolean Result = false;
		
		// Only null or "" count. A string of spaces such as " " returns false.
		if(value == null || value.equals(""))
			Result = true;
		
		return Result;
	}
}
