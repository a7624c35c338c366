package acs.utils;

public final class R {
    public static final class attr {
        public static final int bgColor=0x7F010020;
        public static final int loadingSize=0x7F010021;
        public static final int loadingColor=0x7F010022;
        public static final int iconSize=0x7F010023;
        public static final int iconColor=0x7F010024;
        public static final int titleSize=0x7F010025;
        public static final int titleColor=0x7F010026;
        public static final int subtitleSize=0x7F010027;
        public static final int subtitleColor=0x7F010028;
        public static final int emptyIcon=0x7F010029;
        public static final int emptyTitle=0x7F01002a;
        public static final int emptySubtitle=0x7F01002b;
        public static final int errorIcon=0x7F01002c;
        public static final int errorTitle=0x7F01002d;
        public static final int errorSubtitle=0x7F01002e;
        public static final int buttonText=0x7F01002f;
        public static final int spacing=0x7F010030;
        
        public static final int ab_centered=0x7F010031;
        public static final int ab_bgColor=0x7F010032;
        public static final int ab_bgColorFocus=0x7F010033;
        public static final int ab_bgColorDisabled=0x7F010034;
        public static final int ab_text=0x7F010035;
        public static final int ab_textSize=0x7F010036;
        public static final int ab_textBold=0x7F010037;
        public static final int ab_textAllCaps=0x7F010038;
        public static final int ab_textColor=0x7F010039;
        public static final int ab_textSingleLine=0x7F01003a;
        public static final int ab_radius=0x7F01003b;
        public static final int ab_borderColor=0x7F01003c;
        public static final int ab_borderColorDisabled=0x7F01003d;
        public static final int ab_borderWidth=0x7F01003e;
        public static final int ab_loadingSize=0x7F01003f;
        public static final int ab_loadingColor=0x7F010040;
        public static final int ab_icon=0x7F010041;
        public static final int ab_iconSize=0x7F010042;
        public static final int ab_iconColor=0x7F010043;
        public static final int ab_iconMarginLeft=0x7F010044;
        public static final int ab_iconMarginRight=0x7F010045;
        public static final int ab_iconMarginTop=0x7F010046;
        public static final int ab_iconMarginBottom=0x7F010047;
        public static final int ab_iconTop=0x7F010048;
        
        public static final int al_radius=0x7F010049;
        public static final int al_bgColorOff=0x7F01004a;
        public static final int al_bgColorOn=0x7F01004b;
        public static final int al_borderWidth=0x7F01004c;
        public static final int al_borderColorOff=0x7F01004d;
        public static final int al_borderColorOn=0x7F01004e;
        public static final int al_thumbWidth=0x7F01004f;
        public static final int al_thumbRadius=0x7F010050;
        public static final int al_thumbBgColorOff=0x7F010051;
        public static final int al_thumbBgColorOn=0x7F010052;
        public static final int al_thumbTextOff=0x7F010053;
        public static final int al_thumbTextOn=0x7F010054;
        public static final int al_thumbTextAllCaps=0x7F010055;
        public static final int al_thumbTextSize=0x7F010056;
        public static final int al_thumbTextColorOff=0x7F010057;
        public static final int al_thumbTextColorOn=0x7F010058;
        public static final int al_thumbIconOff=0x7F010059;
        public static final int al_thumbIconOn=0x7F01005a;
        public static final int al_thumbIconSize=0x7F01005b;
        public static final int al_thumbIconSizeOn=0x7F01005c;
        public static final int al_thumbIconColorOff=0x7F01005d;
        public static final int al_thumbIconColorOn=0x7F01005e;
        public static final int al_thumbIconMrgLeftOff=0x7F01005f;
        public static final int al_thumbIconMrgLeftOn=0x7F010060;
        public static final int al_thumbIconMrgRightOff=0x7F010061;
        public static final int al_thumbIconMrgRightOn=0x7F010062;
        public static final int al_thumbBorderWidth=0x7F010063;
        public static final int al_thumbBorderColorOff=0x7F010064;
        public static final int al_thumbBorderColorOn=0x7F010065;
        public static final int al_thumbPaddingLeft=0x7F010066;
        public static final int al_thumbPaddingTop=0x7F010067;
        public static final int al_thumbPaddingRight=0x7F010068;
        public static final int al_thumbPaddingBottom=0x7F010069;
        public static final int al_tolerance=0x7F01006a;
    }
    public static final class styleable {
        public static final int[] AcsBox={
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
            0x7f010030
        };
        public static final int AcsBox_bgColor=0;
        public static final int AcsBox_loadingSize=1;
        public static final int AcsBox_loadingColor=2;
        public static final int AcsBox_iconSize=3;
        public static final int AcsBox_iconColor=4;
        public static final int AcsBox_titleSize=5;
        public static final int AcsBox_titleColor=6;
        public static final int AcsBox_subtitleSize=7;
        public static final int AcsBox_subtitleColor=8;
        public static final int AcsBox_emptyIcon=9;
        public static final int AcsBox_emptyTitle=10;
        public static final int AcsBox_emptySubtitle=11;
        public static final int AcsBox_errorIcon=12;
        public static final int AcsBox_errorTitle=13;
        public static final int AcsBox_errorSubtitle=14;
        public static final int AcsBox_buttonText=15;
        public static final int AcsBox_spacing=16;
        
