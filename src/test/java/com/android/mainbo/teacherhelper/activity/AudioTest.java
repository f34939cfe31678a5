/*
 * Drives the recording and playback screens end to end. A test logs in, opens the recorder from
 * the main screen's plus popup, and plays the microphone's part by writing AMR bytes into each
 * temporary segment file the recorder opens. After completion it checks the merged file on disk,
 * the save dialog, the activity result, and the row and database record the main screen makes from
 * it. Free space is set through ShadowStatFs. A custom MediaRecorder shadow makes stop fail on an
 * empty segment. ShadowMediaPlayer media info decides whether the player can open a saved file.
 */
package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.db.FileBean;
import com.android.mainbo.teacherhelper.db.helper.FileBeanDaoHelper;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AudioTest extends AppTestCase {

	// AMR 文件头，每段录音都以它开头
	private static final byte[] HEADER = "#!AMR\n".getBytes();

	private static File audioDir() {
		// Temporary segments, merged takes and saved recordings are all looked for in this
		// directory under the app's root.
		return new File(SDcardUtils.getAppRootDir(), "audio");
	}

	private static void freeSpaceMb(int mb) {
		// Registers a volume with twice mb blocks in total and mb free and available. Example: 500
		// gives 500 MB available out of 1000 MB. The tests show that 99 is refused and 500
		// accepted.
		int blocks = mb * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
	}

	private static List<String> files(String prefix) {
		List<String> names = new ArrayList<String>();
		File[] files = audioDir().listFiles();
		// listFiles returns null when the directory doesn't exist yet, which is read here as no
		// files. An empty prefix matches every file.
		for (File f : files == null ? new File[0] : files) {
			if (f.getName().startsWith(prefix)) {
				names.add(f.getName());
			}
		}
		return names;
	}

	private static List<String> tempFiles() {
		return files("temp_");
	}

	/** The microphone: writes a segment's bytes into the file the recorder just opened. */
	private static byte[] speak(List<String> before, String frames) throws Exception {
		List<String> now = tempFiles();
		// Exactly one temp file must be new since before: the segment the recorder has just
		// opened. It gets the 6-byte header plus the frames, and the same bytes are returned for
		// comparison with the merged file.
		now.removeAll(before);
		assertEquals(1, now.size());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(HEADER);
		bytes.write(frames.getBytes());
		FileOutputStream out = new FileOutputStream(new File(audioDir(), now.get(0)));
		out.write(bytes.toByteArray());
		out.close();
		return bytes.toByteArray();
	}

	private static void waitForTime(Activity activity, String time) {
		waitUntil(() -> time.equals(text(activity, R.id.tv_time)));
	}

	/** Opens the recorder as the plus button's popup does; returns the started intent. */
	private static IntentForResult openRecorder(IndexActivity index) {
		ImportMediaTest.plus(index, R.id.ll_popup2);
		IntentForResult started = shadowOf(index).getNextStartedActivityForResult();
		// The recorder is started for a result, so the test can later hand its result back to the
		// main screen.
		assertEquals(MakeAudioActivity.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	@Test
	public void recordsPausesContinuesAndSavesTheTakeAsARow() throws Exception {
		freeSpaceMb(500);
		IndexActivity index = logIn(newAccount("abc123"), "abc123");
		IntentForResult started = openRecorder(index);
		MakeAudioActivity recorder = Robolectric.buildActivity(MakeAudioActivity.class, started.intent).setup().get();
		// Snapshot of the existing files, so the merged take can be found after completion as the
		// one new name.
		List<String> existing = files("");

		click(recorder, R.id.btn_start);
		byte[] first = speak(new ArrayList<String>(), "frames-one");
		assertEquals("暂停", text(recorder, R.id.btn_start));
		waitForTime(recorder, "00:00:01");
		click(recorder, R.id.btn_start);
		assertEquals("继续", text(recorder, R.id.btn_start));
		// Names taken while paused, so speak can pick out the segment opened by the next click.
		List<String> paused = tempFiles();
		click(recorder, R.id.btn_start);
		byte[] second = speak(paused, "frames-two");
		waitForTime(recorder, "00:00:02");
		click(recorder, R.id.btn_complete);

		// 合成：第一段整段，后面各段去掉 6 字节的头；临时段已删
		assertTrue(tempFiles().isEmpty());
		List<String> merged = files("");
		merged.removeAll(existing);
		assertEquals(1, merged.size());
		// Worked numbers: first is 6 + 10 = 16 bytes and second is 16 bytes, so the merged file is
		// 16 + 10 = 26 bytes.
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(first);
		expected.write(second, 6, second.length - 6);
		assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(audioDir(), merged.get(0)).toPath()));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("00:00:02", ((TextView) dialog.findViewById(R.id.tv_duration_for_save)).getText().toString());
		EditText name = (EditText) dialog.findViewById(R.id.et_filename_for_save);
		// An empty name is refused with a toast, and the same dialog accepts a second try.
		name.setText("");
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("文件名不能为空.", lastToast());
		name.setText("第一课");
		dialog.findViewById(R.id.btn_submit).performClick();

		File saved = new File(audioDir(), "第一课.amr");
		assertArrayEquals(expected.toByteArray(), Files.readAllBytes(saved.toPath()));
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		// Delivers the recorder's result intent to the main screen, as the system does once the
		// recorder finishes.
		shadowOf(index).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());

		waitUntil(() -> row(index, "第一课.amr") != null);
		String userId = row(index, "第一课.amr").getUserId();
		// The saved file must also have a local record under its title and the row's user id,
		// pointing at the saved path.
		FileBean bean = FileBeanDaoHelper.getInstance(index).find("第一课.amr", Integer.parseInt(userId));
		assertEquals(saved.getPath(), bean.getLocalPath());
		assertEquals(272, (int) bean.getMediatype());
	}

	@Test
	public void cancelDeletesTheSegmentsAndLowStorageRefusesToRecord() throws Exception {
		IndexActivity index = logIn(newAccount("abc123"), "abc123");
		MakeAudioActivity recorder = Robolectric.buildActivity(MakeAudioActivity.class, openRecorder(index).intent)
				.setup().get();

		// With 99 MB free, the start click is refused. A toast appears, the button still reads 开始,
		// and no segment file is created.
		freeSpaceMb(99);
		click(recorder, R.id.btn_start);
		assertEquals(recorder.getString(R.string.record_audio_check_available_faild), lastToast());
		assertEquals("开始", text(recorder, R.id.btn_start));
		assertTrue(tempFiles().isEmpty());

		freeSpaceMb(500);
		click(recorder, R.id.btn_start);
		speak(new ArrayList<String>(), "frames");
		waitForTime(recorder, "00:00:01");
		click(recorder, R.id.btn_complete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the save dialog discards the take. The segments are deleted and the clock
		// resets, and the screen stays open with no result.
		dialog.findViewById(R.id.btn_cancel).performClick();
		waitForTime(recorder, "00:00:00");

		assertFalse(dialog.isShowing());
		assertTrue(tempFiles().isEmpty());
		assertEquals("开始", text(recorder, R.id.btn_start));
		assertFalse(recorder.isFinishing());
		assertNull(shadowOf(recorder).getResultIntent());
	}

	/** The device's recorder: stop() fails while the segment has no audio yet, as a real one does. */
	@Implements(MediaRecorder.class)
	public static class ShadowDeviceRecorder extends ShadowMediaRecorder {
		/**
		 * Only stop is replaced. A missing output file also has length 0 and fails the same way.
		 */
		@Implementation
		protected void stop() {
			if (new File(getOutputPath()).length() == 0) {
				throw new RuntimeException("stop failed.");
			}
			super.stop();
		}
	}

	@Test
	@Config(shadows = ShadowDeviceRecorder.class)
	public void aSegmentWithoutAudioIsLeftOutAndTheClockStopsAtCompletion() throws Exception {
		freeSpaceMb(500);
		IndexActivity index = logIn(newAccount("abc123"), "abc123");
		MakeAudioActivity recorder = Robolectric.buildActivity(MakeAudioActivity.class, openRecorder(index).intent)
				.setup().get();
		List<String> existing = files("");
		click(recorder, R.id.btn_start);
		click(recorder, R.id.btn_start); // 马上暂停：这一段还没有声音
		assertEquals("继续", text(recorder, R.id.btn_start));
		// The empty segment is still on disk at this point; the merged file below shows it was
		// left out.
		List<String> empty = tempFiles();
		Thread.sleep(5);
		click(recorder, R.id.btn_start);
		byte[] spoken = speak(empty, "frames");
		waitForTime(recorder, "00:00:01");
		click(recorder, R.id.btn_complete);
		List<String> merged = files("");
		merged.removeAll(existing);
		// Only the spoken segment, header included, ends up in the merged file; the empty segment
		// whose stop failed adds nothing.
		assertArrayEquals(spoken, Files.readAllBytes(new File(audioDir(), merged.get(0)).toPath()));

		// 保存对话框开着时时长停在完成时；返回键关掉它，如同取消
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String duration = ((TextView) dialog.findViewById(R.id.tv_duration_for_save)).getText().toString();
		// After 1.5 s and a looper run, an unchanged label shows the clock stopped when the dialog
		// opened.
		Thread.sleep(1500);
		idle();
		assertEquals(duration, text(recorder, R.id.tv_time));
		dialog.cancel();
		waitForTime(recorder, "00:00:00");

		// 开始后马上完成：空的一段也能合成
		click(recorder, R.id.btn_start);
		click(recorder, R.id.btn_complete);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** A saved recording and its record, as a take leaves them, opened from its row; null info: the player can't open it. */
	private static PlayAudioActivity openRecording(MediaInfo info) throws Exception {
		String account = newAccount("abc123");
		String userId = serverUser(account).getString("userId");
		// 一段已录好的录音：文件和它的记录，如录音保存后那样
		File amr = new File(audioDir(), "talk.amr");
		audioDir().mkdirs();
		// The file holds only the AMR header. Whether it plays depends on the media info
		// registered below, not on these bytes.
		Files.write(amr.toPath(), HEADER);
		FileBean bean = new FileBean();
		bean.setTitle("talk.amr");
		bean.setLocalPath(amr.getPath());
		bean.setMediatype(272);
		bean.setIsupload(1);
		bean.setUserId(userId);
		// Saved before logging in, so the main screen's list load after login finds the record and
		// shows its row.
		FileBeanDaoHelper.getInstance(BaseApplication.getInstance()).save(bean);
		if (info != null) {
			// ShadowMediaPlayer only prepares data sources that have registered info, so passing
			// null makes this file unplayable.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr.getPath()), info);
		}
		IndexActivity index = logIn(account, "abc123");
		waitUntil(() -> row(index, "talk.amr") != null);
		Intent next = tapRow(index, "talk.amr");
		assertEquals(PlayAudioActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PlayAudioActivity.class, next).setup().get();
	}

	@Test
	public void playsARecordingFromItsRow() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer created, so the test can inspect the one the screen made
		// last.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// 125500 ms of audio with no preparation delay. It shows as 02:05, and the progress bar
		// counts whole seconds, so its max is 125.
		PlayAudioActivity play = openRecording(new MediaInfo(125500, 0));

		ProgressBar progress = (ProgressBar) play.findViewById(R.id.progressBar);
		assertEquals("02:05", text(play, R.id.tv_duration));
		assertEquals(125, progress.getMax());

		click(play, R.id.btn_start);
		// The last player created is the one the start click used.
		ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
		assertEquals(State.STARTED, player.getState());
		assertTrue(((Button) play.findViewById(R.id.btn_complete)).isEnabled());
		waitForTime(play, "00:00:01");
		assertEquals(1, progress.getProgress());

		click(play, R.id.btn_start);
		assertEquals(State.PAUSED, player.getState());
		assertEquals("继续", text(play, R.id.btn_start));
		click(play, R.id.btn_start);
		assertEquals(State.STARTED, player.getState());
		waitForTime(play, "00:00:02");
		assertEquals(2, progress.getProgress());

		click(play, R.id.btn_complete);
		assertEquals(State.STOPPED, player.getState());
		assertEquals("00:00:00", text(play, R.id.tv_time));
		assertEquals(0, progress.getProgress());
		assertEquals("开始", text(play, R.id.btn_start));
	}

	@Test
	public void aRecordingThatCannotBeOpenedLeavesThePlayerStopped() throws Exception {
		// No media info: after the start click the button stays at 开始, the stop button is
		// disabled, and the clock is still at zero after 1.2 s.
		PlayAudioActivity play = openRecording(null);
		click(play, R.id.btn_start);
		assertEquals("开始", text(play, R.id.btn_start));
		assertFalse(play.findViewById(R.id.btn_complete).isEnabled());
		Thread.sleep(1200);
		idle();
		assertEquals("00:00:00", text(play, R.id.tv_time));
	}
}
