/*
 * Gives each layout resource of the app an int constant, named after the layout, for Android calls
 * that take a layout ID, such as Activity.setContentView(int) or LayoutInflater.inflate(int,
 * ViewGroup). The class holds no state and has no behaviour, only static final fields. Each field
 * is a compile-time constant, so Java copies its value into every class that reads it, and a
 * changed value reaches those callers only when they are compiled again. The values are unique,
 * all start with 0x7f0d, and rise in the order listed.
 */
package com.seldatra.android.sobot;

/**
 * Final, with a private constructor and only static fields, so it works purely as a namespace:
 * code names a layout as R$layout.sobot_chat_act and never holds an instance. Each ID must match
 * the resource table packaged with the app, or a lookup by it throws Resources.NotFoundException.
 */
public final class R$layout {
    /**
     * Values jump between the first few entries, from 0x7f0d0058 here to 0x7f0d0096 on the next
     * line and then 0x7f0d00c7. No ID can be reached from another by adding a fixed offset, so
     * refer to each one by its own field.
     */
    public static final int custom_dialog = 0x7f0d0058;
    public static final int item_grid = 0x7f0d0096;
    public static final int layout_attachment_view = 0x7f0d0097;
    public static final int notification_action = 0x7f0d00c7;
    public static final int notification_action_tombstone = 0x7f0d00c8;
    public static final int notification_template_custom_big = 0x7f0d00cf;
    public static final int notification_template_icon_group = 0x7f0d00d0;
    public static final int notification_template_part_chronometer = 0x7f0d00d4;
    public static final int notification_template_part_time = 0x7f0d00d5;
    /**
     * From this entry to the last, the values step by exactly one. 0x7f0d00f4 here and 0x7f0d0167
     * for sobot_viewpager differ by 0x73, or 115, which fits the 116 entries in that run.
     */
    public static final int sobot_activity_camera = 0x7f0d00f4;
    public static final int sobot_activity_choose_file = 0x7f0d00f5;
    public static final int sobot_activity_consultation_list = 0x7f0d00f6;
    public static final int sobot_activity_cusfield = 0x7f0d00f7;
    public static final int sobot_activity_cusfield_listview_items = 0x7f0d00f8;
    public static final int sobot_activity_file_detail = 0x7f0d00f9;
    public static final int sobot_activity_help_center = 0x7f0d00fa;
    public static final int sobot_activity_photo_list = 0x7f0d00fb;
    public static final int sobot_activity_post_category = 0x7f0d00fc;
    public static final int sobot_activity_post_category_items = 0x7f0d00fd;
    public static final int sobot_activity_post_leave_msg = 0x7f0d00fe;
    public static final int sobot_activity_post_msg = 0x7f0d00ff;
    public static final int sobot_activity_problem_category = 0x7f0d0100;
    public static final int sobot_activity_problem_detail = 0x7f0d0101;
    public static final int sobot_activity_query_from = 0x7f0d0102;
    public static final int sobot_activity_skill_group = 0x7f0d0103;
    public static final int sobot_activity_ticket_detail = 0x7f0d0104;
    public static final int sobot_activity_video = 0x7f0d0105;
    public static final int sobot_activity_webview = 0x7f0d0106;
    public static final int sobot_back_popup = 0x7f0d0107;
    public static final int sobot_camera_view = 0x7f0d0108;
    /**
     * These are constant expressions, so they may serve as case labels when a switch dispatches on
     * a layout ID. The compiler rejects a switch that repeats a value, and no two fields here
     * share one, so any set of them can appear together.
     */
    public static final int sobot_chat_act = 0x7f0d0109;
    public static final int sobot_chat_fragment = 0x7f0d010a;
    public static final int sobot_chat_fs_fragment = 0x7f0d010b;
    public static final int sobot_chat_fs_main = 0x7f0d010c;
    public static final int sobot_chat_main = 0x7f0d010d;
    /**
     * Message item layouts come as separate _l and _r constants where both exist, such as card_l
     * 0x7f0d010f and card_r 0x7f0d0110 just below. Picking a side means naming that side's field.
     * This audio entry has only an _r form, so there is no left partner to fall back on.
     */
    public static final int sobot_chat_msg_item_audiot_r = 0x7f0d010e;
    public static final int sobot_chat_msg_item_card_l = 0x7f0d010f;
    public static final int sobot_chat_msg_item_card_r = 0x7f0d0110;
    public static final int sobot_chat_msg_item_consult = 0x7f0d0111;
    public static final int sobot_chat_msg_item_evaluate = 0x7f0d0112;
    public static final int sobot_chat_msg_item_file_l = 0x7f0d0113;
    public static final int sobot_chat_msg_item_file_r = 0x7f0d0114;
    public static final int sobot_chat_msg_item_imgt_l = 0x7f0d0115;
    public static final int sobot_chat_msg_item_imgt_r = 0x7f0d0116;
    public static final int sobot_chat_msg_item_location_r = 0x7f0d0117;
    public static final int sobot_chat_msg_item_notice = 0x7f0d0118;
    public static final int sobot_chat_msg_item_order_card_l = 0x7f0d0119;
    public static final int sobot_chat_msg_item_order_card_r = 0x7f0d011a;
    public static final int sobot_chat_msg_item_qr_item = 0x7f0d011b;
    public static final int sobot_chat_msg_item_question_recommend = 0x7f0d011c;
    public static final int sobot_chat_msg_item_retracted_msg = 0x7f0d011d;
    public static final int sobot_chat_msg_item_rich = 0x7f0d011e;
    public static final int sobot_chat_msg_item_robot_answer_items_l = 0x7f0d011f;
    public static final int sobot_chat_msg_item_robot_keyword_items_l = 0x7f0d0120;
    public static final int sobot_chat_msg_item_sdk_history_r = 0x7f0d0121;
    /**
     * Templates 1 to 3 each list an _item_l constant just before their plain _l one; for template1
     * that is 0x7f0d0122 followed by 0x7f0d0123. Templates 4 to 6 have only the plain _l constant,
     * so this class holds no item layout ID for them.
     */
    public static final int sobot_chat_msg_item_template1_item_l = 0x7f0d0122;
    public static final int sobot_chat_msg_item_template1_l = 0x7f0d0123;
    public static final int sobot_chat_msg_item_template2_item_l = 0x7f0d0124;
    public static final int sobot_chat_msg_item_template2_l = 0x7f0d0125;
    public static final int sobot_chat_msg_item_template3_item_l = 0x7f0d0126;
    public static final int sobot_chat_msg_item_template3_l = 0x7f0d0127;
    public static final int sobot_chat_msg_item_template4_l = 0x7f0d0128;
    public static final int sobot_chat_msg_item_template5_l = 0x7f0d0129;
    public static final int sobot_chat_msg_item_template6_l = 0x7f0d012a;
    public static final int sobot_chat_msg_item_tip = 0x7f0d012b;
    public static final int sobot_chat_msg_item_txt_l = 0x7f0d012c;
    public static final int sobot_chat_msg_item_txt_r = 0x7f0d012d;
    public static final int sobot_chat_msg_item_video_r = 0x7f0d012e;
    public static final int sobot_choose_dir_item = 0x7f0d012f;
    public static final int sobot_choose_file_item = 0x7f0d0130;
    public static final int sobot_clear_history_dialog = 0x7f0d0131;
    public static final int sobot_custom_toast_layout = 0x7f0d0132;
    public static final int sobot_custom_toast_layout_2 = 0x7f0d0133;
    public static final int sobot_delete_picture_popup = 0x7f0d0134;
    public static final int sobot_dialog_title = 0x7f0d0135;
    public static final int sobot_dropdown_lv_head = 0x7f0d0136;
    public static final int sobot_emoticon_layout = 0x7f0d0137;
    public static final int sobot_fragment_post_msg = 0x7f0d0138;
    public static final int sobot_fragment_ticket_info = 0x7f0d0139;
    public static final int sobot_gridview_item = 0x7f0d013a;
    public static final int sobot_item_auto_complete_menu = 0x7f0d013b;
    public static final int sobot_item_emoticonpage = 0x7f0d013c;
    public static final int sobot_item_pluspage = 0x7f0d013d;
    public static final int sobot_layout_auto_complete = 0x7f0d013e;
    public static final int sobot_layout_basepickerview = 0x7f0d013f;
    public static final int sobot_layout_chat_bottom = 0x7f0d0140;
    public static final int sobot_layout_chat_fs_bottom = 0x7f0d0141;
    public static final int sobot_layout_chat_loading = 0x7f0d0142;
    public static final int sobot_layout_dialog_reply = 0x7f0d0143;
    public static final int sobot_layout_evaluate = 0x7f0d0144;
    public static final int sobot_layout_lable = 0x7f0d0145;
    public static final int sobot_layout_net_error = 0x7f0d0146;
    public static final int sobot_layout_online_service_btn = 0x7f0d0147;
    public static final int sobot_layout_post_msg_tmps = 0x7f0d0148;
    public static final int sobot_layout_switch_robot = 0x7f0d0149;
    public static final int sobot_layout_ticket_evaluate = 0x7f0d014a;
    /**
     * sobot_layout_titlebar at 0x7f0d014b and sobot_layout_titlebar1 at 0x7f0d014c are two
     * separate layouts. The trailing 1 is part of the name and indexes nothing.
     */
    public static final int sobot_layout_titlebar = 0x7f0d014b;
    public static final int sobot_layout_titlebar1 = 0x7f0d014c;
    public static final int sobot_layout_top_divider = 0x7f0d014d;
    public static final int sobot_list_item_emoticon = 0x7f0d014e;
    public static final int sobot_list_item_help_category = 0x7f0d014f;
    public static final int sobot_list_item_help_center = 0x7f0d0150;
    public static final int sobot_list_item_plus_menu = 0x7f0d0151;
    public static final int sobot_list_item_robot = 0x7f0d0152;
    public static final int sobot_list_item_skill = 0x7f0d0153;
    public static final int sobot_msg_center_item = 0x7f0d0154;
    public static final int sobot_permission_popup = 0x7f0d0155;
    public static final int sobot_photo_activity = 0x7f0d0156;
    public static final int sobot_pickerview_time = 0x7f0d0157;
    public static final int sobot_piclist_item = 0x7f0d0158;
    public static final int sobot_pop_chat_room_long_press = 0x7f0d0159;
    public static final int sobot_post_msg_cusfield_list_item = 0x7f0d015a;
    public static final int sobot_progress_dialog = 0x7f0d015b;
    public static final int sobot_resend_message_dialog = 0x7f0d015c;
    public static final int sobot_take_pic_pop = 0x7f0d015d;
    public static final int sobot_thank_dialog_layout = 0x7f0d015e;
    public static final int sobot_ticket_detail_completed_item = 0x7f0d015f;
    public static final int sobot_ticket_detail_created_item = 0x7f0d0160;
    public static final int sobot_ticket_detail_foot_item = 0x7f0d0161;
    public static final int sobot_ticket_detail_head_item = 0x7f0d0162;
    public static final int sobot_ticket_detail_processing_item = 0x7f0d0163;
    public static final int sobot_ticket_info_item = 0x7f0d0164;
    public static final int sobot_upload_layout = 0x7f0d0165;
    public static final int sobot_video_view = 0x7f0d0166;
    public static final int sobot_viewpager = 0x7f0d0167;

    /**
     * Private and empty, so no code outside the class can create an instance; every member is
     * reached statically.
     */
    private R$layout() {
    }
}
