package com.norlavan.makefriends;

public final class R {

    public static final class attr {
        public static final int ratio = 2130969517;
        public static final int sapcing = 2130969541;

        private attr() {
        }
    }

    public static final class color {
        public static final int open_member_tv_colot = 2131099894;
        public static final int translucent_background = 2131099975;
        public static final int white = 2131100007;

        private color() {
        }
    }

    public static final class drawable {
        public static final int complete_material_avatar = 2131230840;
        public static final int complete_material_btn_bg = 2131230841;
        public static final int dating_me_bg = 2131230847;
        public static final int dating_message_list_left_bg = 2131230848;
        public static final int dating_message_list_right_bg = 2131230849;
        public static final int dating_unread_msg_count = 2131230850;
        public static final int ic_ablum_upload = 2131230949;
        public static final int ic_bg_left = 2131230956;
        public static final int ic_dating_checked = 2131230982;
        public static final int ic_dating_comment = 2131230983;
        public static final int ic_dating_fate_search = 2131230985;
        public static final int ic_dating_like_no = 2131230986;
        public static final int ic_dating_like_off = 2131230987;
        public static final int ic_dating_location = 2131230988;
        public static final int ic_dating_message_delete = 2131230989;
        public static final int ic_dating_right = 2131230990;
        public static final int ic_dating_unselected = 2131230991;
        public static final int ic_empty = 2131230998;
        public static final int ic_me_svip = 2131231027;
        public static final int ic_me_vip = 2131231028;
        public static final int ic_moving_imager_add_video = 2131231033;
        public static final int ic_replt_send = 2131231077;
        public static final int ic_round_close = 2131231078;
        public static final int label_bg = 2131231135;
        public static final int label_text_color = 2131231136;
        public static final int me_avatar_bg = 2131231172;
        public static final int moving_imager_add_video_bg = 2131231173;
        public static final int open_member_list_bg_no = 2131231203;
        public static final int open_member_list_bg_off = 2131231204;
        public static final int open_member_list_view_bg_no = 2131231205;
        public static final int open_member_list_view_bg_off = 2131231206;
        public static final int reply_input_bg = 2131231283;
        public static final int round_button_bg = 2131231285;
        public static final int search_bg = 2131231287;
        public static final int user_details_tool_bg = 2131231327;
        public static final int window_wheelview_bg = 2131231363;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ablum_btn_all = 2131361823;
        public static final int ablum_btn_cancel = 2131361824;
        public static final int ablum_btn_delete = 2131361825;
        public static final int ablum_btn_lay = 2131361826;
        public static final int album_recyclerView = 2131361925;
        public static final int album_refresh = 2131361926;
        public static final int avatar = 2131361962;
        public static final int complete_material_address = 2131362154;
        public static final int complete_material_avatar = 2131362155;
        public static final int complete_material_btn = 2131362156;
        public static final int complete_material_date = 2131362157;
        public static final int complete_material_education = 2131362158;
        public static final int complete_material_friends = 2131362159;
        public static final int complete_material_gender = 2131362160;
        public static final int complete_material_girl = 2131362161;
        public static final int complete_material_height = 2131362162;
        public static final int complete_material_income = 2131362163;
        public static final int complete_material_male = 2131362164;
        public static final int complete_material_marriage = 2131362165;
        public static final int complete_material_marry = 2131362166;
        public static final int complete_material_name = 2131362167;
        public static final int complete_material_purpose = 2131362168;
        public static final int content = 2131362172;
        public static final int dating_dynamic = 2131362212;
        public static final int dating_dynamic_lay = 2131362213;
        public static final int dating_fate = 2131362214;
        public static final int dating_fate_lay = 2131362215;
        public static final int dating_input_edit = 2131362216;
        public static final int dating_input_send = 2131362217;
        public static final int dating_list_recyclerView = 2131362218;
        public static final int dating_list_refresh = 2131362219;
        public static final int dating_me = 2131362220;
        public static final int dating_me__like_num = 2131362221;
        public static final int dating_me_album = 2131362222;
        public static final int dating_me_auth = 2131362223;
        public static final int dating_me_auth_lay = 2131362224;
        public static final int dating_me_avatat = 2131362225;
        public static final int dating_me_comment_lay = 2131362226;
        public static final int dating_me_comment_num = 2131362227;
        public static final int dating_me_data = 2131362228;
        public static final int dating_me_intention = 2131362229;
        public static final int dating_me_label = 2131362230;
        public static final int dating_me_lay = 2131362231;
        public static final int dating_me_like_lay = 2131362232;
        public static final int dating_me_moving = 2131362233;
        public static final int dating_me_nickname = 2131362234;
        public static final int dating_me_seen_lay = 2131362235;
        public static final int dating_me_seen_num = 2131362236;
        public static final int dating_me_vip = 2131362237;
        public static final int dating_me_vip_mark = 2131362238;
        public static final int dating_message = 2131362239;
        public static final int dating_message_details_recyclerView = 2131362240;
        public static final int dating_message_details_refresh = 2131362241;
        public static final int dating_message_details_search = 2131362242;
        public static final int dating_message_lay = 2131362243;
        public static final int dating_message_list_left_content = 2131362244;
        public static final int dating_message_list_left_time = 2131362245;
        public static final int dating_message_list_right_content = 2131362246;
        public static final int dating_message_list_right_time = 2131362247;
        public static final int dating_message_recyclerview = 2131362248;
        public static final int dating_message_refresh = 2131362249;
        public static final int dating_message_search = 2131362250;
        public static final int dating_message_unread = 2131362251;
        public static final int dating_release_dynamic = 2131362252;
        public static final int dating_tabLayout = 2131362253;
        public static final int dating_viewpager = 2131362254;
        public static final int fate_left = 2131362419;
        public static final int fate_recyclerview = 2131362420;
        public static final int fate_refresh = 2131362421;
        public static final int fate_search = 2131362422;
        public static final int fate_tabLayout = 2131362423;
        public static final int fate_viewpager = 2131362424;
        public static final int fragment_commend_close = 2131362449;
        public static final int fragment_commend_count = 2131362450;
        public static final int fragment_commend_input_lay = 2131362451;
        public static final int fragment_commend_input_send = 2131362452;
        public static final int fragment_commend_input_tv = 2131362453;
        public static final int fragment_commend_recyclerView = 2131362454;
        public static final int friendship_intention_age = 2131362478;
        public static final int friendship_intention_age_lay = 2131362479;
        public static final int friendship_intention_car = 2131362480;
        public static final int friendship_intention_car_lay = 2131362481;
        public static final int friendship_intention_child = 2131362482;
        public static final int friendship_intention_child_lay = 2131362483;
        public static final int friendship_intention_drink = 2131362484;
        public static final int friendship_intention_drink_lay = 2131362485;
        public static final int friendship_intention_education = 2131362486;
        public static final int friendship_intention_education_lay = 2131362487;
        public static final int friendship_intention_height = 2131362488;
        public static final int friendship_intention_height_lay = 2131362489;
        public static final int friendship_intention_hometown = 2131362490;
        public static final int friendship_intention_hometown_lay = 2131362491;
        public static final int friendship_intention_income = 2131362492;
        public static final int friendship_intention_income_lay = 2131362493;
        public static final int friendship_intention_live = 2131362494;
        public static final int friendship_intention_live_lay = 2131362495;
        public static final int friendship_intention_marriage = 2131362496;
        public static final int friendship_intention_marriage_lay = 2131362497;
        public static final int friendship_intention_smoking = 2131362498;
        public static final int friendship_intention_smoking_lay = 2131362499;
        public static final int item_ablum = 2131362647;
        public static final int item_ablum_imager = 2131362648;
        public static final int item_ablum_select = 2131362649;
        public static final int item_child_commend = 2131362675;
        public static final int item_child_commend_content = 2131362676;
        public static final int item_child_commend_icon = 2131362677;
        public static final int item_child_commend_name = 2131362678;
        public static final int item_child_commend_time = 2131362679;
        public static final int item_commend = 2131362687;
        public static final int item_commend_content = 2131362688;
        public static final int item_commend_icon = 2131362689;
        public static final int item_commend_load_tv = 2131362690;
        public static final int item_commend_name = 2131362691;
        public static final int item_commend_time = 2131362692;
        public static final int item_dating_list_avatar = 2131362752;
        public static final int item_dating_list_data = 2131362753;
        public static final int item_dating_list_message = 2131362754;
        public static final int item_dating_list_name = 2131362755;
        public static final int item_dating_list_time = 2131362756;
        public static final int item_dating_list_verified = 2131362757;
        public static final int item_dating_message_avatar = 2131362758;
        public static final int item_dating_message_data = 2131362759;
        public static final int item_dating_message_name = 2131362760;
        public static final int item_dating_message_right = 2131362761;
        public static final int item_dating_message_time = 2131362762;
        public static final int item_dating_message_unread = 2131362763;
        public static final int item_fate_avatar = 2131362770;
        public static final int item_fate_data = 2131362771;
        public static final int item_fate_message = 2131362772;
        public static final int item_fate_name = 2131362773;
        public static final int item_fate_verified = 2131362774;
        public static final int item_moving_avatar = 2131362820;
        public static final int item_moving_browse = 2131362821;
        public static final int item_moving_comment = 2131362822;
        public static final int item_moving_content = 2131362823;
        public static final int item_moving_delete = 2131362824;
        public static final int item_moving_imager = 2131362825;
        public static final int item_moving_like = 2131362826;
        public static final int item_moving_location = 2131362827;
        public static final int item_moving_message = 2131362828;
        public static final int item_moving_name = 2131362829;
        public static final int item_moving_time = 2131362830;
        public static final int item_moving_verified = 2131362831;
        public static final int item_moving_video_cover = 2131362832;
        public static final int item_moving_video_lay = 2131362833;
        public static final int item_open_member_vip = 2131362847;
        public static final int lable_list = 2131362960;
        public static final int lable_num = 2131362961;
        public static final int moving_recyclerview = 2131363096;
        public static final int moving_refresh = 2131363097;
        public static final int moving_tabLayout = 2131363098;
        public static final int moving_viewpager = 2131363099;
        public static final int my_moving_recyclerView = 2131363132;
        public static final int my_moving_refresh = 2131363133;
        public static final int my_profile_car = 2131363134;
        public static final int my_profile_car_lay = 2131363135;
        public static final int my_profile_child = 2131363136;
        public static final int my_profile_child_lay = 2131363137;
        public static final int my_profile_constellation = 2131363138;
        public static final int my_profile_constellation_lay = 2131363139;
        public static final int my_profile_date = 2131363140;
        public static final int my_profile_date_lay = 2131363141;
        public static final int my_profile_drink = 2131363142;
        public static final int my_profile_drink_lay = 2131363143;
        public static final int my_profile_education = 2131363144;
        public static final int my_profile_education_lay = 2131363145;
        public static final int my_profile_ethnic = 2131363146;
        public static final int my_profile_ethnic_lay = 2131363147;
        public static final int my_profile_gender = 2131363148;
        public static final int my_profile_girl = 2131363149;
        public static final int my_profile_height = 2131363150;
        public static final int my_profile_height_lay = 2131363151;
        public static final int my_profile_hometown = 2131363152;
        public static final int my_profile_hometown_lay = 2131363153;
        public static final int my_profile_income = 2131363154;
        public static final int my_profile_income_lay = 2131363155;
        public static final int my_profile_job = 2131363156;
        public static final int my_profile_job_lay = 2131363157;
        public static final int my_profile_live = 2131363158;
        public static final int my_profile_live_lay = 2131363159;
        public static final int my_profile_location = 2131363160;
        public static final int my_profile_location_lay = 2131363161;
        public static final int my_profile_male = 2131363162;
        public static final int my_profile_marriage = 2131363163;
        public static final int my_profile_marriage_lay = 2131363164;
        public static final int my_profile_name = 2131363165;
        public static final int my_profile_smoking = 2131363166;
        public static final int my_profile_smoking_lay = 2131363167;
        public static final int my_profile_weight = 2131363168;
        public static final int my_profile_weight_lay = 2131363169;
        public static final int open_member_base_lay = 2131363218;
        public static final int open_member_base_list = 2131363219;
        public static final int open_member_base_privilege = 2131363220;
        public static final int open_member_btn = 2131363221;
        public static final int open_member_explain = 2131363222;
        public static final int open_member_picer = 2131363223;
        public static final int open_member_privilege = 2131363224;
        public static final int open_member_recyclerview = 2131363225;
        public static final int open_member_remark = 2131363226;
        public static final int open_member_super_lay = 2131363227;
        public static final int open_member_super_list = 2131363228;
        public static final int open_member_super_privilege = 2131363229;
        public static final int recharge_member_avatar = 2131363489;
        public static final int recharge_member_back = 2131363490;
        public static final int recharge_member_des = 2131363491;
        public static final int recharge_member_name = 2131363492;
        public static final int recharge_member_remark = 2131363493;
        public static final int recharge_member_title = 2131363494;
        public static final int search_fate_age = 2131363639;
        public static final int search_fate_age_lay = 2131363640;
        public static final int search_fate_authenticate = 2131363641;
        public static final int search_fate_authenticate_lay = 2131363642;
        public static final int search_fate_btn = 2131363643;
        public static final int search_fate_car = 2131363644;
        public static final int search_fate_car_lay = 2131363645;
        public static final int search_fate_estate = 2131363646;
        public static final int search_fate_estate_lay = 2131363647;
        public static final int search_fate_height = 2131363648;
        public static final int search_fate_height_lay = 2131363649;
        public static final int search_fate_hometown = 2131363650;
        public static final int search_fate_hometown_lay = 2131363651;
        public static final int search_fate_income = 2131363652;
        public static final int search_fate_income_lay = 2131363653;
        public static final int search_fate_list = 2131363654;
        public static final int search_fate_location = 2131363655;
        public static final int search_fate_location_lay = 2131363656;
        public static final int search_fate_marriage = 2131363657;
        public static final int search_fate_marriage_lay = 2131363658;
        public static final int search_fate_record = 2131363659;
        public static final int search_fate_record_lay = 2131363660;
        public static final int search_fate_recyclerView = 2131363661;
        public static final int search_fate_refresh = 2131363662;
        public static final int search_fate_search = 2131363663;
        public static final int titleBar = 2131363861;
        public static final int user_details_ablum = 2131363940;
        public static final int user_details_album_lay = 2131363941;
        public static final int user_details_app_bar = 2131363942;
        public static final int user_details_avatar = 2131363943;
        public static final int user_details_back = 2131363944;
        public static final int user_details_background = 2131363945;
        public static final int user_details_collapsing = 2131363946;
        public static final int user_details_data = 2131363947;
        public static final int user_details_label = 2131363948;
        public static final int user_details_labeltv = 2131363949;
        public static final int user_details_moving = 2131363950;
        public static final int user_details_moving_lay = 2131363951;
        public static final int user_details_nickname = 2131363952;
        public static final int user_details_title = 2131363953;
        public static final int user_details_toolbar = 2131363954;
        public static final int user_details_verified = 2131363955;
        public static final int user_details_vip = 2131363956;
        public static final int user_info_dialog_avatar = 2131363966;
        public static final int user_info_dialog_btn = 2131363967;
        public static final int user_info_dialog_close = 2131363968;
        public static final int user_info_dialog_data = 2131363969;
        public static final int user_info_dialog_label = 2131363970;
        public static final int user_info_dialog_lay = 2131363971;
        public static final int user_info_dialog_nickname = 2131363972;
        public static final int user_info_dialog_verified = 2131363973;
        public static final int user_info_dialog_vip = 2131363974;
        public static final int wheelview_cancel = 2131364079;
        public static final int wheelview_list = 2131364080;
        public static final int wheelview_list1 = 2131364081;
        public static final int wheelview_list2 = 2131364082;
        public static final int wheelview_sure = 2131364083;
        public static final int wheelview_title = 2131364084;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_album = 2131558434;
        public static final int activity_avatar = 2131558437;
        public static final int activity_complete_material = 2131558449;
        public static final int activity_dating = 2131558456;
        public static final int activity_dating_list = 2131558457;
        public static final int activity_dating_message_details = 2131558458;
        public static final int activity_friendship_intention = 2131558471;
        public static final int activity_label = 2131558484;
        public static final int activity_moving_list = 2131558492;
        public static final int activity_my_profile = 2131558495;
        public static final int activity_open_member = 2131558499;
        public static final int activity_search_fate = 2131558536;
        public static final int activity_user_details = 2131558546;
        public static final int activity_user_info_dialog = 2131558547;
        public static final int fragment_commend = 2131558606;
        public static final int fragment_dating_fate = 2131558609;
        public static final int fragment_dating_input = 2131558610;
        public static final int fragment_dating_me = 2131558611;
        public static final int fragment_dating_message = 2131558612;
        public static final int fragment_dating_moving = 2131558613;
        public static final int fragment_fate = 2131558616;
        public static final int fragment_moving = 2131558621;
        public static final int fragment_open_member = 2131558623;
        public static final int item_ablum = 2131558640;
        public static final int item_child_commend = 2131558649;
        public static final int item_commend = 2131558653;
        public static final int item_commend_load = 2131558654;
        public static final int item_dating_list = 2131558658;
        public static final int item_dating_message = 2131558659;
        public static final int item_dating_message_list_left = 2131558660;
        public static final int item_dating_message_list_right = 2131558661;
        public static final int item_fate = 2131558667;
        public static final int item_moving = 2131558694;
        public static final int item_open_member_svip = 2131558700;
        public static final int item_open_member_vip = 2131558701;
        public static final int window_scope_wheelview = 2131558885;
        public static final int window_wheelview = 2131558888;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int icon_avatar_add = 2131689588;
        public static final int icon_fate_hi = 2131689601;
        public static final int icon_fate_imager = 2131689602;
        public static final int icon_fate_married_female = 2131689603;
        public static final int icon_fate_married_male = 2131689604;
        public static final int icon_fate_unmarried_female = 2131689605;
        public static final int icon_fate_unmarried_male = 2131689606;
        public static final int icon_fate_widowed_female = 2131689607;
        public static final int icon_fate_widowed_male = 2131689608;
        public static final int icon_user_default_bg = 2131689688;

        private mipmap() {
        }
    }

    public static final class style {
        public static final int ActivityTransparent = 2132017152;

        private style() {
        }
    }

    public static final class styleable {
        public static final int NineGridLayout_sapcing = 0;
        public static final int RatioImageView_ratio = 0;
        public static final int[] NineGridLayout = {R.attr.sapcing};
        public static final int[] RatioImageView = {R.attr.ratio};

        private styleable() {
        }
    }
}
