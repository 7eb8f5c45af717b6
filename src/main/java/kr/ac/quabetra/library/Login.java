/*
 * Runs a login against the library server and saves the account it returns. UserLogin fills the
 * placeholders in LibtechGlobal's URL template, starts a background task and shows a loading
 * dialog. The task downloads a JSON reply, and onPostExecute, back on the main thread, checks
 * l_communication_status. On success it stores the id and password in LoginDBAdapter, writes the
 * user fields through LCCommon.LocalFileSave, and can start a push check. UserLogin must run
 * first, because the task reads the activity, library id and push flag that it stores in this
 * object's fields.
 */
package kr.ac.quabetra.library;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {
	
	public Activity LoginActivity;
   /**
    * Set by UserLogin and read later in onPostExecute; a second login started before the first
    * finishes overwrites these three fields.
    */
   String UserLibraryID = "";
   String pushCheck = "";
   String differentAppFlag = "";
   
   String aeskey = "YOUR_AES_KEY_PLACEHOLDER_32CHARS";
   LCCommon LC = new LCCommon();
   PushMsgCheck pushMsg = new PushMsgCheck();
   SharedPreference share = new SharedPreference();
 
      public void UserLogin(Activity act, String userID, String userPw, String l_gubun, String pushcheck, String differentappflag){
       
      LoginActivity = act;
            
      UserLibraryID = userID; 
      pushCheck = pushcheck; 
      differentAppFlag = differentappflag;
      
      String UrlStr = "";
      String Url = ((LibtechGlobal)act.getApplication()).GLOBAL_STRING_LIBRARYURL;        
      
      // Either the phone number or ANDROID_ID, or "" without permission. It is sent as %@6 in
      // disguised form.
      String useusim = LC.GetUsimRead(LoginActivity);
      
      String downloadurl = ((LibtechGlobal)LoginActivity.getApplicationContext()).g_clicker_my_information;
      
      if(((LibtechGlobal)act.getApplication()).g_user_login_parameter_encrypt == true)
	  {
	      try {
	      	// userID and userPw are AES-encoded, then URL-encoded. If either encoding throws, the
	      	// catch fills %@1 and %@2 with GetSpongeEncryptString output instead.
	      	downloadurl = downloadurl.replace("%@1", LC.TxtEncoder(AES256Cipher.AES_Encode(userID, aeskey)));
	      	// In every branch, "&" in the password is replaced with a full-width ampersand before
	      	// encoding.
	      	downloadurl = downloadurl.replace("%@2", LC.TxtEncoder(AES256Cipher.AES_Encode(userPw.replace("&", "＆"), aeskey)));
		      } catch (Exception e) {
		      	e.printStackTrace();
		      	downloadurl = downloadurl.replace("%@1", LC.TxtEncoder(LC.GetSpongeEncryptString(userID)));
		     	downloadurl = downloadurl.replace("%@2", LC.TxtEncoder(LC.GetSpongeEncryptString(userPw.replace("&", "＆"))));
		      }
	  }else
	  {
		  	// With AES off, the id and password go through GetSpongeEncryptString and are
		  	// URL-encoded, whatever the "loginEncrypt" preference holds.
		  	if(share.getSharedPreference(LoginActivity, "loginEncrypt").equals("yes")){
	    	 downloadurl = downloadurl.replace("%@1", LC.TxtEncoder(LC.GetSpongeEncryptString(userID)));
	   	     downloadurl = downloadurl.replace("%@2", LC.TxtEncoder(LC.GetSpongeEncryptString(userPw.replace("&", "＆"))));
		  	}else{
		  		downloadurl = downloadurl.replace("%@1", LC.TxtEncoder(LC.GetSpongeEncryptString(userID)));
		     	 downloadurl = downloadurl.replace("%@2", LC.TxtEncoder(LC.GetSpongeEncryptString(userPw.replace("&", "＆"))));
		  	}
	  }
       
       downloadurl = downloadurl.replace("%@3", l_gubun);
       
       downloadurl = downloadurl.replace("%@4", "true");  
       
       downloadurl = downloadurl.replace("%@5", differentAppFlag);
       
       // This token is not URL-encoded. When the device id is "", GetSpongeEncryptString returns
       // "" and %@6 is left empty.
       downloadurl = downloadurl.replace("%@6", LC.GetSpongeEncryptString(useusim)); 
      
       UrlStr = Url + downloadurl;
        
       UserLogin_AsyncTask async = new UserLogin_AsyncTask();
       // The password is passed as typed (before the "&" swap), because onPostExecute may store it
       // locally.
       async.strID = userID;
       async.strPassword = userPw;
       // execute runs doInBackground off the main thread. The loading dialog shown next is closed
       // by hideLoading at the end of onPostExecute.
       async.execute(UrlStr);
       //회전 원 보여주고
      CDialog.showLoading(LoginActivity);
      }
      
      //비동기 작업 클래스
         private class UserLogin_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
             
          String strID;
          String strPassword;
          
          JSONObject jsonobject = null;
          //유알엘을 문자열로 가져와서 성공 유무 확인
          
          
          @Override
          protected JSONObject doInBackground(String... urls) {
        	  JSONmethod json = new JSONmethod();
           try {
            //버퍼리더로 데이터 받아오기
            jsonobject = json.downloadUrl(urls[0], LoginActivity);
            
           }catch (Exception e) {
            // Any failure is logged and null is returned, so onPostExecute skips parsing and only
            // hides the loading dialog.
            Log.d("Background Task", e.toString());
           }
           return jsonobject;
          }
          @Override
          protected void onPostExecute(JSONObject getData) {
        	  if(getData != null){         
        		  try {
        			  
        				  // get throws JSONException when the key is missing. The catch at the end
        				  // then just logs it, and the user sees no message.
        				  String l_communication_status = getData.get("l_communication_status").toString();
	                      String l_maker_user_name = "";
	                      String l_maker_user_id = "";
	                      String l_maker_user_password = "";
	                      String l_maker_user_phone = "";
	                      String l_maker_user_barcode = "";
	                      String l_maker_user_depart = "";
	                      String l_maker_user_depart_name = "";
	                      String l_maker_user_depart_url = "";
	                      // Passport state defaults to "2" when the reply has no
	                      // g_clicker_user_passport_state.
	                      String l_maker_user_passport_status_code = "2"; 
	                      String l_maker_user_status = "";
	                      String l_maker_user_level = "";
	                      // The library id stored is the id the user typed, not the id the server
	                      // returned.
	                      String l_maker_user_library_id = UserLibraryID;
	                      String l_maker_user_admin = "";
	                      String l_clicker_user_info_agree ="";
		                  
		                  // Any status other than "0" counts as failure, and nothing is saved.
		                  if(l_communication_status.equals("0") == false)
		                  {
		                	  Toast.makeText(LoginActivity, "입력하신 아이디 혹은 비밀번호가 일치하지 않습니다.", Toast.LENGTH_SHORT).show();		                	  
		                  }		                        
		                  else
		                  { 
		                      l_maker_user_name = getData.get("l_clicker_user_name").toString();
		                      if(getData.isNull("l_clicker_user_id")==false)
		                      {
		                    	  // With AES off, the server's id and the typed password are
		                    	  // stored as they are.
		                    	  if(((LibtechGlobal)LoginActivity.getApplication()).g_user_login_parameter_encrypt == false){
			                    		  l_maker_user_id = getData.get("l_clicker_user_id").toString();
			                    		  l_maker_user_password = strPassword;
		                    	  }
		                    	  else
		                    	  {
		                    		  l_maker_user_id = "";
		                    		  try {
										// With AES on, the id is stored AES-encoded. The password
										// is the server's l_clicker_user_password when it is
										// non-empty, otherwise the typed password AES-encoded. If
										// encoding throws, the id stays "" and the password keeps
										// its "" default.
										l_maker_user_id = AES256Cipher.AES_Encode(getData.get("l_clicker_user_id").toString(),aeskey);
										if(LC.isNullOrWhiteSpace(getData.getString("l_clicker_user_password")))
											l_maker_user_password = AES256Cipher.AES_Encode(strPassword,aeskey);
										else
											l_maker_user_password = getData.getString("l_clicker_user_password");
									} catch (InvalidKeyException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (NoSuchAlgorithmException e) {
										e.printStackTrace();
									} catch (NoSuchPaddingException e) {
										e.printStackTrace();
									} catch (InvalidAlgorithmParameterException e) {
										e.printStackTrace();
									} catch (IllegalBlockSizeException e) {
										e.printStackTrace();
									} catch (BadPaddingException e) {
										e.printStackTrace();
									} 
		                    	  }
		                      }
		                      
		                      if(getData.isNull("l_clicker_user_phone"))
			                  	  l_maker_user_phone = "";
			                  else
			                      l_maker_user_phone = getData.get("l_clicker_user_phone").toString();
			                  if(getData.isNull("l_clicker_user_barcode"))
			                	  l_maker_user_barcode = "";
			                  else
			                      l_maker_user_barcode = getData.get("l_clicker_user_barcode").toString();            
		                     
		                      if(getData.isNull("g_clicker_user_passport_state")==false)
		                      {
		                    	  l_maker_user_passport_status_code = getData.get("g_clicker_user_passport_state").toString();
		                      }
		                      
		                      if(getData.isNull("l_clicker_user_level")==false)
		                    	  l_maker_user_level = getData.get("l_clicker_user_level").toString();
		                      
		                      
		                      if(getData.isNull("l_user_status")==false)
		                    	  l_maker_user_status = getData.getString("l_user_status");
		                      
		                      if(getData.isNull("g_is_clicker_admin")==false)
		                    	  l_maker_user_admin = getData.get("g_is_clicker_admin").toString();
		                      
		                      if(getData.isNull("l_clicker_user_info_agree")==false)
		                    	  l_clicker_user_info_agree = getData.get("l_clicker_user_info_agree").toString();
		                      
		                      //사용자 정보 로컬 디비 저장
		                      LoginDBAdapter db = new LoginDBAdapter(LoginActivity);
		                      // Adds a new row on each successful login; earlier rows remain until
		                      // DeleteLoginData runs.
		                      db.InsertLoginData(l_maker_user_id,l_maker_user_password);                      
		                      db.dbClose();
		                      
		                      // System level and system status code are saved as "". Department,
		                      // department name and account URL are always "" here.
		                      LC.LocalFileSave(LoginActivity, l_maker_user_id.trim(), l_maker_user_password.trim(), l_maker_user_name, l_maker_user_phone, l_maker_user_barcode, l_maker_user_depart, l_maker_user_depart_name, l_maker_user_depart_url, "", "", l_maker_user_passport_status_code, l_maker_user_level, l_maker_user_status, l_maker_user_library_id, l_maker_user_admin, l_clicker_user_info_agree); 
		                      
		                      // The name is read back from the preferences just committed, so it
		                      // matches what LocalFileSave stored.
		                      Toast.makeText(LoginActivity, "["+ LC.GetUserRead(LoginActivity,"username")+"]님 로그인에 성공하였습니다.", Toast.LENGTH_SHORT).show();
		                      // The push check runs only when the caller passed "pushyes".
		                      if(pushCheck.equals("pushyes"))
		                    	  pushMsg.PushCheck(LoginActivity, "new");
		                  }                        
			              
	        		  }catch (JSONException e){
	        		  Log.e("log_tag", "Error parsing data " + e.toString());
	        		  }  
	        	  }
        	 
        	  // Runs on every path (success, failure, null reply or parse error), so the loading
        	  // dialog from UserLogin is always closed.
        	  CDialog.hideLoading();
          }
      }
}
