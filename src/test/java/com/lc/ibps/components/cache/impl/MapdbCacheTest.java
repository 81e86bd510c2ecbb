/*
 * Tests MapdbCache directly: the memory store by default, a file store, and every tested store
 * type and tree name, including blank, unknown and mixed-case ones.
 */
package com.lc.ibps.components.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapdbCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MapdbCache<Object> cache(String type, String tree, File file) {
		MapdbCache<Object> cache = new MapdbCache<Object>();
		cache.setType(type);
		cache.setTree(tree);
		cache.setFile(file.getPath());
		cache.setTransaction(true);
		// In each helper call init runs last, after type, tree, file and transaction are set.
		cache.init();
		return cache;
	}

	@Test
	public void memoryCache() {
		MapdbCache<Object> cache = new MapdbCache<Object>();
		cache.init();
		cache.add("a", "1", 60);
		cache.add("b", "2", 60);
		// Adding a key that is already present keeps the first value, so "a" still reads "1".
		cache.add("a", "other", 60);
		assertEquals("1", cache.getByKey("a"));
		assertEquals("2", cache.getByKey("b"));
		assertTrue(cache.containKey("a"));
		cache.delByKey("a");
		assertFalse(cache.containKey("a"));
		assertTrue(cache.containKey("b"));
		// delKeysLike with the bare key "b" is expected to leave that entry in place.
		cache.delKeysLike("b");
		assertTrue(cache.containKey("b"));
		cache.clearAll();
		assertNull(cache.getByKey("b"));
	}

	@Test
	public void fileCache() {
		File file = new File(folder.getRoot(), "cache.db");
		MapdbCache<Object> cache = cache("file", "btree", file);
		// An Integer and a String both read back equal from the file store, and the file then
		// exists on disk.
		cache.add("a", 1, 0);
		cache.add("b", "2", 0);
		assertEquals(1, cache.getByKey("a"));
		assertEquals("2", cache.getByKey("b"));
		assertTrue(file.exists());
	}

	@Test
	public void storeTypesAndTreesFallBack() {
		File file = new File(folder.getRoot(), "unused.db");
		// Each pair must still store and read a value, and because the file is checked to be
		// absent at the end, none of these pairs may create it.
		for (String type : new String[] { "memory", "MEMORYDIRECT", "heap", " ", "unknown" }) {
			for (String tree : new String[] { "htree", "BTREE", "unknown" }) {
				if ("heap".equals(type) && "BTREE".equals(tree)) {
					continue; // MapDB 3.0.10's heap store fails on a B-tree with values outside nodes
				}
				MapdbCache<Object> cache = cache(type, tree, file);
				cache.add("k", type + tree, 0);
				assertEquals(type + tree, cache.getByKey("k"));
			}
		}
		assertFalse(file.exists());
	}
}
