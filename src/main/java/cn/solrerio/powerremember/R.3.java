package cn.solrerio.powerremember;

// Generated resource-identifier class R. It holds the nested id constants for the
// speech settings, study, strange word, task and UMeng views.
public final class R {

    public static final class id {
        public static final int speechset_type=2131428250;
        public static final int speechset_tsss_autoorman=2131427745;
        public static final int speechset_tip_systemedit=2131427760;
        public static final int speechset_tts_test_cn=2131427768;
        public static final int speechset_tts_test_en=2131427767;
        public static final int speechset_ttscheck=2131427766;
        public static final int speechset_vol=2131428255;
        public static final int speechset_volume_progress=2131428256;
        public static final int speechset_volume_rate=2131428258;
        public static final int speechset_volume_pitch=2131428260;
        public static final int speechset_text_downstate=2131427750;
        public static final int speechset_text_downstate_ifly=2131427762;

        public static final int strangeword_head=2131428266;
        public static final int strangeword_edittext=2131428267;
        public static final int strangeword_search=2131428268;
        public static final int strangeword_add2strangewordbase=2131428265;
        public static final int strangeword_4menu=2131428264;
        public static final int strangeword_meaning=2131428270;
        public static final int strangeword_meaningarea=2131428269;
        public static final int strangeword_showpronbtn=2131428273;
        public static final int strangeword_phonetic=2131428272;
        public static final int strangeword_phoneticarea=2131428271;

        public static final int strangeword_pron_table=2131428274;
        public static final int strangeword_pron_row1=2131428275;
        public static final int strangeword_pron_btn_x1=2131428276;
        public static final int strangeword_pron_row2=2131428277;

        public static final int strangeword_pron_row3=2131428278;

        public static final int strangeword_pron_row4=2131428279;

        public static final int strangeword_pron_row5=2131428280;

        public static final int strangewordbase_view_advancepage=2131428261;
        public static final int strangewordbase_view_list=2131428263;
        public static final int strangewordbase_btn_addbase=2131428262;

        public static final int study_tip_full=2131428344;

        public static final int studyselect_exscroll=2131428492;
        public static final int studyselect_cache_strangebaseselect_defalut=2131428457;
        public static final int studyselect_cache_strangebaseselect_del=2131428458;
        public static final int studyselect_cache_addtimeselect=2131428459;

        public static final int task_content_foot=2131427376;
        public static final int task_textview_memoinfo=2131427379;

        public static final int taskdone_study_view_textview_pagenum=2131427776;
        public static final int taskdone_study_view_textview_pagecount=2131427777;
        public static final int taskdone_study_browset_spinner_pagesize=2131427779;
        public static final int taskdone_study_browset_btn_pagesize=2131427780;
        public static final int taskdone_study_view_btn_prepage=2131427775;
        public static final int taskdone_study_view_btn_nextpage=2131427778;
        public static final int taskdone_study_view_btn_menu=2131427774;
        public static final int taskdone_study_view_btn_menu_tip=2131427789;

        public static final int taskdone_study_browset_radiogroup=2131428346;//显示样式
        public static final int taskdone_study_browset_radio_normal=2131428347;
        public static final int taskdone_study_browset_radio_click4word=2131428348;
        public static final int taskdone_study_browset_radio_click4meaning=2131428349;
        public static final int taskdone_study_browset_checkbox_speakwhenclick=2131428350;
        public static final int taskdone_study_browset_checkbox_showphoneticwhenclick=2131428351;
        public static final int taskdone_study_browset_checkbox_showdifficultsetbtn=2131428353;
        public static final int taskdone_study_browset_checkbox_showRememberedSwitch=2131428352;
        public static final int taskdone_study_footinclude_tip=2131428345;

        public static final int taskdone_study_selectcondition_difficultarea=2131428358;
        public static final int taskdone_study_selectcondition_check_remembered_true=2131428354;
        public static final int taskdone_study_selectcondition_check_remembered_false=2131428355;
        public static final int taskdone_study_selectcondition_check_remembered_null=2131428356;
        public static final int taskdone_study_selectcondition_check_difficultfunctionswitch=2131428357;
        public static final int taskdone_study_selectcondition_check_difficult_history=2131428359;

