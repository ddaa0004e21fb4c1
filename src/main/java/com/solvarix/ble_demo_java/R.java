package com.solvarix.ble_demo_java;

public final class R {

    private R() {
    }

    public static final class anim {
        private anim()
        {

        }

        public static int fade_in = 2130771996;

        public static int fade_out = 2130771997;

        public static int finish_enter_anim = 2130771998;

        public static int finish_exit_anim = 2130771999;

        public static int jump_enter_anim = 2130772001;

        public static int jump_exit_anim = 2130772002;
    }

    public static final class array {
        private array()
        {

        }

        public static int sound_state = 2130903040;
    }

    public static final class color {
        private color(){

        }

        public static int black = 2131099681;

        public static int colorPrimary = 2131099695;

        public static int ic_launcher_background = 2131099745;

        public static int white = 2131100394;
    }

    public static final class drawable {
        private  drawable(){

        }

        public  static  int back = 2131230842;

        public static int ble = 2131230843;
        
        public static int car = 2131230852;

        public static int ecble = 2131230858;

        public static int emptybattery = 2131230859;

        public static int fullbattery = 2131230860;

        public static int ic_launcher_background = 2131230865;

        public static int ic_launcher_foreground = 2131230866;

        public  static  int logo2024 = 2131230875;

        public static int lowbattery = 2131230876;

        public static int middlebattery = 2131230899;

        public static int s1 = 2131230950;

        public static int s2 = 2131230951;

        public static int s3 = 2131230952;

        public static int s4 = 2131230953;

        public static int s5 = 2131230954;

        public static int shape = 2131230955;

        public static int store = 2131230956;
    }

    public static final class id {
        private id(){

        }

        public static int activity_device = 2131296326;

        public static int activity_main = 2131296327;
        
        public static int activity_welcome = 2131296328;

        public static int btDataTime = 2131296357;

        public static int btSave = 2131296358;

        public static int bt_Delete = 2131296359;

        public static int bt_app_data = 2131296360;

        public static int bt_dev_data = 2131296361;

        public static int bt_dowm_updat = 2131296362;

        public static int bt_import_data = 2131296363;

        public static int bt_updata = 2131296364;
        
        public static int gap = 2131296465;

        public static int imageView = 2131296486;

        public static int ivBattery = 2131296495;

        public static int iv_back_all_date = 2131296496;

        public static int iv_back_dev_date = 2131296497;

        public static int iv_back_dev_value = 2131296498;

        public static int iv_back_review = 2131296499;

        public static int iv_back_store = 2131296500;

        public static int iv_back_updata = 2131296501;

        public static int iv_car = 2131296502;

        public static int iv_rssi = 2131296503;

        public static int iv_store = 2131296504;

        public static int iv_type = 2131296505;

        public static int list_view = 2131296518;
        
        public static int list_view_history = 2131296519;

        public static int lv_dev_history = 2131296520;

        public static int lv_dev_history_review = 2131296521;

        public static int main = 2131296523;

        public static int measuring_unit_dev = 2131296549;

        public static int measuring_unit_dev_value = 2131296550;

        public static int pb_dowm_load = 2131296632;

        public static int spAutoOFF = 2131296690;

        public static int spLanguage = 2131296691;

        public static int spSound = 2131296692;

        public static int spUnit = 2131296693;

        public static int swipe_layout = 2131296717;

        public static int swipe_layout_history = 2131296718;

        public static int tc_currentdata = 2131296733;

        public static int title = 2131296751;

        public static int tvAboutDevice = 2131296766;

        public static int tvAutoOff = 2131296767;

        public static int tvAutoOffData = 2131296768;

        public static int tvCarDataUnit = 2131296769;

        public static int tvLanguage = 2131296770;

        public static int tvLanguageData = 2131296771;

        public static int tvMeasureUnit = 2131296772;

        public static int tvSound = 2131296773;

        public static int tvSoundData = 2131296774;

        public static int tvThnessUnits = 2131296775;

        public static int tvTimeData = 2131296776;

        public static int tvUnits = 2131296777;
        
        public static int tv_Left_rear_fender = 2131296778;

        public static int tv_Left_rear_fender_data = 2131296779;

        public static int tv_Trunk_lid = 2131296780;

        public static int tv_ave_data = 2131296781;

        public static int tv_average = 2131296782;

        public static int tv_average_dev = 2131296783;

        public static int tv_average_dev_value = 2131296784;

        public static int tv_car = 2131296785;

        public static int tv_carDataTime = 2131296786;

        public static int tv_carName = 2131296787;
        
        public static int tv_car_num = 2131296788;

        public static int tv_car_numData = 2131296789;

        public static int tv_car_num_data = 2131296790;

        public static int tv_car_roof = 2131296791;

        public static int tv_car_roof_data = 2131296792;

        public static int tv_count = 2131296793;

        public static int tv_count_dev = 2131296794;

        public static int tv_count_dev_value = 2131296795;

        public static int tv_countdata = 2131296796;

        public static int tv_current = 2131296797;

        public static int tv_engine_hood = 2131296798;

        public static int tv_engine_hood_data = 2131296799;

        public static int tv_front_bumper = 2131296800;
        
        public static int tv_front_bumper_data = 2131296801;

        public static int tv_front_left_door_data = 2131296802;

        public static int tv_front_leftt_door = 2131296803;
        
        public static int tv_front_right_door = 2131296804;

        public static int tv_front_right_door_data = 2131296805;
        
        public static int tv_left_front_fender = 2131296806;

        public static int tv_left_front_fender_data = 2131296807;

        public static int tv_max = 2131296808;

        public static int tv_max_data = 2131296809;

        public static int tv_max_dev = 2131296810;

        public static int tv_max_dev_value = 2131296811;

