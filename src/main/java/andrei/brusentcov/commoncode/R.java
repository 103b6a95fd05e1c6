package andrei.brusentcov.commoncode;

public final class R {
	  public static final class style {
	    public static final int TextAppearance_Compat_Notification = 2131558656;
	    public static final int TextAppearance_Compat_Notification_Info = 2131558657;
	    public static final int TextAppearance_Compat_Notification_Info_Media = 2131558658;
	    public static final int TextAppearance_Compat_Notification_Line2 = 2131558659;
	    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558660;
	    public static final int TextAppearance_Compat_Notification_Media = 2131558661;
	    public static final int TextAppearance_Compat_Notification_Time = 2131558662;
	    public static final int TextAppearance_Compat_Notification_Time_Media = 2131558663;
	    public static final int TextAppearance_Compat_Notification_Title = 2131558664;
	    public static final int TextAppearance_Compat_Notification_Title_Media = 2131558665;
	    public static final int Widget_Compat_NotificationActionContainer = 2131558771;
	    public static final int Widget_Compat_NotificationActionText = 2131558772;
	    public static final int Widget_Support_CoordinatorLayout = 2131558773;
	  }
	  public static final class string {
	    public static final int status_bar_notification_info_overflow = 2131493018;
	  }
	  public static final class layout {
	    public static final int notification_action               = 2131361835;
	    public static final int notification_action_tombstone     = 2131361836;
	    public static final int notification_media_action         = 2131361837;
	    public static final int notification_media_cancel_action  = 2131361838;
	    public static final int notification_template_big_media   = 2131361839;
	    public static final int notification_template_big_media_custom = 2131361840;
	    public static final int notification_template_big_media_narrow = 2131361841;
	    public static final int notification_template_big_media_narrow_custom = 2131361842;
	    public static final int notification_template_custom_big  = 2131361843;
	    public static final int notification_template_icon_group  = 2131361844;
	    public static final int notification_template_lines_media = 2131361845;
	    public static final int notification_template_media       = 2131361846;
	    public static final int notification_template_media_custom = 2131361847;
	    public static final int notification_template_part_chronometer = 2131361848;
	    public static final int notification_template_part_time   = 2131361849;
	  }
	  public static final class integer {
	    public static final int cancel_button_image_alpha         = 2131296258;
	    public static final int status_bar_notification_info_maxnum = 2131296261;
	  }
	  public static final class id {
	    public static final int action0                           = 2131230736;
	    public static final int action_container                   = 2131230744;
	    public static final int action_divider                    = 2131230746;
	    public static final int action_image                      = 2131230747;
	    public static final int action_text                       = 2131230753;
	    public static final int actions                           = 2131230754;
	    public static final int async                             = 2131230760;
	    public static final int blocking                          = 2131230763;
	    public static final int bottom                            = 2131230764;
	    public static final int cancel_action                     = 2131230827;
	    public static final int chronometer                      = 2131230834;
	    public static final int end                               = 2131230848;
	    public static final int end_padder                        = 2131230849;
	    public static final int forever                           = 2131230875;
	    public static final int icon                              = 2131230878;
	    public static final int icon_group                         = 2131230879;
	    public static final int info                              = 2131230897;
	    public static final int italic                            = 2131230898;
	    public static final int left                              = 2131230900;
	    public static final int line1                             = 2131230902;
	    public static final int line3                             = 2131230903;
	    public static final int media_actions                      = 2131230930;
	    public static final int none                              = 2131230943;
	    public static final int normal                             = 2131230944;
	    public static final int notification_background            = 2131230945;
	    public static final int notification_main_column            = 2131230946;
	    public static final int notification_main_column_container  = 2131230947;
	    public static final int right                             = 2131230953;
	    public static final int right_icon                         = 2131230954;
	    public static final int right_side                        = 2131230955;
	    public static final int start                             = 2131231004;
	    public static final int status_bar_latest_event_content     = 2131231005;
	    public static final int tag_transition_group               = 2131231015;
	    public static final int text                              = 2131231016;
	    public static final int text2                             = 2131231017;
	    public static final int time                              = 2131231024;
	    public static final int title                             = 2131231025;
	    public static final int top                               = 2131231028;
	  }
	  public static final class drawable {
	    public static final int notification_action_background     = 2131165329;
	    public static final int notification_bg                    = 2131165330;
	    public static final int notification_bg_low                = 2131165331;
	    public static final int notification_bg_low_normal         = 2131165332;
	    public static final int notification_bg_low_pressed        = 2131165333;
	    public static final int notification_bg_normal             = 2131165334;
	    public static final int notification_bg_normal_pressed     = 2131165335;
	    public static final int notification_icon_background       = 2131165336;
	    public static final int notification_template_icon_bg      = 2131165337;
	    public static final int notification_template_icon_low_bg  = 2131165338;
	    public static final int notification_tile_bg               = 2131165339;
	    public static final int notify_panel_notification_icon_bg  = 2131165340;
	  }
	  public static final class dimen {
	    public static final int compat_button_inset_horizontal_material = 2131099731;
	    public static final int compat_button_inset_vertical_material = 2131099732;
	    public static final int compat_button_padding_horizontal_material = 2131099733;
	    public static final int compat_button_padding_vertical_material = 2131099734;
	    public static final int compat_control_corner_material     = 2131099735;
	    public static final int notification_action_icon_size      = 2131099763;
	    public static final int notification_action_text_size      = 2131099764;
	    public static final int notification_big_circle_margin     = 2131099765;
	    public static final int notification_content_margin_start  = 2131099766;
	    public static final int notification_large_icon_height     = 2131099767;
	    public static final int notification_large_icon_width      = 2131099768;
	    public static final int notification_main_column_padding_top = 2131099769;
	    public static final int notification_media_narrow_margin   = 2131099770;
	    public static final int notification_right_icon_size       = 2131099771;
	    public static final int notification_right_side_padding_top = 2131099772;
	    public static final int notification_small_icon_background_padding = 2131099773;
	    public static final int notification_small_icon_size_as_large = 2131099774;
	    public static final int notification_subtext_size          = 2131099775;
	    public static final int notification_top_pad               = 2131099776;
	    public static final int notification_top_pad_large_text    = 2131099777;
	  }
	  public static final class color {
	    public static final int notification_action_color_filter   = 2131034175;
	    public static final int notification_icon_bg_color         = 2131034176;
	    public static final int notification_material_background_media_default_color = 2131034177;
	    public static final int primary_text_default_material_dark = 2131034182;
	    public static final int ripple_material_light              = 2131034187;
	    public static final int secondary_text_default_material_dark = 2131034188;
	    public static final int secondary_text_default_material_light = 2131034189;
	  }
	  public static final class bool {
	    public static final int abc_action_bar_embed_tabs         = 2130968576;
	  }
	  public static final class attr {
	    public static final int allowSingleTap                    = 2130903081;
	    public static final int animateOnClick                    = 2130903085;
	    public static final int bottomOffset                      = 2130903101;
	    public static final int coordinatorLayoutStyle            = 2130903139;
	    public static final int font                              = 2130903158;
	    public static final int fontProviderAuthority             = 2130903160;
	    public static final int fontProviderCerts                 = 2130903161;
	    public static final int fontProviderFetchStrategy         = 2130903162;
	    public static final int fontProviderFetchTimeout          = 2130903163;
	    public static final int fontProviderPackage               = 2130903164;
	    public static final int fontProviderQuery                 = 2130903165;
	    public static final int fontStyle                         = 2130903166;
	    public static final int fontWeight                        = 2130903167;
	    public static final int keylines                          = 2130903183;
	    public static final int layout_anchor                     = 2130903185;
	    public static final int layout_anchorGravity              = 2130903186;
	    public static final int layout_behavior                   = 2130903187;
	    public static final int layout_dodgeInsetEdges            = 2130903188;
	    public static final int layout_insetEdge                  = 2130903189;
	    public static final int layout_keyline                    = 2130903190;
	    public static final int minTextSize                       = 2130903208;
	    public static final int mycontent                         = 2130903210;
	    public static final int myhandle                          = 2130903211;
	    public static final int orientation                       = 2130903216;
	    public static final int precision                         = 2130903228;
	    public static final int riv_border_color                  = 2130903238;
	    public static final int riv_border_width                  = 2130903239;
	    public static final int riv_corner_radius                 = 2130903240;
	    public static final int riv_mutate_background             = 2130903241;
	    public static final int riv_oval                          = 2130903242;
	    public static final int sizeToFit                         = 2130903254;
	    public static final int statusBarBackground               = 2130903261;
	    public static final int topOffset                         = 2130903309;
	  }

