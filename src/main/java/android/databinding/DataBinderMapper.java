/*
 * Keeps static tables, filled once by the static initializer. They turn a layout's root tag into
 * its layout id and, for font-only layouts, tie that id to view ids and the font names for those
 * views. The runtime first calls getLayoutId with the tag, then getDataBinder with the id. The
 * single-view overload sends the id to the matching binding class's bind method. Any other id
 * falls to the array overload, which wraps the views in a FontBinding or returns null.
 * convertBrIdToString turns a binding id into its name, and id 0 is the one it knows.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import com.bosch.myspin.launcherapp_jaguar.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppRowBinding;
import unnamed.AppsFragmentBinding;
import unnamed.AppsListBinding;
import unnamed.DisconnectedSubmenuBackButtonBinding;
import unnamed.DisconnectedSubmenuBinding;
import unnamed.DisconnectedTwoLineCheckboxListItemBinding;
import unnamed.DisconnectedVersionFragRowBinding;
import unnamed.DisconnectedWebviewFragBinding;
import unnamed.DummyHeaderBinding;
import unnamed.FontBinding;
import unnamed.GuidesNavigationBinding;
import unnamed.InitialSetupBreadCrumbsBinding;
import unnamed.InitialSetupPermissionRequestBinding;
import unnamed.InitialSetupPermissionsBinding;
import unnamed.InitialSetupWebviewWithCheckboxBinding;
import unnamed.InitialSetupWelcomeBinding;
import unnamed.LauncherCustomNewFeatDialogBinding;
import unnamed.LauncherCustomNewFeatDialogEntryBinding;
import unnamed.LauncherDisconnectedOkCancelPopupDialogBinding;
import unnamed.OverlayListViewFooterBinding;
import unnamed.QsgActivityBinding;
import unnamed.QsgBreadCrumbsBinding;
import unnamed.QsgPageBinding;
import unnamed.VehicleLayoutBinding;
import unnamed.VehicleLayoutContainerBinding;
import unnamed.VehicleLayoutElementBinding;

/**
 * The app's part of the data binding runtime: maps the layouts that DataBindingUtil binds or
 * inflates to their bindings. A layout bound through DataBindingUtil.bind carries the root tag
 * "layout/&lt;name&gt;_0". Layouts with a binding class get it; the others only apply fonts to
 * some of their text views ({@link FontBinding}).
 */
public class DataBinderMapper {

    final static int TARGET_MIN_SDK = 21;

    /**
     * Keys are full root tags as built by layout(), e.g. "apps_list_row" becomes
     * "layout/apps_list_row_0". Values are layout ids. Only the static initializer writes it, and
     * getLayoutId reads it.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>();
    /**
     * Keyed by layout id. A layout having any entry here, even an empty array, is what makes
     * getDataBinder return a FontBinding for it instead of null.
     */
    private static final SparseArray<int[]> FONT_VIEW_IDS = new SparseArray<int[]>();
    /**
     * Parallel to FONT_VIEW_IDS under the same layout id: name i is the font for view id i. For
     * locale_list_item, tv_localeName gets "light" and tv_warning gets "medium". fonts() does not
     * check that the lengths match, so each call passes one name per id, as every call here does.
     */
    private static final SparseArray<String[]> FONT_NAMES = new SparseArray<String[]>();
    /**
     * Indexed by binding id, so "_all" is id 0. convertBrIdToString treats any index outside this
     * array as unknown.
     */
    private static final String[] BR_NAMES = {"_all"};

