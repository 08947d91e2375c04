package com.mobile.support.common;

public final class R {
    public static final class anim {
        public static final int slide_from_bottom=2131034120;
		public static final int slide_out_bottom=2131034123;
    }
    
    public static final class array {
        public static final int cloud_record_strategy_array=2131230720;
		public static final int remote_setting_time_zone_list=2131230721;
		public static final int remote_setting_time_zone_list_number=2131230722;
    }
    
    public static final class color{
        public static final int black=2131361807;
        public static final int white=2131361893;
        public static final int device_share_dlg_background=2131361828;
    	public static final int device_share_applicationtext=2131361827;
    }

    public static final class drawable {
        public static final int gif_background=2130837696;
        public static final int logo_qq=2130837933;
        public static final int logo_wechat=2130837935;
        public static final int logo_weichat_friend=2130837936;
        public static final int logo_other=2130837929;
        public static final int start_exp=2130838085;
        public static final int gif_background_img=2130837697;
        public static final int show_capture_view_blg = 2130838073;
        public static final int seniorsearch_wheel_bg = 2130838061;
        public static final int remoteplay_datepick_center_rect = 2130838046;
        public static final int seek_thumb=2130838058;
        public static final int img_defult_2 = 2130837756;
        public static final int yl_alarm_send_police_enable = 2130838229;
        public static final int yl_alarm_send_the_police = 2130838230;
        public static final int alarm_deal_unable = 2130837511;
        public static final int alarm_deal_enable = 2130837510;
        public static final int item_horscroll_split = 2130837910;
        public static final int img_remoteplay_radiobutton_checked=2130837871;
        public static final int rabbitmq_ic_launcher = 2130838013;
        public static final int dialog_circle_btn_sure = 2130837655;
        public static final int dialog_circle_btn_cancel = 2130837654;
        public static final int dialog_circle_white_background = 2130837656;
		public static final int line=2130837916;
    }
    
    public static final class id {
        public static final int guided_content_view=2131492872;
        public static final int img_capturethumbnail=2131494501;
        public static final int rl_capturethumbnail = 2131494500;
        public static final int txt_capturethumbnail = 2131494502;
        public static final int img_flash_view=2131493596;
        public static final int img_gif=2131494835;
        public static final int police_select_view= 2131492876;
        public static final int police_index = 2131492874;
        public static final int police_position=2131492875;
        public static final int quit = 2131492877;
        public static final int launch_product_query = 2131492873;
        public static final int return_scan_result=2131492880;
        public static final int restart_preview=2131492879;
        public static final int encode_succeeded = 2131492871;
        public static final int encode_failed=2131492870;
        public static final int decode_succeeded = 2131492867;
        public static final int decode_failed=2131492866;
        public static final int decode = 2131492865;
        public static final int auto_focus = 2131492864;
        public static final int device_manager_adapter = 2131492868;
        public static final int device_manager_adapter_2 = 2131492869;
        public static final int img_select1 =2131494937;
        public static final int img_select2 = 2131494940;
        public static final int img_select3 = 2131494943;
        public static final int rl_select_name1 = 2131494936;
        public static final int rl_select_name2 = 2131494939;
        public static final int rl_select_name3 = 2131494942;
        public static final int txt_police_name1 = 2131494938;
        public static final int txt_police_name2 = 2131494941;
        public static final int txt_police_name3 = 2131494944;
        public static final int hor_scroll_item_img = 2131494957;
        public static final int hor_scroll_item_text = 2131494956;
        public static final int hor_scroll_item_layout = 2131494955;
        public static final int img_line_bottom = 2131494361;
        public static final int water_mark_username=2131494017;
        public static final int activity_main = 2131494016;
        public static final int linear_senior_filter_settime_title = 2131494362;
        public static final int rel_senior_filter_settime_bottom = 2131494363;
        public static final int linear_senior_filter_settime_wv = 2131494365;
        public static final int wheelview_senior_filter_settime_year_start = 2131494366;
        public static final int wheelview_senior_filter_settime_month_start = 2131494367;
        public static final int wheelview_senior_filter_settime_day_start = 2131494368;
        public static final int wheelview_senior_filter_settime_year_end = 2131494369;
        public static final int wheelview_senior_filter_settime_month_end = 2131494370;
        public static final int wheelview_senior_filter_settime_day_end = 2131494371;
        public static final int tv_filter_confirm = 2131494364;
        public static final int introduction_viewpager = 2131493628;
        public static final int btn_introduction_enter = 2131493629;
        public static final int txt_page_info = 2131493597;
        public static final int remote_play_imgview_id = 2131492878;
        public static final int sign_type_select_view = 2131492883;
        public static final int sign_type_index = 2131492881;
        public static final int sign_type_position = 2131492882;
        public static final int tag_child_image = 2131492884;
        public static final int tag_group_select = 2131492886;
        public static final int tag_child_select = 2131492885;
        
    }
    
    public static final class layout {
        public static final int activity_flash=2130968653;
        public static final int include_progressbar_view = 2130968896;
        public static final int activity_introduction=2130968660;
        public static final int activity_rotate_fragment_layout = 2130968737;
        public static final int item_alarm_detail_police_adapter = 2130968915;
       	
       	public static final int dlg_videoplay_show_capture_view = 2130968837;
       	public static final int item_horscroll_pt_devicelist = 2130968919;
       	
       	public static final int  dlg_filter_alarm_view= 2130968810;
    }
    
    
    public static final class raw { 
        public static final int zhuatu = 2131165189;
    }
    
    public static final class string {
        public static final int company_info=2131297184;
        public static final int cloud_timerrecord = 2131296421;
		public static final int cloud_record_mode_storage_time = 2131296410;
		public static final int cloud_record_mode_date_defult = 2131296403;
		public static final int cloud_record_mode_date_one = 2131296405;
		public static final int cloud_record_mode_date_two = 2131296407;
		public static final int cloud_record_mode_date_three = 2131296406;
		public static final int cloud_record_mode_date_four = 2131296404;
		public static final int cloud_record_mode_timer_recording_enable = 2131296411;
		
