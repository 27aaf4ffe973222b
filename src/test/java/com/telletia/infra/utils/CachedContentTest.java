package com.telletia.infra.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The old version's image cache: what a full cache drops, and what a soft removal spares. */
public class CachedContentTest {

	@Test
	public void fullCacheDropsTheLowestPriorityAndSoftRemovalSparesWhatWasRead() {
		CachedContent cache = new CachedContent(2);
		cache.insert("screen", "a", 1, 8 << 20);
		cache.insert("icon", "b", 0, 8 << 20);
		cache.getContent("icon", 0);
		cache.insert("avatar", "c", 0, 1 << 20);

		assertTrue(cache.isExist("screen"));
		assertFalse(cache.isExist("icon"));
		cache.getContent("screen", 1);
		assertFalse(cache.removeContentByKey("screen", false));
		cache.resetCachedContentNumOfAccessed();
		assertTrue(cache.removeContentByKey("screen", false));
		assertFalse(cache.isExist("screen"));
	}
}