    static {
        // layouts with their own binding class, see getDataBinder
        layout("apps_list_row", R.layout.apps_list_row);
        // Registering a name only lets getLayoutId recognise its tag. The layout also needs a case
        // in getDataBinder. Without one, the lookup falls through to the array overload, finds no
        // font entry and yields null.
        layout("apps_fragment", R.layout.apps_fragment);
        layout("apps_list", R.layout.apps_list);
        layout("apps_list_dummy_header", R.layout.apps_list_dummy_header);
        layout("disconnected_submenu_backbutton", R.layout.disconnected_submenu_backbutton);
        layout("disconnected_submenu", R.layout.disconnected_submenu);
        layout("disconnected_two_line_checkbox_list_item", R.layout.disconnected_two_line_checkbox_list_item);
        layout("disconnected_version_frag_row", R.layout.disconnected_version_frag_row);
        layout("disconnected_webview_frag", R.layout.disconnected_webview_frag);
        layout("guides_navigation", R.layout.guides_navigation);
        layout("initial_setup_bread_crumbs", R.layout.initial_setup_bread_crumbs);
        layout("initial_setup_permission_request", R.layout.initial_setup_permission_request);
        layout("initial_setup_permissions", R.layout.initial_setup_permissions);
        layout("initial_setup_webview_with_checkbox", R.layout.initial_setup_webview_with_checkbox);
        layout("initial_setup_welcome", R.layout.initial_setup_welcome);
        layout("launcher_custom_new_feat_dialog", R.layout.launcher_custom_new_feat_dialog);
        layout("launcher_custom_new_feat_dialog_entry", R.layout.launcher_custom_new_feat_dialog_entry);
        layout("launcher_disconnected_ok_cancel_popup_dialog", R.layout.launcher_disconnected_ok_cancel_popup_dialog);
        layout("overlay_list_view_footer", R.layout.overlay_list_view_footer);
        layout("qsg_activity", R.layout.qsg_activity);
        layout("qsg_bread_crumbs", R.layout.qsg_bread_crumbs);
        layout("qsg_page", R.layout.qsg_page);
        layout("vehicle_layout", R.layout.vehicle_layout);
        layout("vehicle_layout_container", R.layout.vehicle_layout_container);
        layout("vehicle_layout_element", R.layout.vehicle_layout_element);
        // vehicle_layout_page (VehicleLayoutPageBinding) is left out: its root view class,
        // feature.newhmiapps' VehicleLayoutPage, needs the old app model and is not built.

        // layouts whose binding applies fonts only: view ids, then their font names
        fonts("vehicle_layout_item", R.layout.vehicle_layout_item, new int[]{R.id.item_title}, "light");
        // An empty id array with no names still marks the layout as font-only. getDataBinder
        // therefore returns a FontBinding for it rather than null, though it has no views to
        // assign fonts to.
        fonts("vehicle_layout_fragment", R.layout.vehicle_layout_fragment, new int[0]);
        fonts("fragment_apps", R.layout.fragment_apps, new int[0]);
        fonts("news_feature_fragment", R.layout.news_feature_fragment, new int[0]);
        fonts("fragment_disconnected_locale", R.layout.fragment_disconnected_locale, new int[0]);
        // The two arrays pair by position: tv_localeName with "light" and tv_warning with
        // "medium". Changing the order of one array without the other swaps the fonts.
        fonts("locale_list_item", R.layout.locale_list_item,
                new int[]{R.id.tv_localeName, R.id.tv_warning}, "light", "medium");
        fonts("fragment_news", R.layout.fragment_news, new int[0]);
        fonts("news_list_item", R.layout.news_list_item,
                new int[]{R.id.news_item_headline, R.id.news_item_summary, R.id.news_item_date,
                        R.id.news_item_new_indicator}, "light", "medium", "light", "medium");
        fonts("new_feature_dialog", R.layout.new_feature_dialog,
                new int[]{R.id.newFeatureTitle, R.id.newFeatureConfirmButton}, "medium", "medium");
        fonts("new_feature_entry", R.layout.new_feature_entry,
                new int[]{R.id.newFeatureEntryTitle, R.id.newFeatureEntryBody}, "medium", "light");
        fonts("disc_contacts_sorting_layout", R.layout.disc_contacts_sorting_layout, new int[0]);
        fonts("item_checkbox", R.layout.item_checkbox, new int[]{R.id.disc_option_checkbox_1}, "light");
        fonts("disc_permissions_layout", R.layout.disc_permissions_layout,
                new int[]{R.id.disc_permissions_title}, "light");
        fonts("_mc_disconnected_settings_list_fragment", R.layout._mc_disconnected_settings_list_fragment,
                new int[0]);
        fonts("_mc_setting_row", R.layout._mc_setting_row, new int[]{R.id.name, R.id.value}, "medium", "light");
        fonts("disc_keyboard_layout", R.layout.disc_keyboard_layout, new int[0]);
        fonts("disconnected_fragment", R.layout.disconnected_fragment, new int[0]);
        fonts("fragment_qsg_page", R.layout.fragment_qsg_page, new int[]{R.id.qsg_page_text}, "light");
        fonts("fragment_initial_setup_web", R.layout.fragment_initial_setup_web,
                new int[]{R.id.setup_accept_box}, "medium");
        fonts("fragment_permission_list", R.layout.fragment_permission_list,
                new int[]{R.id.permission_intro_text}, "medium");
        fonts("fragment_intro", R.layout.fragment_intro, new int[]{R.id.intro_text}, "light");
        fonts("fragment_faq_answer", R.layout.fragment_faq_answer,
                new int[]{R.id.faq_question_text, R.id.faq_answer}, "medium", "light");
        fonts("message_view", R.layout.message_view, new int[]{R.id.message_text}, "medium");
        fonts("fragment_web_page", R.layout.fragment_web_page, new int[0]);
        fonts("data_privacy_section", R.layout.data_privacy_section, new int[]{R.id.allow_data_privacy}, "medium");
        fonts("fragment_about_page", R.layout.fragment_about_page, new int[0]);
        fonts("fragment_about_item", R.layout.fragment_about_item,
                new int[]{R.id.about_item_title, R.id.about_item_subtitle}, "medium", "light");
        fonts("drawer_mainview_menu_entry", R.layout.drawer_mainview_menu_entry,
                new int[]{R.id.drawer_mainview_menu_entry_title, R.id.drawer_mainview_menu_entry_subtitle},
                "medium", "light");
        // FeatureAdapter sets the title font itself
        fonts("feature_list_item", R.layout.feature_list_item, new int[0]);
        fonts("fragment_information", R.layout.fragment_information, new int[0]);
        fonts("information_list_item", R.layout.information_list_item,
                new int[]{R.id.information_item_title}, "light");
        fonts("fragment_faq_topic", R.layout.fragment_faq_topic, new int[]{R.id.faq_topic_name}, "light");
        fonts("fragment_faq_question", R.layout.fragment_faq_question,
                new int[]{R.id.faq_question_index, R.id.faq_question_text}, "medium", "light");
        fonts("fragment_app_list", R.layout.fragment_app_list, new int[]{R.id.list_info_text}, "light");
        fonts("message_dialog", R.layout.message_dialog,
                new int[]{R.id.dialog_title, R.id.dialog_message, R.id.dialog_positive_button,
                        R.id.dialog_negative_button}, "light", "medium", "medium", "medium");
        // inflated through DataBindingUtil.inflate/setContentView into a parent
        fonts("sticky_header", R.layout.sticky_header,
                new int[]{R.id.sticky_header_title, R.id.sticky_header_empty_text}, "medium", "light");
        // View ids such as subHeaderTitle or title appear in more than one layout here. That is
        // fine because both font tables are keyed by layout id, not view id.
        fonts("sub_page_header", R.layout.sub_page_header, new int[]{R.id.subHeaderTitle}, "medium");
        fonts("main_page_header", R.layout.main_page_header, new int[]{R.id.mainHeaderTitle}, "medium");
        fonts("news_detail_header", R.layout.news_detail_header,
                new int[]{R.id.news_detail_header_title, R.id.subHeaderTitle}, "medium", "medium");
        fonts("news_fragment_header", R.layout.news_fragment_header, new int[]{R.id.header_title}, "medium");
        fonts("_mc_setup_navigationbar", R.layout._mc_setup_navigationbar, new int[]{R.id.title}, "medium");
        fonts("view_permission_row", R.layout.view_permission_row,
                new int[]{R.id.title, R.id.description}, "light", "medium");
        // This is the last entry; both font tables are complete once the static initializer ends.
        fonts("modal_region_layout", R.layout.modal_region_layout,
                new int[]{R.id.mmc_title_text_view}, "medium");
    }

