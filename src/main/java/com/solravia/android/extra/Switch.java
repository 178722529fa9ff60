package com.solravia.android.extra;

/**
 * 开关
 * 	相当于一个封装了的boolean对象
 */
public final class Switch {
	private boolean isOn;
	private OnSwitchChangeListener onSwitchChangeListener;  // 开关变化监听器，在开关前后不一致时候触发，且在过滤器过滤后才触发
	private SwitchFilter switchFilter; // 开关过滤器

	public Switch() {
		this(false, null, null);
	}
	public Switch(boolean isOn) {
		this(isOn, null, null);
	}
	public Switch(boolean isOn, OnSwitchChangeListener onSwitchChangeListener) {
		this(isOn, onSwitchChangeListener, null);
	}
	public Switch(boolean isOn, OnSwitchChangeListener onSwitchChangeListener, SwitchFilter switchFilter) {
		this.onSwitchChangeListener = onSwitchChangeListener;
		this.switchFilter = switchFilter;
		// Goes through setOn so the filter and listener also apply to the initial state. Since
		// isOn starts false, the listener fires only if the filtered value is true.
		setOn(isOn);
	}
	/** 设置开关状态，开关两次相同的状态不会回调状态改变监听器 */
	public Switch setOn(boolean on) {
		if (switchFilter != null) {
			// The filtered value, not the requested one, is compared and stored, so a filter can
			// veto or invert a change.
			on = switchFilter.filter(on);
		}
		if (this.isOn != on) {
			this.isOn = on;
			if (onSwitchChangeListener != null) {
				// Called after the field is set, so isOn() inside the listener already returns the
				// new state.
				onSwitchChangeListener.onSwitchChanged(this, isOn);
			}
		}
		return this;
	}
	/** 获取开关状态 */
	public boolean isOn() {
		return isOn;
	}
	/** 设置开关监听器 */
	public Switch setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
		this.onSwitchChangeListener = onSwitchChangeListener;
		return this;
	}
	/** 设置开关过滤器 */
	public Switch setSwitchFilter(SwitchFilter switchFilter) {
		this.switchFilter = switchFilter;
		return this;
	}

	public static interface SwitchFilter {
		/** 对要设置的状态进行过滤，返回最终要设置的状态 */
		boolean filter(boolean on);
	}
	public static interface OnSwitchChangeListener {
		/** 开关状态变化了 */
		void onSwitchChanged(Switch zwitch, boolean newState);
	}
}
