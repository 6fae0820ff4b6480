package com.garnodex.app;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int accent_live = 2131034137;

        public static int accent_pause = 2131034140;

        public static int button_active = 2131034153;

        public static int button_inactive = 2131034154;

        public static int dark_bg = 2131034163;

        public static int hud_glass_bg = 2131034212;

        public static int hud_glass_border = 2131034213;

        public static int primary = 2131034870;

        public static int primary_variant = 2131034879;

        public static int text_muted = 2131034892;

        public static int text_primary = 2131034893;

        public static int text_secondary = 2131034894;
    }

    public static final class drawable {

        private drawable() {}

        public static int bg_dialog_dark = 2131165305;

        public static int bg_hud_glass = 2131165306;

        public static int bg_hud_pill = 2131165307;

        public static int ic_camera_flip = 2131165328;

        public static int ic_eye_hidden = 2131165331;

        public static int ic_eye_visible = 2131165332;

        public static int ic_launcher_background = 2131165334;

        public static int ic_launcher_foreground = 2131165335;

        public static int ic_lock = 2131165336;

        public static int ic_pause_brb = 2131165344;

        public static int ic_refresh = 2131165345;

        public static int ic_settings = 2131165347;

        public static int ic_unlock = 2131165348;

        public static int ic_volume_up = 2131165349;
    }

    public static final class id {

        private id() {}

        public static int btnCameraFlip = 2131230818;

        public static int btnDialogApply = 2131230819;

        public static int btnDialogCancel = 2131230820;

        public static int btnDragHandle = 2131230821;

        public static int btnOverlayToggle = 2131230822;

        public static int btnPauseBRB = 2131230823;

        public static int btnPresets = 2131230824;

        public static int btnRefreshOverlay = 2131230825;

        public static int btnTouchLock = 2131230826;

        public static int btnVolume = 2131230827;

        public static int etOverlayUrl = 2131230911;

        public static int etPresetName = 2131230912;

        public static int floatingHud = 2131230932;

        public static int hudContainer = 2131230952;

        public static int primaryWebView = 2131231093;

        public static int rootContainer = 2131231105;

        public static int sbOverlayVolume = 2131231111;

        public static int secondaryOverlayWebView = 2131231129;

        public static int tvPresetTitle = 2131231220;

        public static int tvVolumeLabel = 2131231221;
    }

    public static final class layout {

        private layout() {}

        public static int activity_main = 2131427356;

        public static int dialog_preset_manager = 2131427373;

        public static int view_floating_hud = 2131427437;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 2131558400;

        public static int ic_launcher_round = 2131558401;
    }

    public static final class string {

        private string() {}

        public static int app_name = 2131689500;

        public static int btn_apply = 2131689508;

        public static int btn_close = 2131689509;

        public static int btn_save = 2131689510;

        public static int hud_camera_flip = 2131689528;

        public static int hud_lock = 2131689529;

        public static int hud_overlay_toggle = 2131689530;

        public static int hud_pause_brb = 2131689531;

        public static int hud_presets = 2131689532;

        public static int hud_refresh = 2131689533;

        public static int hud_volume = 2131689534;

        public static int perm_camera_audio_required = 2131689642;

        public static int preset_manager_title = 2131689643;

        public static int trial_expired = 2131689644;

        public static int license_key_invalid = 2131689645;
    }

    public static final class style {

        private style() {}

        public static int Theme_Garnodex = 2131755636;
    }
}