	  public static final class styleable {
	    public static final int[] AutofitTextView = { 0x7f0300a8, 0x7f0300bc, 0x7f0300d6 };
	    public static final int AutofitTextView_minTextSize = 0;
	    public static final int AutofitTextView_precision = 1;
	    public static final int AutofitTextView_sizeToFit = 2;
	    public static final int[] CoordinatorLayout = { 0x7f03008f, 0x7f0300dd };
	    public static final int[] CoordinatorLayout_Layout = { 0x010100b3, 0x7f030091, 0x7f030092, 0x7f030093, 0x7f030094, 0x7f030095, 0x7f030096 };
	    public static final int CoordinatorLayout_keylines = 0;
	    public static final int CoordinatorLayout_statusBarBackground = 1;
	    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
	    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
	    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
	    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
	    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
	    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
	    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
	    public static final int[] FontFamily = { 0x7f030078, 0x7f030079, 0x7f03007a, 0x7f03007b, 0x7f03007c, 0x7f03007d };
	    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f030076, 0x7f03007e, 0x7f03007f };
	    public static final int FontFamilyFont_font = 3;
	    public static final int FontFamilyFont_android_font = 0;
	    public static final int FontFamilyFont_fontStyle = 4;
	    public static final int FontFamilyFont_fontWeight = 5;
	    public static final int FontFamilyFont_android_fontWeight = 1;
	    public static final int FontFamilyFont_android_fontStyle = 2;
	    public static final int FontFamily_fontProviderAuthority = 0;
	    public static final int FontFamily_fontProviderPackage = 4;
	    public static final int FontFamily_fontProviderQuery = 5;
	    public static final int FontFamily_fontProviderCerts = 1;
	    public static final int FontFamily_fontProviderFetchStrategy = 2;
	    public static final int FontFamily_fontProviderFetchTimeout = 3;
	    public static final int[] MySlidingDrawer = { 0x7f030029, 0x7f03002d, 0x7f03003d, 0x7f0300aa, 0x7f0300ab, 0x7f0300b0, 0x7f03010d };
	    public static final int MySlidingDrawer_allowSingleTap = 0;
	    public static final int MySlidingDrawer_mycontent = 3;
	    public static final int MySlidingDrawer_topOffset = 6;
	    public static final int MySlidingDrawer_animateOnClick = 1;
	    public static final int MySlidingDrawer_bottomOffset = 2;
	    public static final int MySlidingDrawer_orientation = 5;
	    public static final int MySlidingDrawer_myhandle = 4;
	    public static final int[] RoundedImageView = { 0x0101011d, 0x7f0300c6, 0x7f0300c7, 0x7f0300c8, 0x7f0300c9, 0x7f0300ca };
	    public static final int RoundedImageView_android_scaleType = 0;
	    public static final int RoundedImageView_riv_border_width = 2;
	    public static final int RoundedImageView_riv_border_color = 1;
	    public static final int RoundedImageView_riv_corner_radius = 3;
	    public static final int RoundedImageView_riv_mutate_background = 4;
	    public static final int RoundedImageView_riv_oval = 5;
	    }
	}
