/*
 * Shows the last N days as a horizontal list that runs oldest first and ends with today, plus a
 * year-month label for the selected day that is shown only when needMonthView is set. The date
 * list is built once in the constructor, and N comes from a styled integer attribute that defaults
 * to 7. The adapter is created only in onSizeChanged, because item widths come from the measured
 * list width. selectedIndex is the one shared selection: clicks and scrollToLatest change it, and
 * updateSelection then refreshes the label, notifies the listener and rebinds the items. Until the
 * view has been sized, updateSelection does nothing, because the adapter is still null.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.messagemodule.MessageModuleResources.DrawableRes;
import com.mm.android.messagemodule.MessageModuleResources.IdRes;
import com.mm.android.messagemodule.MessageModuleResources.LayoutRes;
import com.mm.android.messagemodule.MessageModuleResources.StringRes;
import com.mm.android.messagemodule.MessageModuleResources.StyleRes;
import com.mm.android.mobilecommon.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageDateView extends RelativeLayout {
    private TextView monthView;
    private RecyclerView dayList;
    private List<Date> dateList;
    private Context context;
    private Calendar calendar;
    private int margin;
    private DateAdapter adapter;
    /**
     * Index into dateList of the highlighted day; it starts at 0, the oldest day, until
     * scrollToLatest or a click moves it.
     */
    private int selectedIndex = 0;
    /**
     * Read on each updateSelection, so a new value shows at the next selection change or resize.
     */
    private boolean needMonthView;
    private OnDayChangeListener dayChangeListener;

    public MessageDateView(Context context) {
        this(context, null);
    }

    public MessageDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDates(attrs, defStyleAttr);
        initViews();
    }

    private void initDates(AttributeSet attrs, int defStyleAttr) {
        calendar = Calendar.getInstance();
        // 5 dp in pixels, applied on both sides of every day item.
        margin = UiUtils.dip2px(context, 5.0F);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleRes.MessageDateView, defStyleAttr, 0);
        int days = typedArray.getInteger(StyleRes.MarqueeViewStyle_mvInterval, 7);
        typedArray.recycle();

        dateList = new ArrayList<>();

        // Counting down keeps the list oldest first: with 7 days, i runs 6 to 0 and adds today
        // minus 6 days through today itself, each at the current time of day. If days is 0 or less
        // the list stays empty, and the index checks below then always fail.
        for (int i = days - 1; i > -1; i--) {
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.add(Calendar.DAY_OF_MONTH, -(i));
            dateList.add(tempCalendar.getTime());
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(
                LayoutRes.message_module_date_view_layout, this, true);
        monthView = (TextView) view.findViewById(IdRes.date_view_month);
        dayList = (RecyclerView) view.findViewById(IdRes.date_view_day_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dayList.setLayoutManager(layoutManager);
    }

    private void updateSelection() {
        // The guard covers calls made before sizing, when the adapter is null, and an empty list
        // or out-of-range index; in those cases nothing changes and the listener is not called.
        if (monthView != null && adapter != null && selectedIndex >= 0 && selectedIndex < dateList.size()) {
            // The label follows the selected day, so it changes when the selection crosses into
            // another month.
            monthView.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(dateList.get(selectedIndex)));
            if (needMonthView) {
                monthView.setVisibility(VISIBLE);
            } else {
                monthView.setVisibility(GONE);
            }
            if (dayChangeListener != null) {
                dayChangeListener.onDayChanged(selectedIndex, dateList.get(selectedIndex));
            }
            // A full rebind lets both the previously selected item and the newly selected one
            // redraw their highlight.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the last entry, which is today, scrolls it into view and returns its index; on an
     * empty list it returns the current index unchanged. If the view is not sized yet, the index
     * is kept and takes effect when onSizeChanged creates the adapter.
     */
    public int scrollToLatest() {
        if (dayList != null && dateList != null && !dateList.isEmpty()) {
            selectedIndex = dateList.size() - 1;
            dayList.scrollToPosition(selectedIndex);
            updateSelection();
        }
        return selectedIndex;
    }

    /**
     * Returns the field itself, so the caller sees and shares the same list the adapter reads.
     */
    public List<Date> getDateList() {
        return dateList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new adapter is made on every size change because item width is computed from dayList's
        // width when holders are created; this is also what lets the first updateSelection get
        // past its guard.
        adapter = new DateAdapter();
        dayList.setAdapter(adapter);
        updateSelection();
    }

    public void setDayChangeListener(OnDayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    public void setNeedMonthView(boolean needMonthView) {
        this.needMonthView = needMonthView;
    }

    /**
     * Called after every updateSelection that passes its guard, including the first one after
     * sizing, not only after clicks.
     */
    public interface OnDayChangeListener {
        void onDayChanged(int index, Date date);
    }

    /**
     * Looks up each child view on first access and caches it, so later binds skip findViewById.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private TextView weekText;
        private LinearLayout itemLayout;

        DateViewHolder(View itemView) {
            super(itemView);
        }

        private TextView getDayText() {
            if (dayText == null) {
                dayText = (TextView) itemView.findViewById(IdRes.date_view_item_day);
            }
            return dayText;
        }

        private TextView getWeekText() {
            if (weekText == null) {
                weekText = (TextView) itemView.findViewById(IdRes.date_view_item_week);
            }
            return weekText;
        }

        private LinearLayout getItemLayout() {
            if (itemLayout == null) {
                itemLayout = (LinearLayout) itemView.findViewById(IdRes.date_view_item_layout);
            }
            return itemLayout;
        }
    }

    private class DateAdapter extends RecyclerView.Adapter {
        public DateViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(context).inflate(LayoutRes.message_module_date_view_item, parent, false);
            final DateViewHolder holder = new DateViewHolder(itemLayout);
            // seven items per row, each with a margin on both sides
            int itemWidth = (dayList.getWidth() - margin * 14) / 7;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(margin, 0, margin, 0);
            // Size, margins and the selector background go on the inner layout, not on itemView
            // itself.
            holder.getItemLayout().setLayoutParams(params);
            holder.getItemLayout().setBackgroundResource(DrawableRes.message_module_date_item_bg_selector);
            return holder;
        }

        public void bindItem(final DateViewHolder holder, int position) {
            holder.getDayText().setText(new SimpleDateFormat("dd", Locale.getDefault()).format(dateList.get(position)));
            // The shared calendar field is reused on each bind only to read the weekday of this
            // date.
            calendar.setTime(dateList.get(position));
            int i = calendar.get(Calendar.DAY_OF_WEEK);
            String weekString;

            // Maps each Calendar weekday constant to its label; DAY_OF_WEEK is always 1 to 7, so
            // the default branch is not reached.
            switch (i) {
                case Calendar.MONDAY:
                    weekString = context.getResources().getString(StringRes.message_headdate_monday);
                    break;
                case Calendar.TUESDAY:
                    weekString = context.getResources().getString(StringRes.message_headdate_tuesday);
                    break;
                case Calendar.WEDNESDAY:
                    weekString = context.getResources().getString(StringRes.message_headdate_wednesday);
                    break;
                case Calendar.THURSDAY:
                    weekString = context.getResources().getString(StringRes.message_headdate_thursday);
                    break;
                case Calendar.FRIDAY:
                    weekString = context.getResources().getString(StringRes.message_headdate_friday);
                    break;
                case Calendar.SATURDAY:
                    weekString = context.getResources().getString(StringRes.message_headdate_saturday);
                    break;
                case Calendar.SUNDAY:
                    weekString = context.getResources().getString(StringRes.message_headdate_sunday);
                    break;
                default:
                    weekString = context.getResources().getString(StringRes.message_headdate_monday);
                    break;
            }

            holder.getWeekText().setText(weekString);

            // Both branches set every flag because holders are recycled and may still carry an
            // earlier highlight.
            if (position == selectedIndex) {
                holder.getDayText().setSelected(true);
                holder.getWeekText().setSelected(true);
                holder.itemView.setSelected(true);
            } else {
                holder.getDayText().setSelected(false);
                holder.getWeekText().setSelected(false);
                holder.itemView.setSelected(false);
            }

            // A new listener is attached on each bind; it reads getAdapterPosition at click time,
            // so it uses the holder's current position.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat clicks, as judged by UiUtils.isFastDoubleClick, and clicks on
                    // the day already selected are ignored, so updateSelection and the listener
                    // run only on a real change.
                    if (!UiUtils.isFastDoubleClick()) {
                        if (selectedIndex != holder.getAdapterPosition()) {
                            selectedIndex = holder.getAdapterPosition();
                            updateSelection();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dateList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((DateViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
    }

}