        public static final int[] AcsButton={
            0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
            0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
            0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
            0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
            0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
            0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048
        };
        public static final int AcsButton_ab_centered=0;
        public static final int AcsButton_ab_bgColor=1;
        public static final int AcsButton_ab_bgColorFocus=2;
        public static final int AcsButton_ab_bgColorDisabled=3;
        public static final int AcsButton_ab_text=4;
        public static final int AcsButton_ab_textSize=5;
        public static final int AcsButton_ab_textBold=6;
        public static final int AcsButton_ab_textAllCaps=7;
        public static final int AcsButton_ab_textColor=8;
        public static final int AcsButton_ab_textSingleLine=9;
        public static final int AcsButton_ab_radius=10;
        public static final int AcsButton_ab_borderColor=11;
        public static final int AcsButton_ab_borderColorDisabled=12;
        public static final int AcsButton_ab_borderWidth=13;
        public static final int AcsButton_ab_loadingSize=14;
        public static final int AcsButton_ab_loadingColor=15;
        public static final int AcsButton_ab_icon=16;
        public static final int AcsButton_ab_iconSize=17;
        public static final int AcsButton_ab_iconColor=18;
        public static final int AcsButton_ab_iconMarginLeft=19;
        public static final int AcsButton_ab_iconMarginRight=20;
        public static final int AcsButton_ab_iconMarginTop=21;
        public static final int AcsButton_ab_iconMarginBottom=22;
        public static final int AcsButton_ab_iconTop=23;
        
        public static final int[] AcsLock={
            0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c,
            0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
            0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054,
            0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058,
            0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c,
            0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060,
            0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064,
            0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068,
            0x7f010069, 0x7f01006a
        };
        public static final int AcsLock_al_radius=0;
        public static final int AcsLock_al_bgColorOff=1;
        public static final int AcsLock_al_bgColorOn=2;
        public static final int AcsLock_al_borderWidth=3;
        public static final int AcsLock_al_borderColorOff=4;
        public static final int AcsLock_al_borderColorOn=5;
        public static final int AcsLock_al_thumbWidth=6;
        public static final int AcsLock_al_thumbRadius=7;
        public static final int AcsLock_al_thumbBgColorOff=8;
        public static final int AcsLock_al_thumbBgColorOn=9;
        public static final int AcsLock_al_thumbTextOff=10;
        public static final int AcsLock_al_thumbTextOn=11;
        public static final int AcsLock_al_thumbTextAllCaps=12;
        public static final int AcsLock_al_thumbTextSize=13;
        public static final int AcsLock_al_thumbTextColorOff=14;
        public static final int AcsLock_al_thumbTextColorOn=15;
        public static final int AcsLock_al_thumbIconOff=16;
        public static final int AcsLock_al_thumbIconOn=17;
        public static final int AcsLock_al_thumbIconSize=18;
        public static final int AcsLock_al_thumbIconSizeOn=19;
        public static final int AcsLock_al_thumbIconColorOff=20;
        public static final int AcsLock_al_thumbIconColorOn=21;
        public static final int AcsLock_al_thumbIconMrgLeftOff=22;
        public static final int AcsLock_al_thumbIconMrgLeftOn=23;
        public static final int AcsLock_al_thumbIconMrgRightOff=24;
        public static final int AcsLock_al_thumbIconMrgRightOn=25;
        public static final int AcsLock_al_thumbBorderWidth=26;
        public static final int AcsLock_al_thumbBorderColorOff=27;
        public static final int AcsLock_al_thumbBorderColorOn=28;
        public static final int AcsLock_al_thumbPaddingLeft=29;
        public static final int AcsLock_al_thumbPaddingTop=30;
        public static final int AcsLock_al_thumbPaddingRight=31;
        public static final int AcsLock_al_thumbPaddingBottom=32;
        public static final int AcsLock_al_tolerance=33;
        
        public static final int[] AcsRating={
            
        };
    
    }
    public static final class drawable {
        public static final int ic_cloud=0x7f02008b;
    }
}
