/*
 * Holds int identifiers as public static fields, grouped into nested holder classes named color,
 * drawable, mipmap, string, style and xml. Nothing here computes anything; callers read a field
 * such as color.white to get its number. Every holder, like the outer class, has a private
 * constructor, so none of them is ever instantiated.
 */
package com.garrabex.app;

public final class R_2 {
    /**
     * The private constructor leaves the class usable only through its static nested holders.
     */
    private R_2() {
    }

    /**
     * These fields are static but not final, so they are not compile-time constants. Code that
     * reads them gets the current value at run time, and any code in the program may reassign one.
     */
    public static final class color {
        public static int black = 0x7f060024;
        public static int button_disabled_fill = 0x7f06004c;
        public static int button_disabled_text = 0x7f06004d;
        public static int exam_green = 0x7f0600a8;
        public static int exam_green_tint = 0x7f0600a9;
        public static int exam_grey_dot = 0x7f0600aa;
        public static int exam_grey_tint = 0x7f0600ab;
        public static int exam_orange = 0x7f0600ac;
        public static int exam_orange_tint = 0x7f0600ad;
        public static int exam_track = 0x7f0600ae;
        public static int ic_launcher_background = 0x7f0600eb;
        public static int rio_accent = 0x7f060397;
        public static int rio_background = 0x7f060398;
        public static int rio_banner_red = 0x7f060399;
        public static int rio_banner_red_dark = 0x7f06039a;
        public static int rio_border = 0x7f06039b;
        public static int rio_error = 0x7f06039c;
        public static int rio_indigo = 0x7f06039d;
        public static int rio_info_blue = 0x7f06039e;
        public static int rio_link_blue = 0x7f06039f;
        public static int rio_primary = 0x7f0603a0;
        public static int rio_primary_dark = 0x7f0603a1;
        public static int rio_primary_dark_2 = 0x7f0603a2;
        public static int rio_primary_hover = 0x7f0603a3;
        public static int rio_success = 0x7f0603a4;
        public static int rio_surface = 0x7f0603a5;
        public static int rio_surface_warm = 0x7f0603a6;
        public static int rio_text_primary = 0x7f0603a7;
        public static int rio_text_secondary = 0x7f0603a8;
        public static int ui_divider = 0x7f060426;
        public static int ui_field_border = 0x7f060427;
        public static int ui_field_hint = 0x7f060428;
        public static int ui_gold = 0x7f060429;
        public static int ui_gold_bright = 0x7f06042a;
        public static int ui_gold_link = 0x7f06042b;
        public static int ui_gold_tint = 0x7f06042c;
        public static int ui_hero = 0x7f06042d;
        public static int ui_hero_deep = 0x7f06042e;
        public static int ui_segment_track = 0x7f06042f;
        public static int ui_step_inactive = 0x7f060430;
        public static int ui_text_on_hero_muted = 0x7f060431;
        public static int white = 0x7f060447;

        /**
         * Private, like the other holders' constructors, so the group can only be used statically.
         */
        private color() {
        }
    }

    /**
     * Holds a single entry. The icons named ic_launcher are kept under mipmap instead.
     */
    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f0803ef;

        private drawable() {
        }
    }

    /**
     * Both launcher icon entries sit here, beside ic_launcher_foreground in drawable and
     * ic_launcher_background in color.
     */
    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_round = 0x7f100001;

        private mipmap() {
        }
    }

    /**
     * Holds only app_name. The core module's string entries live in com.garrabex.core.R_2.string,
     * a different class with the same simple name.
     */
    public static final class string {
        public static int app_name = 0x7f130041;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_RioStack = 0x7f1402d3;
        public static int Theme_RioStack_Splash = 0x7f1402d4;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f160000;
        public static int data_extraction_rules = 0x7f160001;
        public static int network_security_config = 0x7f160006;

        private xml() {
        }
    }
}
