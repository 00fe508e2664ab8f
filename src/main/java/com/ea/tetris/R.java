package com.ea.tetris;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7F020000;
        public static final int blackbackground=0x7F020001;
        public static final int closebtn=0x7F020002;
        public static final int icon=0x7F020003;
        public static final int pubtetris=0x7F020004;
        public static final int textboxes1_high=0x7F020005;
        public static final int textboxes1_medium=0x7F020006;
        public static final int textboxes1_small=0x7F020007;
        public static final int textboxes1_xhigh=0x7F020008;
        public static final int textboxes_high=0x7F020009;
        public static final int textboxes_medium=0x7F02000A;
        public static final int textboxes_small=0x7F02000B;
        public static final int textboxes_xhigh=0x7F02000C;
        public static final int transparentbackground=0x7F02000D;
    }
    public static final class id {
        public static final int bottombox=0x7F060008;
        public static final int buffer1=0x7F060002;
        public static final int buffer2=0x7F06000C;
        public static final int buffer3=0x7F060007;
        public static final int buffer5=0x7F060003;
        public static final int interstitialAdBackground=0x7F060001;
        public static final int interstitialAdButton=0x7F06000E;
        public static final int interstitialAdView=0x7F06000D;
        public static final int interstitialText1=0x7F060005;
        public static final int interstitialText2=0x7F060006;
        public static final int interstitialText3=0x7F06000A;
        public static final int interstitialText4=0x7F06000B;
        public static final int interstitialText5=0x7F060009;
        public static final int topbox=0x7F060004;
        public static final int transparentbackground=0x7F060000;
    }
    public static final class layout {
        public static final int interstitial=0x7F030000;
        public static final int interstitialhigh=0x7F030001;
        public static final int interstitialxhigh=0x7F030002;
        public static final int smallinterstitial=0x7F030003;
    }
    public static final class raw {
        public static final int rentavik_interstitial_strings=0x7F040000;
        public static final int burstlyids=0x7F040001;
    }
    public static final class string {
        public static final int app_name=0x7F050001;
        public static final int hello=0x7F050000;
    }
}
