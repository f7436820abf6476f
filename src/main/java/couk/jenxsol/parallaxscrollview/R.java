package couk.jenxsol.parallaxscrollview;

public final class R {
	public static final class attr {
		public static final int sephiroth_absHListViewStyle = 0x7f01006b;
		public static final int sephiroth_listPreferredItemWidth = 0x7f01006c;
		public static final int sephiroth_listViewStyle = 0x7f01006a;
		public static final int dividerWidth = 0x7f01006e;
		public static final int entries = 0x7f01006d;
		public static final int footerDividersEnabled = 0x7f010070;
		public static final int headerDividersEnabled = 0x7f01006f;
		public static final int measureWithChild = 0x7f010073;
		/** Allows horizontal or vertical orientation */
		public static final int orientation = 0x7f010077;
		public static final int overScrollFooter = 0x7f010072;
		public static final int overScrollHeader = 0x7f010071;
		/** Parallex Offset */
		public static final int parallexOffset = 0x7f010076;
		public static final int stackFromRight = 0x7f010074;
		public static final int transcriptMode = 0x7f010075;
	}

	public static final class drawable {
		/** HLV Overscroll edge */
		public static final int hlv_overscroll_edge = 0x7f0200bd;
		public static final int hlv_overscroll_glow = 0x7f0200be;
	}

	public static final class id {
		public static final int normal = 0x7f060000;
		public static final int disabled = 0x7f06001a;
		public static final int alwaysScroll = 0x7f06001b;
		public static final int horizontal = 0x7f06001d;
		public static final int vertical = 0x7f06001c;
	}

	public static final class styleable {
		/**
		 * Attributes that can be used with a AbsHListView.
		 * 
		 * @see #AbsHListView_android_cacheColorHint
		 * @see #AbsHListView_android_choiceMode
		 * @see #AbsHListView_android_drawSelectorOnTop
		 * @see #AbsHListView_android_listSelector
		 * @see #AbsHListView_android_scrollingCache
		 * @see #AbsHListView_android_smoothScrollbar
		 * @see #AbsHListView_stackFromRight
		 * @see #AbsHListView_transcriptMode
		 */
		public static final int[] AbsHListView = { 0x010100fb, 0x010100fc,
				0x010100fe, 0x01010101, 0x0101012b, 0x01010231, 0x7f010074,
				0x7f010075 };

		public static final int AbsHListView_android_drawSelectorOnTop = 1;

		public static final int AbsHListView_android_listSelector = 0;

		public static final int AbsHListView_android_cacheColorHint = 3;

		public static final int AbsHListView_android_choiceMode = 4;

		public static final int AbsHListView_android_scrollingCache = 2;

		public static final int AbsHListView_android_smoothScrollbar = 5;

		public static final int AbsHListView_stackFromRight = 6;

		public static final int AbsHListView_transcriptMode = 7;

		/**
		 * Attributes that can be used with a HListView.
		 * 
		 * @see #HListView_android_divider
		 * @see #HListView_android_entries
		 * @see #HListView_dividerWidth
		 * @see #HListView_footerDividersEnabled
		 * @see #HListView_headerDividersEnabled
		 * @see #HListView_measureWithChild
		 * @see #HListView_overScrollFooter
		 * @see #HListView_overScrollHeader
		 */
		public static final int[] HListView = { 0x010100b2, 0x01010129,
				0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
				0x7f010073 };
		public static final int HListView_android_divider = 1;
		public static final int HListView_android_entries = 0;
		public static final int HListView_dividerWidth = 2;
		public static final int HListView_footerDividersEnabled = 4;
		public static final int HListView_headerDividersEnabled = 3;
		public static final int HListView_measureWithChild = 7;
		public static final int HListView_overScrollFooter = 6;
		public static final int HListView_overScrollHeader = 5;

		/**
		 * Attributes that can be used with a ParallaxLayout.
		 * 
		 * @see #ParallaxLayout_orientation
		 * @see #ParallaxLayout_parallexOffset
		 */
		public static final int[] ParallaxLayout = { 0x7f010076, 0x7f010077 };
		public static final int ParallaxLayout_orientation = 1;
		public static final int ParallaxLayout_parallexOffset = 0;
	}
}
