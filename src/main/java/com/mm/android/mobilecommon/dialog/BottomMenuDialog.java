/*
 * Shows a menu dialog fragment whose buttons, title and message come from the fragment's argument
 * Bundle. onCreateView inflates the layout, adds one Button per CommonMenu4Lc in the
 * "BUTTON_KEY_LIST" list, fills or hides the title and message, then optionally inflates an extra
 * view. Each menu button is tagged with its item and routed to onClick, which reports the item to
 * the OnMenuItemClickListener and then dismisses. The cancelOnTouchOutside flag is shared by the
 * root view's click handler and the dialog's own outside-touch setting.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import java.util.List;

public class BottomMenuDialog extends BaseDialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private ViewGroup menuContainer;
    private boolean cancelOnTouchOutside = false;
    private List<CommonMenu4Lc> menuItems;
    private DialogInterface.OnDismissListener dismissListener;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Set on the root view in onViewCreated; a click that lands on the root rather than a menu
     * button dismisses only while cancelOnTouchOutside is true.
     */
    private View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelOnTouchOutside) {
                dismiss();
            }
        }
    };
    private FrameLayout extraContainer;
    /**
     * Read by setupExtraView; while extraLayoutRes is 0 no extra view is inflated and the title
     * keeps the state onCreateView gave it.
     */
    private int extraLayoutRes;
    private String extraText;

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it runs in
        // onCreate and not later.
        setStyle(STYLE_NORMAL, AppResources.Style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.Layout.mobile_common_dialog_bottom_layout_new, container, false);
        titleView = (TextView) rootView.findViewById(AppResources.Id.dialog_bottom_title);
        messageView = (TextView) rootView.findViewById(AppResources.Id.dialog_bottom_message);

        menuContainer = (ViewGroup) rootView.findViewById(AppResources.Id.comm);

        // Without arguments no menu buttons are added and the title and message views keep their
        // layout state.
        if (getArguments() != null) {
            Bundle args = getArguments();

            if (args.containsKey("BUTTON_KEY_LIST")) {
                menuItems = args.getParcelableArrayList("BUTTON_KEY_LIST");
                // A list that is present but null or empty adds no buttons.
                if (menuItems != null && !menuItems.isEmpty()) {
                    for (CommonMenu4Lc item : menuItems) {
                        addMenuItem(menuContainer, inflater, item);
                    }
                }
            }

            if (args.containsKey("TITLE")) {
                Object titleObj = args.get("TITLE");
                // TITLE may hold a string resource id (Integer) or a literal String; any other
                // type leaves the title visible but unchanged.
                if (titleObj instanceof Integer) {
                    titleView.setText((Integer) titleObj);
                }
                else if (titleObj instanceof String) {
                    titleView.setText((String) titleObj);
                }
            }
            else {
                titleView.setVisibility(View.GONE);
            }

            // MESSAGE follows the same Integer or String rule as TITLE; a missing key hides the
            // message view.
            if (args.containsKey("MESSAGE")) {
                Object messageObj = args.get("MESSAGE");
                if (messageObj instanceof Integer) {
                    messageView.setText((Integer) messageObj);
                }
                else if (messageObj instanceof String) {
                    messageView.setText((String) messageObj);
                }
            }
            else {
                messageView.setVisibility(View.GONE);
            }
        }
        extraContainer = (FrameLayout) rootView.findViewById(AppResources.Id.dialog_bottom_title_view2);
        // Runs after the title is filled, so its GONE wins whenever an extra view is shown.
        setupExtraView();
        return rootView;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clicks that reach the root view go to outsideClickListener; clicks on menu buttons are
        // handled by those buttons first.
        view.setOnClickListener(outsideClickListener);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applies the stored flag once the dialog exists; setCancelOnTouchOutside calls made
        // earlier only store it.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    public void onDismiss( DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        if (menuItemClickListener != null) {
            // The tag is the CommonMenu4Lc set in addMenuItem; the dialog is dismissed whether or
            // not a listener is set.
            menuItemClickListener.onMenuItemClick((CommonMenu4Lc) v.getTag());
        }
        dismiss();
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        // Before the dialog exists getDialog returns null and only the field changes; any
        // exception here is ignored, leaving just the field updated.
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
            }
        }
        catch (Exception e) {

        }
    }

    private void addMenuItem(ViewGroup parent, LayoutInflater inflater, CommonMenu4Lc item) {
        // Inflated with no parent, so the button's size and margins come only from the
        // LayoutParams built below.
        Button menuItemView = (Button) inflater.inflate(AppResources.Layout.mobile_common_dialog_bottom_item_layout, null);
        // A resource id of 0 means not set and keeps the layout's default; the text size uses -1
        // for the same purpose.
        if (item.getStringId() != 0) {
            menuItemView.setText(item.getStringId());
        }
        if (item.getStyleId() != 0) {
            menuItemView.setTextAppearance(getActivity(), item.getStyleId());
        }
        if (item.getDrawId() != 0) {
            menuItemView.setBackgroundResource(item.getDrawId());
        }
        if (item.getColorId() != 0) {
            menuItemView.setTextColor(getResources().getColorStateList(item.getColorId()));
        }
        if (item.getTextSize() != -1) {
            // The size is applied in pixels, not scaled units.
            menuItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize());
        }
        menuItemView.setTag(item);
        menuItemView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(AppResources.Dimen.mobile_common_lc_common_menu_height));
        // getMargins() must return at least four values, used as left, top, right and bottom
        // margins in pixels.
        layoutParams.setMargins(item.getMargins()[0], item.getMargins()[1], item.getMargins()[2], item.getMargins()[3]);

        // Adds to menuContainer, which is the same view onCreateView passes in as parent.
        menuContainer.addView(menuItemView, layoutParams);
    }

    private void setupExtraView() {
        // Needs the container found in the layout and a nonzero layout id; the inflated layout
        // must contain share_close_time, or the setText call below hits null.
        if (extraContainer != null && extraLayoutRes != 0) {
            View extra = LayoutInflater.from(getContext()).inflate(extraLayoutRes, null);
            TextView extraDescTv = (TextView) extra.findViewById(AppResources.Id.share_close_time);
            extraDescTv.setText(extraText);
            extraContainer.addView(extra);
            extraContainer.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the CommonMenu4Lc of the tapped button, called just before the dialog dismisses.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(CommonMenu4Lc item);
    }
}