		public static final int cloud_record_mode_chose_time = 2131296393;
		public static final int cloud_record_mode_datetime = 2131296408;
		public static final int cloud_record_mode_configration = 2131296394;
		public static final int cloud_record_mode_configration_week_monday = 2131296396;
		public static final int cloud_record_mode_configration_week_tuesday = 2131296400;
		public static final int cloud_record_mode_configration_week_wednesday = 2131296401;
		public static final int cloud_record_mode_configration_week_thursday = 2131296399;
		public static final int cloud_record_mode_configration_week_friday = 2131296395;
		public static final int cloud_record_mode_configration_week_saturday = 2131296397;
		public static final int cloud_record_mode_configration_week_sunday = 2131296398;
		public static final int cloud_record_mode_alram_enable = 2131296392;
		public static final int cloud_record_mode_save = 2131296409;
		
        public static final int disk_reserved_space_defult = 2131296730;
        public static final int disk_reserved_space_two = 2131296734;
        public static final int disk_reserved_space_three = 2131296733;
        public static final int disk_reserved_space_four = 2131296732;
        public static final int disk_reserved_space_five = 2131296731;
        public static final int screenshots_number_defult = 2131297033;
        public static final int screenshots_number_two = 2131297036;
        public static final int screenshots_number_three = 2131297035;
        public static final int screenshots_number_four = 2131297034;
        public static final int device_update_failed = 2131296656;
        public static final int device_update = 2131296655;
        
        public static final int device_preview = 2131296582;
        public static final int device_video_collection_title = 2131296660;
        public static final int video_collection_direction_title = 2131297140;
        public static final int video_collection_direction_landscape = 2131297138;
        public static final int video_collection_direction_portrait = 2131297139;
        
        public static final int please_choose_video_collection_direction = 2131296872;
        
		public static final int loading = 2131296801;
		public static final int yes = 2131297148;
		public static final int no = 2131296854;
		
		//share
		public static final int device_share_qrcode_qq=2131296645;
    	public static final int device_share_qrcode_wechat=2131296646;
    	public static final int device_share_qrcode_wechat_friend=2131296647;
    	public static final int device_share_qrcode_other=2131296644;
    	public static final int device_share_msgTitle=2131296643;
    	public static final int device_please_install=2131296581;
        
        public static final int yl_plese_input_device_id_first = 2131297152;
        public static final int yl_not_login = 2131297450;
        public static final int alarm_host_d = 2131296269;
        public static final int alarm_channel_d = 2131296263;
        public static final int alarm_user_not_found = 2131296294;
        public static final int alarm_platform_not_support = 2131296279;
        public static final int alarm_platform_login_status = 2131296277;
        public static final int alarm_platform_no_remoteplay = 2131296278;
        public static final int alarm_police_type = 2131296280;
        public static final int alarm_send_police_success = 2131297178;
        public static final int alarm_send_police_failed = 2131297177;
        public static final int alarm_get_police_list_error = 2131297167;
        public static final int application_abnormal = 2131296295;
        public static final int filemanage_search = 2131296769;
        public static final int filemanage_search_hint = 2131296770;
        public static final int filemanage_adv_search = 2131296765;
        public static final int remote_setting_alarm_configuation = 2131296941;
        public static final int remote_setting_alarm_enable_type_lose = 2131296953;
        public static final int remote_setting_alarm_enable_type_move = 2131296954;
        public static final int remote_setting_alarm_enable_type_cover = 2131296952;
        public static final int remote_setting_alarm_enable_type_smart = 2131296955;
        public static final int device_ip_connect = 2131296562;
        public static final int device_password = 2131296580;
        public static final int device_username = 2131296659;
        public static final int pt_not_login = 2131296911;
        
        public static final int pt_device_search_null = 2131296902;
        public static final int pt_device_search_result = 2131296903;
        public static final int pt_device_search_result_fail = 2131296904;
        public static final int add_new_favoritegroup_name = 2131296256;
        public static final int setting_number_of_screenshots=2131297081;
        public static final int pt_device_selected = 2131296905;
        public static final int pt_device_remoteplay_null_video_template = 2131296899;
        public static final int execute_sync = 2131296735;
        public static final int pt_device_selected_devices = 2131296906;
        public static final int pt_device_title_checkcount1 = 2131296907;
        public static final int pt_device_title_checkcount2 = 2131296908;
        public static final int pt_device_check_all = 2131296882;
        public static final int pt_device_check_null = 2131296883;
        public static final int pt_device_list_title_left = 2131296891;
        public static final int pt_device_list_title_right = 2131296898;
        public static final int pt_device_list_title_left_all = 2131296892;
        public static final int pt_device_list_title_left_all_init = 2131296893;
        public static final int pt_device_list_title_left_online = 2131296896;
        public static final int pt_device_list_title_left_online_init = 2131296897;
        public static final int pt_device_list_title_left_offline = 2131296894;
        public static final int pt_device_list_title_left_offline_init = 2131296895;
        public static final int pt_device_list_cancel = 2131296884;
        public static final int favoritegroupname = 2131296759;
        public static final int pt_device_list_sure = 2131296890;
        public static final int pt_device_list_checkall = 2131296885;
        public static final int pt_device_list_checknone = 2131296886;
        public static final int pt_device_list_link_play = 2131296888;
        public static final int pt_device_list_link_hard_play = 2131296887;
        
        public static final int pt_device_list_search = 2131296889;
        
        public static final int mainframe_main_livePreview = 2131296830;
        public static final int mainframe_main_fileManager = 2131296827;
        public static final int mainframe_main_deviceManager = 2131296826;
        public static final int mainframe_main_alarmManager = 2131296825;
        public static final int mainframe_main_helpFeedBack = 2131296828;
        public static final int happens = 2131296790;
        
        public static final int mainframe_filemanage_title = 2131296811;
        public static final int mainframe_remotesetting_channellist_itemname = 2131296833;
        public static final int mainframe_remotesetting_parameter_configuration_name = 2131296834;
        public static final int read_all = 2131296940;
        
        public static final int mainframe_helpabout_versioncheck = 2131296822;
        
        public static final int common_loading = 2131296424;
        
