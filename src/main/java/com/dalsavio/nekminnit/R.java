package com.dalsavio.nekminnit;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int focused1=0x7f050004;
        public static final int focused2=0x7f050005;
        public static final int imageView1=0x7f050007;
        public static final int imageView2=0x7f050008;
        public static final int notpressed1=0x7f050000;
        public static final int notpressed2=0x7f050001;
        public static final int pressed1=0x7f050002;
        public static final int pressed2=0x7f050003;
        public static final int stroke=0x7f050006;
        public static final int textColor=0x7f050009;
    }
    public static final class drawable {
        public static final int bart=0x7f020000;
        public static final int button_scooter=0x7f020001;
        public static final int button_sound=0x7f020002;
        public static final int custom_button=0x7f020003;
        public static final int custom_button_nekminnit=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int icon_add=0x7f020006;
        public static final int icon_create=0x7f020007;
        public static final int icon_sound_notpressed=0x7f020008;
        public static final int icon_sound_pressed=0x7f020009;
        public static final int icon_waiting=0x7f02000a;
        public static final int nekminnit_insert=0x7f02000b;
        public static final int nekminnitpic=0x7f02000c;
        public static final int scooter=0x7f02000d;
        public static final int scooter_pressed=0x7f02000e;
        public static final int tab_create=0x7f02000f;
        public static final int tab_icon_create=0x7f020010;
        public static final int tab_icon_info=0x7f020011;
        public static final int tab_icon_sound=0x7f020012;
        public static final int tab_info=0x7f020013;
        public static final int tab_sound=0x7f020014;
    }
    public static final class id {
        public static final int btnCreate=0x7f080006;
        public static final int btnInstagram=0x7f080010;
        public static final int btnScooter=0x7f080017;
        public static final int btnShare=0x7f080008;
        public static final int btnSound=0x7f080019;
        public static final int btnTwitter=0x7f08000f;
        public static final int btnWebsite=0x7f08000e;
        public static final int btnYoutube=0x7f08000d;
        public static final int buttonsContainer=0x7f080014;
        public static final int emptySpace=0x7f080013;
        public static final int emptySpace2=0x7f080015;
        public static final int emptySpace3=0x7f080018;
        public static final int imageView1=0x7f080011;
        public static final int infoAppHeader=0x7f08000b;
        public static final int infoDeveloperText=0x7f080012;
        public static final int infoLayout=0x7f08000a;
        public static final int infoLevi=0x7f08000c;
        public static final int infoscroll=0x7f080009;
        public static final int infoscrollCreate=0x7f080000;
        public static final int ivResult=0x7f080007;
        public static final int ivSelectFirst=0x7f080003;
        public static final int ivSelectSecond=0x7f080005;
        public static final int panel=0x7f080016;
        public static final int txtCreateTitle=0x7f080001;
        public static final int txtSelectFirst=0x7f080002;
        public static final int txtSelectSecond=0x7f080004;
    }
    public static final class layout {
        public static final int create=0x7f030000;
        public static final int info=0x7f030001;
        public static final int main=0x7f030002;
        public static final int sound=0x7f030003;
    }
    public static final class raw {
        public static final int nekminnit=0x7f040000;
        public static final int scooter=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int btnCreate=0x7f06001e;
        public static final int create=0x7f060019;
        public static final int empty=0x7f060003;
        public static final int info=0x7f06001a;
        public static final int infoActivity=0x7f060004;
        public static final int infoDeveloperText=0x7f060006;
        public static final int infoFooterText=0x7f060007;
        public static final int infoInstagramBtn=0x7f060016;
        public static final int infoInstagramText=0x7f060014;
        public static final int infoInstagramURL=0x7f060015;
        public static final int infoLevi=0x7f060005;
        public static final int infoProblemLoadingInstagram=0x7f060017;
        public static final int infoProblemLoadingTwitter=0x7f060013;
        public static final int infoProblemLoadingWebsite=0x7f06000f;
        public static final int infoProblemLoadingYouTube=0x7f06000b;
        public static final int infoTwitterBtn=0x7f060012;
        public static final int infoTwitterText=0x7f060010;
        public static final int infoTwitterURL=0x7f060011;
        public static final int infoWebsiteBtn=0x7f06000e;
        public static final int infoWebsiteText=0x7f06000c;
        public static final int infoWebsiteURL=0x7f06000d;
        public static final int infoYouTubeBtn=0x7f06000a;
        public static final int infoYouTubeText=0x7f060008;
        public static final int infoYouTubeURL=0x7f060009;
        public static final int nek_minnit=0x7f060001;
        public static final int nek_minnit_x=0x7f060002;
        public static final int sound=0x7f060018;
        public static final int txtCreate=0x7f06001b;
        public static final int txtSelectFirst=0x7f06001c;
        public static final int txtSelectSecond=0x7f06001d;
    }
    public static final class style {
        public static final int Button=0x7f070007;
        public static final int ButtonNekMinnit=0x7f070008;
        public static final int InfoText=0x7f070002;
        public static final int InfoText_DeveloperText=0x7f070005;
        public static final int InfoText_Footer=0x7f070004;
        public static final int InfoText_Header=0x7f070003;
        public static final int InfoText_SelectImage=0x7f070009;
        public static final int MainScrollbar=0x7f070006;
        public static final int MyDialog=0x7f070000;
        public static final int description=0x7f070001;
    }
}
