/*
 * A single activity that shows library web pages in a WebView, chosen from intent extras in
 * onCreate or from a right-hand side drawer menu. onCreate picks a relative path or URL and hands
 * it to doWebViewLoadRead. That method configures the view, prefixes the library base URL through
 * toLibraryUrl and, for matching library pages, appends encrypted UserId/UserPass parameters
 * before loading. The WebChromeClient routes page file inputs through a camera-or-gallery chooser
 * whose answer comes back in onActivityResult. The WebViewClient keeps http(s) links inside the
 * view and hands intent:, tel: and popup links to other apps. strLoadUrl holds the last chosen
 * target, and the refresh button reloads it.
 */
package kr.ac.quabetra.library;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.navdrawer.SimpleSideDrawer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpongeWebView extends Activity implements View.OnClickListener {

    // 파일 선택 요청 코드
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * MIME filter for the gallery half of the file chooser; only images are offered to page file
     * inputs.
     */
    private static final String TYPE_IMAGE = "image/*";

    final private Handler handler = new Handler();
    LCCommon LC = new LCCommon();

    /**
     * Assigned inside doWebViewLoadRead, so it stays null when onCreate finds no network; the
     * back-key handlers check for null for that reason.
     */
    WebView wv;
    ProgressBar progressBar;
    SharedPreference share = new SharedPreference();

    // 아랫부분의 버튼
    Button btnresearch, homeBtn;
    /**
     * Last target set by onCreate or a menu item, stored before toLibraryUrl and the token step,
     * so a refresh rebuilds the full URL again; links followed inside the page never update it.
     */
    String strLoadUrl = "";

    // 상단 타이틀
    TextView webviewTitle;

    // 슬라이딩 여부 체크
    boolean openSideFlag = false;

    // 사이드 메뉴
    SimpleSideDrawer mSlidingMenu;

    // 파일 업로드 관련
    private String mCameraPhotoPath;
    /**
     * Lollipop+ file-chooser callback waiting for an answer; at most one is held, and it is
     * cleared after every delivery so it can't be answered twice.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Single-URI callback that onActivityResult uses on devices older than Lollipop.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Registers the activity, builds the UI, then turns the intent extras into a load target; the
     * load happens only when a network is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LC.MenuSetting(this);

        // The same list is handed to LC below, so both refer to one shared collection of open
        // activities.
        Main.actList.add(SpongeWebView.this);
        LC.actLists = Main.actList;

        // Must run before the title is set below, because webviewTitle is only assigned inside
        // UIInit.
        UIInit();

        Intent intent = this.getIntent();
        // The caller must supply "searchpoint", since flag.equals is called on it unconditionally;
        // "qrcodeuid" is needed only on the QR branch and "url" only on the fallback branch.
        String flag = intent.getStringExtra("searchpoint");
        String qrUrl = intent.getStringExtra("qrcodeuid");
        String id = intent.getStringExtra("id");
        String url = intent.getStringExtra("url");            //일반적인 URL 파라메터
        String title = intent.getStringExtra("title");        // 상단타이틀

        //상단바 제목 변경
        webviewTitle.setText(title);

        //wifi 맥어드레스 얻기
        String wifiaddr = "";

        //맥어드레스 보여지는 옵션이 아니면, Wifi SSID 를 가져온다.
        if( ( (LibtechGlobal) getApplication()).Return_Wifi_Mac_Address.equals("true") == true) {
            // The application-level option is compared with the string "true"; any other value
            // falls through to the SSID path.
            wifiaddr = LC.GetWifiMacAddress(this);
        }else{
            if (LC.CheckWifiConnection(this)){
                    NetInfo netInfo = new NetInfo(this);
                    // The platform reports an SSID wrapped in double quotes, so they are stripped:
                    // "\"Lab\"" becomes Lab. The value is only used in the QR search URL below.
                    wifiaddr = netInfo.getWiFiSSID().replaceAll("\"", "");
            }
        }

        // Board detail and board list build fixed relative paths, QR scans get special URLs, and
        // anything else loads the "url" extra unchanged.
        if(flag.equals(LC.BoardDetail)){
            //게시판상세보기
            strLoadUrl = "/MakerLibraryBoard/Detail/"+id+"?n=notice";

        }else if(flag.equals(LC.BoardMore)){
            //더보기
            strLoadUrl =  "/MakerLibraryBoard?n=notice";
        }else if(flag.equals(LC.ReadingQrcode)){

            //QR일 경우
            if(qrUrl.toLowerCase().contains( "makerlibraryschedule/makerlibraryscheduleattendanceprocessing")  ){
                // The QR payload's AppUserId= marker becomes a real parameter, e.g.
                // ".../MakerLibraryScheduleAttendanceProcessing?s=5AppUserId=" turns into
                // "...?s=5&UserId=", and the encrypted id appended next becomes its value.
                String Url = toLibraryUrl(qrUrl.replace("AppUserId=", "&UserId="));
                // The user id is appended only when the QR link points at the library host; a link
                // to another host is loaded without it.
                if (isLibraryUrl(Url)) {
                    strLoadUrl = Url  + LC.GetSpongeEncryptString(LC.GetUserRead(this, "userid"));
                } else {
                    strLoadUrl = Url;
                }
            }else{
                // Any other QR value is sent as the id to the server-side QR lookup, with the
                // encrypted USIM value, the Wi-Fi name or MAC from above, and encrypted
                // credentials; the password is additionally passed through TxtEncoder.
                String USIMDATA = LC.GetSpongeEncryptString( LC.GetUsimRead(this));
                //QR코드일경우 결과처리 URL처리
                strLoadUrl = "/Rfid/MakerLibrarySearchQr?id="+qrUrl+"&DeviceName=android&Guid="+USIMDATA
                        +"&WiFi="+wifiaddr + strLoadUrl + "&UserId=" + LC.GetSpongeEncryptString(LC.GetUserRead(this, "userid") ) + "&UserPass=" + LCCommon.TxtEncoder(LC.GetSpongeEncryptString(LC.GetUserRead(this, "userpassword")));
            }

        }else{

            webviewTitle.setText(title);
            // The extra may be a relative path or a full URL; doWebViewLoadRead adds the base only
            // when it is missing.
            strLoadUrl = url;

        }

        // When offline only a toast is shown; the WebView is left unconfigured and wv stays null
        // until a later menu choice or refresh calls doWebViewLoadRead.
        if (LC.GetNetworkInfo(this) == false) {

            Toast.makeText(this, "WiFi 또는 LTE 연결상태를 확인해주세요.", Toast.LENGTH_LONG).show();

        }

        else {

            doWebViewLoadRead(strLoadUrl);
        }

    }

    /**
     * UI 객체 초기화
     */
    public void UIInit() {

        // 사이드 메뉴
        Button listBtn = (Button) this.findViewById(R.id.listBtn);

        //조회 버튼 재실행 버튼
        btnresearch = (Button) this.findViewById(R.id.refreshBtn);

        // 홈 버튼 리스너
        homeBtn = (Button) this.findViewById(R.id.homeBtn);

        // 상단 타이틀
        webviewTitle = (TextView) this.findViewById(R.id.webviewTitle);

        // 프로그레스 바
        progressBar = (ProgressBar) this.findViewById(R.id.pro);

        // 버튼 리스너
        listBtn.setOnClickListener(this);
        // homeBtn, btnresearch and the drawer rows all share this activity's onClick, which
        // dispatches on the view id.
        homeBtn.setOnClickListener(this);
        btnresearch.setOnClickListener(this);

        // 사이드 메뉴 구성
        mSlidingMenu = new SimpleSideDrawer(this);
        // The drawer shows the setting3 layout on the right; group1 to group5 are section headers
        // that onClick expands or collapses, and the rows below load pages.
        mSlidingMenu.setRightBehindContentView(R.layout.setting3);

        // Every row found here is registered below; a row not registered would never reach
        // onClick.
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

        RelativeLayout introLayout = (RelativeLayout)findViewById(R.id.introLayout);
        RelativeLayout locationLayout = (RelativeLayout)findViewById(R.id.locationLayout);
        RelativeLayout guideLayout = (RelativeLayout)findViewById(R.id.guideLayout);
        RelativeLayout zoneLayout = (RelativeLayout)findViewById(R.id.zoneLayout);
        RelativeLayout iotZoneLayout = (RelativeLayout)findViewById(R.id.iotZoneLayout);
        RelativeLayout vrZoneLayout = (RelativeLayout)findViewById(R.id.vrZoneLayout);
        RelativeLayout cZoneLayout = (RelativeLayout)findViewById(R.id.cZoneLayout);

        RelativeLayout plusIntroLayout = (RelativeLayout)findViewById(R.id.plusIntroLayout);
        RelativeLayout groupBoardLayout = (RelativeLayout)findViewById(R.id.groupBoardLayout);
        RelativeLayout userTeamLayout = (RelativeLayout)findViewById(R.id.userTeamLayout);

        RelativeLayout playBoardLayout = (RelativeLayout)findViewById(R.id.playBoardLayout);
        RelativeLayout noticeBoardLayout = (RelativeLayout)findViewById(R.id.noticeBoardLayout);
        RelativeLayout newsBoardLayout = (RelativeLayout)findViewById(R.id.newsBoardLayout);
        RelativeLayout qnaBoardLayout = (RelativeLayout)findViewById(R.id.qnaBoardLayout);

        RelativeLayout spaceLink = (RelativeLayout)findViewById(R.id.spaceLink);
        RelativeLayout equipmentLink = (RelativeLayout)findViewById(R.id.equipmentLink);
        RelativeLayout programLink = (RelativeLayout)findViewById(R.id.programLink);

        RelativeLayout qrSideLayout = (RelativeLayout)findViewById(R.id.qrSideLayout);

        introLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        zoneLayout.setOnClickListener(this);
        iotZoneLayout.setOnClickListener(this);
        vrZoneLayout.setOnClickListener(this);
        cZoneLayout.setOnClickListener(this);

        plusIntroLayout.setOnClickListener(this);
        groupBoardLayout.setOnClickListener(this);
        userTeamLayout.setOnClickListener(this);

        playBoardLayout.setOnClickListener(this);
        noticeBoardLayout.setOnClickListener(this);
        newsBoardLayout.setOnClickListener(this);
        qnaBoardLayout.setOnClickListener(this);

        spaceLink.setOnClickListener(this);
        equipmentLink.setOnClickListener(this);
        programLink.setOnClickListener(this);

        qrSideLayout.setOnClickListener(this);


    }

    /**
     * 해당 URL로 Request 전환
     *
     * @param url
     */
    private Boolean doWebViewLoadRead(String url) {

        // Runs on every call, so the settings and both clients are reapplied each time a page is
        // chosen from the menu or refreshed.
        wv = (WebView) this.findViewById(R.id.librarywebview);

        // 기본 설정
        wv.getSettings().setJavaScriptEnabled(true);

        // Overview mode plus wide viewport lays pages out at their declared width and scales them
        // to fit the screen.
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadsImagesAutomatically(true);

        // DOM storage lets the pages use localStorage and sessionStorage.
        wv.getSettings().setDomStorageEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing is asynchronous, and the callback ignores the result.
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });

            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //User agent
        String userAgent = wv.getSettings().getUserAgentString();
        // Appends a marker to the existing agent string so the server can tell requests coming
        // from this app.
        wv.getSettings().setUserAgentString(userAgent + " spongeapp");


        // 기본 URL이 없으면 앞에 붙인다.
        url = toLibraryUrl(url);

        // 로그인이 필요한 페이지에는 토큰을 자동으로 붙인다.
        if(isLibraryUrl(url) && !url.toLowerCase().contains("makerlibraryscheduleattendanceprocessing")
                && (url.toLowerCase().contains( "makerlibrarybooking") || url.toLowerCase().contains("makerlibraryequipment") || url.toLowerCase().contains("makerlibraryschedule") ||  url.toLowerCase().contains("makerlibraryboard") || url.toLowerCase().contains("makerlibraryteam") || url.toLowerCase().contains("mymakerlibrary"))){
            //Id,Pw가 존재할경우 URL링크에 토큰을 추가시킨다.
            if (!(LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userid"))) && !(LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userpassword")))) {

                // Reached only for library-host URLs whose lower-cased text contains one of the
                // listed areas, and not for the attendance URL, which onCreate already gave a
                // UserId; that exclusion matters because it also contains "makerlibraryschedule".
                // Both stored values must be non-blank.
                if (url.contains("?")) {
                    // A query string already exists, so the token joins with &:
                    // "/MakerLibraryBoard?n=notice" gains "&UserId=...&UserPass=...".
                    url += "&UserId=" + LC.GetSpongeEncryptString(LC.GetUserRead(this, "userid")) + "&UserPass=" + LCCommon.TxtEncoder(LC.GetSpongeEncryptString(LC.GetUserRead(this, "userpassword")));
                } else {
                    // No query yet, so the token opens one: "/MakerLibraryEquipment/Equipment"
                    // gains "?UserId=...&UserPass=...".
                    url += "?UserId=" + LC.GetSpongeEncryptString(LC.GetUserRead(this, "userid")) + "&UserPass=" + LCCommon.TxtEncoder(LC.GetSpongeEncryptString(LC.GetUserRead(this, "userpassword")));
                }
            }
        }

        wv.loadUrl(url);

        System.gc();

        // Add Javascript Dialog listener
        wv.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100 and drives the bar that onPageStarted shows and
            // onPageFinished hides.
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // 로딩바 설정
                progressBar.setProgress(progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The page's message is used as both title and body; returning true tells the
                // WebView this dialog replaces its own.
                new NewClickerDialog.Builder(SpongeWebView.this).setTitle(message).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The JsResult must be confirmed or cancelled to resume the page's
                                // script, which waits on the alert.
                                result.confirm();
                            }
                        })
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                // OK maps to confirm (true in the page) and Cancel to cancel (false in the page).
                new NewClickerDialog.Builder(SpongeWebView.this).setTitle(message).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .create()
                        .show();
                return true;
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A still-pending earlier request is answered with null first, so that page input
                // finishes before the new callback replaces it.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                imageChooser();

                // Returning true promises that mFilePathCallback will be answered, which
                // onActivityResult does on every result for this request code.
                return true;
            }

            // Builds a chooser whose main target is an image picker, with a camera capture offered
            // as an extra option when possible.
            private void imageChooser() {

                // create a take picture intent
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Ensure that there is camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // create the file where the photo should go
                    File photoFile = null;
                    // The camera is offered only if some activity can handle the capture intent
                    // and a target file can be created.
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        // error occurred creating the file
                        Log.e(getClass().getName(), "Unable to create Image File", ex);
                    }

                    // continue only if the file was successfully created
                    if (photoFile != null) {
                        // Stored with a file: prefix so getResultUri can parse it straight into a
                        // Uri when the camera returns no data.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        // The camera app writes the photo into this file, which is why its result
                        // usually carries no data URI.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        // Without a file the capture intent is dropped, leaving the chooser with
                        // the gallery option only.
                        takePictureIntent = null;
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType(TYPE_IMAGE);

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    // An empty array, not null, keeps EXTRA_INITIAL_INTENTS valid when the camera
                    // is unavailable.
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "파일을 선택하세요.");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // The answer arrives in onActivityResult under the same request code.
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

            }

        });

        wv.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never loads a URL by itself; each scheme is
            // handled below, and unlisted schemes such as mailto: are consumed with no action.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {

                Intent intent = null;

                // intent: links are parsed into a real Intent instead of being loaded as pages.
                if (uri.startsWith("intent:")) {
                    try {
                        intent = Intent.parseUri(uri,
                                Intent.URI_INTENT_SCHEME);
                        // 웹 페이지가 여는 인텐트는 브라우저처럼 제한 (앱 내부 화면 직접 호출 금지)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With category BROWSABLE and component and selector cleared, the page can
                        // only reach activities that accept browser links, not a named screen
                        // inside any app.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // If the target package has a launch intent it is installed, and the
                        // parsed intent is started; otherwise the store page for that package id
                        // is opened.
                        if (getPackageManager()
                                .getLaunchIntentForPackage(
                                        intent.getPackage()) != null) {
                            startActivity(intent);
                        } else {
                            Intent marketIntent = new Intent(
                                    "android.intent.action.VIEW");
                            marketIntent.setData(Uri.parse("market://details?id="
                                    + intent.getPackage()));
                            startActivity(marketIntent);
                        }
                    } catch (Exception e) {
                        // Parse errors, a missing package or no matching activity end here; the
                        // link is still reported as handled.
                        e.printStackTrace();
                    }
                    return true;
                }
                // 팝업처리
                else if(uri.contains("popup")){
                    // Tested before the http check, so an http(s) link whose text contains "popup"
                    // opens in an external app instead of this view.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(i);
                }
                else if (uri.startsWith("http:")
                        || uri.startsWith("https:")) {

                    // Loaded by hand because the method returns true; this keeps ordinary links
                    // inside the app's view.
                    view.loadUrl(uri);
                }
                // 전화
                else if (uri.startsWith("tel:")) {
                    // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    startActivity(intent);

                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on each page start and hidden on finish, so the bar is visible only while
                // a page loads.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });


        // Always true; the menu and refresh handlers use it to show btnresearch after each load.
        return true;
    }

    /**
     * Prefixes the configured base URL when the lower-cased input does not contain it:
     * "/MakerLibraryBoard?n=qna" becomes base + path. Any URL that lacks the base, absolute or
     * not, is prefixed the same way.
     */
    private String toLibraryUrl(String url) {
        String baseUrl = ((LibtechGlobal)getApplication()).GLOBAL_STRING_LIBRARYURL;
        if(!url.toLowerCase().contains(baseUrl)){
            return baseUrl + url;
        }
        return url;
    }

    private boolean isLibraryUrl(String url) {
        // Hosts are compared ignoring case, and a URL without a host yields false, so only
        // absolute URLs on the library host count.
        String libraryHost = Uri.parse(((LibtechGlobal)getApplication()).GLOBAL_STRING_LIBRARYURL).getHost();
        String host = Uri.parse(url).getHost();
        return host != null && libraryHost != null && host.equalsIgnoreCase(libraryHost);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes into the shared public Pictures folder, not app storage.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }


    /**
     * Answers whichever file callback is pending: an OK result for the chooser request delivers
     * one Uri, and any other result delivers null to both callbacks so the page's file input
     * finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Before Lollipop the single-URI callback is used; from Lollipop on the array callback
            // set in onShowFileChooser is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if(null == mUploadMessage) {
                    // No pending callback means the result is not for a page file input, so it
                    // goes to the default handling.
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                Uri result = getResultUri(intent);
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                if (null == mFilePathCallback) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }

                // A single pick is wrapped in a one-element array, the form the Lollipop callback
                // expects.
                Uri[] result = new Uri[] {getResultUri(intent)};
                mFilePathCallback.onReceiveValue(result);
                mFilePathCallback = null;
            }
        } else {
            // Answering null tells the WebView the choice was cancelled, so the page can open
            // another chooser later.
            if (null != mFilePathCallback) mFilePathCallback.onReceiveValue(null);
            if (null != mUploadMessage) mUploadMessage.onReceiveValue(null);
            mFilePathCallback = null;
            mUploadMessage = null;
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Chooses the camera file or the picked content for the chooser result, returning null when
     * neither is present.
     */
    private Uri getResultUri(Intent intent) {
        Uri result = null;

        // No intent or an empty data string means the camera branch was used, so the stored file:
        // path is returned; a gallery pick would carry data.
        if(null == intent || TextUtils.isEmpty(intent.getDataString())) {
            if(mCameraPhotoPath != null) {
                result = Uri.parse(mCameraPhotoPath);
            }
        } else {
            String filePath = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // From Lollipop MR1 the content URI is passed on as is; earlier versions resolve
                // it to a file path and add a file: prefix.
                filePath = intent.getDataString();
            } else {
                filePath = "file:" + RealPathUtil.getRealPath(this, intent.getData());
            }
            result = Uri.parse(filePath);
        }

        return result;
    }


    /*
     * For Empty Cache Device's Memory Usage
     */
    private void clearApplicationCache(File f) {
        // A null argument means the app cache directory; the method then recurses into
        // subdirectories.
        if (f == null)
            f = this.getCacheDir();
        if (f == null)
            return;
        // Only files are deleted; directories, including the cache directory, stay in place.
        File[] files = f.listFiles();
        try {
            // Any exception, including a null listing from an unreadable directory, ends the loop
            // silently through the empty catch.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    clearApplicationCache(files[i]);
                } else {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back first closes an open side drawer, then steps back in WebView history, and leaves the
     * activity only when there is no history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(openSideFlag == true){

                //사이드 메뉴가 활성화됐을때,
                closeSideMenu();
            }else{
                //일반적인 웹뷰버튼 선택시
                if (wv != null && wv.canGoBack() == true) {
                    wv.goBack();
                }
                else {
                    finish();
                }
            }

            // The key is consumed on every branch, so back presses follow only this order.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {

        // A separate back path that goes back in history or leaves, without checking the side
        // drawer.
        if (wv != null && wv.canGoBack() == true) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the cache files before the WebView reference is dropped; clearCache below walks
        // the same directory again.
        clearApplicationCache(null);

        if (wv != null) {
            // Child views are removed and the field is nulled so the back handlers see no view.
            wv.removeAllViews();
            wv = null;

            clearCache();
            System.gc();
        }

        super.onDestroy();
    }

    /**
     * Only acts when the cache directory exists and is a directory.
     */
    private void clearCache() {
        File cacheDir = this.getCacheDir();
        if (cacheDir != null && cacheDir.isDirectory()) {
            clearSubCacheFiles(cacheDir);
        }
    }

    private void clearSubCacheFiles(File subDir) {
        // Null or a plain file ends the recursion; only directories are listed.
        if (subDir == null || subDir.isFile()) return;

        File[] subFiles = subDir.listFiles();
        // Files are deleted and subdirectories are walked, but the directories themselves are
        // kept.
        for (File subFile : subFiles) {
            if (subFile.isFile()) {
                if (subFile.exists())
                    subFile.delete();
            } else {
                clearSubCacheFiles(subFile);
            }
        }
    }



    @Override
    public void onClick(View v) {
        // Each drawer row follows one pattern: set strLoadUrl to a relative path, load it, show
        // the refresh button, set the title and close the drawer.
        switch(v.getId()){
            case R.id.listBtn:
                // 사이드 메뉴 처리
                mSlidingMenu.toggleRightDrawer();
                // The drawer's state is not read back, so this flag mirrors it by flipping on each
                // toggle; onKeyDown and closeSideMenu rely on it.
                openSideFlag = !openSideFlag;

                break;

            case R.id.introLayout:
                // Static guide pages are shown through a server page that renders the .cshtml file
                // named in its html parameter.
                strLoadUrl = "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_01.cshtml";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("창의 메이커스페이스 소개");
                closeSideMenu();
                break;

            case R.id.locationLayout:

                strLoadUrl = "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_02.cshtml";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("오시는 길");
                closeSideMenu();
                break;

            case R.id.guideLayout:

                strLoadUrl = "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/subguide_03.cshtml";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("이용안내");
                closeSideMenu();
                break;

            case R.id.zoneLayout:

                strLoadUrl = "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/3D_guide.cshtml";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("3D 모델링 Zone");
                closeSideMenu();
                break;

            case R.id.iotZoneLayout:

                strLoadUrl = "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/IoT_guide.cshtml";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("IoT 개발 Zone");
                closeSideMenu();
                break;

            case R.id.vrZoneLayout:

                strLoadUrl = "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/VR_guide.cshtml";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("VR 체험 Zone");
                closeSideMenu();
                break;

            case R.id.cZoneLayout:

                strLoadUrl = "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/Creative_guide.cshtml";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("Creative 스튜디오 Zone");
                closeSideMenu();

                break;

            case R.id.plusIntroLayout:

                strLoadUrl = "/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/sub_4plus_guide.cshtml";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("동아리 소개");
                closeSideMenu();

                break;

            case R.id.groupBoardLayout:

                strLoadUrl = "/MakerLibraryBoard?n=group";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("동아리 일상");
                closeSideMenu();

                break;

            case R.id.userTeamLayout:

                strLoadUrl = "/MakerLibraryTeam/UserTeam";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("동아리 소식");
                closeSideMenu();

                break;

            case R.id.playBoardLayout:

                strLoadUrl = "/MakerLibraryBoard?n=play";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("동서울인의 이야기");
                closeSideMenu();

                break;

            case R.id.noticeBoardLayout:

                strLoadUrl = "/MakerLibraryBoard?n=notice";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("공지사항");
                closeSideMenu();

                break;

            case R.id.newsBoardLayout:

                strLoadUrl = "/MakerLibraryBoard?n=data";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("뉴스레터");
                closeSideMenu();

                break;
            case R.id.qnaBoardLayout:

                strLoadUrl = "/MakerLibraryBoard?n=qna";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("문의사항");
                closeSideMenu();
                break;
            case R.id.spaceLink:

                // The lower-cased path contains "makerlibrarybooking", so doWebViewLoadRead
                // appends the login token.
                strLoadUrl = "/MakerLibrarybooking/UserSpaceAction?Type=1";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("공간");
                closeSideMenu();
                break;

            case R.id.equipmentLink:

                // Contains "makerlibraryequipment", so the token is appended as a new query
                // string.
                strLoadUrl = "/MakerLibraryEquipment/Equipment";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("장비");
                closeSideMenu();
                break;

            case R.id.programLink:

                // Contains "makerlibraryschedule" but not the attendance path, so the token is
                // appended.
                strLoadUrl = "/MakerLibrarySchedule/Schedule";
                if(doWebViewLoadRead(strLoadUrl)){
                    btnresearch.setVisibility(Button.VISIBLE);
                }
                webviewTitle.setText("프로그램");
                closeSideMenu();

                break;

            case R.id.group1:

                // Each section header expands or collapses its own sub-list without closing the
                // drawer.
                LinearLayout sub1 = (LinearLayout)this.findViewById(R.id.sub1);

                if(sub1.getVisibility() == View.VISIBLE){

                    sub1.setVisibility(LinearLayout.GONE);

                }else{

                    sub1.setVisibility(LinearLayout.VISIBLE);

                }
                break;

            case R.id.group2:

                LinearLayout sub2 = (LinearLayout)this.findViewById(R.id.sub2);

                if(sub2.getVisibility() == View.VISIBLE){

                    sub2.setVisibility(LinearLayout.GONE);

                }else{

                    sub2.setVisibility(LinearLayout.VISIBLE);

                }
                break;

            case R.id.group3:

                LinearLayout sub3 = (LinearLayout)this.findViewById(R.id.sub3);

                if(sub3.getVisibility() == View.VISIBLE){

                    sub3.setVisibility(LinearLayout.GONE);

                }else{

                    sub3.setVisibility(LinearLayout.VISIBLE);

                }
                break;

            case R.id.group4:

                LinearLayout sub4 = (LinearLayout)this.findViewById(R.id.sub4);

                if(sub4.getVisibility() == View.VISIBLE){

                    sub4.setVisibility(LinearLayout.GONE);

                }else{

                    sub4.setVisibility(LinearLayout.VISIBLE);

                }
                break;

            case R.id.group5:

                LinearLayout sub5 = (LinearLayout)this.findViewById(R.id.sub5);

                if(sub5.getVisibility() == View.VISIBLE){

                    sub5.setVisibility(LinearLayout.GONE);

                }else{

                    sub5.setVisibility(LinearLayout.VISIBLE);

                }
                break;

            case R.id.qrSideLayout:

                // Camera permission is a runtime permission from Marshmallow on; without it a
                // request is made and this click ends, and onRequestPermissionsResult continues
                // with request code 1000.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // Android 6.0 Marshmallow 이상에서는 카메라 권한 필요
                    // 권한 확인 후 없으면 권한 요청하고 있으면 앱 실행 실행
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {
                        // 카메라 권한 없으면 카메라 권한 요청
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1000);
                        return;
                    }
                }
                // Opens the QR scanner titled with the auth label; the drawer is left open here.
                Intent mQRIntent = new Intent(SpongeWebView.this, SimpleQRScan.class);
                mQRIntent.putExtra("title", "QR인증");

                startActivity(mQRIntent);
                break;

            case R.id.refreshBtn:

                // Hidden, then shown again once doWebViewLoadRead returns true.
                btnresearch.setVisibility(Button.GONE);

                if(btnresearch.getVisibility() == Button.GONE){

                    // Reloads strLoadUrl, the last menu or intent target, not the page currently
                    // on screen, and adds the token again through the same checks.
                    if(doWebViewLoadRead(strLoadUrl)){
                        btnresearch.setVisibility(Button.VISIBLE);
                    }
                }
                break;

            // Only finishes this activity; the previous screen in the stack is shown.
            case R.id.homeBtn:
                finish();
                break;
        }

    }

    //안드로이드 마시멜로 카메라권한 체크
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1000 is handled, the code the QR row uses when it asks for the camera.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 1000) {
            // An empty result array means the request was interrupted and is treated as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Once granted, the scan opens the same way as on a click that already had the
                // permission.
                Intent mQRIntent = new Intent(SpongeWebView.this, SimpleQRScan.class);
                mQRIntent.putExtra("title", "QR인증");

                startActivity(mQRIntent);
            }
            else
            {
                // The denial toast spells out the settings path, using the library name from the
                // application object.
                Toast.makeText(this, "카메라 권한을 허용하지 않아 QR코드 스캔 기능을 이용하실 수 없습니다. 휴대폰 설정 → 애플리케이션 관리 → "+((LibtechGlobal)getApplication()).GLOBAL_STRING_LIBRARYNAME+ " → 권한 → 카메라를 허용해주시기 바랍니다." ,
                        Toast.LENGTH_LONG).show();
            }
        }
    }


    //슬라이딩 메뉴 종료 및 플래그 종료
    public void closeSideMenu(){

        // toggleRightDrawer flips the drawer, so callers must only use this while it is open;
        // every drawer row is inside the open drawer, and onKeyDown checks openSideFlag first.
        mSlidingMenu.toggleRightDrawer();
        openSideFlag = false;
    }

}
