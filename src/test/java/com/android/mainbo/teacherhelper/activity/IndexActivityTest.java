/*
 * Checks the main screen after a login: the stored space quota grows once the app has started, and
 * the two bottom tabs swap the visible fragment, the text colours and the icons. The test logs in,
 * waits for the quota, opens the settings tab, then goes back to the files tab. After each tap,
 * assertShown and assertTab read views by id.
 */
package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.R;

import org.junit.Test;

public class IndexActivityTest extends AppTestCase {

	/** Which tab's fragment is on screen: the files list or the settings' space line. */
	private static void assertShown(IndexActivity index, boolean files) {
		assertEquals(files, index.findViewById(R.id.file_disk_list).isShown());
		View space = index.findViewById(R.id.tv_my_space);
		// The settings view is null until that fragment has been added, so a missing view counts
		// as not shown.
		assertEquals(!files, space != null && space.isShown());
	}

	private static void assertTab(IndexActivity index, int tv, int color, int img, int drawable) {
		assertEquals(index.getResources().getColor(color), ((TextView) index.findViewById(tv)).getCurrentTextColor());
		// Compares the resource id that Robolectric's shadow records for the drawable, so the
		// check is about which icon is set, not about pixels.
		assertEquals(drawable, shadowOf(((ImageView) index.findViewById(img)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tabsSwitchFragmentsAndSettingsShowTheQuotaAddedAtStart() throws Exception {
		IndexActivity index = logIn(newAccount("abc123"), "abc123");
		// the login stores 500 MB; the day's add-space request raises it by 10 MB
		waitUntil(() -> String.valueOf(510L * 1024 * 1024).equals(pref("max_space")));
		assertEquals("0", pref("min_space"));
		assertShown(index, true);
		assertTab(index, R.id.tv_files, R.color.index_bottom_text_press, R.id.img_files, R.drawable.ic_account_file_passed);

		click(index, R.id.fl_mysettings);
		assertShown(index, false);
		assertTab(index, R.id.tv_settings, R.color.index_bottom_text_press, R.id.img_settings, R.drawable.ic_account_user_passed);
		assertTab(index, R.id.tv_files, R.color.index_bottom_text_normal, R.id.img_files, R.drawable.ic_account_file_normal);
		String space = text(index, R.id.tv_my_space);
		// The regex accepts one or two decimals on each side, for example "0.0MB/510.00MB", and
		// ties the settings text to the 510 MB waited for above.
		assertTrue(space, space.matches("0\\.00?MB/510\\.00?MB"));

		click(index, R.id.fl_myfiles);
		assertShown(index, true);
		assertTab(index, R.id.tv_files, R.color.index_bottom_text_press, R.id.img_files, R.drawable.ic_account_file_passed);
		assertTab(index, R.id.tv_settings, R.color.index_bottom_text_normal, R.id.img_settings, R.drawable.ic_account_user_normal);
	}
}