        public static final int taskdone_study_selectcondition_check_difficulty_1=2131428360;
        public static final int taskdone_study_selectcondition_check_difficulty_2=2131428361;
        public static final int taskdone_study_selectcondition_check_difficulty_3=2131428362;
        public static final int taskdone_study_selectcondition_check_difficulty_4=2131428363;
        public static final int taskdone_study_selectcondition_check_difficulty_5=2131428364;
        public static final int taskdone_study_selectcondition_check_difficulty_6=2131428365;
        public static final int taskdone_study_selectcondition_check_difficulty_7=2131428366;
        public static final int taskdone_study_selectcondition_check_difficulty_8=2131428367;
        public static final int taskdone_study_selectcondition_check_difficulty_9=2131428368;
        public static final int taskdone_study_selectcondition_check_difficulty_0=2131428369;


        public static final int taskdone_study_view_headbar=2131428341;
        public static final int taskdone_study_view_list=2131428343;

        public static final int taskedit_view_textview_name=2131428393;
        public static final int taskedit_view_edittext_name=2131428394;
        public static final int taskedit_view_textview_selectwordbasetip=2131428391;
        public static final int taskedit_view_spinner_selectdb=2131428392;
        public static final int taskedit_view_textview_dbinfo=2131428396;
        public static final int taskedit_view_textview_sentencebasestate=2131428398;

        public static final int taskedit_view_btn_cancel_basepage=2131428388;
        public static final int taskedit_view_btn_cancel_advpage=2131428407;
        public static final int taskedit_view_btn_submit=2131428409;
        public static final int taskedit_view_btn_prepage=2131428408;
        public static final int taskedit_view_btn_nextpage=2131428389;
        public static final int taskedit_view_btn_sentencebase=2131428399;

        public static final int taskedit_view_footbar2=2131428406;
        public static final int taskedit_view_footbar=2131428387;
        public static final int taskedit_view_advancepage=2131428402;

        public static final int taskedit_view_edittext_includeofagroup=2131428400;
        public static final int taskedit_view_edittext_groupofaday=2131428401;
        public static final int taskedit_view_advpage_list=2131428410;
        public static final int taskedit_view_alarm_head=2131428403;
        public static final int taskedit_textview_addalarm=2131428404;
        public static final int taskedit_view_divider=2131428405;
        public static final int taskedit_sentencearea=2131428397;
        public static final int taskedit_view=2131428385;
        public static final int taskedit_view_basepage=2131428386;
        public static final int taskedit_view_basepage_content=2131428390;
        public static final int taskedit_headbar=2131428384;

        public static final int taskedit_alarmedit_view=2131428420;
        public static final int taskedit_alarmedit_view_footbar=2131428422;
        public static final int taskedit_alarmedit_view_btn_cancel=2131428423;
        public static final int taskedit_alarmedit_view_btn_submit=2131428424;
        public static final int taskedit_alarmedit_headbar=2131428421;
        public static final int taskedit_alarmedit_timearea_value=2131428429;
        public static final int taskedit_alarmedit_timearea_title=2131428428;
        public static final int taskedit_alarmedit_timearea=2131428426;
        public static final int taskedit_alarmedit_timearea_icon=2131428427;
        public static final int taskedit_alarmedit_content=2131428425;
        public static final int taskedit_alarmedit_repeatarea_value=2131428433;
        public static final int taskedit_alarmedit_repeatarea_title=2131428432;
        public static final int taskedit_alarmedit_repeatarea=2131428430;
        public static final int taskedit_alarmedit_repeatarea_icon=2131428431;
        public static final int taskedit_alarmedit_progressarea_value=2131428437;
        public static final int taskedit_alarmedit_progressarea_title=2131428436;
        public static final int taskedit_alarmedit_progressarea=2131428434;
        public static final int taskedit_alarmedit_progressarea_check=2131428435;
        public static final int taskedit_alarmedit_ringarea=2131428438;
        public static final int taskedit_alarmedit_ringarea_title=2131428440;
        public static final int taskedit_alarmedit_ringarea_check=2131428439;
        public static final int taskedit_alarmedit_shakearea=2131428441;
        public static final int taskedit_alarmedit_shakearea_title=2131428443;
        public static final int taskedit_alarmedit_shakearea_check=2131428442;
        public static final int taskedit_alarmedit_oilarea=2131428444;
        public static final int taskedit_alarmedit_oilarea_check=2131428445;
        public static final int taskedit_alarmedit_oilarea_title=2131428446;
        public static final int taskedit_alarmedit_oilarea_value=2131428447;

        public static final int taskedit_chb_disorder=2131428395;