    /**
     * Appends the "_0" suffix to match the root tag format. Putting a name twice keeps the later
     * layout id, because HashMap.put replaces the value.
     */
    private static void layout(String name, int layoutId) {
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
    }

    /**
     * Registers the tag first, then stores both arrays under the same layout id. This keeps
     * FONT_NAMES non-null wherever FONT_VIEW_IDS is set. Calling with no font names gives varargs
     * an empty array, not null. The arrays are stored as passed, so changing them later changes
     * the table.
     */
    private static void fonts(String name, int layoutId, int[] viewIds, String... fontNames) {
        layout(name, layoutId);
        FONT_VIEW_IDS.put(layoutId, viewIds);
        FONT_NAMES.put(layoutId, fontNames);
    }

    public DataBinderMapper() {
    }

    /**
     * The case labels must be compile-time constant layout ids. The fall-through at the end means
     * ids with no case here, including unknown ones, still get a font lookup.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.apps_list_row:
                return AppRowBinding.bind(view, bindingComponent);
            case R.layout.apps_fragment:
                return AppsFragmentBinding.bind(view, bindingComponent);
            case R.layout.apps_list:
                return AppsListBinding.bind(view, bindingComponent);
            case R.layout.apps_list_dummy_header:
                return DummyHeaderBinding.bind(view, bindingComponent);
            case R.layout.disconnected_submenu_backbutton:
                return DisconnectedSubmenuBackButtonBinding.bind(view, bindingComponent);
            case R.layout.disconnected_submenu:
                return DisconnectedSubmenuBinding.bind(view, bindingComponent);
            case R.layout.disconnected_two_line_checkbox_list_item:
                return DisconnectedTwoLineCheckboxListItemBinding.bind(view, bindingComponent);
            case R.layout.disconnected_version_frag_row:
                return DisconnectedVersionFragRowBinding.bind(view, bindingComponent);
            case R.layout.disconnected_webview_frag:
                return DisconnectedWebviewFragBinding.bind(view, bindingComponent);
            case R.layout.guides_navigation:
                return GuidesNavigationBinding.bind(view, bindingComponent);
            case R.layout.initial_setup_bread_crumbs:
                return InitialSetupBreadCrumbsBinding.bind(view, bindingComponent);
            case R.layout.initial_setup_permission_request:
                return InitialSetupPermissionRequestBinding.bind(view, bindingComponent);
            case R.layout.initial_setup_permissions:
                return InitialSetupPermissionsBinding.bind(view, bindingComponent);
            case R.layout.initial_setup_webview_with_checkbox:
                return InitialSetupWebviewWithCheckboxBinding.bind(view, bindingComponent);
            case R.layout.initial_setup_welcome:
                return InitialSetupWelcomeBinding.bind(view, bindingComponent);
            case R.layout.launcher_custom_new_feat_dialog:
                return LauncherCustomNewFeatDialogBinding.bind(view, bindingComponent);
            case R.layout.launcher_custom_new_feat_dialog_entry:
                return LauncherCustomNewFeatDialogEntryBinding.bind(view, bindingComponent);
            case R.layout.launcher_disconnected_ok_cancel_popup_dialog:
                return LauncherDisconnectedOkCancelPopupDialogBinding.bind(view, bindingComponent);
            case R.layout.overlay_list_view_footer:
                return OverlayListViewFooterBinding.bind(view, bindingComponent);
            case R.layout.qsg_activity:
                return QsgActivityBinding.bind(view, bindingComponent);
            case R.layout.qsg_bread_crumbs:
                return QsgBreadCrumbsBinding.bind(view, bindingComponent);
            case R.layout.qsg_page:
                return QsgPageBinding.bind(view, bindingComponent);
            case R.layout.vehicle_layout:
                return VehicleLayoutBinding.bind(view, bindingComponent);
            case R.layout.vehicle_layout_container:
                return VehicleLayoutContainerBinding.bind(view, bindingComponent);
            case R.layout.vehicle_layout_element:
                return VehicleLayoutElementBinding.bind(view, bindingComponent);
        }
        // Wraps the single root view in a one-element array, so font-only layouts use the same
        // path whether bound from one view or several.
        return getDataBinder(bindingComponent, new View[]{view}, layoutId);
    }

    /**
     * Binding of the views a layout with several roots (a merge layout) added to a parent.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null when the id has no font entry, which covers unknown ids and the layouts
        // with their own binding class. It also returns null for an empty view array. Because the
        // null check comes first, a null views array only throws when the layout has a font entry.
        int[] viewIds = FONT_VIEW_IDS.get(layoutId);
        if (viewIds == null || views.length == 0) {
            return null;
        }
        // The FONT_NAMES lookup is non-null here, since fonts() wrote both tables for any id found
        // in FONT_VIEW_IDS.
        return new FontBinding(bindingComponent, views, viewIds, FONT_NAMES.get(layoutId));
    }

    /**
     * A null tag and an unknown tag both map to 0, which is never a valid resource id. For
     * example, "layout/qsg_page_0" gives R.layout.qsg_page, while "layout/qsg_page_1" gives 0.
     */
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * Any id outside the array returns null instead of throwing. With a one-entry array, 0 gives
     * "_all", while -1 and 1 give null.
     */
    public String convertBrIdToString(int id) {
        if (id < 0 || id >= BR_NAMES.length) {
            return null;
        }
        return BR_NAMES[id];
    }
}
