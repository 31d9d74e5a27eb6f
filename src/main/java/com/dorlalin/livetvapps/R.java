package com.dorlalin.livetvapps;

public final class R {
  private R() {}

  public static final class color {
    public static int background_blue = 2131099677;

    public static int black = 2131099682;

    public static int dark_green = 2131099712;

    public static int light_blue = 2131099768;

    public static int light_green = 2131099769;

    public static int light_pink = 2131099770;

    public static int navigation_item_selected_background = 2131100425;

    public static int reds = 2131100437;

    public static int select = 2131100444;

    public static int teal = 2131100451;

    public static int teals = 2131100452;

    public static int transparent = 2131100455;

    public static int white = 2131100456;

    private color() {}
  }

  public static final class drawable {
    public static int atn = 2131230840;

    public static int baseline_account_circle_24 = 2131230843;

    public static int baseline_add_24 = 2131230844;

    public static int baseline_airplay_24 = 2131230845;

    public static int baseline_arrow_back_24 = 2131230846;

    public static int baseline_contact_mail_24 = 2131230847;

    public static int baseline_fast_rewind_24 = 2131230848;

    public static int baseline_forward_10_24 = 2131230849;

    public static int baseline_ios_share_24 = 2131230850;

    public static int baseline_live_tv_24 = 2131230851;

    public static int baseline_menu_24 = 2131230852;

    public static int bg = 2131230853;

    public static int bsgl = 2131230854;

    public static int bsgls = 2131230855;

    public static int ctg = 2131230885;

    public static int exit_title_bg = 2131230891;

    public static int facebook = 2131230973;

    public static int ic_baseline_fullscreen_24 = 2131230977;

    public static int ic_baseline_fullscreen_exit_24 = 2131230978;

    public static int ic_baseline_keyboard_double_arrow_down_24 = 2131230979;

    public static int ic_baseline_keyboard_double_arrow_up_24 = 2131230980;

    public static int ic_baseline_refresh = 2131230981;

    public static int ic_baseline_refresh_24 = 2131230982;

    public static int ic_baseline_skip_next_24 = 2131230983;

    public static int ic_baseline_skip_previous_24 = 2131230984;

    public static int ic_ddon = 2131230993;

    public static int ic_fullsc = 2131230994;

    public static int ic_launcher_background = 2131230996;

    public static int ic_launcher_foreground = 2131230997;

    public static int ic_next = 2131231005;

    public static int ic_play = 2131231006;

    public static int ic_pre = 2131231007;

    public static int ic_rem = 2131231008;

    public static int ic_search = 2131231009;

    public static int ic_stop = 2131231011;

    public static int ic_up = 2131231012;

    public static int img = 2131231014;

    public static int khulnatv = 2131231016;

    public static int livebg = 2131231017;

    public static int lv = 2131231018;

    public static int matbgg = 2131231030;

    public static int matchbg = 2131231031;

    public static int navigation_item_background = 2131231080;

    public static int navigation_item_background_bottom = 2131231081;

    public static int navs = 2131231082;

    public static int notice = 2131231083;

    public static int refreshnew = 2131231097;

    public static int rv = 2131231099;

    public static int speedic = 2131231100;

    public static int sports = 2131231101;

    public static int ttc = 2131231105;

    public static int volum = 2131231106;

    private drawable() {}
  }

  public static final class id {
    public static int No_Internet = 2131361799;

    public static int add = 2131361865;

    public static int animation_view = 2131361875;

    public static int bar = 2131361892;

    public static int beerr = 2131361895;

    public static int biirr = 2131361900;

    public static int bottom_navigation = 2131361904;

    public static int buttonLogin = 2131361915;

    public static int buttonSignup = 2131361917;

    public static int category_recycler_view = 2131361925;

    public static int channel_logo = 2131361934;

    public static int channel_name = 2131361935;

    public static int constraintLayout = 2131361950;

    public static int constraintLayout3 = 2131361951;

    public static int countdownDays = 2131361959;

    public static int countdownTextView = 2131361960;

    public static int ctgimg = 2131361963;

    public static int ctgnm = 2131361964;

    public static int dateTextView = 2131361970;

    public static int down = 2131361991;

    public static int draw = 2131362000;

    public static int drawer_layout = 2131362001;

    public static int editTextEmail = 2131362008;

    public static int editTextPassword = 2131362009;

    public static int exit = 2131362020;

    public static int fragment_container = 2131362091;

    public static int fullScreenButton = 2131362094;

    public static int header_title = 2131362106;

    public static int imageView = 2131362121;

    public static int itemContainer = 2131362133;

    public static int item_recycler_view = 2131362134;

    public static int l11 = 2131362138;

    public static int layoutDialogContainer = 2131362141;

    public static int leftCountryTextView = 2131362143;

    public static int leftImageView = 2131362144;

    public static int liveTextView = 2131362153;

    public static int lll = 2131362154;

