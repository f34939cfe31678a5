/*
 * Tests the main screen's files list against the test server. It covers paging of cloud files 20
 * at a time, the merge of imported local files, and offline fallback to the database records. It
 * also covers the row actions upload, download, rename and delete, with their refusals and
 * failures. The fields account, index and user hold the current login and are replaced by every
 * logInAs, so helpers such as record and serverFile follow the latest account. Unreachable-server
 * cases point http.proxyPort at port 1 and restore it to server.port() afterwards.
 */
package com.android.mainbo.teacherhelper.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.app.Instrumentation;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.IndexActivity;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.db.FileBean;
import com.android.mainbo.teacherhelper.db.helper.FileBeanDaoHelper;
import com.android.mainbo.teacherhelper.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyFilesFragmentTest extends AppTestCase {

	private String account;
	private IndexActivity index;
	private UserInfo user;

	/** Logs in from the login screen and waits for the files list's first load. */
	private void logInAs(String phone) {
		account = phone;
		index = logIn(phone, "abc123");
		user = keptUser();
		// The first load ends either with rows or with the empty view shown; waiting for either
		// one keeps later steps from racing that request.
		waitUntil(() -> !rows(index).isEmpty() || index.findViewById(R.id.empty_view).isShown());
	}

	private void logInNew() throws Exception {
		logInAs(newAccount("abc123"));
	}

	/** The user imports a file from the device (as the import screens hand it over) and returns. */
	private void importFile(String name, int mediatype, byte[] data) throws Exception {
		// The bytes are really written under DCIM, so upload and rename act on a file on disk;
		// isupload 1 marks it as not yet in the cloud.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		FileItem item = new FileItem();
		item.setTitle(name);
		item.setFileName(name);
		item.setLocalPath(file.getPath());
		item.setMediatype(mediatype);
		item.setIsupload(1);
		// The list is handed over through a static setter and takes effect on resume, which is why
		// a pause then a resume follows.
		IndexActivity.setImportFileList(new ArrayList<FileItem>(Collections.singletonList(item)));
		new Instrumentation().callActivityOnPause(index);
		new Instrumentation().callActivityOnResume(index);
		idle();
	}

	/**
	 * A connected Wi-Fi network lets a download start without the "建议在wifi环境下下载!" prompt.
	 */
	private static void wifi() {
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	private XListView list() {
		return (XListView) index.findViewById(R.id.file_disk_list);
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (FileItem f : rows(index)) {
			titles.add(f.getTitle());
		}
		return titles;
	}

	/** Opens the row's action panel and clicks one of its actions. */
	private void rowAction(String title, int actionId) {
		idle();
		XListView list = list();
		// Only rows laid out as children are searched, after idle lets the list draw; a title not
		// laid out fails with "no row".
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.file_name);
			if (name != null && title.equals(name.getText().toString())) {
				list.getChildAt(i).findViewById(R.id.expandable_toggle_button).performClick();
				list.getChildAt(i).findViewById(actionId).performClick();
				idle();
				return;
			}
		}
		fail("no row " + title);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void dialogClick(int id) {
		dialog().findViewById(id).performClick();
		idle();
	}

	/** A touch drag down the list: the header comes out past its height and, released, refreshes. */
	private void pullDown() {
		// All events share one down time and are 10 ms apart; the finger goes from y 10 to 400 and
		// lifts there, a 390-pixel pull.
		long t = SystemClock.uptimeMillis();
		int[] ys = {10, 200, 400, 400};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			list().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
		}
	}

	/** The main screen opened again with no network: its list comes from the local records. */
	private void reopenOffline() {
		// The network is cut before the new IndexActivity is built, so its first load already
		// finds no connection.
		network(null);
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		idle();
	}

	private FileBean record(String title) {
		// Records are keyed by title and numeric user id, so the same title under another account
		// is a separate record; the result is null when none exists.
		return FileBeanDaoHelper.getInstance(index).find(title, Integer.parseInt(user.userId));
	}

	private int recordsOf(String title) {
		int n = 0;
		// Counts this user's records with the title; an overwriting download must leave it at 1.
		for (FileBean b : FileBeanDaoHelper.getInstance(index).findAllDataByUseId(Integer.parseInt(user.userId))) {
			n += title.equals(b.getTitle()) ? 1 : 0;
		}
		return n;
	}

	private Map<String, Object> serverFile(String title) {
		// Returns null when the current account's server list has no such title, which the delete
		// test relies on.
		for (Map<String, Object> f : server.files(account)) {
			if (title.equals(f.get("title"))) {
				return f;
			}
		}
		return null;
	}

	private File rootFile(String path) {
		// Downloads land in type folders under "teacherHelp" on external storage, such as "other"
		// and "audio".
		return new File(Environment.getExternalStorageDirectory(), "teacherHelp/" + path);
	}

	/** The row's "more" menu, then one of its entries: 删除 (button1) or 重命名 (button2). */
	private void more(String title, int entry) {
		rowAction(title, R.id.item_more_lay);
		dialogClick(entry);
	}

	private void renameTo(String name) {
		((EditText) dialog().findViewById(R.id.et_rename)).setText(name);
		dialogClick(R.id.btn_rename_ok);
	}

	/** A file in the user's cloud disk, then a pull until its row shows. */
	private void cloudRow(String title, String folderId, byte[] data) throws Exception {
		// The list does not notice a file added on the server by itself, so a pull is made and the
		// test waits for the row.
		cloudFile(account, title, folderId, data);
		pullDown();
		waitUntil(() -> row(index, title) != null);
	}

	@Test
	public void listsTheAccountsOwnCloudFilesAndRefreshesOnPull() throws Exception {
		// Another account's file exists first; the empty view after login shows that only the
		// logged-in account's files are listed.
		cloudFile(newAccount("abc123"), "theirs.jpg", "0", new byte[] {9});
		logInNew();
		assertTrue(index.findViewById(R.id.empty_view).isShown());
		cloudFile(account, "a.jpg", user.imgFolderId, new byte[] {1, 2, 3});
		cloudFile(account, "b.mp3", user.audioFolderId, new byte[] {4});
		pullDown();
		waitUntil(() -> !titles().isEmpty());
		// b.mp3 was stored after a.jpg and is expected first; its row takes media type 272.
		assertEquals(Arrays.asList("b.mp3", "a.jpg"), titles());
		assertEquals(272, row(index, "b.mp3").getMediatype());
		assertFalse(index.findViewById(R.id.empty_view).isShown());
	}

	/** Clicks the load-more footer; returns it once the next page has been added. */
	private View loadMore() {
		View footer = index.findViewById(R.id.xlistview_footer_content);
		// The wait compares against the row count taken before the click, so it ends only once the
		// next page has really been added.
		assertEquals(View.VISIBLE, footer.getVisibility());
		int shown = rows(index).size();
		footer.performClick();
		waitUntil(() -> rows(index).size() > shown);
		idle();
		return footer;
	}

	/** Logs in to a new account that already has n cloud files. */
	private void logInWithCloudFiles(int n) throws Exception {
		String phone = newAccount("abc123");
		for (int i = 1; i <= n; i++) {
			cloudFile(phone, "p" + i + ".jpg", "0", new byte[] {(byte) i});
		}
		logInAs(phone);
	}

	@Test
	public void loadsMoreWhileRowsAreFewerThanTheCount() throws Exception {
		logInWithCloudFiles(22);
		// The first page holds 20 of the 22 files; one load-more adds the other 2, and the footer
		// then goes GONE.
		assertEquals(20, rows(index).size());
		assertEquals(View.GONE, loadMore().getVisibility());
		assertEquals(22, rows(index).size());
	}

	@Test
	public void loadsMoreUntilEveryCloudFileIsListedBesideLocalRows() throws Exception {
		logInWithCloudFiles(23);
		for (int i = 1; i <= 3; i++) {
			// With 23 cloud files and 3 imported files, the pull shows 23 rows: 20 cloud plus 3
			// local. One more page brings 26 distinct titles, so no cloud file is doubled or
			// skipped.
			importFile("local" + i + ".jpg", 271, new byte[] {(byte) i});
		}
		pullDown();
		waitUntil(() -> index.findViewById(R.id.xlistview_header_progressbar).getVisibility() != View.VISIBLE);
		assertEquals(23, rows(index).size());
		assertEquals(View.GONE, loadMore().getVisibility());
		assertEquals(26, new HashSet<String>(titles()).size());
		assertEquals(26, rows(index).size());
	}

	@Test
	public void aFailedNextPageKeepsTheRowsAndIsAskedForAgain() throws Exception {
		logInWithCloudFiles(22);
		// The next-page request fails; the test waits for the progress dialog to close before
		// restoring the port.
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		index.findViewById(R.id.xlistview_footer_content).performClick();
		idle();
		Dialog progress = dialog();
		waitUntil(() -> !progress.isShowing());
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// The failed page adds nothing and keeps the 20 rows; clicking again fetches that page, so
		// all 22 titles then appear once.
		assertEquals(20, rows(index).size());
		assertEquals(View.GONE, loadMore().getVisibility());
		assertEquals(22, new HashSet<String>(titles()).size());
	}

	@Test
	public void aLaterMainScreenStillSkipsFilesAlreadyListed() throws Exception {
		logInNew();
		importFile("mine.mp3", 272, new byte[] {1});
		// Logging in again to the same account and importing the same file must still give a
		// single row.
		logInAs(account);
		importFile("mine.mp3", 272, new byte[] {1});
		assertEquals(Collections.singletonList("mine.mp3"), titles());
	}

	@Test
	public void showsTheLocalRecordsOnAnEmptyReplyOrOffline() throws Exception {
		// A new account has no cloud files; the pull keeps the imported file, and the offline
		// reopen shows only local records, so cloud.jpg is absent.
		logInNew();
		assertTrue(index.findViewById(R.id.empty_view).isShown());
		importFile("mine.mp3", 272, new byte[] {1});
		assertFalse(index.findViewById(R.id.empty_view).isShown());
		pullDown();
		waitUntil(() -> index.findViewById(R.id.xlistview_header_progressbar).getVisibility() != View.VISIBLE);
		assertEquals(Collections.singletonList("mine.mp3"), titles());

		cloudFile(account, "cloud.jpg", user.imgFolderId, new byte[] {2});
		reopenOffline();
		assertEquals(Collections.singletonList("mine.mp3"), titles());
	}

	@Test
	public void uploadsALocalFileToTheBucket() throws Exception {
		logInNew();
		// 20000 seeded random bytes let the stored object be compared byte for byte and later show
		// up as the "min_space" value.
		byte[] data = new byte[20000];
		new Random(1).nextBytes(data);
		importFile("lesson.jpg", 271, data);
		rowAction("lesson.jpg", R.id.item_upload_lay);
		Dialog progress = dialog();
		assertEquals("lesson.jpg", ((TextView) progress.findViewById(R.id.tv_title)).getText().toString());
		waitUntil(() -> !progress.isShowing());
		assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_percent)).getText().toString());
		assertEquals("上传成功", lastToast());
		assertArrayEquals(data, server.object((String) serverFile("lesson.jpg").get("realPath")));
		// A successful upload turns the record's isupload from 1 to 0; the row then gets a server
		// id and stays the only row.
		assertEquals(0, (int) record("lesson.jpg").getIsupload());
		waitUntil(() -> row(index, "lesson.jpg") != null && row(index, "lesson.jpg").getId() != null);
		assertEquals(Collections.singletonList("lesson.jpg"), titles());
		assertEquals(0, row(index, "lesson.jpg").getIsupload());
		waitUntil(() -> "20000".equals(pref("min_space")));
	}

	@Test
	public void downloadsIntoTheTypesFolderAndOffersToOverwrite() throws Exception {
		logInNew();
		// An empty folder id leaves the file outside the typed folders, so it downloads into
		// "other".
		cloudRow("notes.doc", "", new byte[] {1, 2, 3});
		wifi();
		rowAction("notes.doc", R.id.item_download_lay);
		waitForToast("下载完成!");
		File file = rootFile("other/notes.doc");
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
		assertEquals(file.getPath(), record("notes.doc").getLocalPath());
		assertEquals(0, (int) record("notes.doc").getIsupload());

		// Shrinking the file to one byte sets up an overwrite: the second download asks "文件已经存在!",
		// button2 accepts, and the length returns to 3.
		Files.write(file.toPath(), new byte[] {7});
		rowAction("notes.doc", R.id.item_download_lay);
		assertEquals("文件已经存在!", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		dialogClick(R.id.button2);
		waitUntil(() -> file.length() == 3);
		waitForToast("下载完成!");
		assertEquals(1, recordsOf("notes.doc"));
	}

	@Test
	public void failedTransfersCloseTheirDialogs() throws Exception {
		logInNew();
		cloudRow("gone.doc", "", new byte[] {1});
		// The server copy is deleted while the row stays listed, so the download's URL request
		// fails and its dialog must close.
		callService("th_deleteFile", "fileId", row(index, "gone.doc").getId(), "userId", user.userId);
		wifi();
		rowAction("gone.doc", R.id.item_download_lay);
		Dialog download = dialog();
		waitForToast("获取url出错");
		assertFalse(download.isShowing());

		importFile("lesson.jpg", 271, new byte[] {1});
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		rowAction("lesson.jpg", R.id.item_upload_lay);
		Dialog upload = dialog();
		waitForToast("上传失败!");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		assertFalse(upload.isShowing());
		// The failed upload leaves the record's isupload at 1.
		assertEquals(1, (int) record("lesson.jpg").getIsupload());
	}

	@Test
	public void offWifiAsksFirstThenDownloads() throws Exception {
		logInNew();
		cloudRow("song.mp3", user.audioFolderId, new byte[] {4, 5});
		// Without wifi() a confirmation comes first; button2 goes ahead and the file lands in
		// "audio".
		rowAction("song.mp3", R.id.item_download_lay);
		assertEquals("建议在wifi环境下下载!", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		dialogClick(R.id.button2);
		waitForToast("下载完成!");
		assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(rootFile("audio/song.mp3").toPath()));
	}

	@Test
	public void renamesLocalAndCloudFilesButNotToIllegalNames() throws Exception {
		logInNew();
		cloudRow("old.jpg", user.imgFolderId, new byte[] {1});
		importFile("draft.mp3", 272, new byte[] {2});

		more("draft.mp3", R.id.button2);
		// The rename box shows the name without its extension, and the extension is put back:
		// "final" becomes "final.mp3".
		assertEquals("draft", ((EditText) dialog().findViewById(R.id.et_rename)).getText().toString());
		renameTo("");
		assertEquals("不得为空", lastToast());
		renameTo("a/b");
		assertEquals("含有非法字符", lastToast());
		assertEquals(Arrays.asList("old.jpg", "draft.mp3"), titles());
		renameTo("final");
		assertEquals(Arrays.asList("old.jpg", "final.mp3"), titles());
		// A local rename moves the record to the new title and keeps it not uploaded.
		assertNull(record("draft.mp3"));
		assertEquals(1, (int) record("final.mp3").getIsupload());

		more("old.jpg", R.id.button2);
		renameTo("new");
		waitUntil(() -> row(index, "new.jpg") != null);
		// A cloud rename happens on the server: the row takes the server's modified time, and the
		// server still holds one file.
		assertEquals(serverFile("new.jpg").get("SModifiedTime"), row(index, "new.jpg").getSModifiedTime());
		assertEquals(1, server.files(account).size());
	}

	@Test
	public void deletesLocalAndCloudFiles() throws Exception {
		logInNew();
		cloudFile(account, "keep.jpg", user.imgFolderId, new byte[] {1, 2, 3});
		cloudFile(account, "gone.jpg", user.imgFolderId, new byte[] {1, 2, 3, 4, 5});
		pullDown();
		waitUntil(() -> titles().size() == 2);
		// The object key is read before the delete, so the stored bytes can be checked as gone
		// afterwards.
		String key = (String) serverFile("gone.jpg").get("realPath");
		importFile("temp.mp3", 272, new byte[] {2});

		// button1 is the delete entry; a local row is only removed from the list and the records,
		// with "移除列表成功".
		more("temp.mp3", R.id.button1);
		dialogClick(R.id.btn_delete_ok);
		assertEquals("移除列表成功", lastToast());
		assertFalse(titles().contains("temp.mp3"));
		assertNull(record("temp.mp3"));

		more("gone.jpg", R.id.button1);
		dialogClick(R.id.btn_delete_ok);
		waitForToast("云盘文件删除成功");
		assertEquals(Collections.singletonList("keep.jpg"), titles());
		assertNull(serverFile("gone.jpg"));
		assertNull(server.object(key));
		// Once the 5-byte file is deleted, used space falls to the 3 bytes of keep.jpg.
		waitUntil(() -> "3".equals(pref("min_space")));
	}

	@Test
	public void removingALocalRowLeavesOtherAccountsRecords() throws Exception {
		logInNew();
		importFile("same.jpg", 271, new byte[] {1});
		String first = account;
		// The second new account imports a file with the same title; removing it there must leave
		// the first account's record, still listed offline.
		logInNew();
		importFile("same.jpg", 271, new byte[] {1});
		more("same.jpg", R.id.button1);
		dialogClick(R.id.btn_delete_ok);
		assertNull(record("same.jpg"));

		logInAs(first);
		assertEquals(1, (int) record("same.jpg").getIsupload());
		reopenOffline();
		assertEquals(Collections.singletonList("same.jpg"), titles());
	}

	@Test
	public void refusesCloudActionsThatCannotRun() throws Exception {
		logInNew();
		cloudRow("c.jpg", user.imgFolderId, new byte[] {1});
		importFile("l.jpg", 271, new byte[] {2});
		importFile("notes.txt", 270, new byte[] {3});

		// c.jpg is already uploaded and l.jpg was never uploaded, so both actions are refused with
		// a toast. The type refusal for notes.txt arrives later, hence waitForToast. Offline,
		// l.jpg cannot upload, and the server ends with only c.jpg.
		rowAction("c.jpg", R.id.item_upload_lay);
		assertEquals("文件已经上传!", lastToast());
		rowAction("l.jpg", R.id.item_download_lay);
		assertEquals("文件存储在本地，并未上传，无法下载!", lastToast());
		rowAction("notes.txt", R.id.item_upload_lay);
		waitForToast("不支持此文件类型的上传，请联系管理员!");
		network(null);
		rowAction("l.jpg", R.id.item_upload_lay);
		assertEquals("网络没有连接!", lastToast());
		assertEquals(1, server.files(account).size());
	}
}