        public static final int push_message =  2131296936;
        public static final int server_notify_title =  2131297037;
        public static final int current_user =  2131296441;
        public static final int area_notice_area_china =  2131296297;
        public static final int area_notice_area_europe =  2131296298;
        public static final int area_notice_area_amarica =  2131296296;
        public static final int area_notice_message =  2131296301;
        public static final int area_notice_no_change =  2131296303;
        public static final int area_notice_this =  2131296304;
        public static final int area_notice_change =  2131296299;
        public static final int area_notice_no_again =  2131296302;
        public static final int area_notice_title =  2131296305;
        public static final int area_notice_last =  2131296300;
		public static final int jump =  2131296800;
	    public static final int device_detail_sure_update_device_version =  2131296503;
	    public static final int device_detail_version_update =  2131296504;
	    public static final int device_detail_found_new_version =  2131296496;
	    public static final int device_detail_new_nersion_test =  2131296498;
	    public static final int device_detail_already_latest_version =  2131296487;
	    public static final int device_detail_no =  2131296499;
	    public static final int device_detail_yes =  2131296505;
	    public static final int device_video_record_failed =  2131296664;
	    public static final int device_videoplay_bitrate =  2131296667;
	    public static final int device_videoplay_framerate =  2131296683;
	    public static final int device_videoplay_resolution =  2131296699;
        public static final int device_videoplay_is_reconnect = 2131296684;
		
		public static final int device_vodeoplay_videoparamset_brightness =  2131296715;
		public static final int device_vodeoplay_videoparamset_contrast =  2131296717;
		public static final int device_vodeoplay_videoparamset_saturability =  2131296720;
		public static final int device_vodeoplay_videoparamset_chroma =  2131296716;
		public static final int device_vodeoplay_videoparamset_fail =  2131296719;
		public static final int device_videoplay_favoritecolection_groupname =  2131296677;
	    public static final int device_videoplay_show_capture =  2131296701;
	    public static final int device_videoplay_no_video_signal =  2131296686;
	    public static final int device_memory_insufficient=2131296568;
	    public static final int device_videoplay_favoritecolection_pleaseinputname=2131296682;
	    public static final int cloud_complete=2131296385;
	    public static final int device_sync=2131296648;
	    public static final int cloud_account_management_plese_input_account=2131296368;
	    
	    //录像设置提示
	    public static final int mfrmremote_settingrecord_channel=2131296839;
	    public static final int mfrmremote_settingrecord_open=2131296841;
	    public static final int mfrmremote_settingrecord_timedelayvideo=2131296844;
	    public static final int mfrmremote_settingrecord_parameterconfiguration=2131296842;
	    public static final int mfrmremote_settingrecord_modeconfiguration=2131296840;
	    public static final int mfrmremote_settingrecord_prevideotime=2131296843;

	    public static final int device_movetofirst=2131296571;
	    public static final int device_movetolast=2131296572;
	    public static final int device_detail_device_id=2131296495;
	    
	    public static final int device_channel_delete_select=2131296472;
	    public static final int device_alarm_delete_plz_select=2131296451;
	    public static final int device_alarm_delete_notice=2131296450;
	    public static final int device_sync_loginfail=2131296651;
	    
	    public static final int no_authority=2131296855;
	    
	    public static final int network_error=2131296851;
	    public static final int text_gif_loading=2131297087;
	    
	    public static final int get_alarm_details_failed=2131296787;
	    
        public static final int  device_videoplay_catchpicture_fail=2131296668;
        public static final int mainframe_whethertoquit = 2131296835;

        public static final int network_unknown_host_error=2131296853;
        public static final int setting_favorite_group_delete=2131297047;
        public static final int setting_favorite_group_rename=2131297048;

        public static final int dialog_update=2131296729;

        public static final int current_user_is_not_admin = 2131296442;
        public static final int app_name_save_alive=2131297181;
    	
        public static final int device_detail_qrcodeName = 2131296501;

		public static final int device_ip_name = 2131296564;
		public static final int device_domain_name = 2131296517;
		public static final int device_product_id = 2131296583;
    	public static final int device_current_waigua_version = 2131296479;
    	public static final int device_new_waigua_version = 2131296576;
    	public static final int device_current_kernel_version = 2131296478;
    	public static final int device_new_kernel_version = 2131296575;
    	public static final int device_update_info = 2131296657;
    	public static final int help_feed_back =  2131296791;
    	public static final int mainframe_helpabout_setting_dialogToast =  2131296818;
    	public static final int version_now =  2131297133;
    	public static final int version_remaind =  2131297134;
    	public static final int seting_return_before_view =  2131297040;
    	public static final int setting_login_device_my_device = 2131297073;
    	public static final int setting_login_device_login_success_tip = 2131297072;
    	public static final int setting_login_device_login_fail_tip=2131297071;
    	public static final int setting_login_device_parameter_not_null = 2131297075;
    	public static final int setting_login_device_login = 2131297070;
    	public static final int setting_login_device_not_exist_tip=2131297074;
    	public static final int setting_login_device_top_title = 2131297078;
    	public static final int setting_login_device_tip=2131297077;
    	public static final int setting_login_device_user=2131297079;
    	public static final int setting_login_device_password=2131297076;
    	public static final int setting_edit_favorite_group = 2131297044;
    	public static final int setting_edit_no_data_delete = 2131297045;
    	public static final int setting_download_picture = 2131297043;
    	public static final int setting_message_alarm=2131297080;
    	public static final int setting_gesture_password_tip=2131297063;
    	public static final int setting_sure_to_exit_login=2131297085;
    	public static final int setting_exit_login = 2131297046;
    	public static final int setting_gesture_password_password =2131297060;
    	public static final int setting_gesture_password_nopassword=2131297058;
    	public static final int setting_gesture_password_issure=2131297056;
    	public static final int setting_gesture_password_ussetpassword = 2131297068;
    	public static final int setting_gesture_password_updatepassword= 2131297067;
    	public static final int setting_gesture_password_confrim = 2131297053;
    	public static final int setting_gesture_password_texttip = 2131297062;
    	public static final int setting_gesture_password_modify_tittle = 2131297057;
    	public static final int setting_gesture_password_forgetpassword = 2131297055;
    	public static final int setting_gesture_password_cancle = 2131297050;
    	public static final int setting_gesture_password_sure = 2131297061;
    	public static final int setting_gesture_password_nopassword_tittle = 2131297059;
    	public static final int setting_gesture_password_erropasswordtip = 2131297054;

