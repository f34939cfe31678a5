/*
 * Tests the settings tab of the main screen. It shows the account and space figures, and changes
 * the avatar through the gallery or camera followed by a crop. The new avatar is uploaded and
 * reloaded on the next login. It also covers update checks that download an APK and hand it to an
 * installer intent, feedback, and logging out. Other screens never run: their results are fed back
 * with shadowOf(...).receiveResult. Network failures come from redirecting http.proxyPort, which
 * is restored to server.port() before any assertion that needs the server.
 */
package com.android.mainbo.teacherhelper.fragment;

import static com.android.mainbo.teacherhelper.activity.ImportMediaTest.output;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.FeedBackActivity;
import com.android.mainbo.teacherhelper.activity.ImportMediaTest.MediaStoreProvider;
import com.android.mainbo.teacherhelper.activity.IndexActivity;
import com.android.mainbo.teacherhelper.activity.LoginActivity;
import com.android.mainbo.teacherhelper.activity.ModifyCloudPasswdActivity;
import com.android.mainbo.teacherhelper.activity.MyCloudDiskActivity;
import com.android.mainbo.teacherhelper.activity.WelcomeActivity;
import com.android.mainbo.teacherhelper.alertdialog.NiftyDialogBuilder;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

public class MySettingsFragmentTest extends AppTestCase {

	private static IndexActivity openSettings(String account, String password) {
		IndexActivity index = logIn(account, password);
		click(index, R.id.fl_mysettings);
		return index;
	}

