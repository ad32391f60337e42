/*
 * Checks the stored user id, the status tag and FileIO's save, append and get round trip,
 * launching the game's activity before each test because the file calls open files through the
 * context that UnityPlayerNativeActivity hands out.
 */
package com.valtaren.gplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileIOTest {
	@Before
	public void launchGame(){
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	@Test
	public void userIdIsMadeOnceAndReused(){
		String id = SndQueueService.fetchUserId();
		// The id must be UU_, a lowercase hyphenated UUID, an underscore and eight digits.
		assertTrue(id, id.matches("UU_[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}_\\d{8}"));
		assertEquals(id, SndQueueService.fetchUserId());
	}

	@Test
	public void statusTagStopsStart(){
		assertTrue(SndQueueService.checkStatus());
		FileIO.save(SndQueueService.sndtag, "stopped");
		assertFalse(SndQueueService.checkStatus());
	}

	@Test
	public void filesKeepWhatIsSavedAndAppended(){
		// assertSame holds because get returns the literal "" when the file is missing.
		assertSame("", FileIO.get("infos"));
		FileIO.save("infos", "a");
		FileIO.append("infos", ",b");
		assertEquals("a,b", FileIO.get("infos"));
		// save truncates, so the earlier appended text is gone.
		FileIO.save("infos", "c");
		assertEquals("c", FileIO.get("infos"));
	}
}
