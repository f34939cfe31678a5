package com.android.mainbo.teacherhelper.view.mclistview;

/**
 * parseAttrs maps a styled integer onto these by ordinal, so keep this order.
 */
public enum ItemClickInActionModePolicy {
	/** Clicking on items in action mode toggles their selected state. */
	SELECT,
	/** Clicking on items in action mode finishes the action mode and performs the default action. */
	OPEN
}