        public static final int taskmain_top_help=2131427732;
        public static final int taskmain_sub_strangewordbase_check_remembered_true=2131427811;
        public static final int taskmain_sub_strangewordbase_check_remembered_false=2131427809;
        public static final int taskmain_sub_strangewordbase_check_remembered_null=2131427810;
        public static final int taskmain_sub_strangebase_addtime=2131427808;
        public static final int taskmain_sub_strangebase_default=2131427807;
        public static final int taskmain_strangewb_add=2131427806;
        public static final int taskmain_strangewb_del=2131427805;
        public static final int taskmain_sub_smartreview_setting=2131427804;
        public static final int taskmain_sub_smartreview__tsss_tip=2131427803;
        public static final int taskmain_sub_smartreview_radiobtn_abhs_ex=2131427802;
        public static final int taskmain_sub_smartreview_radiobtn_abhs=2131427801;
        public static final int taskmain_sub_selfreview_check_remembered_true=2131427800;
        public static final int taskmain_sub_selfreview_check_remembered_null=2131427799;
        public static final int taskmain_sub_selfreview_check_remembered_false=2131427798;
        public static final int taskmain_sub_selfview_textview_wrongtimes=2131427797;
        public static final int taskmain_sub_selfview_textview_groupids=2131427796;
        public static final int taskmain_tsss_forbid_jump=2131427795;
        public static final int taskmain_edittext_group2study=2131427793;
        public static final int taskmain_btn_groupchoose_plus=2131427794;
        public static final int taskmain_btn_groupchoose_minus=2131427792;
        public static final int taskmain_textview_laststudyintro=2131427791;
        public static final int taskmain_head_groupselect=2131427790;
        public static final int taskmain_studytype_onebyone_btn=2131427816;
        public static final int taskmain_studytype_test_btn=2131427818;
        public static final int taskmain_studytype_flash_btn=2131427820;
        public static final int taskmain_studytype_list_btn=2131427814;
        public static final int taskmain_studytype_flash=2131427819;
        public static final int taskmain_studytype_onebyone=2131427815;
        public static final int taskmain_studytype_test=2131427817;
        public static final int taskmain_studytype_list=2131427813;
        public static final int taskmain_head=2131427812;
        public static final int taskmain_tasktitle=2131427494;
        public static final int taskmain_textview_sharetitle=2131427823;
        public static final int taskmain_layout_share=2131427822;
        public static final int taskmain_layout_getStar=2131427825;
        public static final int taskmain_layout_getfreepoint=2131427824;
        public static final int taskmain_view_text_total=2131427826;
        public static final int taskmain_view_text_groupinfo=2131427827;
        public static final int taskmain_view_text_progress=2131427828;
        public static final int taskmain_view_text_learnedgroupcount=2131427829;
        public static final int taskmain_view_text_laststudygroup=2131427830;
        public static final int taskmain_view_text_taskprogress=2131427831;
        public static final int taskmain_view_text_learnedlist=2131427832;

        public static final int taskmain_top_edit=2131428489;

        public static final int taskmain_navigation_btn=2131428488;

        public static final int taskmain_top_search=2131428490;
        public static final int taskmain_headbar=2131428460;
        public static final int taskmain_headoptionbar=2131428461;
        public static final int taskmain_galleryarea=2131428462;
        public static final int taskmain_gallery=2131428463;

        public static final int taskmain_studytypesarea=2131428464;

        public static final int taskmain_tip_basiclayer=2131428465;
        public static final int taskmain_tip_head=2131428466;
        public static final int taskmain_tip_head_iknow=2131428469;
        public static final int taskmain_tip_close=2131428472;
        public static final int taskmain_tip_studytype=2131428471;
        public static final int taskmain_tip_wordsource=2131428470;

        public static final int taskmain_head_option_1=2131428476;
        public static final int taskmain_head_option_2=2131428479;
        public static final int taskmain_head_option_3=2131428482;
        public static final int taskmain_head_option_4=2131428485;

        public static final int taskmain_head_option_1_iv=2131428477;
        public static final int taskmain_head_option_2_iv=2131428480;
        public static final int taskmain_head_option_3_iv=2131428483;
        public static final int taskmain_head_option_4_iv=2131428486;

        public static final int taskmain_head_option_1_tv=2131428478;
        public static final int taskmain_head_option_2_tv=2131428481;
        public static final int taskmain_head_option_3_tv=2131428484;
        public static final int taskmain_head_option_4_tv=2131428487;

        public static final int taskmain_btn_pageselect_0=2131428473;
        public static final int taskmain_btn_pageselect_1=2131428474;
        public static final int taskmain_btn_pageselect_2=2131428475;
        public static final int taskmain_orderview_alphabet=2131428449;