    public static int main = 2131362157;

    public static int mar = 2131362158;

    public static int marqueeText = 2131362160;

    public static int matchNameTextView = 2131362162;

    public static int matchRecyclerView = 2131362163;

    public static int mt = 2131362203;

    public static int myl = 2131362228;

    public static int nameTextView = 2131362229;

    public static int nav_app = 2131362230;

    public static int nav_category = 2131362231;

    public static int nav_developer = 2131362232;

    public static int nav_live = 2131362233;

    public static int navigation_view = 2131362241;

    public static int nev = 2131362242;

    public static int next = 2131362246;

    public static int nonetDescription = 2131362250;

    public static int nonetTitle = 2131362251;

    public static int notice = 2131362254;

    public static int play = 2131362291;

    public static int playPauseButton = 2131362292;

    public static int playerView = 2131362293;

    public static int pre = 2131362297;

    public static int profile_image = 2131362300;

    public static int progress_loading = 2131362303;

    public static int recyclerView = 2131362307;

    public static int recycler_view = 2131362308;

    public static int relativeLayout = 2131362309;

    public static int rightCountryTextView = 2131362315;

    public static int rightImageView = 2131362316;

    public static int rl_layout = 2131362320;

    public static int seek = 2131362344;

    public static int seekBar = 2131362345;

    public static int seekbut = 2131362346;

    public static int seekvd = 2131362347;

    public static int sff = 2131362351;

    public static int skip_backward = 2131362360;

    public static int skip_forward = 2131362361;

    public static int splash_image = 2131362373;

    public static int sports = 2131362376;

    public static int stop = 2131362392;

    public static int swipeRefreshLayoutf = 2131362398;

    public static int textch = 2131362423;

    public static int timeTextView = 2131362432;

    public static int unity_banner_container = 2131362453;

    public static int up = 2131362455;

    public static int video_seekbar = 2131362460;

    public static int volu = 2131362469;

    public static int vsTextView = 2131362470;

    public static int webViewf = 2131362471;

    public static int ww = 2131362481;

    private id() {}
  }

  public static final class layout {
    public static int activity_item = 2131558428;

    public static int activity_login = 2131558429;

    public static int activity_main = 2131558430;

    public static int activity_splash = 2131558431;

    public static int activity_video = 2131558432;

    public static int activity_web = 2131558433;

    public static int custom_player_controller = 2131558441;

    public static int fragment_category = 2131558467;

    public static int fragment_live = 2131558468;

    public static int fragment_sports = 2131558469;

    public static int item = 2131558473;

    public static int item_category = 2131558474;

    public static int item_channel = 2131558475;

    public static int item_live = 2131558476;

    public static int item_sport = 2131558477;

    public static int login = 2131558478;

    public static int nav_header = 2131558532;

    public static int newactivity = 2131558533;

    public static int no_internet = 2131558534;

    private layout() {}
  }

  public static final class menu {
    public static int drawer_menu = 2131689472;

    public static int itdrawer = 2131689473;

    public static int menu = 2131689474;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_background = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class raw {
    public static int circleload = 2131886080;

    public static int loading = 2131886082;

    public static int loadingcrossing = 2131886083;

    private raw() {}
  }

  public static final class string {
    public static int adsId = 2131951643;

    public static int app_name = 2131951645;

    public static int close = 2131951665;

    public static int content_description_fast_forward_button = 2131951684;

    public static int content_description_play_pause_button = 2131951685;

    public static int content_description_rewind_button = 2131951686;

    public static int content_description_volume_button = 2131951687;

    public static int ctg = 2131951688;

    public static int ctg_admin = 2131951689;

    public static int current_time = 2131951690;

    public static int exo_controls_fast_forward_description = 2131951696;

    public static int exo_controls_fullscreen_description = 2131951698;

    public static int exo_controls_play_pause_description = 2131951707;

    public static int exo_controls_rewind_description = 2131951713;

    public static int exo_controls_time_progress = 2131951721;

    public static int exo_controls_volume_description = 2131951722;

    public static int gcm_defaultSenderId = 2131951754;

    public static int google_api_key = 2131951755;

    public static int google_app_id = 2131951756;

    public static int google_crash_reporting_api_key = 2131951757;

    public static int google_storage_bucket = 2131951758;

    public static int hello_blank_fragment = 2131951759;

    public static int item = 2131951762;

    public static int item_admin = 2131951763;

    public static int live = 2131951765;

    public static int live_admin = 2131951766;

    public static int notice = 2131951869;

    public static int open = 2131951870;

    public static int project_id = 2131951876;

    public static int total_time = 2131951884;

    public static int unityadsId = 2131951885;

    public static int volume_control = 2131951886;

    public static int volume_level = 2131951887;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_LiveTvApps = 2132017241;

    public static int Theme_LiveTvApps = 2132017756;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132148225;

    public static int data_extraction_rules = 2132148226;

    private xml() {}
  }
}
