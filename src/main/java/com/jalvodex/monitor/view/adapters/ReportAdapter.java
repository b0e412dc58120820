/*
 * Displays report entries in a RecyclerView, picking one of five row layouts from each item's
 * TYPE. getItemViewType turns the type into its int id, and onCreateViewHolder maps that id back
 * through ReportItem.TYPE.valueOf to choose a layout and holder. onBindViewHolder hands off to the
 * holder's bindItem, which reads reportItems at that position. Driving and stop rows share the
 * selectedIndex state: a click passes the item to the OnItemClickListener, then marks the row
 * selected, and bindItem draws that row as activated. Driving rows also have a long-press popup
 * whose max-speed entry is reported to the same listener.
 */
package com.jalvodex.monitor.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.utils.PreferenceUtils;
import com.jalvodex.monitor.utils.StringUtils;
import com.jalvodex.monitor.view.adapters.items.ReportItem;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.AbstractViewHolder> {

	/**
	 * Receives row taps and popup choices; while it is null, row clicks do nothing.
	 */
	private OnItemClickListener onItemClickListener;

	/**
	 * Adapter position of the highlighted row, where -1 means none; driving and stop holders
	 * compare against it in bindItem.
	 */
	private int selectedIndex = -1;

	/**
	 * Kept as given and read on every bind, so callers who change it must notify the adapter
	 * themselves.
	 */
	private List<ReportItem> reportItems;
	private Context mContext;

	public ReportAdapter(Context context, List<ReportItem> data) {
		reportItems = data;
		mContext = context;
	}

	/**
	 * May be set after construction, because the holders look it up only at click time.
	 */
	public void setItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: a STOP item gives 2, which onCreateViewHolder turns back into STOP.
		return reportItems.get(position).state.getValue();
	}

	@NonNull
	@Override
	public AbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Each case inflates with attachToRoot false, because RecyclerView attaches the row
		// itself.
		switch (ReportItem.TYPE.valueOf(viewType)) {
			case DRIVING:
				View viewDrive = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_drive, parent, false);
				return new DrivingViewHolder(viewDrive);
			case STOP:
				View viewStop = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_stop, parent, false);
				return new StopViewHolder(viewStop);
			case TIME:
				View viewTime = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_time, parent, false);
				return new TimeViewHolder(viewTime);
			case STAT:
				View viewStat = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_stat, parent, false);
				return new StatViewHolder(viewStat);
			case BOTTOM_SPACE:
				View viewSpace = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_bottom_space, parent, false);
				return new BottomSpaceViewHolder(viewSpace);
			// Any other type falls back to the driving layout and holder.
			default:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_drive, parent, false);
				return new DrivingViewHolder(view);
		}
	}

	@Override
	public int getItemCount() {
		return reportItems.size();
	}

	@Override
	public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
		// Binds using the holder's current adapter position rather than the position argument.
		holder.bindItem(holder.getAdapterPosition());
	}

	/**
	 * Base of every row holder; the default bindItem does nothing, so each row kind overrides it
	 * to fill its own views.
	 */
	abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
		AbstractViewHolder(View itemView) {
			super(itemView);
		}

		void bindItem(int position) {

		}

	}

	/**
	 * Holder for DRIVING rows, showing start, duration, mileage and max speed, with a selection
	 * highlight and a long-press popup.
	 */
	private class DrivingViewHolder extends AbstractViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public View container;
		public TextView txtStart;
		public TextView txtDuration;
		public TextView txtMileage;
		public TextView txtMaxSpeed;

		DrivingViewHolder(View v) {
			super(v);
			// The preference is read once, when the holder is created; while it is set, the row
			// gets no click or long-click handler and only displays data.
			if (!PreferenceUtils.isNotShowTrackOnMap(mContext)) {
				v.setOnClickListener(this);
				v.setOnLongClickListener(this);
			}

			container = v.findViewById(R.id.container);
			txtStart = v.findViewById(R.id.txtStart);
			txtDuration = v.findViewById(R.id.txtDuration);
			txtMileage = v.findViewById(R.id.txtMileage);
			txtMaxSpeed = v.findViewById(R.id.txtMaxSpeed);
		}

		@Override
		public void bindItem(int position) {
			ReportItem item = reportItems.get(position);
			txtStart.setText(item.start);
			txtDuration.setText(item.duration);
			txtMileage.setText(item.mileage);
			txtMaxSpeed.setText(item.maxSpeed);

			// Both branches are needed because holders are recycled, and a reused row would
			// otherwise keep the previous row's highlight.
			if (position == selectedIndex) {
				container.setActivated(true);
			} else {
				container.setActivated(false);
			}
		}

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				// The listener receives the item before the selection moves to this row.
				onItemClickListener.onItemClick(reportItems.get(getAdapterPosition()));

				setSelectedIndex(getAdapterPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			showPopupMenu();
			// Returning false reports the long press as not consumed.
			return false;
		}

		private void showPopupMenu() {
			// The popup is anchored to the start-time text of this row.
			PopupMenu popup = new PopupMenu(mContext, txtStart);

			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.drive_item_popup_menu, popup.getMenu());

			popup.setOnMenuItemClickListener(item -> {
				// Only the show-max-speed entry acts, notifying the listener and selecting the
				// row; every entry returns true so the menu click counts as handled.
				if (item.getItemId() == R.id.showMaxSpeedOnMap) {
					onItemClickListener.onMaxSpeedClick(reportItems.get(getAdapterPosition()));
					setSelectedIndex(getAdapterPosition());
				}

				return true;
			});

			popup.show();
		}
	}

	/**
	 * Redraws both the new row and the previous one so the old highlight clears; e.g. moving from
	 * 3 to 5 sets 5, then refreshes rows 5 and 3.
	 */
	public void setSelectedIndex(int index) {
		int previousIndex = selectedIndex;
		selectedIndex = index;
		notifyItemChanged(selectedIndex);
		notifyItemChanged(previousIndex);
	}

	/**
	 * Clears the selection without notifying, so highlighted rows keep their look until they are
	 * rebound.
	 */
	public void resetSelectedIndex() {
		selectedIndex = -1;
	}

	/**
	 * Holder for STOP rows; it has the same click and selection handling as driving rows but no
	 * long-press.
	 */
	private class StopViewHolder extends AbstractViewHolder implements View.OnClickListener {
		public View container;
		public TextView txtStart;
		public TextView txtDuration;
		public TextView txtAddress;
		public TextView txtStopId;

		StopViewHolder(View v) {
			super(v);
			if (!PreferenceUtils.isNotShowTrackOnMap(mContext)) {
				v.setOnClickListener(this);
			}

			container = v.findViewById(R.id.container);
			txtStart = v.findViewById(R.id.txtStart);
			txtDuration = v.findViewById(R.id.txtDuration);
			txtAddress = v.findViewById(R.id.address);
			txtStopId = v.findViewById(R.id.txtStopId);
		}

		@Override
		public void bindItem(int position) {
			ReportItem item = reportItems.get(position);
			txtStart.setText(item.start);
			txtDuration.setText(item.duration);
			// Converted to a String because setText(int) would treat the number as a string
			// resource id.
			txtStopId.setText(String.valueOf(item.id));

			// An empty address hides the view with GONE, so no blank line takes up space.
			if (!StringUtils.isEmpty(item.address)) {
				txtAddress.setVisibility(View.VISIBLE);
				txtAddress.setText(item.address);
			} else {
				txtAddress.setVisibility(View.GONE);
			}

			if (position == selectedIndex) {
				container.setActivated(true);
			} else {
				container.setActivated(false);
			}
		}

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(reportItems.get(getAdapterPosition()));

				setSelectedIndex(getAdapterPosition());
			}
		}
	}

	/**
	 * TIME rows show only the start text.
	 */
	private class TimeViewHolder extends AbstractViewHolder {
		public TextView txtStart;

		TimeViewHolder(View v) {
			super(v);
			txtStart = v.findViewById(R.id.txtStart);
		}

		@Override
		public void bindItem(int position) {
			ReportItem item = reportItems.get(position);
			txtStart.setText(item.start);
		}
	}

	/**
	 * Holder for STAT rows, which build one child view per DataItem on every bind.
	 */
	private class StatViewHolder extends AbstractViewHolder {
		public LinearLayout container;

		StatViewHolder(View v) {
			super(v);

			container = v.findViewById(R.id.container);
		}

		@Override
		public void bindItem(int position) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ReportItem item = reportItems.get(position);

			// A recycled holder still holds the previous item's children, so without this the
			// statistics would pile up.
			container.removeAllViews();

			for (DataItem stat : item.data) {
				// Inflated with no parent, then added to the container below.
				View statView = inflater.inflate(R.layout.item_statistic, null);
				TextView name = statView.findViewById(R.id.name);
				name.setText(stat.name);
				TextView value = statView.findViewById(R.id.value);
				value.setText(stat.value);

				container.addView(statView);
			}
		}
	}

	/**
	 * BOTTOM_SPACE rows carry no data; only their layout matters.
	 */
	private class BottomSpaceViewHolder extends AbstractViewHolder {
		BottomSpaceViewHolder(View v) {
			super(v);
		}

		@Override
		public void bindItem(int position) {
		}
	}

	/**
	 * Implemented by the host: onItemClick for row taps, onMaxSpeedClick for the popup entry.
	 */
	public interface OnItemClickListener {
		void onItemClick(ReportItem item);

		void onMaxSpeedClick(ReportItem item);
	}
}