        public static final int taskmain_disorderview=2131428448;

        public static final int taskmain_task_edit=2131428148;
        public static final int taskmain_task_del=2131428150;
        public static final int taskmain_task_create=2131428151;
        public static final int taskmain_task_disorder=2131428152;
        public static final int taskmain_task_status=2131428153;
        public static final int taskmain_task_change=2131428154;
        public static final int taskmain_task_vip=2131428155;

        public static final int taskmain_daily_share=2131428455;

        public static final int taskmain_cache=2131428149;

        public static final int temp=2131428450;
        public static final int temp1=2131427501;
        public static final int temp2=2131427502;
        public static final int temp_alipay=2131428645;

        public static final int taskmain_dialog_disorder_edit_group=2131428453;
        public static final int taskmain_dialog_disorder_text_groups=2131428454;
        public static final int taskmain_dialog_disorder_addgroup=2131428452;

        public static final int tasks_view_head=2131427373;
        public static final int tasks_view_foot=2131427374;
        public static final int tasks_view_body=2131427375;
        public static final int tasks_content_head=2131427378;
        public static final int tasks_view_titlebar1=2131428291;

        public static final int tasks_view_btn_createtask=2131428292;
        public static final int tasks_view_btn_browwordbase=2131428293;
        public static final int tasks_view_btn_browsentencebase=2131428294;
        public static final int tasks_view_btn_search=2131428295;
        public static final int tasks_view_btn_sysmenu=2131428296;

        public static final int tasks_view_list_tasks=2131428297;

        public static final int taskunlock_headbar=2131428493;
        public static final int taskunlock_footbar=2131427837;
        public static final int taskunlock_getjifen=2131427833;
        public static final int taskunlock_jfzh=2131427834;
        public static final int taskunlock_unlockbtn=2131427835;
        public static final int taskunlock_state=2131427836;
        public static final int taskunlock_2vip=2131428494;
        public static final int taskunlock_intro_jifen=2131428495;
        public static final int taskunlock_unlock=2131428496;

        public static final int tip_menuarea=2131428311;
        public static final int tip_meaningarea=2131428309;
        public static final int tip_sentencearea=2131428313;
        public static final int tip_iknow=2131428314;
        public static final int tip_full=2131428308;
        public static final int tip_extraarea=2131428310;
        public static final int tip_info=2131427682;

        public static final int textView1=2131427429;
        public static final int textView2=2131427451;
        public static final int textView3=2131427449;
        public static final int textView4=2131427462;
        public static final int textView5=2131427454;
        public static final int textView6=2131427458;
        public static final int textView7=2131427467;
        public static final int textView8=2131427469;
        public static final int textView9=2131427471;
        public static final int textView10=2131427460;
        public static final int textView11=2131427475;
        public static final int textinfo=2131427575;

        public static final int title=2131428524;
        public static final int support=2131427821;

        public static final int telephone=2131427844;

        public static final int top_set=2131427738;

        public static final int taskState=2131427686;

        public static final int uc_iv_vip=2131428114;
        public static final int uc_v=2131428105;

        public static final int umeng_common_progress_text=2131428497;
        public static final int umeng_common_rich_notification_continue=2131428499;
        public static final int umeng_common_rich_notification_cancel=2131428500;
        public static final int umeng_common_notification=2131428501;
        public static final int umeng_common_progress_bar=2131428503;
        public static final int umeng_common_title= 2131428502;
        public static final int umeng_common_notification_controller= 2131428498;

        public static final int umeng_socialize_comment_write=2131428553;
        public static final int umeng_socialize_comment_avatar=2131428544;
        public static final int umeng_socialize_comment_item_has_location=2131428547;
        public static final int umeng_socialize_comment_item_time=2131428548;
        public static final int umeng_socialize_comment_more_root=2131428549;
        public static final int umeng_socialize_comment_item_name=2131428545;
        public static final int umeng_socialize_comment_item_content=2131428546;
        public static final int umeng_socialize_comment_item_profile_gp=2131428543;
        public static final int umeng_socialize_comment_item=2131428542;