		public static final int setting_incognito=2131297069;
		public static final int setting_gesture_password=2131297049;
		public static final int setting_gesture_password_toasttip=2131297066;
		public static final int setting_gesture_password_toastsuccess=2131297065;
		public static final int setting_gesture_password_toastfailure = 2131297064;
		
		public static final int setting_sure_to_delete_fg_channel=2131297084;
		public static final int setting_gesture_password_clearsuccess=2131297052;
		public static final int setting_gesture_password_clearpassword=2131297051;
		public static final int setting_split_snap=2131297083;
		public static final int remote_setting_restart=2131297017;
		public static final int remote_setting_self_test = 2131297018;
		public static final int remote_setting_whether_to_self_test=2131297031;
		public static final int device_detail_login_failed=2131296497;
    	public static final int device_caption = 2131296471;
    	public static final int device_type = 2131296654;
    	
    	public static final int mainframe_helpabout_no_longer_remind = 2131296817;
    	public static final int mainframe_helpabout_sure_update_versions = 2131296819;
    	public static final int mainframe_helpabout_new_versions_download = 2131296816;
    	
    	
    	public static final int remote_setting_menu_network_configuration = 2131296972;
    	public static final int remote_setting_network_configuration_title = 2131296992;
    	public static final int remote_setting_network_configuration_white_list = 2131296993;
    	public static final int remote_setting_network_configuration_black_list = 2131296982;
    	public static final int remote_setting_network_configuration_add = 2131296980;
    	public static final int remote_setting_network_configuration_delete_title = 2131296983;
    	public static final int remote_setting_network_configuration_ip = 2131296986;
    	public static final int remote_setting_menu_record_configuration = 2131296975;
    	public static final int remote_setting_menu_system_configuration = 2131296979;
    	public static final int remote_setting_synchronize_time_zone = 2131297021;
    	public static final int remote_setting_shutdown = 2131297019;
    	public static final int remote_setting_synchronize_time = 2131297020;
    	public static final int remote_setting_whether_to_restart = 2131297030;
    	
    	public static final int normal_cancel = 2131296857;
    	public static final int normal_sure = 2131296858;
    	
    	public static final int device_detail_cannot_get_info = 2131296489;
    	
    	/**
    	 * 通道设置
    	 */
    	public static final int remote_setting_channel_configuration_channel_name = 2131296957;
    	public static final int remote_setting_channel_configuration_channel_filp = 2131296956;
    	public static final int remote_setting_channel_configuration_modify_channel_name = 2131296962;
    	public static final int remote_setting_channel_configuration_channel_name_wrong = 2131296958;
    	
    	/**
    	 * 报警设置
    	 */
    	public static final int remote_setting_alarm_configuation_fail = 2131296946;
    	public static final int remote_setting_alarm_configuation_setmovealarmfail = 2131296949;
    	
        public static final int can_not_take_photo=2131296346;
        public static final int can_not_open_record=2131296345;
        public static final int please_stop_record=2131296877;
    	
        public static final int rabbitmq_app_name=2131297243;  	
    	
    	public static final int mainframe_loaclsetting_title = 2131296824;
    	public static final int cannot_set = 2131296348;
    	
		public static final int mainframe_areaselect_area = 2131296807;
		public static final int mainframe_areaselect_select_area = 2131296810;
		public static final int mainframe_areaselect_not_chose = 2131296809;
		public static final int mainframe_areaselect_enter = 2131296808;
        public static final int mainframe_helpabout_aboutus = 2131296812;
        public static final int mainframe_helpabout_title = 2131296820;
        public static final int mainframe_helpabout_version_update = 2131296821;
        public static final int mainframe_helpabout_auto_update = 2131296813;
        public static final int mainframe_helpabout_feedback = 2131296814;
        public static final int mainframe_helpabout_help = 2131296815;
        
		public static final int device_videoplay_favoritecolection_max_count =  2131296680;
		public static final int device_videoplay_favoritecolection_max_16 =  2131296679;
		public static final int device_videoplay_favoritecolection_add_channel_is_existed =  2131296674;
		
		public static final int device_videoplay_content_video_failed =  2131296671;
		public static final int device_videoplay_nostartplay =  2131296692;
		public static final int device_videoplay_start_play =  2131296702;
		public static final int device_videoplay_startplay =  2131296703;
		public static final int device_videoplay_set_stream_limit=2131296700;
		public static final int device_videoplay_stop_play_failed = 2131296704;
		public static final int device_videoplay_talkdisable = 2131296711;
		public static final int device_get_version_fail = 2131296557;
		public static final int pt_signin_success = 2131296918;
		public static final int pt_signin_failed = 2131296917;
		public static final int pt_getsignin_failed = 2131296910;
		public static final int pt_sign = 2131296916;
		public static final int device_add_failed = 2131296445;
    	public static final int video_collection_sure = 2131297144;
    	public static final int video_collection_cancel = 2131297135;
    	
    	public static final int device_alarm_type =  2131296467;
    	public static final int device_alarm_time =  2131296465;
    	public static final int device_alarm_channel =  2131296448;
    	public static final int device_alarm_details =  2131296453;
    	public static final int cloud_account_get_code_failed =  2131296360;
        
        
        public static final int device_video_stop_record_failed =  2131296666;
        public static final int device_video_stop_play_failed =  2131296665;
    	public static final int device_videoplay_record_failed =  2131296698;
        public static final int device_videoplay_stop_record_failed =  2131296705;
        public static final int device_number = 2131296579;
        public static final int device_getinfo_fail =  2131296558;
        
        public static final int device_videoplay_viewcollection =  2131296713;
        public static final int device_videoplay_favoritecolection_add_channel_successed =  2131296675;
        public static final int device_name_is_already_exist =  2131296574;
        public static final int device_videoplay_talk_failed =  2131296707;
        
        public static final int yl_alarm_please_select_send_police = 2131297419;
        
