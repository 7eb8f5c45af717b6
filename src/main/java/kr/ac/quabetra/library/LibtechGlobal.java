/*
 * Application subclass holding app-wide settings that activities reach by casting getApplication()
 * to this type. onCreate stores the instance in a static field so code without a Context can call
 * getAppContext, which returns null until onCreate has run. Login reads the library URL, the login
 * path template and the encryption flag from here.
 */
package kr.ac.quabetra.library;

import android.app.Application;

//전역변수 선언.
public class LibtechGlobal extends Application {
	
    public static Application _instance;

	public Boolean AppFirstStart = true;	
	public String GLOBAL_STRING_LIBRARYNAME =  "예시 도서관";
	public String GLOBAL_STRING_LIBRARYURL = "https://library.example";

	public String g_clicker_my_information = "/Clicker/GetMyInformation?userid=%@1&userpass=%@2&l_gubun=%@3&login=%@4&differentapp=%@5&uid=%@6";	
	public String Return_Wifi_Mac_Address = "false";	
	/**
	 * When true, Login AES-encodes the id and password, both in the request and in the copies it
	 * stores locally.
	 */
	public Boolean g_user_login_parameter_encrypt = false;	// 로그인 폼의 아이디, 패스워드를 암호화
	public String PlayStoreVersion = "";
	
	public static Application getAppContext() {
        return LibtechGlobal._instance;
    }

    @Override
    public void onCreate() {
        // 어플리케이션이 실행될 때, Context Singleton 객체 생성
        super.onCreate();
        LibtechGlobal._instance = this;
    }
}