        public static final int umeng_socialize_post_comment_titlebar=2131428572;
        public static final int umeng_socialize_pb=2131428552;
        public static final int umeng_socialize_post_comment_location=2131428575;
        public static final int umeng_socialize_post_comment_previewImg=2131428576;
        public static final int umeng_socialize_post_comment_fetch_img=2131428574;
        public static final int umeng_socialize_post_comment_edittext=2131428580;
        public static final int umeng_socialize_location_ic=2131428577;
        public static final int umeng_socialize_location_progressbar=2131428578;
        public static final int umeng_socialize_post_ws_area=2131428579;
        public static final int umeng_socialize_post_comment_bottom_area=2131428573;
        public static final int umeng_socialize_post_cws_ic=2131428581;
        public static final int umeng_socialize_post_cws_selected=2131428582;
        public static final int umeng_socialize_post_fetch_image=2131428586;


        public static final int umeng_socialize_share_config_area=2131428616;
        public static final int umeng_socialize_share_previewImg_progressbar=2131428592;
        public static final int umeng_socialize_share_edittext=2131428593;
        public static final int umeng_socialize_share_location=2131428587;
        public static final int umeng_socialize_share_at=2131428588;
        public static final int umeng_socialize_share_previewImg=2131428590;
        public static final int umeng_socialize_share_bottom_area=2131428585;

        public static final int umeng_socialize_comment_list_progress=2131428555;
        public static final int umeng_socialize_comment_list=2131428554;

        public static final int umeng_socialize_action_comment_im=2131428506;
        public static final int umeng_socialize_action_comment_tv=2131428507;
        public static final int umeng_socialize_action_like_tv=2131428511;
        public static final int umeng_socialize_action_pv_im=2131428519;
        public static final int umeng_socialize_action_pv_tv=2131428520;
        public static final int umeng_socialize_action_share_im=2131428514;
        public static final int umeng_socialize_action_share_tv=2131428515;
        public static final int umeng_socialize_action_user_center_im=2131428517;
        public static final int umeng_socialize_action_user_center_tv=2131428518;

        public static final int umeng_socialize_load_error=2131428617;
        public static final int umeng_socialize_follow_check=   2131428569;
        public static final int umeng_socialize_follow=   2131428568;


        public static final int umeng_socialize_share_area=2131428614;

        public static final int umeng_socialize_bind_no_tip   =2131428537;
        public static final int umeng_socialize_ic   =          2131428608;
        public static final int umeng_socialize_icon   =       2131428618;
        public static final int umeng_socialize_msg   =        2131428619;

        public static final int umeng_socialize_funcation_area   =   2131428504;
        public static final int umeng_socialize_share_bt   =         2131428513;
        public static final int umeng_socialize_comment_bt   =       2131428505;
        public static final int umeng_socialize_like_bt   =          2131428508;
        public static final int umeng_socialize_like_bt_show   =     2131428509;
        public static final int umeng_socialize_like_icon   =        2131428510;
        public static final int umeng_socialize_like_bt_progress   = 2131428512;

        public static final int umeng_socialize_bind_cancel   =    2131428538;
        public static final int umeng_socialize_bind_douban   =    2131428536;
        public static final int umeng_socialize_bind_renren   =   2131428535;
        public static final int umeng_socialize_bind_sina   =     2131428534;
        public static final int umeng_socialize_bind_tel   =      2131428533;
        public static final int umeng_socialize_bind_qzone   =    2131428532;

        public static final int umeng_socialize_progress   =    2131428527;
        public static final int umeng_socialize_alert_footer   =      2131428530;
        public static final int umeng_socialize_alert_button   =      2131428531;
        public static final int umeng_socialize_avatar_imv   =  2131428522;

        public static final int umeng_socialize_map   =            2131428539;
        public static final int umeng_socialize_map_invisable   =  2131428540;
        public static final int umeng_socialize_info   =  2131428541;

        public static final int umeng_socialize_loginNm=  2131428610;
        public static final int umeng_socialize_login_switch=  2131428611;
        public static final int umeng_socialize_loginButton=  2131428612;
        public static final int umeng_socialize_loginAddr=  2131428613;

        public static final int umeng_socialize_content   =            2131428550;

        public static final int umeng_socialize_second_area   = 2131428562;
        public static final int umeng_socialize_second_area_title   = 2131428561;

        public static final int umeng_socialize_alert_body   = 2131428529;

        public static final int umeng_socialize_first_area   = 2131428560;
        public static final int umeng_socialize_first_area_title   = 2131428559;

        public static final int umeng_socialize_full_alert_dialog_item_icon   = 2131428563;
        public static final int umeng_socialize_full_alert_dialog_item_text   = 2131428564;
        public static final int umeng_socialize_full_alert_dialog_item_status   = 2131428565;
        public static final int umeng_socialize_full_alert_dialog_divider   =  2131428566;

        public static final int umeng_socialize_divider = 2131428621;
    }
}
