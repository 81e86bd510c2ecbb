/*
 * Implements ICache on a MapDB map. The setters choose the storage type, file path, tree kind and
 * name, and whether transactions are on. init must run after the setters and before any cache
 * method, because it builds the DB and opens the named map; until then map is null. Expiry times
 * are ignored, and deleting keys by pattern only logs a warning.
 */
package com.lc.ibps.components.cache.impl;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.concurrent.ConcurrentMap;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.Serializer;
import org.slf4j.LoggerFactory;

/**
 * 缓存服务实现类
 */
public class MapdbCache<T> implements ICache<T> {
	//文件
	private static final String TYPE_FILE = "file";
	//堆内存
	private static final String TYPE_HEAP = "heap";
	//非直接内存
	private static final String TYPE_MEMORY = "memory";
	//直接内存
	private static final String TYPE_MEMORY_DIRECT = "memoryDirect";
	
	//哈希树
	private static final String TREE_HTREE = "htree";
	//B树
	private static final String TREE_BTREE = "btree";
	
	private static final String TREE_NAME = "ibps";
	
	/**
	 * Used only when the type is "file".
	 */
	private static final String FILE = "/tmp/db/cache.db";
	
	private String type = TYPE_MEMORY;
	private String file = FILE;
	/**
	 * Applied only when transaction is true.
	 */
	private Integer scale = 128;
	private Boolean transaction = false;
	/**
	 * Applied only to the "file" type.
	 */
	private Boolean checksumHeaderBypass = true;
	private String tree = TREE_BTREE;
	private String treeName = TREE_NAME;
	
	private DBMaker.Maker mk;
	
	private DB db;
	
	/**
	 * Null until init runs, so every cache method before init throws NullPointerException.
	 */
	private ConcurrentMap<String, T> map;
	
	public void setFile(String file) {
		this.file = file;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}
	
	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public void setTransaction(Boolean transaction) {
		this.transaction = transaction;
	}

	public void setChecksumHeaderBypass(Boolean checksumHeaderBypass) {
		this.checksumHeaderBypass = checksumHeaderBypass;
	}

	public void init(){
		// Blank settings fall back to the defaults, so setting type to "" gives an in-memory DB.
		if(StringUtil.isBlank(type)){
			type = TYPE_MEMORY;
		}
		if(StringUtil.isBlank(file)){
			file = FILE;
		}
		
		// Any unrecognised type also ends up as memoryDB in the final else branch.
		if(TYPE_MEMORY.equalsIgnoreCase(type)){
			this.mk = DBMaker.memoryDB();
		}else if(TYPE_MEMORY_DIRECT.equalsIgnoreCase(type)){
			this.mk = DBMaker.memoryDirectDB();
		}else if(TYPE_HEAP.equalsIgnoreCase(type)){
			this.mk = DBMaker.heapDB();
		}else if(TYPE_FILE.equalsIgnoreCase(type)){
			// closeOnJvmShutdown makes MapDB close the file when the JVM exits.
			this.mk = DBMaker.fileDB(file) // 设定文件的存储路径
					.fileMmapEnableIfSupported() // 尽可能在有需要使用内存映射文件
					.fileMmapPreclearDisable() // 禁用映射文件预清除
					.cleanerHackEnable() // 尝试解除映射文件，当它closed的时候
					.closeOnJvmShutdown(); // 关闭在JVM关闭文件
			if(this.checksumHeaderBypass){
				this.mk = this.mk.checksumHeaderBypass();
			}
		}else{
			this.mk = DBMaker.memoryDB();
		}
		
		if(transaction){
			//启用事务并设置并发系数
			this.mk = this.mk.transactionEnable().concurrencyScale(this.scale);
		}
		
		// For the "file" type, this opens an existing file at the path, and createOrOpen below
		// then reuses the map already stored in it.
		this.db = this.mk.make();
		
		// Any unrecognised tree value falls back to the hash map, even though the field defaults
		// to btree.
		if(TREE_HTREE.equalsIgnoreCase(this.tree)){
			this.htree();
		}else if(TREE_BTREE.equalsIgnoreCase(this.tree)){
			this.btree();
		}else{
			this.htree();
		}
	}
	
	/**
	 * 有序树
	 */
	private void btree(){
		// Values use Java serialization, so a non-serializable T fails on add. They are stored
		// outside the B-tree nodes.
		this.map = this.db.treeMap(this.treeName)
				.keySerializer(Serializer.STRING)
				.valueSerializer(Serializer.JAVA)
				.valuesOutsideNodesEnable()
				.createOrOpen();
	}
	
	/**
	 * 哈希树性能比有序树好，但无序的
	 */
	private void htree(){
		this.map = this.db.hashMap(this.treeName)
		.keySerializer(Serializer.STRING)
		.valueSerializer(Serializer.JAVA)
		.createOrOpen();
	}

	/**
     * 将制定key的对象放入缓存，不支持过期时长
     *
     * @param key 缓存的key值
     * @param obj java对象
     * @param second 缓存保存时长,单位为秒
     */
	@Override
	public void add(String key,T obj,int second){
		// The second argument is ignored, so entries never expire.
		this.add(key,obj);
	}
	
	public void add(String key,T obj){
		// putIfAbsent keeps the first value: add("a", x) followed by add("a", y) leaves x.
		this.map.putIfAbsent(key, obj);
	}
	
	@Override
	public void delByKey(String key){
		this.map.remove(key);
	}

	@Override
	public void delKeysLike(String key) {
		// No entry is removed; callers that pass isLike true leave the cache unchanged.
		LoggerFactory.getLogger(this.getClass()).warn("不支持模糊匹配删除缓存！");
	}

	@Override
	public void clearAll(){
		// Empties only the named map; the DB stays open.
		this.map.clear();
	}
	
	@Override
	public T getByKey(String key){
		return this.map.get(key);
	}

	@Override
	public boolean containKey(String key){
		return this.map.containsKey(key);
	}
}
