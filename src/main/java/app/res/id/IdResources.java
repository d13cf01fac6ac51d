/*
 * Holds integer identifiers for view ids and similar named values as public static final fields,
 * with no methods and no instance state. Callers read a field and pass the number wherever an id
 * is expected. Five fields, ivTriangle, llContent, rlOutsideBackground, rlParentForAnimate and
 * shape_id, are blank finals assigned in the static initializer. Unlike the rest, those five are
 * not inlined into callers, and reading one initializes this class.
 */
package app.res.id;

public final class IdResources {
    /**
     * Values rise strictly in declaration order, from 2131230779 here to 2131231464 at
     * wrap_content, so each is distinct within the class. All of them lie above the highest
     * drawable value, 2131165794.
     */
    public static final int action_bar = 2131230779;
    public static final int action_bar_activity_content = 2131230780;
    public static final int action_bar_container = 2131230781;
    public static final int action_bar_root = 2131230782;
    public static final int action_bar_spinner = 2131230783;
    public static final int action_bar_subtitle = 2131230784;
    public static final int action_bar_title = 2131230785;
    public static final int action_context_bar = 2131230787;
    public static final int action_menu_divider = 2131230790;
    public static final int action_menu_presenter = 2131230791;
    public static final int action_mode_bar = 2131230792;
    public static final int action_mode_bar_stub = 2131230793;
    public static final int action_mode_close_button = 2131230794;
    public static final int activity_chooser_view_content = 2131230797;
    public static final int always = 2131230818;
    public static final int beginning = 2131230837;
    public static final int checkbox = 2131230901;
    public static final int collapseActionView = 2131230912;
    public static final int decor_content_parent = 2131230941;
    public static final int default_activity_button = 2131230942;
    public static final int disableHome = 2131230954;
    public static final int edit_query = 2131230974;
    public static final int end = 2131230975;
    public static final int expand_activities_button = 2131230980;
    public static final int expanded_menu = 2131230981;
    public static final int home = 2131231022;
    public static final int homeAsUp = 2131231023;
    public static final int icon = 2131231028;
    public static final int ifRoom = 2131231032;
    public static final int image = 2131231035;
    /**
     * Blank final set to 2131231066 in the static block, which places it between image at
     * 2131231035 and listMode at 2131231085. As a non-constant field it cannot be a switch case
     * label.
     */
    public static final int ivTriangle;
    public static final int listMode = 2131231085;
    public static final int list_item = 2131231087;
    public static final int llContent;
    public static final int middle = 2131231128;
    public static final int never = 2131231177;
    public static final int none = 2131231180;
    public static final int normal = 2131231181;
    public static final int progress_circular = 2131231216;
    public static final int progress_horizontal = 2131231217;
    public static final int radio = 2131231219;
    public static final int rlOutsideBackground;
    public static final int rlParentForAnimate;
    public static final int search_badge = 2131231287;
    public static final int search_bar = 2131231288;
    public static final int search_button = 2131231289;
    public static final int search_close_btn = 2131231290;
    public static final int search_edit_frame = 2131231291;
    public static final int search_go_btn = 2131231292;
    public static final int search_mag_icon = 2131231293;
    public static final int search_plate = 2131231294;
    public static final int search_src_text = 2131231295;
    public static final int search_voice_btn = 2131231296;
    /**
     * Assigned 2131231300 below, one less than shortcut's 2131231301 and above search_voice_btn's
     * 2131231296.
     */
    public static final int shape_id;
    public static final int shortcut = 2131231301;
    public static final int showCustom = 2131231302;
    public static final int showHome = 2131231303;
    public static final int showTitle = 2131231304;
    public static final int split_action_bar = 2131231317;
    public static final int submit_area = 2131231343;
    public static final int tabMode = 2131231345;
    public static final int title = 2131231381;
    public static final int up = 2131231446;
    public static final int useLogo = 2131231447;
    public static final int withText = 2131231461;
    public static final int wrap_content = 2131231464;

    static {
        // Each of the five blank finals is assigned exactly once here, during class
        // initialization, and Java rejects any later assignment to them.
        ivTriangle = 2131231066;
        llContent = 2131231094;
        rlOutsideBackground = 2131231251;
        rlParentForAnimate = 2131231252;
        shape_id = 2131231300;
    }
}
