package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * A holder of static int values that is never instantiated. The fields are not final, so they
 * cannot be switch case labels, and a reassignment changes what every later findViewById that
 * reads it looks up.
 */
public abstract class ResourceTableThree {
    /**
     * Uppercase letters have base and "0" fields. Only A through N also have a "1" field.
     */
    public static int resourceIdA = 2131230826;
    public static int resourceIdA0 = 2131231016;
    public static int resourceIdA1 = 2131231262;
    public static int resourceIdB = 2131230827;
    public static int resourceIdB0 = 2131231017;
    public static int resourceIdB1 = 2131231268;
    public static int resourceIdC = 2131230828;
    public static int resourceIdC0 = 2131231018;
    public static int resourceIdC1 = 2131231270;
    public static int resourceIdD = 2131230829;
    public static int resourceIdD0 = 2131231019;
    public static int resourceIdD1 = 2131231295;
    public static int resourceIdE = 2131230837;
    public static int resourceIdE0 = 2131231022;
    public static int resourceIdE1 = 2131231296;
    public static int resourceIdF = 2131230838;
    public static int resourceIdF0 = 2131231029;
    public static int resourceIdF1 = 2131231300;
    public static int resourceIdG = 2131230839;
    public static int resourceIdG0 = 2131231030;
    public static int resourceIdG1 = 2131231307;
    public static int resourceIdH = 2131230844;
    public static int resourceIdH0 = 2131231033;
    public static int resourceIdH1 = 2131231318;
    public static int resourceIdI = 2131230845;
    public static int resourceIdI0 = 2131231046;
    public static int resourceIdI1 = 2131231319;
    public static int resourceIdJ = 2131230846;
    public static int resourceIdJ0 = 2131231052;
    public static int resourceIdJ1 = 2131231329;
    public static int resourceIdK = 2131230847;
    public static int resourceIdK0 = 2131231054;
    public static int resourceIdK1 = 2131231331;
    public static int resourceIdL = 2131230848;
    public static int resourceIdL0 = 2131231085;
    public static int resourceIdL1 = 2131231343;
    public static int resourceIdM = 2131230849;
    public static int resourceIdM0 = 2131231087;
    public static int resourceIdM1 = 2131231346;
    public static int resourceIdN = 2131230852;
    public static int resourceIdN0 = 2131231113;
    /**
     * The last uppercase "1" field. There is no resourceIdO1 through resourceIdZ1 here.
     */
    public static int resourceIdN1 = 2131231354;
    public static int resourceIdO = 2131230853;
    public static int resourceIdO0 = 2131231115;
    public static int resourceIdP = 2131230861;
    public static int resourceIdP0 = 2131231116;
    public static int resourceIdQ = 2131230863;
    /**
     * Both sticker fragments' view holders look up their ImageView with this value. If the item
     * layout has no view with it, findViewById returns null and binding an image into it fails.
     */
    public static int resourceIdQ0 = 2131231125;
    public static int resourceIdR = 2131230864;
    public static int resourceIdR0 = 2131231126;
    public static int resourceIdS = 2131230865;
    public static int resourceIdS0 = 2131231128;
    public static int resourceIdT = 2131230874;
    public static int resourceIdT0 = 2131231142;
    public static int resourceIdU = 2131230889;
    public static int resourceIdU0 = 2131231153;
    public static int resourceIdV = 2131230890;
    public static int resourceIdV0 = 2131231156;
    public static int resourceIdW = 2131230891;
    public static int resourceIdW0 = 2131231162;
    public static int resourceIdX = 2131230901;
    public static int resourceIdX0 = 2131231164;
    public static int resourceIdY = 2131230902;
    public static int resourceIdY0 = 2131231165;
    public static int resourceIdZ = 2131230903;
    public static int resourceIdZ0 = 2131231169;
    /**
     * Every lowercase letter has base, "0" and "1" fields.
     */
    public static int resourceIdLowerA = 2131230787;
    public static int resourceIdLowerA0 = 2131230904;
    public static int resourceIdLowerA1 = 2131231170;
    public static int resourceIdLowerB = 2131230788;
    public static int resourceIdLowerB0 = 2131230914;
    public static int resourceIdLowerB1 = 2131231171;
    public static int resourceIdLowerC = 2131230789;
    public static int resourceIdLowerC0 = 2131230915;
    public static int resourceIdLowerC1 = 2131231175;
    public static int resourceIdLowerD = 2131230790;
    public static int resourceIdLowerD0 = 2131230928;
    public static int resourceIdLowerD1 = 2131231182;
    public static int resourceIdLowerE = 2131230792;
    public static int resourceIdLowerE0 = 2131230930;
    public static int resourceIdLowerE1 = 2131231183;
    public static int resourceIdLowerF = 2131230793;
    public static int resourceIdLowerF0 = 2131230932;
    public static int resourceIdLowerF1 = 2131231184;
    public static int resourceIdLowerG = 2131230794;
    public static int resourceIdLowerG0 = 2131230933;
    public static int resourceIdLowerG1 = 2131231185;
    public static int resourceIdLowerH = 2131230795;
    public static int resourceIdLowerH0 = 2131230954;
    public static int resourceIdLowerH1 = 2131231189;
    public static int resourceIdLowerI = 2131230796;
    public static int resourceIdLowerI0 = 2131230955;
    public static int resourceIdLowerI1 = 2131231190;
    public static int resourceIdLowerJ = 2131230798;
    public static int resourceIdLowerJ0 = 2131230959;
    public static int resourceIdLowerJ1 = 2131231196;
    public static int resourceIdLowerK = 2131230801;
    public static int resourceIdLowerK0 = 2131230975;
    public static int resourceIdLowerK1 = 2131231211;
    public static int resourceIdLowerL = 2131230806;
    public static int resourceIdLowerL0 = 2131230976;
    public static int resourceIdLowerL1 = 2131231212;
    public static int resourceIdLowerM = 2131230812;
    public static int resourceIdLowerM0 = 2131230977;
    public static int resourceIdLowerM1 = 2131231213;
    public static int resourceIdLowerN = 2131230813;
    public static int resourceIdLowerN0 = 2131230978;
    public static int resourceIdLowerN1 = 2131231217;
    public static int resourceIdLowerO = 2131230814;
    public static int resourceIdLowerO0 = 2131230979;
    public static int resourceIdLowerO1 = 2131231220;
    public static int resourceIdLowerP = 2131230815;
    public static int resourceIdLowerP0 = 2131230980;
    public static int resourceIdLowerP1 = 2131231221;
    public static int resourceIdLowerQ = 2131230816;
    public static int resourceIdLowerQ0 = 2131230983;
    public static int resourceIdLowerQ1 = 2131231222;
    public static int resourceIdLowerR = 2131230817;
    public static int resourceIdLowerR0 = 2131230986;
    public static int resourceIdLowerR1 = 2131231223;
    public static int resourceIdLowerS = 2131230818;
    public static int resourceIdLowerS0 = 2131230992;
    public static int resourceIdLowerS1 = 2131231224;
    public static int resourceIdLowerT = 2131230819;
    public static int resourceIdLowerT0 = 2131230993;
    public static int resourceIdLowerT1 = 2131231225;
    public static int resourceIdLowerU = 2131230820;
    public static int resourceIdLowerU0 = 2131230997;
    public static int resourceIdLowerU1 = 2131231226;
    public static int resourceIdLowerV = 2131230821;
    public static int resourceIdLowerV0 = 2131231000;
    public static int resourceIdLowerV1 = 2131231227;
    public static int resourceIdLowerW = 2131230822;
    public static int resourceIdLowerW0 = 2131231003;
    public static int resourceIdLowerW1 = 2131231235;
    public static int resourceIdLowerX = 2131230823;
    public static int resourceIdLowerX0 = 2131231004;
    /**
     * Both sticker fragments look up their grid with this value. If the layout has no view with
     * it, findViewById returns null and the following setLayoutManager throws
     * NullPointerException.
     */
    public static int resourceIdLowerX1 = 2131231259;
    public static int resourceIdLowerY = 2131230824;
    public static int resourceIdLowerY0 = 2131231005;
    public static int resourceIdLowerY1 = 2131231260;
    public static int resourceIdLowerZ = 2131230825;
    public static int resourceIdLowerZ0 = 2131231014;
    public static int resourceIdLowerZ1 = 2131231261;
    public static int textInput = R.id.text_input;
    public static int previewText = R.id.preview_text;
    public static int doneButton = R.id.done_button;
    public static int scrollView = R.id.scroll_view;
    public static int tabLayout = R.id.tab_layout;
    public static int viewPager = R.id.view_pager;
    public static int resourceIdU1 = R.id.resource_id_u1;
    public static int resourceIdS1 = R.id.resource_id_s1;
    public static int fontListView = R.id.font_list_view;
    public static int fontNameText = R.id.font_name_text;
    public static int fontRadioButton = R.id.font_radio_button;
    public static int fontItemContainer = R.id.font_item_container;
    public static int adContainer = R.id.ad_container;
    public static int emptyView = R.id.empty_view;
    public static int progressBar = R.id.progress_bar;
    public static int menu_button = R.id.menu_button;
    public static int back_button = R.id.back_button;
    public static int bottom_bar = R.id.bottom_bar;
    public static int ad_frame = R.id.ad_frame;
    public static int ad_banner = R.id.ad_banner;
    public static int selected_image = R.id.selected_image;
    public static int cancel_button = R.id.cancel_button;
    public static int delete_button = R.id.delete_button;
    public static int facebook_card = R.id.facebook_card;
    public static int whatsapp_card = R.id.whatsapp_card;
    public static int twitter_card = R.id.twitter_card;
    public static int instagram_card = R.id.instagram_card;
    public static int more_card = R.id.more_card;
    public static int recyclerView = R.id.rcvAllFrames;
    public static int backButton = R.id.imgbck;
    public static int itemImage = R.id.item_image;
    public static int previewImage = R.id.preview_image;
    public static int applyButton = R.id.apply_button;
    public static int maskList = R.id.mask_list;
    public static int maskView = R.id.mask_view;
    public static int container = R.id.mask_container;
    public static int pager1 = R.id.pager1;
    public static int tabs1 = R.id.tabs1;
    public static int img_stickerBut = R.id.img_stickerBut;
    public static int rv_stickers = R.id.rv_stickers;
    public static int lay_progress1 = R.id.lay_progress1;
    public static int progress_text = R.id.progress_text;
    public static int itemContainer = R.id.item_container;
    public static int img_preview = R.id.img_preview;
    public static int itemCard = R.id.item_card;
    public static int tv_title = R.id.tv_title;
    public static int lay_container = R.id.lay_container;
    public static int fontItemId = R.id.font_item_id;
    public static int fontLabelId = R.id.font_label_id;
    public static int nativeAdView = R.id.ad_view_hp_all_select;
    public static int consentLoading = R.id.consent_loading;
    public static int consentProgress = R.id.consent_progress;
    public static int moreAppsContainer = R.id.more_apps_container;
    public static int mainLayout = R.id.main_layout;
    public static int photoFrameCard = R.id.photo_frame_card;
    public static int backgroundFrameCard = R.id.background_frame_card;
    public static int wallpaperCard = R.id.wallpaper_card;
    public static int rateCard = R.id.rate_card;
    public static int moreAppIcon1 = R.id.more_app_icon1;
    public static int moreAppIcon2 = R.id.more_app_icon2;
    public static int moreAppIcon3 = R.id.more_app_icon3;
    public static int moreAppName1 = R.id.more_app_name1;
    public static int moreAppName2 = R.id.more_app_name2;
    public static int moreAppName3 = R.id.more_app_name3;
}
