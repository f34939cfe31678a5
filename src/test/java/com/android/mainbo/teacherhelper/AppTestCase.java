/*
 * Base class for the app's Robolectric tests. Before each test it points the JVM's HTTP proxy at a
 * shared local AppServer and mounts external storage. After each test it destroys the image loader
 * and nulls the app's static singletons. The helpers drive screens the way a user would: typing,
 * clicking, tapping list rows and logging in. While waiting for replies they pump the main looper.
 * Other helpers call the server directly to create accounts and cloud files, so a test can set up
 * remote state without going through the UI.
 */
package com.android.mainbo.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.activity.IndexActivity;
import com.android.mainbo.teacherhelper.activity.LoginActivity;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Runs each test as a fresh process would: the stand-in server reached through the JVM's proxy
 * setting, mounted storage, and the app's process-wide singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static AppServer server;

	protected static final String BUCKET_URL = "http://teacherhelper.oss-cn-hangzhou.aliyuncs.com/";

	@Before
	public void startServer() throws Exception {
		// The server is static and started once for the whole JVM. Port 0 lets the system pick a
		// free port, and later tests reuse the same server.
		if (server == null) {
			server = AppServer.start(0);
		}
		// Set before every test, so plain http addresses opened through the JDK's URL connections
		// go to the local server. This includes the bucket and cloud-save addresses used below.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void clearProcessState() throws Exception {
		ImageLoader.getInstance().destroy();
		String p = "com.android.mainbo.teacherhelper.";
		// Each pair names a class under the app package and a static field in it. The field is set
		// to null so the next test builds it afresh. If a name no longer matches, Class.forName or
		// getDeclaredField throws and the teardown fails.
		String[][] statics = {
				{"db.helper.FileBeanDaoHelper", "instance"}, {"db.helper.BaseDaoHelper", "daoSession"},
				{"oss.OssService", "instance"}, {"activity.WelcomeActivity", "OssServiceInstance"},
				{"activity.IndexActivity", "mFileList"}, {"view.ToastView", "toast"},
				{"share.ShareByWeixin", "instance"}, {"share.ShareByTencentQQ", "instance"},
				{"share.ShareByTencentQQZone", "instance"}};
		for (String[] s : statics) {
			Field f = Class.forName(p + s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		com.android.mainbo.teacherhelper.msg.MsgCenter.clear();
	}

	/** Runs the main looper until the condition holds: replies arrive on other threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		// Fifteen-second deadline. The condition is checked before each pass, so a condition that
		// already holds returns without running the looper. Each pass runs the due main-looper
		// work, then sleeps 10 ms so background threads can progress.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The text of the latest toast, plain or ToastView's. */
	protected static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		// ToastView puts its text in a custom view with the id toast_tv. A toast without that view
		// falls back to the shadow's recorded plain text.
		TextView tv = view == null ? null : (TextView) view.findViewById(R.id.toast_tv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(lastToast()));
	}

	protected static void type(Activity activity, int id, String text) {
		EditText et = (EditText) activity.findViewById(id);
		// Focus is set both on the view and on the shadow activity, so code that asks the activity
		// for its focused view finds this field.
		et.requestFocus();
		shadowOf(activity).setCurrentFocus(et);
		et.setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a TextView on the screen. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the screen that this one started, which must be of this class. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
		// the next started screen.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// setup runs the new screen through create, start and resume with the started intent.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** A string the app keeps in its preferences, or "". */
	protected static String pref(String key) {
		// Returns "" for a missing key. The cast assumes the stored value is a String.
		return (String) SPUtils.get(BaseApplication.getInstance(), key, "");
	}

	/** The user the app keeps after logging in. */
	protected static UserInfo keptUser() {
		// The preference holds the user object encoded as Base64, and this decodes it back.
		return (UserInfo) Base64Utils.decodeBase64(pref("UserInfo"));
	}

	/** Puts the device on this network; null: no connection. */
	protected static void network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** The rows of the files list. */
	protected static List<FileItem> rows(Activity index) {
		ListView list = (ListView) index.findViewById(R.id.file_disk_list);
		ListAdapter adapter = list.getAdapter();
		List<FileItem> rows = new ArrayList<FileItem>();
		// Skips the header and footer rows, which the list counts in its adapter. Example: one
		// header, three files and one footer give a count of 5, so i runs from 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add((FileItem) adapter.getItem(i));
		}
		return rows;
	}

	/** The files list's row with this title, or null. */
	protected static FileItem row(Activity index, String title) {
		for (FileItem f : rows(index)) {
			if (f.getTitle().equals(title)) {
				return f;
			}
		}
		return null;
	}

	/** The files list's position of the row with this title. */
	protected static int position(Activity index, String title) {
		List<FileItem> rows = rows(index);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getTitle().equals(title)) {
				// Adds the header count back, turning a data index into a list position. With one
				// header, the second file is position 2.
				return i + ((ListView) index.findViewById(R.id.file_disk_list)).getHeaderViewsCount();
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Taps the files list's row with this title; returns the intent the screen then starts. */
	protected static Intent tapRow(Activity index, String title) {
		ListView list = (ListView) index.findViewById(R.id.file_disk_list);
		int p = position(index, title);
		// The row view is built fresh for that position, and the id passed equals the position.
		// Returns null if the tap started nothing.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		idle();
		return shadowOf(index).getNextStartedActivity();
	}

	/** A content provider of the device that a test supplies: it answers query and insert only. */
	public abstract static class DeviceProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Calls a service of the app's server as AccessService addresses it; returns body.content. */
	protected static JSONObject callService(String serviceId, String... keyValues) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on
		// the missing value.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		// The address is built by AccessService.requestUrl, so the request is encoded exactly as
		// the app encodes its own calls.
		HttpURLConnection conn = (HttpURLConnection) new URL(AccessService.requestUrl(map, serviceId)).openConnection();
		conn.setRequestMethod("POST");
		InputStream in = conn.getInputStream();
		// The \A delimiter makes the whole body a single token. An empty body makes next() throw.
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// Only body.content of the JSON reply is returned; the other fields are dropped.
		return new JSONObject(reply).getJSONObject("body").getJSONObject("content");
	}

	/** The bytes at this address, fetched through the proxy (the server). */
	protected static byte[] read(URL url) throws Exception {
		InputStream in = url.openStream();
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}

	/** The server's login reply for an account with password abc123: userId, folder ids, iconUrl. */
	protected static JSONObject serverUser(String account) throws Exception {
		// Every account these helpers log in with must have the password abc123.
		return callService("th_login", "account", account, "password", "abc123");
	}

	/** Puts a file in an account's cloud folder as an upload leaves it: signed PUT, then record; returns its key. */
	protected static String cloudFile(String account, String title, String folderId, byte[] data) throws Exception {
		String userId = serverUser(account).getString("userId");
		// The key is the user id, a name built from nanoTime, and the title's extension. Example:
		// user 42 with title a.mp3 gives 42/f<nanos>.mp3. A title without a dot makes
		// substring(-1) throw.
		String key = userId + "/f" + System.nanoTime() + title.substring(title.lastIndexOf('.'));
		HttpURLConnection put = (HttpURLConnection) new URL(BUCKET_URL + key).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		// The signature for this title comes from the th_signature service and is sent as the
		// PUT's Authorization header.
		put.setRequestProperty("Authorization", callService("th_signature", "fileResource", title).getString("signature"));
		OutputStream out = put.getOutputStream();
		out.write(data);
		out.close();
		assertEquals(200, put.getResponseCode());
		// A second request records the uploaded object under the account's folder, and the test
		// expects the server to answer "1".
		String save = "http://cloud.example/cloudFile/saveCloudFileDataAndroid.anys?orignFileName=" + URLEncoder.encode(title, "UTF-8")
				+ "&newFileName=n&userId=" + userId + "&parentFolderId=" + folderId + "&realPath=" + key;
		assertEquals("1", new String(read(new URL(save)), "UTF-8"));
		return key;
	}

	/** An account that exists on the server, as registration makes it. */
	protected static String newAccount(String password) throws Exception {
		// Builds an 11-digit number: 139 followed by a value from 10000000 to 99999998.
		String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
		assertEquals("1", callService("th_reg_account", "account", phone, "password", password).getString("result"));
		return phone;
	}

	/** Logs in from the login screen; returns the main screen it opens. */
	protected static IndexActivity logIn(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_user, account);
		type(login, R.id.et_login_password, password);
		click(login, R.id.tv_login);
		// Login finishes on other threads. The login screen finishing shows it has started the
		// main screen, which is then opened.
		waitUntil(login::isFinishing);
		return next(login, IndexActivity.class);
	}
}
