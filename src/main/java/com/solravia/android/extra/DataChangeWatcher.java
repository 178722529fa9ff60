package com.solravia.android.extra;

/**
 * 数据改变监控器，用于监控一自定义数据源是否有改变
 * 
 * <数据类型>：既可以是JavaBean类型，
 *         	          也可以（自定义的）Map类型，
 *         	          也可以（自定义的）集合类型
 */
public class DataChangeWatcher<T extends Cloneable<T>> {
	private T data;                // 每次执行updateSnapshotIfNeed方法传入的数据
	private T snapshotData;        // 上次更新快照时的数据，首次初始化为null，后面更新快照有用到
	private EqualsComparator<T> equalsComparator;   // data和snapshotData比较的比较器
	private OnDataChangeListener<T> onDataChangeListener;            // 快照更新时如果和实时数据是有更改的，那么将有此监听器返回两个对象进行对比

	/**
	 * 这里有三件事
	 * 1 set实时数据
	 * 2 比较然后确定是否需要更新快照
	 * 3 依据需要更新快照
	 */
	public DataChangeWatcher<T> updateSnapshotIfNeed(T data) {
		this.data = data;
		updateSnapshotDataIfNeed();
		return this;
	}
	private void updateSnapshotDataIfNeed() {
		// Equal data leaves the snapshot and listener untouched. The first non-null call always
		// counts as a change, since the snapshot starts null.
		if (!equalsSnapshot()) {
			if (onDataChangeListener != null) {
				// Fires before the snapshot is replaced, so snapshotData is still the previous
				// value here.
				onDataChangeListener.onDataChanged(data, snapshotData);// 快照和实时数据有不同，回调监听器
			}
			// Keeps a clone, not the reference, so the next call compares against a copy of this
			// state.
			snapshotData = data == null ? null : data.clone();// 更改快照数据
		}
	}
	public boolean equalsSnapshot() {
		boolean equalsState;
		if (data == null && snapshotData == null) {// 快照和实时数据都是null，那么也是相等的
			equalsState = true;
		} else if (data == null || snapshotData == null) {// 这种情况相当于一个为null，另一个不为null，当然也是不相等的
			equalsState = false;
		} else{
			// Without a comparator, T's own equals decides; an identity equals would report any
			// distinct clone as a change.
			if (equalsComparator == null) {
				equalsState = data.equals(snapshotData);
			} else {
				equalsState = equalsComparator.equals(data, snapshotData);
			}
		}
		return equalsState;
	}
	public T getSnapshotData() {          return snapshotData; }   // 获取快照数据
	public T getData() {               return data; }
	public DataChangeWatcher<T> setEqualsComparator(EqualsComparator<T> equalsComparator) {
		this.equalsComparator = equalsComparator;
		return this;
	}
	public DataChangeWatcher<T> setOnDataChangeListener(OnDataChangeListener<T> onDataChangeListener) {
		this.onDataChangeListener = onDataChangeListener;
		return this;
	}

	/**
	 * 两个数据比较
	 *
	 * 此方式主用用于数据对象不方便实现equals接口时候使用
	 */
	public static interface EqualsComparator<T> {
		/** 两个对象是否相等 */
		boolean equals(T a, T b);
	}
	/**
	 * 数据改变监听器
	 * (快照和实时数据有不同时的回调)
	 */
	public static interface OnDataChangeListener<T> {
		/** 当数据有更新的时候进行回调 */
		void onDataChanged(T data, T snapshotData);
	}
}