        public static int tv_measuring_current_dev = 2131296812;

        public static int tv_measuring_current_dev_value = 2131296813;

        public static int tv_measuring_dev_number = 2131296814;

        public static int tv_measuring_dev_number_value = 2131296815;

        public static int tv_measuring_dev_time = 2131296816;

        public static int tv_measuring_metal_dev = 2131296817;

        public static int tv_measuring_metal_dev_value = 2131296818;

        public static int tv_measuring_mold_dev = 2131296819;

        public static int tv_measuring_mold_dev_value = 2131296820;

        public static int tv_measuring_time_dev_value = 2131296821;

        public static int tv_min = 2131296822;

        public static int tv_min_dev = 2131296823;

        public static int tv_min_dev_value = 2131296824;

        public static int tv_mindata = 2131296825;

        public static int tv_name = 2131296826;

        public static int tv_rear_bumper = 2131296827;

        public static int tv_rear_bumper_data = 2131296828;

        public static int tv_rear_left_door = 2131296829;

        public static int tv_rear_left_door_data = 2131296830;

        public static int tv_rear_right_door = 2131296831;

        public static int tv_rear_right_door_data = 2131296832;

        public static int tv_receive = 2131296833;

        public static int tv_right_front_fender = 2131296834;

        public static int tv_right_front_fender_data = 2131296835;
        
        public static int tv_right_rear_fende = 2131296836;

        public static int tv_right_rear_fende_data = 2131296837;

        public static int tv_rssi = 2131296838;

        public static int tv_trunk_lid_data = 2131296839;

        public static int tv_type = 2131296840;

        public static int tv_unit = 2131296841;
        
        public static int tv_unit_review = 2131296842;

        public static int tv_upada_hint = 2131296843;
    }

    public static final class layout {
        private layout(){

        }

        public static int activity_all_story = 2131492892;
        
        public static int activity_device = 2131492893;

        public static int activity_device_store = 2131492894;
        
        public static int activity_device_store_review = 2131492895;
        
        public static int activity_history = 2131492896;

        public static int activity_main = 2131492897;

        public static int activity_review = 2131492898;

        public static int activity_updata = 2131492899;

        public static int activity_welcome = 2131492900;
        
        public static int list_item = 2131492917;
        
        public static int list_item_device_history_review = 2131492918;

        public static int list_item_history = 2131492919;
    }

    public static final class mipmap {
        private mipmap() {

        }

        public static int ic_launcher = 2131623936;

        public static int ic_launcher_foreground = 2131623937;

        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {
        private string() {

        }

        public static int MeasuredData = 2131755008;

        public static int Paint_thickness_of_thevehicle = 2131755009;
        
        public static int app_history_story = 2131755038;
        
        public static int app_name = 2131755039;

        public static int auto_off = 2131755041;

        public static int average = 2131755042;

        public static int ble_connection_failed = 2131755043;

        public static int ble_disconnect = 2131755044;
        
        public static int car_num = 2131755051;

        public static int car_roof = 2131755052;

        public static int continuous = 2131755057;

        public static int count = 2131755058;

        public static int delete = 2131755059;

        public static int dev_history_story = 2131755060;

        public static int device_state = 2131755061;

        public static int dowm_updata = 2131755062;

        public static int engine_hood = 2131755063;

        public static int fe = 2131755069;

        public static int front_bumper = 2131755070;

        public static int front_left_door = 2131755071;

        public static int front_right_door = 2131755072;

        public static int hint = 2131755074;

        public static int history_story_select = 2131755075;

        public static int import_data = 2131755077;

        public static int instrument_measurement_data = 2131755078;

        public static int language = 2131755080;

        public static int latest_version = 2131755081;

        public static int left_front_fender = 2131755082;

        public static int left_rear_fender = 2131755083;

        public static int link = 2131755084;

        public static int low_power = 2131755085;

        public static int max = 2131755124;

        public static int measuring_current = 2131755125;

        public static int measuring_metal = 2131755126;

        public static int measuring_mold = 2131755127;

        public static int measuring_number = 2131755128;

        public static int measuring_time = 2131755129;

        public static int measuring_unit = 2131755130;

        public static int min = 2131755131;

        public static int nfe = 2131755194;

        public static int ok = 2131755195;

        public static int open_ble = 2131755196;

        public static int open_bleonoff = 2131755197;

        public static int open_location = 2131755198;

        public static int rear_bumper = 2131755206;

        public static int rear_left_door = 2131755207;

        public static int rear_right_roor = 2131755208;

        public static int right_front_fender = 2131755209;

        public static int right_rear_fender = 2131755210;

        public static int save = 2131755211;

        public static int save_ok = 2131755212;

        public static int single = 2131755219;

        public static int sound = 2131755220;

        public static int synchronize = 2131755222;

        public static int synchronize_date_and_time = 2131755223;

        public static int thickness_ble_name = 2131755224;
        
        public static int thickness_view_name = 2131755225;

        public static int title_dev_history = 2131755226;

        public static int title_history = 2131755227;

        public static int title_name = 2131755228;

        public static int title_review = 2131755229;

        public static int trunk_lid = 2131755231;

        public static int turn_ble = 2131755232;

        public static int turn_location = 2131755233;

        public static int units = 2131755234;
        
        public static int updata = 2131755235;
        
        public static int updata_hint = 2131755236;

        public static int update_completed = 2131755237;

        public static int update_fail = 2131755238;

        public static int updating_firmware = 2131755239;
    }

    public static final class style {
        private style() {

        }

        public static int Base_Theme_BLEDemoJava = 2131820633;

        public static int Theme_BLEDemoJava = 2131821092;
    }

    public static final class xml {
        private xml() {

        }

        public static int backup_rules = 2131951616;

        public static int data_extraction_rules = 2131951617;
    }
}
