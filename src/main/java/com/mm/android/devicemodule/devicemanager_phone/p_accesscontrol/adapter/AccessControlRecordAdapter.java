/*
 * Feeds a ListView with door-open records, drawing each one either as a timeline row (date, result
 * icon, user name and id, and a strip of credential icons) or as a load-more footer, chosen by the
 * record's itemType. The list is held by reference and swapped through setRecords, which asks the
 * ListView to redraw. getView inflates a layout only when no recycled view is offered, caches its
 * child views in a ViewHolder kept as the view's tag, and rebinds the fields on every call. A
 * click on the footer is passed to the OnLoadMoreListener if one is set, and the listener decides
 * what to fetch.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.mobilecommon.utils.DensityUtils;

import java.util.List;

public class AccessControlRecordAdapter extends BaseAdapter {


    /**
     * Stored by reference, not copied, so the adapter sees the caller's list; it may be null,
     * which getCount and getItem treat as an empty list.
     */
    private List<AccessControlOpenRecord> records;
    /**
     * Used to inflate rows, read string resources, build icon ImageViews and convert dp sizes to
     * pixels.
     */
    private Context context;

    public AccessControlRecordAdapter(List<AccessControlOpenRecord> records, Context context) {
        this.records = records;
        this.context = context;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged so the ListView asks again for count,
     * types and views; passing null leaves the list with no rows.
     */
    public void setRecords(List<AccessControlOpenRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Stays null until setOnLoadMoreListener is called; until then a click on the footer does
     * nothing.
     */
    private OnLoadMoreListener listener;

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never calls getView before data is set.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null; with a list, an index outside 0 to size minus 1 throws from
        // List.get.
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow row order and change when setRecords
        // replaces the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the record's own itemType, where getView treats 0 as a record row and any other
        // value as the footer; the ListView recycles views per type, so itemType must stay 0 or 1
        // to fit getViewTypeCount.
        return position < 0 || position > records.size() ? 0 : records.get(position).itemType;
    }

    @Override
    public int getViewTypeCount() {
        // One recycler pool for record rows and one for the footer; an itemType above 1 would need
        // this count raised.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AccessControlOpenRecord record = records.get(position);
        ViewHolder holder = null;
        // A new view is inflated only when the ListView offers none to recycle; since recycling is
        // per view type, a reused convertView already has the layout and holder that match this
        // position.
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is picked from itemType directly while binding below goes through
            // getItemViewType; both give the same value for a valid position, so the inflated
            // layout matches the fields filled. Each holder fills only the views of its own layout
            // and leaves the rest null.
            if (records.get(position).itemType == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_access_control_open_record, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.item_access_control_tv_date);
                holder.yearMonthView = (TextView) convertView.findViewById(R.id.item_access_control_tv_year_month);
                holder.stateIcon = (ImageView) convertView.findViewById(R.id.item_access_control_iv_state);
                holder.usernameView = (TextView) convertView.findViewById(R.id.item_access_control_tv_username);
                holder.useridView = (TextView) convertView.findViewById(R.id.item_access_control_tv_userid);
                holder.snLayout = (LinearLayout) convertView.findViewById(R.id.item_access_control_ll_sn);
                convertView.setTag(holder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_access_control_loadmore, null);
                holder.loadMoreLayout = (LinearLayout) convertView.findViewById(R.id.access_control_ll_load_more);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == 0) {
            if (record != null && holder != null) {
                // The date texts are written only when time is non-null; with a null time, a
                // recycled row keeps the date and year-month it was last given.
                if (record.time != null) {
                    // Rows without showYearMonth hide the label with INVISIBLE rather than GONE,
                    // so it still takes its space and the row keeps the same layout either way.
                    if (!record.showYearMonth) {
                        holder.dateView.setText(record.date);
                        holder.yearMonthView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.dateView.setText(record.date);
                        holder.yearMonthView.setVisibility(View.VISIBLE);
                        holder.yearMonthView.setText(record.yearMonth);
                    }
                }


                // Success picks the open-door icon and failure the fail icon; in both cases a
                // userId that is null, empty or only spaces shows the calendar_default string
                // instead.
                if (record.success) {
                    holder.stateIcon.setImageResource(R.drawable.access_timeline_opendoor_n);
                    if (record.userId != null && !record.userId.trim().isEmpty()) {
                        holder.useridView.setText(record.userId);
                    } else {
                        holder.useridView.setText(context.getResources().getString(R.string.calendar_default));
                    }
                } else {
                    holder.stateIcon.setImageResource(R.drawable.access_timeline_opendoor_fail_n);
                    if (record.userId != null && !record.userId.trim().isEmpty()) {
                        holder.useridView.setText(record.userId);
                    } else {
                        // For a failed open with no user id, errorCode 16 shows the unauthorized
                        // string, and every other code shows calendar_default as a success would.
                        if (record.errorCode == 16) {
                            holder.useridView.setText(context.getResources().getString(R.string.unauthorized));
                        } else {
                            holder.useridView.setText(context.getResources().getString(R.string.calendar_default));
                        }
                    }
                }

                // A user name that is null, empty or only spaces falls back to calendar_default,
                // so a recycled row never keeps the previous record's name.
                if (record.userName != null && !record.userName.trim().isEmpty()) {
                    holder.usernameView.setText(record.userName);
                } else {
                    holder.usernameView.setText(context.getResources().getString(R.string.calendar_default));
                }

                // The strip is cleared before each bind because a recycled row still holds the
                // icons of the record it showed last; without removeAllViews the icons would pile
                // up.
                holder.snLayout.setOrientation(LinearLayout.HORIZONTAL);
                holder.snLayout.removeAllViews();
                // One icon per credential used by the open method
                switch (record.openMethod) {
                    // Icons are added left to right in the order listed, so order matters: 3 gives
                    // card then password, 4 gives password then card. Codes with no case of their
                    // own, such as 9, 17 to 19, 43 or anything above 45, reach default and get the
                    // same generic icon as 0 and 6.
                    case 0:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_other_n);
                        break;
                    case 1:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 2:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        break;
                    case 3:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 4:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        break;
                    case 5:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_remote_opendoor_n);
                        break;
                    case 6:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_other_n);
                        break;
                    case 7:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        break;
                    case 8:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        break;
                    case 10:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        break;
                    case 11:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        break;
                    case 12:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_many_people_n);
                        break;
                    case 13:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_key_n);
                        break;
                    case 14:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_stress_password_n);
                        break;
                    case 15:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_code_n);
                        break;
                    case 16:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        break;
                    case 20:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_bluetooth_n);
                        break;
                    case 21:
                    case 22:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 23:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 24:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 25:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        break;
                    case 26:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        break;
                    case 27:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_or_password_n);
                        break;
                    case 28:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_or_password_n);
                        break;
                    case 29:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_or_face_n);
                        break;
                    case 30:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_or_face_n);
                        break;
                    case 31:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_or_fingerprint_n);
                        break;
                    case 32:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 33:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 34:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 35:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        break;
                    case 36:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_or_face_or_password_n);
                        break;
                    case 37:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_or_face_or_password_n);
                        break;
                    case 38:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_or_fingerprint_or_face_n);
                        break;
                    case 39:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_number_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_fingerprint_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_password_n);
                        break;
                    case 40:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_card_or_fingerprint_or_face_or_password_n);
                        break;
                    case 41:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_idcardcontrast_or_card_or_face_n);
                        break;
                    case 42:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_idcard_or_cardcode_or_face_n);
                        break;
                    case 44:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_code_n);
                        break;
                    case 45:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_face_n);
                        break;
                    default:
                        addStatusIcon(holder.snLayout, R.drawable.access_timeline_other_n);
                        break;
                }
            }
        } else {
            // A new click listener is set on each bind, replacing the old one; it reads the
            // listener field at click time, so a listener set after the footer was drawn is still
            // called.
            holder.loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Builds a fresh ImageView per call with a square size of 20 dp converted to pixels by
     * DensityUtils, and adds it with no margin, so icons sit edge to edge in the horizontal strip.
     */
    private void addStatusIcon(LinearLayout layout, int drawable) {
        ImageView image = new ImageView(context);
        image.setImageResource(drawable);
        image.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F)));
        layout.addView(image);
    }

    /**
     * Holds child views found once at inflation so rebinding skips findViewById; record rows fill
     * every field but loadMoreLayout, and footer rows fill only loadMoreLayout.
     */
    class ViewHolder {
        TextView dateView;
        TextView yearMonthView;
        ImageView stateIcon;
        TextView usernameView;
        TextView useridView;
        LinearLayout loadMoreLayout;
        LinearLayout snLayout;
    }

    /**
     * Called with no argument from the footer's click handler, on the UI thread as all click
     * callbacks are, so the implementer must track which records to load next and hand the new
     * list back through setRecords.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
