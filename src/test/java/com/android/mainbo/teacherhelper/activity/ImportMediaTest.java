/*
 * Tests the main screen's plus menu end to end: taking a photo, recording a video, and importing
 * audio or video chosen from the device's media store. Each ends as a local row and a database
 * record. MediaStoreProvider backs the media store with an in-memory SQLite database, registered
 * under MediaStore's authority before login. The test plays the camera: it reads the output
 * address from the camera intent, writes the file and delivers RESULT_OK. open and back pause and
 * resume the main screen around each child screen, and AudioTest reuses plus.
 */
package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.db.FileBean;
import com.android.mainbo.teacherhelper.db.helper.FileBeanDaoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

public class ImportMediaTest extends AppTestCase {

	/**
	 * The device's media store, as far as the app and the framework use it: audio and video rows,
	 * and the scan by which a camera intent's file address becomes a content address, whose file
	 * the camera writes.
	 */
	public static class MediaStoreProvider extends DeviceProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// SQLiteDatabase.create(null) makes an in-memory database, so each provider instance
			// starts empty. All three tables share the columns that the app and these helpers read
			// or write.
			db = SQLiteDatabase.create(null);
			for (String table : new String[] {"audio", "video", "file"}) {
				db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, title TEXT, title_key TEXT)");
			}
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			List<String> path = uri.getPathSegments(); // external/<table>/media or external/file/<id>
			// The second path segment names the table. A fourth segment, as in an audio or video
			// address returned by insert such as external/audio/media/7, selects that row by _id
			// and replaces the caller's selection.
			if (path.size() > 3) {
				selection = "_id=?";
				args = new String[] {path.get(3)};
			}
			return db.query(path.get(1), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row's id is appended to the table address it was inserted through. db.insert
			// gives -1 on failure, and that value is appended too.
			return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method, arg is taken as a file path. It is stored as a new row in the
			// file table, and that row's content address is returned under EXTRA_STREAM.
			ContentValues file = new ContentValues();
			file.put("_data", arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), file));
			return out;
		}
	}

	/** The main screen once its first list load is done, on a device with a media store. */
	public static IndexActivity loggedIn() throws Exception {
		return loggedIn(newAccount("abc123"));
	}

	public static IndexActivity loggedIn(String account) throws Exception {
		// Registered before login, so the main screen's first media queries already reach this
		// provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		IndexActivity index = logIn(account, "abc123");
		TextView time = (TextView) index.findViewById(R.id.xlistview_header_time);
		waitUntil(() -> "刚刚".equals(time.getText().toString()));
		return index;
	}

	/** Taps the plus button and then an entry of its popup. */
	public static void plus(IndexActivity index, int entry) {
		click(index, R.id.img_bottom_plus);
		// The popup is the application's latest popup window. Its entry is clicked and the looper
		// is run so the click's work completes.
		shadowOf(index.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		idle();
	}

	/** The file behind a camera intent's output address. */
	public static File output(Activity activity, Intent camera) {
		Cursor c = activity.getContentResolver().query((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				new String[] {"_data"}, null, null, null);
		// The first row of the result gives the file path, and the cursor is closed after reading
		// it.
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		return file;
	}

	/** Takes a photo from the plus menu, the camera writing a w x h JPEG to its output. */
	public static void takePhoto(IndexActivity index, int w, int h) throws Exception {
		plus(index, R.id.ll_popup3);
		Intent camera = shadowOf(index).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A blank w x h JPEG is written where the app asked the camera to write. RESULT_OK then
		// comes back with no data, so the app has to find the photo from the address it chose.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", output(index, camera));
		shadowOf(index).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Records a video from the plus menu, the camera writing the given bytes; returns the file. */
	public static File recordVideo(IndexActivity index, byte[] bytes) throws Exception {
		plus(index, R.id.ll_popup1);
		// The video entry opens MediaRecorderActivity, and that screen starts the camera, so the
		// camera intent is read from it rather than from the main screen.
		ActivityController<MediaRecorderActivity> recorder = open(index, MediaRecorderActivity.class);
		Intent camera = shadowOf(recorder.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
		File video = output(recorder.get(), camera);
		Files.write(video.toPath(), bytes);
		shadowOf(recorder.get()).receiveResult(camera, Activity.RESULT_OK, null);
		// By now the recorder screen has finished; back tears it down and resumes the main screen.
		back(recorder, index);
		return video;
	}

	/** Opens the screen the main screen started, the main screen going to the background. */
	public static <T extends Activity> ActivityController<T> open(IndexActivity index, Class<T> screen) {
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The main screen is paused before the new screen is set up, in the same order the system
		// uses.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(index);
		return Robolectric.buildActivity(screen, next).setup();
	}

	/** The screen has finished: it goes away and the main screen comes back. */
	public static void back(ActivityController<?> screen, IndexActivity index) {
		assertTrue(screen.get().isFinishing());
		// The finished screen is paused, stopped and destroyed before the main screen resumes. The
		// looper then runs the work posted by onResume.
		screen.pause().stop().destroy();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(index);
		idle();
	}

	/** A media file on the device, with its row in the media store. */
	private static File mediaFile(Activity activity, Uri table, String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		// Each file's content is its own name, so every file is non-empty and distinct.
		Files.write(file.toPath(), name.getBytes("UTF-8"));
		ContentValues row = new ContentValues();
		row.put("_display_name", file.getName());
		row.put("_data", file.getPath());
		row.put("title", file.getName());
		row.put("title_key", file.getName());
		// Inserted through the resolver, so the row lands in MediaStoreProvider's audio or video
		// table.
		activity.getContentResolver().insert(table, row);
		return file;
	}

	/** Plus, import, then audio or video in the import dialog. */
	private static <T extends Activity> ActivityController<T> openImport(IndexActivity index, int kind, Class<T> screen) {
		plus(index, R.id.ll_popup4);
		// The kind entry in the import dialog picks audio or video, and the screen it starts is
		// opened like any other child screen.
		ShadowDialog.getLatestDialog().findViewById(kind).performClick();
		return open(index, screen);
	}

	/** Taps a row of a list screen. */
	private static void tap(ListView list, int position) {
		// performItemClick gets a freshly built row view and uses the position as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void aPhotoBecomesALocalRow() throws Exception {
		IndexActivity index = loggedIn();
		takePhoto(index, 40, 30);

		List<FileItem> rows = rows(index);
		assertEquals(1, rows.size());
		FileItem row = rows.get(0);
		assertEquals(271, row.getMediatype());
		assertEquals(1, row.getIsupload());
		File photo = new File(row.getLocalPath());
		// Photos go under teacherHelp/photo on external storage, and the file name also serves as
		// the row title.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "teacherHelp/photo"), photo.getParentFile());
		assertEquals(photo.getName(), row.getTitle());
		assertFalse(photo.getName().contains(":")); // FAT 存储卡不接受冒号
		// A width of 40 shows the row points at the very file the camera wrote.
		assertEquals(40, ImageIO.read(photo).getWidth());
		FileBean record = FileBeanDaoHelper.getInstance(index).find(row.getTitle(), Integer.parseInt(row.getUserId()));
		assertEquals(photo.getPath(), record.getLocalPath());
		assertEquals(Integer.valueOf(1), record.getIsupload());
	}

	@Test
	public void aPhotoTakenWhileTheMainScreenWasRecreatedIsKept() throws Exception {
		loggedIn();
		ActivityController<IndexActivity> main = Robolectric.buildActivity(IndexActivity.class).setup();
		plus(main.get(), R.id.ll_popup3);
		Intent camera = shadowOf(main.get()).getNextStartedActivity();
		File photo = output(main.get(), camera);
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		main.recreate(); // 相机打开时主页被系统回收
		shadowOf(main.get()).receiveResult(camera, Activity.RESULT_OK, null);
		// The record is looked up with the user id kept at login, because this screen instance was
		// built directly rather than opened by the login flow.
		FileBean record = FileBeanDaoHelper.getInstance(main.get()).find(photo.getName(), Integer.parseInt(keptUser().userId));
		assertEquals(photo.getPath(), record.getLocalPath());
	}

	@Test
	public void aRecordedVideoBecomesALocalRow() throws Exception {
		IndexActivity index = loggedIn();
		// 4096 zero bytes are written as the camera's video.
		File video = recordVideo(index, new byte[4096]);

		List<FileItem> rows = rows(index);
		assertEquals(1, rows.size());
		FileItem row = rows.get(0);
		assertEquals(273, row.getMediatype());
		assertEquals(1, row.getIsupload());
		assertEquals(video.getPath(), row.getLocalPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "teacherHelp/video"), video.getParentFile());
		FileBean record = FileBeanDaoHelper.getInstance(index).find(video.getName(), Integer.parseInt(row.getUserId()));
		assertEquals(video.getPath(), record.getLocalPath());
	}

	@Test
	public void importsTheChosenAudioOnce() throws Exception {
		IndexActivity index = loggedIn();
		mediaFile(index, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/lesson1.mp3");
		File chosen = mediaFile(index, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/lesson2.mp3");

		// The same import runs twice. The final check of a single row shows the second import adds
		// no duplicate.
		for (int time = 0; time < 2; time++) {
			ActivityController<SelectAudioActivity> select = openImport(index, R.id.m_img_audio, SelectAudioActivity.class);
			ListView list = (ListView) select.get().findViewById(R.id.lv_audio);
			assertEquals(2, list.getAdapter().getCount());
			View first = list.getAdapter().getView(0, null, list);
			assertEquals("lesson1.mp3", ((TextView) first.findViewById(R.id.tv_audio_name)).getText().toString());
			assertEquals("已选择0/2", text(select.get(), R.id.tv_select_count));
			// Tapping a row toggles it. Select-all checks every row and a second select-all clears
			// them, as the count text shows.
			tap(list, 0);
			assertEquals("已选择1/2", text(select.get(), R.id.tv_select_count));
			click(select.get(), R.id.tv_select_all);
			assertEquals("已选择2/2", text(select.get(), R.id.tv_select_count));
			click(select.get(), R.id.tv_select_all);
			assertEquals("已选择0/2", text(select.get(), R.id.tv_select_count));
			tap(list, 1);
			click(select.get(), R.id.btn_import);
			back(select, index);
		}

		List<FileItem> rows = rows(index);
		assertEquals(1, rows.size());
		assertEquals("lesson2.mp3", rows.get(0).getTitle());
		assertEquals(272, rows.get(0).getMediatype());
		assertEquals(1, rows.get(0).getIsupload());
		assertEquals(chosen.getPath(), FileBeanDaoHelper.getInstance(index).find("lesson2.mp3", Integer.parseInt(rows.get(0).getUserId())).getLocalPath());
	}

	@Test
	public void importsCheckedVideosAndNothingWhenNoneIsChosen() throws Exception {
		IndexActivity index = loggedIn();
		File video = mediaFile(index, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/class.mp4");
		mediaFile(index, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/trip.mp4");

		ActivityController<SelectVideoActivity> select = openImport(index, R.id.m_img_video, SelectVideoActivity.class);
		// Importing with nothing checked adds no row and shows no toast.
		click(select.get(), R.id.btn_import);
		back(select, index);
		assertEquals(0, rows(index).size());
		assertNull(lastToast());

		select = openImport(index, R.id.m_img_video, SelectVideoActivity.class);
		ListView list = (ListView) select.get().findViewById(R.id.lv_video);
		// Checking a row's checkbox directly counts the same as tapping the row.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_choose).performClick();
		assertEquals("已选择1/2", text(select.get(), R.id.tv_select_count));
		click(select.get(), R.id.btn_import);
		back(select, index);

		List<FileItem> rows = rows(index);
		assertEquals(1, rows.size());
		assertEquals(video.getPath(), rows.get(0).getLocalPath());
		assertEquals(273, rows.get(0).getMediatype());
	}
}
