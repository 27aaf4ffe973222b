package com.telletia.infra.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Content kept by key with a priority level and a size in bytes. Past the size limit, entries of
 * the lowest priority that were read least since the last reset of the counts leave first; a
 * removal that is not forced spares an entry that was read since then.
 */
public class CachedContent {
	private static final long LIMIT = 16L << 20;

	private static class Item {
		Object content;
		int priority;
		int size;
		int accessed;
	}

	private final HashMap<String, Item> entries = new HashMap<String, Item>();
	private final int levels;
	private long size;

	public CachedContent(int levels) {
		this.levels = levels;
	}

	public synchronized void insert(String key, Object content, int priority, int size) {
		remove(key);
		Item entry = new Item();
		entry.content = content;
		entry.priority = Math.max(0, Math.min(levels - 1, priority));
		entry.size = size;
		entries.put(key, entry);
		this.size += size;
		while (this.size > LIMIT && entries.size() > 1) {
			remove(weakestKey(key));
		}
	}

	public synchronized Object getContent(String key, int priority) {
		Item entry = entries.get(key);
		if (entry == null) {
			return null;
		}
		entry.accessed++;
		entry.priority = Math.max(entry.priority, Math.min(levels - 1, priority));
		return entry.content;
	}

	public synchronized boolean isExist(String key) {
		return entries.containsKey(key);
	}

	public synchronized boolean removeContentByKey(String key, boolean forceRemove) {
		Item entry = entries.get(key);
		if (entry == null || !forceRemove && entry.accessed > 0) {
			return false;
		}
		remove(key);
		return true;
	}

	public synchronized void resetCachedContentNumOfAccessed() {
		for (Item entry : entries.values()) {
			entry.accessed = 0;
		}
	}

	private String weakestKey(String spared) {
		String weakest = null;
		Item min = null;
		for (Map.Entry<String, Item> e : entries.entrySet()) {
			Item entry = e.getValue();
			if (!e.getKey().equals(spared) && (min == null || entry.priority < min.priority
					|| entry.priority == min.priority && entry.accessed < min.accessed)) {
				weakest = e.getKey();
				min = entry;
			}
		}
		return weakest;
	}

	private void remove(String key) {
		Item entry = entries.remove(key);
		if (entry != null) {
			size -= entry.size;
		}
	}
}