        public static final int cloud_account_management = 2131296361;
        public static final int cloud_account_management_account = 2131296362;
        public static final int cloud_account_management_cloud_service = 2131296363;
        public static final int cloud_account_management_delete = 2131296364;
        public static final int cloud_account_management_delete_failed = 2131296365;
        public static final int cloud_account_management_input_can_not_be_empty = 2131296366;
        public static final int cloud_account_management_password = 2131296367;
        public static final int cloud_account_management_plese_input_password = 2131296369;
        public static final int cloud_account_management_save = 2131296370;
        public static final int cloud_account_management_save_failed = 2131296371;
        public static final int cloud_alarmvideo = 2131296372;
        public static final int cloud_apply = 2131296373;
        public static final int cloud_baidu = 2131296374;
        public static final int cloud_cloudstrategy_add = 2131296375;
        public static final int cloud_cloudstrategy_cancel = 2131296376;
        public static final int cloud_cloudstrategy_delete_failure = 2131296377;
        public static final int cloud_cloudstrategy_delete_success = 2131296378;
        public static final int cloud_cloudstrategy_list_name = 2131296379;
        public static final int cloud_cloudstrategy_name = 2131296380;
        public static final int cloud_cloudstrategy_sure = 2131296381;
        public static final int cloud_cloudstrategy_timestemp = 2131296382;
        public static final int cloud_cloudstrategy_tip = 2131296383;
        public static final int cloud_cloudstrategy_title = 2131296384;
        public static final int cloud_copyto = 2131296386;
        public static final int cloud_date = 2131296387;
        public static final int cloud_dropbox = 2131296388;
        public static final int cloud_endtime = 2131296389;
        public static final int cloud_memorytime = 2131296390;
        public static final int cloud_onedriver = 2131296391;
        public static final int cloud_record_mode_copy_to = 2131296402;
        public static final int cloud_solution_management_complete = 2131296412;
        public static final int cloud_starttime = 2131296413;
        public static final int cloud_startuseing = 2131296414;
        public static final int cloud_strategyname = 2131296415;
        public static final int cloud_strategyname_brief = 2131296416;
        public static final int cloud_timequantum_four = 2131296417;
        public static final int cloud_timequantum_one = 2131296418;
        public static final int cloud_timequantum_three = 2131296419;
        public static final int cloud_timequantum_two = 2131296420;
        public static final int cloud_toast = 2131296422;
        public static final int cloud_videostrategy = 2131296423;
        public static final int device_add = 2131296444;
        public static final int device_address_input_is_error = 2131296446;
        public static final int device_alarm_alarmpicture_title_name = 2131296447;
        public static final int device_alarm_delete_fail = 2131296449;
        public static final int device_alarm_description = 2131296452;
        public static final int device_alarm_device_not_online = 2131296454;
        public static final int device_alarm_download_fail = 2131296455;
        public static final int device_alarm_getList_fail = 2131296456;
        public static final int device_alarm_getList_nomore = 2131296457;
        public static final int device_alarm_get_detail_failed = 2131296458;
        public static final int device_alarm_live_video = 2131296459;
        public static final int device_alarm_loading = 2131296460;
        public static final int device_alarm_markalreadyead_fail = 2131296461;
        public static final int device_alarm_message_video = 2131296462;
        public static final int device_alarm_remoteplay_title = 2131296463;
        public static final int device_alarm_signread_fail = 2131296464;
        public static final int device_alarm_title = 2131296466;
        public static final int device_clound_accounts = 2131296473;
        public static final int device_clound_channel = 2131296474;
        public static final int device_clound_manage = 2131296475;
        public static final int device_clound_solution = 2131296476;
        public static final int device_clound_title = 2131296477;
        public static final int device_delete_dialog_cancel = 2131296480;
        public static final int device_delete_dialog_message = 2131296481;
        public static final int device_delete_dialog_sure = 2131296482;
        public static final int device_delete_dialog_title = 2131296483;
        public static final int device_delete_failed = 2131296484;
        public static final int device_describe = 2131296485;
        public static final int device_describe_attention = 2131296486;
        public static final int device_detail_cannotSet = 2131296488;
        public static final int device_detail_channelInfo = 2131296490;
        public static final int device_detail_deviceInfo = 2131296491;
        public static final int device_detail_deviceModel = 2131296492;
        public static final int device_detail_deviceType = 2131296493;
        public static final int device_detail_deviceVersion = 2131296494;
        public static final int device_detail_portInfo = 2131296500;
        public static final int device_detail_startAutoTime = 2131296502;
        public static final int device_details = 2131296506;
        public static final int device_deviceAddress_exist = 2131296507;
        public static final int device_deviceName_exist = 2131296508;
        public static final int device_device_name = 2131296509;
        public static final int device_device_qrcode_analysis_failed = 2131296510;
        public static final int device_device_qrcode_image_format_error = 2131296511;
        public static final int device_device_qrcode_image_select = 2131296512;
        public static final int device_device_qrcode_notice = 2131296513;
        public static final int device_device_qrcode_pic = 2131296514;
        public static final int device_device_qrcode_title = 2131296515;
        public static final int device_device_synchronization = 2131296516;
        public static final int device_error_default_hint = 2131296518;
        public static final int device_error_default_syncfailed = 2131296519;
        public static final int device_face_alarm_additional_info = 2131296520;
        public static final int device_face_alarm_age = 2131296521;
        public static final int device_face_alarm_birth = 2131296522;
        public static final int device_face_alarm_catch_pic = 2131296523;
        public static final int device_face_alarm_comparison_result = 2131296524;
        public static final int device_face_alarm_control_department = 2131296525;
        public static final int device_face_alarm_control_department_desc = 2131296526;
        public static final int device_face_alarm_control_pic = 2131296527;
        public static final int device_face_alarm_current_address = 2131296528;
        public static final int device_face_alarm_identity_num = 2131296529;
        public static final int device_face_alarm_name = 2131296530;
        public static final int device_face_alarm_native = 2131296531;
        public static final int device_face_alarm_police_phone = 2131296532;
        public static final int device_face_alarm_position = 2131296533;
        public static final int device_face_alarm_recognition_result = 2131296534;
        public static final int device_face_alarm_responsible_police = 2131296535;
        public static final int device_face_alarm_scene_pic = 2131296536;
        public static final int device_face_alarm_sex = 2131296537;
        public static final int device_face_alarm_similarity = 2131296538;
        public static final int device_face_alarm_target_caption = 2131296539;
        public static final int device_face_alarm_time = 2131296540;
        public static final int device_face_alarm_type = 2131296541;
        public static final int device_face_alarm_type_info = 2131296542;
        public static final int device_face_comparison_result_age = 2131296543;
        public static final int device_face_comparison_result_havebeard = 2131296544;
        public static final int device_face_comparison_result_openeye = 2131296545;
        public static final int device_face_comparison_result_openmouth = 2131296546;
        public static final int device_face_comparison_result_race = 2131296547;
        public static final int device_face_comparison_result_sex = 2131296548;
        public static final int device_face_comparison_result_wearglasses = 2131296549;
        public static final int device_face_comparison_result_wearmask = 2131296550;
        public static final int device_face_gender_female = 2131296551;
        public static final int device_face_gender_male = 2131296552;
        public static final int device_get_auto_time_fail = 2131296555;
        public static final int device_get_device_version_fail = 2131296556;
        public static final int device_id_must_be_unique = 2131296559;
        public static final int device_input_can_not_be_empty = 2131296560;
        public static final int device_input_device_caption_error = 2131296561;
        public static final int device_ip_is_already_exist = 2131296563;
        public static final int device_ip_or_port = 2131296565;
        public static final int device_is_already_exist = 2131296566;
        public static final int device_is_not_online = 2131296567;
        public static final int device_modify_device = 2131296569;
        public static final int device_modify_failed = 2131296570;
        public static final int device_name = 2131296573;
        public static final int device_no_channel = 2131296577;
        public static final int device_not_support = 2131296578;
        public static final int device_remoteplay_cloud_storage_playback_title = 2131296585;
        public static final int device_remoteplay_connect_full = 2131296586;
        public static final int device_remoteplay_getting_auth = 2131296587;
        public static final int device_remoteplay_no_auth = 2131296589;
        public static final int device_remoteplay_playback_failed = 2131296590;
        public static final int device_remoteplay_player_back_mulriple = 2131296591;
        public static final int device_remoteplay_player_fast_error = 2131296592;
        public static final int device_remoteplay_player_fast_mulriple = 2131296593;
        public static final int device_remoteplay_player_normal = 2131296594;
        public static final int device_remoteplay_player_pause_error = 2131296595;
        public static final int device_remoteplay_player_slow_error = 2131296596;
        public static final int device_remoteplay_player_step_error = 2131296597;
        public static final int device_remoteplay_player_stop = 2131296598;
        public static final int device_remoteplay_query_failed = 2131296599;
        public static final int device_remoteplay_query_later = 2131296600;
        public static final int device_remoteplay_query_null = 2131296601;
        public static final int device_remoteplay_start_playback = 2131296606;
        public static final int device_remoteplay_start_playback_failed = 2131296607;
        public static final int device_remoteplay_stop_playback_failed = 2131296608;
        public static final int device_remoteplay_title = 2131296609;
        public static final int device_remotesetting_add = 2131296610;
        public static final int device_remotesetting_add_user = 2131296611;
        public static final int device_remotesetting_add_user_failed = 2131296612;
        public static final int device_remotesetting_delete_sure_or_cancel = 2131296613;
        public static final int device_remotesetting_delete_users = 2131296614;
        public static final int device_remotesetting_edittext_password = 2131296615;
        public static final int device_remotesetting_edittext_username = 2131296616;
        public static final int device_remotesetting_ipc_users_count = 2131296617;
        public static final int device_remotesetting_modify_password = 2131296618;
        public static final int device_remotesetting_no_user_delete = 2131296619;
        public static final int device_remotesetting_presious_password = 2131296620;
        public static final int device_remotesetting_save_failed = 2131296621;
        public static final int device_remotesetting_save_successed = 2131296622;
        public static final int device_remotesetting_title = 2131296623;
        public static final int device_remotesetting_usermanage_admin = 2131296624;
        public static final int device_remotesetting_usermanage_default = 2131296625;
        public static final int device_remotesetting_usermanage_normaluser = 2131296626;
        public static final int device_remotesetting_usermanage_specialuser = 2131296627;
        public static final int device_remotesetting_usermanage_superuser = 2131296628;
        public static final int device_remotesetting_usermanage_text_username = 2131296629;
        public static final int device_remotesetting_usermanage_text_userpass = 2131296630;
        public static final int device_remotesetting_users_count = 2131296631;
        public static final int device_remotesetting_usersmanage_adduser = 2131296632;
        public static final int device_remotesetting_usersmanage_moify_password = 2131296633;
        public static final int device_remotesetting_usersmanage_new_password = 2131296634;
        public static final int device_remotesetting_usersmanage_presious_password = 2131296635;
        public static final int device_remotesetting_usersmanage_title = 2131296636;
        public static final int device_remotesetting_usersmanage_username = 2131296637;
        public static final int device_remotesetting_usersmanage_userpassword = 2131296638;
        public static final int device_save = 2131296639;
        public static final int device_select_all_cancel = 2131296640;
        public static final int device_select_all_sure = 2131296641;
        public static final int device_set_auto_time_fail = 2131296642;
        public static final int device_sync_empty_error = 2131296649;
        public static final int device_sync_failed = 2131296650;
        public static final int device_sync_success = 2131296652;
        public static final int device_syncpassword = 2131296653;
        public static final int device_update_start = 2131296658;
        public static final int device_videoplay_channelcollection = 2131296669;
        public static final int device_videoplay_client_event_max_connect_count = 2131296670;
        public static final int device_videoplay_custom = 2131296672;
        public static final int device_videoplay_edittext_hint = 2131296673;
        public static final int device_videoplay_favoritecolection_group_name_is_existed = 2131296676;
        public static final int device_videoplay_favoritecolection_keepopen = 2131296678;
        public static final int device_videoplay_favoritecolection_pleaseinput = 2131296681;
        public static final int device_videoplay_middledefinition = 2131296685;
        public static final int device_videoplay_nonsupport_alarm_change_video = 2131296687;
        public static final int device_videoplay_nonsupport_alarm_fast_back = 2131296688;
        public static final int device_videoplay_nonsupport_alarm_fast_forward = 2131296689;
        public static final int device_videoplay_nonsupport_ddns = 2131296690;
        public static final int device_videoplay_nonsupport_pt = 2131296691;
        public static final int device_videoplay_play_video_failed = 2131296693;
        public static final int device_videoplay_player_search_file = 2131296694;
        public static final int device_videoplay_player_unline = 2131296695;
        public static final int device_videoplay_pt_search = 2131296696;
        public static final int device_videoplay_ptz_lower = 2131296697;
        public static final int device_videoplay_superdefinition = 2131296706;
        public static final int device_videoplay_talk_type_choose = 2131296708;
        public static final int device_videoplay_talk_type_ipc = 2131296709;
        public static final int device_videoplay_talk_type_nvr = 2131296710;
        public static final int device_videoplay_title = 2131296712;
        public static final int device_vodeoplay_videoparamget_fail = 2131296714;
        public static final int device_vodeoplay_videoparamset_default = 2131296718;
        public static final int device_vodeoplay_videoparamset_save = 2131296721;
        public static final int device_vodeoplay_videoparamset_success = 2131296722;
        public static final int dialog_please_input_info = 2131296726;
        public static final int favoritechannel = 2131296758;
        public static final int feed_back_enter_details = 2131296760;
        public static final int feed_back_error = 2131296761;
        public static final int feed_back_submit = 2131296762;
        public static final int feed_back_thank = 2131296763;
        public static final int feed_content_long = 2131296764;
        public static final int filemanage_localplay_backward_already = 2131296766;
        public static final int filemanage_localplay_fast_error = 2131296767;
        public static final int filemanage_localplay_title = 2131296768;
        public static final int filemanage_select_device_please = 2131296771;
        public static final int filemanage_time_error = 2131296772;
        public static final int host = 2131296793;
        public static final int input_new_favoritegroup_name = 2131296796;
        public static final int input_old_account = 2131296797;
        public static final int input_old_password = 2131296798;
        public static final int mainframe_helpabout_versioncheckfail = 2131296823;
        public static final int mainframe_main_helpabout = 2131296829;
        public static final int mainframe_main_localConfiguration = 2131296831;
        public static final int mainframe_main_remoteConfiguration = 2131296832;
        public static final int mfrmremote_gettingprerecord_param_failed = 2131296836;
        public static final int mfrmremote_settingprerecord_param_failed = 2131296837;
        public static final int mfrmremote_settingprerecord_param_success = 2131296838;
        public static final int mfrmremote_settingrecordconfig = 2131296845;
        public static final int mfrmremote_settingtime = 2131296846;
        public static final int net_state_to_mibile = 2131296847;
        public static final int net_state_to_no = 2131296848;
        public static final int net_state_to_unknown = 2131296849;
        public static final int net_state_to_wifi = 2131296850;
        public static final int network_socket_timeout_error = 2131296852;
        public static final int platform_stop_talk = 2131296871;
        public static final int pt_alarmmanage_filterdlg_confirm = 2131296878;
        public static final int pt_alarmmanage_filterdlg_endtime = 2131296879;
        public static final int pt_alarmmanage_filterdlg_selecttime_error = 2131296880;
        public static final int pt_alarmmanage_filterdlg_starttime = 2131296881;
        public static final int pt_device_search_hint = 2131296900;
        public static final int pt_device_search_no_result = 2131296901;
        public static final int pt_device_video_play = 2131296909;
        public static final int pt_remoteplay_storagetype_default = 2131296912;
        public static final int pt_remoteplay_storagetype_device = 2131296913;
        public static final int pt_remoteplay_storagetype_locationtitle = 2131296914;
        public static final int pt_remoteplay_storagetype_service = 2131296915;
        public static final int pt_uesr_login_failed = 2131296919;
        public static final int pt_uesr_login_network_error = 2131296920;
        public static final int pt_uesr_login_password_empty = 2131296921;
        public static final int pt_uesr_login_ptip_not_empty = 2131296922;
        public static final int pt_uesr_login_ptport_not_empty = 2131296923;
        public static final int pt_uesr_login_successed = 2131296924;
        public static final int pt_uesr_login_username_empty = 2131296925;
        public static final int pt_uesrname_format = 2131296926;
        public static final int pt_user_login = 2131296927;
        public static final int pt_user_login_Port_error = 2131296928;
        public static final int pt_user_login_ip = 2131296929;
        public static final int pt_user_login_ip_error = 2131296930;
        public static final int pt_user_login_password = 2131296931;
        public static final int pt_user_login_password_error = 2131296932;
        public static final int pt_user_login_port = 2131296933;
        public static final int pt_user_login_username = 2131296934;
        public static final int pt_user_login_username_error = 2131296935;
        public static final int qrcode_light = 2131296937;
        public static final int qrcode_light_close = 2131296938;
        public static final int remote_setting_alarm_configuation_dose_not_support_the_losealarm = 2131296942;
        public static final int remote_setting_alarm_configuation_dose_not_support_the_movealarm = 2131296943;
        public static final int remote_setting_alarm_configuation_dose_not_support_the_shelteralarm = 2131296944;
        public static final int remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail = 2131296945;
        public static final int remote_setting_alarm_configuation_ipc_no_support_setlosealarm = 2131296947;
        public static final int remote_setting_alarm_configuation_setlosealarmfail = 2131296948;
        public static final int remote_setting_alarm_configuation_setshelteralarmfail = 2131296950;
        public static final int remote_setting_alarm_configuation_setsmartanalyzealarmfail = 2131296951;
        public static final int remote_setting_channel_configuration_filp_btn = 2131296959;
        public static final int remote_setting_channel_configuration_filp_fail = 2131296960;
        public static final int remote_setting_channel_configuration_filp_success = 2131296961;
        public static final int remote_setting_channel_configuration_modify_channel_name_fail = 2131296963;
        public static final int remote_setting_get_param_failed = 2131296964;
        public static final int remote_setting_menu_account_configuration = 2131296965;
        public static final int remote_setting_menu_alarm_configuration = 2131296966;
        public static final int remote_setting_menu_alarm_push = 2131296967;
        public static final int remote_setting_menu_channel_configuration = 2131296968;
        public static final int remote_setting_menu_device_is_offline_or_no_suppotr = 2131296969;
        public static final int remote_setting_menu_get_alarm_push_failed = 2131296970;
        public static final int remote_setting_menu_get_port_alarm_failed = 2131296971;
        public static final int remote_setting_menu_port = 2131296973;
        public static final int remote_setting_menu_port_alarm = 2131296974;
        public static final int remote_setting_menu_set_alarm_push_failed = 2131296976;
        public static final int remote_setting_menu_set_port_alarm_failed = 2131296977;
        public static final int remote_setting_menu_set_port_alarm_successed = 2131296978;
        public static final int remote_setting_network_configuration_allow = 2131296981;
        public static final int remote_setting_network_configuration_disable_list = 2131296984;
        public static final int remote_setting_network_configuration_disabled = 2131296985;
        public static final int remote_setting_network_configuration_ipc_no_support_white_list_is_null = 2131296987;
        public static final int remote_setting_network_configuration_no_ip_delete = 2131296988;
        public static final int remote_setting_network_configuration_save_failed = 2131296989;
        public static final int remote_setting_network_configuration_save_successed = 2131296990;
        public static final int remote_setting_network_configuration_select_file = 2131296991;
        public static final int remote_setting_record_mode_alram_enable = 2131296994;
        public static final int remote_setting_record_mode_chose_time = 2131296995;
        public static final int remote_setting_record_mode_configration = 2131296996;
        public static final int remote_setting_record_mode_configration_week_friday = 2131296997;
        public static final int remote_setting_record_mode_configration_week_monday = 2131296998;
        public static final int remote_setting_record_mode_configration_week_saturday = 2131296999;
        public static final int remote_setting_record_mode_configration_week_sunday = 2131297000;
        public static final int remote_setting_record_mode_configration_week_thursday = 2131297001;
        public static final int remote_setting_record_mode_configration_week_tuesday = 2131297002;
        public static final int remote_setting_record_mode_configration_week_wednesday = 2131297003;
        public static final int remote_setting_record_mode_copy_to = 2131297004;
        public static final int remote_setting_record_mode_date_defult = 2131297005;
        public static final int remote_setting_record_mode_date_four = 2131297006;
        public static final int remote_setting_record_mode_date_one = 2131297007;
        public static final int remote_setting_record_mode_date_three = 2131297008;
        public static final int remote_setting_record_mode_date_two = 2131297009;
        public static final int remote_setting_record_mode_datetime = 2131297010;
        public static final int remote_setting_record_mode_plese_open_time_enable = 2131297011;
        public static final int remote_setting_record_mode_save = 2131297012;
        public static final int remote_setting_record_mode_start_must_less_then_end = 2131297013;
        public static final int remote_setting_record_mode_storage_time = 2131297014;
        public static final int remote_setting_record_mode_time_can_not_overlap = 2131297015;
        public static final int remote_setting_record_mode_timer_recording_enable = 2131297016;
        public static final int remote_setting_system_configuration_restart_failed = 2131297022;
        public static final int remote_setting_system_configuration_restart_successed = 2131297023;
        public static final int remote_setting_system_configuration_selftest_failed = 2131297024;
        public static final int remote_setting_system_configuration_selftest_successed = 2131297025;
        public static final int remote_setting_system_configuration_synchronize_failed = 2131297026;
        public static final int remote_setting_system_configuration_synchronize_successed = 2131297027;
        public static final int remote_setting_system_time_tittle = 2131297028;
        public static final int remote_setting_time_zone_tittle = 2131297029;
        public static final int setting_delete_favorite_group = 2131297041;
        public static final int setting_disk_reserved_space = 2131297042;
        public static final int setting_set_gesture_password = 2131297082;
        public static final int testview_add_devices_title = 2131297086;
        public static final int txt_alarm_date = 2131297098;
        public static final int txt_alarm_source = 2131297099;
        public static final int type_alarmport_alarm = 2131297100;
        public static final int type_audio_error_alarm = 2131297101;
        public static final int type_cloudserver_loadhigh_alarm = 2131297102;
        public static final int type_cover_alarm = 2131297103;
        public static final int type_danger_button_alarm = 2131297104;
        public static final int type_disarm_alarm = 2131297105;
        public static final int type_disk_failure = 2131297106;
        public static final int type_disk_full = 2131297107;
        public static final int type_door_alarm = 2131297108;
        public static final int type_face_catch_alarm = 2131297109;
        public static final int type_face_frequency_alarm = 2131297110;
        public static final int type_face_normal_alarm = 2131297111;
        public static final int type_face_prompttone_alarm = 2131297112;
        public static final int type_face_recognition_alarm = 2131297113;
        public static final int type_face_timelength_alarm = 2131297114;
        public static final int type_face_whitelist_alarm = 2131297115;
        public static final int type_human_body_induction_alarm = 2131297116;
        public static final int type_human_infrared_sensor_alarm = 2131297117;
        public static final int type_intel_alarm = 2131297118;
        public static final int type_log_loss_alarm = 2131297119;
        public static final int type_lost_alarm = 2131297120;
        public static final int type_motion_alarm = 2131297121;
        public static final int type_plan_call = 2131297122;
        public static final int type_port_input = 2131297123;
        public static final int type_recoder_error_alarm = 2131297124;
        public static final int type_smoke_alarm = 2131297125;
        public static final int type_temperature_anomaly_alarm = 2131297126;
        public static final int type_unknown_alarm = 2131297127;
        public static final int type_video_diagnose_alarm = 2131297128;
        public static final int type_water_out = 2131297129;
        public static final int video_collection_data_title = 2131297136;
        public static final int video_collection_default = 2131297137;
        public static final int video_collection_hd = 2131297141;
        public static final int video_collection_if_open_talk = 2131297142;
        public static final int video_collection_sd = 2131297143;
        public static final int video_update_fail = 2131297145;
        public static final int video_update_succeed = 2131297146;
        public static final int yl_cur_device_id = 2131297149;
        public static final int yl_device_id = 2131297150;
        public static final int yl_plese_input_device_id = 2131297151;
    }

    public static final class style {
        public static final int mystyle=2131558412;
        public static final int dialog=2131558409;
        public static final int shareDialogTheme=2131558413;
    }

}
