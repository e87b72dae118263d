package org.talrevan.android.view;

public final class R {

    public static final class attr {
        public static final int indicatorColor = 2130969248;
        public static final int indicatorRadius = 2130969252;
        public static final int indicatorShadowColor = 2130969253;
        public static final int indicatorShadowEnable = 2130969254;
        public static final int indicatorShadowRadius = 2130969255;
        public static final int onStep = 2130969579;
        public static final int seekBackgroundColor = 2130969746;
        public static final int seekForegroundColor = 2130969748;
        public static final int seekHeight = 2130969749;
        public static final int seekShadowColor = 2130969750;
        public static final int seekShadowEnable = 2130969751;
        public static final int seekShadowRadius = 2130969752;
        public static final int touchEnable = 2130970027;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int SeekView_indicatorColor = 0;
        public static final int SeekView_indicatorRadius = 1;
        public static final int SeekView_indicatorShadowColor = 2;
        public static final int SeekView_indicatorShadowEnable = 3;
        public static final int SeekView_indicatorShadowRadius = 4;
        public static final int SeekView_onStep = 5;
        public static final int SeekView_seekBackgroundColor = 6;
        public static final int SeekView_seekForegroundColor = 7;
        public static final int SeekView_seekHeight = 8;
        public static final int SeekView_seekShadowColor = 9;
        public static final int SeekView_seekShadowEnable = 10;
        public static final int SeekView_seekShadowRadius = 11;
        public static final int SeekView_touchEnable = 12;
        public static final int[] SeekView = new int[]{R.attr.indicatorColor, R.attr.indicatorRadius, R.attr.indicatorShadowColor, R.attr.indicatorShadowEnable, R.attr.indicatorShadowRadius, R.attr.onStep, R.attr.seekBackgroundColor, R.attr.seekForegroundColor, R.attr.seekHeight, R.attr.seekShadowColor, R.attr.seekShadowEnable, R.attr.seekShadowRadius, R.attr.touchEnable};

        private styleable() {
        }
    }

    private R() {
    }
}
