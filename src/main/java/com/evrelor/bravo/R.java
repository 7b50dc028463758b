package com.evrelor.bravo;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int ic_launcher_background = 2131034217;
        public static final int purple_200 = 2131034715;
        public static final int purple_500 = 2131034716;
        public static final int purple_700 = 2131034717;
        public static final int teal_200 = 2131034730;
        public static final int teal_700 = 2131034731;
        public static final int white = 2131034734;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background = 2131165316;
        public static final int biraj_svoj_radio = 2131165317;
        public static final int bravo_approved_concerto = 2131165318;
        public static final int bravo_kids = 2131165319;
        public static final int bravo_kontakt = 2131165320;
        public static final int channel_0 = 2131165329;
        public static final int channel_1 = 2131165330;
        public static final int channel_2 = 2131165331;
        public static final int channel_3 = 2131165332;
        public static final int channels = 2131165333;
        public static final int channels_selected = 2131165334;
        public static final int concerts = 2131165356;
        public static final int concerts_selected = 2131165357;
        public static final int contact = 2131165358;
        public static final int contact_selected = 2131165359;
        public static final int divider = 2131165365;
        public static final int facebook = 2131165366;
        public static final int ic_launcher_background = 2131165371;
        public static final int ic_launcher_foreground = 2131165372;
        public static final int ic_pause = 2131165380;
        public static final int ic_play = 2131165381;
        public static final int ic_splash_screen = 2131165382;
        public static final int instagram = 2131165384;
        public static final int linkedin = 2131165385;
        public static final int live = 2131165386;
        public static final int live_selected = 2131165387;
        public static final int logo = 2131165388;
        public static final int pause_large = 2131165457;
        public static final int pause_small = 2131165458;
        public static final int play_large = 2131165459;
        public static final int play_small = 2131165460;
        public static final int progress_small = 2131165461;
        public static final int rss = 2131165462;
        public static final int show_hero = 2131165463;
        public static final int snail = 2131165464;
        public static final int splash_icon = 2131165465;
        public static final int tab_bar_background = 2131165466;
        public static final int tiktok = 2131165468;
        public static final int tv_icon = 2131165471;
        public static final int viber = 2131165472;
        public static final int youtube = 2131165473;

        private drawable() {
        }
    }

    public static final class font {
        public static final int montserrat_bold = 2131230720;
        public static final int montserrat_extrabold = 2131230721;
        public static final int montserrat_extrabolditalic = 2131230722;
        public static final int montserrat_medium = 2131230723;
        public static final int montserrat_regular = 2131230724;
        public static final int montserrat_semibold = 2131230725;

        private font() {
        }
    }

    public static final class id {
        public static final int author = 2131296342;
        public static final int background = 2131296347;
        public static final int bravo = 2131296359;
        public static final int channelName = 2131296374;
        public static final int channelsLayout = 2131296375;
        public static final int concertsLayout = 2131296387;
        public static final int contactLayout = 2131296390;
        public static final int contact_bravo = 2131296391;
        public static final int facebook = 2131296450;
        public static final int heading1 = 2131296478;
        public static final int heading2 = 2131296479;
        public static final int heading3 = 2131296480;
        public static final int heading5 = 2131296481;
        public static final int heading6 = 2131296482;
        public static final int imageView = 2131296495;
        public static final int instagrem = 2131296500;
        public static final int kids = 2131296507;
        public static final int linkedin = 2131296517;
        public static final int liveLayout = 2131296520;
        public static final int playButton = 2131296616;
        public static final int progressBar = 2131296620;
        public static final int recyclerView = 2131296626;
        public static final int root_view = 2131296632;
        public static final int rss = 2131296635;
        public static final int show_hero = 2131296665;
        public static final int song = 2131296674;
        public static final int swipe_layout = 2131296701;
        public static final int tabBar = 2131296702;
        public static final int tab_channels = 2131296704;
        public static final int tab_concerts = 2131296705;
        public static final int tab_contact = 2131296706;
        public static final int tab_live = 2131296707;
        public static final int text1 = 2131296722;
        public static final int text2 = 2131296723;
        public static final int text3 = 2131296724;
        public static final int text4 = 2131296725;
        public static final int text5 = 2131296726;
        public static final int text6 = 2131296727;
        public static final int textViewChannels = 2131296733;
        public static final int textViewConcerts = 2131296734;
        public static final int textViewContact = 2131296735;
        public static final int textViewLive = 2131296736;
        public static final int tiktok = 2131296746;
        public static final int title = 2131296748;
        public static final int viber = 2131296769;
        public static final int view_pager = 2131296771;
        public static final int youtube = 2131296789;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int channel_item = 2131492893;
        public static final int concert_item = 2131492894;
        public static final int fragment_channels = 2131492911;
        public static final int fragment_concerts = 2131492912;
        public static final int fragment_contacts = 2131492913;
        public static final int fragment_live = 2131492914;
        public static final int kids_channel_item = 2131492915;
        public static final int progress_bar = 2131492979;
        public static final int tab_bar_item = 2131492985;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820584;
        public static final int default_web_client_id = 2131820603;
        public static final int gcm_defaultSenderId = 2131820619;
        public static final int google_api_key = 2131820620;
        public static final int google_app_id = 2131820621;
        public static final int google_crash_reporting_api_key = 2131820622;
        public static final int google_storage_bucket = 2131820623;
        public static final int project_id = 2131820719;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_App_Starting = 2131886577;
        public static final int Theme_Bravo = 2131886600;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
