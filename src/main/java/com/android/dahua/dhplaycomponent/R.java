package com.android.dahua.dhplaycomponent;

public final class R {

	public static final class string {
		public static final int app_name = 2131165411;
	}

	public static final class raw {
		public static final int capture;

		static {
			capture = 2131099651;
		}
	}
}