	/** Changes the avatar to a picture of this colour: 相册, the picked image, its crop. */
	private static void cropFromGallery(IndexActivity index, int color) {
		click(index, R.id.iv_head);
		// The dialog's first item opens a chooser; its result hands back a fixed media URI, which
		// must come back as the crop intent's data.
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择图片", shadowOf(choose).getTitle().toString());
		shadowOf(choose).clickOnItem(0); // 相册
		IntentForResult gallery = shadowOf(index).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(index).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(index).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		// The crop returns a 300 by 300 bitmap filled with one colour, so any pixel of the shown
		// avatar can later be checked against it.
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		shadowOf(index).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private static File headFile(String account) throws Exception {
		// The saved avatar is named from the server's userId, inside the app root's "head" folder.
		return new File(SDcardUtils.getAppRootDir() + "/head/head_nomal_" + serverUser(account).getString("userId") + ".png");
	}

	@Test
	public void showsAccountSpaceVersionAndTheCloudDisk() throws Exception {
		String account = newAccount("abc123");
		// 1572864 bytes is 1.5 × 1048576, shown as "1.5MB".
		cloudFile(account, "a.amr", serverUser(account).getString("audioFolderId"), new byte[1572864]);
		IndexActivity index = logIn(account, "abc123");
		// 打开主页时的每日空间奖励：500 MB + 10 MB
		waitUntil(() -> "534773760".equals(pref("max_space")));
		// The settings are opened only after the bonus lands: 534773760 / 1048576 = 510.0, the
		// "510.0MB" maximum.
		click(index, R.id.fl_mysettings);

		assertEquals(account, text(index, R.id.tv_account));
		assertEquals("1.5MB/510.0MB", text(index, R.id.tv_my_space));
		assertEquals("1.0", text(index, R.id.tv_version));

		click(index, R.id.ll_my_cloud_file);
		Activity disk = next(index, MyCloudDiskActivity.class);
		assertEquals("1.5MB/510.0MB", text(disk, R.id.tv_my_space));
		click(disk, R.id.ll_modify_password);
		next(disk, ModifyCloudPasswdActivity.class);
	}

	@Test
	public void changesTheAvatarAndTheNextLoginShowsIt() throws Exception {
		String account = newAccount("abc123");
		IndexActivity index = openSettings(account, "abc123");
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		click(index, R.id.iv_head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照：裁剪拍下的照片
		IntentForResult camera = shadowOf(index).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is asked to write under the app's "head" folder; after it returns, the next
		// request is a crop of that file's URI.
		File shot = output(index, camera.intent);
		assertTrue(shot.getPath().startsWith(SDcardUtils.getAppRootDir() + "/head/"));
		shadowOf(index).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(Uri.fromFile(shot), shadowOf(index).getNextStartedActivityForResult().intent.getData());

		cropFromGallery(index, Color.rgb(10, 200, 30));
		waitForToast("头像上传成功");
		File head = headFile(account);
		assertTrue(head.exists());

		// 服务器保存了头像：下次登录从 iconUrl 取回，设置页显示它
		byte[] served = read(new URL("http://files.example" + serverUser(account).getString("iconUrl")));
		// Deleting the local file forces the next login to fetch it again; the wait ends when its
		// length matches the bytes the server serves.
		head.delete();
		IndexActivity again = logIn(account, "abc123");
		waitUntil(() -> head.length() == served.length);
		assertArrayEquals(served, Files.readAllBytes(head.toPath()));
		click(again, R.id.fl_mysettings);
		Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.iv_head)).getDrawable()).getBitmap();
		// The centre pixel of the shown avatar still has the colour given to the crop.
		assertEquals(Color.rgb(10, 200, 30), shown.getPixel(150, 150));
	}

	@Test
	public void anAvatarThatCannotBeUploadedIsNotKept() throws Exception {
		String account = newAccount("abc123");
		IndexActivity index = openSettings(account, "abc123");
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		cropFromGallery(index, Color.BLUE);
		waitForToast("头像上传失败");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// With the upload failed, no avatar file is kept and the server's iconUrl stays empty.
		assertFalse(headFile(account).exists());
		assertEquals("", serverUser(account).getString("iconUrl"));
	}

	@Test
	public void workEndingAfterTheSettingsScreenClosedDoesNotCrash() throws Exception {
		String account = newAccount("abc123");
		IndexActivity index = openSettings(account, "abc123");
		// A second main screen opens settings and starts an upload into a socket that never
		// replies, then is destroyed while that upload waits.
		ActivityController<IndexActivity> closed = Robolectric.buildActivity(IndexActivity.class).setup();
		click(closed.get(), R.id.fl_mysettings);
		ServerSocket silent = new ServerSocket(0); // 收下连接，不作答
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		cropFromGallery(closed.get(), Color.BLUE);
		closed.pause().stop().destroy();

		click(index, R.id.fl_mysettings); // 发出空间消息：已关的设置页不再响应
		// Closing the silent socket fails the waiting upload; the failure toast must still arrive
		// without crashing on the destroyed screen.
		silent.close();
		waitForToast("头像上传失败");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Test
	public void checksForAnUpdateAndInstallsTheNewPackage() throws Exception {
		IndexActivity index = openSettings(newAccount("abc123"), "abc123");
		click(index, R.id.ll_version);
		waitForToast("已是最新版本");

		// A 20000-byte package with marked first and last bytes lets the saved file be compared
		// whole.
		byte[] pack = new byte[20000];
		pack[0] = 'P';
		pack[19999] = 'K';
		// Version 2 is registered with its note, so the next check must offer an update whose
		// message is that note.
		server.addUpdatePack(2, "修复了录音的问题", pack);
		click(index, R.id.ll_version);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "修复了录音的问题".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The positive button starts the download; its progress bar must read 100 once the dialog
		// closes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar progress = (ProgressBar) shadowOf(download).getView().findViewById(R.id.progress);
		waitUntil(() -> !download.isShowing());

		assertEquals(100, progress.getProgress());
		// The package is saved as "2.apk" in the app root and handed to ACTION_VIEW with the
		// package-archive type.
		File apk = new File(SDcardUtils.getAppRootDir(), "2.apk");
		assertArrayEquals(pack, Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void sendsFeedbackButRefusesEmptyContent() throws Exception {
		IndexActivity index = openSettings(newAccount("abc123"), "abc123");
		click(index, R.id.ll_feedback);
		Activity feedback = next(index, FeedBackActivity.class);
		// Counting first lets the test find its own entry at index before, whatever earlier tests
		// sent.
		int before = server.feedback().size();

		type(feedback, R.id.et_contact, "qq 12345");
		// With only the contact filled in, submit is refused and nothing reaches the server.
		click(feedback, R.id.btn_submit);
		assertEquals("反馈内容不能为空", lastToast());
		assertEquals(before, server.feedback().size());

		type(feedback, R.id.et_content, "录音希望能加标签");
		click(feedback, R.id.btn_submit);
		// A successful submit finishes the screen and stores both fields as content and contact.
		waitUntil(feedback::isFinishing);
		assertEquals("感谢您的反馈", lastToast());
		assertEquals("录音希望能加标签", server.feedback().get(before).get("content"));
		assertEquals("qq 12345", server.feedback().get(before).get("contact"));
	}

	@Test
	public void logsOutAfterConfirmingAndTheNextStartAsksToLogIn() throws Exception {
		IndexActivity index = openSettings(newAccount("abc123"), "abc123");
		click(index, R.id.ll_quit);
		NiftyDialogBuilder confirm = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出应用吗?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		// button1 only closes the dialog; login_success stays true.
		confirm.findViewById(R.id.button1).performClick(); // 取消
		assertFalse(confirm.isShowing());
		assertTrue((Boolean) SPUtils.get(BaseApplication.getInstance(), "login_success", false));

		click(index, R.id.ll_quit);
		confirm = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
		assertEquals("退出", ((TextView) confirm.findViewById(R.id.button2)).getText().toString());
		// button2 finishes the screen, sets UserInfo to an empty string and sets login_success to
		// false.
		confirm.findViewById(R.id.button2).performClick();
		assertTrue(index.isFinishing());
		assertEquals("", SPUtils.get(BaseApplication.getInstance(), "UserInfo", "x"));
		assertFalse((Boolean) SPUtils.get(BaseApplication.getInstance(), "login_success", true));

		// With the flag cleared, a fresh WelcomeActivity given 1000 ms of main-looper time starts
		// LoginActivity.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
