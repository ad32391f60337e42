/*
 * Plays the launch the way Android and the game scripts would, starting the activity and then
 * calling SndQueueService's static methods, and checks the order in which the info queue gives
 * strings back.
 */
package com.valtaren.gplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Android's part and the game scripts' part.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchesTheGameAndStartsNoServiceAfterEndts(){
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// The launched activity must be the context that FileIO and the other static calls use.
		assertSame(activity, UnityPlayerNativeActivity.getContext());

		assertTrue(SndQueueService.fetchUserId().startsWith("UU_"));
		SndQueueService.postInfo("Level_1");
		SndQueueService.start();

		// After start no service may have been requested, and the posted info stays queued.
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
		assertEquals("Level_1", SndQueueService.getInfo());
	}

	@Test
	public void queueGivesStringsBackInOrderThenEmpty(){
		SndQueueService.postInfo("a");
		SndQueueService.postInfo("b");
		assertEquals("a", SndQueueService.getInfo());
		assertEquals("b", SndQueueService.getInfo());
		// An empty queue gives the literal "".
		assertSame("", SndQueueService.getInfo());
	}
}
