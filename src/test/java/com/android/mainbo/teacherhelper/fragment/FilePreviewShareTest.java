/*
 * Checks what happens when a row in the main screen's file list is tapped or shared. Local photos
 * and cloud images must open in the gallery viewer with the right item list. A photo whose file
 * has vanished must leave both the list and the database, and videos must open as typed
 * ACTION_VIEW intents. The share tests pick a way by its visible label and read the outcome from
 * toasts, the fragment's content field and log tags. Each test logs in on its own, through shared
 * helpers such as loggedIn, takePhoto, tapRow and rows.
 */
package com.android.mainbo.teacherhelper.fragment;

import static com.android.mainbo.teacherhelper.activity.ImportMediaTest.loggedIn;
import static com.android.mainbo.teacherhelper.activity.ImportMediaTest.recordVideo;
import static com.android.mainbo.teacherhelper.activity.ImportMediaTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.IndexActivity;
import com.android.mainbo.teacherhelper.activity.TouchGalleryActivity;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.bean.TouchGallerySerializable;
import com.android.mainbo.teacherhelper.db.helper.FileBeanDaoHelper;
import com.android.mainbo.teacherhelper.view.ShareMenuDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class FilePreviewShareTest extends AppTestCase {

	/**
	 * Writes a blank RGB image of the given size as PNG bytes, so a cloud file holds real image
	 * data: png(64, 48) must come back from the viewer as a 64 by 48 bitmap.
	 */
	private static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Returns null while the viewer has no drawable yet, so callers can poll for an image that
	 * loads in the background.
	 */
	private static Bitmap shown(TouchGalleryActivity gallery) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) gallery.findViewById(R.id.gallery_viewer)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	@Test
	public void previewShowsALocalPhotoFromItsFile() throws Exception {
		IndexActivity index = loggedIn();
		takePhoto(index, 40, 30);
		FileItem photo = rows(index).get(0);

		// tapRow returns the intent the tap started; a local photo carries isLocal "1" and its
		// file path as the gallery's only item.
		Intent intent = tapRow(index, photo.getTitle());
		assertEquals("1", intent.getStringExtra("isLocal"));
		TouchGallerySerializable items = (TouchGallerySerializable) intent.getSerializableExtra("touchGalleryItems");
		assertEquals(Arrays.asList(photo.getLocalPath()), items.getItems());
		// The gallery is built from that same intent and shows the 40 by 30 photo at once, with no
		// wait, because it reads the local file.
		TouchGalleryActivity gallery = Robolectric.buildActivity(TouchGalleryActivity.class, intent).setup().get();
		assertEquals(40, shown(gallery).getWidth());
		assertEquals(30, shown(gallery).getHeight());
	}

	@Test
	public void previewLoadsACloudImageFromTheBucket() throws Exception {
		String account = newAccount("abc123");
		// The image goes into the account's image folder, and its address is BUCKET_URL plus the
		// returned key.
		String key = cloudFile(account, "board.png", serverUser(account).getString("imgFolderId"), png(64, 48));
		IndexActivity index = loggedIn(account);

		Intent intent = tapRow(index, "board.png");
		assertEquals("0", intent.getStringExtra("isLocal"));
		TouchGallerySerializable items = (TouchGallerySerializable) intent.getSerializableExtra("touchGalleryItems");
		assertEquals(Arrays.asList(BUCKET_URL + key), items.getItems());
		TouchGalleryActivity gallery = Robolectric.buildActivity(TouchGalleryActivity.class, intent).setup().get();
		// The cloud image arrives over the network, so the test polls until a bitmap is set before
		// checking 64 by 48.
		waitUntil(() -> shown(gallery) != null);
		assertEquals(64, shown(gallery).getWidth());
		assertEquals(48, shown(gallery).getHeight());
	}

	@Test
	public void aPhotoWhoseFileIsGoneIsRemoved() throws Exception {
		IndexActivity index = loggedIn();
		takePhoto(index, 40, 30);
		FileItem photo = rows(index).get(0);
		// Only the file is deleted; the row and its record stay, so the tap is what finds the file
		// missing.
		assertTrue(new File(photo.getLocalPath()).delete());

		// A null intent means no viewer was started; instead the row is dropped and so is its
		// record, looked up by title and numeric user id.
		assertNull(tapRow(index, photo.getTitle()));
		assertEquals("图片无法打开,已移除列表", lastToast());
		assertEquals(0, rows(index).size());
		assertNull(FileBeanDaoHelper.getInstance(index).find(photo.getTitle(), Integer.parseInt(photo.getUserId())));
	}

	@Test
	public void videosOpenInAPlayerByTheirType() throws Exception {
		String account = newAccount("abc123");
		// The single non-zero byte at index 7 of 2048 means a body of only zeros, or a cut-off
		// body, would fail the final comparison.
		byte[] lecture = new byte[2048];
		lecture[7] = 42;
		String key = cloudFile(account, "lecture.mp4", serverUser(account).getString("videoFolderId"), lecture);
		IndexActivity index = loggedIn(account);
		File recorded = recordVideo(index, new byte[1024]);

		// Both videos must open with ACTION_VIEW and type "video/mp4"; the recorded one points at
		// its own file URI.
		Intent local = tapRow(index, recorded.getName());
		assertEquals(Intent.ACTION_VIEW, local.getAction());
		assertEquals(Uri.fromFile(recorded), local.getData());
		assertEquals("video/mp4", local.getType());

		Intent cloud = tapRow(index, "lecture.mp4");
		assertEquals(Intent.ACTION_VIEW, cloud.getAction());
		assertEquals(BUCKET_URL + key, cloud.getDataString());
		assertEquals("video/mp4", cloud.getType());
		// Reading the cloud intent's URL must return exactly the 2048 bytes that were stored.
		assertTrue(Arrays.equals(lecture, read(new URL(cloud.getDataString()))));
	}

	/** Opens the share menu of the row with this title; returns its grid. */
	private static GridView shareMenu(IndexActivity index, String title) {
		ListView list = (ListView) index.findViewById(R.id.file_disk_list);
		int p = position(index, title);
		// The adapter builds a fresh view for the row's position and clicks its share button
		// there, so the row need not be laid out on screen.
		list.getAdapter().getView(p, null, list).findViewById(R.id.item_share_lay).performClick();
		ShareMenuDialog menu = (ShareMenuDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		return (GridView) menu.findViewById(R.id.share_gridview);
	}

	private static void share(IndexActivity index, String title, String way) {
		GridView grid = shareMenu(index, title);
		// Cells are matched by their share_way text, so a way is chosen by what the user sees, not
		// by grid position.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (way.equals(((TextView) cell.findViewById(R.id.share_way)).getText().toString())) {
				// The index is passed as both position and id; after the click the menu must be
				// closed.
				grid.performItemClick(cell, i, i);
				idle();
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
				return;
			}
		}
		throw new AssertionError("no share way " + way);
	}

	/** What the QQ stand-in was asked to share, or null. */
	private static String qqShared() {
		// Only the newest "openSDK_LOG" message counts, so each check sees the latest request;
		// after ShadowLog.clear() this returns null.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("openSDK_LOG");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void sharesAFileToEachWay() throws Exception {
		IndexActivity index = loggedIn();
		takePhoto(index, 40, 30);
		String title = rows(index).get(0).getTitle();
		MyFilesFragment files = (MyFilesFragment) index.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

		// With no client installed, both ways toast "请先安装微信客户端" but still fill the fragment's
		// content with the row title and the share URL.
		for (String way : new String[] {"朋友圈", "微信好友"}) {
			share(index, title, way);
			assertEquals("请先安装微信客户端", lastToast());
			assertEquals(title, files.content.getTitle());
			assertEquals("http://share.example/publicity.html", files.content.getUrl());
		}
		share(index, title, "QQ好友");
		assertEquals("分享成功", lastToast());
		assertTrue(qqShared().startsWith("shareToQQ "));
		assertTrue(qqShared().contains(title));
		share(index, title, "QQ空间");
		assertEquals("分享成功", lastToast());
		assertTrue(qqShared().startsWith("shareToQzone "));
		assertTrue(qqShared().contains(title));

		// Installing a package named "com.tencent.mm" in the shadow package manager makes the
		// client count as present; resetting toasts lets assertNull prove no toast followed.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(index.getPackageManager()).installPackage(wechat);
		ShadowToast.reset();
		share(index, title, "微信好友");
		assertNull(lastToast());
		assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK").get(0).msg.endsWith("accepted=true"));

		ShadowLog.clear();
		// With no network the QQ share stops at "当前没有网络连接" and logs nothing; the log was cleared
		// first so qqShared reads null.
		network(null);
		share(index, title, "QQ好友");
		assertEquals("当前没有网络连接", lastToast());
		assertNull(qqShared());
	}
}
