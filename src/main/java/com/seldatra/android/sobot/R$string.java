/*
 * Gives each string resource an int constant, named after the string, for Android calls that take
 * a string ID, such as Context.getString(int) or TextView.setText(int). The text itself lives in
 * the resources, not here. Every member is a static final compile-time constant, so Java copies
 * the value into the classes that read it, and a change reaches them only when they are compiled
 * again. The values are unique, all start with 0x7f12, and rise in the order listed.
 */
package com.seldatra.android.sobot;

/**
 * The fields are ints, not text. TextView.setText(int) looks the ID up, but string concatenation
 * prints the number: "" + R$string.sobot_yes gives 2131886848, the decimal form of 0x7f120300,
 * rather than the string. Pass the ID to a resource lookup instead; the lookup throws
 * Resources.NotFoundException if the running resources lack that ID.
 */
public final class R$string {
    /**
     * The first three values are far from the rest: 0x7f120035 here, then 0x7f120117 and
     * 0x7f120118, then 0x7f1201fc. Across such gaps, no ID can be found from another by a fixed
     * offset.
     */
    public static final int app_name = 0x7f120035;
    /**
     * Java names are case-sensitive. leaveMsgGuide here, and further down sobot_leaveMsg_to_ticket
     * at 0x7f120262 and sobot_leavemsg at 0x7f120264, are all different constants. A name typed
     * with the wrong case fails to compile rather than reaching another string.
     */
    public static final int leaveMsgGuide = 0x7f120117;
    public static final int leaveMsgTemplate = 0x7f120118;
    /**
     * A contiguous run starts here. From 0x7f1201fc to sobot_you_can at 0x7f120301 the values step
     * by one, a span of 0x105, or 261, which matches the 262 entries in that stretch. Only the
     * final entry of the class lies outside the run.
     */
    public static final int sobot__is_null = 0x7f1201fc;
    public static final int sobot_after_consultation_to_evaluate_custome_service = 0x7f1201fd;
    public static final int sobot_already_save_to_picture = 0x7f1201fe;
    public static final int sobot_already_transfer_to_customer_service = 0x7f1201ff;
    public static final int sobot_appkey_custom_code_eques = 0x7f120200;
    public static final int sobot_appkey_is_null = 0x7f120201;
    public static final int sobot_attach_take_pic = 0x7f120202;
    public static final int sobot_back = 0x7f120203;
    /**
     * sobot_btn_cancle, sobot_cancel and sobot_cancle_conversation are three distinct IDs:
     * 0x7f120204, 0x7f12020b and 0x7f12020c. Near-identical names do not mean shared values, so
     * each caller must name the exact field it wants.
     */
    public static final int sobot_btn_cancle = 0x7f120204;
    public static final int sobot_btn_submit = 0x7f120205;
    public static final int sobot_btn_submit_text = 0x7f120206;
    public static final int sobot_button_end_now = 0x7f120207;
    public static final int sobot_button_send = 0x7f120208;
    public static final int sobot_camera_tip = 0x7f120209;
    public static final int sobot_can = 0x7f12020a;
    public static final int sobot_cancel = 0x7f12020b;
    public static final int sobot_cancle_conversation = 0x7f12020c;
    public static final int sobot_cannot_open_file = 0x7f12020d;
    public static final int sobot_char_length = 0x7f12020e;
    /**
     * The six sobot_chat_type_ constants are adjacent, from 0x7f12020f for card through 0x7f120214
     * for voice. They are ordered by name alone, so their positions carry no other meaning.
     */
    public static final int sobot_chat_type_card = 0x7f12020f;
    public static final int sobot_chat_type_goods = 0x7f120210;
    public static final int sobot_chat_type_other_msg = 0x7f120211;
    public static final int sobot_chat_type_pic = 0x7f120212;
    public static final int sobot_chat_type_rich_text = 0x7f120213;
    public static final int sobot_chat_type_voice = 0x7f120214;
    public static final int sobot_choice_business = 0x7f120215;
    public static final int sobot_choice_classification = 0x7f120216;
    public static final int sobot_choice_form_picture = 0x7f120217;
    public static final int sobot_choice_form_vedio = 0x7f120218;
    public static final int sobot_choice_test = 0x7f120219;
    public static final int sobot_choose_file = 0x7f12021a;
    public static final int sobot_clear_his_msg_describe = 0x7f12021b;
    public static final int sobot_clear_his_msg_empty = 0x7f12021c;
    public static final int sobot_clear_history_message = 0x7f12021d;
    public static final int sobot_close_session = 0x7f12021e;
    public static final int sobot_collapse = 0x7f12021f;
    public static final int sobot_color_custom_name = 0x7f120220;
    public static final int sobot_colse = 0x7f120221;
    public static final int sobot_completed = 0x7f120222;
    public static final int sobot_completed_the_evaluation = 0x7f120223;
    public static final int sobot_connecting_customer_service = 0x7f120224;
    public static final int sobot_conntype_connect_success = 0x7f120225;
    /**
     * The three sobot_conntype_ constants, 0x7f120225 to 0x7f120227, fall in the order
     * connect_success, in_connection, unconnected purely by name. Any mapping onto them should use
     * each field, not its position.
     */
    public static final int sobot_conntype_in_connection = 0x7f120226;
    public static final int sobot_conntype_unconnected = 0x7f120227;
    public static final int sobot_consultation_list = 0x7f120228;
    public static final int sobot_consulting_describe = 0x7f120229;
    public static final int sobot_consulting_fromurl = 0x7f12022a;
    public static final int sobot_consulting_lable = 0x7f12022b;
    public static final int sobot_consulting_title = 0x7f12022c;
    public static final int sobot_count_down = 0x7f12022d;
    /**
     * sobot_created at 0x7f12022e and sobot_created_1 at 0x7f12022f are separate strings; the
     * suffix is simply part of the second name.
     */
    public static final int sobot_created = 0x7f12022e;
    public static final int sobot_created_1 = 0x7f12022f;
    public static final int sobot_ctrl_copy = 0x7f120230;
    public static final int sobot_ctrl_v_success = 0x7f120231;
    public static final int sobot_current_network = 0x7f120232;
    public static final int sobot_cus_service = 0x7f120233;
    public static final int sobot_data_wrong_hint = 0x7f120234;
    public static final int sobot_dcrc = 0x7f120235;
    public static final int sobot_delete = 0x7f120236;
    public static final int sobot_delete_dialogue = 0x7f120237;
    public static final int sobot_dialogue_finish = 0x7f120238;
    public static final int sobot_did_not_get_picture_path = 0x7f120239;
    /**
     * The five sobot_ding_cai_ constants, 0x7f12023a to 0x7f12023e, are distinct from the
     * sobot_robot_dislike and sobot_robot_like pair further down at 0x7f1202c4 and 0x7f1202c5.
     * Sharing a word in the name does not make them interchangeable.
     */
    public static final int sobot_ding_cai_dislike = 0x7f12023a;
    public static final int sobot_ding_cai_like = 0x7f12023b;
    public static final int sobot_ding_cai_no = 0x7f12023c;
    public static final int sobot_ding_cai_sessionoff = 0x7f12023d;
    public static final int sobot_ding_cai_yes = 0x7f12023e;
    public static final int sobot_do_you_delete_picture = 0x7f12023f;
    public static final int sobot_douhao = 0x7f120240;
    public static final int sobot_edittext_hint = 0x7f120241;
    public static final int sobot_email = 0x7f120242;
    public static final int sobot_email_dialog_hint = 0x7f120243;
    public static final int sobot_empty_data = 0x7f120244;
    public static final int sobot_evaluate_no = 0x7f120245;
    public static final int sobot_evaluate_yes = 0x7f120246;
    public static final int sobot_evaluation_completed_exit = 0x7f120247;
    public static final int sobot_file_download = 0x7f120248;
    public static final int sobot_file_downloading = 0x7f120249;
    public static final int sobot_file_lt_8M = 0x7f12024a;
    public static final int sobot_file_open = 0x7f12024b;
    public static final int sobot_file_open_decribe = 0x7f12024c;
    public static final int sobot_file_preview = 0x7f12024d;
    public static final int sobot_file_size = 0x7f12024e;
    public static final int sobot_file_upload_failed = 0x7f12024f;
    public static final int sobot_file_upload_failed_unknown_format = 0x7f120250;
    public static final int sobot_files_selected = 0x7f120251;
    public static final int sobot_go_setting = 0x7f120252;
    public static final int sobot_good_comment_90 = 0x7f120253;
    public static final int sobot_great_satisfaction = 0x7f120254;
    public static final int sobot_help_center_no_data = 0x7f120255;
    public static final int sobot_help_center_no_data_describe = 0x7f120256;
    public static final int sobot_help_center_online_service = 0x7f120257;
    public static final int sobot_help_center_title = 0x7f120258;
    public static final int sobot_how_goods = 0x7f120259;
    public static final int sobot_in_line = 0x7f12025a;
    public static final int sobot_in_line_title = 0x7f12025b;
    public static final int sobot_init_data_is_null = 0x7f12025c;
    public static final int sobot_input_type_err = 0x7f12025d;
    public static final int sobot_internal_memory = 0x7f12025e;
    public static final int sobot_leaveMsg_create_complete = 0x7f12025f;
    public static final int sobot_leaveMsg_create_success = 0x7f120260;
    public static final int sobot_leaveMsg_create_success_des = 0x7f120261;
    public static final int sobot_leaveMsg_to_ticket = 0x7f120262;
    public static final int sobot_leave_msg_title = 0x7f120263;
    public static final int sobot_leavemsg = 0x7f120264;
    public static final int sobot_leavemsg_success_hint = 0x7f120265;
    public static final int sobot_leavemsg_success_tip = 0x7f120266;
    public static final int sobot_leavemsg_title = 0x7f120267;
    public static final int sobot_line_transfinite_def_hint = 0x7f120268;
    public static final int sobot_loading = 0x7f120269;
    public static final int sobot_location = 0x7f12026a;
    public static final int sobot_message_details = 0x7f12026b;
    public static final int sobot_message_record = 0x7f12026c;
    public static final int sobot_money_format = 0x7f12026d;
    public static final int sobot_money_trading_tip = 0x7f12026e;
    public static final int sobot_more = 0x7f12026f;
    public static final int sobot_move_up_to_cancel = 0x7f120270;
    public static final int sobot_my_reply = 0x7f120271;
    public static final int sobot_my_service_comment = 0x7f120272;
    public static final int sobot_net_work_err = 0x7f120273;
    public static final int sobot_network_unavailable = 0x7f120274;
    public static final int sobot_new_msg = 0x7f120275;
    public static final int sobot_new_ticket_info = 0x7f120276;
    public static final int sobot_new_ticket_info_update = 0x7f120277;
    public static final int sobot_no = 0x7f120278;
    public static final int sobot_no_access = 0x7f120279;
    public static final int sobot_no_camera_permission = 0x7f12027a;
    public static final int sobot_no_content = 0x7f12027b;
    public static final int sobot_no_empty = 0x7f12027c;
    public static final int sobot_no_more_data = 0x7f12027d;
    public static final int sobot_no_permission_text = 0x7f12027e;
    public static final int sobot_no_read = 0x7f12027f;
    public static final int sobot_no_record_audio_permission = 0x7f120280;
    public static final int sobot_no_voice_permission = 0x7f120281;
    public static final int sobot_no_write_external_storage_permission = 0x7f120282;
    public static final int sobot_not_find_pic = 0x7f120283;
    public static final int sobot_not_open_album = 0x7f120284;
    public static final int sobot_not_open_map = 0x7f120285;
    public static final int sobot_nothing = 0x7f120286;
    public static final int sobot_notice_collapse = 0x7f120287;
    public static final int sobot_notice_expand = 0x7f120288;
    public static final int sobot_notification_name = 0x7f120289;
    public static final int sobot_notification_tip = 0x7f12028a;
    public static final int sobot_notification_tip_title = 0x7f12028b;
    public static final int sobot_number_english_china = 0x7f12028c;
    public static final int sobot_only_can_write = 0x7f12028d;
    public static final int sobot_optional = 0x7f12028e;
    public static final int sobot_order_code_lable = 0x7f12028f;
    public static final int sobot_order_not_empty = 0x7f120290;
    /**
     * The seven order status constants are adjacent, so status k sits at 0x7f120290 + k for k from
     * 1 to 7; for example, k = 3 gives 0x7f120293, sobot_order_status_3. This holds only inside
     * that range. k = 8 would land on 0x7f120298, sobot_order_status_lable, and k = 0 on
     * 0x7f120290, sobot_order_not_empty, so naming each field keeps lookups correct.
     */
    public static final int sobot_order_status_1 = 0x7f120291;
    public static final int sobot_order_status_2 = 0x7f120292;
    public static final int sobot_order_status_3 = 0x7f120293;
    public static final int sobot_order_status_4 = 0x7f120294;
    public static final int sobot_order_status_5 = 0x7f120295;
    public static final int sobot_order_status_6 = 0x7f120296;
    public static final int sobot_order_status_7 = 0x7f120297;
    public static final int sobot_order_status_lable = 0x7f120298;
    public static final int sobot_order_time_lable = 0x7f120299;
    public static final int sobot_order_total_money = 0x7f12029a;
    public static final int sobot_ordercard = 0x7f12029b;
    /**
     * sobot_outline_leverByManager and sobot_outline_openNewWindows mix upper and lower case
     * inside the name. They must be spelled exactly so to reach 0x7f12029c and 0x7f12029d.
     */
    public static final int sobot_outline_leverByManager = 0x7f12029c;
    public static final int sobot_outline_openNewWindows = 0x7f12029d;
    public static final int sobot_phone = 0x7f12029e;
    public static final int sobot_phone_dialog_hint = 0x7f12029f;
    public static final int sobot_pic_select_again = 0x7f1202a0;
    public static final int sobot_pic_size_should_be_less_than_three = 0x7f1202a1;
    public static final int sobot_pic_type_error = 0x7f1202a2;
    public static final int sobot_please_comment = 0x7f1202a3;
    public static final int sobot_please_evaluate = 0x7f1202a4;
    public static final int sobot_please_evaluate_this_service = 0x7f1202a5;
    public static final int sobot_please_input = 0x7f1202a6;
    /**
     * sobot_please_input_reply_hint at 0x7f1202a7 and sobot_please_reply_input at 0x7f1202aa use
     * the same words in a different order. They are distinct IDs with two other entries between
     * them.
     */
    public static final int sobot_please_input_reply_hint = 0x7f1202a7;
    public static final int sobot_please_leave_a_message = 0x7f1202a8;
    public static final int sobot_please_load = 0x7f1202a9;
    public static final int sobot_please_reply_input = 0x7f1202aa;
    public static final int sobot_please_wait = 0x7f1202ab;
    public static final int sobot_post_msg_hint_enclosure = 0x7f1202ac;
    public static final int sobot_press_say = 0x7f1202ad;
    public static final int sobot_preview_see = 0x7f1202ae;
    public static final int sobot_problem = 0x7f1202af;
    public static final int sobot_problem_description = 0x7f1202b0;
    public static final int sobot_problem_detail_title = 0x7f1202b1;
    public static final int sobot_problem_types = 0x7f1202b2;
    public static final int sobot_processing = 0x7f1202b3;
    public static final int sobot_prompt = 0x7f1202b4;
    public static final int sobot_question = 0x7f1202b5;
    public static final int sobot_rating_dec = 0x7f1202b6;
    public static final int sobot_rating_score = 0x7f1202b7;
    public static final int sobot_read_all = 0x7f1202b8;
    public static final int sobot_receive_new_message = 0x7f1202b9;
    public static final int sobot_release_to_cancel = 0x7f1202ba;
    public static final int sobot_remind_color = 0x7f1202bb;
    public static final int sobot_reply = 0x7f1202bc;
    public static final int sobot_required = 0x7f1202bd;
    public static final int sobot_resendmsg = 0x7f1202be;
    public static final int sobot_restart_talk = 0x7f1202bf;
    public static final int sobot_retracted_msg_tip = 0x7f1202c0;
    public static final int sobot_reunicon = 0x7f1202c1;
    public static final int sobot_robot_auto_transfer_tip = 0x7f1202c2;
    public static final int sobot_robot_customer_service_evaluation = 0x7f1202c3;
    public static final int sobot_robot_dislike = 0x7f1202c4;
    public static final int sobot_robot_like = 0x7f1202c5;
    public static final int sobot_robot_question_hint = 0x7f1202c6;
    public static final int sobot_robot_service_comment = 0x7f1202c7;
    public static final int sobot_robot_voice_hint = 0x7f1202c8;
    public static final int sobot_robot_voice_max_hint = 0x7f1202c9;
    /**
     * Four save-error constants sit together, from sobot_save_err at 0x7f1202ca through
     * sobot_save_error_file at 0x7f1202cd. The last one spells error in full, so a search for the
     * save_err prefix alone misses it.
     */
    public static final int sobot_save_err = 0x7f1202ca;
    public static final int sobot_save_err_pic = 0x7f1202cb;
    public static final int sobot_save_err_sd_card = 0x7f1202cc;
    public static final int sobot_save_error_file = 0x7f1202cd;
    public static final int sobot_save_pic = 0x7f1202ce;
    public static final int sobot_scan_qr_code = 0x7f1202cf;
    public static final int sobot_sdcard_does_not_exist = 0x7f1202d0;
    public static final int sobot_search = 0x7f1202d1;
    public static final int sobot_see_detail = 0x7f1202d2;
    public static final int sobot_send_cus_service = 0x7f1202d3;
    public static final int sobot_server_request_wrong = 0x7f1202d4;
    public static final int sobot_service_accept = 0x7f1202d5;
    public static final int sobot_service_question_hint = 0x7f1202d6;
    public static final int sobot_str_bottom_message = 0x7f1202d7;
    public static final int sobot_str_bottom_offline = 0x7f1202d8;
    public static final int sobot_str_bottom_satisfaction = 0x7f1202d9;
    public static final int sobot_submit = 0x7f1202da;
    public static final int sobot_suggestions_are_required = 0x7f1202db;
    public static final int sobot_switch = 0x7f1202dc;
    public static final int sobot_switch_business = 0x7f1202dd;
    /**
     * sobot_switch_robot_title and sobot_switch_robot_title_2 are adjacent but separate,
     * 0x7f1202de and 0x7f1202df; the _2 names a second string of its own.
     */
    public static final int sobot_switch_robot_title = 0x7f1202de;
    public static final int sobot_switch_robot_title_2 = 0x7f1202df;
    public static final int sobot_sysnum_is_null = 0x7f1202e0;
    public static final int sobot_tap_hold_camera = 0x7f1202e1;
    public static final int sobot_temporarily_not_evaluation = 0x7f1202e2;
    public static final int sobot_temporary_leave = 0x7f1202e3;
    public static final int sobot_thank_dialog_hint = 0x7f1202e4;
    public static final int sobot_the_label_is_required = 0x7f1202e5;
    public static final int sobot_ticket_code = 0x7f1202e6;
    public static final int sobot_ticket_expand = 0x7f1202e7;
    public static final int sobot_ticket_question_des = 0x7f1202e8;
    /**
     * sobot_ticket_status_create at 0x7f1202e9 is a different ID from sobot_created and
     * sobot_created_1 above. Similar words in the names do not mean a shared value.
     */
    public static final int sobot_ticket_status_create = 0x7f1202e9;
    public static final int sobot_title = 0x7f1202ea;
    public static final int sobot_title_date = 0x7f1202eb;
    public static final int sobot_title_time = 0x7f1202ec;
    public static final int sobot_topic_cus_service = 0x7f1202ed;
    public static final int sobot_transfer_to_customer_service = 0x7f1202ee;
    public static final int sobot_try_again = 0x7f1202ef;
    public static final int sobot_unable_to_evaluate = 0x7f1202f0;
    public static final int sobot_unable_transfer_to_customer_service = 0x7f1202f1;
    public static final int sobot_up_send = 0x7f1202f2;
    public static final int sobot_up_send_calcel = 0x7f1202f3;
    public static final int sobot_upload = 0x7f1202f4;
    public static final int sobot_upload_vodie_length = 0x7f1202f5;
    public static final int sobot_ver_code = 0x7f1202f6;
    /**
     * sobot_voiceTooLong at 0x7f1202f7 uses camel case, while the three voice constants after it,
     * 0x7f1202f8 to 0x7f1202fa, use underscores. A lookup must match the exact spelling of
     * whichever field it means.
     */
    public static final int sobot_voiceTooLong = 0x7f1202f7;
    public static final int sobot_voice_can_not_be_less_than_one_second = 0x7f1202f8;
    public static final int sobot_voice_file_error = 0x7f1202f9;
    public static final int sobot_voice_time_short = 0x7f1202fa;
    public static final int sobot_wait_full = 0x7f1202fb;
    public static final int sobot_welcome = 0x7f1202fc;
    public static final int sobot_what_are_the_problems = 0x7f1202fd;
    public static final int sobot_why = 0x7f1202fe;
    public static final int sobot_will_end_conversation = 0x7f1202ff;
    public static final int sobot_yes = 0x7f120300;
    public static final int sobot_you_can = 0x7f120301;
    /**
     * This is the only value outside the contiguous run. 0x7f120313 lies 0x12, or 18, past
     * sobot_you_can at 0x7f120301, so stepping through the sobot_ entries never reaches it.
     */
    public static final int status_bar_notification_info_overflow = 0x7f120313;

    /**
     * Private and empty, which keeps the class from being instantiated; all access goes through
     * its static fields.
     */
    private R$string() {
    }
}
