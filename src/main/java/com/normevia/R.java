package com.normevia;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static final int black = 2131034145;
        public static final int ic_launcher_background = 2131034207;
        public static final int purple_200 = 2131034691;
        public static final int purple_500 = 2131034692;
        public static final int purple_700 = 2131034693;
        public static final int teal_200 = 2131034707;
        public static final int teal_700 = 2131034708;
        public static final int white = 2131034714;
    }

    public static final class dimen {

        private dimen() {}

        public static final int full_size = 2131099797;
        public static final int mid_size = 2131100007;
    }

    public static final class id {

        private id() {}

        public static final int button_cm = 2131230819;
        public static final int button_ft = 2131230820;
        public static final int button_ft_in = 2131230821;
        public static final int button_in = 2131230822;
        public static final int button_m = 2131230823;
        public static final int button_mm = 2131230824;
        public static final int content = 2131230856;
        public static final int guideline_id = 2131230939;
        public static final int imperial2_group_id = 2131230953;
        public static final int imperial2_unit_id = 2131230954;
        public static final int imperial2_value_id = 2131230955;
        public static final int imperial_global_id = 2131230956;
        public static final int imperial_group_id = 2131230957;
        public static final int imperial_unit_id = 2131230958;
        public static final int imperial_value_id = 2131230959;
        public static final int keypad = 2131230968;
        public static final int metric_global_id = 2131231003;
        public static final int metric_group_id = 2131231004;
        public static final int metric_unit_id = 2131231005;
        public static final int metric_value_id = 2131231006;
        public static final int pin_0button = 2131231076;
        public static final int pin_1button = 2131231077;
        public static final int pin_2button = 2131231078;
        public static final int pin_3button = 2131231079;
        public static final int pin_4button = 2131231080;
        public static final int pin_5button = 2131231081;
        public static final int pin_6button = 2131231082;
        public static final int pin_7button = 2131231083;
        public static final int pin_8button = 2131231084;
        public static final int pin_9button = 2131231085;
        public static final int pin_backspaceButton = 2131231086;
        public static final int pin_enterButton = 2131231087;
        public static final int sync = 2131231163;
        public static final int toggle_imperial_group_id = 2131231203;
        public static final int toggle_metric_group_id = 2131231204;
        public static final int view_numerical_keyboard = 2131231222;
    }

    public static final class layout {

        private layout() {}

        public static final int activity_main = 2131427356;
        public static final int view_numerical_keyboard = 2131427447;
    }

    public static final class menu {

        private menu() {}

        public static final int menu = 2131492864;
    }

    public static final class mipmap {

        private mipmap() {}

        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;
    }

    public static final class string {

        private string() {}

        public static final int app_name = 2131689500;
        public static final int switch_title = 2131689595;
    }

    public static final class style {

        private style() {}

        public static final int Theme_NormeVia = 2131755540;
    }

    public static final class xml {

        private xml() {}

        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
    }
}
